/*
 * Fills a GridView with square cells, one per person in the list, followed by one trailing add
 * cell. Each person cell shows a short title made by StringUtil.getString2length and the full
 * name. The name comes from the model's auditName when tag is 1, or from copyName otherwise. Taps
 * on the add cell and on a person's remove icon go to the single OnClickAduitAndCopy listener
 * together with tag, so one listener can tell which grid fired. The listener is read only when a
 * click happens, so it can be set before or after the grid is filled.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.util.LayoutParamentUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.modle.ExpenseApplyAddModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class ExpenseApplyAddAuditAndCopyAdapter extends BaseAdapter {

    Context context;
    /**
     * Passed back unchanged in every callback; the value 1 also switches cells to auditor names
     * and shows img_inTo.
     */
    int tag ;
    /**
     * Stored as the caller's own list, not a copy; after the caller changes it,
     * notifyDataSetChanged is needed so getCount and getView see the new size.
     */
    List<ExpenseApplyAddModle> mList ;
    OnClickAduitAndCopy onClickAduitAndCopy;
    public ExpenseApplyAddAuditAndCopyAdapter(Context context, int tag,List<ExpenseApplyAddModle> mList) {
        this.context = context;
        this.tag = tag ;
        this.mList = mList ;
    }

    @Override
    public int getCount() {
        // One extra cell for the "add" button
        return mList.size() + 1;
    }

    /**
     * No item objects or ids are exposed; getView reads mList directly by position, and the add
     * cell has no entry in mList.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent leaves the root view without layout params, which is
            // why the branch below normally creates fresh AbsListView.LayoutParams.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expense_apply_audit_copy, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.img_inTo = (ImageView) convertView.findViewById(R.id.img_inTo);
            viewHolder.img_add = (ImageView) convertView.findViewById(R.id.img_add);
            viewHolder.img_x = (ImageView) convertView.findViewById(R.id.img_x);
            convertView.setTag(viewHolder);

            // Cells are made square. Width and height both use an expression that multiplies and
            // then divides by getNumColumns, so it comes out as the column width, e.g. 120 * 3 / 3
            // = 120. The parent must be a GridView for these casts to succeed.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
            if (params == null) {
                params = new AbsListView.LayoutParams(((GridView) parent).getColumnWidth() * ((GridView) parent).getNumColumns() / ((GridView) parent).getNumColumns(),
                        ((GridView) parent).getColumnWidth() * ((GridView) parent).getNumColumns() / ((GridView) parent).getNumColumns());
                convertView.setLayoutParams(params);
            } else {
                params.height = ((GridView) parent).getColumnWidth() * ((GridView) parent).getNumColumns() / ((GridView) parent).getNumColumns();
                params.width = ((GridView) parent).getColumnWidth() * ((GridView) parent).getNumColumns() / ((GridView) parent).getNumColumns();
            }
        } else {
            // A recycled cell is sized again here, so it follows the grid's current column width
            // too.
            viewHolder = (ViewHolder) convertView.getTag();
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
            if (params == null) {
                params = new AbsListView.LayoutParams(((GridView) parent).getColumnWidth() * ((GridView) parent).getNumColumns() / ((GridView) parent).getNumColumns(),
                        ((GridView) parent).getColumnWidth() * ((GridView) parent).getNumColumns() / ((GridView) parent).getNumColumns());
                convertView.setLayoutParams(params);
            } else {
                params.height = ((GridView) parent).getColumnWidth() * ((GridView) parent).getNumColumns() / ((GridView) parent).getNumColumns();
                params.width = ((GridView) parent).getColumnWidth() * ((GridView) parent).getNumColumns() / ((GridView) parent).getNumColumns();
            }
        }

        // With an empty list, position 0 is this add cell and it is the only cell drawn.
        if (position == mList.size()) {
            // Last cell: show the "add" button
            viewHolder.tv_title.setVisibility(View.GONE);
            viewHolder.img_x.setVisibility(View.INVISIBLE);
            viewHolder.img_inTo.setVisibility(View.INVISIBLE);
            viewHolder.tv_name.setVisibility(View.INVISIBLE);
            viewHolder.img_add.setVisibility(View.VISIBLE);
            // The add icon is inset by 10dp on every side inside its rounded background.
            viewHolder.img_add.setPadding(LayoutParamentUtils.dip2px(context, 10), LayoutParamentUtils.dip2px(context, 10), LayoutParamentUtils.dip2px(context, 10), LayoutParamentUtils.dip2px(context, 10));
            viewHolder.img_add.setBackgroundResource(R.drawable.textround_yuan_kuandivider);
            viewHolder.img_add.setImageResource(R.mipmap.iv_prints_add);
            // The icon is a square of column width minus 28dp, e.g. a 300px column with 28dp
            // converting to 84px gives 216px.
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(((GridView) parent).getColumnWidth() - LayoutParamentUtils.dip2px(context, 28), ((GridView) parent).getColumnWidth() - LayoutParamentUtils.dip2px(context, 28));
            viewHolder.img_add.setLayoutParams(layoutParams1);
            viewHolder.img_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickAduitAndCopy != null) {
                        onClickAduitAndCopy.addPeople(tag, v);
                    }

                }
            });
        } else {
            // A recycled add cell had these views hidden, so each is made visible again here;
            // img_add is set to GONE so it takes no space.
            viewHolder.tv_title.setVisibility(View.VISIBLE);
            viewHolder.img_x.setVisibility(View.VISIBLE);
            if(tag == 1)
            viewHolder.img_inTo.setVisibility(View.VISIBLE);
            else
               viewHolder.img_inTo.setVisibility(View.INVISIBLE);
            viewHolder.tv_name.setVisibility(View.VISIBLE);
            viewHolder.img_add.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(((GridView) parent).getColumnWidth() - LayoutParamentUtils.dip2px(context, 28), ((GridView) parent).getColumnWidth() - LayoutParamentUtils.dip2px(context, 28));
            // The title view gets the same column-width-minus-28dp square as the add icon, so both
            // kinds of cell line up.
            viewHolder.tv_title.setLayoutParams(layoutParams);
             final ExpenseApplyAddModle expenseApplyAddModle = mList.get(position);
            // tag 1 lists auditors, otherwise copy recipients
            if(tag == 1) {
                viewHolder.tv_title.setText(StringUtil.getString2length(expenseApplyAddModle.auditName));
                viewHolder.tv_name.setText(expenseApplyAddModle.auditName);
            }else {
                viewHolder.tv_title.setText(StringUtil.getString2length(expenseApplyAddModle.copyName));
                viewHolder.tv_name.setText(expenseApplyAddModle.copyName);
            }
            // The model captured at bind time is passed instead of the position; this adapter
            // never removes it from mList itself.
            viewHolder.img_x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickAduitAndCopy != null) {
                        onClickAduitAndCopy.delPeople(tag,expenseApplyAddModle);
                    }

                }
            });

        }

        return convertView;
    }

    /**
     * Caches one cell's child views in the root view's tag, so findViewById runs only when a cell
     * is first inflated.
     */
    class ViewHolder {
        TextView tv_title, tv_name;
        ImageView img_inTo, img_x, img_add;
    }

    public void setOnClickAduitAndCopy(OnClickAduitAndCopy onClickAduitAndCopy) {
        this.onClickAduitAndCopy = onClickAduitAndCopy;
    }

    /**
     * addPeople receives the tapped add icon view and delPeople the model to remove; both also
     * receive the adapter's tag.
     */
    public interface OnClickAduitAndCopy {
       void addPeople(int tag,View addView);
        void delPeople(int tag,ExpenseApplyAddModle expenseApplyAddModle);
    }
}
