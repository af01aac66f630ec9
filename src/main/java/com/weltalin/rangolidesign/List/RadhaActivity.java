/*
 * Shows a swipeable gallery of ten drawable images and lets the user share or save the page on
 * screen, with a native banner ad when a network is present. onCreate wires the pager, the back,
 * share and create buttons, and starts the ad request. ImagePagerAdapter builds one zoomable view
 * per page and registers each for a context menu that leads to shareImage or writeBitmapToCache.
 * Sharing stores the bitmap in MediaStore and sends its URI. If storage permission is missing, the
 * image's entry name waits in the static drawableName until onRequestPermissionsResult finishes
 * the share. Saving writes a JPEG to external storage and then starts a media scan.
 */
package com.weltalin.rangolidesign.List;

import app.listener.RadhaAdListener;
import app.listener.RadhaBackClickListener;
import app.listener.RadhaScanListener;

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
public class RadhaActivity extends AppCompatActivity {
    // Static, so every instance of this activity shares one value, and it persists between
    // launches. Only onPageSelected writes it.
    public static int currentPage = 0;
    // Resource entry name of the image whose share is waiting on a permission result. shareImage
    // sets it, and onRequestPermissionsResult turns it back into an id with getIdentifier. It is
    // static, so a later request from any instance overwrites it.
    public static String drawableName = "";
    // Absolute path chosen by the latest writeBitmapToCache call, and the path handed to the media
    // scanner; static, so it reflects the last save from any instance.
    public static String savedImagePath = null;
    // Stays null when onCreate found no network, which is why onDestroy checks it.
    public NativeBannerAd adBanner;
    public NativeAdLayout adContainer;
    // Layout inflated by inflateAdView and added as a child of adContainer.
    public LinearLayout adView;
    public ExtendedViewPager viewPager;
    // Resource id of the image last shared through the direct path of shareImage.
    public int selectedImageRes;
    // MediaStore URI of the last shared image, sent as EXTRA_STREAM.
    public Uri shareUri;
    @Override
    public void onBackPressed() {
        BackPressHandler.handleBackPress(this);
    }
    // Ten drawable ids in page order: pager position n shows imageResIds[n], and every share or
    // save indexes this array with viewPager.getCurrentItem(), so page 3 means imageResIds[3].
    public int[] imageResIds = new int[]{2131230913, 2131230915, 2131230916, 2131230917, 2131230918, 2131230919, 2131230920, 2131230921, 2131230922, 2131230914};

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492905);
        ImageView btnback = (ImageView) findViewById(2131296323);
        ImagePagerAdapter adapter = new ImagePagerAdapter();
        this.viewPager = (ExtendedViewPager) findViewById(2131296562);
        this.viewPager.setOnPageChangeListener(new PageChangeListener());
        this.viewPager.setAdapter(new ImagePagerAdapter());
        adapter.notifyDataSetChanged();
        // RadhaBackClickListener is given this activity.
        btnback.setOnClickListener(new RadhaBackClickListener(this));
        ((ImageView) findViewById(2131296501)).setOnClickListener(new ShareClickListener());
        ((ImageView) findViewById(2131296372)).setOnClickListener(new CreateClickListener());
        // Fetched before the network check because both branches use it: the ad path fills it
        // through inflateAdView and the offline path hides it.
        this.adContainer = (NativeAdLayout) findViewById(2131296444);
        // With no active or connecting network, no ad is requested and the container is set to
        // GONE, so it takes no space.
        if (isNetworkAvailable()) {
            // The placement id comes from a string resource; RadhaAdListener receives this
            // activity for the load callbacks.
            this.adBanner = new NativeBannerAd(this, getString(2131689509));
            this.adBanner.setAdListener(new RadhaAdListener(this));
            this.adBanner.loadAd();
        } else {
            this.adContainer.setVisibility(View.GONE);
        }
    }

    // Builds pages on demand from imageResIds as the pager brings them into its kept range, and
    // removes them again in destroyItem.
    class ImagePagerAdapter extends PagerAdapter {
        public ImagePagerAdapter() {
        }

        /**
         * Ten pages, one per entry of imageResIds.
         */
        @Override
        public int getCount() {
            return RadhaActivity.this.imageResIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TouchImageView imageView = new TouchImageView(container.getContext());
            imageView.setClickable(true);
            imageView.setImageResource(RadhaActivity.this.imageResIds[position]);
            // The tag keeps the page's resource id on the view itself.
            imageView.setTag(Integer.valueOf(RadhaActivity.this.imageResIds[position]));
            // Registering each page lets a long press open the menu built in onCreateContextMenu.
            RadhaActivity.this.registerForContextMenu(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }
    }

    // Static nested class with no activity reference, so it can only write the static currentPage.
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

        /**
         * Goes through the static shareCurrentImage, which calls shareImage on the enclosing
         * activity.
         */
        public void onClick(View v) {
            shareCurrentImage(RadhaActivity.this);
        }
    }


    class CreateClickListener implements View.OnClickListener {
        public CreateClickListener() {
        }

        public void onClick(View v) {
            // Uses the pager's current item, as shareImage does, so the saved image matches what
            // this instance shows.
            Bitmap bitmap = BitmapFactory.decodeResource(RadhaActivity.this.getResources(), RadhaActivity.this.imageResIds[RadhaActivity.this.viewPager.getCurrentItem()]);
            // MyCreation opens only once the file is written.
            if (!RadhaActivity.saveBitmap(RadhaActivity.this, bitmap)) {
                Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
                return;
            }
            RadhaActivity.this.startActivity(new Intent(RadhaActivity.this, MyCreation.class));
        }
    }

    // Shares the image shown through MediaStore. Without storage permission, it only
    // requests it with code 1 and returns. The share then resumes in onRequestPermissionsResult.
    public final void shareImage() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // The name is stored before asking because the answer arrives later in a separate
            // callback, which finds the image again by this name.
            drawableName = getResources().getResourceEntryName(imageResIds[viewPager.getCurrentItem()]);
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
            return;
        }
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("image/*");
        try {
            this.selectedImageRes = this.imageResIds[viewPager.getCurrentItem()];

            // insertImage returns a content URI string, or null when it cannot store the bitmap.
            // Uri.parse(null) then throws the NullPointerException caught below.
            this.shareUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), this.selectedImageRes), null, null));
        }catch (NullPointerException ne){
            // The image was not stored: nothing is shared.
            Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
            return;

        }
        // The receiving app reads the image from this content URI.
        shareIntent.putExtra("android.intent.extra.STREAM", this.shareUri);
        startActivity(shareIntent);
    }

    public boolean isNetworkAvailable() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        // A network that is still connecting counts as available; a null NetworkInfo means no
        // active network.
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    // Static forwarder used by CreateClickListener; it returns writeBitmapToCache's result
    // unchanged.
    public static boolean saveBitmap(RadhaActivity activity, Bitmap bitmap) {
        return activity.writeBitmapToCache(bitmap);
    }

    // Static forwarder into inflateAdView for code that holds the loaded ad outside the activity.
    public static void showNativeAd(RadhaActivity activity, NativeBannerAd adBanner) {
        activity.inflateAdView(adBanner);
    }

    // Returns the field itself, not a copy, so writes through it change what the pager shows.
    public static int[] getImageResIds(RadhaActivity activity) {
        return activity.imageResIds;
    }

    // Static entry for ShareClickListener; it follows the same permission flow as shareImage.
    public static void shareCurrentImage(RadhaActivity activity) {
        activity.shareImage();
    }

    // Writes to external storage under ApiConfig.folderName as yyyyMMdd_HHmmss.jpg. The name has
    // one-second resolution, so two saves in the same second share one file and the later one
    // overwrites it.
    public final boolean writeBitmapToCache(Bitmap bitmap) {
        File saveDir = Environment.getExternalStorageDirectory();
        // If the folder cannot be created, opening the stream below fails and the method returns
        // false.
        String outputDirPath = saveDir.getPath() + "/" + ApiConfig.folderName;
        File outputDir = new File(outputDirPath);
        outputDir.mkdirs();
        // Example: a save at 14:05:09 gets a name ending in _140509.jpg: eight date digits, an
        // underscore, six time digits.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File outputFile = new File(outputDir, name);
        outputFile.renameTo(outputFile);
        // fileUri is only logged; the scan uses the plain path in savedImagePath.
        String fileUri = "file://" + saveDir.getPath() + "/" + ApiConfig.folderName + "/" + name;
        savedImagePath = saveDir.getPath() + "/" + ApiConfig.folderName + "/" + name;
        Log.d("cache uri=", fileUri);
        // try-with-resources closes the stream whether the write succeeds or throws.
        try (FileOutputStream fos = new FileOutputStream(outputFile)) {
            // Quality 100 is the highest JPEG setting. Any I/O failure is printed and returns
            // false.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Only a written file is scanned; RadhaScanListener receives its result.
        MediaScannerConnection.scanFile(this, new String[]{savedImagePath}, null, new RadhaScanListener(this));
        return true;
    }

    public final void inflateAdView(NativeBannerAd adBanner) {
        // Drops any earlier view registration before binding the ad to a fresh layout.
        adBanner.unregisterView();
        // Inflated with attachToRoot false and then added explicitly, so adView is the inflated
        // LinearLayout and not the container.
        this.adView = (LinearLayout) LayoutInflater.from(this).inflate(2131492927, this.adContainer, false);
        this.adContainer.addView(this.adView);
        RelativeLayout adChoicesContainer = (RelativeLayout) this.adView.findViewById(2131296316);
        // A new options view for this ad goes first in its emptied holder.
        AdOptionsView adOptionsView = new AdOptionsView(this, adBanner, this.adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = (TextView) this.adView.findViewById(2131296443);
        TextView nativeAdSocialContext = (TextView) this.adView.findViewById(2131296441);
        TextView sponsoredLabel = (TextView) this.adView.findViewById(2131296442);
        AdIconView nativeAdIcon = (AdIconView) this.adView.findViewById(2131296448);
        Button nativeAdCallToAction = (Button) this.adView.findViewById(2131296437);
        nativeAdCallToAction.setText(adBanner.getAdCallToAction());
        // INVISIBLE, rather than GONE, keeps the button's space when the ad has no call to
        // action.
        nativeAdCallToAction.setVisibility(adBanner.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(adBanner.getAdvertiserName());
        nativeAdSocialContext.setText(adBanner.getAdSocialContext());
        sponsoredLabel.setText(adBanner.getSponsoredTranslation());
        // Only the title and the call-to-action button take clicks; the icon is passed separately
        // as the ad's icon view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        adBanner.registerViewForInteraction(this.adView, nativeAdIcon, clickableViews);
    }

    public void onDestroy() {
        // adBanner is null after an offline start, so there is nothing to destroy then.
        if (this.adBanner != null) {
            this.adBanner.destroy();
        }
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
    }

    // Matches the chosen item by its title against the same string resources used in
    // onCreateContextMenu, not by item id. It always returns true, so the selection counts as
    // handled.
    @SuppressLint({"WrongConstant"})
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);
        if (getString(2131689527).equals(item.getTitle())) {
            shareImage();

        }
        if (getString(2131689505).equals(item.getTitle())) {
            // Saves the pager's current page rather than the long-pressed view, and reports the
            // outcome in a toast instead of opening MyCreation as the create button does.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageResIds[viewPager.getCurrentItem()]);
            Toast.makeText(getApplicationContext(), writeBitmapToCache(bitmap) ? "Saved Successfully" : "Save failed", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Group 0 with item ids 1 and 3; orders 0 and 2 put share above save.
        menu.add(0, 1, 0, getString(2131689527));
        menu.add(0, 3, 2, getString(2131689505));
    }

    // Continues the share that shareImage deferred. It acts only for request code 1 when the first
    // result is granted.
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // A denial, or an empty result array, ends here with nothing shared and no
                // message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("image/*");
                    // The text extra carries a store link built from this app's package name.
                    shareIntent.putExtra("android.intent.extra.TEXT", "SAVE, SHARE AND CREATE RANGOLI DESIGNS :\nhttps://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                    try {
                        // This path picks the image by the name in drawableName through
                        // getIdentifier. It also adds a text extra that the
                        // direct path lacks.
                        this.shareUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(drawableName, "drawable", getPackageName())), null, null));

                    } catch (NullPointerException e) {
                        Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Same stream extra as the direct path, now for the image named by
                    // drawableName.
                    shareIntent.putExtra("android.intent.extra.STREAM", this.shareUri);
                    startActivity(shareIntent);

                    return;
                }
                return;
            default:
                // Other request codes are ignored.
                return;
        }
    }

}
