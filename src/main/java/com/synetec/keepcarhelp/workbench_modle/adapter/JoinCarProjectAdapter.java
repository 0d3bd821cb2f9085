/*
 * Binds project rows for a plain ListView with the view-holder pattern. A row is inflated once,
 * its child views are cached in a ViewHolder stored as the view's tag, and recycled rows only get
 * new text. The tick is read from the model on every bind, so it moves only after checkVisible
 * changes and the list is redrawn.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.Worbench_ProjectModle;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 添加项目列表：每行一个 Worbench_ProjectModle，显示项目名称、编码、标准工时和标准工时费；
 * 已选的项目（checkVisible 为 View.VISIBLE）显示勾选标记。点击切换由页面处理。
 */
public class JoinCarProjectAdapter extends BaseListAdapter<Object> {

    public JoinCarProjectAdapter(Context context, List<Object> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // convertView is null only for a brand-new row; otherwise it is a recycled row whose tag
        // already holds its ViewHolder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_join_car_project_adapter, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Items arrive as Object, so every entry must be a Worbench_ProjectModle or this cast
        // throws.
        Worbench_ProjectModle model = (Worbench_ProjectModle) getItem(position);
        viewHolder.tv_name.setText(StringUtil.parseEmpty(model.name));
        viewHolder.tv_code.setText(StringUtil.parseEmpty(model.code));
        // The labels are added here, so the model fields hold only bare values. For example,
        // normaltime 1.5 shows as 工时：1.5 and normalprice 80 as ￥80.
        viewHolder.tv_time.setText("工时：" + StringUtil.parseEmpty(model.normaltime));
        viewHolder.tv_money.setText("￥" + StringUtil.parseEmpty(model.normalprice));
        // 未选中用 INVISIBLE 留出位置，行的宽度不跟着变
        viewHolder.img_check.setVisibility(model.checkVisible == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    /**
     * An inner (non-static) holder: one per inflated row, kept in that row's tag.
     */
    class ViewHolder {
        TextView tv_name;
        TextView tv_code;
        TextView tv_time;
        TextView tv_money;
        ImageView img_check;
    }
}
