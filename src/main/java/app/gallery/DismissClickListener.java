/*
 * Closes only the confirmation dialog it was given and leaves the preview open; the options
 * listener argument is not kept.
 */
package app.gallery;

import android.app.Dialog;
import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(OptionsClickListener optionsClickListener, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
