/*
 * Builds one SpannableString of the number text followed by an optional unit word, then styles the
 * two parts separately. The number span [0, number length) gets a colour and a relative size; the
 * unit span after it gets grey and an optional shrink. Unit, colour and size are chosen by fixed
 * integer codes, and codes outside them fall back to defaults instead of failing.
 */
package com.synetec.keepcarhelp.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

/**
 * Number-and-unit labels for the statistics screens: the number in front is coloured and enlarged,
 * the unit after it is grey ("FrontRedLastHui").
 */
public class SpannableStringUtils {

	private static SpannableStringUtils instance;

	/** 单位: 1 元, 2 万元, 3 个, 4 件, 5 台, 6 家, 7 人, 8 辆, 9 单; other values add no unit. */
	private static final String[] UNITS = {"", "元", "万元", "个", "件", "台", "家", "人", "辆", "单"};

	public static synchronized SpannableStringUtils getInstence() {
		if (instance == null) {
			instance = new SpannableStringUtils();
		}
		return instance;
	}

	/**
	 * Sets "number + unit" on the TextView. Empty text is shown as "0".
	 *
	 * @param unitType  the unit, see UNITS
	 * @param colorType colour of the number: 1 red, 2 orange, 3 blue, 4 dark grey (black-like)
	 * @param sizeType  size of the number relative to the view's text size: 1 is 1.6x, 2 is 1.3x,
	 *                  anything else 1x
	 * @param unitSize  size of the unit: 1 is 0.8x, anything else 1x
	 */
	public void setTextFrontRedLastHui(Context context, String text, TextView textView,
									   int unitType, int colorType, int sizeType, int unitSize) {
		if (textView == null) {
			return;
		}
		// Only empty or blank text becomes "0". Other text is trimmed but not checked to be a
		// number, e.g. "12.5" with unitType 1 shows "12.5元".
		String number = StringUtil.isEmpty(text) ? "0" : text.trim();
		// Index 0 of UNITS is "", so unitType 0, a negative value, or 10 and above all give no
		// unit. unitType 2 gives "万元".
		String unit = unitType >= 0 && unitType < UNITS.length ? UNITS[unitType] : "";
		SpannableString span = new SpannableString(number + unit);
		// The split point is the number's length. For "12" + "元", [0,2) is the number and [2,3)
		// the unit.
		int end = number.length();
		span.setSpan(new ForegroundColorSpan(frontColor(colorType)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		float frontScale = sizeType == 1 ? 1.6f : (sizeType == 2 ? 1.3f : 1f);
		span.setSpan(new RelativeSizeSpan(frontScale), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// With no unit there is nothing after the number, so the grey spans are skipped rather
		// than set on an empty range.
		if (unit.length() > 0) {
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), end, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new RelativeSizeSpan(unitSize == 1 ? 0.8f : 1f), end, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(span);
	}

	private int frontColor(int colorType) {
		// Code 1 and any unknown code share the red default.
		switch (colorType) {
			case 2:
				return Color.parseColor("#FF8A00");
			case 3:
				return Color.parseColor("#1E90FF");
			case 4:
				return Color.parseColor("#333333");
			case 1:
			default:
				return Color.parseColor("#F23030");
		}
	}
}
