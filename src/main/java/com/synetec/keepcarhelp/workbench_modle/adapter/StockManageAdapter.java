/*
 * Binds stock rows for the stock management screen. Each row shows a part's image, code and name,
 * descriptive fields, whname_, stkid, quantity and price, and its swipe-revealed buttons do one of
 * four things: open the stock-flow screen, open a stkid edit dialog, open a stock-check dialog, or
 * open the photograph screen. showSkid and showCheck build the two dialogs, and lisnerItemSkid and
 * lisnerItemCheck wire them; these hand the entered text to StockManageActivity methods. The
 * dialog actions, the scan button and the image click therefore need the adapter to be created
 * with that activity as its context. Screens started for a result, with request codes 99 and 34,
 * report back to that activity, not to the adapter.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.common.PhotographActivity;
import com.synetec.keepcarhelp.common.activity.ImageDisposeActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.modle.Workbench_StockModle;
import com.synetec.keepcarhelp.util.DialogShowUtils;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp.workbench_modle.activity.StockFlowActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.StockManageActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row views are recycled through ViewHolder; mList is the same list object handed to the base
 * class, and getView reads it by position.
 */
public class StockManageAdapter extends BaseListAdapter {
    Context context;
    List<Object> mList;
    /**
     * Non-null only when the adapter is created from a StockManageActivity; the image click, the
     * scan button and both dialogs' confirm buttons call through it, so those actions need that
     * host.
     */
    StockManageActivity stockManageActivity;

