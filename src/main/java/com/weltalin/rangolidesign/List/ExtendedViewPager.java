/*
 * Lets a pager hand horizontal drags to zoomable images first: before changing pages, it asks
 * whether the touched view, or a child under the touch point, can scroll that way itself.
 */
package com.weltalin.rangolidesign.List;

import androidx.viewpager.widget.ViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.weltalin.rangolidesign.view.TouchImageView;

public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Override the Viewpager's own scroll check to tell whether
     * our children can scroll themselves
     */
    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // A TouchImageView decides alone through canScrollImage, and its answer is returned even
        // when checkV is false.
        if (v instanceof TouchImageView) {
            return ((TouchImageView) v).canScrollImage(-dx);
        } else if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            // Count backwards - let topmost views consume scroll distance first.
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                // The point is offset by the group's scroll and moved into the child's
                // coordinates; with x 50, scrollX 10 and child left 40, the child is checked at x
                // 20.
                if (x + scrollX >= child.getLeft()
                        && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop()
                        && y + scrollY < child.getBottom()
                        && canScroll(child, true, dx, x + scrollX
                        - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }

        // The view's own horizontal scroll counts only when checkV is true.
        return checkV && v.canScrollHorizontally(-dx);
    }

}
