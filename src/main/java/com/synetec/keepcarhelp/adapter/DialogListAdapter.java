/*
 * Generic one-text-row option adapter that only fixes the row layout and text view id;
 * BaseTextListAdapter does all the inflating and binding.
 */
package com.synetec.keepcarhelp.adapter;

import android.content.Context;

import com.synetec.keepcarhelp.base.BaseTextListAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 列表弹出框（DialogUtil.getListDialog）的选项适配器：每行一个文字选项。
 * 默认显示选项的 toString()（null 显示为空），子类可重写 getText 取实体里的名称。
 */
public class DialogListAdapter<T> extends BaseTextListAdapter<T> {

    public DialogListAdapter(Context _context, List<T> _data) {
        super(_context, _data, R.layout.item_dialog_list_adapter, R.id.tv_content);
    }
}
