/*
 * Opens the exit-app link for a tapped list row: the row position indexes
 * BackActivity.exitAppLinks, and the link is parsed as a URI and sent with ACTION_VIEW.
 */
package app.listener2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.weltalin.rangolidesign.Activity.BackActivity;

public class ItemClickListener implements AdapterView.OnItemClickListener {
    public final BackActivity activity;

    public ItemClickListener(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position maps straight into exitAppLinks, so the list rows must match that list in order
        // and size.
        Uri uri = Uri.parse(BackActivity.exitAppLinks.get(position));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();
        }
    }
}
