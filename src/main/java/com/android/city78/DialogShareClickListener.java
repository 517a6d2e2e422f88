/*
 * Click handler that calls shareToMoments on the DialogFrame passed to its constructor.
 */
package com.android.city78;

import android.view.View;

class DialogShareClickListener implements View.OnClickListener{
	
	final DialogFrame owner;

    DialogShareClickListener(DialogFrame view){
        owner = view;
    }

    @Override
	public void onClick(View view){
    	owner.shareToMoments();
    }
}
