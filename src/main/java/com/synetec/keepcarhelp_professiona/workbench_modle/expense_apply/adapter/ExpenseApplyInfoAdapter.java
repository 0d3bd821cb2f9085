/*
 * Lists the line items of an expense application, each with its expense name and a yuan-prefixed
 * amount. Taps on a row's picture area are forwarded to an optional OnClickLookAll listener, along
 * with that row's model.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.modle.ExpenseApplyInfoModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class ExpenseApplyInfoAdapter extends BaseAdapter {
    /**
     * Optional; it is read at click time, so it can be set before or after the list is shown.
     */
    OnClickLookAll onClickLookAll;
    Context context;
    List<Object> mLsit;

    public ExpenseApplyInfoAdapter(Context context, List<Object> mLsit) {
        this.context = context;
        this.mLsit = mLsit;
    }

    @Override
    public int getCount() {
        return mLsit.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (null == view) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_expense_apply_info, null);
            viewHolder.tv_projectName = (TextView) view.findViewById(R.id.tv_projectName);
            viewHolder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            viewHolder.lr_lookPic = (LinearLayout) view.findViewById(R.id.lr_lookPic);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Declared final so the click listener below captures the model bound to this position.
        final ExpenseApplyInfoModle expenseApplyInfoModle = (ExpenseApplyInfoModle) mLsit.get(i);
        viewHolder.tv_projectName.setText(expenseApplyInfoModle.expensesname);
        // amt is parsed to a double and turned into text by string concatenation (12.0 becomes
        // "12.0") before StringUtil.subZeroAndDot processes it.
        viewHolder.tv_money.setText("￥ "+ StringUtil.subZeroAndDot(MyDoubleUtil.parseDouble(expenseApplyInfoModle.amt)+""));
        // A new listener is set on every bind, replacing the one from the row's previous position
        // when the view is recycled.
        viewHolder.lr_lookPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onClickLookAll) {
                    onClickLookAll.lookPic(expenseApplyInfoModle);
                }
            }
        });
        return view;
    }

    class ViewHolder {
        TextView tv_projectName, tv_money;
        LinearLayout lr_lookPic;
    }

    /**
     * Implemented by the host to show the pictures of the expense item whose row was tapped.
     */
    public interface OnClickLookAll {
        void lookPic(ExpenseApplyInfoModle expenseApplyInfoModle);
    }

    public void setOnClickLookAll(OnClickLookAll onClickLookAll) {
        this.onClickLookAll = onClickLookAll;
    }
}
