/*
 * Dialog option rows for ClientTypeBean items, each showing the bean's name.
 */
package com.synetec.keepcarhelp.client_modle.adapter;

import android.content.Context;

import com.synetec.keepcarhelp.adapter.DialogListAdapter;
import com.synetec.keepcarhelp.modle.ClientTypeBean;
import com.synetec.keepcarhelp.util.StringUtil;

import java.util.List;

/**
 * 客户等级选择弹出框的选项：每行显示一个 ClientTypeBean 的名称。
 */
public class ClientTypeAdapter extends DialogListAdapter<ClientTypeBean> {

    public ClientTypeAdapter(Context _context, List<ClientTypeBean> _data) {
        super(_context, _data);
    }

    @Override
    protected String getText(ClientTypeBean item) {
        // A null entry gives an empty row instead of failing; otherwise the name passes through
        // parseEmpty.
        return item == null ? "" : StringUtil.parseEmpty(item.name);
    }
}
