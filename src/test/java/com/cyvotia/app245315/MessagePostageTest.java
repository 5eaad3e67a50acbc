/*
 * Tests the contact form MessagePostageActivity: enabling submit, attaching an image from gallery
 * or camera, and posting a multipart message to the stub server. setUp gives the telephony service
 * a device id and registers Media under the MediaStore authority "media". Media answers the uris
 * built by image(path): a query returns the path as the _data column, and call wraps a path into
 * an EXTRA_STREAM uri. attach clicks attach, picks a chooser item and answers the activity that
 * started. The submit test writes bytes where the camera intent pointed, then finds them in the
 * posted photo part.
 */
package com.cyvotia.app245315;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvotia.app245315.activity.MainActivity;
import com.cyvotia.app245315.messagepostage.MessagePostageActivity;
import com.cyvotia.stub.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MessagePostageTest extends AppTestSupport {
	/**
	 * The intent extra key that carries the form's post url from MainActivity.
	 */
	static final String URI = "com.cyvotia.app245315.UiExtra.URI";
	/**
	 * Both stay null in tests that never open them, and tearDown checks for that.
	 */
	ActivityController<MainActivity> main;
	ActivityController<MessagePostageActivity> form;

	/** Stand-in for the device's media provider (gallery, camera files): scan_file gives .../media/<path>, whose _data is that path. */
	public static class Media extends ContentProvider {
		public boolean onCreate() { return true; }
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, image(arg));
			return out;
		}
		/**
		 * Ignores projection and selection and returns one row whose _data is the uri's last path
		 * segment.
		 */
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { uri.getLastPathSegment() });
			return c;
		}
		/**
		 * Writes are unused here: they return null or 0.
		 */
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("device-6");
		// Registered under "media", so MediaStore.Images.Media uris resolve to this provider.
		Robolectric.setupContentProvider(Media.class, "media");
	}

	static Uri image(String path) {
		// appendPath encodes the slashes, so the whole path becomes one segment and
		// getLastPathSegment gives it back decoded: image("/sdcard/pick.jpg") yields
		// "/sdcard/pick.jpg" in Media.query.
		return MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(path).build();
	}

	@After
	public void tearDown() {
		if (form != null) form.pause().stop().destroy();
		if (main != null) main.pause().stop(); // its onDestroy throws: the ad view it removes was never added (no ad loaded)
	}

	/** The user opens Contact in the drawer; the form is built from the intent MainActivity sent. */
	MessagePostageActivity openContact() {
		main = startMain();
		ListView sections = main.get().findViewById(R.id.section_list);
		// Row 3 is Contact in the served config.
		sections.performItemClick(null, 3, 3);
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(MessagePostageActivity.class.getName(), next.getComponent().getClassName());
		// The form is built from the exact intent main started, extras included.
		form = Robolectric.buildActivity(MessagePostageActivity.class, next).setup();
		return form.get();
	}

	@Test
	public void contactOpensFormWithUrlAndSubmitFollowsText() {
		MessagePostageActivity activity = openContact();
		assertEquals("http://localhost:18080/message", activity.getIntent().getStringExtra(URI));
		View submit = activity.findViewById(R.id.message_postage_activity_submission_button);
		EditText editor = activity.findViewById(R.id.message_postage_activity_text_editor);
		// Submit stays disabled for whitespace-only text and becomes enabled once a non-blank
		// character is typed.
		assertFalse(submit.isEnabled());
		editor.setText("  ");
		assertFalse(submit.isEnabled());
		editor.append("x");
		assertTrue(submit.isEnabled());
	}

	/** Clicks attach, then the chooser item, and answers the activity it started with result. */
	static Intent attach(MessagePostageActivity activity, int item, Intent result) {
		activity.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// Gallery must be item 0 and camera item 1, which is how attach's item index is used.
		assertEquals("From gallery|From camera", String.join("|", shadowOf(chooser).getItems()));
		shadowOf(chooser).clickOnItem(item);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// Answers RESULT_OK with the given data, which may be null, as the camera case passes.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
		return started.intent;
	}

	@Test
	public void galleryPickAndCameraShotShowIndicator() {
		// Item 0 is gallery, item 1 camera. Each round builds a new form straight from an intent
		// with the url, without main.
		for (int item = 0; item < 2; item++) {
			Intent open = new Intent(RuntimeEnvironment.getApplication(), MessagePostageActivity.class).putExtra(URI, "http://localhost:18080/message");
			ActivityController<MessagePostageActivity> c = Robolectric.buildActivity(MessagePostageActivity.class, open).setup();
			View indicator = c.get().findViewById(R.id.message_postage_activity_attachment_indicator);
			assertEquals(View.GONE, indicator.getVisibility());
			Intent asked = attach(c.get(), item, new Intent().setData(image("/sdcard/pick.jpg")));
			assertEquals(item == 0 ? Intent.ACTION_PICK : MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
			assertEquals(View.VISIBLE, indicator.getVisibility());
			c.pause().stop().destroy();
		}
	}

	@Test
	public void submitPostsPartsAndShowsOutcome() throws Exception {
		MessagePostageActivity activity = openContact();
		// The camera is answered with null data, so the file path comes from the EXTRA_OUTPUT uri
		// in the capture intent; its last segment is the path.
		Intent capture = attach(activity, 1, null);
		File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
		// Three known bytes are written there, and the photo part must carry them.
		Files.write(shot.toPath(), new byte[] { 1, 2, 3 });
		((EditText) activity.findViewById(R.id.message_postage_activity_text_editor)).setText("Hello there");
		View submit = activity.findViewById(R.id.message_postage_activity_submission_button);
		submit.performClick();
		// A progress dialog shows while posting, so the wait ends once the latest dialog is no
		// longer a progress dialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		AlertDialog outcome = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your message was sent.", shadowOf(outcome).getMessage().toString());
		StubServer.Request post = server.requests("/message").get(0);
		assertEquals("POST", post.method);
		// The four text parts are joined with | so one assertion checks them all. device-6 comes
		// from setUp.
		assertEquals("device-6|245315|Cyvotia News|Hello there", part(post, "device_id") + "|" + part(post, "application_id") + "|"
				+ part(post, "application_name") + "|" + part(post, "message"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, post.part("photo"));

		// Closes the outcome dialog. The server is then stopped so the second submit fails.
		outcome.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		server.stop();
		submit.performClick();
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertEquals("Your message could not be sent.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	static String part(StubServer.Request r, String name) {
		// Decodes a posted part's bytes as UTF-8.
		return new String(r.part(name), StandardCharsets.UTF_8);
	}
}
