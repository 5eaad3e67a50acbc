/*
 * Click handler for the attachment button that asks its activity to show dialog 2, the
 * gallery-or-camera choice.
 */
package com.cyvotia.app245315.messagepostage;

import android.view.View;

final class AttachButtonListener implements View.OnClickListener {

	private MessagePostageActivity activity;
	
	AttachButtonListener(MessagePostageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showDialog(2);
	}

}
