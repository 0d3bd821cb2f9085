/*
 * Adapts a list of string-keyed maps, one per returned item, into list rows that show a product
 * image, a combined description, a price and a quantity. getView inflates the row layout only when
 * no recycled view is supplied, keeps the child views in a Viewholder stored as the view's tag,
 * and then binds the map at the requested position. The list is kept by reference, so later
 * changes to it reach the next getCount and getView calls.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;
import java.util.Map;

public class ReturnDetailAdapt extends BaseAdapter {
    Activity activity;
    List<Map<String,Object>> list;

    public ReturnDetailAdapt(Activity activity, List<Map<String,Object>> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so an id is not stable once items are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        Viewholder viewholder;
        // Only a fresh view pays for inflation and view lookups; a recycled view already carries
        // its Viewholder as its tag.
        if(converView==null){
            viewholder=new Viewholder();
            converView= LayoutInflater.from(activity).inflate(R.layout.view_sale_return_item,null);
            viewholder.ivProduce= (ImageView) converView.findViewById(R.id.iv_produce);
            viewholder.tvDesc= (TextView) converView.findViewById(R.id.tv_desc);
            viewholder.tvPrice= (TextView) converView.findViewById(R.id.tv_price);
            viewholder.tvNum= (TextView) converView.findViewById(R.id.tv_num);
            converView.setTag(viewholder);
        }else{
            viewholder= (Viewholder) converView.getTag();
        }
        Map<String, Object> map = list.get(position);
        // The else branch is needed because a recycled row may still show the previous item's
        // image.
        if(!StringUtil.isEmpty(StringUtil.getMapValue(map,"defaultimage"))){
            ImageLoaderUtil.loadDefaultImage(StringUtil.getMapValue(map,"defaultimage"),viewholder.ivProduce);
        }else{
            viewholder.ivProduce.setImageResource(R.mipmap.iv_produce_default);
        }
        // Name, spec and area are each added with a trailing slash only when non-empty, and the
        // drawing number is always appended. For name "A", an empty spec, area "B" and a drawing
        // number that adds nothing, this gives "A/B/", which is trimmed to "A/B".
        String conStr="";
        if(!StringUtil.isEmpty(StringUtil.getMapValue(map,"prodname"))){
            conStr= conStr+StringUtil.getMapValue(map,"prodname")+"/";
        }
        if(!StringUtil.isEmpty(StringUtil.getMapValue(map,"spec"))){
            conStr= conStr+StringUtil.getMapValue(map,"spec")+"/";
        }
        if(!StringUtil.isEmpty(StringUtil.getMapValue(map,"prodarea"))){
            conStr= conStr+StringUtil.getMapValue(map,"prodarea")+"/";
        }
        conStr= conStr+StringUtil.getMapValue(map,"drowingno");
        if(conStr.endsWith("/")){
            conStr=conStr.substring(0,conStr.length()-1);
        }
        viewholder.tvDesc.setText(conStr);
        viewholder.tvPrice.setText("￥" + StringUtil.getMapValue(map,"price"));
        viewholder.tvNum.setText(StringUtil.getMapValue(map,"qty"));

        return converView;
    }

    class Viewholder{
        ImageView ivProduce;
        TextView tvDesc,tvPrice,tvNum;
    }
}
