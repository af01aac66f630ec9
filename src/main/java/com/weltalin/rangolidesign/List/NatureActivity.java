/*
 * Shows a fixed set of drawable images in a swipeable pager. The user can save the shown image as
 * a JPEG on external storage or send it with an ACTION_SEND intent, and a native banner ad loads
 * when a network is available. The save button, the share button and the long-press context menu
 * all pick their image by indexing imageResIds with viewPager.getCurrentItem(). Sharing needs the
 * storage permission: without it, shareImage records the image name in the static drawableName and
 * requests the permission, and onRequestPermissionsResult finishes the share. Saving goes through
 * saveBitmap, which records savedImagePath and hands the file to the media scanner.
 */
package com.weltalin.rangolidesign.List;

import app.listener.NatureAdListener;
import app.listener.NatureBackClickListener;
import app.listener.NatureScanListener;

import util.MessageBuilder;
import config.ApiConfig;

import android.Manifest;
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

@SuppressLint({"NewApi"})
public class NatureActivity extends AppCompatActivity {
    // Read by saving, sharing and the context menu through getCurrentItem(), so it must be set in
    // onCreate before any of those can run.
    public ExtendedViewPager viewPager;
    // Static so the name outlives the permission dialog; it holds a resource entry name, not an
    // id, and is resolved again with getIdentifier.
    public static String drawableName = "";
    // Pager position i shows imageResIds[i], so the ten entries give ten pages in the listed
    // order, and every save or share path indexes this array by the current item.
    public int[] imageResIds = {2131230927, 2131230929, 2131230930, 2131230931, 2131230932, 2131230933, 2131230934, 2131230935, 2131230936, 2131230928};

    public LinearLayout adView;
    public com.facebook.ads.NativeAdLayout adLayout;
    // Stays null when onCreate found no network, which is why onDestroy checks it before calling
    // destroy.
    public com.facebook.ads.NativeBannerAd nativeBannerAd;
    // Holds the MediaStore uri from the latest share; each share overwrites it before putting it
    // in EXTRA_STREAM.
    public Uri shareImageUri;

    // Written only by shareImage when permission is already granted.
    public int selectedImageResId;
    // Static and written by every saveBitmap call before the write, so it names the newest
    // attempted file even when that write failed.
    public static String savedImagePath;
    // Request code passed to requestPermissions and matched by the switch in
    // onRequestPermissionsResult.
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    // Delegates to BackPressHandler and does not call super here.
    public void onBackPressed() {
        BackPressHandler.handleBackPress(this);
    }

    // Builds one TouchImageView per page on demand and lets the pager remove it when it leaves the
    // kept range.
    class ImagePagerAdapter extends PagerAdapter {
        public ImagePagerAdapter() {
        }

        @Override
        public int getCount() {
            return NatureActivity.this.imageResIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view itself as the page key, so identity is the match.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            final TouchImageView imageView = new TouchImageView(view.getContext());
            imageView.setClickable(true);
            imageView.setImageResource(NatureActivity.this.imageResIds[position]);
            imageView.setTag(Integer.valueOf(NatureActivity.this.imageResIds[position]));
            // Each page view is registered, so a long press on any page opens the menu built in
            // onCreateContextMenu.
            registerForContextMenu(imageView);
            // The view is added to the pager container here because PagerAdapter expects
            // instantiateItem to attach it.
            view.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }
    }

