/*
 * Shows a fixed set of drawable images in a swipeable pager and lets the user save or share the
 * page on screen. The create button and the context menu's save item decode the current page's
 * drawable and pass it to saveBitmap, which writes a JPEG to external storage and has the media
 * scanner index it; the create button then opens MyCreation. Sharing inserts the same bitmap into
 * MediaStore and sends its URI in a SEND intent. When write permission is missing, it asks first
 * and finishes the share in onRequestPermissionsResult. A native banner ad is requested only when
 * a network is available.
 */
package com.weltalin.rangolidesign.List;

import config.ApiConfig;
import util.MessageBuilder;
import app.listener.DiyaAdListener;
import app.listener.DiyaBackListener;
import app.listener.DiyaScanListener;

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
public class DiyaActivity extends AppCompatActivity {
    /**
     * Static because the static PageChangeListener writes it. One value is shared by every
     * instance.
     */
    public static int currentPage;
    /**
     * Created only when onCreate finds a network; otherwise it stays null, which is why onDestroy
     * checks it before calling destroy.
     */
    public NativeBannerAd bannerAd;
    /**
     * Hidden when offline; showAd inflates the ad layout into it.
     */
    public NativeAdLayout adContainer;
    /**
     * The ad layout inflated by the most recent showAd call.
     */
    public LinearLayout adView;
    /**
     * MediaStore URI from the latest share, sent as the intent's stream extra.
     */
    public Uri shareUri;
    /**
     * Entry name of the drawable shown when write permission was requested. It is static and a
     * name rather than an id, and onRequestPermissionsResult turns it back into an id with
     * getIdentifier.
     */
    public static String resourceName = "";
    /**
     * Set only on the share path that already has permission.
     */
    public int selectedImageRes;
    /**
     * Its current item is the index into imageIds for every save and share.
     */
    public ExtendedViewPager viewPager;
    /**
     * Holds the full path of the latest file built by saveBitmap, and that path is handed to the
     * media scanner once the file is written.
     */
    public static String savedImagePath;
    /**
     * Drawables in page order: page i shows imageIds[i], and the array length, ten here, sets the
     * page count.
     */
    public int[] imageIds = new int[]{2131230854, 2131230856, 2131230857, 2131230858, 2131230859, 2131230860,
            2131230861, 2131230862, 2131230863, 2131230855};

