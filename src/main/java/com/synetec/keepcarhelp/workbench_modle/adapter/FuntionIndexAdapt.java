/*
 * Fills a fixed twelve-cell workbench grid in which the position alone decides each cell's icon
 * and label, so no data list backs it. The last two cells depend on whether the context is a
 * MainUpdateActivity. Setters store badge strings that are read on the next bind. Only the cells
 * at positions 7 and 8 use these strings, to show a prompt marker.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_professiona.MainUpdateActivity;
import com.synetec.keepcarhelp_storeclerk.R;

/**
 * 工作台的adapt
 */
public class FuntionIndexAdapt extends BaseAdapter {

    Context context;

    public FuntionIndexAdapt(Context context) {
        this.context = context;
    }
    /**
     * Badge values, null until a setter is called. purchaseNumber drives cell 7 and onlineorder
     * drives cell 8.
     */
    private String number=null,purchaseNumber=null,onlineorder=null;
    @Override
    public int getCount() {
        // Fixed at 12 to match cases 0 to 11 below, so adding a cell means raising this count and
        // adding a case.
        return 12;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_workbench, null);
            viewHolder.iv_img = (ImageView) view.findViewById(R.id.iv_img);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_prompt=(TextView)view.findViewById(R.id.tv_prompt);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Hidden first on every bind because views are recycled. Without this step, a view that
        // once showed the prompt could keep it at another position.
        viewHolder.tv_prompt.setVisibility(View.GONE);
        switch (i) {
            case 0:
                viewHolder.iv_img.setImageResource(R.mipmap.iv_join_car_offer);
                viewHolder.tv_name.setText("接车报价");
                break;
            case 1:
                viewHolder.iv_img.setImageResource(R.mipmap.iv_service_look_board);
                viewHolder.tv_name.setText("维修看板");
                break;
            case 2:
                viewHolder.iv_img.setImageResource(R.mipmap.iv_cashier);
                viewHolder.tv_name.setText("收银");
                break;
            case 3:
                viewHolder.iv_img.setImageResource(R.mipmap.iv_parts_manage);
                viewHolder.tv_name.setText("库存管理");
                break;
            case 4:
                viewHolder.iv_img.setImageResource(R.mipmap.lingliao);
                viewHolder.tv_name.setText("领料");
                break;
            case 5:
                viewHolder.iv_img.setImageResource(R.mipmap.iv_keep_accounts);
                viewHolder.tv_name.setText("记账");
                break;
            case 6:
                viewHolder.iv_img.setImageResource(R.mipmap.iv_question_answer);
                viewHolder.tv_name.setText("问答");
                break;
            case 7:
                viewHolder.iv_img.setImageResource(R.mipmap.iv_ycg);
                viewHolder.tv_name.setText("云采购");
                // The prompt is shown only when purchaseNumber is non-null and not empty according
                // to StringUtil.isEmpty.
                if(purchaseNumber!=null&&!StringUtil.isEmpty(purchaseNumber)){
                    viewHolder.tv_prompt.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.tv_prompt.setVisibility(View.GONE);
                }
                break;
            case 8:
                viewHolder.iv_img.setImageResource(R.mipmap.prodservice);
                viewHolder.tv_name.setText("配件服务商");
                // Same rule as cell 7, driven by onlineorder.
                if(onlineorder!=null&&!StringUtil.isEmpty(onlineorder)){
                    viewHolder.tv_prompt.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.tv_prompt.setVisibility(View.GONE);
                }
                break;
            case 9:
                viewHolder.iv_img.setImageResource(R.mipmap.iv_yjr);
                viewHolder.tv_name.setText("云金融");
                break;
            case 10:
                // Under MainUpdateActivity this cell becomes 客户 (customer), and 快速入门 (quick start)
                // moves to position 11. Otherwise position 10 is quick start and position 11 is
                // 体验专业版 (try the professional edition).
                if (context instanceof MainUpdateActivity) {
                    viewHolder.iv_img.setImageResource(R.mipmap.icon_client_blue);
                    viewHolder.tv_name.setText("客户");
                } else {
                    viewHolder.iv_img.setImageResource(R.mipmap.iv_quick_start);
                    viewHolder.tv_name.setText("快速入门");
                }
                break;
            case 11:
                if (context instanceof MainUpdateActivity) {
                    viewHolder.iv_img.setImageResource(R.mipmap.iv_quick_start);
                    viewHolder.tv_name.setText("快速入门");
                } else {
                    viewHolder.iv_img.setImageResource(R.mipmap.iv_experience);
                    viewHolder.tv_name.setText("体验专业版");
                }
                break;
        }
        return view;
    }
    public void setPromptNumber(String number){
        this.number=number;
    }
    /**
     * Values set here are read only by the next getView, so the caller must refresh the grid, for
     * example with notifyDataSetChanged, for the badge to change.
     */
    public void setPurchaseNumber(String number){
        this.purchaseNumber=number;
    }
    public void setOnlineorderNumber(String number){
        this.onlineorder=number;
    }
    class ViewHolder {
        ImageView iv_img;
        TextView tv_name;
        TextView tv_prompt;
    }
}
