/*
 * Button handler for the outcome dialogs; a click dismisses the dialog and does nothing else.
 */
package com.cyvotia.app245315.messagepostage;

import android.content.DialogInterface;

final class NeutralButtonListener implements DialogInterface.OnClickListener {

	private MessagePostageActivity activity;
	
	NeutralButtonListener(MessagePostageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
