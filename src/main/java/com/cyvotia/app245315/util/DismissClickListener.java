/*
 * Dialog button handler that dismisses the dialog whichever button was pressed.
 */
package com.cyvotia.app245315.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    private DialogCallback callback = null;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
