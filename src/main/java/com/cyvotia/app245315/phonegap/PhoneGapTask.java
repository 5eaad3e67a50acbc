package com.cyvotia.app245315.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app245315.config.ModuleInfo;
import com.cyvotia.app245315.sections.SectionItemClickListener;

public final class PhoneGapTask extends SectionItemClickListener {

    public PhoneGapTask(Activity activity, View sectionRow) {
        super(activity, sectionRow);
    }

    @Override
    protected final void openSection(ModuleInfo section, int counter) {
        activity.setResult(counter);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
