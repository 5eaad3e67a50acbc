package com.cyvotia.app245315.phonegap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvotia.app245315.config.ModuleInfo;
import com.cyvotia.app245315.sections.SectionItemClickListener;

public final class PhoneGapTask extends SectionItemClickListener {

    public PhoneGapTask(Activity activity, View sectionRow) {
        super(activity, sectionRow);
    }

    @Override
    protected final void openSection(ModuleInfo section, int counter) {
        // The intent tells a pick from Back, whose result code 0 is also the first section's index.
        activity.setResult(counter, new Intent());
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
