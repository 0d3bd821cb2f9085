/*
 * All inflation and binding are done in BaseTextListAdapter; this class only supplies the row
 * layout and the TextView id that receives each string.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.adapter;

import android.content.Context;

import com.synetec.keepcarhelp.base.BaseTextListAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 不带图标的"更多"弹出菜单（PopupMoreWindowUtils）：每行一个菜单名称。
 */
public class PopupLvNullAdapter extends BaseTextListAdapter<String> {

    public PopupLvNullAdapter(Context context, List<String> mList) {
        super(context, mList, R.layout.item_popup_lv_null_adapter, R.id.tv_title);
    }
}
