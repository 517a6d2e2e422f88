/*
 * Opens the system picker for JPEG images; the chosen image returns to the activity's
 * onActivityResult with request code 0.
 */
package com.android.city78;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class PickImageListener implements View.OnClickListener {
	final MainPanelView panel;

	PickImageListener(MainPanelView mainpanelview) {
		panel = mainpanelview;
	}

	public void onClick(View v) 
	{	
		GameUtils.playSound("sound/pop.mp3");
		
		Intent i = new Intent("android.intent.action.PICK", MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);	        	        
        i.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setType clears the data URI set on the lines above, so the picker is matched by the
        // image/jpeg type alone.
        i.setType("image/jpeg");
        
        GameUtils.getActivity().startActivityForResult(i, 0);		
	}
}
