/*
 * Binds stocktake detail rows for a list shown by CheckDocnoDatasActivity. Each list entry is cast
 * to CheckDocnoModle, and its fields fill a recycled row built from item_checkdocno_datas. The
 * quantity difference decides whether the row is styled as a surplus or as a shortage. Tapping the
 * part image opens PhotographActivity when the part has no default image, and ImageDisposeActivity
 * when it has one. Both screens are started for a result on the hosting activity.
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
import com.synetec.keepcarhelp.modle.CheckDocnoModle;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.workbench_modle.activity.CheckDocnoDatasActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 加载盘点明细
 */
public class CheckDocnoDatasAdapter extends BaseAdapter {

    Context context;
    /**
     * Entries are held as Object and cast to CheckDocnoModle in getView, so every element must be
     * a CheckDocnoModle or binding throws ClassCastException.
     */
    List<Object> mList;
    CheckDocnoDatasActivity checkDocnoDatasActivity;

    public CheckDocnoDatasAdapter(Context context, List<Object> list) {
        this.context = context;
        this.mList = list;
        // Kept only when the context is a CheckDocnoDatasActivity. The image click uses it both to
        // build its intents and to start them for a result.
        if (context instanceof CheckDocnoDatasActivity){
            checkDocnoDatasActivity = (CheckDocnoDatasActivity)context;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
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
        // A fresh row is inflated only when no recycled view is offered. Its looked-up child views
        // are cached in the tag so that later binds skip findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_checkdocno_datas, null);

            viewHolder.img_title = (ImageView) view.findViewById(R.id.img_title);

            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_nameInfo = (TextView) view.findViewById(R.id.tv_nameInfo);
            viewHolder.tv_docno = (TextView) view.findViewById(R.id.tv_docno);

            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.tv_whid = (TextView) view.findViewById(R.id.tv_whid);
            viewHolder.tv_linkName = (TextView) view.findViewById(R.id.tv_linkName);

            viewHolder.tv_zMnums = (TextView) view.findViewById(R.id.tv_zMnums);
            viewHolder.tv_sPnums = (TextView) view.findViewById(R.id.tv_sPnums);
            viewHolder.tv_pYnums = (TextView) view.findViewById(R.id.tv_pYnums);
            viewHolder.tv_pYbtn = (TextView) view.findViewById(R.id.tv_pYbtn);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Rows are recycled, so every text, the image and the badge below are set on each bind,
        // and no value from a previously shown item stays visible.
        final CheckDocnoModle checkDocnoModle = (CheckDocnoModle)mList.get(i);
        ImageLoaderUtil.loadPartsListImage(checkDocnoModle.defaultimage,viewHolder.img_title);
        viewHolder.tv_name.setText(checkDocnoModle.code+"  "+checkDocnoModle.name);
        // Joins five descriptive fields into one line, with two spaces between each pair.
        viewHolder.tv_nameInfo.setText(checkDocnoModle.drawingno+"  "+checkDocnoModle.fitcarname+"  "+checkDocnoModle.addressname+"  "+checkDocnoModle.spec+"  "+checkDocnoModle.featurecodes);
        viewHolder.tv_docno.setText(checkDocnoModle.docno);

        viewHolder.tv_time.setText(checkDocnoModle.dates);
        viewHolder.tv_whid.setText(checkDocnoModle.whname+"  "+checkDocnoModle.stkid);
        viewHolder.tv_linkName.setText(checkDocnoModle.empname);

        viewHolder.tv_zMnums.setText(checkDocnoModle.paperqty);
        viewHolder.tv_sPnums.setText(checkDocnoModle.realqty);
        String str_qty = "";
        // A positive parsed difference such as qty "3" is shown as "+3" on the textround_danred
        // badge labelled 盘盈 (surplus). A parsed value not above zero, such as "-2" or "0", is
        // shown as given on the textround_danlv badge labelled 盘亏 (shortage).
        if(MyDoubleUtil.parseDouble(checkDocnoModle.qty) > 0){
            str_qty = "+"+checkDocnoModle.qty;
            viewHolder.tv_pYbtn.setBackgroundResource(R.drawable.textround_danred);
            viewHolder.tv_pYbtn.setText("盘盈");
        }else{
            str_qty = checkDocnoModle.qty;
            viewHolder.tv_pYbtn.setBackgroundResource(R.drawable.textround_danlv);
            viewHolder.tv_pYbtn.setText("盘亏");
        }
        viewHolder.tv_pYnums.setText(str_qty);

        // A new listener is attached on every bind so that it captures the item now at this
        // position, not the one the recycled view last showed.
        viewHolder.img_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no default image, PhotographActivity receives the part id as peiId and the
                // name as biaoTi. Otherwise ImageDisposeActivity receives peiId and pagXianShi
                // "1". Both use request code 99, so the activity's result handler cannot tell them
                // apart by request code.
                if(StringUtil.isEmpty(checkDocnoModle.defaultimage)){
                    Intent intent = new Intent(checkDocnoDatasActivity, PhotographActivity.class);
                    intent.putExtra("peiId",checkDocnoModle.prodid);
                    intent.putExtra("biaoTi",checkDocnoModle.name);
                    checkDocnoDatasActivity.startActivityForResult(intent,99);
                }else{
                    Intent intent = new Intent(checkDocnoDatasActivity, ImageDisposeActivity.class);
                    intent.putExtra("peiId",checkDocnoModle.prodid);
                    intent.putExtra("pagXianShi","1");
                    checkDocnoDatasActivity.startActivityForResult(intent,99);
                }
            }
        });
        return view;
    }

    /**
     * Caches one row's child views in the row's tag.
     */
    class ViewHolder {
        TextView tv_name, tv_time, tv_nameInfo, tv_whid, tv_linkName, tv_docno;
        TextView tv_zMnums, tv_sPnums, tv_pYnums;
        TextView tv_pYbtn;
        ImageView img_title;
    }
}
