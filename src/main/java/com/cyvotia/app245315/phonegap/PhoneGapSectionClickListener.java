/*
 * Handles a section pick inside the tab screen by handing the index back to the activity that
 * started it, instead of opening the section here.
 */
package com.cyvotia.app245315.phonegap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvotia.app245315.config.ModuleInfo;
import com.cyvotia.app245315.sections.SectionItemClickListener;

public final class PhoneGapSectionClickListener extends SectionItemClickListener {

    public PhoneGapSectionClickListener(Activity activity, View containerView) {
        super(activity, containerView);
    }

    @Override
    protected final void openSection(ModuleInfo section, int buttonIndex) {
        // The intent tells a pick from Back, whose result code 0 is also the first section's index.
        activity.setResult(buttonIndex, new Intent());
        activity.finish();
        // Called after finish, so the closing screen leaves with no animation.
        activity.overridePendingTransition(0, 0);
    }
}
