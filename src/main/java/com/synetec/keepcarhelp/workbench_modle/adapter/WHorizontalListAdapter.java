/*
 * Binds a list of workbench entries into tiles for a horizontal list, each showing an icon and a
 * label with a bracketed count. The list is typed as Object, but getView casts every element to
 * WorbenchFirstModel. That entry's message string chooses one of eight icons and which count field
 * of the optional WorkbenchNumsModel is shown. Counts come only from the model passed to
 * setPromptNumber, and every tile shows [0] until a non-null one is stored.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.WorbenchFirstModel;
import com.synetec.keepcarhelp.modle.WorkbenchNumsModel;
import com.synetec.keepcarhelp.util.LayoutParamentUtils;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class WHorizontalListAdapter extends BaseAdapter {
    Context context;
    /**
     * Caller's list, kept by reference; each element must be a WorbenchFirstModel, because getView
     * casts it without checking.
     */
    List<Object> mList;
    /**
     * Source of the bracketed counts; it stays null until setPromptNumber is called, and while
     * null every tile shows [0].
     */
    WorkbenchNumsModel workbenchNumsModel;

    public WHorizontalListAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    /**
     * Only stores the counts and does not call notifyDataSetChanged, so tiles show the new numbers
     * only once getView runs for them again.
     */
    public void setPromptNumber(WorkbenchNumsModel workbenchNumsModel){
        this.workbenchNumsModel=workbenchNumsModel;
    }

    @Override
    public int getCount() {
        // One tile per list element, including entries whose message matches none of the switch
        // cases.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so code that needs an entry reads the list it passed to
        // the constructor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The four child views are looked up only when a row is first inflated; a recycled row
        // reuses the holder stored as its tag.
        ViewHolder viewHolder=null;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_workbench,null);
            viewHolder.fl_all=(FrameLayout) convertView.findViewById(R.id.fl_all);
            viewHolder.iv_img=(ImageView) convertView.findViewById(R.id.iv_img);
            viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_prompt=(TextView) convertView.findViewById(R.id.tv_prompt);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }

        // The minimum width is the width LayoutParamentUtils reports, integer-divided by five; for
        // example, 1080 gives 216 and 1081 also gives 216.
        viewHolder.fl_all.setMinimumWidth(LayoutParamentUtils.getWindowParamentWidth(context)/5);
        // Throws ClassCastException if the list holds anything other than a WorbenchFirstModel.
        WorbenchFirstModel worbenchFirstModel =(WorbenchFirstModel) mList.get(position);

        // Reset on every bind, so a recycled row never keeps a visible prompt; no case makes it
        // visible again.
        viewHolder.tv_prompt.setVisibility(View.GONE);
        // A String switch compares with equals, so a null message throws NullPointerException. A
        // message matching none of the eight cases leaves the icon and text the recycled view last
        // showed, or the layout's defaults on a fresh view.
        switch (worbenchFirstModel.message){
            case "\u9884\u7ea6":
                viewHolder.iv_img.setImageResource(R.mipmap.yuyue);
                if(workbenchNumsModel!=null){
                    // Fills R.string.item_workben_nums with the message and the count wrapped in
                    // square brackets, then parses the result as HTML; a reservation count of 3 is
                    // passed as "[3]".
                    viewHolder.tv_name.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.item_workben_nums), worbenchFirstModel.message, "["+workbenchNumsModel.reservation+"]")));
                }else{
                    // With no counts model, the same format gets the literal "[0]".
                    viewHolder.tv_name.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.item_workben_nums), worbenchFirstModel.message, "["+ 0 +"]")));
                }
                break;
            // Same pattern as the first case, with the count read from serpreview.
            case "\u9884\u68c0":
                viewHolder.iv_img.setImageResource(R.mipmap.yujian);
                if(workbenchNumsModel!=null){
                    viewHolder.tv_name.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.item_workben_nums), worbenchFirstModel.message, "["+workbenchNumsModel.serpreview+"]")));
                }else{
                    viewHolder.tv_name.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.item_workben_nums), worbenchFirstModel.message, "["+ 0 +"]")));
                }
                break;
            // Same pattern, with the count read from serquote.
            case "\u62a5\u4ef7":
                viewHolder.iv_img.setImageResource(R.mipmap.baojia);
                if(workbenchNumsModel!=null){
                    viewHolder.tv_name.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.item_workben_nums), worbenchFirstModel.message, "["+workbenchNumsModel.serquote+"]")));
                }else{
                    viewHolder.tv_name.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.item_workben_nums), worbenchFirstModel.message, "["+ 0 +"]")));
                }
                break;
            // Same pattern, with the count read from serdispatching.
            case "\u6d3e\u5de5":
                viewHolder.iv_img.setImageResource(R.mipmap.paigong);
                if(workbenchNumsModel!=null){
                    viewHolder.tv_name.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.item_workben_nums), worbenchFirstModel.message, "["+workbenchNumsModel.serdispatching+"]")));
                }else{
                    viewHolder.tv_name.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.item_workben_nums), worbenchFirstModel.message, "["+ 0 +"]")));
                }
                break;
            // Same pattern, with the count read from repairing.
            case "\u7ef4\u4fee":
                viewHolder.iv_img.setImageResource(R.mipmap.wuixiu);
                if(workbenchNumsModel!=null){
                    viewHolder.tv_name.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.item_workben_nums), worbenchFirstModel.message, "["+workbenchNumsModel.repairing+"]")));
                }else{
                    viewHolder.tv_name.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.item_workben_nums), worbenchFirstModel.message, "["+ 0 +"]")));
                }
                break;
            // Same pattern, with the count read from serquality.
            case "\u8d28\u68c0":
                viewHolder.iv_img.setImageResource(R.mipmap.zhijian);
                if(workbenchNumsModel!=null){
                    viewHolder.tv_name.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.item_workben_nums), worbenchFirstModel.message, "["+workbenchNumsModel.serquality+"]")));
                }else{
                    viewHolder.tv_name.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.item_workben_nums), worbenchFirstModel.message, "["+ 0 +"]")));
                }
                break;
            // Same pattern, with the count read from sersettlement.
            case "\u7ed3\u7b97":
                viewHolder.iv_img.setImageResource(R.mipmap.jiesuan);
                if(workbenchNumsModel!=null){
                    viewHolder.tv_name.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.item_workben_nums), worbenchFirstModel.message, "["+workbenchNumsModel.sersettlement+"]")));
                }else{
                    viewHolder.tv_name.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.item_workben_nums), worbenchFirstModel.message, "["+ 0 +"]")));
                }
                break;
            // Same pattern, with the count read from servisit.
            case "\u56de\u8bbf":
                viewHolder.iv_img.setImageResource(R.mipmap.huifang);
                if(workbenchNumsModel!=null){
                    viewHolder.tv_name.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.item_workben_nums), worbenchFirstModel.message, "["+workbenchNumsModel.servisit+"]")));
                }else{
                    viewHolder.tv_name.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.item_workben_nums), worbenchFirstModel.message, "["+ 0 +"]")));
                }
                break;
        }
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder{
        ImageView iv_img;
        TextView tv_name;
        TextView tv_prompt;
        FrameLayout fl_all;
    }
}
