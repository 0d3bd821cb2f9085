/*
 * Binds VisitListBean items to item_visit rows, showing the document number, a 出厂日期-prefixed visit
 * date and the employee name. Each call inflates a fresh row and stores a new ViewHolder in its
 * tag before filling it.
 */
package com.synetec.keepcarhelp.client_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.VisitListBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 *  回访的内容列表
 */
public class VisitListAdapter extends BaseListAdapter {
    public VisitListAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // viewHolder starts as null, so the first branch runs on every call and convertView is
        // replaced by a newly inflated row.
        ViewHolder viewHolder = null;
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_visit, parent, false);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tv_numbering = (TextView) convertView.findViewById(R.id.tv_numbering);
            viewHolder.tv_project_number = (TextView) convertView.findViewById(R.id.tv_project_number);
            viewHolder.tv_visit_name = (TextView) convertView.findViewById(R.id.tv_visit_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // dataList must hold VisitListBean instances.
        VisitListBean data = (VisitListBean) dataList.get(position);
        viewHolder.tv_numbering.setText(StringUtil.parseEmpty(data.docno));
        // The prefix 出厂日期 is joined directly to visitdate with no separator, e.g. visitdate "X"
        // displays as "出厂日期X".
        viewHolder.tv_date.setText("出厂日期" + StringUtil.parseEmpty(data.visitdate));
        viewHolder.tv_visit_name.setText(StringUtil.parseEmpty(data.empname));
        return convertView;
    }

    class ViewHolder {
        TextView tv_numbering;
        TextView tv_date;
        TextView tv_project_number;
        TextView tv_visit_name;
    }
}
