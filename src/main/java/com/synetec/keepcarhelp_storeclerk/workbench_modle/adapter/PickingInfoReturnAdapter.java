/*
 * Lists picking or return material lines grouped by document number, with a checkbox area on the
 * first line of each document. The isReturn flag, set through getTopParamt, picks the element
 * type: 1 means every element is a PickingInfoModel, and any other value means every element is a
 * ReturnMaterialModle. Both branches fill the same views the same way, except that the quantity
 * comes from qty or from returnQty. A tap on the checkbox area goes to the OnClickAll listener
 * with the flag and whichever model was bound; the other model is null.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.PickingInfoModel;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_technician.workbench_modle.modle.ReturnMaterialModle;

import java.util.List;

/*
 *领料-退料适配器
 *
 */

public class PickingInfoReturnAdapter extends BaseAdapter {
    Context context;

    List<Object> mList;
    /**
     * Defaults to 0, so until getTopParamt sets 1, every element is read as a ReturnMaterialModle.
     * It is read on each bind, so the list must be redrawn after it changes.
     */
    public int isReturn;

    public void getTopParamt(int isReturn) {
        this.isReturn = isReturn;
    }

    public PickingInfoReturnAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_picking_info_return, null);
            viewHolder.lr_ck = (LinearLayout) convertView.findViewById(R.id.lr_ck);

            viewHolder.ck = (CheckBox) convertView.findViewById(R.id.ck);
            viewHolder.tv_docno = (TextView) convertView.findViewById(R.id.tv_docno);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_account = (TextView) convertView.findViewById(R.id.tv_account);

            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_nameInfo = (TextView) convertView.findViewById(R.id.tv_nameInfo);
            viewHolder.tv_waitNums = (TextView) convertView.findViewById(R.id.tv_waitNums);
            viewHolder.tv_allMoney = (TextView) convertView.findViewById(R.id.tv_allMoney);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both are final so the click listener can capture them. Exactly one is non-null for each
        // row.
        final PickingInfoModel pickingInfoModel;
        final ReturnMaterialModle returnMaterialModle;
        if (isReturn == 1) {
            pickingInfoModel = (PickingInfoModel) mList.get(position);
            returnMaterialModle = null;
            viewHolder.tv_docno.setText(pickingInfoModel.docno);
            viewHolder.tv_time.setText(pickingInfoModel.empname + "  " + pickingInfoModel.dates);
            viewHolder.tv_name.setText(pickingInfoModel.prodcode);
            viewHolder.tv_nameInfo.setText(pickingInfoModel.prodname + " " + pickingInfoModel.drawingno + pickingInfoModel.spec);
            // Quantity and price are shown as raw text joined by " * ". tv_allMoney shows the
            // DoubleUtil.mul result of the same two values.
            viewHolder.tv_waitNums.setText(pickingInfoModel.qty + " * " + pickingInfoModel.price);
            viewHolder.tv_allMoney.setText(DoubleUtil.mul(pickingInfoModel.qty, pickingInfoModel.price));
            // A switch on a String throws NullPointerException when balancetypeid is null, so
            // every record needs a code. "1" to "4" give the letters C, I, W and P, each with its
            // own background. Any other code falls back to the look used for "1".
            switch (pickingInfoModel.balancetypeid) {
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
            // The checkbox area shows only on the first row of each run of equal docno, so lines
            // of one document must sit next to each other in the list. For docnos A, A, B, rows 0
            // and 2 show it and row 1 hides it. Row 0 has no earlier row, so it always shows.
            if (position == 0) {
                viewHolder.lr_ck.setVisibility(View.VISIBLE);
            } else {
                // The previous element is cast to the same type, which only holds when the whole
                // list is of one kind.
                if (StringUtil.isSame(pickingInfoModel.docno, ((PickingInfoModel) mList.get(position - 1)).docno)) {
                    viewHolder.lr_ck.setVisibility(View.GONE);
                } else {
                    viewHolder.lr_ck.setVisibility(View.VISIBLE);
                }
            }
            // Set in both branches because recycled rows keep their last checked state. The
            // adapter never changes isSelectRepaird itself; the listener must do that and redraw
            // the list.
            if (pickingInfoModel.isSelectRepaird) {
                viewHolder.ck.setChecked(true);
            } else {
                viewHolder.ck.setChecked(false);

            }
        } else {
            // Mirrors the picking branch, using returnQty where that branch uses qty.
            returnMaterialModle = (ReturnMaterialModle) mList.get(position);
            pickingInfoModel = null;
            viewHolder.tv_docno.setText(returnMaterialModle.docno);
            viewHolder.tv_time.setText(returnMaterialModle.empname + "  " + returnMaterialModle.dates);
            viewHolder.tv_name.setText(returnMaterialModle.prodcode);
            viewHolder.tv_nameInfo.setText(returnMaterialModle.prodname + " " + returnMaterialModle.drawingno + returnMaterialModle.spec);
            viewHolder.tv_waitNums.setText(returnMaterialModle.returnQty + " * " + returnMaterialModle.price);
            viewHolder.tv_allMoney.setText(DoubleUtil.mul(returnMaterialModle.returnQty, returnMaterialModle.price));
            switch (returnMaterialModle.balancetypeid) {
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
            if (position == 0) {
                viewHolder.lr_ck.setVisibility(View.VISIBLE);
            } else {
                if (StringUtil.isSame(returnMaterialModle.docno, ((ReturnMaterialModle) mList.get(position - 1)).docno)) {
                    viewHolder.lr_ck.setVisibility(View.GONE);
                } else {
                    viewHolder.lr_ck.setVisibility(View.VISIBLE);
                }
            }
            if (returnMaterialModle.isSelectRepaird) {
                viewHolder.ck.setChecked(true);
            } else {
                viewHolder.ck.setChecked(false);

            }
        }

        // isReturn is read from the field when the tap happens, not fixed at bind time. The
        // listener is replaced on each bind, so it reports the models of the row now shown.
        viewHolder.lr_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickAll != null)
                    onClickAll.onCheckClick(isReturn, pickingInfoModel, returnMaterialModle);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_docno, tv_time, tv_account, tv_name, tv_nameInfo, tv_waitNums, tv_allMoney;
        CheckBox ck;

        LinearLayout lr_ck;

    }

    OnClickAll onClickAll;

    public void setOnClickAll(OnClickAll onClickAll) {
        this.onClickAll = onClickAll;
    }

    public interface OnClickAll {
        /**
         * 操作复选框
         */
        void onCheckClick(int isReturn, PickingInfoModel pickingInfoModel, ReturnMaterialModle returnMaterialModle);


    }

}
