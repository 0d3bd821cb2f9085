/*
 * Shows the materials of a quote as RepairInfoDetailsBean rows, each with an image, code and name,
 * descriptive details, warehouse, quantity, price and amount. Rows sit in a SwipeLayout that is
 * handed to the inherited BaseListAdapter helper on every bind. The delete and edit buttons report
 * the tapped position to the OnClickDelAndEdit listener.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class AddJoinProjectQuoteMaterialsAdapter extends BaseListAdapter {
    Context context;
    List<RepairInfoDetailsBean> mList;

    /**
     * The list goes to the base class and is also kept here. getCount and getView read this
     * reference, so the host must change this same list for the display to change.
     */
    public AddJoinProjectQuoteMaterialsAdapter(Context context, List<RepairInfoDetailsBean> mList) {
        super(context, mList);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh view looks up its children once into a ViewHolder kept in the tag; a recycled
        // view reuses that holder.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_addjoin_projectquote_materials, null);
            viewHolder.sl = (SwipeLayout) convertView.findViewById(R.id.sl);
            viewHolder.lr_click = (LinearLayout) convertView.findViewById(R.id.lr_click);
            viewHolder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_nameInfo = (TextView) convertView.findViewById(R.id.tv_nameInfo);
            viewHolder.tv_whid = (TextView) convertView.findViewById(R.id.tv_whid);
            viewHolder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_amt = (TextView) convertView.findViewById(R.id.tv_amt);
            viewHolder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
            viewHolder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Called on every bind, for new and recycled views alike, so each row's swipe layout and
        // click area are passed again to the inherited setSwipeLayoutOntouch.
        setSwipeLayoutOntouch(viewHolder.sl, viewHolder.lr_click);

        RepairInfoDetailsBean repairInfoDetailsBean = mList.get(position);

        ImageLoaderUtil.loadPartsListImage(repairInfoDetailsBean.defaultimage, viewHolder.img_head);
        viewHolder.tv_name.setText(StringUtil.parseEmpty(repairInfoDetailsBean.prodcode) + " " + StringUtil.parseEmpty(repairInfoDetailsBean.pname)); //编码，名称
        // Five fields are each passed through StringUtil.parseEmpty and joined with single spaces.
        // The spaces are added whatever each field holds.
        viewHolder.tv_nameInfo.setText(StringUtil.parseEmpty(repairInfoDetailsBean.drowingno) + " " + StringUtil.parseEmpty(repairInfoDetailsBean.fitcar) + " " + StringUtil.parseEmpty(repairInfoDetailsBean.prodarea) + " " + StringUtil.parseEmpty(repairInfoDetailsBean.spec) + " " + StringUtil.parseEmpty(repairInfoDetailsBean.featurecodes));//图号 适用车型 区域 规格
        viewHolder.tv_whid.setText(StringUtil.parseEmpty(repairInfoDetailsBean.whname));
        viewHolder.tv_nums.setText(StringUtil.parseEmpty(repairInfoDetailsBean.qty));
        viewHolder.tv_price.setText(StringUtil.parseEmpty(repairInfoDetailsBean.price));
        viewHolder.tv_amt.setText(StringUtil.parseEmpty(repairInfoDetailsBean.amt));

        // Listeners are replaced on every bind and capture the final position, so a recycled view
        // always reports the row it now shows.
        viewHolder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDelAndEdit.delProd(position);
            }
        });
        viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDelAndEdit.editProd(position);
            }
        });

        return convertView;
    }

    class ViewHolder {
        SwipeLayout sl;
        LinearLayout lr_click;
        ImageView img_head;
        TextView tv_name;
        TextView tv_nameInfo;
        TextView tv_whid;
        TextView tv_nums;
        TextView tv_price;
        TextView tv_amt;
        TextView tv_del;
        TextView tv_edit;
    }

    /**
     * Receives the index in mList of the row whose delete or edit button was tapped.
     */
    public interface OnClickDelAndEdit {
        void delProd(int position);

        void editProd(int position);
    }

    OnClickDelAndEdit  onClickDelAndEdit;

    public void setOnClickDelAndEdit(OnClickDelAndEdit onClickDelAndEdit) {
        this.onClickDelAndEdit = onClickDelAndEdit;
    }
}
