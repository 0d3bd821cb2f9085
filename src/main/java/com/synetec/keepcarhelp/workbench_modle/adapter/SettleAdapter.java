/*
 * Shows settlement line items as RepairInfoDetailsBean rows. Each row has a nested list, driven by
 * ServiceProjectItemAdapter, that shows the bean's data children. A row shows a section title only
 * where its type_ group starts a new run compared with the row above, so the list must already be
 * ordered by type. getProjects, getProducts and getCombos walk the same list and turn the rows of
 * type_ "1", "3" and "2" into comma-separated records with caret-separated fields. A host can
 * register a DeleteCallback and turn on deletion; the delete icon's click handler hands the
 * clicked bean and its position to that callback.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.ListView4ScrollView;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算适配器
 */
public class SettleAdapter extends BaseAdapter {

    Context context;
    /**
     * Each element must be a RepairInfoDetailsBean, because getView and the three serializers cast
     * every element.
     */
    List<Object> mList;
    /**
     * When this is false, getView hides the delete icon and attaches no click listener.
     */
    private boolean canDelete=false;
    /**
     * This may be null; the click handler checks it before calling.
     */
    private DeleteCallback callback;

    public SettleAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    /**
     * The callback is only read when the icon is clicked, so it can be set after rows have been
     * bound.
     */
    public void setCallback(DeleteCallback callback){
        this.callback=callback;
    }

