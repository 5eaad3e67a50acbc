/*
 * Passes a finished post back to the screen: it removes progress dialog 3, then shows success
 * dialog 4 or failure dialog 5 on the submitter's activity.
 */
package com.cyvotia.app245315.messagepostage;

final class PostingDialogCallback implements PostCallback {

	private SubmitClickListener submitter;

	PostingDialogCallback(SubmitClickListener submitClickListener) {
		this.submitter = submitClickListener;
	}

	public final void onPostSuccess() {
		submitter.activity.removeDialog(3);
		submitter.activity.showDialog(4);
	}

	public final void onPostFailure() {
		submitter.activity.removeDialog(3);
		submitter.activity.showDialog(5);
	}

}
