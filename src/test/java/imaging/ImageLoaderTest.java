/*
 * Checks ImageLoader with real PNG files in the cache folder and bare ImageViews. A request built
 * with with(), load(), fit(), centerCrop() and placeholderResId is handed to into(). The tests
 * then wait on the main looper until the view's drawable changes.
 */
package imaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.weltalin.rangolidesign.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Solid red, so the colour of the centre pixel shows that the decoded file reached the view.
     */
    private File png(String name, int width, int height) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Bitmap shown(ImageView view, Drawable before) throws InterruptedException {
        // Polls up to 200 times, 10 ms apart (about 2 s), running the main looper each time, until
        // the view drops the drawable it had before.
        for (int i = 0; i < 200 && view.getDrawable() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void showsThePlaceholderThenTheFileCroppedToTheView() throws Exception {
        ImageView view = new ImageView(context);
        view.layout(0, 0, 50, 40);
        ImageRequest request = ImageLoader.with(context).load(png("wide.png", 200, 100).getPath());
        // fit() and centerCrop() change the request itself, since their results are dropped here.
        request.fit();
        request.placeholderResId = R.drawable.image_placeholder;
        request.centerCrop();
        request.into(view);
        Drawable placeholder = view.getDrawable();
        // The placeholder is in the view at once, before the file has been decoded.
        assertEquals(96, placeholder.getIntrinsicWidth());

        Bitmap bitmap = shown(view, placeholder);
        // Center-crop into 50 by 40: 200 by 100 scales by the larger ratio, 0.4, to 80 by 40, and
        // the sides are cut to 50 wide.
        assertEquals(50, bitmap.getWidth());
        assertEquals(40, bitmap.getHeight());
        assertEquals(Color.RED, bitmap.getPixel(25, 20));

        // Fitted without the crop, the whole image stays inside the view.
        ImageView other = new ImageView(context);
        other.layout(0, 0, 50, 40);
        ImageLoader.with(context).load(png("wide.png", 200, 100).getPath()).fit().into(other);
        // Read right after into(), with no wait. Fit alone scales by the smaller ratio, 0.25, so
        // 200 by 100 becomes 50 by 25.
        assertEquals(50, ((BitmapDrawable) other.getDrawable()).getBitmap().getWidth());
        assertEquals(25, ((BitmapDrawable) other.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void aViewShowsItsLatestRequestOnly() throws Exception {
        ImageView view = new ImageView(context);
        ImageLoader.with(context).load(png("first.png", 30, 10).getPath()).into(view);
        ImageLoader.with(context).load(png("second.png", 10, 30).getPath()).into(view);
        Bitmap bitmap = shown(view, null);
        // Waits past the first result too, so a late first image would have replaced the second by
        // now.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        assertEquals(30, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
        // The first drawable shown was already the second file, 10 wide; the 30 by 10 image never
        // appeared.
        assertEquals(10, bitmap.getWidth());
    }
}
