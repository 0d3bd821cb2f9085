/*
 * Shows a drop-down list popup through one lazily created shared instance. showPupV inflates the
 * list layout into a focusable window half the screen wide. It fills the list with the given
 * strings and anchors the window below v. Tapping an item passes its index to the callback and
 * then closes the window. The context is cast to Activity, so it must be one.
 */
package com.synetec.keepcarhelp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp_professiona.workbench_modle.adapter.PopupLvNullAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class PopupMoreWindowUtils {

	public static PopupMoreWindowUtils popupMoreWindowUtils;

	/**
	 * The instance is created on the first call and the same one is returned after that, without
	 * synchronization.
	 */
	public static PopupMoreWindowUtils getInstence() {
		if (popupMoreWindowUtils == null) {
			popupMoreWindowUtils = new PopupMoreWindowUtils();
		}
		return popupMoreWindowUtils;
	}

	public void showPupV(final Context context, View v, final List<String> listLv,
			final PopupSelectPositionResult popupSelectPositionResult) {
		
		View popView = LayoutInflater.from(context).inflate(R.layout.ppw_list_profess, null);
		final PopupWindow popupWindow = new PopupWindow(popView, CommonUtil.getScreenWidth(context) / 2, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		ListView popupLv = (ListView) popView.findViewById(R.id.popupLv);
		PopupLvNullAdapter popupLvAdapter = new PopupLvNullAdapter(context, listLv);
		popupLv.setAdapter(popupLvAdapter);

		popupWindow.setTouchable(true);
		// A background drawable together with outside-touchable lets a tap outside the list close
		// the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		// Showing is skipped while the activity is finishing, since a window cannot be attached to
		// a finishing activity.
		if (popupWindow != null && !popupWindow.isShowing() && !((Activity)context).isFinishing()) {
			popupWindow.showAsDropDown(v);
		}

		popupLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(popupSelectPositionResult!=null) {
					// The callback is optional, and position is the index into listLv.
					popupSelectPositionResult.sucess(position);
				}
				// The same finishing check guards the dismiss.
				if (popupWindow != null && popupWindow.isShowing()&& !((Activity)context).isFinishing()) {
					popupWindow.dismiss();
				}
			}
		});
	}
}
