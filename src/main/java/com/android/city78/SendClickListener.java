/*
 * Handles the shared send button according to overlay mode. In mode 0, a shown drawing board is
 * sent first as Base64 JPEG text with type 3. If the board cannot be sent it is cleared and
 * hidden, and the typed text, if any, is filtered and sent as type 0. In mode 3 the feedback text
 * is filtered and passed to sendRoomPassword; on success a screenshot is uploaded if the box is
 * ticked.
 */
package com.android.city78;

import android.graphics.Bitmap;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * 发送
 */
class SendClickListener implements View.OnClickListener {
    final GameOverlayView overlay;

    SendClickListener(GameOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(final View v) {
        GameUtils.playSound("sound/pop.mp3");
        if(overlay.mode == 0) {  //模式为0 聊天框模式
            if(overlay.chatBoard.isShown()) {

                // getCroppedBitmap(90, 66) supplies the image; null means there is nothing to
                // encode.
                final Bitmap bmp = overlay.chatBoard.getCroppedBitmap(90, 66);
                String data = null;
                if(bmp != null) {
                    // 逐步降低质量，直到编码后小于3500字节
                    for(int i = 100; i >= 10; i -= 10) {
                        // Qualities 100, 90, ... 10 are tried in turn, ten at most, and the first
                        // Base64 text under 3500 bytes is kept; if even quality 10 is too big,
                        // data ends up null.
                        final ByteArrayOutputStream bo = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, i, bo);
                        data = new String(Base64Codec.encode(bo.toByteArray()));
                        if(data.getBytes().length < 3500) {
                            break;
                        }
                        data = null;
                    }
                    if(data != null) {   //发送内容
                        overlay.session.sendChat(3, data, overlay.chatChannel);  //以类型3（即画板）发送

                        // After a board is sent the method returns, so any typed text waits for
                        // the next click.
                        overlay.chatBoard.clear();
                        GameUtils.hideView(overlay.chatBoard, GameUtils.getScreenWidth() / 2 - 120, GameUtils.getScreenHeight() / 2 - 60);
                        return;
                    }
                }
                // Reached when there is no bitmap or no encoding fits; the board is cleared and
                // hidden without sending, and the typed text below is still sent.
                overlay.chatBoard.clear();
                GameUtils.hideView(overlay.chatBoard, GameUtils.getScreenWidth() / 2 - 120, GameUtils.getScreenHeight() / 2 - 60);
            }
            final String data = overlay.chatInput.getText().toString();
            if(data.length() > 0) {
                // When maskBlockedWords returns true the text is put back in the box, a warning is
                // shown and nothing is sent.
                final boolean blocked = BannedWords.maskBlockedWords(data);
                if(blocked) {
                    overlay.chatInput.setText(data);
                    BannedWords.showWarning();
                    return;
                }
                overlay.chatInput.setText("");
                String temp = "";
                // Text longer than 255 characters is cut to its first 254; 300 characters, for
                // example, become 254.
                if(data.length() > 255) {
                    temp = data.substring(0, 254);
                } else {
                    temp = data;
                }
                overlay.session.sendChat(0, temp, overlay.chatChannel);
                overlay.centerOnScreen();
            }
        } else if(overlay.mode == 3) {  //feedback
            final String data = overlay.feedbackInput.getText().toString();
            // Feedback needs at least two characters; a single character or an empty box only gets
            // a toast.
            if(data.length() > 1) {

                final boolean blocked = BannedWords.maskBlockedWords(data);

                if(blocked) {
                    overlay.feedbackInput.setText(data);
                    BannedWords.showWarning();
                    return;
                }

                String temp = "";
                if(data.length() > 255) {
                    temp = data.substring(0, 254);
                } else {
                    temp = data;
                }
                // The thank-you toast, optional upload and clearing of the box happen only when
                // sendRoomPassword returns true; otherwise the text stays for another try.
                if(overlay.session.sendRoomPassword(temp)) {
                    GameUtils.showToast("谢谢您的反馈！");

                    if (overlay.screenshotCheck.isChecked()) {
                        final int objectId = GameUtils.getUserId();
                        // The snapshot taken by showFeedback is compressed at 40 and uploaded with
                        // the user id and game name.
                        final byte[] bytes = BitmapCompressor.compressJpeg(overlay.snapshot, false, 40);
                        GameUtils.uploadScreenshot(objectId, bytes, overlay.session.getGameClient().getGameName());
                    }

                    overlay.feedbackInput.setText("");
                    overlay.centerOnScreen();
                }
            } else {
                GameUtils.showToast("请输入有效的反馈信息！");
            }
        }
    }
}
