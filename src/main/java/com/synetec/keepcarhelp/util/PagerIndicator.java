/*
 * Draws a row of page dots and a filled dot that slides over them as pages scroll. move records
 * the dot count and the sliding dot's x offset, then redraws. onDraw sets the radius to 3dp and
 * spaces dot centres 4 radii apart. Each dot is a black outline with a light grey fill, and the
 * sliding dot is drawn last so it sits on top.
 */
package com.synetec.keepcarhelp.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.synetec.keepcarhelp_storeclerk.R;

public class PagerIndicator extends View {
	private float radius = 6;
	private float offset;
	private int num;

	private Paint mPaint1, mPaint2, mPaint3;

	public PagerIndicator(Context context, AttributeSet set) {
		super(context, set);
		initPaint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		radius = LayoutParamentUtils.dip2px(getContext(), 3);
		// For example, with num 3 the centres land at width/2 − 3r, width/2 + r and width/2 + 5r.
		int cx = (int) (getWidth() / 2 - (num - 1) * 1.5 * radius);
		int cy = (int) (getHeight() - radius * 3);
		for (int i = 0; i < num; i++) {
			canvas.drawCircle(cx + i * 4 * radius, cy, radius, mPaint1);
			// The fill is 1dp smaller than the outline so the stroke stays visible around it.
			canvas.drawCircle(
					cx + i * 4 * radius,
					cy,
					radius
							- LayoutParamentUtils.dip2px(getContext(), 1),
					mPaint2);
		}
		canvas.drawCircle( cx + offset,
				cy,
				radius
						- LayoutParamentUtils.dip2px(getContext(), 0.5f),
				mPaint3);
	}
	
	// 可滑动的原点
	public void move(int position, float percent, int num) {
		this.num = num;
		// position % num keeps the index within the dots, and percent adds a fraction of one step.
		// With position 1, percent 0.5 and r 6, the offset is 24 + 12 = 36.
		offset = position % num * 4
				* radius + 4 * percent * radius;
		// This clamps the dot to the last centre. With num 3 and r 6, any offset above 48 becomes
		// 48.
		if (offset > (num - 1) * 4 * radius)
			offset = (num - 1) * 4 * radius;
		invalidate();
	}

	private void initPaint() {
		mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint1.setColor(Color.parseColor("#000000"));
		mPaint1.setStyle(Paint.Style.STROKE); 
		mPaint1.setStrokeWidth(2); 

		mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint2.setColor(Color.parseColor("#E6E6E6"));

		mPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint3.setColor(getResources().getColor(R.color.color_main));
	}
}
