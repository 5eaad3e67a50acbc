/*
 * Opens a link with an ACTION_VIEW intent, first checking through the package manager that some
 * activity can handle it.
 */
package com.cyvotia.app245315.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class LinkUtils {

	public static boolean openLink(Context context, String link) {
		Intent in = buildViewIntent(context, link);
		if (in != null) {
			context.startActivity(in);
			return true;
		} else {
			return false;
		}
	}

	public static Intent buildViewIntent(Context context, String link) {
		final Uri uri = Uri.parse(link);
		final Intent in = new Intent();
		in.setAction(Intent.ACTION_VIEW);
		in.setData(uri);
		// With no matching activity null is returned, so openLink returns false without starting
		// anything.
		if (in.resolveActivity(context.getPackageManager()) != null) {
			return in;
		} else {
			return null;
		}
	}
}
