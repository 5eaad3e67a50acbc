/*
 * Starts a post when the submit button is clicked: it shows progress dialog 3, then runs a
 * PostMessageTask with the activity's URI, editor text and attachment.
 */
package com.cyvotia.app245315.messagepostage;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {

	final MessagePostageActivity activity;

	SubmitClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String text = activity.messageEditor.getText().toString();
		PostingDialogCallback callback = new PostingDialogCallback(this);
		// The dialog is shown before execute, so it is already up when the task's callback removes
		// it.
		activity.showDialog(3);
		PostMessageTask postingTask = new PostMessageTask(activity.targetUri, text,
				activity.attachment, callback);
		postingTask.execute(new Void[0]);
	}

}
