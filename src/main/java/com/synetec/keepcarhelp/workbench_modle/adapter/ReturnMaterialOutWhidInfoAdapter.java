/*
 * Shows each return-material line item with its quantity, its selected and pending counts, and a
 * nested list of stock products chosen for it whose out-quantities can be edited. The outer
 * getView refills one reused MyAdapter per row view from the item's prodSelectModles. The select
 * button first puts the shared list and some flags into BaseApplication and sets the activity's
 * static selectPosition, then starts ProdSelectActivity. Each nested row view owns one
 * TextNumListener, which is re-pointed at the bound (item, product) pair on every bind. Its
 * afterTextChanged checks the typed value against the product's fqty, and selectNumIsError then
 * checks the item's summed nums against qty. When the intent carries "isexamine", and for ERP
 * items, editing, deleting and (in examine mode) selecting are turned off.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.modle.ProdSelectModle;
import com.synetec.keepcarhelp.modle.ReturnMaterialInWhidInfoModle;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.view.ListView4ScrollView;
import com.synetec.keepcarhelp.workbench_modle.activity.ProdSelectActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.ReturnMaterialOutWhidInfoActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

public class ReturnMaterialOutWhidInfoAdapter extends BaseAdapter {
    Context context;
    /**
     * Entries are cast to ReturnMaterialInWhidInfoModle wherever they are read, so each one must
     * be that type. The list is handed by reference to BaseApplication on select and is changed in
     * place by the delete and quantity handlers.
     */
    List<Object> mList;
    /**
     * Set only when the context is this activity, otherwise it stays null. getView, the select
     * click and TextNumListener all call getIntent on it, so the adapter must be built with that
     * activity.
     */
    ReturnMaterialOutWhidInfoActivity returnMaterialOutWhidInfoActivity;

    public ReturnMaterialOutWhidInfoAdapter(Context context, List<Object> mList) {
        super();
        this.context = context;
        this.mList = mList;
        if (context instanceof ReturnMaterialOutWhidInfoActivity) {
            this.returnMaterialOutWhidInfoActivity = (ReturnMaterialOutWhidInfoActivity) context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder view;
        if (convertView == null) {
            view = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_returnmaterial_out_info, null);
            view.lr_name = (LinearLayout) convertView.findViewById(R.id.lr_name);
            view.tv_ERP_name = (TextView) convertView.findViewById(R.id.tv_ERP_name);
            view.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            view.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);

            view.tv_selectedNum = (TextView) convertView.findViewById(R.id.tv_selectedNum);
            view.tv_waitingNum = (TextView) convertView.findViewById(R.id.tv_waitingNum);
            view.tv_selectProd = (TextView) convertView.findViewById(R.id.tv_selectProd);

            view.lv = (ListView4ScrollView) convertView.findViewById(R.id.lv);
            // Each outer row view gets one nested adapter, created with the view and refilled on
            // every later bind rather than rebuilt per item.
            view.mAdapter = new MyAdapter();
            view.lv.setAdapter(view.mAdapter);
            convertView.setTag(view);
        } else {
            view = (ViewHolder) convertView.getTag();
        }

        // The extra belongs to the whole activity, so every row in examine mode hides the select
        // button.
        if (returnMaterialOutWhidInfoActivity.getIntent().hasExtra("isexamine")) {
            view.tv_selectProd.setVisibility(View.GONE);
        }

        // Bound through its index, so getItem returning null has no effect on this adapter.
        final ReturnMaterialInWhidInfoModle returnMaterialInWhidInfoModle = (ReturnMaterialInWhidInfoModle) mList.get(position);
        if (returnMaterialInWhidInfoModle.isErpProd) {
            view.tv_ERP_name.setVisibility(View.VISIBLE);
            view.lr_name.setVisibility(View.GONE);
        } else {
            view.tv_ERP_name.setVisibility(View.GONE);
            view.lr_name.setVisibility(View.VISIBLE);
        }
        view.tv_selectProd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The test compares strings, so only a pending count that is exactly "0" blocks
                // the selection. Any other text, such as "1", goes on to the product picker.
                if (StringUtil.isSame(returnMaterialInWhidInfoModle.rq, "0")) {
                    ToastUtil.showToast(returnMaterialOutWhidInfoActivity, "待选数为0，不能再选择");
                } else {
                    // These entries are put into the application-wide store before the picker
                    // starts, together with the tapped index stored in the activity's static
                    // selectPosition.
                    BaseApplication.getInstance().put("repairdetails", mList);
                    BaseApplication.getInstance().put("isInOrOut", returnMaterialOutWhidInfoActivity.isInOrOut);
                    ReturnMaterialOutWhidInfoActivity.selectPosition = position;
                    Intent intent = new Intent(context, ProdSelectActivity.class);
                    //领料
                    BaseApplication.getInstance().put("isInOROut", "out");
                    context.startActivity(intent);
                }
            }
        });
        // setData copies the item's products into the nested adapter's own list, so a recycled
        // view shows this item's products and not those of its previous one.
        view.mAdapter.setData(returnMaterialInWhidInfoModle.prodSelectModles, position, returnMaterialInWhidInfoModle.isErpProd);
        // Needed because the same nested adapter may have been showing another item's products
        // before this bind.
        view.mAdapter.notifyDataSetChanged();

        if (returnMaterialInWhidInfoModle.isErpProd) {
            view.tv_ERP_name.setText("ERP配件");
        } else {
            // Uses pname when prodname is empty.
            view.tv_name.setText(StringUtil.isEmpty(returnMaterialInWhidInfoModle.prodname) ? returnMaterialInWhidInfoModle
                    .pname : returnMaterialInWhidInfoModle.prodname);
        }

        view.tv_nums.setText("数量:" + returnMaterialInWhidInfoModle.qty);
        // The string resource is used as a format with a label and a value, and the formatted
        // result is parsed as HTML before it is shown.
        view.tv_selectedNum.setText(Html.fromHtml(String.format(context.getResources().getString(
                R.string.fragement_offer_addProject), "已选: ", returnMaterialInWhidInfoModle.q)));
        view.tv_waitingNum.setText(Html.fromHtml(String.format(context.getResources().getString(
                R.string.fragement_offer_addProject), "待选: ", returnMaterialInWhidInfoModle.rq)));
        return convertView;
    }

    class ViewHolder {
        LinearLayout lr_name;
        TextView tv_ERP_name;
        TextView tv_name;
        TextView tv_nums;

        TextView tv_selectedNum;
        TextView tv_waitingNum;
        TextView tv_selectProd;
        ListView4ScrollView lv;
        MyAdapter mAdapter;
    }


    /**
     * Lists the products chosen for one outer item. position_parent and isErpProd, set by setData,
     * tell the delete and quantity handlers which item in mList to change.
     */
    class MyAdapter extends BaseAdapter {

        ArrayList<ProdSelectModle> data = new ArrayList<>();
        int position_parent;
        boolean isErpProd;

        /**
         * Clears and then copies the list, so a null list gives zero rows and never keeps stale
         * entries from an earlier bind.
         */
        void setData(List<ProdSelectModle> list, int position_parent, boolean isErpProd) {
            data.clear();
            if (null != list)
                data.addAll(list);
            this.position_parent = position_parent;
            this.isErpProd = isErpProd;
        }

        @Override
        public int getCount() {
            return null == data ? 0 : data.size();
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
            ViewHolderMy view;
            if (convertView == null) {
                view = new ViewHolderMy();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_returnmaterial_out_info_2, null);
                view.img_title = (ImageView) convertView.findViewById(R.id.img_title);
                view.img_del = (ImageView) convertView.findViewById(R.id.img_del);
                view.tv_name2 = (TextView) convertView.findViewById(R.id.tv_name2);
                view.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
                view.tv_whid = (TextView) convertView.findViewById(R.id.tv_whid);
                view.tv_skid = (TextView) convertView.findViewById(R.id.tv_skid);
                view.tv_nums2 = (TextView) convertView.findViewById(R.id.tv_nums2);
                view.et_nums = (EditText) convertView.findViewById(R.id.et_nums);
                view.textNumListener = new TextNumListener();
                view.et_nums.addTextChangedListener(view.textNumListener);
                convertView.setTag(view);
            } else {
                view = (ViewHolderMy) convertView.getTag();
            }

            // In examine mode or for ERP parts the quantity is read-only. Otherwise it is enabled
            // again, since a recycled view may have been disabled for another row.
            if (returnMaterialOutWhidInfoActivity.getIntent().hasExtra("isexamine") || isErpProd) {//审核
                view.et_nums.setEnabled(false);
                view.img_del.setVisibility(View.INVISIBLE);
            } else {
                view.et_nums.setEnabled(true);
                view.img_del.setVisibility(View.VISIBLE);
            }
            final ProdSelectModle prodSelectModle = data.get(position);
            view.img_del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // position_parent is read from the adapter when the click happens, and
                    // position is captured at bind time. The product is removed at the same index
                    // from both the model's list and the local copy so the two stay aligned.
                    ReturnMaterialInWhidInfoModle returnMaterialInWhidInfoModle = (ReturnMaterialInWhidInfoModle) mList.get(position_parent);
                    returnMaterialInWhidInfoModle.prodSelectModles.remove(position);
                    data.remove(position);
                    notifyDataSetChanged();
                }
            });
            // Must run before et_nums.setText below, because setText fires afterTextChanged. A
            // stale position pair would write this row's text into another product's num.
            view.textNumListener.setPosition(position_parent, position, isErpProd);

            ImageLoaderUtil.loadPartsListImage(prodSelectModle.defaultimage, view.img_title);
            // Shows the code followed by name, or by prodname when name is empty.
            view.tv_name2.setText(prodSelectModle.code + "  " + (StringUtil.isEmpty(prodSelectModle.name) ? prodSelectModle.prodname : prodSelectModle.name));
            view.tv_info.setText(prodSelectModle.drawingno + "  " + prodSelectModle.fitcarname + "  " + prodSelectModle.addressname + "  " + prodSelectModle.spec);
            view.tv_whid.setText(prodSelectModle.storeName);
            view.tv_skid.setText(prodSelectModle.stkid);
            view.tv_nums2.setText("可出数:" + prodSelectModle.fqty);

            if (returnMaterialOutWhidInfoActivity.getIntent().hasExtra("isexamine") || isErpProd) {
                // The prefixed text never reaches the model, because the listener does nothing in
                // examine mode or for ERP items.
                view.et_nums.setText("已领:  " + prodSelectModle.num);
                view.et_nums.setBackgroundResource(0);
            } else {
                // Setting the text fires the watcher, which re-validates num against fqty and the
                // item total and writes it back into the model.
                view.et_nums.setText(prodSelectModle.num);
                view.et_nums.setBackgroundResource(R.drawable.bg_linebule_bgwhite);
            }

            return convertView;
        }

        class ViewHolderMy {
            ImageView img_title;
            ImageView img_del;
            TextView tv_name2;
            TextView tv_info;
            TextView tv_whid;
            TextView tv_skid;
            TextView tv_nums2;
            EditText et_nums;
            TextNumListener textNumListener;

        }
    }

    /**
     * Holds the (item, product) pair it writes to, so one watcher per recycled EditText can serve
     * whichever row is currently bound.
     */
    class TextNumListener implements TextWatcher {
        private int position_parent;
        private int position;
        boolean isErpProd;

        public void setPosition(int position_parent, int position, boolean isErpProd) {
            this.position_parent = position_parent;
            this.position = position;
            this.isErpProd = isErpProd;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // In examine mode or for ERP items edits are ignored, so the model's num is left as it
            // was.
            if (!returnMaterialOutWhidInfoActivity.getIntent().hasExtra("isexamine")&& !isErpProd) {
                ReturnMaterialInWhidInfoModle returnMaterialInWhidInfoModle = (ReturnMaterialInWhidInfoModle) mList.get(position_parent);
                double fqty = MyDoubleUtil.parseDouble(returnMaterialInWhidInfoModle.prodSelectModles.get(position).fqty);
                // For example, with fqty "10", typing "12" shows the single-limit toast and clears
                // the field. Clearing fires this method again with empty text.
                if (MyDoubleUtil.parseDouble(s.toString()) > fqty) {
                    ToastUtil.showToast(context, "单个不能大于可出数");
                    s.delete(0, s.length());
                } else {
                    selectNumIsError(position_parent, position, s);
                }
            }
        }
    }

    /**
     * Stores the typed text as the product's num, then sums num over all products of the item and
     * compares the sum with the item's qty. On excess it shows a toast, resets this product's num
     * to "0" and clears the field. For example, with qty "5" and nums "2" and "2", typing "3" in
     * the second gives a sum of 5, which is kept, while typing "4" gives 6, which is rejected.
     */
    public void selectNumIsError(int position_parent, int position, Editable s) {
        ReturnMaterialInWhidInfoModle returnMaterialInWhidInfoModle = (ReturnMaterialInWhidInfoModle) mList.get(position_parent);
        returnMaterialInWhidInfoModle.prodSelectModles.get(position).num = s.toString();
        double d_num = 0;
        for (int j = 0; j < returnMaterialInWhidInfoModle.prodSelectModles.size(); j++) {
            d_num += MyDoubleUtil.parseDouble(returnMaterialInWhidInfoModle.prodSelectModles.get(j).num);
        }
        if (d_num > MyDoubleUtil.parseDouble(returnMaterialInWhidInfoModle.qty)) {
            ToastUtil.showToast(context, "数量已经超过可选总数哦!");
            returnMaterialInWhidInfoModle.prodSelectModles.get(position).num = "0";

            d_num = 0;
            for (int j = 0; j < returnMaterialInWhidInfoModle.prodSelectModles.size(); j++) {
                d_num += MyDoubleUtil.parseDouble(returnMaterialInWhidInfoModle.prodSelectModles.get(j).num);
            }
            s.delete(0, s.length());
        }
    }

    /**
     * Runs the total check for a stored (item, product) pair when its view loses focus. It passes
     * no Editable to selectNumIsError.
     */
    class TextOnFocusChangeListener implements View.OnFocusChangeListener {
        private int position_parent;
        private int position;

        public void setPosition(int position_parent, int position) {
            this.position_parent = position_parent;
            this.position = position;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                selectNumIsError(position_parent, position, null);
            }
        }
    }
}
