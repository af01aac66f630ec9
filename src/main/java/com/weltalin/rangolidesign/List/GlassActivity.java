/*
 * Shows a fixed set of drawable images in a swipeable pager and lets the user share or save the
 * page on screen, from toolbar buttons or from a long-press context menu. The pager's current item
 * always picks the image acted on. Saving decodes it, writes a timestamped JPEG under external
 * storage and asks the media scanner to index it. Sharing inserts it into the media store and
 * sends its URI in a SEND intent. Without storage permission, sharing is split: the image's entry
 * name goes into a static field, permission is requested, and onRequestPermissionsResult finishes
 * the share. With an active network a native banner ad is loaded at creation and showAd lays it
 * out; offline, the ad area is hidden.
 */
package com.weltalin.rangolidesign.List;

import app.listener.GlassAdListener;
import app.listener.GlassBackListener;
import app.listener.GlassScanListener;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import util.MessageBuilder;
import config.ApiConfig;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.weltalin.rangolidesign.Activity.MyCreation;
import com.weltalin.rangolidesign.R;
import com.weltalin.rangolidesign.view.TouchImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint({"NewApi"})
public class GlassActivity extends AppCompatActivity {
    // Resource entry name of the page shown when shareImage had to ask for permission.
    // onRequestPermissionsResult turns it back into an id with getIdentifier, because that
    // callback reads no pager state.
    public static String drawableName = "";
    // Absolute path of the file saveImage last named. It is set before the write is tried, so it
    // holds a path even when that write then fails.
    public static String savedImagePath = null;
    // Static, so it outlives any one instance of this screen and is shared by all of them.
    public static int currentPage = 0;
    // Drawable resources shown in the pager
    public int[] imageResIds = {2131230895, 2131230896, 2131230897, 2131230898, 2131230899, 2131230900, 2131230891, 2131230892, 2131230893, 2131230894};
    // Resource id last shared through shareImage; only that method writes it.
    public int imageResId;
    // Media store URI of the last shared image, written by both share paths.
    public Uri imageUri;
    // Stays null when the device was offline at creation, which is why onDestroy checks it before
    // destroy.
    public NativeBannerAd nativeBannerAd;
    // Layout inflated anew on each showAd call and added to adContainer.
    public LinearLayout adView;
    public NativeAdLayout adContainer;
    // Its getCurrentItem indexes imageResIds for save, share and both context menu actions, so
    // page n and array entry n must stay in step.
    public ExtendedViewPager viewPager;

    // Back is handed to BackPressHandler with this activity; super is not called, so the default
    // finish does not run here.
    public void onBackPressed() {
        BackPressHandler.handleBackPress(this);
    }

