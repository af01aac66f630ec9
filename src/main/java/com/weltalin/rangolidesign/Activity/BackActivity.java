/*
 * Builds the exit screen in onCreate: a stored JSON list of other apps is parsed and shown at
 * once, ExitRequestRunnable runs on a background thread, and an interstitial starts loading. The
 * three static lists are shared with the listener classes and the adapter. Preferences wraps the
 * private "exit_apps" store. Back opens a dialog whose two buttons are each given this activity
 * and the dialog.
 */
package com.weltalin.rangolidesign.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.hsalf.smilerating.SmileRating;
import com.weltalin.rangolidesign.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.gallery.CaptionedThumbnailAdapter;
import app.listener2.AdapterSetRunnable;
import app.listener2.BackActivityCallback;
import app.listener2.DialogExitClickListener;
import app.listener2.DialogMainClickListener;
import app.listener2.ExitRequestRunnable;
import app.listener2.ItemClickListener;
import app.listener2.RatingListener;

/**
 * The exit screen: other apps from the exit-apps server (the list last received shows while no
 * answer has come), a rating, and on back the exit dialog.
 */
public class BackActivity extends AppCompatActivity {

    /** Store links of the apps shown, in grid order. */
    public static ArrayList<String> exitAppLinks = new ArrayList<String>();
    /**
     * Names and icon addresses, index-aligned with exitAppLinks; being static, they outlive the
     * activity, so a later visit starts from the last parsed list.
     */
    public static ArrayList<String> exitAppNames = new ArrayList<String>();
    public static ArrayList<String> exitAppIcons = new ArrayList<String>();

    public GridView exitAppsView;
    /** Set once the interstitial has loaded; exit then shows it. */
    public boolean isAdLoaded;
    /** Set once the server has answered. */
    public boolean exitLoaded;
    public Preferences preferences;
    public InterstitialAd interstitialAd;

    /** The screen's stored settings: the last list of apps, under "exit_json". */
    public static class Preferences {
        private final SharedPreferences sharedPreferences;

        Preferences(SharedPreferences sharedPreferences) {
            this.sharedPreferences = sharedPreferences;
        }

        public void putString(String key, String value) {
            sharedPreferences.edit().putString(key, value).apply();
        }

        public String getString(String key) {
            // A missing key reads as the empty string, which onCreate takes to mean no stored
            // list.
            return sharedPreferences.getString(key, "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        exitAppsView = findViewById(R.id.exit_apps);
        exitAppsView.setOnItemClickListener(new ItemClickListener(this));
        ((SmileRating) findViewById(R.id.smile_rating)).setOnRatingSelectedListener(new RatingListener(this));
        preferences = new Preferences(getSharedPreferences("exit_apps", Context.MODE_PRIVATE));
        // Showing the stored list first fills the grid before any network answer; with nothing
        // stored, the grid has no adapter until showExitApps is called.
        if (preferences.getString("exit_json").length() > 0) {
            parseExitJson();
            showExitApps(this);
        }
        // The request runs on a plain thread, so anything it does to views has to go through
        // showExitApps, which posts to the UI thread.
        new Thread(new ExitRequestRunnable(this)).start();

        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_interstitial_ad));
        interstitialAd.setAdListener(new BackActivityCallback(this));
        interstitialAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        // A new Dialog is built on every back press, and each button listener is handed both the
        // activity and this dialog.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.findViewById(R.id.btn_exit).setOnClickListener(new DialogExitClickListener(this, dialog));
        dialog.findViewById(R.id.btn_main).setOnClickListener(new DialogMainClickListener(this, dialog));
        dialog.show();
    }

    public static void setExitLoaded(BackActivity activity, boolean loaded) {
        activity.exitLoaded = loaded;
    }

    /**
     * Reads the stored list, {"apps": [{"name", "icon", "link"}, ...]}, into the names, icon
     * addresses and links; a list that can't be read leaves them as they were.
     */
    public void parseExitJson() {
        // Parsing into fresh lists and assigning them only after the loop keeps the three shared
        // lists aligned. A malformed entry, e.g. a third app lacking "link", leaves all three at
        // their previous contents rather than half-filled.
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> icons = new ArrayList<String>();
        ArrayList<String> links = new ArrayList<String>();
        try {
            JSONArray apps = new JSONObject(preferences.getString("exit_json")).getJSONArray("apps");
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                names.add(app.getString("name"));
                icons.add(app.getString("icon"));
                links.add(app.getString("link"));
            }
        } catch (JSONException e) {
            return;
        }
        exitAppNames = names;
        exitAppIcons = icons;
        exitAppLinks = links;
    }

    /** Shows the parsed apps; may be called from any thread. */
    public static void showExitApps(BackActivity activity) {
        // The adapter is built on the calling thread from whichever lists are current; only
        // setting it on the grid is posted to the UI thread.
        activity.runOnUiThread(new AdapterSetRunnable(activity,
                new CaptionedThumbnailAdapter(activity, exitAppLinks, exitAppIcons, exitAppNames)));
    }

    /**
     * Shows the interstitial that onCreate started loading.
     */
    public static void showInterstitial(BackActivity activity) {
        activity.interstitialAd.show();
    }
}
