/*
 * Same crop area as ClipImageLayout, taking its picture address from a different screen's static
 * field.
 */
package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.synetec.keepcarhelp.basis_modle.activity.ImageDispose02Activity;

/**
 * Crop area of CaiJian02Activity: crops the picture chosen on ImageDispose02Activity (its static
 * imageUrl, a web address or a file path).
 */
public class ClipImageLayout02 extends ClipImageLayout {

    public ClipImageLayout02(Context context) {
        super(context);
    }

    public ClipImageLayout02(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipImageLayout02(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getImageUrl() {
        // Read while the parent constructor runs, so the static field must be set before this view
        // is inflated.
        return ImageDispose02Activity.imageUrl;
    }
}
