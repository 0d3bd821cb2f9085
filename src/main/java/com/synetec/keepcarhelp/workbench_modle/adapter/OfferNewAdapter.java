/*
 * Builds the rows of a quote list that mixes project entries (Worbench_ProjectModle) with
 * standalone detail lines (RepairInfoDetailsBean), and picks each row's layout mode from the
 * item's runtime type. Each project row hosts a nested MyAdapter that lists that project's own
 * detail beans. An add-materials click sends the whole list to AddProjectActivity, together with
 * the values stored by getSuperiorDatas and setCustomerid. A confirmed cancel or delete, and a tap
 * on a project or on one of its nested rows, is passed to the Ic_Method callback registered with
 * setRevise.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.interface_result.DialogDismissResult;
import com.synetec.keepcarhelp.modle.MyEPCParmtModel;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.modle.Worbench_ProjectModle;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.ListView4ScrollView;
import com.synetec.keepcarhelp.workbench_modle.activity.AddProjectActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.OfferNewEditActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OfferNewAdapter extends BaseAdapter{

    Context context;
    /**
     * Shared with the caller and read live by getCount, getView and the click handlers, so the
     * caller must notify the adapter after changing it.
     */
    List<Object> mList;
    MyEPCParmtModel myEPCParmtModel;
    String services_type;
    /**
     * Values passed on by the add-materials handler; they stay null until getSuperiorDatas and
     * setCustomerid are called, and are then sent as null extras.
     */
    String repairid,uuid,bullet,myCarCode,customerid;
    /**
     * Receives delete and edit requests; it is set through setRevise and stays null until then.
     */
    Ic_Method method;

    public OfferNewAdapter(Context context, List<Object> mList){
        this.context = context;
        this.mList = mList;
    }

    /**
     * Stores the values that the add-materials handler sends as Intent extras; they are read at
     * click time, so a later call changes what rows that are already bound will send.
     */
    public void getSuperiorDatas(String repairid, String services_type,String uuid,String bullet,String myCarCode, MyEPCParmtModel myEPCParmtModel){
        this.repairid = repairid;
        this.services_type = services_type;
        this.uuid = uuid;
        this.bullet = bullet;
        this.myCarCode = myCarCode;
        this.myEPCParmtModel = myEPCParmtModel;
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
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if(convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_offer_new, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.lr_addMaterials = (LinearLayout) convertView.findViewById(R.id.lr_addMaterials);
            viewHolder.tv_addMaterials = (TextView) convertView.findViewById(R.id.tv_addMaterials);
            viewHolder.tv_cancle = (TextView) convertView.findViewById(R.id.tv_cancle);
            viewHolder.img_edit = (ImageView) convertView.findViewById(R.id.img_edit);
            viewHolder.lv4 = (ListView4ScrollView) convertView.findViewById(R.id.lv4);
            viewHolder.llProject = convertView.findViewById(R.id.ll_project);
            // Each inflated row owns one nested adapter and one MyListener, and binding only
            // updates their data and position instead of creating new ones.
            viewHolder.mAdapter = new MyAdapter();
            viewHolder.lv4.setAdapter(viewHolder.mAdapter);
            viewHolder.myListener = new MyListener();
            viewHolder.llProject.setOnClickListener(viewHolder.myListener);
            viewHolder.lv4.setOnItemClickListener(viewHolder.myListener);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(mList.get(position) instanceof Worbench_ProjectModle){
            // The listener is shared across recycled binds, so its position is reset on every
            // bind; non-project rows set it to -1 so that its clicks do nothing.
            viewHolder.myListener.position = position;

            final Worbench_ProjectModle worbench_projectModle = (Worbench_ProjectModle) mList.get(position);
            viewHolder.tv_title.setVisibility(View.GONE);
            viewHolder.tv_addMaterials.setVisibility(View.VISIBLE);
            viewHolder.tv_cancle.setVisibility(View.VISIBLE);
            viewHolder.img_edit.setVisibility(View.GONE);
            viewHolder.lr_addMaterials.setVisibility(View.VISIBLE);
            // Copies this project's detail beans into the row's nested adapter, replacing whatever
            // a recycled row showed before.
            viewHolder.mAdapter.setData(worbench_projectModle.repairInfoDetailsBeens);
            viewHolder.tv_name.setText(worbench_projectModle.name);
            // The project amount is placed into the item_offer_new string resource and rendered as
            // HTML, so the resource may contain markup.
            viewHolder.tv_price.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.item_offer_new),worbench_projectModle.amt)));
            viewHolder.tv_addMaterials.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Leaves exactly one project in the list with isSelectProject = true, the
                    // clicked one, before the list is sent.
                    for(int i = 0; i < mList.size(); i++){
                        if(mList.get(i) instanceof Worbench_ProjectModle){
                            Worbench_ProjectModle worbench_projectModle = (Worbench_ProjectModle) mList.get(i);
                            if (position == i){
                                worbench_projectModle.isSelectProject = true;
                            }else {
                                worbench_projectModle.isSelectProject = false;
                            }
                        }
                    }

                    // context must be an Activity, because the screen is started with
                    // startActivityForResult and its result returns to that activity's
                    // onActivityResult under request code 100.
                    Intent intent = new Intent(context, AddProjectActivity.class);
                    intent.putExtra("repairid",repairid);
                    // The whole list is sent, cast to Serializable, and the cast throws
                    // ClassCastException if the caller's list implementation is not Serializable.
                    intent.putExtra("mListAll", (Serializable) mList);
                    intent.putExtra("services_type",services_type);
                    intent.putExtra("uuid",uuid);
                    intent.putExtra("bullet",bullet);
                    intent.putExtra("myCarCode",myCarCode);
                    intent.putExtra("myEPCParmtModel",myEPCParmtModel);
                    intent.putExtra("projectId",worbench_projectModle.id);
                    intent.putExtra("customerId",customerid);
                    ((Activity)context).startActivityForResult(intent,100);
                }
            });
            viewHolder.tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Deletion happens only in the confirm callback; onFailure does nothing.
                    DialogUtil.getConfirmDialog_finish(context,"是否确定取消?",false,new DialogDismissResult(){
                        @Override
                        public void sucess() {
                            // The delete key joins type_ and id with '^', so type_ "6" and id "12"
                            // give "6^12"; the project's own repairid is sent, not the adapter's
                            // field, and method is called without a null check, so setRevise must
                            // have run first.
                            String deletes = worbench_projectModle.type_ + "^" + worbench_projectModle.id;
                            method.setDelRepaird(worbench_projectModle.repairid,deletes);
                        }
                        @Override
                        public void onFailure() {
                        }
                    });
                }
            });
            viewHolder.img_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,OfferNewEditActivity.class);
                    intent.putExtra("worbench_projectModle",worbench_projectModle);
                    context.startActivity(intent);
                }
            });
        }else{
            // Non-project rows disable the shared listener and hide the project controls.
            viewHolder.myListener.position = -1;
            if(mList.get(position) instanceof RepairInfoDetailsBean){
                final RepairInfoDetailsBean repairInfoDetailsBean = (RepairInfoDetailsBean) mList.get(position);
                viewHolder.tv_title.setVisibility(View.VISIBLE);
                viewHolder.tv_addMaterials.setVisibility(View.GONE);
                viewHolder.tv_cancle.setVisibility(View.GONE);
                viewHolder.img_edit.setVisibility(View.GONE);
                viewHolder.lr_addMaterials.setVisibility(View.GONE);

                // Heading text is chosen from the type_ codes "6", "7" and "8"; any other code
                // leaves the text view's previous content in place.
                if (StringUtil.isSame(repairInfoDetailsBean.type_,"6")){
                    viewHolder.tv_title.setText("ERP配件");
                }else if (StringUtil.isSame(repairInfoDetailsBean.type_,"7")){
                    viewHolder.tv_title.setText("附加明细");
                }else if (StringUtil.isSame(repairInfoDetailsBean.type_,"8")){
                    viewHolder.tv_title.setText("旧件明细");
                }
                if(mList.get(position) instanceof RepairInfoDetailsBean){
                    RepairInfoDetailsBean upper = null;
                    // The heading is shown only at the start of a run of same-type detail beans,
                    // and upper is looked up only from position 2 on and only if the previous item
                    // is a detail bean. For example, [project, bean "6", bean "6", bean "7"] shows
                    // the heading at 1 because upper stays null, hides it at 2 and shows it at 3.
                    if(position > 1) {
                        if(mList.get(position - 1) instanceof RepairInfoDetailsBean) {
                            upper = (RepairInfoDetailsBean) mList.get(position - 1);
                        }
                    }
                    if(upper == null){
                        viewHolder.tv_title.setVisibility(View.VISIBLE);
                    }else if(StringUtil.isSame(repairInfoDetailsBean.type_,upper.type_)){
                        viewHolder.tv_title.setVisibility(View.GONE);
                    }else {
                        viewHolder.tv_title.setVisibility(View.VISIBLE);
                    }
                }
                viewHolder.tv_name.setText(repairInfoDetailsBean.pname);
                // Fills activity_reparid with three arguments: qty turned into a string and passed
                // through StringUtil.subZeroAndDot, the literal " X ", and price.
                viewHolder.tv_price.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_reparid), StringUtil.subZeroAndDot(""+repairInfoDetailsBean.qty)," X ",repairInfoDetailsBean.price)));
            }
        }

        return convertView;
    }

    /**
     * Caches the views of one inflated item_offer_new row together with its nested adapter and
     * listener, and is stored as the row's tag.
     */
    class ViewHolder
    {

        TextView tv_title;
        TextView tv_name,tv_price;
        TextView tv_addMaterials;
        LinearLayout lr_addMaterials;
        TextView tv_cancle;
        ImageView img_edit;
        ListView4ScrollView lv4;
        View llProject;
        MyAdapter mAdapter;
        MyListener myListener;

    }

    /**
     * Handles taps on a project's header area and on its nested detail rows; there is one instance
     * per recycled row, and getView points it at the current item through position.
     */
    class MyListener implements View.OnClickListener, AdapterView.OnItemClickListener {

        int position = -1;

        @Override
        public void onClick(View v) {
            if(position == -1){
                return;
            }
            if(method != null) {
                // Reached only for project rows, where getView sets position, so the cast matches
                // the item.
                method.editProject((Worbench_ProjectModle) mList.get(position));
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
            if(position == -1){
                return;
            }
            if(method != null) {
                // postion is the index inside the nested list and picks the tapped bean from the
                // same project's repairInfoDetailsBeens; the nested adapter holds a copy made at
                // bind time, so the two lists must still match.
                method.editParts((Worbench_ProjectModle) mList.get(position),((Worbench_ProjectModle) mList.get(position)).repairInfoDetailsBeens.get(postion));
            }
        }
    }

    /**
     * Lists one project's detail beans inside its row and keeps its own copy, so changes to the
     * project's list appear only after the next setData.
     */
    class MyAdapter extends BaseAdapter {

        ArrayList<RepairInfoDetailsBean> data = new ArrayList<>();

        /**
         * Replaces the copy with the given beans and redraws; null gives an empty list.
         */
        void setData(List<RepairInfoDetailsBean> data){
            this.data.clear();
            if(data != null){
                this.data.addAll(data);
            }
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Binds each nested row with the name and plain "qty X price" text; unlike the outer
         * detail rows, qty is not passed through subZeroAndDot here.
         */
        @Override
        public View getView(int positionChild, View convertView, ViewGroup parent) {

            ViewHolderMy viewHolderMy;
            if(convertView == null){
                viewHolderMy = new ViewHolderMy();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_offer_new_info, null);
                viewHolderMy.tv_man_hour = (TextView) convertView.findViewById(R.id.tv_man_hour);
                viewHolderMy.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                viewHolderMy.img_del = (ImageView) convertView.findViewById(R.id.img_del);
                convertView.setTag(viewHolderMy);
            }else{
                viewHolderMy = (ViewHolderMy) convertView.getTag();
            }
            final RepairInfoDetailsBean repairInfoDetailsBean = data.get(positionChild);
            viewHolderMy.tv_man_hour.setText(repairInfoDetailsBean.pname);
            viewHolderMy.tv_price.setText(repairInfoDetailsBean.qty+" X "+repairInfoDetailsBean.price);
            // A new listener is attached on every bind, so it captures the bean this recycled view
            // shows now.
            viewHolderMy.img_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.getConfirmDialog_finish(context,"是否确定删除?",false,new DialogDismissResult(){
                        @Override
                        public void sucess() {
                            // Uses the same "type_^id" delete key as for a project, sent with this
                            // bean's own repairid.
                            String deletes = repairInfoDetailsBean.type_ + "^" + repairInfoDetailsBean.id;
                            method.setDelRepaird(repairInfoDetailsBean.repairid,deletes);
                        }
                        @Override
                        public void onFailure() {
                        }
                    });
                }
            });
            return convertView;
        }
    }

    class ViewHolderMy{
        TextView tv_man_hour;
        TextView tv_price;
        ImageView img_del;
    }

    /**
     * Implemented by the hosting screen to act on delete and edit requests.
     */
    public interface Ic_Method{
        //删除项目或配件数据
        void setDelRepaird(String repairid,String id);
        //编辑项目
        void editProject(Worbench_ProjectModle worbench_projectModle);
        //编辑配件
        void editParts(Worbench_ProjectModle worbench_projectModle,RepairInfoDetailsBean repairInfoDetailsBean);

    }

    /**
     * Registers the callback; it must be set before any delete is confirmed, because those
     * callbacks call it without a null check, and it is needed for tap forwarding.
     */
    public void setRevise(Ic_Method method){
        this.method = method;
    }

    /**
     * Sent as the customerId extra when materials are added.
     */
    public void setCustomerid(String customerid){
        this.customerid = customerid;
    }
}
