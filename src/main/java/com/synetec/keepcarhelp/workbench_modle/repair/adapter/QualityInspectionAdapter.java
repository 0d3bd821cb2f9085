/*
 * Renders the quality-inspection list of repair items, one row per RepairInfoDetailsBean, with a
 * nested read-only list that shows each sub-entry's name and quantity. getView rebinds recycled
 * rows from the beans and stores the row index in that row's CheckChangeListener. The listener
 * updates isSelect and reports either the all-selected state or a return request through
 * SelectCallBack. Only rows with state "1" count for select-all and for the all-selected check,
 * and every other state shows the status overlay.
 */
package com.synetec.keepcarhelp.workbench_modle.repair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.ListView4ScrollView;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 * 质检 adapter
 */

public class QualityInspectionAdapter extends BaseListAdapter<RepairInfoDetailsBean> {


    /**
     * Host-side events: the all-selected state after a selection change, and a return request
     * carrying the row index.
     */
    public interface SelectCallBack {
        void selectAllState(boolean allState); //allState 全选状态

        void returnTask(int position);  //退单

    }

    public QualityInspectionAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    /**
     * Null-checked at every use, so events are dropped until setSelectCallBack is called.
     */
    SelectCallBack selectCallBack;

    /**
     * Only rows with state "1" change. For example, clearing selection over rows with states "1"
     * and "2" leaves the "2" row's flag as it was.
     */
    public void setAllSelect(boolean isSelect) {
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            if(dataList.get(i).state.equals("1")) {
                dataList.get(i).isSelect = isSelect;
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectCallBack(SelectCallBack selectCallBack) {
        this.selectCallBack = selectCallBack;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row inflates its layout and creates its nested ProductAdapter with no data. It
        // also creates a single listener for the select box, name, return and overlay views, and
        // caches all of these in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_quality_inspection,
                    parent, false);
            viewHolder.ivSelect = (CheckBox) convertView.findViewById(R.id.iv_select);
            viewHolder.tvRepairProject = (TextView) convertView.findViewById(R.id.tv_repair_project);  //项目名称(商品名称、服务名称)
            viewHolder.lvProduct = (ListView4ScrollView) convertView.findViewById(R.id.lv_product);
            viewHolder.tvReturnTask = (TextView) convertView.findViewById(R.id.tv_return_task);

            viewHolder.viewCompleteState = convertView.findViewById(R.id.view_complete_state);
            viewHolder.ivState = (ImageView) convertView.findViewById(R.id.iv_state);

            viewHolder.mProductAdapter = new ProductAdapter(mContext, null);
            viewHolder.lvProduct.setAdapter(viewHolder.mProductAdapter);
            viewHolder.tvStaffName = (TextView) convertView.findViewById(R.id.tv_staff_name);

            viewHolder.checkChangeListener = new CheckChangeListener();
            viewHolder.ivSelect.setOnClickListener(viewHolder.checkChangeListener);
            viewHolder.tvRepairProject.setOnClickListener(viewHolder.checkChangeListener);

            // The listener toggles and reads this box, so it must be the CheckBox of the same row.
            viewHolder.checkChangeListener.checkBox = viewHolder.ivSelect;
            viewHolder.tvReturnTask.setOnClickListener(viewHolder.checkChangeListener);
            viewHolder.viewCompleteState.setOnClickListener(viewHolder.checkChangeListener);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Refreshed on every bind because recycled views keep their listener. Without this step, a
        // click would act on the bean the view showed earlier.
        viewHolder.checkChangeListener.position = position;

        RepairInfoDetailsBean data = dataList.get(position);

        // The nested adapter's list is replaced with this item's data entries on each bind.
        viewHolder.mProductAdapter.setData(data.data);

        viewHolder.tvRepairProject.setText(StringUtil.parseEmpty(data.pname));
        viewHolder.tvRepairProject.setText(StringUtil.parseEmpty(data.pname));

        viewHolder.ivSelect.setChecked(data.isSelect);
        viewHolder.tvStaffName.setText("技师：" + StringUtil.parseEmpty(data.worker));


        // State "1" hides the overlay and leaves ivState untouched. States "3" and "2" show their
        // own icons, and any other value, such as "0", shows iv_return_repair.
        if ("1".equals(data.state)) {
            viewHolder.viewCompleteState.setVisibility(View.GONE);
        } else if ("3".equals(data.state)) {   //取消
            viewHolder.ivState.setImageResource(R.mipmap.iv_cancel_state);
            viewHolder.viewCompleteState.setVisibility(View.VISIBLE);
        } else if ("2".equals(data.state)) {   //已完工
            viewHolder.ivState.setImageResource(R.mipmap.iv_repair_completed);
            viewHolder.viewCompleteState.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivState.setImageResource(R.mipmap.iv_return_repair);
            viewHolder.viewCompleteState.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvRepairProject; //项目名称(商品名称、服务名称)

        CheckBox ivSelect;

        ListView4ScrollView lvProduct;

        ProductAdapter mProductAdapter;

        TextView tvStaffName;

        TextView tvReturnTask;

        View viewCompleteState;  //状态View
        ImageView ivState;

        CheckChangeListener checkChangeListener;
    }

    /**
     * One instance per row view. position names the bean currently bound, and checkBox is that
     * row's select box.
     */
    class CheckChangeListener implements View.OnClickListener {
        int position;

        CheckBox checkBox;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The box has already toggled itself, so its state is copied to the bean. The scan
                // then reports false at the first unselected row with state "1", and true
                // otherwise. For example, states "1", "1", "3" with both "1" rows selected report
                // true.
                case R.id.iv_select:
                    dataList.get(position).isSelect = checkBox.isChecked();
                    for (int i = 0; dataList != null && i < dataList.size(); i++) {
                        if (!dataList.get(i).isSelect && dataList.get(i).state.equals("1")) {
                            if (selectCallBack != null) {
                                selectCallBack.selectAllState(false);
                            }
                            return;
                        }
                    }
                    if (selectCallBack != null) {
                        selectCallBack.selectAllState(true);
                    }
                    break;
                case R.id.tv_repair_project:
                    // A click on the name does not change the box, so the box is flipped here
                    // before the same check runs.
                    checkBox.setChecked(!checkBox.isChecked());
                    dataList.get(position).isSelect = checkBox.isChecked();
                    for (int i = 0; dataList != null && i < dataList.size(); i++) {
                        if (!dataList.get(i).isSelect && dataList.get(i).state.equals("1")) {
                            if (selectCallBack != null) {
                                selectCallBack.selectAllState(false);
                            }
                            return;
                        }
                    }
                    if (selectCallBack != null) {
                        selectCallBack.selectAllState(true);
                    }
                    break;
                case R.id.tv_return_task:
                    if (selectCallBack != null) {
                        selectCallBack.returnTask(position);
                    }
                    break;
                case R.id.view_complete_state:  //状态遮罩拦截点击，不做处理
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * Shows name and quantity for each sub-entry and handles no clicks. Its list comes from
     * setData, called by the outer getView.
     */
    class ProductAdapter extends BaseListAdapter<RepairInfoDetailsBean> {  //产品适配器

        public ProductAdapter(Context _context, ArrayList _data) {
            super(_context, _data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_allocating_task_product,
                        parent, false);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            RepairInfoDetailsBean data = dataList.get(position);

            viewHolder.tvName.setText(StringUtil.parseEmpty(data.pname));
            // qty goes through StringUtil.parseEmpty before the unit 件 is appended.
            viewHolder.tvNumber.setText(StringUtil.parseEmpty(data.qty) + "件");

            return convertView;
        }

        /**
         * Holds the passed list reference rather than a copy, then redraws.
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

}