    public StockManageAdapter(Context context, ArrayList mList) {
        super(context, mList);
        this.context = context;
        this.mList = mList;
        if (context instanceof StockManageActivity) {
            stockManageActivity = (StockManageActivity) context;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are looked up only when a new row is inflated; a recycled convertView
        // already carries its ViewHolder in its tag.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_stockmanager, null);
            viewHolder.sl = (SwipeLayout) convertView.findViewById(R.id.sl);
            viewHolder.lr_click = (LinearLayout) convertView.findViewById(R.id.lr_click);

            viewHolder.img_title = (ImageView) convertView.findViewById(R.id.img_title);

            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            viewHolder.tv_whid = (TextView) convertView.findViewById(R.id.tv_whid);

            viewHolder.tv_skid = (TextView) convertView.findViewById(R.id.tv_skid);
            viewHolder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);

            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tv_stream_yaw = (TextView) convertView.findViewById(R.id.tv_stream_yaw);
            viewHolder.tv_skid_yaw = (TextView) convertView.findViewById(R.id.tv_skid_yaw);
            viewHolder.tv_check_yaw = (TextView) convertView.findViewById(R.id.tv_check_yaw);
            viewHolder.tv_phone_yaw = (TextView) convertView.findViewById(R.id.tv_phone_yaw);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //数据请在这里填充
        final Workbench_StockModle workbench_stockModle = (Workbench_StockModle) mList.get(position);
        // Every field is rebound on each call because a recycled view would otherwise still show
        // the previous row's data.
        ImageLoaderUtil.loadPartsListImage(workbench_stockModle.defaultimage, viewHolder.img_title);
        viewHolder.tv_name.setText(workbench_stockModle.code + "  " + workbench_stockModle.name);

        // Five descriptive fields are joined with double spaces; the identical string is rebuilt
        // below for the stock-flow screen's "info" extra, so both must change together.
        viewHolder.tv_info.setText(workbench_stockModle.drawingno + "  " + workbench_stockModle.fitcarname + "  " + workbench_stockModle.addressname + "  " + workbench_stockModle.spec + "  " + workbench_stockModle.featurecodes);

        viewHolder.tv_whid.setText(workbench_stockModle.whname_);
        viewHolder.tv_skid.setText(workbench_stockModle.stkid);

        viewHolder.tv_nums.setText(workbench_stockModle.fqty);
        viewHolder.tv_money.setText("￥" + DoubleUtil.exactValue(workbench_stockModle.fprice));


        //这里设置点击事件的
        setSwipeLayoutOntouch(viewHolder.sl, viewHolder.lr_click);

        // Listeners are reattached on every bind so each captures this position's model rather
        // than the row the recycled view showed before.
        viewHolder.tv_stream_yaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action button calls notifyDataSetChanged first, which rebinds the visible
                // rows before the new screen or dialog opens.
                notifyDataSetChanged();
                // The stock-flow screen gets prodid, whid, whname_, defaultimage and the same name
                // and info strings shown in this row.
                Intent intent = new Intent(context, StockFlowActivity.class);
                intent.putExtra("prodid", workbench_stockModle.prodid);
                intent.putExtra("whid", workbench_stockModle.whid);

                intent.putExtra("whname", workbench_stockModle.whname_);
                intent.putExtra("defaultimage", workbench_stockModle.defaultimage);

                intent.putExtra("info", workbench_stockModle.drawingno + "  " + workbench_stockModle.fitcarname + "  " + workbench_stockModle.addressname + "  " + workbench_stockModle.spec + "  " + workbench_stockModle.featurecodes);

                intent.putExtra("prodName", workbench_stockModle.code + "  " + workbench_stockModle.name);

                context.startActivity(intent);
            }
        });

        viewHolder.tv_skid_yaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDataSetChanged();
                showSkid(workbench_stockModle);
            }
        });
        viewHolder.tv_check_yaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDataSetChanged();
                showCheck(workbench_stockModle);
            }
        });

        viewHolder.tv_phone_yaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDataSetChanged();
                // Opened with plain startActivity, so unlike the image click no result returns to
                // the host activity.
                Intent intent = new Intent(context, PhotographActivity.class);
                intent.putExtra("peiId", workbench_stockModle.prodid);
                intent.putExtra("biaoTi", workbench_stockModle.name);
                context.startActivity(intent);

            }
        });
        viewHolder.img_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty defaultimage means there is no photo yet, so the photograph screen
                // opens; otherwise ImageDisposeActivity opens with pagXianShi "1". Both go through
                // the host activity with request code 99, so their results arrive in
                // StockManageActivity's onActivityResult.
                if(StringUtil.isEmpty(workbench_stockModle.defaultimage)) {// 跳转到拍照页面
                    Intent intent = new Intent(stockManageActivity, PhotographActivity.class);
                    intent.putExtra("peiId", workbench_stockModle.prodid);
                    intent.putExtra("biaoTi", workbench_stockModle.name);
                    stockManageActivity.startActivityForResult(intent, 99);
                } else {//跳转到编辑界面
                    Intent intent = new Intent(stockManageActivity, ImageDisposeActivity.class);
                    intent.putExtra("peiId", workbench_stockModle.prodid);
                    intent.putExtra("pagXianShi","1");
                    stockManageActivity.startActivityForResult(intent, 99);
                }
            }
        });

        return convertView;
    }

    /**
     * Public and reassigned each time a stkid dialog is wired, so it refers to the EditText of the
     * most recently opened dialog; the confirm button reads it at click time.
     */
    public EditText et_rack;

    /**
     * Inflates the dialog layout, shows it through DialogShowUtils, then wires its views; the
     * returned Dialog is the one the buttons later dismiss.
     */
    public void showSkid(final Workbench_StockModle workbench_stockModle) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_stock_skid, null);
        Dialog dialog = DialogShowUtils.getInstence().showDialog(context, view);
        lisnerItemSkid(view, dialog, workbench_stockModle);
    }

    public void lisnerItemSkid(View view, final Dialog dialog, final Workbench_StockModle workbench_stockModle) {
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        et_rack = (EditText) view.findViewById(R.id.et);
        ImageView img_scan = (ImageView) view.findViewById(R.id.img_scan);
        TextView tv_reviseSkid = (TextView) view.findViewById(R.id.tv_reviseSkid);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);


        // The title pairs whname_ with the current stkid, and the field is prefilled with stkid,
        // so confirming without edits resubmits the same value.
        tv_name.setText(workbench_stockModle.whname_ + "  " + workbench_stockModle.stkid);
        et_rack.setText(workbench_stockModle.stkid);

        tv_reviseSkid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read when tapped and passed unchecked, empty or not, to the host
                // activity together with the model; the dialog closes right after.
                stockManageActivity.serRepair_UpdateSerStkOtherStkid(workbench_stockModle, et_rack.getText().toString());
                dialog.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        img_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到扫码去
                Intent intentSao = new Intent(context, MipcaActivityCapture.class);
                // The scanner is started from the activity with request code 34, so its result
                // goes to StockManageActivity while this dialog stays open.
                stockManageActivity.startActivityForResult(intentSao, 34);
            }
        });
    }

    public void showCheck(final Workbench_StockModle workbench_stockModle) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_stock_check, null);
        Dialog dialog = DialogShowUtils.getInstence().showDialog(context, view);
        lisnerItemCheck(view, dialog, workbench_stockModle);
    }

    /**
     * Only et_money is prefilled, with fprice; et starts with whatever the layout provides, and
     * the label shows fqty and fprice for reference.
     */
    public void lisnerItemCheck(View view, final Dialog dialog, final Workbench_StockModle workbench_stockModle) {
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_moneyInfo = (TextView) view.findViewById(R.id.tv_moneyInfo);

        final EditText et = (EditText) view.findViewById(R.id.et);
        final EditText et_money = (EditText) view.findViewById(R.id.et_money);
        TextView tv_reviseCheck = (TextView) view.findViewById(R.id.tv_reviseCheck);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        tv_name.setText("("+workbench_stockModle.whname_+" "+workbench_stockModle.stkid+")");
        tv_moneyInfo.setText("库存:" + workbench_stockModle.fqty + " " + "成本:" + workbench_stockModle.fprice);

        et_money.setText(workbench_stockModle.fprice);


        tv_reviseCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both field values go to serRepair_AddStkCheck as raw strings, then the dialog
                // closes; cancel only dismisses.
                stockManageActivity.serRepair_AddStkCheck(workbench_stockModle, et.getText().toString(), et_money.getText().toString());
                dialog.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Cached in the convertView tag so findViewById runs once per inflated row, not on every
     * rebind.
     */
    class ViewHolder {
        SwipeLayout sl;
        LinearLayout lr_click;

        ImageView img_title;

        TextView tv_name;
        TextView tv_info;

        TextView tv_whid;
        TextView tv_skid;

        TextView tv_nums;
        TextView tv_money;


        TextView tv_stream_yaw;
        TextView tv_skid_yaw;
        TextView tv_check_yaw;
        TextView tv_phone_yaw;
    }
}
