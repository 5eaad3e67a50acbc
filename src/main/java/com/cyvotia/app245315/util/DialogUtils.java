/*
 * Shows a modal error dialog; any failure while building or showing it is reported rather than
 * thrown.
 */
package com.cyvotia.app245315.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.errors.ErrorReporter;

public final class DialogUtils {

    public static final void showErrorDialog(Context context, CharSequence message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Not cancelable, so only the OK button, which dismisses, closes it.
            builder.setMessage(message).setTitle("Error").setIcon(R.drawable.error).setCancelable(false).setPositiveButton("OK", new DismissClickListener());
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

}
