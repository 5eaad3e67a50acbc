/*
 * Keeps the submit button enabled only while the editor holds non-blank text, which matches the
 * blank-text check in PostMessageTask's constructor.
 */
package com.cyvotia.app245315.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

final class TextChangeWatcher implements TextWatcher {

	private MessagePostageActivity activity;

	TextChangeWatcher(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String text = s.toString();
		// Text of only whitespace counts as empty, so "  " disables the button.
		if (text == null || text.trim().length() == 0) {
			activity.submitButton.setEnabled(false);
		} else {
			activity.submitButton.setEnabled(true);
		}

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

}
