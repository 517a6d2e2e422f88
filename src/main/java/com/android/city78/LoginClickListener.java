/*
 * Handles the login button. It needs a live connection, rejects a name that BannedWords flags, and
 * limits the name to 20 bytes in GB2312. If the name passes, it sets owner.autoLogin and the
 * stored password, then sends the username with the MD5 of the password through sendRegister and
 * closes the dialog. Every rejected path leaves the dialog open.
 */
package com.android.city78;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

/**
 * 登录界面，点击“登录”触发的Listener
 */
class LoginClickListener implements View.OnClickListener {
    final GameClient owner;

    LoginClickListener(GameClient gameClient) {
    	owner = gameClient;
    }

    public void onClick(View view) {
        int arrayLength = 0;

        if(!owner.connected) {
        	GameUtils.showToast("网络链接失败，请检查网络后再试！");
        }
        else {
            String username = ((EditText)owner.loginDialog.findViewById(GameUtils.getResId("id", "reg_edit_user"))).getText().toString();
            String pwd = ((EditText)owner.loginDialog.findViewById(GameUtils.getResId("id", "register_edit_pwd"))).getText().toString();
            CheckBox cb_savepwd = (CheckBox)this.owner.loginDialog.findViewById(GameUtils.getResId("id", "login_cb_savepwd"));
            String checkedName = ((EditText)owner.loginDialog.findViewById(GameUtils.getResId("id", "reg_edit_user"))).getText().toString();
            // On a blocked word, the field text is set again and a warning is shown; nothing is
            // sent.
            if(BannedWords.maskBlockedWords(checkedName)) {
                ((EditText)owner.loginDialog.findViewById(GameUtils.getResId("id", "reg_edit_user"))).setText(checkedName);
                BannedWords.showWarning();
            }
            else {
                byte[] nameBytes = null;
                try {
                	nameBytes = username.getBytes("GB2312");
                }
                catch(UnsupportedEncodingException e) {
                	e.printStackTrace();
                }

                arrayLength = nameBytes.length;
                // GB2312 uses 2 bytes per Chinese character and 1 per ASCII letter, so 20 bytes
                // allows 10 Chinese characters or 20 letters.
                if(arrayLength > 20) {
                	GameUtils.showToast("用户名称太长，不超过10个汉字");
                }
                else {
                	// Reset to false first, so an unchecked auto-login box clears an earlier
                	// choice; checking it also ticks save-password.
                	this.owner.autoLogin = false;
                    if(((CheckBox) this.owner.loginDialog.findViewById(GameUtils.getResId("id", "login_cb_auto"))).isChecked()) {
                    	this.owner.autoLogin = true;
                        cb_savepwd.setChecked(true);
                    }

                    owner.password = "";
                    // The plain password stays on the owner; sendRegister gets only the MD5 hash,
                    // after initialized is cleared.
                    this.owner.password = pwd;
                    String mdsPass = GameUtils.md5(pwd);
                    this.owner.initialized = false;
                    this.owner.sendRegister(username, mdsPass);
                    this.owner.loginDialog.dismiss();
                }
            }
        }
    	
    }
}
