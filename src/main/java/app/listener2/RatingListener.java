/*
 * Handles a smiley rating. A rating of 4 or 5 opens the app's store page through a market URI.
 * Every other value shows a short thank-you toast. The reselected flag is not read.
 */
package app.listener2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.hsalf.smilerating.SmileRating;
import com.weltalin.rangolidesign.Activity.BackActivity;

public class RatingListener implements SmileRating.OnRatingSelectedListener {
    public final BackActivity activity;

    public RatingListener(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingSelected(int rating, boolean reselected) {
        BackActivity target;
        int duration;
        String msg;
        switch (rating) {
            case 4:
            case 5:
                Uri uri = Uri.parse("market://details?id=" + this.activity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    this.activity.startActivity(intent);
                    // Returning here skips the toast below, so a successful store launch shows no
                    // message.
                    return;
                } catch (ActivityNotFoundException e) {
                    // With no app to open the market URI, this path breaks out with a long error
                    // toast instead of the thank-you text.
                    target = this.activity;
                    msg = "You don't have Google Play installed";
                    duration = Toast.LENGTH_LONG;
                    break;
                }
            default:
                target = this.activity;
                msg = "Thank you for given Review";
                duration = Toast.LENGTH_SHORT;
                break;
        }
        // Both paths set target, msg and duration before reaching this single toast call.
        Toast.makeText(target, msg, duration).show();
    }
}
