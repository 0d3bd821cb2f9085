/*
 * Lazily created singleton that marks one of four tabs as selected. The chosen label gets
 * color_juse, the other three get color_huise, and only the chosen indicator view is shown.
 * Callers pass the four labels and the four indicators in matching order, with the selection
 * numbered from 1.
 */
package com.synetec.keepcarhelp.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.synetec.keepcarhelp_storeclerk.R;

public class ClickTtColorUtils {
	public static ClickTtColorUtils clickTtColorUtils=null;
	
	public static ClickTtColorUtils getInstance(){
		if (clickTtColorUtils==null) {
			clickTtColorUtils = new ClickTtColorUtils();
		}
		return clickTtColorUtils;
		
	}
	/**
	 * 按位置高亮对应的文字颜色，并只显示其下方的指示条
	 * @param context
	 * @param wichView 选中的位置（1~4）
	 */
	public void setselectColor(Context context, int wichView, TextView tv_1, TextView tv_2, TextView tv_3, TextView tv_4,
																View v_1, View v_2, View v_3,View v_4){
	
		// Values outside 1 to 4 fall through to default and leave every color and visibility
		// unchanged; e.g. 0 does nothing.
		switch (wichView) {
		case 1:
			// Each branch sets all four labels and all four indicators, so the result does not
			// depend on the previous selection.
			tv_1.setTextColor(context.getResources().getColor(R.color.color_juse));
			tv_2.setTextColor(context.getResources().getColor(R.color.color_huise));
			tv_3.setTextColor(context.getResources().getColor(R.color.color_huise));
			tv_4.setTextColor(context.getResources().getColor(R.color.color_huise));
			
			v_1.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the space of the hidden indicators, so the tab row
			// does not shift when the selection moves.
			v_2.setVisibility(View.INVISIBLE);
			v_3.setVisibility(View.INVISIBLE);
			v_4.setVisibility(View.INVISIBLE);
			break;
		case 2:
			tv_1.setTextColor(context.getResources().getColor(R.color.color_huise));
			tv_2.setTextColor(context.getResources().getColor(R.color.color_juse));
			tv_3.setTextColor(context.getResources().getColor(R.color.color_huise));
			tv_4.setTextColor(context.getResources().getColor(R.color.color_huise));
			
			
			v_1.setVisibility(View.INVISIBLE);
			v_2.setVisibility(View.VISIBLE);
			v_3.setVisibility(View.INVISIBLE);
			v_4.setVisibility(View.INVISIBLE);
			break;
		case 3:
			tv_1.setTextColor(context.getResources().getColor(R.color.color_huise));
			tv_2.setTextColor(context.getResources().getColor(R.color.color_huise));
			tv_3.setTextColor(context.getResources().getColor(R.color.color_juse));
			tv_4.setTextColor(context.getResources().getColor(R.color.color_huise));
			
			
			v_1.setVisibility(View.INVISIBLE);
			v_2.setVisibility(View.INVISIBLE);
			v_3.setVisibility(View.VISIBLE);
			v_4.setVisibility(View.INVISIBLE);
			break;
		case 4:
			tv_1.setTextColor(context.getResources().getColor(R.color.color_huise));
			tv_2.setTextColor(context.getResources().getColor(R.color.color_huise));
			tv_3.setTextColor(context.getResources().getColor(R.color.color_huise));
			tv_4.setTextColor(context.getResources().getColor(R.color.color_juse));
			
			
			v_1.setVisibility(View.INVISIBLE);
			v_2.setVisibility(View.INVISIBLE);
			v_3.setVisibility(View.INVISIBLE);
			v_4.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	
}
