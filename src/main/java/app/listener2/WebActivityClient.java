package app.listener2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.weltalin.rangolidesign.Activity.WebActivity;

public class WebActivityClient extends WebViewClient {
    public final WebActivity activity;

    public WebActivityClient(WebActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the WebView's error description as a short toast.
     */
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // URLs other than http: and https: go to the system via ACTION_VIEW; when no app takes
        // them, a toast says so. Returning true keeps the WebView from loading them itself.
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            try {
                activity.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "No app can open this link", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }
}
