/*
 * Supplies the row text for the insurance company picker dialog; DialogListAdapter does the list
 * and row work, and this class only turns each SafeCompanyBean into the text shown in its row.
 */
package com.synetec.keepcarhelp.client_modle.adapter;

import android.content.Context;

import com.synetec.keepcarhelp.adapter.DialogListAdapter;
import com.synetec.keepcarhelp.modle.SafeCompanyBean;
import com.synetec.keepcarhelp.util.StringUtil;

import java.util.List;

/**
 * 保险公司选择弹出框的选项：每行显示一个 SafeCompanyBean 的名称。
 */
public class SafeCompanyAdapter extends DialogListAdapter<SafeCompanyBean> {

    public SafeCompanyAdapter(Context _context, List<SafeCompanyBean> _data) {
        super(_context, _data);
    }

    @Override
    protected String getText(SafeCompanyBean item) {
        // A null item shows an empty row instead of throwing.
        return item == null ? "" : StringUtil.parseEmpty(item.name);
    }
}
