/*
 * Activity group that starts PhoneGapActivity inside itself, passing this intent's extras, and
 * shows that child's window as its own content.
 */
package com.cyvotia.app245315.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class PhoneGapActivityGroup extends ActivityGroup {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent pgIntent = new Intent(this, PhoneGapActivity.class);
        pgIntent.putExtras(getIntent().getExtras());
        // "PhoneGapActivity" is the id of the embedded child within this group's local activity
        // manager.
        Window window = getLocalActivityManager().startActivity(
                "PhoneGapActivity", pgIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

        setContentView(window.getDecorView());
    }

}
