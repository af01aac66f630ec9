/*
 * Presents a ViewPager of ten drawable designs that can be shared or saved, with a native banner
 * ad loaded only when a network is present. onCreate sets up the pager and the back, share and
 * create buttons, then starts or hides the ad. Each page is a zoomable view registered for a
 * context menu whose share and save items call shareImage and writeBitmapToCache. A share without
 * storage permission keeps the image's entry name in the static drawableName and completes in
 * onRequestPermissionsResult. A save writes a timestamped JPEG under external storage and hands
 * its path to the media scanner.
 */
package com.weltalin.rangolidesign.List;

import app.listener.RoundAdListener;
import app.listener.RoundBackListener;
import app.listener.RoundScanListener;

import config.ApiConfig;

import android.annotation.SuppressLint;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.weltalin.rangolidesign.Activity.MyCreation;
import com.weltalin.rangolidesign.view.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint({"NewApi"})
public class RoundActivity extends AppCompatActivity {
    // Static, so one value is shared by all instances of this activity and survives between
    // launches. onPageSelected is its only writer.
    public static int currentPage = 0;
    // Entry name of the image whose share awaits the permission answer. shareImage writes it, and
    // onRequestPermissionsResult maps it back to an id through getIdentifier. Because it is
    // static, any instance's request replaces it.
    public static String drawableName = "";
    // Path picked by the most recent writeBitmapToCache call and passed to the scanner; static, so
    // it holds the last save of any instance.
    public static String savedImagePath = null;
    // Null if onCreate saw no network; onDestroy relies on that check.
    public NativeBannerAd adBanner;
    public NativeAdLayout adContainer;
    // Layout made by inflateAdView and placed inside adContainer.
    public LinearLayout adView;
    public ExtendedViewPager viewPager;
    // Id of the image last shared directly from shareImage.
    public int selectedImageRes;
    // MediaStore URI of the last shared image, attached as EXTRA_STREAM.
    public Uri shareUri;
    @Override
    public void onBackPressed() {
        BackPressHandler.handleBackPress(this);
    }
    // Ten drawable ids in page order. Position n shows imageResIds[n], and share and save read
    // imageResIds[viewPager.getCurrentItem()], so page 0 is the first entry.
    public int[] imageResIds = new int[]{2131230963, 2131230965, 2131230966, 2131230967, 2131230968, 2131230969, 2131230970, 2131230971, 2131230972, 2131230964};

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492905);
        ImageView btnback = (ImageView) findViewById(2131296323);
        ImagePagerAdapter adapter = new ImagePagerAdapter();
        this.viewPager = (ExtendedViewPager) findViewById(2131296562);
        this.viewPager.setOnPageChangeListener(new PageChangeListener());
        this.viewPager.setAdapter(new ImagePagerAdapter());
        adapter.notifyDataSetChanged();
        // RoundBackListener is given this activity.
        btnback.setOnClickListener(new RoundBackListener(this));
        ((ImageView) findViewById(2131296501)).setOnClickListener(new ShareClickListener());
        ((ImageView) findViewById(2131296372)).setOnClickListener(new CreateClickListener());
        // Fetched before the network test since both branches need it: one fills it via
        // inflateAdView, the other hides it.
        this.adContainer = (NativeAdLayout) findViewById(2131296444);
        // Offline, no ad is requested and the container is hidden with GONE, so it takes no
        // space.
        if (isNetworkAvailable()) {
            // The placement id is a string resource; RoundAdListener gets this activity for load
            // callbacks.
            this.adBanner = new NativeBannerAd(this, getString(2131689509));
            this.adBanner.setAdListener(new RoundAdListener(this));
            this.adBanner.loadAd();
        } else {
            this.adContainer.setVisibility(View.GONE);
        }
    }

    // Creates page views lazily from imageResIds as the pager needs them, and removes each in
    // destroyItem.
    class ImagePagerAdapter extends PagerAdapter {
        public ImagePagerAdapter() {
        }

        /**
         * The page count equals the length of imageResIds, so ten pages.
         */
        @Override
        public int getCount() {
            return RoundActivity.this.imageResIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TouchImageView imageView = new TouchImageView(container.getContext());
            imageView.setClickable(true);
            imageView.setImageResource(RoundActivity.this.imageResIds[position]);
            // The page's resource id is kept as the view's tag.
            imageView.setTag(Integer.valueOf(RoundActivity.this.imageResIds[position]));
            // Makes a long press on the page open the menu from onCreateContextMenu.
            RoundActivity.this.registerForContextMenu(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view instantiateItem returned, so reference equality
            // suffices.
            return view == object;
        }
    }

    // Being static, it cannot reach the activity and only updates the static currentPage.
    private static class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            Log.i("position", "page selected " + position);
            currentPage = position;
        }
    }

    class ShareClickListener implements View.OnClickListener {
        public ShareClickListener() {
        }

        public void onClick(View v) {
            // Calls shareImage on the enclosing activity through the static shareCurrentImage.
            shareCurrentImage(RoundActivity.this);
        }
    }


    class CreateClickListener implements View.OnClickListener {
        public CreateClickListener() {
        }

        public void onClick(View v) {
            // Reads the pager's own current item, as shareImage does, so it matches the page
            // on screen.
            Bitmap bitmap = BitmapFactory.decodeResource(RoundActivity.this.getResources(), RoundActivity.this.imageResIds[RoundActivity.this.viewPager.getCurrentItem()]);
            // MyCreation opens only once the file is written.
            if (!RoundActivity.saveBitmap(RoundActivity.this, bitmap)) {
                Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
                return;
            }
            RoundActivity.this.startActivity(new Intent(RoundActivity.this, MyCreation.class));
        }
    }

    // Shares the image shown. If storage permission is missing, it asks with request code
    // 1 and returns. onRequestPermissionsResult then finishes the share.
    public final void shareImage() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // The entry name is kept now because the permission answer comes in a later callback
            // that looks the image up by name.
            drawableName = getResources().getResourceEntryName(imageResIds[viewPager.getCurrentItem()]);
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
            return;
        }
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("image/*");
        try {
            this.selectedImageRes = this.imageResIds[viewPager.getCurrentItem()];
            // insertImage yields a content URI string, or null when storing fails; parsing null
            // throws the NullPointerException handled below.
            this.shareUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), this.selectedImageRes), null, null));
        }catch (NullPointerException ne){
            // The image was not stored: nothing is shared.
            Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
            return;

        }
        // The target app loads the image from this content URI.
        shareIntent.putExtra("android.intent.extra.STREAM", this.shareUri);
        startActivity(shareIntent);
    }

    public boolean isNetworkAvailable() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        // Connecting counts as available; no active network gives a null NetworkInfo.
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    // Static forwarder used by CreateClickListener, passing back writeBitmapToCache's boolean
    // unchanged.
    public static boolean saveBitmap(RoundActivity activity, Bitmap bitmap) {
        return activity.writeBitmapToCache(bitmap);
    }

    // Static forwarder into inflateAdView for code that holds the loaded ad outside the activity.
    public static void showNativeAd(RoundActivity activity, NativeBannerAd adBanner) {
        activity.inflateAdView(adBanner);
    }

    // Hands out the field itself, not a copy, so changes through it reach the pager.
    public static int[] getImageResIds(RoundActivity activity) {
        return activity.imageResIds;
    }

    // Static entry for ShareClickListener, with the same permission handling as shareImage.
    public static void shareCurrentImage(RoundActivity activity) {
        activity.shareImage();
    }

    // Saves under ApiConfig.folderName as yyyyMMdd_HHmmss.jpg. Names repeat within one second, so
    // a second save in that second overwrites the first.
    public final boolean writeBitmapToCache(Bitmap bitmap) {
        File saveDir = Environment.getExternalStorageDirectory();
        // If the folder is missing and cannot be made, the stream below fails to open and the
        // method returns false.
        String outputDirPath = saveDir.getPath() + "/" + ApiConfig.folderName;
        File outputDir = new File(outputDirPath);
        outputDir.mkdirs();
        // Example: saving at 09:30:00 gives a name ending in _093000.jpg, eight date digits, an
        // underscore and six time digits.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File outputFile = new File(outputDir, name);
        outputFile.renameTo(outputFile);
        // fileUri is only logged; the scanner gets savedImagePath.
        String fileUri = "file://" + saveDir.getPath() + "/" + ApiConfig.folderName + "/" + name;
        savedImagePath = saveDir.getPath() + "/" + ApiConfig.folderName + "/" + name;
        Log.d("cache uri=", fileUri);
        // The stream is closed by try-with-resources on success and on failure.
        try (FileOutputStream fos = new FileOutputStream(outputFile)) {
            // Uses maximum JPEG quality, 100. Failures are printed and the method returns
            // false.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Only a written file is scanned; RoundScanListener receives its result.
        MediaScannerConnection.scanFile(this, new String[]{savedImagePath}, null, new RoundScanListener(this));
        return true;
    }

    public final void inflateAdView(NativeBannerAd adBanner) {
        // Clears any earlier registration before this ad is bound to a new layout.
        adBanner.unregisterView();
        // Inflated unattached and then added by hand, so adView refers to the LinearLayout itself.
        this.adView = (LinearLayout) LayoutInflater.from(this).inflate(2131492927, this.adContainer, false);
        this.adContainer.addView(this.adView);
        RelativeLayout adChoicesContainer = (RelativeLayout) this.adView.findViewById(2131296316);
        // A fresh options view for this ad is placed first in its cleared holder.
        AdOptionsView adOptionsView = new AdOptionsView(this, adBanner, this.adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = (TextView) this.adView.findViewById(2131296443);
        TextView nativeAdSocialContext = (TextView) this.adView.findViewById(2131296441);
        TextView sponsoredLabel = (TextView) this.adView.findViewById(2131296442);
        AdIconView nativeAdIcon = (AdIconView) this.adView.findViewById(2131296448);
        Button nativeAdCallToAction = (Button) this.adView.findViewById(2131296437);
        nativeAdCallToAction.setText(adBanner.getAdCallToAction());
        // INVISIBLE keeps the button's space when there is no call to action.
        nativeAdCallToAction.setVisibility(adBanner.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(adBanner.getAdvertiserName());
        nativeAdSocialContext.setText(adBanner.getAdSocialContext());
        sponsoredLabel.setText(adBanner.getSponsoredTranslation());
        // Title and button are the click targets; the icon goes in as its own argument.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        adBanner.registerViewForInteraction(this.adView, nativeAdIcon, clickableViews);
    }

    public void onDestroy() {
        // No ad exists after an offline start, hence the null check.
        if (this.adBanner != null) {
            this.adBanner.destroy();
        }
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
    }

    // Picks the action by comparing the item title with the same strings added in
    // onCreateContextMenu, not by id. It returns true in every case, marking the item handled.
    @SuppressLint({"WrongConstant"})
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);
        if (getString(2131689527).equals(item.getTitle())) {
            shareImage();

        }
        if (getString(2131689505).equals(item.getTitle())) {
            // Uses the pager's current page, not the pressed view, and reports through a toast
            // rather than opening MyCreation.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageResIds[viewPager.getCurrentItem()]);
            Toast.makeText(getApplicationContext(), writeBitmapToCache(bitmap) ? "Saved Successfully" : "Save failed", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Group 0, ids 1 and 3, orders 0 and 2, so share is listed before save.
        menu.add(0, 1, 0, getString(2131689527));
        menu.add(0, 3, 2, getString(2131689505));
    }

    // Resumes the share deferred by shareImage. It runs only for code 1 with the first result
    // granted.
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // A denial or an empty result array ends silently without sharing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("image/*");
                    // Text extra with a store link built from the app's package name.
                    shareIntent.putExtra("android.intent.extra.TEXT", "SAVE, SHARE AND CREATE RANGOLI DESIGNS :\nhttps://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                    try {
                        // The image here comes from drawableName through getIdentifier. This path also
                        // attaches a text extra.
                        this.shareUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(drawableName, "drawable", getPackageName())), null, null));
                    } catch (NullPointerException e) {
                        Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Same stream extra as the direct share, for the image named by drawableName.
                    shareIntent.putExtra("android.intent.extra.STREAM", this.shareUri);
                    startActivity(shareIntent);

                    return;
                }
                return;
            default:
                // Any other request code is ignored.
                return;
        }
    }


}
