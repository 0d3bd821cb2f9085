/*
 * getView binds each WarnListModle to a row and sends delete taps out through the OnClickDelAnd
 * listener given to setOnClickDelAnd. The adapter never changes dataList itself, so the list stays
 * as it is until the page removes the item and refreshes.
 */
package com.synetec.keepcarhelp_technician.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.WarnListModle;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 保养提醒列表：每行显示一条提醒文字（warnStr），右边的删除按钮把行号交给 OnClickDelAnd.delWarn，
 * 是否删除、删除后刷新都由页面处理。
 */
public class WorkbenchTeWarnAdapter extends BaseListAdapter<WarnListModle> {
    /**
     * May stay null, and taps are then ignored. It can be set after rows are drawn, because the
     * click handler reads this field when the tap happens, not when the row is bound.
     */
    OnClickDelAnd onClickDelAnd;

    public WorkbenchTeWarnAdapter(Context context, List<WarnListModle> mList) {
        super(context, mList);
    }

    public void setOnClickDelAnd(OnClickDelAnd onClickDelAnd) {
        this.onClickDelAnd = onClickDelAnd;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_workbench_te_warn_adapter, parent, false);
            viewHolder.tv_warn = (TextView) convertView.findViewById(R.id.tv_warn);
            viewHolder.img_del = (ImageView) convertView.findViewById(R.id.img_del);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WarnListModle model = getItem(position);
        viewHolder.tv_warn.setText(StringUtil.parseEmpty(model.warnStr));
        // 每次绑定都换监听，复用的行拿到的是当前行号
        viewHolder.img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickDelAnd != null) {
                    // This is the index at bind time. After removing an item, the page has to
                    // refresh the list so that every row's listener is bound again with its new
                    // index.
                    onClickDelAnd.delWarn(position);
                }
            }
        });
        return convertView;
    }

    /**
     * 删除提醒的回调，position 为 dataList 中的下标。
     */
    public interface OnClickDelAnd {
        void delWarn(int position);
    }

    class ViewHolder {
        TextView tv_warn;
        ImageView img_del;
    }
}
