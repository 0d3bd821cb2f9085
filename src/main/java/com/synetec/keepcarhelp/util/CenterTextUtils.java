/*
 * Lazily created singleton that shows a string in a TextView with bold styling applied across the
 * whole text through a span.
 */
package com.synetec.keepcarhelp.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.TextView;

public class CenterTextUtils {

	public static CenterTextUtils centerTextUtils=null;
	
	public  static  CenterTextUtils getInstence(){
		if (centerTextUtils==null) {
			centerTextUtils = new CenterTextUtils();
		}
		
		
		return centerTextUtils;
	}
	
	/**
	 *  将整段文字设为粗体显示
	 * @param context
	 * @param text
	 * @param textView
	 */
	public  void setCenterTextBOLD(Context context,String text,TextView textView){
		StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
		SpannableString spannableString = new SpannableString(text);
		// The span covers index 0 to text.length(); the exclusive-exclusive flag means text
		// inserted later at either edge is not bolded.
		spannableString.setSpan(styleSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannableString);
	}
	
}
