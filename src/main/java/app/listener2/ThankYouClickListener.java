/*
 * Click handler on the thank-you screen that closes the app via finishAffinity, ending this
 * activity and those below it sharing its affinity.
 */
package app.listener2;

import android.annotation.SuppressLint;
import android.view.View;

import com.weltalin.rangolidesign.Activity.ThankYouActivity;

public class ThankYouClickListener implements View.OnClickListener {
    public final ThankYouActivity activity;

    public ThankYouClickListener(ThankYouActivity activity) {
        this.activity = activity;
    }

    /**
     * NewApi is suppressed because finishAffinity needs API level 16 or higher.
     */
    @SuppressLint({"NewApi"})
    @Override
    public void onClick(View v) {
        this.activity.finishAffinity();
    }
}
