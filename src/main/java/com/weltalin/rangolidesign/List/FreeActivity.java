/*
 * Shows a swipeable full-screen gallery of ten drawable designs and lets the user save the visible
 * one as a JPEG or share it through a send intent. onCreate wires the pager and its
 * ImagePagerAdapter, the save and share buttons and, when a network is up, a native banner ad
 * whose views populateAdView fills. Save and share both read the pager's current item to pick an
 * entry of imageResIds. The long-press menu on each page reaches the same two actions by matching
 * item titles. Sharing without the storage write permission stores the page's drawable name,
 * requests the permission with code 1 and finishes in onRequestPermissionsResult.
 */
package com.weltalin.rangolidesign.List;

import app.listener.FreeAdListener;
import app.listener.FreeBackListener;
import app.listener.FreeScanListener;

import config.ApiConfig;
import util.MessageBuilder;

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

/**
 * NewApi lint is silenced for the whole class, so no call in any member below gets a warning for
 * needing a newer API level than the minimum.
 */
@SuppressLint("NewApi")
public class FreeActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance and outlives a recreated activity. It starts at 0,
     * matching the first page. Sharing and saving read the pager's own current item.
     */
    public static int currentPage;
    /**
     * Content URI of the image last inserted into MediaStore for sharing; both share paths
     * overwrite it just before building the send intent.
     */
    public Uri shareUri;
    /**
     * Set to the page shown when the permission is requested; onRequestPermissionsResult looks the
     * drawable up by this name.
     */
    public static String selectedDrawableName = "";

    /**
     * Created in onCreate only when isNetworkAvailable is true, so it stays null offline, which is
     * why onDestroy checks it before destroying.
     */
    public NativeBannerAd bannerAd;
    /**
     * Holds the inflated ad unit; hidden with GONE when there is no network so the empty slot
     * takes no space.
     */
    public NativeAdLayout adContainer;

    /**
     * Resource id of the image shared by the direct path of shareCurrentImage; the
     * permission-result path resolves its image by name and leaves this field unchanged.
     */
    public int selectedImageResId;

    /**
     * Its current item decides which image is saved or shared; the layout's view_pager must be
     * this type or the cast in onCreate throws ClassCastException.
     */
    public ExtendedViewPager viewPager;
    /**
     * Page order: index n is page n and getCount returns the length, 10, so pages run 0 to 9; for
     * example page 0 shows deco_frame_51 and page 9 shows deco_frame_52.
     */
    public int[] imageResIds = {
            R.drawable.deco_frame_51,
            R.drawable.deco_frame_53,
            R.drawable.deco_frame_54,
            R.drawable.deco_frame_55,
            R.drawable.deco_frame_56,
            R.drawable.deco_frame_57,
            R.drawable.deco_frame_58,
            R.drawable.deco_frame_59,
            R.drawable.deco_frame_60,
            R.drawable.deco_frame_52};
    /**
     * Ad unit view inflated by the latest populateAdView call.
     */
    public LinearLayout adView;
    /**
     * Absolute path of the newest JPEG from saveBitmap, also passed to the media scan; it is
     * assigned before the write, so a failed write still leaves the new path here.
     */
    public static String savedImagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before any findViewById, since every view looked up below belongs to this
        // layout.
        setContentView(R.layout.image_pager);
        findViewById(R.id.back).setOnClickListener(new FreeBackListener(this));

        final ImagePagerAdapter adapter = new ImagePagerAdapter();
        viewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
        // The listener keeps currentPage in step with swipes.
        viewPager.setOnPageChangeListener(new PageSelectionListener());
        viewPager.setAdapter(new ImagePagerAdapter());
        adapter.notifyDataSetChanged();

        findViewById(R.id.ivSave).setOnClickListener(new SaveClickListener());

        findViewById(R.id.iv_icon_share).setOnClickListener(new ShareClickListener());

        this.adContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
        // The ad is only requested with a connected or connecting network; otherwise its container
        // is hidden and bannerAd stays null.
        if (isNetworkAvailable()) {
            // The ad placement id comes from a string resource, so changing placements needs no
            // code change.
            this.bannerAd = new NativeBannerAd(this, getString(R.string.facebook_native_banner_ad));
            this.bannerAd.setAdListener(new FreeAdListener(this));
            // Loading runs asynchronously; the load result is reported to FreeAdListener rather
            // than returned here.
            this.bannerAd.loadAd();
        } else {
            this.adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the save button: decodes the visible page's drawable, writes it with saveBitmap, and
     * only on success opens MyCreation.
     */
    class SaveClickListener implements View.OnClickListener {

        public void onClick(View view) {
            // Uses the pager's position, as the share does.
            int currentItem = viewPager.getCurrentItem();
            // The pager never reports a position at or past getCount, so this index stays within 0
            // to 9.
            int imageResId = imageResIds[currentItem];
            Bitmap bitmapToSave = BitmapFactory.decodeResource(getResources(), imageResId);
            // MyCreation opens only when the file was written.
            if (!saveBitmap(bitmapToSave)) {
                Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(FreeActivity.this, MyCreation.class));
        }

    }

    /**
     * The share button runs the same shareCurrentImage flow as the Share entry of the long-press
     * menu.
     */
    class ShareClickListener implements View.OnClickListener {
        public void onClick(View view) {
            shareCurrentImage();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back behaves only as BackPressHandler decides.
        BackPressHandler.handleBackPress(this);
    }

    /**
     * Writes the bitmap as a JPEG to external storage under ApiConfig.folderName with a timestamp
     * name, and records that path in savedImagePath. mkdirs does nothing if the folder exists, and
     * its result is ignored. Returns whether the file was written.
     */
    public final boolean saveBitmap(Bitmap bitmap) {
        // The target folder is ApiConfig.folderName directly under the external storage root.
        String path = Environment.getExternalStorageDirectory().toString() + "/" + ApiConfig.folderName;
        File folder = new File(path);
        folder.mkdirs();

        // The name is an 8-digit date, an underscore and a 6-digit 24-hour time, so two saves
        // within the same second get the same name and the second write replaces the first file's
        // content.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = timeStamp + ".jpg";

        File file = new File(folder, fileName);
        file.renameTo(file);
        // Built only for the debug log below; the returned result and the scan use savedImagePath
        // instead.
        String cacheUri = "file://" + Environment.getExternalStorageDirectory().toString() + "/" + ApiConfig.folderName + "/" + fileName;
        savedImagePath = Environment.getExternalStorageDirectory().toString() + "/" + ApiConfig.folderName + "/" + fileName;
        Log.d("cache uri=", cacheUri);

        // try-with-resources closes the stream whether compress succeeds or throws.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // 100 is the top of the 0 to 100 JPEG quality range. Any exception is printed and
            // the caller gets false; only a written file is scanned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Scanning adds the new file to the media database so gallery apps can list it; scan
        // completion is reported to FreeScanListener.
        MediaScannerConnection.scanFile(this, new String[]{savedImagePath}, null, new FreeScanListener(this));
        return true;
    }

    /**
     * Fills adContainer with a newly inflated native banner unit from the given ad's text fields
     * and registers it for clicks.
     */
    public final void populateAdView(NativeBannerAd nativeBannerAd) {
        // Releases the ad's earlier view binding so registerViewForInteraction below can bind it
        // to the new views.
        nativeBannerAd.unregisterView();

        // attachToRoot is false so the unit gets the container's layout params, then it is added
        // explicitly on the next line.
        this.adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_unit, this.adContainer, false);
        this.adContainer.addView(this.adView);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = this.adView.findViewById(R.id.ad_choices_container);
        // The ad options control is put at index 0 of its slot after clearing any earlier control.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, this.adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = this.adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = this.adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = this.adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = this.adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = this.adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space so the row layout does not shift
        // when there is no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon view shows the ad icon; only the title and the call-to-action button react to
        // clicks.
        nativeBannerAd.registerViewForInteraction(
                this.adView, nativeAdIconView, clickableViews);
    }

    /**
     * Static nested class, so it holds no reference to the activity and can only write the static
     * currentPage.
     */
    private static class PageSelectionListener extends ViewPager.SimpleOnPageChangeListener {
        public void onPageSelected(int i) {
            Log.i("position", "page selected " + i);
            currentPage = i;
        }
    }

    /**
     * With the write permission it inserts the visible page's bitmap into MediaStore and sends its
     * URI; without it, it saves the drawable's name and asks for the permission, leaving the send
     * to onRequestPermissionsResult.
     */
    public final void shareCurrentImage() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // The entry name is stored instead of the id and resolved back with getIdentifier
            // later; for example page 0 stores "deco_frame_51".
            selectedDrawableName = getResources().getResourceEntryName(imageResIds[viewPager.getCurrentItem()]);
            // Request code 1 must match the check in onRequestPermissionsResult or the share never
            // completes.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
            return;
        }
        // This direct path attaches only the image stream, while the permission-result path also
        // adds a text extra.
        Intent share = MessageBuilder.newIntent("android.intent.action.SEND", "image/*");
        try {
            selectedImageResId = imageResIds[viewPager.getCurrentItem()];
            Bitmap selectedBitmap = BitmapFactory.decodeResource(getResources(), selectedImageResId);
            // A NullPointerException anywhere in this block means the image was not stored, and
            // nothing is shared.
            shareUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), selectedBitmap, null, null));
        } catch (NullPointerException unused) {
            Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
            return;
        }
        share.putExtra("android.intent.extra.STREAM", shareUri);
        startActivity(share);
    }

    /**
     * Builds each page on demand as a zoomable image view over one entry of imageResIds.
     */
    class ImagePagerAdapter extends PagerAdapter {

        /**
         * The object is the view returned by instantiateItem, so removing it from the container
         * frees the page.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public int getCount() {
            return imageResIds.length;
        }

        /**
         * Pages are keyed by the view itself, matching what instantiateItem returns.
         */
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            TouchImageView imageView = new TouchImageView(container.getContext());
            imageView.setClickable(true);
            imageView.setImageResource(imageResIds[position]);
            // The tag keeps the page's resource id on its view.
            imageView.setTag(imageResIds[position]);
            // Long-pressing the page opens the menu built in onCreateContextMenu.
            registerForContextMenu(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }
    }

    /**
     * Items are matched by title text, not by the ids given in onCreateContextMenu; both checks
     * run for each click and true is always returned to mark the click handled.
     */
    @SuppressLint("WrongConstant")
    public boolean onContextItemSelected(MenuItem menuItem) {
        super.onContextItemSelected(menuItem);
        if (MessageBuilder.matchesString(this, R.string.share, menuItem.getTitle())) {
            shareCurrentImage();
        }
        if (MessageBuilder.matchesString(this, R.string.download, menuItem.getTitle())) {
            // Unlike the save button, this saves the visible page and reports the result with a
            // toast without opening MyCreation.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageResIds[viewPager.getCurrentItem()]);
            Toast.makeText(getApplicationContext(), saveBitmap(bitmap) ? "Saved Successfully" : "Save failed", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        // Share gets id 1 and order 0, Download id 3 and order 2, so Share is listed first.
        contextMenu.add(0, 1, 0, getString(R.string.share));
        contextMenu.add(0, 3, 2, getString(R.string.download));
    }

    /**
     * Finishes a share deferred by shareCurrentImage once the storage permission is granted.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // An empty result array (a cancelled request) or a denial ends here with nothing
            // shared and no message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = MessageBuilder.newIntent("android.intent.action.SEND", "image/*");
                // The text extra is the fixed message with this app's package name appended.
                intent.putExtra("android.intent.extra.TEXT", MessageBuilder.newBuilder("SAVE, SHARE AND CREATE RANGOLI DESIGNS :\nhttps://play.google.com/store/apps/details?id=").append(getApplicationContext().getPackageName()).toString());
                try {
                    // This path looks the image up by selectedDrawableName.
                    Bitmap selectedBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(selectedDrawableName, "drawable", getPackageName()));
                    shareUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), selectedBitmap, null, null));
                } catch (NullPointerException unused) {
                    Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("android.intent.extra.STREAM", shareUri);
                startActivity(intent);
            }
        }
    }

    /**
     * Destroys the ad before super.onDestroy; bannerAd is null when the activity started offline.
     */
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
    }

    public boolean isNetworkAvailable() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null and so false; a network still connecting counts as
        // available.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
