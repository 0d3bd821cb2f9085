/*
 * Side index bar that starts with no labels and shows only the list the screen passes to setA_Z;
 * drawing and touch handling come from SideBar.
 */
package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * Index bar for the car-model list. Its labels are set by the screen (setA_Z): first letters at
 * the brand level, whole group names deeper down. Touching or sliding reports the label under the
 * finger.
 */
public class CarTypeSideBar extends SideBar {

    public CarTypeSideBar(Context context) {
        this(context, null);
    }

    public CarTypeSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarTypeSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Empties whatever SideBar put into labels, so nothing shows until setA_Z is called.
        labels.clear();
    }

    /** Replaces the labels shown, top to bottom. */
    public void setA_Z(List<String> a_z) {
        labels.clear();
        // A null list leaves the bar empty; choose goes back to -1 with every new list.
        if (a_z != null) {
            labels.addAll(a_z);
        }
        choose = -1;
        invalidate();
    }
}
