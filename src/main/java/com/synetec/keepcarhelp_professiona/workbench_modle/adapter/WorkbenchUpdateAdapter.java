/*
 * Each grid cell is bound from a RepairOrderBean through a view holder kept in the cell's tag. The
 * picture is handed to ImageLoaderUtil.loadListImage together with the recycled ImageView, and
 * replacing the image a reused cell showed before is left to that loader. The plate and state
 * texts are set on every bind.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.workbench_modle.repair.bean.RepairOrderBean;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 工作台的在厂车辆网格：每格一个 RepairOrderBean，显示车型图片、车牌和工单状态。
 */
public class WorkbenchUpdateAdapter extends BaseListAdapter<Object> {

    /**
     * Every element of the Object list must be a RepairOrderBean, or the cast in getView throws
     * ClassCastException.
     */
    public WorkbenchUpdateAdapter(Context context, List<Object> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_workbench_update_adapter, parent, false);
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.tv_car_plate = (TextView) convertView.findViewById(R.id.tv_car_plate);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RepairOrderBean bean = (RepairOrderBean) getItem(position);
        // The image URL goes through StringUtil.parseEmpty before it reaches the loader, the same
        // as the text fields.
        ImageLoaderUtil.loadListImage(StringUtil.parseEmpty(bean.bulletimg), viewHolder.iv_image);
        viewHolder.tv_car_plate.setText(StringUtil.parseEmpty(bean.platenumber));
        viewHolder.tv_state.setText(StringUtil.parseEmpty(bean.statename));
        return convertView;
    }

    class ViewHolder {
        ImageView iv_image;
        TextView tv_car_plate;
        TextView tv_state;
    }
}
