/*
 * Feeds a list of CompanyBean records into an Android list widget, one row per record. getCount
 * reports the list size, or zero when no list was given. getView inflates
 * item_register_add_company only when no recycled row is offered, caches its four views in a
 * ViewHolder stored as the row's tag, and then fills the image, the name and a verification label
 * from the record at that position. Tapping the row's add view passes that row's record to the
 * optional AddCompnayListener; without a listener the tap does nothing.
 */
package com.synetec.keepcarhelp.login.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.login.bean.CompanyBean;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class AddCompanyAdapter extends BaseAdapter {


    /**
     * Used only to obtain a LayoutInflater in getView. It stays null when the no-argument
     * constructor is used.
     */
    private Context context;
    /**
     * The caller's list is stored by reference, not copied. Later changes to it show up once the
     * adapter is asked to redraw.
     */
    private ArrayList<CompanyBean> mData;
    /**
     * Stays null with the two-argument constructor, and then taps on the add view are ignored.
     */
    private AddCompnayListener addCompnay;


    public AddCompanyAdapter(Context context, ArrayList<CompanyBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    /**
     * Runs the two-argument constructor first, then attaches the listener.
     */
    public AddCompanyAdapter(Context context, ArrayList<CompanyBean> mData, AddCompnayListener addCompnay) {
        this(context, mData);
        this.addCompnay = addCompnay;
    }

    public AddCompanyAdapter() {
    }

    @Override
    public int getCount() {
        // The null guard lets an adapter built with the no-argument constructor report zero rows
        // instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no null or bounds guard here, so a position outside the list throws
        // IndexOutOfBoundsException.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the ID, so IDs follow positions rather than records when the
        // list changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle. The row is inflated against the
        // parent with attachToRoot false, so the parent's layout params apply while the list
        // itself adds the view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_register_add_company, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.tv_company_ispass = (TextView) convertView.findViewById(R.id.tv_company_ispass);
            viewHolder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
            viewHolder.tv_company_add = (TextView) convertView.findViewById(R.id.tv_company_add);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder set by setTag when it was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Declared final so that the click listener below captures this row's record.
        final CompanyBean companyinfo = mData.get(position);
        ImageLoaderUtil.loadDefaultImage(companyinfo.imgurl, viewHolder.iv_image);

        // The name is cleared explicitly on empty input because a recycled row would otherwise
        // keep the previous record's name.
        if (!StringUtil.isEmpty(companyinfo.companyname)) {
            viewHolder.tv_company_name.setText(companyinfo.companyname);
        } else {
            viewHolder.tv_company_name.setText("");
        }
        // Maps ispass to a label and color. Both -1 and 0 give red "未认证" (unverified), 1 gives
        // green "已认证" (verified), and 2 gives orange "认证中" (verifying). For example, ispass 2 sets
        // rgb(255,153,0).
        switch (companyinfo.ispass) {
            case -1:
            case 0:
                viewHolder.tv_company_ispass.setText("未认证");
                viewHolder.tv_company_ispass.setTextColor(Color.rgb(255, 0, 0));
                break;
            case 1:
                viewHolder.tv_company_ispass.setText("已认证");
                viewHolder.tv_company_ispass.setTextColor(Color.rgb(0, 153, 0));
                break;
            case 2:
                viewHolder.tv_company_ispass.setText("认证中");
                viewHolder.tv_company_ispass.setTextColor(Color.rgb(255, 153, 0));
                break;
            default:
                // Any other ispass value clears the label text.
                viewHolder.tv_company_ispass.setText("");
                break;
        }
        // A new listener is installed on every bind. It replaces the one from the row's earlier
        // use, so a tap always refers to the record currently shown.
        viewHolder.tv_company_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addCompnay != null) {
                    addCompnay.addCompany(companyinfo);
                }
            }
        });
        return convertView;
    }

    /**
     * 用于布局控件的加载
     *
     */
    class ViewHolder {
        ImageView iv_image;//公司图片
        TextView tv_company_ispass;//公司认证
        TextView tv_company_name;//公司名称
        TextView tv_company_add;//公司加入
    }

    /**
     * Callback that receives the CompanyBean whose add view was tapped.
     */
    public interface AddCompnayListener{
        void addCompany(CompanyBean addCompanybean);
    }
}
