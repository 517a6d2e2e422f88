/*
 * Handles the create button of CreateRoomDialog by playing the pop sound and then calling
 * createRoom, which joins a room and hides the dialog.
 */
package com.android.city78;

import android.view.View;

//创建房间按钮点击监听
class CreateButtonClickListener implements View.OnClickListener
{
  final CreateRoomDialog dialog;

  CreateButtonClickListener(CreateRoomDialog paramCreateRoomDialog)
  {
    this.dialog = paramCreateRoomDialog;
  }

  public void onClick(View paramView)
  {
    GameUtils.playSound("sound/pop.mp3");
    this.dialog.createRoom();
  }
}
