/*
 * Adds no behaviour of its own. Each constructor passes its arguments straight to CircleImageView,
 * so this class can stand in layouts and code wherever the round picture is wanted under this
 * name.
 */
package com.synetec.keepcarhelp.util;

import android.content.Context;
import android.util.AttributeSet;

import com.synetec.keepcarhelp.view.CircleImageView;

/**
 * Round head picture: the image is drawn inside the largest circle that fits the view (as CircleImageView).
 */
public class RoundImageView extends CircleImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
