/*
 * Renders the completion-stage list of repair items, one row per RepairInfoDetailsBean, and each
 * row holds a nested ProductAdapter list of that item's sub-entries (data.data). getView binds a
 * recycled row from its bean. One CheckChangeListener per row turns clicks into bean changes or
 * SelectCallBack calls, using the row index that getView last stored in it. Selection (isSelect)
 * and the expanded-actions flag (hasMore) live on the beans, so they survive view recycling. Only
 * rows with state "0" take part in select-all and in the all-selected check, and the host must
 * call setSelectCallBack before any callback reaches it.
 */
package com.synetec.keepcarhelp.workbench_modle.repair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.ListView4ScrollView;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 * 竣工 适配器
 */

public class CompleteAdapter extends BaseListAdapter<RepairInfoDetailsBean> {

    /**
     * Events the host handles. The adapter itself only flips isSelect and hasMore; adding,
     * deleting or binding parts, photos and cancelling are all handed over here with either the
     * row index or the bean concerned.
     */
    public interface SelectCallBack {
        void selectAllState(boolean allState); //allState 全选状态

        void addParts(RepairInfoDetailsBean data);

        void bindingProduct(RepairInfoDetailsBean data);

        void cancelProject(int position);

        void takePhoto(int position);

        void deleteParts(RepairInfoDetailsBean data);

        void editPartsNumber(RepairInfoDetailsBean partsData);  //编辑商品数量

        void lookPhoto(String photoes);

    }

    public CompleteAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    /**
     * Optional receiver of row events. Every use is null-checked, so clicks that need it do
     * nothing until setSelectCallBack is called.
     */
    SelectCallBack selectCallBack;

