/*
 * Draws a count badge by painting a circle before TextView draws its text on top. Measuring is
 * made square so the circle fills the view, and setBackgroundColor is redirected to the circle's
 * paint.
 */
package com.synetec.keepcarhelp.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A round badge: the text (a count) is drawn centred on a filled circle of the colour given with
 * setBackgroundColor (red by default), in white unless a text colour is set in the layout.
 */
public class MyTextViewUtils extends TextView {

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyTextViewUtils(Context context) {
		this(context, null);
	}

	public MyTextViewUtils(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyTextViewUtils(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		circlePaint.setStyle(Paint.Style.FILL);
		circlePaint.setColor(Color.RED);
		setGravity(Gravity.CENTER);
		// The text is made white only when the layout tag has no android:textColor. A colour that
		// comes only from a style is not seen by this check, so it is overridden.
		if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor") == null) {
			setTextColor(Color.WHITE);
		}
	}

	/** The circle's colour; the view keeps no rectangular background. */
	@Override
	public void setBackgroundColor(int color) {
		circlePaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// keep it square so the circle fits
		int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the shorter side, so the circle stays inside the view even if layout
		// makes it non-square.
		float r = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, circlePaint);
		// The text is drawn after the circle, so it appears on top.
		super.onDraw(canvas);
	}
}
