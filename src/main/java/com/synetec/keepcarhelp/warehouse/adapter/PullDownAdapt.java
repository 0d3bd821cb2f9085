/*
 * Binds price rows for a list adapter, reusing recycled rows through a ViewHolder kept in each
 * row's tag. Items are typed Object, so any entry can sit in the shared list, but only
 * ProductPriceInfo entries show text.
 */
package com.synetec.keepcarhelp.warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.warehouse.modle.ProductPriceInfo;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 历史价格下拉列表：每行一个 ProductPriceInfo，左边价格名称，右边价格。
 * 列表可能在请求返回前就打开，条目由页面后来加入同一个集合。
 */
public class PullDownAdapt extends BaseListAdapter<Object> {

    public PullDownAdapt(Context context, List<Object> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated against parent without attaching, so its layout params come from
        // the list; a recycled row reuses the views found when it was created.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pull_down_adapt, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Object object = getItem(position);
        if (object instanceof ProductPriceInfo) {
            ProductPriceInfo productPriceInfo = (ProductPriceInfo) object;
            viewHolder.tv_name.setText(StringUtil.parseEmpty(productPriceInfo.name));
            viewHolder.tv_price.setText(StringUtil.parseEmpty(productPriceInfo.price));
        } else {
            viewHolder.tv_name.setText("");
            viewHolder.tv_price.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_price;
    }
}
