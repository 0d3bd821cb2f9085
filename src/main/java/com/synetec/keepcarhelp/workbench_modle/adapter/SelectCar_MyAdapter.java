/*
 * Binds car rows and draws section headers inline: every row has a group label, shown only when
 * its section key differs from the previous row's key. getPositionForSelection uses the same key
 * to find where a section starts. Headers and side-bar jumps therefore agree only while the list
 * is already ordered by that key; an unordered list would repeat headers and jump to the first
 * match.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.CarModel;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.workbench_modle.fragment.SelectCar_MyFragment;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 选车型列表（按 view_group 分组）：每行显示车型图片和名称，每组第一行上方显示组名。
 * 分组的键与侧边栏一致：第一层（fragment.level 为 0）取 view_group 的首字母（大写），更深层取整个 view_group。
 */
public class SelectCar_MyAdapter extends BaseListAdapter<CarModel> {
    /**
     * Read on every bind for its current level. It may be null, in which case level 0 is used.
     */
    SelectCar_MyFragment fragment;

    public SelectCar_MyAdapter(Context context, SelectCar_MyFragment fragment, List<CarModel> mList) {
        super(context, mList);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_car_my_adapter, parent, false);
            viewHolder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CarModel carModel = getItem(position);
        // The level is looked up on each bind, so a change to fragment.level takes effect at the
        // next redraw without a new adapter.
        int level = fragment != null ? fragment.level : 0;
        String key = getSectionKey(carModel, level);
        // 与上一行同组时不再显示组名
        if (position == 0 || !key.equals(getSectionKey(getItem(position - 1), level))) {
            viewHolder.tv_group.setVisibility(View.VISIBLE);
            viewHolder.tv_group.setText(StringUtil.parseEmpty(carModel.view_group));
        } else {
            viewHolder.tv_group.setVisibility(View.GONE);
        }
        viewHolder.tv_name.setText(StringUtil.parseEmpty(carModel.name));
        ImageLoaderUtil.loadListImage(StringUtil.parseEmpty(carModel.picurl), viewHolder.iv_image);
        return convertView;
    }

    /**
     * 侧边栏选中 s 时应跳到的行：该组的第一行；没有这一组时返回 -1。
     *
     * @param level 当前层级，0 按首字母分组，其他按整个 view_group 分组
     */
    public int getPositionForSelection(String s, int level) {
        if (s == null) {
            return -1;
        }
        // A linear scan from the top, so the first matching row is the start of the section. A
        // null s or a null list gives -1.
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            if (s.equals(getSectionKey(getItem(i), level))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Header drawing and the side-bar lookup both call this one method, so both use the same keys.
     */
    private String getSectionKey(CarModel carModel, int level) {
        String group = StringUtil.parseEmpty(carModel.view_group);
        if (level == 0) {
            // At level 0, 'bmw' and 'Benz' both give 'B'. An empty group gives an empty key, so
            // such rows fall into one section.
            return group.length() > 0 ? group.toUpperCase().substring(0, 1) : "";
        }
        return group;
    }

    class ViewHolder {
        TextView tv_group;
        ImageView iv_image;
        TextView tv_name;
    }
}
