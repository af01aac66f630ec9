/*
 * Shows a transparent confirmation dialog over the preview and gives its Delete and Dismiss texts
 * their listeners. Both receive this object, so the delete path can reach the preview dialog
 * through dialog and the tapped position through imageClickListener.
 */
package app.gallery;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.weltalin.rangolidesign.R;

public class OptionsClickListener implements View.OnClickListener {
    public final ImageClickListener imageClickListener;
    public final Dialog dialog;

    public OptionsClickListener(ImageClickListener imageClickListener, Dialog dialog) {
        this.imageClickListener = imageClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // This local dialog shadows the field; the field remains the preview dialog that the
        // delete path later closes.
        Dialog dialog = new Dialog(WallpaperAdapter.getActivity(this.imageClickListener.adapter), android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.banner);
        // A transparent window background means only the banner layout's own content is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        ((TextView) dialog.findViewById(R.id.btnDelete)).setOnClickListener(new DeleteClickListener(this, dialog));
        ((TextView) dialog.findViewById(R.id.btnDismiss)).setOnClickListener(new DismissClickListener(this, dialog));
        dialog.show();
    }
}
