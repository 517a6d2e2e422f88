/*
 * Reads the user name from the login dialog's reg_edit_user field. If BannedWords reports a
 * blocked word, the field is set back to the read text and a warning is shown. Otherwise the name
 * is passed to showResetPasswordDialog.
 */
package com.android.city78;

import android.view.View;
import android.widget.EditText;

//注册玩家面板
class RegisterUserClickListener implements View.OnClickListener
{
  final GameClient game;

  RegisterUserClickListener(GameClient game)
  {
    this.game = game;
  }

  public void onClick(View paramView)
  {
    EditText localEditText = (EditText)this.game.loginDialog.findViewById(GameUtils.getResId("id", "reg_edit_user"));
    String userName = localEditText.getText().toString();
    if (BannedWords.maskBlockedWords(userName))
    {
      localEditText.setText(userName);
      BannedWords.showWarning();
    }
    else
    {
      this.game.showResetPasswordDialog(localEditText.getText().toString());
    }
  }
}
