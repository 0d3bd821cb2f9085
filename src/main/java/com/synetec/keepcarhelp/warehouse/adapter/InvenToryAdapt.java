/*
 * Shows stock-check records as list rows. Each item is a GetStkChecks whose document number, date,
 * checker, detail and store, book figures, counted figures and difference fill one row. The value
 * passed to settype chooses one status layout for every row: 0 shows a "未盘" badge, 1 shows an "在盘"
 * badge, and any other value shows the counted and difference sections, styled by the sign of
 * tlqty. settype does not refresh the list, so the caller must trigger a rebind afterwards. Row
 * views are reused through a Viewholder kept in each view's tag.
 */
package com.synetec.keepcarhelp.warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.warehouse.modle.GetStkChecks;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class InvenToryAdapt extends BaseAdapter {

    Context context;
    /**
     * Status mode read by getView on every bind. It starts at 0, so rows show the "未盘" badge until
     * settype gives another value.
     */
    int currentSelect = 0;
    /**
     * Held by reference, not copied. It must not be null, because getCount calls size() without a
     * check. Every element must be a GetStkChecks, or the cast in getView throws
     * ClassCastException.
     */
    List<Object> mList;

    public InvenToryAdapt(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and are not tied to a record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        // A view is inflated and its children looked up only when the list has no recycled view to
        // offer. Later binds get the same holder back from the tag.
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_u_inventory_list_item, null);
            viewholder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewholder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewholder.tv_employ = (TextView) convertView.findViewById(R.id.tv_employ);
            viewholder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            viewholder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
            viewholder.tv_tishi = (TextView) convertView.findViewById(R.id.tv_tishi);
            viewholder.tv_accout_num = (TextView) convertView.findViewById(R.id.tv_accout_num);
            viewholder.tv_shipan_num = (TextView) convertView.findViewById(R.id.tv_shipan_num);
            viewholder.tv_accout_price = (TextView) convertView.findViewById(R.id.tv_accout_price);
            viewholder.tv_shipan_price = (TextView) convertView.findViewById(R.id.tv_shipan_price);
            viewholder.tv_panyin_num = (TextView) convertView.findViewById(R.id.tv_panyin_num);
            viewholder.tv_panyin_price = (TextView) convertView.findViewById(R.id.tv_panyin_price);
            viewholder.tv_panyin_tishi = (TextView) convertView.findViewById(R.id.tv_panyin_tishi);
            viewholder.tv_zaipan = (TextView) convertView.findViewById(R.id.tv_zaipan);
            viewholder.ly_panyin_tishi = (LinearLayout) convertView.findViewById(R.id.ly_panyin_tishi);
            viewholder.ly_shipan_num = (LinearLayout) convertView.findViewById(R.id.ly_shipan_num);

            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }

        // The cast is safe only while mList holds nothing but GetStkChecks.
        GetStkChecks getStkChecks = (GetStkChecks) mList.get(position);

        viewholder.tv_no.setText(getStkChecks.docNo);
        viewholder.tv_time.setText(getStkChecks.datesstring);
        viewholder.tv_detail.setText(getStkChecks.detailName + " " + getStkChecks.storeName);

        viewholder.tv_employ.setText(getStkChecks.checkername);

        viewholder.tv_accout_num.setText(StringUtil.subZeroAndDot(getStkChecks.tlpaperqty));
        // Amounts get a "￥" prefix and are shown as they come. Only the quantities go through
        // subZeroAndDot.
        viewholder.tv_accout_price.setText("￥"+getStkChecks.dis_paperamt);

        // Appending "" turns the numeric field into a String before it is formatted.
        viewholder.tv_shipan_num.setText(StringUtil.subZeroAndDot(getStkChecks.tlrealqty+""));
        viewholder.tv_shipan_price.setText("￥"+getStkChecks.dis_realamt);

        viewholder.tv_panyin_num.setText(StringUtil.subZeroAndDot(getStkChecks.minusqty+""));
        viewholder.tv_panyin_price.setText("￥"+getStkChecks.minusamt);

        viewholder.tv_tishi.setText(getStkChecks.ftypeName);

        // Both difference views are set back to red on every bind, because the shortage branch
        // below turns them green. Without this, a recycled row that last showed a shortage would
        // keep green text for a surplus.
        viewholder.tv_panyin_num.setTextColor(context.getResources().getColor(R.color.red_color));
        viewholder.tv_panyin_price.setTextColor(context.getResources().getColor(R.color.red_color));

        // Worked example with settype(2): tlqty 3 shows "盘盈" on a red background, tlqty 0 falls
        // back to a "盘平" badge, and tlqty -2 shows "盘亏" in green. With settype(0) or settype(1),
        // tlqty is never read.
        if (currentSelect == 0) {
            viewholder.tv_zaipan.setVisibility(View.VISIBLE);
            viewholder.ly_panyin_tishi.setVisibility(View.GONE);
            viewholder.ly_shipan_num.setVisibility(View.GONE);
            viewholder.tv_zaipan.setText("未盘");
            viewholder.tv_zaipan.setTextColor(context.getResources().getColor(R.color.color_danBlack));
            viewholder.tv_zaipan.setBackgroundResource(R.drawable.zong_line_white_bg_boder);
        } else if(currentSelect == 1){
            viewholder.tv_zaipan.setVisibility(View.VISIBLE);
            viewholder.ly_panyin_tishi.setVisibility(View.GONE);
            viewholder.ly_shipan_num.setVisibility(View.GONE);
            viewholder.tv_zaipan.setText("在盘");
            viewholder.tv_zaipan.setTextColor(context.getResources().getColor(R.color.blue_color));
            viewholder.tv_zaipan.setBackgroundResource(R.drawable.blue_line_white_back_corners_boder);
        }else{
            viewholder.tv_zaipan.setVisibility(View.GONE);
            viewholder.ly_panyin_tishi.setVisibility(View.VISIBLE);
            viewholder.ly_shipan_num.setVisibility(View.VISIBLE);

            if(getStkChecks.tlqty>0){
                viewholder.tv_panyin_tishi.setText("盘盈");
                viewholder.tv_panyin_tishi.setBackgroundResource(R.drawable.red_button_background);

            }else if(getStkChecks.tlqty==0){
                // A balanced count undoes the visibility set just above. It hides the counted and
                // difference sections and shows the badge again, this time with white text on a
                // blue background.
                viewholder.tv_zaipan.setVisibility(View.VISIBLE);
                viewholder.ly_panyin_tishi.setVisibility(View.GONE);
                viewholder.ly_shipan_num.setVisibility(View.GONE);
                viewholder.tv_zaipan.setText("盘平");
                viewholder.tv_zaipan.setTextColor(context.getResources().getColor(R.color.white));
                viewholder.tv_zaipan.setBackgroundResource(R.drawable.blue_back_corners_boder);

            }else {
                // Only a negative tlqty reaches this branch, so only shortages recolor the
                // quantity and amount green.
                viewholder.tv_panyin_num.setTextColor(context.getResources().getColor(R.color.green_color));
                viewholder.tv_panyin_price.setTextColor(context.getResources().getColor(R.color.green_color));
                viewholder.tv_panyin_tishi.setText("盘亏");
                viewholder.tv_panyin_tishi.setBackgroundResource(R.drawable.green_back_corners_boder);
            }
        }
        return convertView;
    }

    /**
     * Caches the child views found when a row is inflated, so rebinding a recycled row skips
     * findViewById.
     */
    class Viewholder {
        //盘点主表
        TextView tv_time; //日期
        TextView tv_employ; //员工
        TextView tv_detail; //详情
        TextView tv_no; //编号

        TextView tv_tishi;//类型标签
        TextView tv_accout_num;//账面数量
        TextView tv_accout_price;//账面金额
        TextView tv_shipan_num;//实盘数量
        TextView tv_shipan_price;//实盘金额
        TextView tv_panyin_num;//盘盈盘亏数量
        TextView tv_panyin_price;//盘盈盘亏金额

        TextView tv_panyin_tishi;//盘盈或盘亏标签

        TextView tv_zaipan;//盘点状态
        LinearLayout ly_panyin_tishi;//盘盈或盘亏字段
        LinearLayout ly_shipan_num;//实盘字段
    }

    /**
     * Changes the mode for all rows at once. Rows already on screen keep their old layout until
     * the list is notified or rebound.
     */
    public void settype(int type) {
        this.currentSelect = type;
    }
}
