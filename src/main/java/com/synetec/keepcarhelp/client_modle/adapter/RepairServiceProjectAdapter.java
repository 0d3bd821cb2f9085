/*
 * Reuses SettleAdapter unchanged for repair service items; only the constructor's list type
 * differs.
 */
package com.synetec.keepcarhelp.client_modle.adapter;

import android.content.Context;

import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.workbench_modle.adapter.SettleAdapter;

import java.util.List;

/**
 * 维修详情的服务项目列表。与结算明细是同一种列表（RepairInfoDetailsBean，套餐下的子项在 bean.data 里），
 * 所以直接沿用 SettleAdapter 的行布局和分组标题；默认不可删除。
 */
public class RepairServiceProjectAdapter extends SettleAdapter {

    /**
     * The raw List cast lets a List of RepairInfoDetailsBean reach SettleAdapter's constructor, so
     * the unchecked warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    public RepairServiceProjectAdapter(Context context, List<RepairInfoDetailsBean> mList) {
        // 引用同一个集合，页面往 mServiceData 里加数据后 notifyDataSetChanged 即可
        super(context, (List) mList);
    }
}
