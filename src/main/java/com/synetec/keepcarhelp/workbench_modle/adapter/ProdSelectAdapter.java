/*
 * Adapter for a part-selection list that casts each element to ProdSelectModle. Each row shows the
 * part's image, code and name, a detail line, warehouse, shelf and stock count. A single selection
 * is tracked as an index in selectPosition, and the matching row gets a visible check image and a
 * different background. Tapping a row's image starts either PhotographActivity or
 * ImageDisposeActivity from the hosting ProdSelectActivity with request code 99, so the result
 * comes back to that activity. setSelectPosition changes the index and redraws the whole list.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.common.PhotographActivity;
import com.synetec.keepcarhelp.common.activity.ImageDisposeActivity;
import com.synetec.keepcarhelp.modle.ProdSelectModle;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.workbench_modle.activity.ProdSelectActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 配件列表 sel
 */
public class ProdSelectAdapter extends BaseAdapter {

    Context context;
    List<Object> mList;
    ProdSelectActivity prodSelectActivity;

    /**
     * -1 matches no row, since list positions start at 0, so no row is marked until
     * setSelectPosition is called.
     */
    int selectPosition = -1;

    public ProdSelectAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
        if(context instanceof ProdSelectActivity){
            prodSelectActivity = (ProdSelectActivity) context;
        }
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_prodselect, null);
            viewHolder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_nameInfo = (TextView) convertView.findViewById(R.id.tv_nameInfo);
            viewHolder.tv_whid = (TextView) convertView.findViewById(R.id.tv_whid);
            viewHolder.tv_skid = (TextView) convertView.findViewById(R.id.tv_skid);
            viewHolder.tv_repertoryNums = (TextView) convertView.findViewById(R.id.tv_repertoryNums);
            viewHolder.ivSelected = (ImageView) convertView.findViewById(R.id.iv_selected);
            viewHolder.viewRoot = convertView.findViewById(R.id.view_root);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //值
        final ProdSelectModle prodSelectModle = (ProdSelectModle) mList.get(position);
        ImageLoaderUtil.loadPartsListImage(prodSelectModle.defaultimage, viewHolder.img_title);
        // Fields are joined with two spaces; code "A01" and name "刹车片" give "A01  刹车片". String
        // concatenation prints a null field as "null".
        viewHolder.tv_name.setText(prodSelectModle.code + "  " + prodSelectModle.name);
        viewHolder.tv_nameInfo.setText(prodSelectModle.drawingno + "  " + prodSelectModle.fitcarname + "  " + prodSelectModle.addressname + "  " + prodSelectModle.spec);
        viewHolder.tv_whid.setText("仓库:" + prodSelectModle.storeName);
        viewHolder.tv_skid.setText("货架:" + prodSelectModle.stkid);
        viewHolder.tv_repertoryNums.setText("库存数:" + prodSelectModle.fqty);

        //图片
        viewHolder.img_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no default image, the photograph screen is opened with the part id and
                // name. Otherwise the image screen is opened with the part id and a page flag of
                // "1".
                if(StringUtil.isEmpty(prodSelectModle.defaultimage)){
                    Intent intent = new Intent(prodSelectActivity, PhotographActivity.class);
                    intent.putExtra("peiId", prodSelectModle.prodid);//配件ID
                    intent.putExtra("biaoTi", prodSelectModle.name);//标题
                    prodSelectActivity.startActivityForResult(intent, 99);
                }else{
                    Intent intent = new Intent(prodSelectActivity, ImageDisposeActivity.class);
                    intent.putExtra("peiId", prodSelectModle.prodid);//配件ID
                    intent.putExtra("pagXianShi", "1");//页面显示
                    prodSelectActivity.startActivityForResult(intent, 99);
                }
            }
        });

        // Both branches set the check image and the background, because a recycled row may still
        // carry the look of the row it showed before.
        if(selectPosition == position){
            viewHolder.ivSelected.setVisibility(View.VISIBLE);
            viewHolder.viewRoot.setBackgroundResource(R.drawable.textround_linejuse_bgwhite);
        }else{
            viewHolder.viewRoot.setBackgroundResource(R.drawable.textround_white);
            viewHolder.ivSelected.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so the previously selected row loses its
     * mark while the new one gains it.
     */
    public void setSelectPosition(int selectPosition){
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    class ViewHolder {
        ImageView img_title;
        TextView tv_name;
        TextView tv_nameInfo;
        TextView tv_whid;
        TextView tv_skid;
        TextView tv_repertoryNums;
        View viewRoot;
        ImageView ivSelected;
    }
}
