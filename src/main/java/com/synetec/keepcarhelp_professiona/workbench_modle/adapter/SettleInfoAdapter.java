/*
 * Shows a read-only list of RepairInfoDetailsBean rows with a name, quantity and price, amount,
 * one-letter account badge and a worker line. The tag given at construction picks one of two
 * layouts for the whole list: tag 1 shows the worker and the plain name, while any other value
 * hides the worker and puts prodcode before the name. No click handling is attached.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class SettleInfoAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;
    /**
     * Only the value 1 is checked. Every other value, 0 included, takes the second layout.
     */
    int tag;

    public SettleInfoAdapter(Context context, List<Object> mList, int tag) {
        this.context = context;
        this.mList = mList;
        this.tag = tag;
    }

    @Override
    public int getCount() {
        // Items are cast to RepairInfoDetailsBean in getView, so the list must hold only that
        // type.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_settle_info, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tv_account = (TextView) convertView.findViewById(R.id.tv_account);
            viewHolder.tv_staff_name = (TextView) convertView.findViewById(R.id.tv_staff_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RepairInfoDetailsBean repairInfoDetailsBean = (RepairInfoDetailsBean) mList.get(position);
        // Visibility is set in both branches because recycled views may come from either layout.
        if (tag == 1) {
            viewHolder.tv_staff_name.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setText(repairInfoDetailsBean.pname);
            // Blank quantity or price shows as "0", so qty "2" with an empty price gives "2 * 0".
            // The amount is shown as stored, not multiplied.
            String runtimes = StringUtil.isEmpty(repairInfoDetailsBean.qty) ? "0" : repairInfoDetailsBean.qty;
            String unitPrice = StringUtil.isEmpty(repairInfoDetailsBean.price) ? "0" : repairInfoDetailsBean.price;
            viewHolder.tv_nums.setText(runtimes + " * " + unitPrice);
            viewHolder.tv_money.setText("¥" + repairInfoDetailsBean.amt);
        } else {
            viewHolder.tv_staff_name.setVisibility(View.GONE);
            // The second layout puts prodcode and a space before pname, so a null prodcode prints
            // as "null".
            viewHolder.tv_name.setText(repairInfoDetailsBean.prodcode + " " + repairInfoDetailsBean.pname);
            String runtimes = StringUtil.isEmpty(repairInfoDetailsBean.qty) ? "0" : repairInfoDetailsBean.qty;
            String unitPrice = StringUtil.isEmpty(repairInfoDetailsBean.price) ? "0" : repairInfoDetailsBean.price;
            viewHolder.tv_nums.setText(runtimes + " * " + unitPrice);
            viewHolder.tv_money.setText("¥" + repairInfoDetailsBean.amt);
        }

        // "1" to "4" map to C, I, W and P, and any other code gets the "1" style. A null code
        // throws NullPointerException from the String switch.
        switch (repairInfoDetailsBean.balancetypeid) {
            case "1":
                viewHolder.tv_account.setText("C");
                viewHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danlan1);
                break;
            case "2":
                viewHolder.tv_account.setText("I");
                viewHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danhong1);
                break;
            case "3":
                viewHolder.tv_account.setText("W");
                viewHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danyellow);
                break;
            case "4":
                viewHolder.tv_account.setText("P");
                viewHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danhui1);
                break;
            default:
                viewHolder.tv_account.setText("C");
                viewHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danlan1);
                break;
        }
        // Set in both layouts. While tag is not 1 it stays hidden, and it falls back to fixed text
        // when the worker is blank.
        viewHolder.tv_staff_name.setText("维修技师:" + (StringUtil.isEmpty(repairInfoDetailsBean.worker) ? "未指定" : repairInfoDetailsBean.worker));

        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_nums;
        TextView tv_money;
        TextView tv_account;
        TextView tv_staff_name;
    }
}
