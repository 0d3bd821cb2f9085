/*
 * Binds rows of a part-name search result list, casting each list element to Workbench_prodModle
 * and showing either the category name alone or an alias with the category name on a second line.
 * On every bind, getView reads the current text of the hosting ProdNameSearchActivity's top search
 * field. It colours the first occurrence of that text inside the main name with its own span. Row
 * views are reused through a ViewHolder kept as the convertView tag, so lookups and the width
 * limit happen only when a row view is first inflated.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.Workbench_prodModle;
import com.synetec.keepcarhelp.util.LayoutParamentUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.workbench_modle.activity.ProdNameSearchActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 搜索零件名称 适配器
 */
public class ProdNameSearchAdapter extends BaseAdapter{

    Context context;
    List<Object> mList;
    ProdNameSearchActivity prodNameSearchActivity;

    public ProdNameSearchAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
        // The activity reference is kept only when the context is a ProdNameSearchActivity,
        // because getView reads its et_topSearch field to decide what to highlight.
        if(context instanceof ProdNameSearchActivity){
            prodNameSearchActivity = (ProdNameSearchActivity) context;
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
        // A null convertView means the list has no recycled row to offer, so a new row is inflated
        // and its views are looked up once and cached.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_prodname_search, null);
            viewHolder.tv_prodName = (TextView) convertView.findViewById(R.id.tv_prodName);
            viewHolder.tv_bM_tag = (TextView) convertView.findViewById(R.id.tv_bM_tag);
            viewHolder.tv_bMName = (TextView) convertView.findViewById(R.id.tv_bMName);

            viewHolder.lr_prodName = (LinearLayout) convertView.findViewById(R.id.lr_prodName);
            viewHolder.lr_bMName = (LinearLayout) convertView.findViewById(R.id.lr_bMName);

            // The usable width is the screen width minus 32dp of side space; the name is then
            // capped at two thirds of that minus 25dp. For example, on a 1080px screen where 32dp
            // is 96px and 25dp is 75px: 1080 - 96 = 984, 984 * 2 / 3 = 656, and 656 - 75 = 581px.
            int width = LayoutParamentUtils.getWindowParamentWidth(context) - LayoutParamentUtils.dip2px(context, 32);
            viewHolder.tv_prodName.setMaxWidth(width * 2 / 3 - LayoutParamentUtils.dip2px(context, 25));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //值
        Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mList.get(position);
        String alias_name = StringUtil.parseEmpty(workbench_prodModle.alias_name);
        String category_name = StringUtil.parseEmpty(workbench_prodModle.categoryname);

        // With no alias, the row has a single name, so the tag and the second-line layout are
        // hidden and the category name becomes the main text.
        if(StringUtil.isEmpty(alias_name)){
            viewHolder.tv_bM_tag.setVisibility(View.GONE);
            viewHolder.lr_bMName.setVisibility(View.GONE);
            viewHolder.tv_prodName.setText(category_name);
            if(StringUtil.isContain(category_name, prodNameSearchActivity.et_topSearch.getText().toString())){
                String et_str = prodNameSearchActivity.et_topSearch.getText().toString();
                SpannableStringBuilder builder = new SpannableStringBuilder(viewHolder.tv_prodName.getText().toString());
                ForegroundColorSpan gray = new ForegroundColorSpan(Color.parseColor("#666666"));
                ForegroundColorSpan blue = new ForegroundColorSpan(Color.parseColor("#4DA7DC"));
                // The span bounds come from indexOf on the same string that was put in the
                // builder. For example, with category "前刹车片" and search text "刹车", index is 1 and
                // the span named blue covers characters 1 to 3.
                int index = category_name.indexOf(et_str);
                // The span named gray covers the whole name, and the span named blue then marks
                // only the matched part on top of it.
                builder.setSpan(gray, 0, category_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(blue, index, index + et_str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                viewHolder.tv_prodName.setText(builder);
            }else{
                viewHolder.tv_prodName.setText(category_name);
            }
        }else{
            // With an alias, the alias becomes the main name and the category moves to the second
            // line. The tag and second line are made visible again because a recycled row may have
            // had them hidden by the other branch.
            viewHolder.tv_prodName.setText(alias_name);
            viewHolder.tv_bMName.setText(category_name);

            viewHolder.tv_bM_tag.setVisibility(View.VISIBLE);
            viewHolder.lr_bMName.setVisibility(View.VISIBLE);

            // This check and its highlight run against the alias, since that is now the text in
            // tv_prodName.
            if(StringUtil.isContain(alias_name, prodNameSearchActivity.et_topSearch.getText().toString())){
                String et_str = prodNameSearchActivity.et_topSearch.getText().toString();
                SpannableStringBuilder builder = new SpannableStringBuilder(viewHolder.tv_prodName.getText().toString());
                ForegroundColorSpan gray = new ForegroundColorSpan(Color.parseColor("#666666"));
                ForegroundColorSpan blue = new ForegroundColorSpan(Color.parseColor("#4DA7DC"));
                int index = alias_name.indexOf(et_str);
                builder.setSpan(gray, 0, alias_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(blue, index, index + et_str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                viewHolder.tv_prodName.setText(builder);
            }else{
                viewHolder.tv_prodName.setText(alias_name);
            }
        }

        return convertView;
    }

    /**
     * Holds the looked-up child views of one row so rebinding a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView tv_prodName;
        TextView tv_bM_tag;
        TextView tv_bMName;

        LinearLayout lr_prodName;
        LinearLayout lr_bMName;
    }
}
