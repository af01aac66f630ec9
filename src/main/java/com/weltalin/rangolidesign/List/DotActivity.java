/*
 * Pages through a fixed list of drawable images and saves or shares whichever page is on screen.
 * Saving, from the create button or the context menu, decodes that drawable and hands it to
 * saveBitmap, which writes a JPEG under external storage and asks the media scanner to index it;
 * after a successful save the create button moves on to MyCreation. Sharing puts the bitmap into
 * MediaStore and sends the resulting URI with a SEND intent. If write permission is missing, it
 * asks for it and finishes in onRequestPermissionsResult. The native banner ad is only requested
 * when a network is present.
 */
package com.weltalin.rangolidesign.List;

import config.ApiConfig;
import util.MessageBuilder;
import app.listener.DotAdListener;
import app.listener.DotBackListener;
import app.listener.DotScanListener;

import android.Manifest.permission;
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
import com.weltalin.rangolidesign.view.TouchImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class DotActivity extends AppCompatActivity {
    /**
     * Static, written by the static page listener, and shared by all instances.
     */
    public static int currentPage;
    /**
     * Stays null when onCreate finds no network, and onDestroy checks for that before calling
     * destroy.
     */
    public NativeBannerAd bannerAd;
    /**
     * Set to GONE when offline; otherwise showAd adds the inflated ad layout to it.
     */
    public NativeAdLayout adContainer;
    /**
     * Replaced by each call to showAd.
     */
    public LinearLayout adView;
    /**
     * URI of the image most recently inserted into MediaStore for sharing.
     */
    public Uri shareUri;
    /**
     * Static name of the drawable on screen when permission was requested, turned back into an id
     * by onRequestPermissionsResult.
     */
    public static String resourceName = "";
    /**
     * Written only on the share path that already holds permission.
     */
    public int selectedImageRes;
    /**
     * Save and share read its current item to choose an entry in imageIds.
     */
    public ExtendedViewPager viewPager;
    /**
     * Full path of the file saveBitmap last built; it is passed to the media scanner once the
     * write succeeds.
     */
    public static String savedImagePath;
    /**
     * Page i of the pager shows imageIds[i]; the ten entries give ten pages.
     */
    public int[] imageIds = new int[]{2131230838, 2131230840, 2131230841, 2131230842, 2131230843, 2131230844,
            2131230845, 2131230846, 2131230847, 2131230839};
    /**
     * The layout must be set before the findViewById lookups that follow.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492905);
        ((ImageView) findViewById(2131296323)).setOnClickListener(new DotBackListener(this));

        PagerAdapter mAdapter = new ImageAdapter();
        viewPager = findViewById(2131296562);
        // The listener only records the page in the static currentPage; the save and share paths
        // ask the pager directly.
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setAdapter(new ImageAdapter());
        mAdapter.notifyDataSetChanged();

        ((ImageView) findViewById(2131296372)).setOnClickListener(new CreateListener());


        ((ImageView) findViewById(2131296501)).setOnClickListener(new ShareListener());

        adContainer = findViewById(2131296444);

        // Without a network, no ad is created and the container is hidden.
        if (isNetworkAvailable()) {
            bannerAd = new NativeBannerAd(this, getString(2131689509));
            // Set a listener to get notified on changes or when the user interacts with the ad.
            bannerAd.setAdListener(new DotAdListener(DotActivity.this));
            bannerAd.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }

    }

    // Entry points for listeners outside this class.
    public static void saveBitmapFor(DotActivity activity, Bitmap bitmap) {
        // The success flag from saveBitmap is not passed on.
        activity.saveBitmap(bitmap);
    }

    public static void showAdFor(DotActivity activity, NativeBannerAd ad) {
        activity.showAd(ad);
    }

    public static int[] getImageIds(DotActivity activity) {
        // Hands out the field itself, so writes through it change the pager's images.
        return activity.imageIds;
    }

    public static void shareImageFor(DotActivity activity) {
        activity.shareImage();
    }

    /**
     * Saves a quality-100 JPEG under ApiConfig.folderName on external storage, named date_time.jpg
     * with one-second resolution. A second save within the same second replaces the first file.
     * Returns whether the file was written.
     */
    public final boolean saveBitmap(Bitmap finalBitmap) {
        final File file = Environment.getExternalStorageDirectory();
        // The save folder is resolved under the external storage root.
        String path = file.getAbsolutePath() + "/" + ApiConfig.folderName;
        File myDir = new File(path);
        // Return value ignored. A missing folder surfaces as the write failure below.
        myDir.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = timeStamp + ".jpg";
        File file1 = new File(myDir, fname);
        file1.renameTo(file1);
        // Built only to be logged.
        String cacheUri = "file://" + file.getAbsolutePath() + "/" + ApiConfig.folderName + "/" + fname;

        // Set before the write, so it is updated even if the write fails and false is returned.
        savedImagePath = file.getAbsolutePath() + "/" + ApiConfig.folderName + "/" + fname;
        Log.d("cache uri=", cacheUri);
        // Exceptions are printed and the caller gets false; only a written file is scanned.
        try (FileOutputStream out = new FileOutputStream(file1)) {
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The scan registers the new file with the media database; DotScanListener gets the
        // callback.
        MediaScannerConnection.scanFile(DotActivity.this, new String[]{savedImagePath}, null, new DotScanListener(DotActivity.this));
        return true;
    }

    /**
     * Shows a loaded ad in adContainer. Calling unregisterView first detaches the ad from any
     * earlier view, so the final registerViewForInteraction ties it to this layout.
     */
    public final void showAd(NativeBannerAd ad) {
        ad.unregisterView();

        // Inflate the Ad view.
        LayoutInflater inflater = LayoutInflater.from(DotActivity.this);
        adView = (LinearLayout) inflater.inflate(2131492927, adContainer, false);
        adContainer.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = (RelativeLayout)  adView.findViewById(2131296316);
        // The options view is created for this ad and the full container.
        AdOptionsView adOptionsView = new AdOptionsView(DotActivity.this, ad, adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad inner metadata.
        TextView nativeAdTitle =  adView.findViewById(2131296443);
        TextView nativeAdSocialContext =  adView.findViewById(2131296441);
        TextView sponsoredLabel =  adView.findViewById(2131296442);
        AdIconView nativeAdIconView =  adView.findViewById(2131296448);
        Button nativeAdCallToAction =  adView.findViewById(2131296437);

        // Setting the Text
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());



        // Only the title and the call-to-action button are clickable; the icon view goes to the
        // registration call on its own.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        ad.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    public void onDestroy() {
        if (bannerAd != null) {
            // Destroyed only when onCreate made one.
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    public void onBackPressed() {
        BackPressHandler.handleBackPress(this);
    }

    /**
     * With write permission, it shares the decoded drawable at once through MediaStore and a SEND
     * intent. Without it, it saves the drawable's name and requests permission, and
     * onRequestPermissionsResult does the share.
     */
    public final void shareImage() {
        if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The name must be stored because the permission answer comes later, in another
            // callback.
            resourceName = getResources().getResourceEntryName(imageIds[viewPager.getCurrentItem()]);
            // Code 1 is matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            Intent shareIntent = MessageBuilder.newIntent("android.intent.action.SEND", "image/*");
            try {
                selectedImageRes = imageIds[viewPager.getCurrentItem()];
                // Each share inserts a new MediaStore copy. A null result makes Uri.parse throw,
                // and nothing is shared.
                this.shareUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), selectedImageRes), null, null));
            } catch (NullPointerException unused) {
                Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
                return;
            }
            shareIntent.putExtra("android.intent.extra.STREAM", this.shareUri);
            startActivity(shareIntent);
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True when the active network is connected or connecting; false when there is none.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Picks the action by comparing the item's title with the string resources used in
     * onCreateContextMenu, and reports the event handled in every case.
     */
    public boolean onContextItemSelected(MenuItem menuItem) {
        super.onContextItemSelected(menuItem);
        if (MessageBuilder.matchesString(this, 2131689527, menuItem.getTitle())) {
            shareImage();
        }
        if (MessageBuilder.matchesString(this, 2131689505, menuItem.getTitle())) {
            // The save item saves the page shown and tells whether it was written.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageIds[viewPager.getCurrentItem()]);
            Toast.makeText(getApplicationContext(), saveBitmap(bitmap) ? "Saved Successfully" : "Save failed", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is acted on. A denied or empty result leaves without sharing. This
        // path adds a text extra and looks the image up by its stored name.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent shareIntent = MessageBuilder.newIntent("android.intent.action.SEND", "image/*");
                // The message ends with this app's package name.
                shareIntent.putExtra("android.intent.extra.TEXT", MessageBuilder.newBuilder("SAVE, SHARE AND CREATE RANGOLI DESIGNS :\nhttps://play.google.com/store/apps/details?id=").append(getApplicationContext().getPackageName()).toString());
                try {
                    // Shares the drawable named by resourceName, the page shown at the request.
                    this.shareUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(resourceName, "drawable", getPackageName())), null, null));
                } catch (NullPointerException unused) {
                    Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                shareIntent.putExtra("android.intent.extra.STREAM", this.shareUri);
                startActivity(shareIntent);
            }
        }
    }

    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        // The item ids and orders go unused; selection is matched by title.
        contextMenu.add(0, 1, 0, getString(2131689527));
        contextMenu.add(0, 3, 2, getString(2131689505));
    }

    class ShareListener implements View.OnClickListener {
        public ShareListener() {
        }

        public void onClick(View view) {
            shareImage();
        }
    }

    class CreateListener implements View.OnClickListener {
        public CreateListener() {
        }

        /**
         * Moves to MyCreation only when the save succeeded; otherwise it shows a toast.
         */
        public void onClick(View view) {
            // Reads the pager's current item, as shareImage does.
            int currentItem = viewPager.getCurrentItem();
            int imageResId = imageIds[currentItem];
            Bitmap bitmapDot = BitmapFactory.decodeResource(getResources(), imageResId);
            if (!saveBitmap(bitmapDot)) {
                Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent startNewActivityOpen = new Intent(DotActivity.this, MyCreation.class);
            startActivity(startNewActivityOpen);
        }
    }

    /**
     * Supplies one zoomable TouchImageView for each entry in imageIds.
     */
    class ImageAdapter extends PagerAdapter {
        public ImageAdapter() {
        }

        // Page count.
        @Override
        public int getCount() {
            return imageIds.length;
        }

        // Creates the view for a page.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TouchImageView imageView = new TouchImageView(container.getContext());
            imageView.setClickable(true);
            imageView.setImageResource(imageIds[position]);
            // The tag stores the page's drawable id.
            imageView.setTag(Integer.valueOf(imageIds[position]));
            // Lets a long press on any page open the share and save menu.
            registerForContextMenu(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        // Removes the view of a page.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added.
            container.removeView((View) object);
        }

        // Whether the view belongs to the page object.
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the view itself, so identity decides.
            return view == object;
        }
    }

    /**
     * Being static, it has no activity instance and can set only the static currentPage.
     */
    private static class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private PageChangeListener() {
        }

        // Called when a page is selected.
        @Override
        public void onPageSelected(int i) {
            Log.i("position", "page selected " + i);

            currentPage = i;

        }
    }
}
