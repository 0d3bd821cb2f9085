/*
 * Binds RouteInfo entries into rows with the view-holder pattern: the row layout is inflated once,
 * its two text views are cached in the tag, and each bind writes AcceptStation and AcceptTime
 * through parseEmpty.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.basis_modle.modle.RouteInfo;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 物流轨迹列表：每行一条轨迹，显示站点描述和时间。
 */
public class RouteItemAdapter extends BaseListAdapter<RouteInfo> {

    public RouteItemAdapter(Context context, List<RouteInfo> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its holder in the tag, so only new rows pay for inflation
        // and view lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_route_item_adapter, parent, false);
            viewHolder.tv_station = (TextView) convertView.findViewById(R.id.tv_station);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RouteInfo routeInfo = getItem(position);
        // Both texts are set on every bind, so a reused row shows nothing of its earlier entry.
        viewHolder.tv_station.setText(StringUtil.parseEmpty(routeInfo.AcceptStation));
        viewHolder.tv_time.setText(StringUtil.parseEmpty(routeInfo.AcceptTime));
        return convertView;
    }

    /**
     * Holds the station and time views found when the row was first inflated.
     */
    class ViewHolder {
        TextView tv_station;
        TextView tv_time;
    }
}
