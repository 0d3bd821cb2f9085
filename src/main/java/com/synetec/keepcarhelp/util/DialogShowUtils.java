/*
 * Lazily created singleton that shows a given view in a title-less, transparent-themed dialog and
 * then widens the dialog to 90% of the screen width. The returned dialog is already showing.
 */
package com.synetec.keepcarhelp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.synetec.keepcarhelp_storeclerk.R;

public class DialogShowUtils {
	public  static DialogShowUtils dialogShowUtils = null;
	Activity activity = null;
	public  static DialogShowUtils getInstence() {
		
		if (dialogShowUtils == null) {
			dialogShowUtils = new DialogShowUtils();
		}
		
		return dialogShowUtils;
	}
	/**
	 * 一个默认的dialog 长度为 窗体宽度的90%
	 * @param context
	 * @param id_contentView
	 */
	public Dialog showDialog(Context context,View id_contentView){
		
		if(context instanceof Activity){
			
			// The Activity is kept in a field and used below for the window manager; when context
			// is not an Activity, the one stored by an earlier call is used.
			activity = (Activity) context;
		}
		
		
		Dialog dialogHandle = new Dialog(context, R.style.Theme_Transparent);
		dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialogHandle.setContentView(id_contentView);
		dialogHandle.show();

		// 设置dialog的宽度

		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes(); // 获取对话框当前的参数值
		// E.g. a 1080 px wide display gives 972 px; the height keeps its current value.
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialogHandle.getWindow().setAttributes(p); // 设置生效
		
		return dialogHandle;
	}

}