    // The order matters: the pager is found before its listener and adapter are set, and
    // adContainer is found before the online check that either loads into it or hides it.
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_pager);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new GlassBackListener(this));
        new ImagePagerAdapter().notifyDataSetChanged();
        this.viewPager = (ExtendedViewPager) findViewById(2131296562);
        this.viewPager.setOnPageChangeListener(new PageListener());
        // Each page is built from imageResIds by position, so the adapter and the save and share
        // code index the same array.
        this.viewPager.setAdapter(new ImagePagerAdapter());
        ((ImageView) findViewById(2131296372)).setOnClickListener(new SaveClickListener());
        ((ImageView) findViewById(2131296501)).setOnClickListener(new ShareClickListener());
        this.adContainer = (NativeAdLayout) findViewById(2131296444);
        // The early return leaves the ad container visible while the ad loads; it is hidden only
        // on the offline path.
        if (isOnline()) {
            this.nativeBannerAd = new NativeBannerAd(this, getString(2131689509));
            this.nativeBannerAd.setAdListener(new GlassAdListener(this));
            this.nativeBannerAd.loadAd();
            return;
        }
        this.adContainer.setVisibility(View.GONE);
    }

    // True only when there is an active network that is connected or connecting; with no active
    // network the info is null and the result is false.
    public boolean isOnline() {
        NetworkInfo netInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public void onPause() {
        super.onPause();
    }

    class ShareClickListener implements View.OnClickListener {
        ShareClickListener() {
        }

        @Override
        public void onClick(View v) {
            shareImage();
        }
    }

    // Shares the page shown. Without the storage permission it only asks for it
    // and returns. The share then runs from onRequestPermissionsResult under request code 1.
    public final void shareImage() {
        // The permission check comes before any media store insert. The current page's name is
        // saved first, since the share is finished later from the result callback.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            drawableName = getResources().getResourceEntryName(imageResIds[viewPager.getCurrentItem()]);
            // Request code 1 must match the case handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
            return;
        }
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("image/*");
        try {
            this.imageResId = this.imageResIds[viewPager.getCurrentItem()];
            // insertImage adds the bitmap to the media store and returns its URI as a string, or
            // null on failure. Uri.parse(null) throws, and the catch tells the user and shares
            // nothing.
            this.imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), this.imageResId), null, null));
        } catch (NullPointerException e) {
            Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
            return;
        }
        // The direct path adds only the image stream; the permission-result path also adds a text
        // extra.
        shareIntent.putExtra("android.intent.extra.STREAM", this.imageUri);
        startActivity(shareIntent);
    }

    // Static, so it keeps no reference to the activity; it only logs the page and stores it in the
    // static currentPage.
    private static class PageListener extends ViewPager.SimpleOnPageChangeListener {
        private PageListener() {
        }

        @Override
        public void onPageSelected(int page) {
            Log.i("position", "page selected " + page);
            GlassActivity.currentPage = page;
        }
    }

    // Pages are keyed by identity: instantiateItem returns the view itself, so isViewFromObject
    // compares with == and destroyItem removes that same view from the container.
    class ImagePagerAdapter extends PagerAdapter {
        ImagePagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new TouchImageView(container.getContext());
            view.setClickable(true);
            view.setImageResource(imageResIds[position]);
            // The tag carries the page's resource id as an Integer.
            view.setTag(Integer.valueOf(imageResIds[position]));
            // Registering each page makes a long press open the menu built in onCreateContextMenu.
            registerForContextMenu(view);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public int getCount() {
            // One page per entry, ten with the array as given.
            return imageResIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    class SaveClickListener implements View.OnClickListener {
        SaveClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Reads the pager directly, as shareImage does.
            int currentItem = viewPager.getCurrentItem();
            // The full drawable is decoded into a new bitmap each time save is pressed.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageResIds[currentItem]);
            // Opens the creations screen only when saveImage wrote the file.
            if (!saveImage(bitmap)) {
                Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(GlassActivity.this, MyCreation.class));
        }
    }

    // Writes into ApiConfig.folderName under the external storage root, creating the folder when
    // missing. The result of mkdirs is not checked. Returns whether the file was written.
    public final boolean saveImage(Bitmap bitmap) {
        File rootDir = Environment.getExternalStorageDirectory();
        String dirPath = rootDir + "/" + ApiConfig.folderName;
        File dir = new File(dirPath);
        dir.mkdirs();
        // The name comes from the current time, yyyyMMdd_HHmmss plus .jpg; a save at 9:05:03 gives
        // a name ending in _090503.jpg. Two saves in the same second get the same name, and
        // FileOutputStream then writes over the first file.
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
        file.renameTo(file);
        // This file URI string is only logged.
        String uri = "file://" + rootDir + "/" + ApiConfig.folderName + "/" + file.getName();
        savedImagePath = rootDir + "/" + ApiConfig.folderName + "/" + file.getName();
        Log.d("cache uri=", uri);
        // Try-with-resources closes the stream even when compress or flush throws. Any exception
        // returns false before the media scan. Quality 100 is the highest JPEG setting.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Only a written file is scanned.
        MediaScannerConnection.scanFile(this, new String[]{savedImagePath}, null, new GlassScanListener(this));
        return true;
    }

    // The ad is released before super.onDestroy, and only when one was created.
    public void onDestroy() {
        if (this.nativeBannerAd != null) {
            this.nativeBannerAd.destroy();
        }
        super.onDestroy();
    }

    // Builds the banner from a loaded ad. unregisterView first detaches the ad from any views it
    // was earlier bound to, so it can be registered again on the new layout.
    public final void showAd(NativeBannerAd nativebannerAd) {
        nativebannerAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(this);
        this.adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, this.adContainer, false);
        this.adContainer.addView(this.adView);
        RelativeLayout adChoicesContainer = (RelativeLayout) this.adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativebannerAd, this.adContainer);
        // The choices container is cleared before the options view goes in at index 0, so it holds
        // only this ad's options view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = (TextView) this.adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) this.adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) this.adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = (AdIconView) this.adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) this.adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativebannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativebannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativebannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativebannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativebannerAd.getSponsoredTranslation());
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are passed as clickable; the icon view is
        // passed in its own argument.
        nativebannerAd.registerViewForInteraction(this.adView, nativeAdIcon, clickableViews);
    }

    // Only request code 1 is handled. A denial, an empty results array (as when the request is
    // interrupted) or any other code returns without sharing.
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("image/*");
                    // This path attaches a text line built with the app's package name next to the
                    // image, which the direct share path does not.
                    shareIntent.putExtra("android.intent.extra.TEXT", "SAVE, SHARE AND CREATE RANGOLI DESIGNS :\n" + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                    try {
                        // The image here is looked up by drawableName, set when the permission was
                        // asked. On a null URI the same catch tells the user and shares nothing.
                        this.imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(drawableName, "drawable", getPackageName())), null, null));
                    } catch (NullPointerException e) {
                        Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    shareIntent.putExtra("android.intent.extra.STREAM", this.imageUri);
                    startActivity(shareIntent);
                    return;
                }
                return;
            default:
                return;
        }
    }

    // Adds two items with ids 1 and 3 and orders 0 and 2, the share item first.
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, 1, 0, getString(R.string.share));
        menu.add(0, 3, 2, getString(2131689505));
    }

    // Items are matched by their title against the same string resources used to add them, not by
    // item id. Both checks run for every item, and true is always returned, so the selection is
    // consumed. Each action uses the pager's current item, not the long-pressed view or its tag.
    @SuppressLint("WrongConstant")
    public boolean onContextItemSelected(MenuItem menuItem) {
        super.onContextItemSelected(menuItem);
        if (MessageBuilder.matchesString(this, R.string.share, menuItem.getTitle())) {
            shareImage();
        }
        if (MessageBuilder.matchesString(this, 2131689505, menuItem.getTitle())) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageResIds[viewPager.getCurrentItem()]);
            // Unlike the save button, this path stays on this screen and shows a toast for success
            // or failure.
            Toast.makeText(getApplicationContext(), saveImage(bitmap) ? "Saved Successfully" : "Save failed", Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
