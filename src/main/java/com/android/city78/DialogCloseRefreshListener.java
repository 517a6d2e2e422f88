/*
 * Closes the owner's exit dialog if one is open, clears the reference, and then opens the download
 * dialog through loadingHelper; when no dialog is open it does nothing.
 */
package com.android.city78;

import android.view.View;

// 关闭对话框并隐藏加载提示
class DialogCloseRefreshListener implements View.OnClickListener
{
  final GameMessageHandler owner;

  DialogCloseRefreshListener(GameMessageHandler paramMessageHandler)
  {
    this.owner = paramMessageHandler;
  }

  public void onClick(View paramView)
  {
    if (this.owner.owner.exitDialog != null)
    {
      this.owner.owner.exitDialog.dismiss();
      this.owner.owner.exitDialog = null;
      
      this.owner.owner.loadingHelper.showDownloadDialog();
    }
  }
}
