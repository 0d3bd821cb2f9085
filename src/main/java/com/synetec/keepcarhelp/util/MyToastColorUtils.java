/*
 * Shows a short, centred toast whose view is inflated from my_toast_utils_color, with the given
 * text placed in its textViewInfo field.
 */
package com.synetec.keepcarhelp.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.keepcarhelp_storeclerk.R;

public class MyToastColorUtils {
    public static void showBlueBgUtils(Context context, String strToast){
        // 创建toast视图
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.my_toast_utils_color, null);

        // 创建Toast
        Toast toast = new Toast(context);
        // 设置toast要显示的view
        toast.setView(toastRoot);
        // 设置toast位置
        toast.setGravity(Gravity.CENTER, 0,0);
        // The custom view replaces the default toast text, so the message has to be set on this
        // TextView; without textViewInfo in the layout, findViewById returns null and setText
        // fails.
        TextView tv=(TextView) toastRoot.findViewById(R.id.textViewInfo);
        tv.setText(strToast);
        // 设置toast显示的时间(LENGTH_LONG#3.5s  or LENGTH_SHORT#2s)
        toast.setDuration(Toast.LENGTH_SHORT);

        toast.show();
    }


}
