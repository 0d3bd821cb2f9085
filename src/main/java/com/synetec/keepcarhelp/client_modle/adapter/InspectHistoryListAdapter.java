/*
 * Binds PreviewBean records from the inherited data list to rows of item_inspect_history, showing
 * a document number, date, error count and creator name. getView reuses a recycled row's
 * ViewHolder when the list offers one, and otherwise inflates the layout and caches its four
 * TextViews in the row tag.
 */
package com.synetec.keepcarhelp.client_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.PreviewBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class InspectHistoryListAdapter extends BaseListAdapter {

    public InspectHistoryListAdapter(Context _context, ArrayList _data) {
        super(_context, _data);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is passed in. The tag set here is what
        // the else branch casts back, so both branches must agree on the ViewHolder type.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_inspect_history, parent, false);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tv_numbering = (TextView) convertView.findViewById(R.id.tv_numbering);
            viewHolder.tv_inspect_error = (TextView) convertView.findViewById(R.id.tv_inspect_error);
            viewHolder.tv_inspect_name = (TextView) convertView.findViewById(R.id.tv_inspect_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every element of dataList must be a PreviewBean, or this cast throws ClassCastException.
        PreviewBean bean = (PreviewBean) dataList.get(position);
        viewHolder.tv_numbering.setText(StringUtil.parseEmpty(bean.docno));
        viewHolder.tv_date.setText(StringUtil.parseEmpty(bean.dates));
        // The error count is shown with 项异常 appended, e.g. err "2" displays as "2项异常".
        viewHolder.tv_inspect_error.setText(StringUtil.parseEmpty(bean.err) + "项异常");
        viewHolder.tv_inspect_name.setText(StringUtil.parseEmpty(bean.createname));
        return convertView;
    }

    class ViewHolder {
        TextView tv_numbering;
        TextView tv_date;
        TextView tv_inspect_error;
        TextView tv_inspect_name;
    }
}
