/*
 * Shows a small popup list of extra actions just above an anchor view and reports the tapped row's
 * position to a PopupSelectPositionResult. One shared instance is created on first use, but each
 * call builds its own layout, adapter and PopupWindow.
 */
package com.synetec.keepcarhelp.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.workbench_modle.adapter.ProductMoreFunctionAdapt;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 功能描述：产品更多功能的弹出框
 */
public class MorePopuWindowUtils {
    /**
     * 单例模式
     */
    public static MorePopuWindowUtils morePopuWindowUtils;
    public static MorePopuWindowUtils getInstence(){
        if(morePopuWindowUtils==null){
            morePopuWindowUtils=new MorePopuWindowUtils();
        }
        return morePopuWindowUtils;
    }
    PopupSelectPositionResult popupSelectPositionResult;
    /**
     * 产品更多功能的弹出框
     * @param v               弹出框的锚点
     * @param btnList         按钮资源
     */
    public void morePopuWindow(Context context,View v,List<Object> btnList,final PopupSelectPositionResult popupSelectPositionResult){
        /*初始化内容*/

        View layoutView = LayoutInflater.from(context).inflate(R.layout.pop_more_function,null);
        // Width is fixed at 100 dp and height wraps the list content.
        final PopupWindow popupW =
                new PopupWindow(layoutView, CommonUtil.dip2px(context, 100), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutView.measure(0, 0);
        ListView lvList = (ListView) layoutView.findViewById(R.id.lv_list);
        ProductMoreFunctionAdapt mProductMoreFunctionAdapt = new ProductMoreFunctionAdapt(context, btnList);
        lvList.setAdapter(mProductMoreFunctionAdapt);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the popup first, then passes the zero-based row position to the callback
                // given to this call.
                popupW.dismiss();
                popupSelectPositionResult.sucess(position);
            }
        });

        // A transparent background together with setOutsideTouchable(true) lets a tap outside the
        // popup dismiss it.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        popupW.setBackgroundDrawable(cd);
        popupW.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupW.update();
        popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupW.setTouchable(true);
        popupW.setOutsideTouchable(true);
        popupW.setFocusable(true);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // 设置好参数之后再show
        popupW.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]-CommonUtil.dip2px(context, btnList.size()*40)-v.getHeight()/2);
    }
}
