/*
 * Activity that only shows the fortestsonly layout, with BaseActivity's title-less window.
 */
package com.cyvotia.app245315.activity;

import android.os.Bundle;

import com.cyvotia.app245315.R;

public class EmptyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fortestsonly);
    }
}
