/*
 * Closes the owner's exit dialog and clears the reference, so later checks for an open dialog find
 * none.
 */
package com.android.city78;

import android.view.View;

// 关闭对话框
class DialogDismissListener implements View.OnClickListener
{
  final GameMessageHandler owner;

  DialogDismissListener(GameMessageHandler paramMessageHandler)
  {
    this.owner = paramMessageHandler;
  }

  public void onClick(View paramView)
  {
    this.owner.owner.exitDialog.dismiss();
    this.owner.owner.exitDialog = null;
  }
}
