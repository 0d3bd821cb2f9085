/*
 * Builds the rows of a two-level list: each outer row is one RepairInfoDetailsBean with its name,
 * quantity and price, amount, worker and a one-letter account badge, and each row holds a nested
 * ListView of that bean's data entries. Every outer row owns its own MyProdAdapter, created with
 * the row view and refilled on each bind. The shared state string and the callback decide whether
 * edit icons show and where taps go. The adapter never changes beans itself: clicks are passed to
 * an OnclickProd listener, which must update the beans and refresh the list.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

public class ProjectAndProdAdapter extends BaseAdapter {

    Context  context;
    List<Object> mList;
    /**
     * Read by the outer click listeners when a click happens, but copied into each nested adapter
     * only when a row binds. A listener set later reaches nested rows only after the next bind.
     */
    OnclickProd onclickProd;
    /**
     * Parsed as a number on every bind of both outer and nested rows. Edit icons show only when
     * the value is at most 4.
     */
    String state;

    /**
     * Stores the state only; rows already on screen keep their icons until the list is told to
     * redraw.
     */
    public void getTopParamt(String state) {
        this.state = state;
    }

    public ProjectAndProdAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // Every element is cast to RepairInfoDetailsBean in getView, so the list may hold only
        // that type despite its Object element type.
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
        final ViewHolder viewHolder;
        // A fresh row gets its own nested adapter, fixed to its ListView once. Recycled rows reuse
        // that adapter, and the setData call below swaps its contents.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_projectand_prod, null);

            viewHolder.lr_click = (LinearLayout) convertView.findViewById(R.id.lr_click);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.img_materialVisible = (ImageView) convertView.findViewById(R.id.img_materialVisible);
            viewHolder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tv_account = (TextView) convertView.findViewById(R.id.tv_account);
            viewHolder.tv_staff_name = (TextView) convertView.findViewById(R.id.tv_staff_name);
            viewHolder.img_edit_project = (ImageView) convertView.findViewById(R.id.img_edit_project);
            viewHolder.lv_prod = (ListView) convertView.findViewById(R.id.lv_prod);
            viewHolder.myProdAdapter = new MyProdAdapter();
            viewHolder.lv_prod.setAdapter(viewHolder.myProdAdapter);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final RepairInfoDetailsBean repairInfoDetailsBean = (RepairInfoDetailsBean) mList.get(position);
        // Runs on every bind, so a recycled row never shows the previous bean's entries.
        viewHolder.myProdAdapter.setData(repairInfoDetailsBean.data, onclickProd, viewHolder.myProdAdapter);

        // Only reflects the bean's flag. Toggling it is left to the materialVisible callback,
        // followed by a refresh.
        if (repairInfoDetailsBean.isMaterialVisible) {
            viewHolder.lv_prod.setVisibility(View.VISIBLE);
            viewHolder.img_materialVisible.setImageResource(R.mipmap.xialadan_hui);
        } else {
            viewHolder.lv_prod.setVisibility(View.GONE);
            viewHolder.img_materialVisible.setImageResource(R.mipmap.shangladan_hui);
        }
        viewHolder.tv_name.setText(repairInfoDetailsBean.pname);
        // Blank fields fall back to "0", so qty "" with price "80" shows "0 * 80". The amount
        // below is shown as given, not computed from these two.
        String runtimes = StringUtil.isEmpty(repairInfoDetailsBean.qty) ? "0" : repairInfoDetailsBean.qty;
        String unitPrice = StringUtil.isEmpty(repairInfoDetailsBean.price) ? "0" : repairInfoDetailsBean.price;
        viewHolder.tv_nums.setText("工时：" + runtimes + " * " + unitPrice);
        viewHolder.tv_money.setText("¥" + repairInfoDetailsBean.amt);
        viewHolder.tv_staff_name.setText("技师:" + (StringUtil.isEmpty(repairInfoDetailsBean.worker) ? "未指定" : repairInfoDetailsBean.worker));
        // For example, state "3" shows the edit icon and state "5" hides it.
        if(MyDoubleUtil.parseDouble(state)<=4){
            viewHolder.img_edit_project.setVisibility(View.VISIBLE);}else{
            viewHolder.img_edit_project.setVisibility(View.GONE);
        }
        // Runs after the state check, so a "***" price hides the icon even when the state would
        // allow editing.
        if(StringUtil.isSame(repairInfoDetailsBean.price,"***")){
            viewHolder.img_edit_project.setVisibility(View.GONE);
        }



        // Codes "1" to "4" map to C, I, W and P with their own backgrounds, and any other code
        // falls back to the "1" style. A null code throws NullPointerException, because a Java
        // switch on a null String does.
        switch (repairInfoDetailsBean.balancetypeid) {
            case "1":
                viewHolder.tv_account.setText("C");
                viewHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danlan1);
                break;
            case "2":
                viewHolder.tv_account.setText("I");
                viewHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danhong1);
                break;
            case "3":
                viewHolder.tv_account.setText("W");
                viewHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danyellow);
                break;
            case "4":
                viewHolder.tv_account.setText("P");
                viewHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danhui1);
                break;
            default:
                viewHolder.tv_account.setText("C");
                viewHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danlan1);
                break;
        }



        // Listeners are set again on every bind so that a recycled view acts on the bean it shows
        // now. With no nested entries a toast is shown and the callback is skipped.
        viewHolder.lr_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (repairInfoDetailsBean.data == null || repairInfoDetailsBean.data.size() == 0) {
                    ToastUtil.showToast(context, "暂无配件信息！");
                } else {
                    if (onclickProd != null) {
                        onclickProd.materialVisible(repairInfoDetailsBean);
                    }
                }
            }
        });

        viewHolder.img_edit_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickProd != null) {
                    onclickProd.editProject(repairInfoDetailsBean);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        LinearLayout lr_click;
        TextView tv_name;
        ImageView img_materialVisible;
        TextView tv_nums;
        TextView tv_money;
        TextView tv_account;
        ImageView img_edit_project;
        TextView tv_staff_name;
        ListView lv_prod;
        MyProdAdapter myProdAdapter;
    }

    /**
     * A non-static inner class, so it uses the outer context and reads the outer state on every
     * nested bind.
     */
    public class MyProdAdapter extends BaseAdapter {
        /**
         * Owned by this adapter. setData copies entries into it rather than keeping the caller's
         * list.
         */
        ArrayList<RepairInfoDetailsBean> data = new ArrayList<RepairInfoDetailsBean>();
        OnclickProd onclickProd;
        MyProdAdapter myProdAdapter;

        MyProdAdapter() {
        }

        /**
         * Clears first so repeated binds replace rather than append, then tells the nested list so
         * it redraws its rows. The adapter passes itself in so editMaterials can hand it back to
         * the caller for refreshing.
         */
        void setData(List<RepairInfoDetailsBean> data, OnclickProd onclickProd, MyProdAdapter myProdAdapter) {
            this.data.clear();
            if (data != null) {
                this.data.addAll(data);
            }
            this.onclickProd = onclickProd;
            this.myProdAdapter = myProdAdapter;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewProdHolder viewProdHolder;
            if (convertView == null) {
                viewProdHolder = new ViewProdHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_projectand_materials, null);
                viewProdHolder.tv_account = (TextView) convertView.findViewById(R.id.tv_account);
                viewProdHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewProdHolder.tv_drawno = (TextView) convertView.findViewById(R.id.tv_drawno);
                viewProdHolder.tv_allMoney = (TextView) convertView.findViewById(R.id.tv_allMoney);
                viewProdHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                viewProdHolder.img_edit_materials = (ImageView) convertView.findViewById(R.id.img_edit_materials);
                convertView.setTag(viewProdHolder);
            } else {
                viewProdHolder = (ViewProdHolder) convertView.getTag();
            }
            final RepairInfoDetailsBean repairInfoDetailsBean = data.get(position);
            // The name line joins prodcode and pname with a space. The drawing number and amount
            // are shown as given, so a null field prints as "null".
            viewProdHolder.tv_name.setText("名称：" + repairInfoDetailsBean.prodcode + " " + repairInfoDetailsBean.pname);
            viewProdHolder.tv_drawno.setText("图号：" + repairInfoDetailsBean.drawingno);
            viewProdHolder.tv_allMoney.setText("¥" + repairInfoDetailsBean.amt);
            String runtimes = StringUtil.isEmpty(repairInfoDetailsBean.qty) ? "0" : repairInfoDetailsBean.qty;
            String unitPrice = StringUtil.isEmpty(repairInfoDetailsBean.price) ? "0" : repairInfoDetailsBean.price;
            // Uses the same "0" fallbacks as the outer row, without the outer row's label.
            viewProdHolder.tv_money.setText(runtimes + " * " + unitPrice);
            // Same rule as the outer row: state at most 4 shows the icon, and a "***" price hides
            // it either way.
            if(MyDoubleUtil.parseDouble(state)<=4){
                viewProdHolder.img_edit_materials.setVisibility(View.VISIBLE);
            }else{
                viewProdHolder.img_edit_materials.setVisibility(View.GONE);
            }
            if(StringUtil.isSame(repairInfoDetailsBean.price,"***")){
                viewProdHolder.img_edit_materials.setVisibility(View.GONE);
            }

            // Same code-to-badge mapping as the outer row, including the default to the "1" style.
            switch (repairInfoDetailsBean.balancetypeid) {
                case "1":
                    viewProdHolder.tv_account.setText("C");
                    viewProdHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danlan1);
                    break;
                case "2":
                    viewProdHolder.tv_account.setText("I");
                    viewProdHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danhong1);
                    break;
                case "3":
                    viewProdHolder.tv_account.setText("W");
                    viewProdHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danyellow);
                    break;
                case "4":
                    viewProdHolder.tv_account.setText("P");
                    viewProdHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danhui1);
                    break;
                default:
                    viewProdHolder.tv_account.setText("C");
                    viewProdHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danlan1);
                    break;
            }


            // Hands back the adapter stored by setData, which is this adapter, so the receiver can
            // change its entries and refresh just this nested list.
            viewProdHolder.img_edit_materials.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onclickProd != null) {
                        onclickProd.editMaterials(repairInfoDetailsBean, myProdAdapter);
                    }
                }
            });
            return convertView;
        }
    }

    class ViewProdHolder {
        TextView tv_account;
        TextView tv_name;
        TextView tv_drawno;
        TextView tv_allMoney;
        TextView tv_money;
        ImageView img_edit_materials;
    }

    /**
     * Affects outer clicks at once. Nested rows pick it up at their next bind.
     */
    public void setOnclickProd(OnclickProd onclickProd) {
        this.onclickProd = onclickProd;
    }


    /**
     * Three callbacks: an outer-row tap when the bean has entries, the outer edit icon, and a
     * nested edit icon along with the nested adapter that holds the entry.
     */
    public interface OnclickProd {
        void materialVisible(RepairInfoDetailsBean repairInfoDetailsBean);

        void editMaterials(RepairInfoDetailsBean repairInfoDetailsBean, MyProdAdapter myProdAdapter);

        void editProject(RepairInfoDetailsBean repairInfoDetailsBean);
    }
}
