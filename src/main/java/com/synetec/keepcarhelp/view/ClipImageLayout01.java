/*
 * Same crop area as ClipImageLayout, taking its picture address from a different screen's static
 * field.
 */
package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.synetec.keepcarhelp.common.activity.ImageDispose01Activity;

/**
 * Crop area of CaiJian01Activity: crops the local picture chosen on ImageDispose01Activity
 * (its static imageUrl, a file path).
 */
public class ClipImageLayout01 extends ClipImageLayout {

    public ClipImageLayout01(Context context) {
        super(context);
    }

    public ClipImageLayout01(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipImageLayout01(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getImageUrl() {
        // Read while the parent constructor runs, so the static field must be set before this view
        // is inflated.
        return ImageDispose01Activity.imageUrl;
    }
}
