/*
 * Shows a purchase report as a paged pull-to-refresh list: row 0 is a summary header and each
 * later row is one report record. Every load goes through getCaiBiaoInfo. It builds a
 * ReportsAction.GetPurchaseReport request from the date range, the report type and any saved
 * search filters, and asks for pages of 10. Loads are started by visibility changes,
 * pull-to-refresh, load-more, a broadcast that changes the report type, and an activity result
 * that carries filters. The fields page, isRefLodPag, dateType and pupType are shared between
 * those triggers and the response callback, which reads them to decide whether to replace or
 * append rows.
 */
package com.synetec.keepcarhelp.basis_modle.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.activity.CaiGouActivity;
import com.synetec.keepcarhelp.basis_modle.modle.DynamicControlModle;
import com.synetec.keepcarhelp.basis_modle.modle.SaveSearchModel;
import com.synetec.keepcarhelp.basis_modle.modle.XiaoShouBiaoModle;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The fragment is its own XListView listener, so pull gestures on the list call onRefresh and
 * onLoadMore below.
 */
public class CaiGouFrament extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Draws the header row plus one row per record, reading xiaoShouBiaoModles and titleMaps
     * directly from the fragment.
     */
    MyAdapter1 mAdapter1;
    /**
     * Starts false and is only ever set to true, in setUserVisibleHint; until then onVisible
     * returns without loading.
     */
    boolean isvisible = false;
    /**
     * Copy of the last visibility hint; the broadcast receiver and onActivityResult only fetch
     * while this is true, otherwise they just store the new settings for the next load.
     */
    boolean isVisibleToUser;
    /**
     * One-based page number sent with each request; reset to 1 on every replace-style load.
     */
    int page = 1;
    Dialog loadDialog;
    XListView xListView;
    /**
     * 1 means the response replaces the list (first page), 2 means it is appended (load more). The
     * callback reads the field when the response arrives, not the value it had when the request
     * was sent.
     */
    int isRefLodPag = 1;
    /**
     * Also selects which field layout getView uses for record rows; replaced by the "type" extra
     * of the search broadcast.
     */
    String pupType = "SupplierSummary";//SupplierSummary--供应商采购    CommoditySummary--商品采购  BuyerSummary--采购员采购   StoreSummary--门店采购   PurchaseDetail--采购细单
    /**
     * Both come from the result of the activity started with request code 3; while map is null no
     * filter parameters are added.
     */
    ArrayList<DynamicControlModle> dynamicModles;    Map<Integer, SaveSearchModel> map;
    /**
     * Empty until onVisible picks one of now, yesterday, thisweek or thismonth; refresh and
     * load-more reuse the current value.
     */
    String dateType = "";
    /**
     * Root of the inflated layout; null before onInflaterLayout, which is why onVisible checks it.
     */
    View view;
    /**
     * View type ids for the adapter; ListView needs them to lie between 0 and getViewTypeCount()
     * minus one.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    @Override
    public void onResume() {
        // Registers the search-broadcast receiver each time the fragment resumes; it is
        // unregistered in onDestroy.
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("jason.broadcast.PupSearch");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new report type starts over at page 1 in replace mode; the current dateType is
            // kept.
            isRefLodPag = 1;
            page = 1;
            pupType = intent.getStringExtra("type");
            // When hidden, the new pupType is only stored and takes effect on the next fetch.
            if (isVisibleToUser) {
                getCaiBiaoInfo(page, dateType);
            }
        }
    };

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself; the
        // reference is kept for initView and onVisible.
        view = inflater.inflate(R.layout.frament_u_caigou, container, false);
        return view;
    }

    @Override
    protected void onBindView(View contentView) {
        // initView must run first because the later load writes into xListView and mAdapter1.
        // onVisible(0) only loads if setUserVisibleHint already marked the page visible; in that
        // case the date range is "now".
        initView();
        onVisible(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver field is assigned at construction, so this unregisters what onResume
        // registered.
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }

    public void initView() {
        // Both pull directions are enabled and the adapter is attached before any data arrives, so
        // the first draw shows an empty header.
        xListView = view.findViewById(R.id.xlistView);
        mAdapter1 = new MyAdapter1();
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        xListView.setAdapter(mAdapter1);
    }

    public void onVisible(int pag) {
        // Does nothing until the page has been shown and the layout inflated.
        if (!isvisible || view == null) {
            return;
        } else {
            // Maps the page index to a date range: 0 now, 1 yesterday, 2 thisweek, any other value
            // thismonth (for example 5 gives thismonth). Each case restarts at page 1 in replace
            // mode.
            if (pag == 0) {
                isRefLodPag = 1;
                page = 1;
                dateType = "now";
                getCaiBiaoInfo(page, dateType);
            } else if (pag == 1) {
                isRefLodPag = 1;
                page = 1;
                dateType = "yesterday";
                getCaiBiaoInfo(page, dateType);
            } else if (pag == 2) {
                isRefLodPag = 1;
                page = 1;
                dateType = "thisweek";
                getCaiBiaoInfo(page, dateType);
            } else {
                isRefLodPag = 1;
                page = 1;
                dateType = "thismonth";
                getCaiBiaoInfo(page, dateType);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored even when the page is hidden, so the receiver and onActivityResult
        // know whether to fetch.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) { //可见
            // Uses the static CaiGouActivity.pag as the selected date range. If the view is not
            // inflated yet, onVisible returns and the load comes later from onBindView, which uses
            // index 0.
            if (CaiGouActivity.pag == 0) {
                isvisible = true;
                onVisible(0);
            } else if (CaiGouActivity.pag == 1) {
                isvisible = true;
                onVisible(1);
            } else if (CaiGouActivity.pag == 2) {
                isvisible = true;
                onVisible(2);
            } else {
                isvisible = true;
                onVisible(3);
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Starts over at page 1 in replace mode with the current date range and filters.
        page = 1;
        isRefLodPag = 1;
        getCaiBiaoInfo(page, dateType);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // page is incremented before the request. A network error rolls it back; a failure the
        // server reports does not.
        page++;
        // Append mode tells the callback to add the rows to the list instead of replacing them.
        isRefLodPag = 2;
        getCaiBiaoInfo(page, dateType);
    }

    List<XiaoShouBiaoModle> xiaoShouBiaoModles = new ArrayList<XiaoShouBiaoModle>();
    List<Map<String, Object>> titleMaps = new ArrayList<Map<String, Object>>();

    /**
     * The page and dateType parameters shadow the fields of the same name; the callbacks below
     * read and change the fields through CaiGouFrament.this.
     */
    public void getCaiBiaoInfo(int page, String dateType) {
        // The dialog is dismissed in each of the three callbacks.
        showLoadDialog("请稍候...");
        final Param request = new Param("ReportsAction.GetPurchaseReport");
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        // Adds the logged-in user's details to the request before the report parameters.
        baseUrlManage.addUserInformation(request, ctx);
        request.setParameter("dateType", dateType);//now--今日   yesterday--昨日  thisweek--本周  thismonth--本月
        request.setParameter("type", pupType);//SupplierSummary--供应商采购    CommoditySummary--商品采购  BuyerSummary--采购员采购   StoreSummary--门店采购   PurchaseDetail--采购细单
        // For each saved search entry, every dynamic control is scanned, and a control matches
        // when the entry's pag equals its name. The control type, normalized by
        // StringUtil.subZeroAndDot, decides the parameter names: types 0, 1 and 2 send
        // name=nameStr. Type 3 sends two parameters named by its SuggestModel text and key. Types
        // 4 and 5 send begin_name and end_name, with time strings or with range values. A control
        // named x of type 4 gives begin_x and end_x. Any other type adds nothing.
        if (map != null) {
            for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {
                for (int i = 0; i < dynamicModles.size(); i++) {
                    if ("1".equals(StringUtil.subZeroAndDot(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            request.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    } else if ("2".equals(StringUtil.subZeroAndDot(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            request.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    } else if ("3".equals(StringUtil.subZeroAndDot(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            request.setParameter(dynamicModles.get(i).SuggestModel.getText(), entry.getValue().nameStr);
                            request.setParameter(dynamicModles.get(i).SuggestModel.getKey(), entry.getValue().keyStr);
                        }
                    } else if ("4".equals(StringUtil.subZeroAndDot(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            request.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startimeStr);
                            request.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endtimeStr);
                        }
                    } else if ("0".equals(StringUtil.subZeroAndDot(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            request.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }
                    } else if ("5".equals(StringUtil.subZeroAndDot(dynamicModles.get(i).getCtrlType()))) {
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            request.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startJianQu);
                            request.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endJianQu);
                        }
                    }
                }
            }
        }
        // The page number and a size of 10 go into the request's paging.
        request.setPager(page, 10);
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                // Only load-more advanced page, so only it is undone, so a retry asks for the same
                // page; for example, page goes 2 to 3, fails, and returns to 2.
                if (isRefLodPag == 2) {
                    CaiGouFrament.this.page--;
                }
                // Both indicators are stopped because either gesture may have started this
                // request.
                xListView.stopRefresh();
                xListView.stopLoadMore();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                if (isRefLodPag == 1) {
                    // The summary table replaces the header data even when the record table comes
                    // back empty.
                    titleMaps = result.getDataTableFieldValue("dtSummary");
                    // This local list shadows the field of the same name. The field is reached
                    // through CaiGouFrament.this, and its contents are replaced by the new page,
                    // or cleared when the new page is empty.
                    List<XiaoShouBiaoModle> xiaoShouBiaoModles = result.getPersons("table", XiaoShouBiaoModle.class);
                    if (xiaoShouBiaoModles != null) {
                        if (xiaoShouBiaoModles.size() != 0) {
                            // Clearing before addAll turns a refresh into a replacement rather
                            // than an append.
                            CaiGouFrament.this.xiaoShouBiaoModles.clear();
                            CaiGouFrament.this.xiaoShouBiaoModles.addAll(xiaoShouBiaoModles);
                            mAdapter1.notifyDataSetChanged();
                            xListView.stopRefresh();
                            // Receives the number of rows on this page, for example 10 for a full
                            // page.
                            xListView.setResult(xiaoShouBiaoModles.size());
                            xListView.stopLoadMore();
                        } else {
                            CaiGouFrament.this.xiaoShouBiaoModles.clear();
                            xListView.stopRefresh();
                            // On a refresh that returns nothing, setResult gets -1, and the rows
                            // already held in xiaoShouBiaoModles are cleared. A positive
                            // value passes the number of rows received.
                            xListView.setResult(-1);
                            xListView.stopLoadMore();
                            mAdapter1.notifyDataSetChanged();
                        }
                    } else {
                        // A missing table is handled exactly like an empty one.
                        CaiGouFrament.this.xiaoShouBiaoModles.clear();
                        xListView.stopRefresh();
                        xListView.setResult(-1);
                        xListView.stopLoadMore();
                        mAdapter1.notifyDataSetChanged();
                    }
                } else if (isRefLodPag == 2) {
                    // An empty page in append mode leaves the list as it is and passes -2 to
                    // setResult.
                    if (result.getPersons("table", XiaoShouBiaoModle.class).size() == 0) {
                        xListView.setResult(-2);
                        xListView.stopLoadMore();
                    } else {
                        // No local variable shadows the field in this branch, so the rows are
                        // appended to the list the adapter reads.
                        xiaoShouBiaoModles.addAll(result.getPersons("table", XiaoShouBiaoModle.class));
                        mAdapter1.notifyDataSetChanged();
                        xListView.stopRefresh();
                        xListView.setResult(result.getPersons("table", XiaoShouBiaoModle.class).size());
                        xListView.stopLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // Shows the message the server returned in a toast.
                ToastUtil.showToast(ctx, result.Message);
            }
        });
    }

    /**
     * One holder class serves both row types. For the header only the summary fields are filled
     * in, and for record rows only the record fields; the rest stay null.
     */
    class ViewHolder {
        TextView tv_chuMoney, tv_zongShouMoney, tv_zongZhiMoney,
                tv_zongJieMoney, tv_chuMoneyName,
                tv_zongShouMoneyName, tv_zongZhiMoneyName,
                tv_zongJieMoneyName;
        LinearLayout lr_2;

        LinearLayout lr_zhichu;
        TextView tv_name, tv_caiGouJinEr,
                tv_dingDan, tv_pinZhong, tv_shuLiang;
        TextView gongName, riQi;
        LinearLayout lr_gongName;
    }

    // listView两种type的处理方式
    class MyAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            // The extra row is the header, so an empty report still shows one row, and position p
            // above 0 shows record p-1. For example, 10 records give 11 rows.
            return xiaoShouBiaoModles.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed through the adapter; getView reads the record list directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header; every other position is a record row.
            if (position == 0) {
                return TYPE_1;
            }
            return TYPE_2;
        }

        @Override
        public int getViewTypeCount() {
            // Declaring two types makes ListView hand back only a recycled view of the same type,
            // so the holder in its tag has the fields this type needs.
            return 2;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            int type = getItemViewType(position);
            // New views are inflated with a null parent and get a fresh holder, which is stored as
            // the view's tag for reuse.
            if (convertView == null) {
                switch (type) {
                    case TYPE_1:
                        //保存view
                        holder = new ViewHolder();
                        //加载view
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_u_xiaoshouhead, null);
                        holder.tv_chuMoney = convertView.findViewById(R.id.chuMoney);
                        holder.tv_zongShouMoney = convertView.findViewById(R.id.zongShouMoney);
                        holder.tv_zongZhiMoney = convertView.findViewById(R.id.zongZhiMoney);
                        holder.tv_zongJieMoney = convertView.findViewById(R.id.zongJieMoney);
                        holder.tv_chuMoneyName = convertView.findViewById(R.id.chuMoneyName);
                        holder.tv_zongShouMoneyName = convertView.findViewById(R.id.zongShouMoneyName);
                        holder.tv_zongZhiMoneyName = convertView.findViewById(R.id.zongZhiMoneyName);
                        holder.tv_zongJieMoneyName = convertView.findViewById(R.id.zongJieMoneyName);
                        holder.lr_2 = convertView.findViewById(R.id.lr_2);
                        convertView.setTag(holder);
                        break;
                    case TYPE_2:
                        holder = new ViewHolder();
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_u_caigou, null);
                        holder.lr_zhichu = convertView.findViewById(R.id.lr_zhichu);
                        holder.tv_name = convertView.findViewById(R.id.name);
                        holder.tv_caiGouJinEr = convertView.findViewById(R.id.caiGouJinEr);
                        holder.tv_dingDan = convertView.findViewById(R.id.dingDan);
                        holder.tv_pinZhong = convertView.findViewById(R.id.pinZhong);
                        holder.tv_shuLiang = convertView.findViewById(R.id.shuLiang);

                        holder.lr_gongName = convertView.findViewById(R.id.lr_gongName);
                        holder.gongName = convertView.findViewById(R.id.gongName);
                        holder.riQi = convertView.findViewById(R.id.riQi);
                        convertView.setTag(holder);
                        break;
                }
            } else {
                switch (type) {
                    case TYPE_1:
                        // A recycled view already carries the holder created for its type.
                        holder = (ViewHolder) convertView.getTag();
                        break;
                    case TYPE_2:
                        holder = (ViewHolder) convertView.getTag();
                        break;
                }
            }
            switch (type) {
                case TYPE_1:
                    // The header hides its second line and relabels its four cells. The values
                    // come from the first summary row, under the keys tlpz, tlorder and tlamt; the
                    // second cell is left blank, and the amount is shown without subZeroAndDot.
                    holder.lr_2.setVisibility(View.GONE);
                    holder.tv_chuMoneyName.setText("品种");
                    holder.tv_zongShouMoneyName.setText("数量");
                    holder.tv_zongZhiMoneyName.setText("订单");
                    holder.tv_zongJieMoneyName.setText("金额");
                    // With no summary rows every value cell is blanked, so a recycled header shows
                    // no stale totals.
                    if (titleMaps.size() == 0) {
                        holder.tv_chuMoney.setText("");
                        holder.tv_zongShouMoney.setText("");
                        holder.tv_zongZhiMoney.setText("");
                        holder.tv_zongJieMoney.setText("");
                    } else {
                        holder.tv_chuMoney.setText(StringUtil.subZeroAndDot("" + titleMaps.get(0).get("tlpz")));
                        holder.tv_zongShouMoney.setText("");
                        holder.tv_zongZhiMoney.setText(StringUtil.subZeroAndDot("" + titleMaps.get(0).get("tlorder")));
                        holder.tv_zongJieMoney.setText("" + titleMaps.get(0).get("tlamt"));
                    }
                    break;
                case TYPE_2:
                    // Because getCount is size plus one, a record row is only requested when the
                    // list has records, so this check holds whenever type 2 is drawn.
                    if (xiaoShouBiaoModles.size() != 0) {
                        // Each report type sets the visibility of every field it touches, because
                        // a recycled row may last have been drawn for another type. INVISIBLE
                        // keeps a field's space in the layout, and GONE removes it.
                        if ("PurchaseDetail".equals(pupType)) {
                            holder.tv_name.setVisibility(View.VISIBLE);
                            holder.tv_caiGouJinEr.setVisibility(View.GONE);
                            holder.lr_gongName.setVisibility(View.VISIBLE);
                            holder.gongName.setVisibility(View.VISIBLE);
                            holder.riQi.setVisibility(View.VISIBLE);
                            holder.tv_dingDan.setVisibility(View.VISIBLE);
                            holder.tv_pinZhong.setVisibility(View.INVISIBLE);
                            holder.tv_shuLiang.setVisibility(View.VISIBLE);
                            // Rows are looked up at position - 1 because position 0 is the header.
                            holder.tv_name.setText(xiaoShouBiaoModles.get(position - 1).getProdcode() + "  " + xiaoShouBiaoModles.get(position - 1).getProdname());
                            holder.gongName.setText(xiaoShouBiaoModles.get(position - 1).getSupplyname());
                            holder.riQi.setText(xiaoShouBiaoModles.get(position - 1).getDates());
                            // The quantity and amount are joined as quantity*amount, for example
                            // 2*15.5, and inserted into the resource format; Html.fromHtml renders
                            // any markup in that string.
                            holder.tv_dingDan.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragment_sale_volume_and_price), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getQty()) + "*" + xiaoShouBiaoModles.get(position - 1).getAmt())));
                            holder.tv_shuLiang.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_inventory_sum), xiaoShouBiaoModles.get(position - 1).getAmt())));
                        } else if ("".equals(pupType)) {
                            holder.tv_name.setVisibility(View.VISIBLE);
                            holder.tv_caiGouJinEr.setVisibility(View.GONE);
                            holder.lr_gongName.setVisibility(View.VISIBLE);
                            holder.gongName.setVisibility(View.VISIBLE);
                            holder.riQi.setVisibility(View.VISIBLE);
                            holder.tv_dingDan.setVisibility(View.VISIBLE);
                            holder.tv_pinZhong.setVisibility(View.INVISIBLE);
                            holder.tv_shuLiang.setVisibility(View.VISIBLE);
                            holder.tv_name.setText(xiaoShouBiaoModles.get(position - 1).getDocno());
                            holder.riQi.setText(xiaoShouBiaoModles.get(position - 1).getAuditdate());
                            holder.tv_dingDan.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_purchase_varieties), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getDetails()))));
                            holder.tv_shuLiang.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_inventory_sum), xiaoShouBiaoModles.get(position - 1).getTlamt())));
                        } else if ("CommoditySummary".equals(pupType)) {
                            holder.tv_name.setVisibility(View.VISIBLE);
                            holder.tv_caiGouJinEr.setVisibility(View.VISIBLE);
                            holder.lr_gongName.setVisibility(View.GONE);
                            holder.gongName.setVisibility(View.GONE);
                            holder.riQi.setVisibility(View.GONE);
                            holder.tv_dingDan.setVisibility(View.VISIBLE);
                            holder.tv_pinZhong.setVisibility(View.INVISIBLE);
                            holder.tv_shuLiang.setVisibility(View.VISIBLE);
                            holder.tv_name.setText(xiaoShouBiaoModles.get(position - 1).getProdcode() + "  " + xiaoShouBiaoModles.get(position - 1).getProdname());
                            holder.tv_caiGouJinEr.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_purchase_sum), xiaoShouBiaoModles.get(position - 1).getTlamt())));
                            holder.tv_dingDan.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_sale_order), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getTlbillnum()))));
                            holder.tv_shuLiang.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_storage_dull_shelves_number), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getTlqty()))));
                        } else if ("SupplierSummary".equals(pupType)) {
                            holder.tv_name.setVisibility(View.VISIBLE);
                            holder.tv_caiGouJinEr.setVisibility(View.VISIBLE);
                            holder.lr_gongName.setVisibility(View.GONE);
                            holder.gongName.setVisibility(View.GONE);
                            holder.riQi.setVisibility(View.GONE);
                            holder.tv_dingDan.setVisibility(View.VISIBLE);
                            holder.tv_pinZhong.setVisibility(View.VISIBLE);
                            holder.tv_shuLiang.setVisibility(View.VISIBLE);
                            holder.tv_name.setText(xiaoShouBiaoModles.get(position - 1).getName());
                            holder.tv_caiGouJinEr.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_purchase_sum), xiaoShouBiaoModles.get(position - 1).getTlamt())));
                            holder.tv_dingDan.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_sale_order), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getTlorder()))));
                            holder.tv_pinZhong.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_sale_varieties), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getTlpz()))));
                            holder.tv_shuLiang.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_storage_dull_shelves_number), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getTlqty()))));
                        } else if ("BuyerSummary".equals(pupType)) {
                            holder.tv_name.setVisibility(View.VISIBLE);
                            holder.tv_caiGouJinEr.setVisibility(View.VISIBLE);
                            holder.lr_gongName.setVisibility(View.GONE);
                            holder.gongName.setVisibility(View.GONE);
                            holder.riQi.setVisibility(View.GONE);
                            holder.tv_dingDan.setVisibility(View.VISIBLE);
                            holder.tv_pinZhong.setVisibility(View.VISIBLE);
                            holder.tv_shuLiang.setVisibility(View.INVISIBLE);
                            holder.tv_name.setText(xiaoShouBiaoModles.get(position - 1).getPurman());
                            holder.tv_caiGouJinEr.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_purchase_sum), xiaoShouBiaoModles.get(position - 1).getTlamt())));
                            holder.tv_dingDan.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_sale_order), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getTlorder()))));
                            holder.tv_pinZhong.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_sale_varieties), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getTlpz()))));
                        } else if ("StoreSummary".equals(pupType)) {
                            holder.tv_name.setVisibility(View.VISIBLE);
                            holder.tv_caiGouJinEr.setVisibility(View.VISIBLE);
                            holder.lr_gongName.setVisibility(View.GONE);
                            holder.gongName.setVisibility(View.GONE);
                            holder.riQi.setVisibility(View.GONE);
                            holder.tv_dingDan.setVisibility(View.VISIBLE);
                            holder.tv_pinZhong.setVisibility(View.VISIBLE);
                            holder.tv_shuLiang.setVisibility(View.INVISIBLE);
                            holder.tv_name.setText(xiaoShouBiaoModles.get(position - 1).getChainName());
                            holder.tv_caiGouJinEr.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_purchase_sum), xiaoShouBiaoModles.get(position - 1).getTlamt())));
                            holder.tv_dingDan.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_sale_order), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getTlorder()))));
                            holder.tv_pinZhong.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_sale_varieties), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getTlpz()))));
                        }
                    }
                    break;
            }
            return convertView;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == getActivity().RESULT_OK) {
            dynamicModles = (ArrayList<DynamicControlModle>) data.getSerializableExtra("dynamicModles");
            map = (Map<Integer, SaveSearchModel>) data.getSerializableExtra("mapModle");
            // While hidden, the filters are only stored and are sent with the next load of any
            // kind.
            if (isVisibleToUser) {
                isRefLodPag = 1;
                page = 1;
                getCaiBiaoInfo(page, dateType);
            }
        }
    }
}
