/*
 * A dialog-styled activity that shows one layout, centered and full width, and closes only through
 * its two clickable views. Back presses and touches are swallowed, and orientation and AppConfig
 * registration happen before the base onCreate.
 */
package com.milelia;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tz.csyxdj.mig.R;

import common.ui.base.DialogStyleActivity;

import app.config2.AppConfig;

public class PopupActivity extends DialogStyleActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(AppConfig.getInstance().getOrientation());
        AppConfig.getInstance().setActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zfu);

        findViewById(R.id.vm).setOnClickListener(this);
        findViewById(R.id.vhj).setOnClickListener(this);

        // Applied after setContentView so the window spans the full width while its height wraps
        // the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vm || v.getId() == R.id.vhj)
            finish();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Skipping super means a touch outside the window does not finish the activity, even if
        // the theme allows closing on outside touch.
        return false;
    }
}
