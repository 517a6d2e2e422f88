/*
 * Handles the reset-password dialog. It needs a selected question, an answer of at least 2
 * characters with no blocked words, and a new password of 6 or more characters typed twice. It
 * then builds a fixed 92-byte packet and sends it with arguments 1 and 17 before dismissing the
 * dialog. Any failure keeps the dialog open.
 */
package com.android.city78;

import android.view.View;
import android.widget.EditText;

class ResetPasswordClickListener implements View.OnClickListener {
    final GameClient owner;

    ResetPasswordClickListener(GameClient gameClient) {
        this.owner = gameClient;
    }

    public void onClick(View view) {
        int questionIndex = this.owner.questionSpinner.getSelectedItemPosition();
        // getSelectedItemPosition returns -1 (AdapterView.INVALID_POSITION) when nothing is
        // selected.
        if(questionIndex < 0) {
            GameUtils.showToast("请选择其中一个问题");
        }
        else {
            EditText answerEdit = (EditText)this.owner.resetDialog.findViewById(GameUtils.getResId("id", "reset_edit_ans"));
            String answer = answerEdit.getText().toString();
            String checkedAnswer = answerEdit.getText().toString();
            if(BannedWords.maskBlockedWords(checkedAnswer)) {
                answerEdit.setText(checkedAnswer);
                BannedWords.showWarning();
            }
            else if(answer.length() < 2) {
            	GameUtils.showToast("问题答案太短");
            }
            else {
                EditText pwdEdit = (EditText)this.owner.resetDialog.findViewById(GameUtils.getResId("id", "reset_edit_pwd"));
                String p = pwdEdit.getText().toString();
                EditText pwd2Edit = (EditText)this.owner.resetDialog.findViewById(GameUtils.getResId("id", "reset_edit_pwd2"));
                String p2 = pwd2Edit.getText().toString();
                if(p.length() < 6) {
                    this.owner.showMessage("您的密码太短，请重新输入");
                }
                else if(p2.compareTo(p) != 0) {
                    this.owner.showMessage("前后密码不一致，请重新确认");
                }
                else {
                    String mdsPassword = GameUtils.md5(p);
                    // 20 + 4 + 32 + 36 = 92 bytes, written in this order: username, question
                    // index, answer and MD5 password, each string in a field of the given width.
                    PacketBuffer packet = new PacketBuffer(20 + 4 + 32 + 36);
                    // The username comes from the login dialog's name field, not from the reset
                    // dialog, so the account named there is the one that gets reset.
                    packet.writeString(((EditText)this.owner.loginDialog.findViewById(GameUtils.getResId("id", "reg_edit_user"))).getText().toString(), 20);
                    packet.writeInt(questionIndex);
                    packet.writeString(answer, 32);
                    packet.writeString(mdsPassword, 36);
                    // The packet's full capacity is sent as its length, whatever the strings
                    // actually filled.
                    this.owner.sendPacket(1, 17, packet.getBuffer(), packet.getCapacity(), 0);
                    this.owner.resetDialog.dismiss();
                }
            }
        } 
    }
}
