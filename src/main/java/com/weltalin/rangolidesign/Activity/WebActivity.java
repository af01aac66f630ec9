/*
 * Loads the address passed under EXTRA_URL into the layout's WebView, with page navigation handled
 * by a WebActivityClient that is given this activity.
 */
package com.weltalin.rangolidesign.Activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.weltalin.rangolidesign.R;

import app.listener2.WebActivityClient;

/**
 * Shows the web page whose address comes in EXTRA_URL.
 */
public class WebActivity extends AppCompatActivity {

    public static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebActivityClient(this));
        // Callers must put the address under EXTRA_URL, as MainActivity does for the privacy page;
        // otherwise getStringExtra yields null.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
