/*
 * Each row shows a selected staff member's name, an editable commission rate and a money field,
 * and rate edits are written back into the model. Each row view owns one RateWatcher, whose model
 * is swapped on every bind. Typing stores the text in commissionrateTemp, then calls the page's
 * callback with a copy of all rows and the changed one, then shows that model's
 * commissionrate_moneyTemp. The money only refreshes if the callback updates the models before it
 * returns, because the field is read right afterwards.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.interface_result.ReqResult;
import com.synetec.keepcarhelp.modle.JobMoreSelectModel;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 提成比例核对弹窗：每行一个已选人员，显示姓名、可编辑的提成比例（commissionrateTemp）和提成金额
 * （commissionrate_moneyTemp）。改了比例后通过 setMoneyOnlyResult 的回调让页面重算金额，再刷新本行金额。
 */
public class JobDialogAdapter extends BaseListAdapter<JobMoreSelectModel> {
    /**
     * Null until setMoneyOnlyResult is called; while it is null, rate edits are still stored but
     * no money is recalculated.
     */
    ReqResult moneyOnlyResult;

    public JobDialogAdapter(Context context, List<JobMoreSelectModel> mList) {
        super(context, mList);
    }

    /**
     * 比例改动后的回调：sucess(当前所有行, 改动的那一行)。
     */
    public void setMoneyOnlyResult(ReqResult moneyOnlyResult) {
        this.moneyOnlyResult = moneyOnlyResult;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_job_dialog_adapter, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.et_rate = (EditText) convertView.findViewById(R.id.et_rate);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            // 每个行视图只挂一个监听，复用时只换它指向的人员
            viewHolder.watcher = new RateWatcher(viewHolder.tv_money);
            viewHolder.et_rate.addTextChangedListener(viewHolder.watcher);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        JobMoreSelectModel model = getItem(position);
        viewHolder.tv_name.setText(StringUtil.parseEmpty(model.username));
        // 先断开监听再填比例，填值不算用户修改
        viewHolder.watcher.model = null;
        viewHolder.et_rate.setText(StringUtil.parseEmpty(model.commissionrateTemp));
        // Reattached only once the text is in place. If the watcher kept the old model during
        // setText, a recycled row's previous person would receive this person's rate.
        viewHolder.watcher.model = model;
        viewHolder.tv_money.setText(StringUtil.parseEmpty(model.commissionrate_moneyTemp));
        return convertView;
    }

    class RateWatcher implements TextWatcher {
        /**
         * The person this row's edits go to; null while getView is refilling the field.
         */
        JobMoreSelectModel model;
        TextView tv_money;

        RateWatcher(TextView tv_money) {
            this.tv_money = tv_money;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (model == null) {
                return;
            }
            // Stores the raw text, including empty or partial input such as "" or "1.", without
            // parsing it.
            model.commissionrateTemp = s.toString();
            if (moneyOnlyResult != null) {
                // 页面按新比例重算每人的 commissionrate_moneyTemp
                moneyOnlyResult.sucess(new ArrayList<Object>(dataList), model);
            }
            // Read after the callback returns, so it shows whatever value the callback left in the
            // model.
            tv_money.setText(StringUtil.parseEmpty(model.commissionrate_moneyTemp));
        }
    }

    class ViewHolder {
        TextView tv_name;
        EditText et_rate;
        TextView tv_money;
        RateWatcher watcher;
    }
}
