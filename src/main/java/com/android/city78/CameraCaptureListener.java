/*
 * Plays a sound and, if external storage is mounted, launches the camera. The photo is written to
 * image/camera.jpg under the storage path, with request code 1 for the activity's result.
 * Otherwise it shows a toast.
 */
package com.android.city78;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class CameraCaptureListener implements View.OnClickListener
{
	final MainPanelView owner;

	CameraCaptureListener(MainPanelView mainPanelView)
	{
		owner = mainPanelView;
	}

	@Override
	public void onClick(View v)
	{
		GameUtils.playSound("sound/pop.mp3");
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The image directory must exist before the camera app can write its output file into
			// it.
			new File(GameUtils.getStoragePath(), "image").mkdirs();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(GameUtils.getStoragePath() + "image/camera.jpg")));
			GameUtils.getActivity().startActivityForResult(intent, 1);
		}
		else
		{
			Toast.makeText(owner.context, "请插入SD卡", Toast.LENGTH_SHORT).show();
		}
	}
}
