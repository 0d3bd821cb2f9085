/*
 * Sets a drawable as a TextView's top compound drawable.
 */
package com.synetec.keepcarhelp.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class TextViewUtils {

	/** Puts the drawable above the text (tab icons), at its own size. */
	public static void setTextDrawable(Context context, int drawableId, TextView textView) {
		if (context == null || textView == null) {
			return;
		}
		Drawable drawable = context.getResources().getDrawable(drawableId);
		// Left, right and bottom are passed as null, so drawables set there before are removed.
		textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
	}
}
