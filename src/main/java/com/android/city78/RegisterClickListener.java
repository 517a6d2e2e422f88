/*
 * Validates the register dialog and submits a new account. Only the first failing check reports,
 * in this order: a blocked word, an empty or one-character nickname, a password under 6
 * characters, a mismatched confirmation, and an unticked terms box. After all checks pass, the
 * dialog is dismissed before the connection check. With no network, only a toast appears and the
 * dialog stays closed.
 */
package com.android.city78;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * 注册界面，点击“注册”触发的Listener
 */
class RegisterClickListener implements View.OnClickListener {
    final GameClient owner;

    RegisterClickListener(GameClient gameClient) {
    	this.owner = gameClient;
    }

    public void onClick(View clickedView) {
        String nickname = ((EditText)owner.registerDialog.findViewById(GameUtils.getResId("id", "reg_edit_user"))).getText().toString();
        String pwd = ((EditText)owner.registerDialog.findViewById(GameUtils.getResId("id", "register_edit_pwd"))).getText().toString();
        String pwdConfirm = ((EditText)this.owner.registerDialog.findViewById(GameUtils.getResId("id", "register_edit_pwd2"))).getText().toString();
        String qq = ((EditText)this.owner.registerDialog.findViewById(GameUtils.getResId("id", "register_edit_qq"))).getText().toString();
        // mask banned words in the nickname
        String checkedNickname = ((EditText)this.owner.registerDialog.findViewById(GameUtils.getResId("id", "reg_edit_user"))).getText().toString();
        if(BannedWords.maskBlockedWords(checkedNickname)) {
            ((EditText)this.owner.registerDialog.findViewById(GameUtils.getResId("id", "reg_edit_user"))).setText(checkedNickname);
            BannedWords.showWarning();
        }
        // check the validity of the text fields
        else if(nickname.length() < 1) {
            this.owner.showMessage("请您输入要申请的账号昵称");
        }
        else if(nickname.length() < 2) {
            // length counts Java chars, so one Chinese character counts as 1 here, unlike the
            // login byte limit; "ab" passes and "a" fails.
            this.owner.showMessage("您申请的账号昵称太短，请重新输入");
        }
        else if(pwd.length() < 6) {
            this.owner.showMessage("您的密码太短，请重新输入");
        }
        else if(pwdConfirm.compareTo(pwd) != 0) {
            // compareTo returns 0 only for identical strings, so the match is exact and
            // case-sensitive.
            this.owner.showMessage("前后密码不一致，请重新确认");
        }
        else if(!((CheckBox)this.owner.registerDialog.findViewById(GameUtils.getResId("id", "reg_cb_agree"))).isChecked()) {
            this.owner.showMessage("请选择<同意相关服务条款>，详情参见<帮助中心>");
        }
        else {
            this.owner.registerDialog.dismiss();
            if(!owner.connected) {
            	GameUtils.showToast("网络不可用，请退出后重试");
            }
            else {
                // sendUserProfile receives the nickname, the MD5 of the password, and the QQ text
                // exactly as typed, with no check on it.
                String mdsPassword = GameUtils.md5(pwd);
                this.owner.sendUserProfile(nickname, mdsPassword, qq); 
            }
        }
    	
    }
}
