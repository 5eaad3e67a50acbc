/*
 * Handles a tap in the attachment choice dialog. The row whose caption equals the stored gallery
 * caption starts an image picker with request code 1. Any other row starts the camera with request
 * code 0, writing to the activity's capture file. MessagePostageActivity.onActivityResult reads
 * those codes.
 */
package com.cyvotia.app245315.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachChoiceListener implements DialogInterface.OnClickListener {

	private CharSequence[] choices;
	private MessagePostageActivity activity;
	private String selectedChoice;

	AttachChoiceListener(MessagePostageActivity activity, CharSequence[] choices,
			String selectedChoice) {

		this.activity = activity;
		this.choices = choices;
		this.selectedChoice = selectedChoice;
	}

	public final void onClick(DialogInterface dialog, int which) {

		// Rows are matched by caption text rather than by position, so the gallery row is found
		// wherever it sits in the items array.
		if (choices[which].equals(selectedChoice)) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full picture to captureFile instead of returning it in the
			// result intent, so onActivityResult uses that file for code 0.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.captureFile));
			activity.startActivityForResult(intent, 0);
		}
	}

}
