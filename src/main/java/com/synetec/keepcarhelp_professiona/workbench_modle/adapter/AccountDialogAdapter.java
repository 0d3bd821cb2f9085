/*
 * Binds split-amount rows for a dialog, with one ViewHolder per inflated row kept in its tag. Each
 * row shows the account type text and a yen-prefixed amount.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.AccountDialogModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 报价页费用明细弹窗里的分账列表：每行一笔金额和它记入的账（C客户账、I内部账……）。
 */
public class AccountDialogAdapter extends BaseListAdapter<AccountDialogModle> {

    public AccountDialogAdapter(Context context, List<AccountDialogModle> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_account_dialog_adapter, parent, false);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The list is typed, so getItem needs no cast.
        AccountDialogModle model = getItem(position);
        viewHolder.tv_type.setText(StringUtil.parseEmpty(model.moneyType));
        // A blank amount shows as ￥0 rather than a bare sign. A set amount is shown verbatim:
        // '120.5' becomes ￥120.5, with no rounding.
        viewHolder.tv_money.setText("￥" + (StringUtil.isEmpty(model.money) ? "0" : model.money));
        return convertView;
    }

    class ViewHolder {
        TextView tv_type;
        TextView tv_money;
    }
}
