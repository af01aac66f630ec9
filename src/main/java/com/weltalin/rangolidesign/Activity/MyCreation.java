/*
 * Rebuilds the shared ApiConfig.imageUrls list on every creation from the files in the save
 * folder, keeping only names ending in .jpg in any letter case. It hands that same list to
 * WallpaperAdapter. Clearing first is needed because the list is static and would otherwise repeat
 * entries from an earlier visit. An interstitial loads with MyCreationAdListener, which is given
 * this activity.
 */
package com.weltalin.rangolidesign.Activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.weltalin.rangolidesign.R;

import java.io.File;
import java.util.Arrays;

import app.gallery.WallpaperAdapter;
import app.listener2.MyCreationAdListener;
import config.ApiConfig;

/**
 * "My creations": a grid of the designs saved as JPEGs in ApiConfig.folderName on external
 * storage, newest first. A tap previews one, to share, set as wallpaper or delete.
 */
public class MyCreation extends AppCompatActivity {

    public InterstitialAd interstitialAd;
    /** Covers the screen while the interstitial loads. */
    public View adLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        adLoadingView = findViewById(R.id.ad_loading_view);

        ApiConfig.imageUrls.clear();
        // listFiles returns null when the folder does not exist or cannot be read, which leaves an
        // empty grid.
        File[] files = new File(Environment.getExternalStorageDirectory(), ApiConfig.folderName).listFiles();
        if (files != null) {
            // The names are save times, so the reversed name order puts the newest first.
            Arrays.sort(files);
            // Walking the sorted array backwards reverses its order; e.g. a.jpg, b.png, c.jpg
            // become c.jpg then a.jpg, with the PNG skipped.
            for (int i = files.length - 1; i >= 0; i--) {
                if (files[i].getName().toLowerCase().endsWith(".jpg")) {
                    ApiConfig.imageUrls.add(files[i].getAbsolutePath());
                }
            }
        }
        // The adapter works on imageUrls itself, so a delete leaves the preview's list in step.
        ((GridView) findViewById(R.id.grid_view)).setAdapter(new WallpaperAdapter(this, ApiConfig.imageUrls));

        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_interstitial_ad));
        interstitialAd.setAdListener(new MyCreationAdListener(this));
        interstitialAd.loadAd();
    }
}