    /**
     * Sets isSelect only on rows with state "0" and then redraws; rows in any other state keep
     * their flag. For example, clearing selection over selected rows with states "0" and "2"
     * leaves the "2" row still selected.
     */
    public void setAllSelect(boolean isSelect) {
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            if(dataList.get(i).state.equals("0")) {  //只能更新未完工的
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
        // A new row inflates its layout and creates its own nested ProductAdapter and a single
        // listener shared by all its clickable views. These are kept in the tag, so a recycled row
        // reuses them without new lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_complete_task,
                    parent, false);
            viewHolder.ivSelect = (android.widget.CheckBox) convertView.findViewById(R.id.iv_select);
            viewHolder.tvRepairProject = (TextView) convertView.findViewById(R.id.tv_repair_project);  //项目名称(商品名称、服务名称)
            viewHolder.ivAddProduct = (ImageView) convertView.findViewById(R.id.iv_add_product);
            viewHolder.lvProduct = (ListView4ScrollView) convertView.findViewById(R.id.lv_product);
            viewHolder.tvPhoto = (TextView) convertView.findViewById(R.id.tv_photo);
            viewHolder.tvStaffName = (TextView) convertView.findViewById(R.id.tv_staff_name);
            viewHolder.tvTakePhotos = (TextView) convertView.findViewById(R.id.tv_take_photos);
            viewHolder.tvProjectCancel = (TextView) convertView.findViewById(R.id.tv_project_cancel);
            viewHolder.ivMoreFunction = (ImageView) convertView.findViewById(R.id.iv_more_function);
            viewHolder.viewCompleteState = convertView.findViewById(R.id.view_complete_state);
            viewHolder.ivState = (ImageView) convertView.findViewById(R.id.iv_state);


            // Starts with no data; getView hands it the bound bean's data list on every bind.
            viewHolder.mProductAdapter = new ProductAdapter(mContext, null);
            viewHolder.lvProduct.setAdapter(viewHolder.mProductAdapter);

            viewHolder.checkChangeListener = new CheckChangeListener();
            viewHolder.ivSelect.setOnClickListener(viewHolder.checkChangeListener);
            viewHolder.ivAddProduct.setOnClickListener(viewHolder.checkChangeListener);
            viewHolder.tvRepairProject.setOnClickListener(viewHolder.checkChangeListener);
            viewHolder.tvPhoto.setOnClickListener(viewHolder.checkChangeListener);
            viewHolder.tvTakePhotos.setOnClickListener(viewHolder.checkChangeListener);
            viewHolder.tvProjectCancel.setOnClickListener(viewHolder.checkChangeListener);
            viewHolder.ivMoreFunction.setOnClickListener(viewHolder.checkChangeListener);
            viewHolder.viewCompleteState.setOnClickListener(viewHolder.checkChangeListener);
            viewHolder.lvProduct.setOnItemClickListener(viewHolder.checkChangeListener);

            // The listener reads and toggles this CheckBox directly, so it must be the box in the
            // same row.
            viewHolder.checkChangeListener.checkBox = viewHolder.ivSelect;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Must be refreshed on every bind. A recycled view keeps its old listener, and without
        // this step its clicks would act on the bean the view showed before.
        viewHolder.checkChangeListener.position = position;

        RepairInfoDetailsBean data = dataList.get(position);

        // Rebinds the nested list to this item's sub-entries, because the nested adapter keeps no
        // data of its own between binds.
        viewHolder.mProductAdapter.setData(data.data);

        viewHolder.tvRepairProject.setText(StringUtil.parseEmpty(data.pname));
        viewHolder.ivSelect.setChecked(data.isSelect);
        viewHolder.tvStaffName.setText("技师：" + StringUtil.parseEmpty(data.worker));

        // hasMore is flipped by the more-function button. When it is true, the three action views
        // show and the button switches to the close icon.
        if (data.hasMore) {
            viewHolder.tvPhoto.setVisibility(View.VISIBLE);
            viewHolder.tvTakePhotos.setVisibility(View.VISIBLE);
            viewHolder.tvProjectCancel.setVisibility(View.VISIBLE);
            viewHolder.ivMoreFunction.setImageResource(R.mipmap.iv_more_close);
        } else {
            viewHolder.ivMoreFunction.setImageResource(R.mipmap.iv_more_blue);
            viewHolder.tvPhoto.setVisibility(View.GONE);
            viewHolder.tvTakePhotos.setVisibility(View.GONE);
            viewHolder.tvProjectCancel.setVisibility(View.GONE);
        }

        // States "1", "3" and "2" each show the overlay with their own icon, and any other state,
        // including "0", hides it. For example, a row in state "2" shows the overlay with
        // iv_repair_completed.
        if ("1".equals(data.state)) {
            viewHolder.ivState.setImageResource(R.mipmap.iv_complete_state);
            viewHolder.viewCompleteState.setVisibility(View.VISIBLE);
        } else if ("3".equals(data.state)) {   //取消
            viewHolder.ivState.setImageResource(R.mipmap.iv_cancel_state);
            viewHolder.viewCompleteState.setVisibility(View.VISIBLE);
        } else if ("2".equals(data.state)) {   //已完工
            viewHolder.ivState.setImageResource(R.mipmap.iv_repair_completed);
            viewHolder.viewCompleteState.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewCompleteState.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Per-row cache of the looked-up views plus the row's own nested adapter and listener, stored
     * as the row view's tag.
     */
    class ViewHolder {
        TextView tvRepairProject; //项目名称(商品名称、服务名称)

        CheckBox ivSelect;

        ImageView ivAddProduct;

        ListView4ScrollView lvProduct;

        ProductAdapter mProductAdapter;

        TextView tvPhoto;

        TextView tvStaffName;

        TextView tvTakePhotos;

        TextView tvProjectCancel;

        ImageView ivMoreFunction;
        View viewCompleteState;  //状态View
        ImageView ivState;

        CheckChangeListener checkChangeListener;
    }

    /**
     * One instance per row view, reused across binds. position is the index of the bean currently
     * bound (set in getView), and checkBox is that row's select box. It handles clicks on the
     * row's own views and item clicks in the nested product list.
     */
    class CheckChangeListener implements View.OnClickListener, AdapterView.OnItemClickListener {
        int position;

        CheckBox checkBox;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // By the time onClick runs, the CheckBox has already toggled itself, so its new
                // state is copied into the bean. The loop then reports false at the first
                // unselected row with state "0", and true otherwise. For example, with states "0",
                // "0", "2" and both "0" rows selected, the result is true whatever the "2" row
                // holds.
                case R.id.iv_select:
                    dataList.get(position).isSelect = checkBox.isChecked();
                    for (int i = 0; dataList != null && i < dataList.size(); i++) {
                        if (!dataList.get(i).isSelect && dataList.get(i).state.equals("0")) {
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
                // The actions from here on only pass the row's bean or index to the callback and
                // leave the adapter's data unchanged.
                case R.id.iv_add_product:
                    if (selectCallBack != null) {
                        selectCallBack.addParts(dataList.get(position));
                    }
                    break;
                case R.id.tv_photo:
                    if (selectCallBack != null) {
                        selectCallBack.lookPhoto(dataList.get(position).imageurls);
                    }
                    break;
                // A click on the name does not toggle the box by itself, so the box is flipped
                // here first. The same all-selected check as for the box then runs.
                case R.id.tv_repair_project:
                    checkBox.setChecked(!checkBox.isChecked());
                    dataList.get(position).isSelect = checkBox.isChecked();
                    for (int i = 0; dataList != null && i < dataList.size(); i++) {
                        if (!dataList.get(i).isSelect && dataList.get(i).state.equals("0")) {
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
                case R.id.tv_take_photos:
                    if (selectCallBack != null) {
                        selectCallBack.takePhoto(position);
                    }
                    break;
                case R.id.tv_project_cancel:
                    if (selectCallBack != null) {
                        selectCallBack.cancelProject(position);
                    }
                    break;
                // Flips the flag on the bean and redraws, so that getView shows or hides the
                // action views; no callback is made.
                case R.id.iv_more_function:
                    dataList.get(position).hasMore = !dataList.get(position).hasMore;
                    notifyDataSetChanged();
                    break;
                case R.id.view_complete_state:  //状态遮罩拦截点击，不做处理

                    break;
                default:

                    break;
            }
        }

        /**
         * positon is the index inside the nested product list, while position is this row's index.
         * The bean passed is therefore entry positon of this row's data list.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
            if (selectCallBack != null) {
                selectCallBack.editPartsNumber(dataList.get(position).data.get(positon));
            }
        }
    }

    /**
     * Lists the sub-entries of one repair item. Its dataList is replaced by setData from the outer
     * getView, and its rows call the outer adapter's selectCallBack directly.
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
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_complete_product,
                        parent, false);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.viewRoot = convertView.findViewById(R.id.view_root);
                viewHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
                viewHolder.tvHave = (TextView) convertView.findViewById(R.id.tv_have);
                viewHolder.tvApplyTo = (TextView) convertView.findViewById(R.id.tv_apply_to);
                viewHolder.tvDelete = (TextView) convertView.findViewById(R.id.tv_delete);
                viewHolder.sl = (SwipeLayout) convertView.findViewById(R.id.sl);
                viewHolder.onClickListener = new MyOnClickListener();
                viewHolder.tvApplyTo.setOnClickListener(viewHolder.onClickListener);
                viewHolder.tvDelete.setOnClickListener(viewHolder.onClickListener);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Kept current on every bind, so a recycled row's delete or apply-to action targets
            // the entry now shown.
            viewHolder.onClickListener.positon = position;

            RepairInfoDetailsBean data = dataList.get(position);

            viewHolder.tvName.setText(StringUtil.parseEmpty(data.pname));
            viewHolder.tvNumber.setText(StringUtil.parseEmpty(data.qty) + "件");

            // Only entries whose type_ is "31" show tvApplyTo. Other entries use INVISIBLE, which
            // keeps the view's space in the layout.
            if ("31".equals(data.type_)) {
                viewHolder.tvApplyTo.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvApplyTo.setVisibility(View.INVISIBLE);
            }

            // q and rq are added with DoubleUtil; for example, 1 and 0 give 1. If the sum is above
            // zero, tvHave is shown and setForbidSwipeOntouch is applied to the SwipeLayout.
            // Otherwise tvHave is hidden and setSwipeLayoutOntouch is applied with the row's root
            // view.
            if (DoubleUtil.exactDoubleValue(DoubleUtil.add(data.q, data.rq)) > 0) {
                viewHolder.tvHave.setVisibility(View.VISIBLE);
                setForbidSwipeOntouch(viewHolder.sl);
            } else {
                viewHolder.tvHave.setVisibility(View.INVISIBLE);
                setSwipeLayoutOntouch(viewHolder.sl,viewHolder.viewRoot);
            }

            return convertView;
        }

        /**
         * Takes the passed list reference itself rather than a copy, then redraws.
         */
        void setData(ArrayList _data) {
            dataList = _data;
            notifyDataSetChanged();
        }

        class ViewHolder {
            TextView tvName;
            View viewRoot;
            TextView tvNumber;
            TextView tvHave;
            TextView tvApplyTo;
            TextView tvDelete;
            SwipeLayout sl;

            MyOnClickListener onClickListener;
        }

        /**
         * Only tvApplyTo and tvDelete are registered with this listener. Any click that is not on
         * tv_delete therefore comes from the apply-to view and goes to bindingProduct.
         */
        class MyOnClickListener implements View.OnClickListener{
            int positon;

            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.tv_delete){
                    if(selectCallBack != null){
                        selectCallBack.deleteParts(dataList.get(positon));
                    }
                }else {
                    if(selectCallBack != null){
                        selectCallBack.bindingProduct(dataList.get(positon));
                    }
                }
            }
        }
    }

}
