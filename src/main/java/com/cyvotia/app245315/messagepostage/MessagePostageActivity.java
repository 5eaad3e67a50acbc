/*
 * Screen for writing a message with an optional picture and posting it to a target URI. onCreate
 * takes the URI (from the starting intent, or from saved state on a restart), sets the capture
 * file and wires the editor, attach and submit listeners. Dialog ids 2 to 5 are built in
 * onCreateDialog and shown by those listeners. A picker result (code 1) or camera result (code 0)
 * sets attachment, which SubmitClickListener later hands to PostMessageTask along with targetUri
 * and the editor text.
 */
package com.cyvotia.app245315.messagepostage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app245315.R;

import java.io.File;
import java.security.InvalidParameterException;

public class MessagePostageActivity extends Activity {

	/**
	 * The package-visible fields are read by the listener classes: submitButton by
	 * TextChangeWatcher, and messageEditor, targetUri and attachment by SubmitClickListener.
	 */
	EditText messageEditor;
	Button submitButton;
	private ImageView attachmentIndicator;
	private Button attachmentButton;
	/**
	 * Null until a picture is chosen or captured; while null, the post is sent without a photo
	 * part.
	 */
	File attachment;
	String targetUri;

	File captureFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh start requires the URI extra and throws without it; a restart reads the value
		// from the bundle written in onSaveInstanceState.
		if (savedInstanceState == null) {
			Intent initialIntent = getIntent();
			if (initialIntent.hasExtra("com.cyvotia.app245315.UiExtra.URI")) {
				targetUri = initialIntent.getStringExtra("com.cyvotia.app245315.UiExtra.URI");
			} else {
				throw new InvalidParameterException();
			}

		} else {
			targetUri = savedInstanceState.getString("com.cyvotia.app245315.UiExtra.URI");
		}

		// Also rejects an extra whose value is null and a saved bundle that lacks the key.
		if (targetUri == null) {
			throw new InvalidParameterException();
		}

		// Without getExternalFilesDir, the same app-specific pictures path is built by hand under
		// the external storage root.
		if (!ExternalStorageCheck.isExternalDirAvailable()) {
			captureFile = new File(Environment.getExternalStorageDirectory(),
					String.format("/Android/data/%s/files/camera_picture.jpg", getPackageName()));
		} else {
			captureFile = new File(
					this.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
					"camera_picture.jpg");
		}

		setContentView(R.layout.message_postage_activity);
		messageEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
		attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
		attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
		submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);

		messageEditor.addTextChangedListener(new TextChangeWatcher(this));
		attachmentButton.setOnClickListener(new AttachButtonListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("com.cyvotia.app245315.UiExtra.URI", targetUri);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Passing zero for both animation resources turns off the exit transition.
		overridePendingTransition(0, 0);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result;
		switch (id) {
		// Dialog ids are 2 for the attachment choice, 3 for posting progress, 4 for success and 5
		// for failure. The gallery caption is passed separately so AttachChoiceListener can tell
		// the two rows apart.
		case 2:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String galleryItemCaption = getString(R.string.message_postage_activity_attachment_dialog_gallery_item);
			CharSequence[] items = {
					galleryItemCaption,
					getString(R.string.message_postage_activity_attachment_dialog_camera_item) };
			builder.setCancelable(true)
					.setTitle(
							getString(R.string.message_postage_activity_attachment_dialog_title))
					.setItems(items, new AttachChoiceListener(this,items,galleryItemCaption));
			result = builder.create();
			break;
		case 3:
			// Not cancelable and indeterminate because the post reports no progress;
			// PostingDialogCallback removes it when the task ends.
			result = new ProgressDialog(this);
			((ProgressDialog) result)
					.setMessage(getString(R.string.message_postage_activity_progress_dialog_caption));
			((ProgressDialog) result).setCancelable(false);
			((ProgressDialog) result).setIndeterminate(true);
			break;
		case 4:
			result = buildOutcomeDialog(getString(R.string.message_postage_activity_success_outcome_dialog_caption));
			break;
		case 5:
			result = buildOutcomeDialog(getString(R.string.message_postage_activity_failure_outcome_dialog_caption));
			break;
		default:
			result = null;
			break;
		}
		return result;
	}

	/**
	 * Outcome dialogs can only be closed through their neutral button, which just dismisses them.
	 */
	private AlertDialog buildOutcomeDialog(String messageText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false)
				.setMessage(messageText)
				.setNeutralButton(
						getString(R.string.message_postage_activity_outcome_dialog_button_caption),
						new NeutralButtonListener(this));
		return builder.create();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or capture leaves the previous attachment and the indicator as they
		// were.
		if (resultCode == RESULT_OK) {
			String dataColumn;
			switch (requestCode) {
			case 1:
				dataColumn = MediaStore.Images.Media.DATA;
				// Resolves the picked content URI to a file path through the DATA column; only the
				// first row is read.
				Cursor cursor = managedQuery(data.getData(),
						new String[] { dataColumn }, null, null, null);
				cursor.moveToFirst();
				String imageFilePath = cursor.getString(cursor
						.getColumnIndexOrThrow(dataColumn));
				attachment = new File(imageFilePath);
				break;
			case 0:
				attachment = captureFile;
				break;
			}
			attachmentIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// The camera file is deleted when the screen is destroyed, whether or not it was posted.
		captureFile.delete();
		super.onDestroy();
	}

}
