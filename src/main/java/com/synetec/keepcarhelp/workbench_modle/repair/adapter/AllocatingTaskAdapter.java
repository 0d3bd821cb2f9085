/*
 * Binds RepairInfoDetailsBean items to rows that show the project name, a state badge, the
 * technician and the time spent, with a checkbox that can be used only while state is "0".
 * Clicking the checkbox or the project name goes to the row's single CheckChangeListener. It
 * writes isSelect back into the bean, checks whether every item is now selected and reports that
 * through SelectCallBack. setAllSelect sets the flag for the whole list, forcing it off for items
 * not in state "0", and then refreshes the list. Each row also carries a nested ProductAdapter for
 * its inner product list.
 */
package com.synetec.keepcarhelp.workbench_modle.repair.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.ListView4ScrollView;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

// 待分配任务
public class AllocatingTaskAdapter extends BaseListAdapter {

    /**
     * The list is raw; getView and the listener cast each element to RepairInfoDetailsBean.
     */
    public AllocatingTaskAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are recycled: holder, inner adapter and click listener are created once per
        // inflated row and reused for later positions.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_allocating_task, parent, false);
            viewHolder.ivSelect = (CheckBox) convertView.findViewById(R.id.iv_select);
            viewHolder.tvRepairProject = (TextView) convertView.findViewById(R.id.tv_repair_project);
            viewHolder.lvProduct = (ListView4ScrollView) convertView.findViewById(R.id.lv_product);
            // Each row owns a separate ProductAdapter, created without data and attached once when
            // the row view is built.
            viewHolder.mProductAdapter = new ProductAdapter(mContext, null);
            viewHolder.lvProduct.setAdapter(viewHolder.mProductAdapter);
            viewHolder.tvStaffName = (TextView) convertView.findViewById(R.id.tv_staff_name);
            viewHolder.tv_staff_time = (TextView) convertView.findViewById(R.id.tv_staff_time);
            viewHolder.view_complete_state = (FrameLayout) convertView.findViewById(R.id.view_complete_state);
            viewHolder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
            viewHolder.checkChangeListener = new CheckChangeListener();
            // The checkbox and the project label share one listener, which keeps a checkbox
            // reference so it can toggle the box when the label is clicked.
            viewHolder.ivSelect.setOnClickListener(viewHolder.checkChangeListener);
            viewHolder.tvRepairProject.setOnClickListener(viewHolder.checkChangeListener);
            viewHolder.checkChangeListener.checkBox = viewHolder.ivSelect;
            viewHolder.viewLine = convertView.findViewById(R.id.view_line);
            viewHolder.tv_change = (TextView) convertView.findViewById(R.id.tv_change);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Must be refreshed on every bind; otherwise a recycled row's listener would update the
        // bean of the item the view first showed.
        viewHolder.checkChangeListener.position = position;
        RepairInfoDetailsBean bean = (RepairInfoDetailsBean) dataList.get(position);
        viewHolder.tvRepairProject.setText(StringUtil.parseEmpty(bean.pname));
        // The checked state is reset from the bean on each bind so a recycled row does not keep
        // the previous item's check.
        viewHolder.ivSelect.setChecked(bean.isSelect);

        // States "1", "2" and "3" hide and disable the checkbox and set a badge; state "0" makes
        // it visible and enabled again, since a recycled row may have hidden it. Other values
        // leave these views as they were last bound.
        if (StringUtil.isSame(bean.state, "1")) {//已完工
            viewHolder.view_complete_state.setVisibility(View.GONE);
            viewHolder.iv_state.setImageResource(R.mipmap.iv_complete_state);
            viewHolder.ivSelect.setEnabled(false);
            viewHolder.ivSelect.setVisibility(View.INVISIBLE);
            viewHolder.tv_change.setText("已完工");
            viewHolder.tv_change.setBackgroundColor(Color.parseColor("#00c97e"));
        } else if (StringUtil.isSame(bean.state, "2")) {//已质检
            viewHolder.view_complete_state.setVisibility(View.GONE);
            viewHolder.iv_state.setImageResource(R.mipmap.iv_repair_completed);
            viewHolder.ivSelect.setEnabled(false);
            viewHolder.ivSelect.setVisibility(View.INVISIBLE);
            viewHolder.tv_change.setText("已质检");
            viewHolder.tv_change.setBackgroundColor(Color.parseColor("#FF9900"));
        } else if (StringUtil.isSame(bean.state, "3")) {//取消
            viewHolder.view_complete_state.setVisibility(View.GONE);
            viewHolder.iv_state.setImageResource(R.mipmap.iv_cancel_state);
            viewHolder.ivSelect.setEnabled(false);
            viewHolder.ivSelect.setVisibility(View.INVISIBLE);
            viewHolder.tv_change.setText("已取消");
            viewHolder.tv_change.setBackgroundColor(Color.parseColor("#FF0000"));
        } else if (StringUtil.isSame(bean.state, "0")) {//维修中
            viewHolder.view_complete_state.setVisibility(View.GONE);
            viewHolder.ivSelect.setEnabled(true);
            viewHolder.ivSelect.setVisibility(View.VISIBLE);
            viewHolder.tv_change.setText("维修中");
            viewHolder.tv_change.setBackgroundColor(Color.parseColor("#f5b504"));
        }

