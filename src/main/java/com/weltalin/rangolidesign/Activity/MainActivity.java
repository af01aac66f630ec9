/*
 * Routes the three buttons to their screens with anonymous click listeners: categories, saved
 * creations, and a WebActivity given the privacy address through WebActivity.EXTRA_URL. Back does
 * not return to the previous screen. It opens the exit screen and finishes this activity, so the
 * main screen is no longer on the back stack.
 */
package com.weltalin.rangolidesign.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.weltalin.rangolidesign.R;

/**
 * The main screen: the categories, my creations and the privacy policy; back leads to the exit
 * screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CatagoryActivity.class));
            }
        });
        findViewById(R.id.btn_my_creations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyCreation.class));
            }
        });
        findViewById(R.id.btn_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address travels as an extra, and WebActivity loads whatever string it finds
                // under that key.
                startActivity(new Intent(MainActivity.this, WebActivity.class)
                        .putExtra(WebActivity.EXTRA_URL, getString(R.string.privacy_policy_url)));
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, BackActivity.class));
        finish();
    }
}