    /**
     * 设置是否可以删除
     * @param canDelete
     */
    public void setCanDelete(boolean canDelete){
        // The new value only affects rows bound afterwards, so rows already on screen change only
        // once the adapter is refreshed.
        this.canDelete=canDelete;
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
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_settle,null);
            viewHolder.img_addOrCancle = (ImageView) convertView.findViewById(R.id.img_addOrCancle);
            viewHolder.img_delete=(ImageView) convertView.findViewById(R.id.img_delete);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.lv = (ListView4ScrollView) convertView.findViewById(R.id.lv);
            // Each row view gets one nested adapter that lives as long as the row. It starts with
            // no data, and every bind replaces its dataList with the current bean's children.
            viewHolder.mAdapter = new ServiceProjectItemAdapter(context, null);
            viewHolder.lv.setAdapter(viewHolder.mAdapter);
            viewHolder.tv_number=(TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_combo_name=(TextView) convertView.findViewById(R.id.tv_combo_name);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both bean and position are final so the click listener can capture them, and each bind
        // reports the item currently in the row.
        final RepairInfoDetailsBean bean = (RepairInfoDetailsBean) mList.get(position);

        if (canDelete){
            viewHolder.img_delete.setVisibility(View.GONE);
            // A new listener is set on each bind, so a recycled row never reports the bean it
            // showed before.
            viewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback!=null){
                        callback.delete(bean,position);
                    }
                }
            });
            // StringUtil.parseInt reads a null or space-padded type_ without throwing.
            if (StringUtil.parseInt(bean.type_)>5){
                viewHolder.img_delete.setVisibility(View.GONE);
            } else {
                viewHolder.img_delete.setVisibility(View.GONE);
            }
        } else { //不可删除
            viewHolder.img_delete.setVisibility(View.GONE);
        }

        // The title is made visible first because a recycled row may have hidden it. Each case
        // below then hides it again when the row continues the section of the row above.
        viewHolder.tv_title.setVisibility(View.VISIBLE); //标题显示
        switch (StringUtil.parseEmpty(bean.type_).trim()){
            // Types "30" and "31" share one materials header. The title is hidden when the row
            // above has the same type or is "30" or "31". For example, types 1, 30, 31 show the
            // header only on the "30" row.
            case "30"://材料
                viewHolder.tv_title.setText("材料明细");
                if (position>0){
                    //如果是相同的类型，不显示标题
                    if (bean.type_.trim().equals(((RepairInfoDetailsBean) mList.get(position - 1)).type_)
                            || StringUtil.isSame(((RepairInfoDetailsBean) mList.get(position - 1)).type_,"30")
                            || StringUtil.isSame(((RepairInfoDetailsBean) mList.get(position - 1)).type_,"31")
                                    ){
                        viewHolder.tv_title.setVisibility(View.GONE);
                    }
                }
                break;
            case "31"://材料
                viewHolder.tv_title.setText("材料明细");
                if (position>0){
                    //如果是相同的类型，不显示标题
                    if (bean.type_.trim().equals(((RepairInfoDetailsBean) mList.get(position - 1)).type_)
                            || StringUtil.isSame(((RepairInfoDetailsBean) mList.get(position - 1)).type_,"30")
                            || StringUtil.isSame(((RepairInfoDetailsBean) mList.get(position - 1)).type_,"31")
                            ){
                        viewHolder.tv_title.setVisibility(View.GONE);
                    }
                }
                break;
            // Types 6, 7 and 8 hide their title only when the row above has exactly the same
            // type_, so each type starts its own section.
            case "6"://配件项目
                viewHolder.tv_title.setText("配件明细");
                if (position>0){
                    //如果是相同的类型，不显示标题
                    if (bean.type_.trim().equals(((RepairInfoDetailsBean) mList.get(position - 1)).type_)){
                        viewHolder.tv_title.setVisibility(View.GONE);
                    }
                }
                break;
            case "7"://附加项目
                viewHolder.tv_title.setText("附加明细");
                if (position>0){
                    //如果是相同的类型，不显示标题
                    if (bean.type_.trim().equals(((RepairInfoDetailsBean) mList.get(position - 1)).type_)){
                        viewHolder.tv_title.setVisibility(View.GONE);
                    }
                }
                break;
            case "8"://旧件项目
                viewHolder.tv_title.setText("旧件明细");
                if (position>0){
                    //如果是相同的类型，不显示标题
                    if (bean.type_.trim().equals(((RepairInfoDetailsBean) mList.get(position - 1)).type_)){
                        viewHolder.tv_title.setVisibility(View.GONE);
                    }
                }
                break;
            // Any other type, such as "1", "2" or "3", shows the items header only at position 0.
            // With types 6 then 1, the "1" row gets no header.
            default://项目
                viewHolder.tv_title.setText("项目明细");
                if (position>0){
                    viewHolder.tv_title.setVisibility(View.GONE);
                }
                break;
        }

        // Visibility is set in both branches because rows are recycled.
        if (StringUtil.isEmpty(bean.packagename)){
            viewHolder.tv_combo_name.setVisibility(View.GONE);
        } else {
            viewHolder.tv_combo_name.setVisibility(View.VISIBLE);
            viewHolder.tv_combo_name.setText(bean.packagename);
        }
        viewHolder.tv_name.setText(StringUtil.parseEmpty(bean.pname));
        viewHolder.tv_number.setText(StringUtil.parseEmpty(bean.qty));
        viewHolder.tv_money.setText(StringUtil.parseEmpty(bean.price));

        // The nested adapter reads dataList only when it draws, so the reference is swapped first
        // and then notifyDataSetChanged makes the nested list redraw for this bean.
        viewHolder.mAdapter.dataList = bean.data;
        viewHolder.mAdapter.notifyDataSetChanged();

        return convertView;
    }

    class ViewHolder{

        ImageView img_addOrCancle,img_delete;
        TextView tv_name;
        TextView tv_money;
        ListView4ScrollView lv;
        TextView tv_number,tv_title,tv_combo_name; //number 数量   tv_title 标题header
        ServiceProjectItemAdapter mAdapter;

    }


    /**
     * Only rows whose trimmed type_ is "1" are used; each gives pid^qty^price. For example,
     * (11,2,30) and (12,1,5) give "11^2^30,12^1^5". No matching rows give an empty string, and a
     * null field is written as "null".
     */
    public String getProjects(){
        StringBuilder sb = new StringBuilder();
        for (int i=0;i<mList.size();i++){
            RepairInfoDetailsBean data = (RepairInfoDetailsBean) mList.get(i);
            if (data.type_!=null && data.type_.trim().equals("1")){
                sb.append(data.pid+"^"+data.qty+"^"+data.price+",");
            }
        }
        // The last comma is removed only when something was appended, so an empty result stays
        // empty.
        if (sb.length()>0){
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();

    }

    /**
     * Only rows whose type_ is "3" are used. It uses the same layout as getProjects but adds pname
     * as a fourth field, e.g. "5^1^20^Filter". A caret or comma inside pname is not escaped.
     */
    public String getProducts(){
        StringBuilder sb = new StringBuilder();
        for (int i=0;i<mList.size();i++){
            RepairInfoDetailsBean data = (RepairInfoDetailsBean) mList.get(i);
            if (data.type_!=null && data.type_.trim().equals("3")){
                sb.append(data.pid+"^"+data.qty+"^"+data.price+"^"+data.pname+",");
            }
        }
        if (sb.length()>0){
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }

    /**
     * Only rows whose type_ is "2" are used. The first field is packageid instead of pid, e.g.
     * "8^1^99".
     */
    public String getCombos(){
        StringBuilder sb = new StringBuilder();
        for (int i=0;i<mList.size();i++){
            RepairInfoDetailsBean data = (RepairInfoDetailsBean) mList.get(i);
            if (data.type_!=null && data.type_.trim().equals("2")){
                sb.append(data.packageid+"^"+data.qty+"^"+data.price+",");
            }
        }
        if (sb.length()>0){
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();

    }

    /**
     * 子项列表：名称和数量
     */
    class ServiceProjectItemAdapter extends BaseListAdapter<RepairInfoDetailsBean> {

        /**
         * mContext and dataList come from BaseListAdapter. The outer adapter sets dataList
         * directly on each bind instead of going through this constructor.
         */
        public ServiceProjectItemAdapter(Context _context, ArrayList _data) {
            super(_context, _data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ServiceProjectItemAdapter.ViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new ServiceProjectItemAdapter.ViewHolder();
                // Passing the parent with attach set to false applies the row layout's params
                // without adding the view twice.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_repair_details_project_item, parent, false);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_number=(TextView) convertView.findViewById(R.id.tv_number);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ServiceProjectItemAdapter.ViewHolder) convertView.getTag();
            }

            final RepairInfoDetailsBean data = dataList.get(position);
            viewHolder.tv_name.setText(StringUtil.parseEmpty(data.pname));
            viewHolder.tv_number.setText(StringUtil.parseEmpty(data.qty));

            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            TextView tv_number;

        }
    }

    /**
     * 删除按钮监听
     */
    public interface DeleteCallback {
        /**
         * The position is the one the row had when it was last bound.
         */
        void delete(RepairInfoDetailsBean data, int position);
    }
}
