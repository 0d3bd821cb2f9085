/*
 * Shows a read-only list of parts, one row per RepairInfoDetailsBean, each with a loaded image, a
 * code-and-name line, a line of descriptive fields, and the warehouse, stock and available
 * quantities. Rows are recycled through ViewHolder tags, and no click handlers are attached.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class OfferNewEditAdapter extends BaseAdapter{

    Context context;
    /**
     * Every element is cast to RepairInfoDetailsBean in getView, so the list must hold only that
     * type.
     */
    List<Object> mList;

    public OfferNewEditAdapter(Context context, List<Object> mList){
        this.context = context;
        this.mList = mList;
    }
    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if(convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_offer_new_edit, null);
            viewHolder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_nameInfo = (TextView) convertView.findViewById(R.id.tv_nameInfo);
            viewHolder.tv_whid = (TextView) convertView.findViewById(R.id.tv_whid);
            viewHolder.tv_repertory = (TextView) convertView.findViewById(R.id.tv_repertory);
            viewHolder.tv_usable = (TextView) convertView.findViewById(R.id.tv_usable);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RepairInfoDetailsBean repairInfoDetailsBean = (RepairInfoDetailsBean) mList.get(position);
        // The image is reloaded on every bind, so a recycled view shows the current bean's
        // picture.
        ImageLoaderUtil.loadPartsListImage(repairInfoDetailsBean.defaultimage,viewHolder.img_title);
        viewHolder.tv_name.setText(repairInfoDetailsBean.prodcode+" "+repairInfoDetailsBean.pname);
        // Fields are joined with single spaces, and string concatenation turns any null field into
        // the text "null".
        viewHolder.tv_nameInfo.setText(repairInfoDetailsBean.drowingno+" "+repairInfoDetailsBean.fitcar+" "+repairInfoDetailsBean.prodarea+" "+repairInfoDetailsBean.spec+" "+repairInfoDetailsBean.featurecodes);
        // The labels read warehouse, stock and available; whname, fqty and uqty are shown as they
        // are, without formatting.
        viewHolder.tv_whid.setText("仓库: "+repairInfoDetailsBean.whname);
        viewHolder.tv_repertory.setText("库存: "+repairInfoDetailsBean.fqty);
        viewHolder.tv_usable.setText("可用: "+repairInfoDetailsBean.uqty);
        return convertView;
    }

    /**
     * Holds the six views of one item_offer_new_edit row.
     */
    class ViewHolder
    {

        ImageView img_title;
        TextView tv_name;
        TextView tv_nameInfo;
        TextView tv_whid;
        TextView tv_repertory;
        TextView tv_usable;

    }


}
