/*
 * List adapter for past vehicle lookups: each row shows the vehicle description, the VIN after a
 * label, and the default image loaded through ImageLoaderUtil. Rows are recycled through a
 * ViewHolder kept as the view's tag, so findViewById runs only when a row is first inflated. Every
 * field is passed through StringUtil.parseEmpty before display.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.CarTypeHistoryBean;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 * 询单历史车型列表：与 CarTypeAdapter 同样的行（车型名称、VIN、车型图片），数据为 CarTypeHistoryBean。
 */
public class CarTypeHistoryAdapter extends BaseListAdapter<CarTypeHistoryBean> {

    public CarTypeHistoryAdapter(Context _context, ArrayList<CarTypeHistoryBean> _data) {
        super(_context, _data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing the parent with false applies the parent's layout params without attaching;
            // the ListView attaches the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_type_history_adapter, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_vin = (TextView) convertView.findViewById(R.id.tv_vin);
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CarTypeHistoryBean bean = getItem(position);
        viewHolder.tv_name.setText(StringUtil.parseEmpty(bean.vehicledesc));
        viewHolder.tv_vin.setText("VIN：" + StringUtil.parseEmpty(bean.vin));
        // The image request is made on every bind, recycled rows included, so a reused row asks
        // for this item's picture.
        ImageLoaderUtil.loadListImage(StringUtil.parseEmpty(bean.defaultimage), viewHolder.iv_image);
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_vin;
        ImageView iv_image;
    }
}