    // Wires the back, save and share buttons and the pager, then starts the ad load only when a
    // network is up.
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_pager);

        findViewById(R.id.back).setOnClickListener(new NatureBackClickListener(this));

        final ImagePagerAdapter adapter = new ImagePagerAdapter();
        viewPager = findViewById(R.id.view_pager);
        // The listener updates the static currentPage.
        viewPager.setOnPageChangeListener(new PageSelectedListener());
        // The pager gets its own adapter instance; page count comes from imageResIds.length.
        viewPager.setAdapter(new ImagePagerAdapter());
        adapter.notifyDataSetChanged();

        findViewById(R.id.ivSave).setOnClickListener(new SaveClickListener());

        findViewById(R.id.iv_icon_share).setOnClickListener(new ShareClickListener());

        adLayout = findViewById(R.id.native_ad_container);

        // Offline, the ad container is hidden with GONE so it takes no space and no ad object is
        // made.
        if (isNetworkConnected()) {
            nativeBannerAd = new NativeBannerAd(this, getString(R.string.facebook_native_banner_ad));
            nativeBannerAd.setAdListener(new NatureAdListener(this));
            nativeBannerAd.loadAd();
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    // Written by PageSelectedListener on every page change; the save and share paths shown here
    // read the pager's current item instead.
    public static int currentPage;

    // Static nested class, so it holds no reference to the activity and only touches the static
    // currentPage.
    private static class PageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            Log.i("position", "page selected " + position);
            currentPage = position;
        }
    }

    // Routes through the static invokeShare, so a tap behaves like the context menu's share item.
    class ShareClickListener implements View.OnClickListener {
        public ShareClickListener() {
        }

        public void onClick(View v) {
            invokeShare(NatureActivity.this);
        }
    }

    class SaveClickListener implements View.OnClickListener {
        public SaveClickListener() {
        }

        public void onClick(View v) {
            // Uses the pager's own current item, as shareImage does.
            int position = NatureActivity.this.viewPager.getCurrentItem();
            // Example: on the third page, position is 2 and res is imageResIds[2].
            int res = NatureActivity.getImageResIds(NatureActivity.this)[position];
            Bitmap bitmap = BitmapFactory.decodeResource(NatureActivity.this.getResources(), res);
            // saveBitmap returns only after the write was attempted, so MyCreation opens only
            // once the file is written.
            if (!NatureActivity.saveBitmapOf(NatureActivity.this, bitmap)) {
                Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // Reached only when saveBitmapOf returned true.
            NatureActivity.this.startActivity(new Intent(NatureActivity.this, MyCreation.class));
        }
    }

    // Writes a JPEG at quality 100 under ApiConfig.folderName, named by local time to the second
    // (yyyyMMdd_HHmmss.jpg). Two saves in the same second get the same name, and the second
    // overwrites the first. Returns whether the file was written.
    public final boolean saveBitmap(Bitmap bitmap) {
        // Directory is the external storage root plus "/" and ApiConfig.folderName.
        File myDir = new File(Environment.getExternalStorageDirectory() + "/" + ApiConfig.folderName);
        // The result of mkdirs is not checked; if the directory is missing, the FileOutputStream
        // below throws and the method returns false.
        myDir.mkdirs();
        // Example: a save at 14:05:09 local time gives a name ending in _140509.jpg.
        String fname = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File file = new File(myDir, fname);
        file.renameTo(file);
        String imageUri = "file://" + Environment.getExternalStorageDirectory() + "/" + ApiConfig.folderName + "/" + fname;
        savedImagePath = Environment.getExternalStorageDirectory() + "/" + ApiConfig.folderName + "/" + fname;
        Log.d("cache uri=", imageUri);
        // Any failure is logged and returns false; only a written file is scanned.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Asks the media scanner to index the new file so it shows in galleries;
        // NatureScanListener receives the scan callback.
        MediaScannerConnection.scanFile(NatureActivity.this, new String[]{savedImagePath}, null, new NatureScanListener(this));
        return true;
    }

    // Static entry points used by the listener classes.
    public static boolean saveBitmapOf(NatureActivity activity, Bitmap bitmap) {
        return activity.saveBitmap(bitmap);
    }

    // Fills adLayout with the banner layout and binds the ad's texts, icon and click targets.
    public final void inflateAdView(NativeBannerAd nativeBannerAd) {
        // Clears any earlier view binding of this ad before it is registered again at the end.
        nativeBannerAd.unregisterView();

        // Inflated with attachToRoot false so the layout params come from adLayout, then added
        // explicitly.
        adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_unit, adLayout, false);
        adLayout.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, adLayout);
        // Clearing first keeps exactly one options view in the container if this runs again.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE instead of GONE keeps the button's space, so the layout does not shift when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the title and the call-to-action button take clicks; the icon view is passed
        // separately as the ad's icon.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    public static void inflateAdViewOf(NatureActivity activity, NativeBannerAd nativeBannerAd) {
        activity.inflateAdView(nativeBannerAd);
    }

    // Without the storage permission, this only asks for it and returns. The share then runs from
    // onRequestPermissionsResult, which takes its image from drawableName, set here to the page
    // shown.
    public final void shareImage() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Stores the entry name of the shown image for onRequestPermissionsResult, which
            // resolves it back to an id.
            drawableName = getResources().getResourceEntryName(imageResIds[viewPager.getCurrentItem()]);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
        } else {
            Intent share = MessageBuilder.newIntent(Intent.ACTION_SEND, "image/*");

            try {
                selectedImageResId = imageResIds[viewPager.getCurrentItem()];
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), selectedImageResId);
                // insertImage returns null when storing fails, which makes Uri.parse throw. The
                // catch then tells the user and shares nothing.
                shareImageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
            } catch (NullPointerException e) {
                Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // Reached only when insertImage gave a uri, because a failure returns from the catch.
            share.putExtra(Intent.EXTRA_STREAM, shareImageUri);
            startActivity(share);
        }
    }

    public static void invokeShare(NatureActivity activity) {
        activity.shareImage();
    }

    public static int[] getImageResIds(NatureActivity activity) {
        return activity.imageResIds;
    }

    // True when a network is connected or still connecting; false when there is no active network.
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        return ((ni != null) && ni.isConnectedOrConnecting());
    }

    // Matches the chosen item by its title text rather than its id, so the titles must equal the
    // share and download strings used in onCreateContextMenu.
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);


        if (MessageBuilder.matchesString(NatureActivity.this, R.string.share, item.getTitle())) {
            shareImage();
        }

        if (MessageBuilder.matchesString(NatureActivity.this, R.string.download, item.getTitle())) {
            // Saves the pager's current image, not necessarily the long-pressed view, and shows
            // the outcome of saveBitmap as a toast.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageResIds[viewPager.getCurrentItem()]);
            Toast.makeText(getApplicationContext(), saveBitmap(bitmap) ? "Saved Successfully" : "Save failed", Toast.LENGTH_SHORT).show();
        }

        // Always reports the event as handled, even when neither title matched.
        return true;

    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, 1, 0, getString(R.string.share));
        // Item ids 1 and 3 are set, but selection in onContextItemSelected goes by title.
        menu.add(0, 3, 2, getString(R.string.download));
    }

    public void onDestroy() {
        // The ad exists only if onCreate saw a network, so the null check covers the offline case.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE: {

                // An empty grantResults array, as after a cancelled dialog, skips the share.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                    Intent share = MessageBuilder.newIntent(Intent.ACTION_SEND, "image/*");
                    // Adds promotional text ending with this app's package name beside the image.
                    share.putExtra(Intent.EXTRA_TEXT, MessageBuilder.newBuilder("SAVE, SHARE AND CREATE RANGOLI DESIGNS :\nhttps://play.google.com/store/apps/details?id=").append(this.getApplicationContext().getPackageName()).toString());
                    try {
                        // Looks up the drawable id from drawableName, which shareImage set before
                        // asking for the permission.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(drawableName, "drawable", this.getPackageName()));
                        shareImageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
                    } catch (NullPointerException e) {
                        Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
                        return;

                    }
                    share.putExtra(Intent.EXTRA_STREAM, shareImageUri);
                    startActivity(share);
                }
            }
            // The case block has no break and falls into default, which only breaks, so nothing
            // more runs.
            default:
                break;
        }

    }

}
