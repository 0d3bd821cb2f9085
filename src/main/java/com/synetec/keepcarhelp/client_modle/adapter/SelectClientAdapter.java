/*
 * Binds ClientBean items to item_select_client rows. Each row shows the client name, then a
 * contact line built from the link name, a title chosen by sex, and the mobile number. Rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.synetec.keepcarhelp.client_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.ClientBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class SelectClientAdapter extends BaseListAdapter {

    public SelectClientAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_client, parent, false);
            viewHolder.iv_client_type = (ImageView) convertView.findViewById(R.id.iv_client_type);
            viewHolder.tv_client_name = (TextView) convertView.findViewById(R.id.tv_client_name);
            viewHolder.tv_client_information = (TextView) convertView.findViewById(R.id.tv_client_information);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // dataList must hold ClientBean objects.
        ClientBean data = (ClientBean) dataList.get(position);
        viewHolder.tv_client_name.setText(StringUtil.parseEmpty(data.name));

        if (!StringUtil.isEmpty(data.salamt)) {
            StringUtil.parseEmpty(data.salamt);
        }
        // The contact line is linkname, then a bracketed title followed by two spaces, then
        // mobileno. For example, sex "1" with mobileno "123" yields linkname + "(女士)  123".
        StringBuilder telInformation = new StringBuilder();
        telInformation.append(StringUtil.parseEmpty(data.linkname));
        boolean isBoy = true;
        // Only a sex that trims to "1", such as " 1 ", selects 女士. A null, "0" or any other value
        // falls through to 先生.
        if (data.sex != null && data.sex.trim().equals("1")) {
            telInformation.append("(女士)  ");
            isBoy = false;
        } else {
            telInformation.append("(先生)  ");
        }
        telInformation.append(StringUtil.parseEmpty(data.mobileno));
        viewHolder.tv_client_information.setText(telInformation.toString());
        // appcustype may be null, so it is checked before being dereferenced.
        if (data.appcustype != null && (data.appcustype.trim().equals("1") || !data.appcustype.trim().equals("0"))) {
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_client_name;
        TextView tv_client_information;
        ImageView iv_client_type;
    }
}
