// Stand-in for the SmileRating view library (not served here): a row of five levels, 1 to 5; a
// tap on one reports it to the listener. See README "Stand-ins".
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Draws plain numbered cells instead of the library's smiley faces, and reads none of its custom
 * XML attributes.
 */
public class SmileRating extends LinearLayout {

    /** Told the level picked, and whether it was the level already picked. */
    public interface OnRatingSelectedListener {
        void onRatingSelected(int level, boolean reselected);
    }

    private OnRatingSelectedListener listener;
    private int selectedLevel;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int level = 1; level <= 5; level++) {
            TextView button = new TextView(context);
            button.setText(String.valueOf(level));
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 24, 0, 24);
            // Picked levels show amber, the others grey.
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(0xFFFFC107));
            background.addState(new int[0], new ColorDrawable(0xFFE0E0E0));
            button.setBackground(background);
            final int picked = level;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedLevel(picked);
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnRatingSelectedListener(OnRatingSelectedListener listener) {
        this.listener = listener;
    }

    private void setSelectedLevel(int level) {
        boolean reselected = level == selectedLevel;
        selectedLevel = level;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i < level);
        }
        if (listener != null) {
            listener.onRatingSelected(level, reselected);
        }
    }
}