    /**
     * setContentView must come first, since every findViewById below looks up views in that
     * layout.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492905);
        ((ImageView) findViewById(2131296323)).setOnClickListener(new DiyaBackListener(this));

        PagerAdapter mAdapter = new ImageAdapter();
        viewPager = findViewById(2131296562);
        // The page listener only updates the static currentPage; the save and share paths read the
        // pager's current item instead.
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setAdapter(new ImageAdapter());
        mAdapter.notifyDataSetChanged();

        ((ImageView) findViewById(2131296372)).setOnClickListener(new CreateListener());


        ((ImageView) findViewById(2131296501)).setOnClickListener(new ShareListener());

        adContainer = findViewById(2131296444);

        // The ad is requested only with a network, and its listener receives this activity.
        if (isNetworkAvailable()) {
            bannerAd = new NativeBannerAd(this, getString(2131689509));
            // Set a listener to get notified on changes or when the user interacts with the ad.
            bannerAd.setAdListener(new DiyaAdListener(DiyaActivity.this));
            bannerAd.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }

    }

    // Entry points for listeners outside this class.
    public static void saveBitmapFor(DiyaActivity activity, Bitmap bitmap) {
        // The boolean result of saveBitmap is dropped here.
        activity.saveBitmap(bitmap);
    }

    public static void showAdFor(DiyaActivity activity, NativeBannerAd ad) {
        activity.showAd(ad);
    }

    public static int[] getImageIds(DiyaActivity activity) {
        // Returns the field itself, not a copy, so a caller changing it changes the pager's
        // images.
        return activity.imageIds;
    }

    public static void shareImageFor(DiyaActivity activity) {
        activity.shareImage();
    }

    /**
     * Writes a quality-100 JPEG into ApiConfig.folderName on external storage. The file name is an
     * 8-digit date, an underscore, a 6-digit time and ".jpg". Two saves in the same second get the
     * same name, and the later write replaces the earlier file. Returns whether the file was
     * written.
     */
    public final boolean saveBitmap(Bitmap finalBitmap) {
        // Root of shared external storage; the folder name is appended to it.
        final File file = Environment.getExternalStorageDirectory();
        String path = file.getAbsolutePath() + "/" + ApiConfig.folderName;
        File myDir = new File(path);
        // The result is ignored. If the folder cannot be created, the write below fails and is
        // reported.
        myDir.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = timeStamp + ".jpg";
        File file1 = new File(myDir, fname);
        file1.renameTo(file1);
        // Used only by the log line below.
        String cacheUri = "file://" + file.getAbsolutePath() + "/" + ApiConfig.folderName + "/" + fname;

        // Assigned before the write, so it changes even when the write then fails and false is
        // returned.
        savedImagePath = file.getAbsolutePath() + "/" + ApiConfig.folderName + "/" + fname;
        Log.d("cache uri=", cacheUri);
        // A write failure returns false, and only a written file is scanned.
        try (FileOutputStream out = new FileOutputStream(file1)) {
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The scan adds the new file to the media database; DiyaScanListener receives the scan
        // callback.
        MediaScannerConnection.scanFile(DiyaActivity.this, new String[]{savedImagePath}, null, new DiyaScanListener(DiyaActivity.this));
        return true;
    }

    /**
     * Fills adContainer from a loaded ad. unregisterView first detaches the ad from any view it
     * was registered with, so the registerViewForInteraction call at the end binds it to the new
     * layout only.
     */
    public final void showAd(NativeBannerAd ad) {
        ad.unregisterView();

        // Inflate the Ad view.
        LayoutInflater inflater = LayoutInflater.from(DiyaActivity.this);
        adView = (LinearLayout) inflater.inflate(2131492927, adContainer, false);
        adContainer.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = (RelativeLayout)  adView.findViewById(2131296316);
        // The options view is built for this ad and the whole ad container.
        AdOptionsView adOptionsView = new AdOptionsView(DiyaActivity.this, ad, adContainer);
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
        // INVISIBLE, not GONE, keeps the button's space in the layout when the ad has no call to
        // action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());



        // Only the title and the call-to-action button take clicks; the icon view is passed to the
        // registration call separately.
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
            // Releases the ad only if onCreate created it.
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    public void onBackPressed() {
        BackPressHandler.handleBackPress(this);
    }

    /**
     * Shares the page on screen. Without write permission, it stores the drawable's name and asks
     * for permission, and the share resumes in onRequestPermissionsResult. With permission, it
     * inserts the decoded bitmap into MediaStore and starts a SEND intent carrying the URI.
     */
    public final void shareImage() {
        if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The name is kept because the permission answer arrives later, in a separate
            // callback.
            resourceName = getResources().getResourceEntryName(imageIds[viewPager.getCurrentItem()]);
            // Request code 1 is the only code onRequestPermissionsResult handles.
            ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            Intent shareIntent = MessageBuilder.newIntent("android.intent.action.SEND", "image/*");
            try {
                selectedImageRes = imageIds[viewPager.getCurrentItem()];
                // Every share adds another copy to the MediaStore. If insertImage returns null,
                // Uri.parse throws, and nothing is shared.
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
        // True while a network is connected or still connecting; false when there is no active
        // network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @SuppressLint("WrongConstant")
    public boolean onContextItemSelected(MenuItem menuItem) {
        super.onContextItemSelected(menuItem);
        if (MessageBuilder.matchesString(this, 2131689527, menuItem.getTitle())) {
            shareImage();
        }
        if (MessageBuilder.matchesString(this, 2131689505, menuItem.getTitle())) {
            // Saves the page shown, as the create button does, and tells whether it was written.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageIds[viewPager.getCurrentItem()]);
            Toast.makeText(getApplicationContext(), saveBitmap(bitmap) ? "Saved Successfully" : "Save failed", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Completes a share that began without permission. A denial or an empty result, such as a
     * cancelled request, shares nothing. Unlike shareImage, this intent also carries a text extra,
     * and the image is found by the stored name.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent shareIntent = MessageBuilder.newIntent("android.intent.action.SEND", "image/*");
                // The text ends with this app's package name.
                shareIntent.putExtra("android.intent.extra.TEXT", MessageBuilder.newBuilder("SAVE, SHARE AND CREATE RANGOLI DESIGNS :\nhttps://play.google.com/store/apps/details?id=").append(getApplicationContext().getPackageName()).toString());
                try {
                    // Here the image comes from resourceName, set when the permission was asked, and the
                    // text
                    // extra carries a store link with this package name.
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
        // Ids 1 and 3 and orders 0 and 2 are never read back; onContextItemSelected matches on the
        // titles.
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
         * Opens MyCreation only after the file was written; a failed save shows a toast and stays
         * on this screen.
         */
        public void onClick(View view) {
            // Uses the pager's current item, as shareImage does.
            int currentItem = viewPager.getCurrentItem();
            int imageResId = imageIds[currentItem];
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageResId);
            if (!saveBitmap(bitmap)) {
                Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent startNewActivityOpen = new Intent(DiyaActivity.this, MyCreation.class);
            startActivity(startNewActivityOpen);
        }
    }

    /**
     * Builds one zoomable TouchImageView for each entry in imageIds.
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
            // The tag holds the drawable's resource id.
            imageView.setTag(Integer.valueOf(imageIds[position]));
            // Registering each page makes a long press open the share and save menu built in
            // onCreateContextMenu.
            registerForContextMenu(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        // Removes the view of a page.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view that instantiateItem returned, so it can be removed directly.
            container.removeView((View) object);
        }

        // Whether the view belongs to the page object.
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is the
            // match.
            return view == object;
        }
    }

    /**
     * Static, so it cannot reach an activity instance and writes only the static currentPage.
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
