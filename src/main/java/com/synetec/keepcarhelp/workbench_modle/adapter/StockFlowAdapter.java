/*
 * Binds stock movement records, one StockFlowModle per row, into list rows, and reuses inflated
 * rows through a ViewHolder kept in the tag. getView formats the moved and remaining quantities
 * with a sign, shows the balance amount, document number and date, and maps flagid to a
 * document-type label. The caller owns the list; the adapter reads it on every count and bind.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.StockFlowModle;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class StockFlowAdapter extends BaseAdapter {

    Context context;
    /**
     * Every element must be a StockFlowModle; getView casts each one without a check.
     */
    List<Object> mList;

    public StockFlowAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder = new ViewHolder();
            // The parent is null, so the root layout params in the row XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_stockflow,null);

            viewHolder.tv_happenNums = (TextView) convertView.findViewById(R.id.tv_happenNums);
            viewHolder.tv_balanceNums = (TextView) convertView.findViewById(R.id.tv_balanceNums);
            viewHolder.tv_balanceMoney = (TextView) convertView.findViewById(R.id.tv_balanceMoney);
            viewHolder.tv_returnType = (TextView) convertView.findViewById(R.id.tv_returnType);
            viewHolder.tv_singleNum = (TextView) convertView.findViewById(R.id.tv_singleNum);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A list element of any other type makes this cast throw a ClassCastException.
        StockFlowModle modle = (StockFlowModle) mList.get(position);

        //发生数
        String str_fsNums="";
        // A positive quantity gets a "+" prefix and one color. Any value that does not parse above
        // zero keeps its raw text and the other color. For example, "3" becomes "+3" and "-2"
        // stays "-2".
        if (MyDoubleUtil.parseDouble(modle.qty) > 0){
            str_fsNums = "+"+modle.qty;
            viewHolder.tv_happenNums.setTextColor(context.getResources().getColor(R.color.color_danRed));
        }else {
            str_fsNums = modle.qty;
            viewHolder.tv_happenNums.setTextColor(context.getResources().getColor(R.color.color_juse));
        }
        //结存数
        String str_jcNums ="";
        // The balance quantity gets the same "+" rule, but its text color is never changed here.
        if (MyDoubleUtil.parseDouble(modle.lastqty) > 0 ){
            str_jcNums = "+"+modle.lastqty;
        }else {
            str_jcNums = modle.lastqty;
        }

        //发生数
        viewHolder.tv_happenNums.setText("发生数: "+str_fsNums);
        //结存数
        viewHolder.tv_balanceNums.setText("结存数: "+str_jcNums);
        //结存额
        viewHolder.tv_balanceMoney.setText("结存额: "+modle.lastamt);

        //单据类型
        String str_more="";
        // The flagid values map to document labels: 1 is stock-in, -1 is stock-out, 3 is a
        // material issue, 2 is a stocktake, and 4 is a material return.
        if (StringUtil.isSame(modle.flagid,"1")){
            str_more = "入库单";
        }else if (StringUtil.isSame(modle.flagid,"-1")){
            str_more = "出库单";
        }else if (StringUtil.isSame(modle.flagid,"3")){
            str_more = "领料出仓";
        }else if (StringUtil.isSame(modle.flagid,"2")){
            str_more = "盘点单";
        }else if (StringUtil.isSame(modle.flagid,"4")){
            str_more = "退料入仓";
        }
        //单据类型
        viewHolder.tv_returnType.setText(str_more);
        //单号
        viewHolder.tv_singleNum.setText(modle.docno);
        //时间
        viewHolder.tv_time.setText(modle.dates);

        return convertView;
    }

    class ViewHolder{

        TextView tv_happenNums;
        TextView tv_returnType;
        TextView tv_balanceNums;
        TextView tv_singleNum;
        TextView tv_balanceMoney;
        TextView tv_time;
    }

}