        // With no worker the name is INVISIBLE, so it keeps its space, while the separator line is
        // GONE.
        if (StringUtil.isEmpty(bean.worker)) {
            viewHolder.tvStaffName.setVisibility(View.INVISIBLE);
            viewHolder.viewLine.setVisibility(View.GONE);
        } else {
            viewHolder.viewLine.setVisibility(View.VISIBLE);
            viewHolder.tvStaffName.setVisibility(View.VISIBLE);
            viewHolder.tvStaffName.setText("技师：" + StringUtil.parseEmpty(bean.worker));
        }
        // The text is blank when timeConsuming is empty, otherwise it is the value with a prefix.
        viewHolder.tv_staff_time.setText(StringUtil.isEmpty(bean.timeConsuming) ? "" : "耗时:" + bean.timeConsuming);
        return convertView;
    }

    class ViewHolder {
        CheckBox ivSelect;
        TextView tvRepairProject;
        ListView4ScrollView lvProduct;
        ProductAdapter mProductAdapter;
        TextView tvStaffName;
        TextView tv_staff_time;
        CheckChangeListener checkChangeListener;
        FrameLayout view_complete_state;
        ImageView iv_state;
        View viewLine;
        TextView tv_change;
    }


    /**
     * Handles clicks on a row's checkbox and project label; checkBox and position are set by
     * getView.
     */
    class CheckChangeListener implements View.OnClickListener {
        CheckBox checkBox;
        int position;

        @Override
        public void onClick(View v) {
            // Clicks on items whose state is not "0" change nothing. A click on the checkbox has
            // already toggled it, while a label click toggles it here, before its state is read
            // into the bean.
            if (StringUtil.isSame(((RepairInfoDetailsBean) dataList.get(position)).state, "0")) {
                if (v.getId() == R.id.tv_repair_project) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
                ((RepairInfoDetailsBean) dataList.get(position)).isSelect = checkBox.isChecked();

                // Reports false at the first unselected item and returns; true is reported only if
                // the loop finds none, e.g. for items [true, false, true] it stops at index 1 with
                // false.
                for (int index = 0; dataList != null && index < dataList.size(); index++) {
                    if (!((RepairInfoDetailsBean) dataList.get(index)).isSelect) {
                        if (selectCallBack != null) {
                            selectCallBack.selectAllState(false);
                        }
                        return;
                    }
                }
                if (selectCallBack != null) {
                    selectCallBack.selectAllState(true);
                }
            }

        }
    }

    /**
     * Lists products, showing each name and its quantity followed by a unit suffix.
     */
    class ProductAdapter extends BaseListAdapter {

        public ProductAdapter(Context _context, ArrayList _data) {
            super(_context, _data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_allocating_task_product, parent, false);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            RepairInfoDetailsBean bean = (RepairInfoDetailsBean) dataList.get(position);
            viewHolder.tvName.setText(StringUtil.parseEmpty(bean.pname));
            viewHolder.tvNumber.setText(StringUtil.parseEmpty(bean.qty) + "件");
            return convertView;
        }

        /**
         * Replaces the whole list and redraws it.
         */
        void setData(ArrayList _data) {
            dataList = _data;
            notifyDataSetChanged();
        }

        class ViewHolder {
            TextView tvName;
            TextView tvNumber;
        }

    }


    /**
     * Only items in state "0" take the given value; every other item is set to false. One
     * notifyDataSetChanged after the loop redraws all rows.
     */
    public void setAllSelect(boolean isSelect) {
        for (int index = 0; dataList != null && index < dataList.size(); index++) {
            if (StringUtil.isSame(((RepairInfoDetailsBean) dataList.get(index)).state, "0")) {
                ((RepairInfoDetailsBean) dataList.get(index)).isSelect = isSelect;
            } else {
                ((RepairInfoDetailsBean) dataList.get(index)).isSelect = false;
            }
        }
        notifyDataSetChanged();
    }


    /**
     * May be null; every caller checks before using it.
     */
    SelectCallBack selectCallBack;

    public void setSelectCallBack(SelectCallBack selectCallBack) {
        this.selectCallBack = selectCallBack;
    }

    /**
     * Receives whether every item in the list is selected after each accepted click.
     */
    public interface SelectCallBack {
        void selectAllState(boolean allSelectState);
    }
}
