/*
 * Click handler that sends a tap on its view to the held Mix_Rangoli's onBackPressed, just as the
 * back key would.
 */
package app.listener;

import android.view.View;

import com.weltalin.rangolidesign.List.Mix_Rangoli;

public class MixBackListener implements View.OnClickListener {
    public final Mix_Rangoli rangoli;

    public MixBackListener(Mix_Rangoli rangoli) {
        this.rangoli = rangoli;
    }

    @Override
    public void onClick(View view) {
        rangoli.onBackPressed();
    }
}
