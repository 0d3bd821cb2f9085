/*
 * Dialog option rows for ClientSourceBean items, each showing the bean's name.
 */
package com.synetec.keepcarhelp.client_modle.adapter;

import android.content.Context;

import com.synetec.keepcarhelp.adapter.DialogListAdapter;
import com.synetec.keepcarhelp.modle.ClientSourceBean;
import com.synetec.keepcarhelp.util.StringUtil;

import java.util.List;

/**
 * 客户来源选择弹出框的选项：每行显示一个 ClientSourceBean 的名称。
 */
public class ClientSourceAdapter extends DialogListAdapter<ClientSourceBean> {

    public ClientSourceAdapter(Context _context, List<ClientSourceBean> _data) {
        super(_context, _data);
    }

    @Override
    protected String getText(ClientSourceBean item) {
        // A null entry shows as an empty row; a present one shows its name through parseEmpty.
        return item == null ? "" : StringUtil.parseEmpty(item.name);
    }
}
