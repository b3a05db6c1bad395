/*
 * Shows a single-button screen whose button, when pressed, logs an analytics event and replaces
 * this screen with Home.
 */
package com.nordelor.gpslocator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nordelor.gpslocator.test.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.TrackedActivity;

public class NewHome extends TrackedActivity implements View.OnClickListener {

    private Button tab_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newhome);
        tab_btn = (Button) findViewById(R.id.button1);
        tab_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only this one button is registered, so other views never reach here; finishing keeps
        // NewHome off the back stack once Home opens.
        if (v == tab_btn) {
            EasyTracker.getTracker().trackEvent("UI Action", "Button Press", ((Button) v).getText().toString(), null);
            Intent intent = new Intent(getApplicationContext(), Home.class);
            startActivity(intent);
            finish();
        }
    }


}
