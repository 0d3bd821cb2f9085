/*
 * Shows a checkable list of CourseBean entries, each labelled as income or expense. Each row's
 * checked state is kept in the bean's isSelect flag rather than in the view, so it survives
 * recycling. Callers read the checked beans with getSelectData and clear every check with
 * cancelSelectData, which also redraws the list.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.CourseBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class CourseAdapter extends BaseListAdapter<CourseBean> {


    public CourseAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.tv_course = (TextView) convertView.findViewById(R.id.tv_course);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CourseBean bean = dataList.get(position);
        // An OnClickListener is used rather than a checked-change listener, so the setChecked call
        // below does not write back into the bean. It is reattached on each bind so that a
        // recycled checkbox updates the bean now at this position.
        viewHolder.cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.isSelect = ((CheckBox) v).isChecked();
            }
        });
        // The checked state is restored from the bean on every bind, since the recycled checkbox
        // may still show another row's state.
        if (bean.isSelect) {
            viewHolder.cb_select.setChecked(true);
        } else {
            viewHolder.cb_select.setChecked(false);
        }
        viewHolder.tv_course.setText(StringUtil.parseEmpty(bean.cwname));
        // A flag of "1", ignoring surrounding spaces, is labelled 收入 (income). Any other value is
        // labelled 支出 (expense).
        if (bean.flag.trim().equals("1")) {
            viewHolder.tv_type.setText("收入");
        } else {
            viewHolder.tv_type.setText("支出");
        }
        return convertView;
    }

    /**
     * Returns a new list holding the same bean objects whose isSelect is true, in list order. A
     * null or empty data list yields an empty list.
     */
    public ArrayList<CourseBean> getSelectData() {
        ArrayList<CourseBean> data = new ArrayList<>();
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            CourseBean bean = dataList.get(i);
            if (bean.isSelect)
                data.add(bean);
        }
        return data;
    }

    /**
     * Clears isSelect on every bean, then notifies the adapter so that the visible checkboxes are
     * redrawn unchecked.
     */
    public void cancelSelectData() {
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            CourseBean bean = dataList.get(i);
            if (bean.isSelect)
                bean.isSelect = !bean.isSelect;
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        CheckBox cb_select;
        TextView tv_type;
        TextView tv_course;
    }
}
