/*
 * Runnable posted to the UI thread that sets the buffering dialog's text to a percentage formatted
 * with the video activity's percentFormat.
 */
package com.cyvotia.app245315.activity;

final class BufferingMessageTask implements Runnable {

	private BufferingProgressListener parent;
	private float progress;

	BufferingMessageTask(BufferingProgressListener listener, float progress) {
		this.parent = listener;
		this.progress = progress;
	}
	@Override
	public void run() {
		// parent.parent is the VideoPreparedListener, which holds the dialog and the activity.
		parent.parent.dialog.setMessage("Buffering... "
				+ parent.parent.activity.percentFormat.format(progress) + "%");
	}
}
