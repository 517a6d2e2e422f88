/*
 * Handles the cancel button of CreateRoomDialog by playing the pop sound and then hiding the
 * dialog through its hideCentered.
 */
package com.android.city78;

import android.view.View;

//取消按钮点击监听
class CancelButtonClickListener implements View.OnClickListener
{
  final CreateRoomDialog dialog;

  CancelButtonClickListener(CreateRoomDialog paramCreateRoomDialog)
  {
    this.dialog = paramCreateRoomDialog;
  }

  public void onClick(View paramView)
  {
    GameUtils.playSound("sound/pop.mp3");

    this.dialog.hideCentered();
  }
}
