/*
 * Shows a single layout and gives its close button to ThankYouClickListener, passing this activity
 * so the listener can act on it.
 */
package com.weltalin.rangolidesign.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.weltalin.rangolidesign.R;

import app.listener2.ThankYouClickListener;

/**
 * Shown after the exit interstitial; its button closes the app.
 */
public class ThankYouActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        findViewById(R.id.btn_close).setOnClickListener(new ThankYouClickListener(this));
    }
}
