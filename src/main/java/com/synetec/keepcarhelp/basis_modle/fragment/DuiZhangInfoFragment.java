/*
 * Shows a paged reconciliation list for one customer or one supplier, chosen by the isGongOrKe
 * argument ("1" is customer, anything else supplier), with a totals header above the bill rows.
 * Loads are started by setUserVisibleHint, pull-to-refresh, load-more, a broadcast carrying new
 * dates or a search key, and a filter result in onActivityResult. Each of these resets or advances
 * page and isRefLodPag, then calls getKeZhangInfo or getGongZhangInfo. Those build a request from
 * the shared fields (search key, type, dates, selected filters, id). On success they update the
 * totals strings and keZhangInfoModles, notify MyAdapter1 and pass the totals to the hosting
 * DuiZhangInfoActivity. The response handler reads isRefLodPag when the reply arrives, so that
 * field decides whether rows replace or extend the list.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.activity.DuiZhangInfoActivity;
import com.synetec.keepcarhelp.basis_modle.modle.DynamicControlModle;
import com.synetec.keepcarhelp.basis_modle.modle.KeDuiZhangInfoModle;
import com.synetec.keepcarhelp.basis_modle.modle.SaveSearchModel;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as its own list listener: pull-to-refresh and load-more arrive through IXListViewListener,
 * and row taps arrive through OnItemClickListener, whose handler does nothing.
 */
public class DuiZhangInfoFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * Adapter over keZhangInfoModles; it is created in initView, so it stays null until the view
     * is bound.
     */
    MyAdapter1 mAdapter1;
    XListView xListView;
    View view;
    Dialog loadDialog;

    /**
     * Set to true on the first visible hint and never set back to false; onVisible loads nothing
     * until it is true, so a page that has not yet been shown does not fetch when its view is
     * bound.
     */
    boolean isvisible = false;
    /**
     * "1" selects the customer request and labels; any other value, including null when the
     * argument is missing, selects the supplier side.
     */
    String isGongOrKe = "";

    /**
     * Sent as customerId or supplierId; a selected person filter (control type 3) overwrites it,
     * and the new id then stays here for every later request.
     */
    String keId = "";//客人或供应商Id
    String serachKey = "";//搜索关键字

    /**
     * 1-based page number sent with a page size of 10; every refresh path resets it to 1 and
     * onLoadMore increments it.
     */
    int page = 1;
    /**
     * Read inside the response callback rather than captured with the request, so the value it
     * holds when the reply arrives decides between replacing and appending.
     */
    int isRefLodPag = 1;//下拉刷新还是上拉加载 1是下拉  2是上拉

    /**
     * Kept between calls so that refresh, load-more, broadcasts and filter results all reuse the
     * tab type chosen last by onVisible.
     */
    String type = "";//列表类型  客人：""  "arrears"  "receivables"   供应商：""  "payable"  "payment"
    String beginDate = "";//开始时间
    String endDate = "";//结束时间

    /**
     * These three strings feed the header row; they hold the last refresh's totals and change only
     * when a refresh reply carries a dtTotal table.
     */
    String title_yingShou = "";//应收 总额
    String title_shiShou = "";//实收 总额
    String title_yuEr = "";//应收或应付余额

    /**
     * Backing rows for the adapter; the header is not in this list, so list position p maps to
     * index p - 1 here.
     */
    List<KeDuiZhangInfoModle> keZhangInfoModles = new ArrayList<>();


    /**
     * View type ids must lie in 0..getViewTypeCount()-1, here 0 for the header and 1 for bill
     * rows.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    //筛选
    ArrayList<DynamicControlModle> dynamicModles;
    /**
     * Latest visibility hint, unlike isvisible, which only ever becomes true; broadcasts and
     * filter results fetch only while this is true.
     */
    boolean isVisibleToUser;
    //选中的
    Map<Integer, SaveSearchModel> map;


    /**
     * The system needs a public no-argument constructor to recreate the fragment; create instances
     * through newInstance so the arguments read in onCreate exist.
     */
    public DuiZhangInfoFragment() {
    }

    /**
     * The values go in the arguments, which the system keeps when it recreates the fragment.
     */
    public static DuiZhangInfoFragment newInstance(String isGongOrKe, String keId, String timeStart, String timeEnd) {
        // Key names here must match the getString calls in onCreate, where timeStart and timeEnd
        // become beginDate and endDate.
        Bundle args = new Bundle();
        args.putString("isGongOrKe", isGongOrKe);
        args.putString("keId", keId);
        args.putString("timeStart", timeStart);
        args.putString("timeEnd", timeEnd);
        DuiZhangInfoFragment fragment = new DuiZhangInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null when no arguments were set, so these reads assume the
        // fragment came from newInstance.
        this.isGongOrKe = getArguments().getString("isGongOrKe");
        this.keId = getArguments().getString("keId");
        this.beginDate = getArguments().getString("timeStart");
        this.endDate = getArguments().getString("timeEnd");
        // The cast throws ClassCastException if another activity hosts this fragment; the field is
        // later used to push totals through setIndatas.
        this.activity = (DuiZhangInfoActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 注册广播接收者
        IntentFilter intentFilter = new IntentFilter("jason.broadcast.Time");
        // The matching unregisterReceiver call is in onDestroy.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    DuiZhangInfoActivity activity;

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in the view field so initView can find the list and onVisible can skip loading
        // while it is still null.
        view = inflater.inflate(R.layout.frament_u_duizhanginfo, container, false);
        return view;
    }

    @Override
    protected void onBindView(View contentView) {
        // initView must run before onVisible, because the response handlers use xListView and
        // mAdapter1.
        initView();
        // Loads only if a visible hint has already arrived (isvisible true), and then always for
        // tab 0, whatever DuiZhangInfoActivity.pag holds.
        onVisible(0);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any pag value other than "1" or "2" is ignored.
            String pag = intent.getStringExtra("pag");
            if ("1".equals(pag)) {
                beginDate = intent.getStringExtra("timeStart");
                endDate = intent.getStringExtra("timeEnd");
                // Both are reset so the reload starts at page 1 in replace mode, rebuilding the
                // list for the new date range.
                isRefLodPag = 1;
                page = 1;
                // While hidden, the new dates stay in the fields and go out with the next request,
                // such as the one setUserVisibleHint starts when the page is shown.
                if (isVisibleToUser) {
                    if ("1".equals(isGongOrKe)) {//客人对账信息
                        getKeZhangInfo(page, type);
                    } else {//供应商对账信息
                        getGongZhangInfo(page, type);
                    }
                }

            } else if ("2".equals(pag)) {
                isRefLodPag = 1;
                page = 1;
                // The new key replaces the old one for this request and every later one until the
                // next search broadcast.
                serachKey = intent.getStringExtra("search");
                if ("1".equals(isGongOrKe)) {//客人对账信息
                    if (isVisibleToUser) {
                        getKeZhangInfo(page, type);
                    }


                } else {//供应商对账信息
                    if (isVisibleToUser) {
                        getGongZhangInfo(page, type);
                    }
                }


            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }


    }

    public void initView() {
        // Both pull-to-refresh and load-more are enabled; the list reports these gestures through
        // onRefresh and onLoadMore on this fragment.
        xListView = (XListView) view.findViewById(R.id.xlistView);
        xListView.setOnItemClickListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        mAdapter1 = new MyAdapter1();
        xListView.setAdapter(mAdapter1);

    }

    /**
     * pag picks the list type. For a customer, 0 sends an empty type, 1 sends "arrears" and any
     * other value sends "receivables". For a supplier the same choices send "", "payable" and
     * "payment". Every choice restarts at page 1 in replace mode.
     */
    public void onVisible(int pag) {
        // Before the first visible hint or before the view exists, nothing happens and the type
        // field is left unchanged too.
        if (isvisible && view != null) {
            if ("1".equals(isGongOrKe)) {//客人对账信息
                if (pag == 0) {
                    type = "";

                    isRefLodPag = 1;
                    page = 1;
                    getKeZhangInfo(page, type);

                } else if (pag == 1) {
                    type = "arrears";

                    isRefLodPag = 1;
                    page = 1;
                    getKeZhangInfo(page, type);
                } else {
                    type = "receivables";

                    isRefLodPag = 1;
                    page = 1;
                    getKeZhangInfo(page, type);
                }


            } else {//供应商对账信息
                if (pag == 0) {
                    type = "";

                    isRefLodPag = 1;
                    page = 1;
                    getGongZhangInfo(page, type);


                } else if (pag == 1) {
                    type = "payable";

                    isRefLodPag = 1;
                    page = 1;
                    getGongZhangInfo(page, type);
                } else {
                    type = "payment";

                    isRefLodPag = 1;
                    page = 1;
                    getGongZhangInfo(page, type);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            // Reads the activity's static pag to reload the tab currently selected there; any
            // value other than 0 or 1 maps to tab 2.
            if (DuiZhangInfoActivity.pag == 0) {

                isvisible = true;
                onVisible(0);

            } else if (DuiZhangInfoActivity.pag == 1) {

                isvisible = true;
                onVisible(1);


            } else {

                isvisible = true;
                onVisible(2);
            }
        }
    }


    @Override
    public void onRefresh() {
        if ("1".equals(isGongOrKe)) {//客人对账信息
            page = 1;
            isRefLodPag = 1;
            getKeZhangInfo(page, type);
        } else {//供应商对账信息
            page = 1;
            isRefLodPag = 1;
            getGongZhangInfo(page, type);
        }
    }

    @Override
    public void onLoadMore() {
        if ("1".equals(isGongOrKe)) {//客人对账信息
            page++;
            isRefLodPag = 2;
            getKeZhangInfo(page, type);
        } else {//供应商对账信息
            page++;
            isRefLodPag = 2;
            getGongZhangInfo(page, type);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    /**
     * Builds a GetCustomerBillDetails request from the shared fields plus the selected filters,
     * posts it, and handles the reply asynchronously. The page and type parameters shadow the
     * fields of the same names, and callers pass those fields.
     */
    public void getKeZhangInfo(final int page, String type) {
        // The dialog is dismissed in each of onError, onSuccess and onFailure.
        showLoadDialog("请稍候...");

        Param request = new Param("ReportsAction.GetCustomerBillDetails");
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(request, ctx);

        request.setParameter("searchKey", serachKey);//模糊查询
        request.setParameter("type", type);//列表类型
        request.setParameter("beginDate", beginDate);//开始时间
        request.setParameter("endDate", endDate);


        // map and dynamicModles are set together in onActivityResult; both stay null until the
        // filter screen first returns a result.
        if (map != null) {//筛选

            // Each selected entry is checked against every control. A control matches when the
            // entry's pag equals the control's name, and the control type then decides which
            // SaveSearchModel fields are sent and under which keys.
            Iterator<Map.Entry<Integer, SaveSearchModel>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, SaveSearchModel> entry = iterator.next();

                for (int i = 0; i < dynamicModles.size(); i++) {
                    // Types 1, 2 and 0 send nameStr under the control's name; types 4 and 5 send a
                    // pair named begin_<name> and end_<name>; type 3 sends nothing itself but
                    // changes keId.
                    if ("1".equals(StringUtil.subZeroAndDot(dynamicModles.get(i).getCtrlType()))) {// 下拉框
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            request.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }


                    } else if ("2".equals(StringUtil.subZeroAndDot(dynamicModles.get(i).getCtrlType()))) {//多选
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            request.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }


                    } else if ("3".equals(StringUtil.subZeroAndDot(dynamicModles.get(i).getCtrlType()))) {//选人
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            // Writes the field, not a request parameter: customerId below picks it
                            // up, and the new id also stays in keId for every later request.
                            keId = entry.getValue().keyStr;
                        }

                    } else if ("4".equals(StringUtil.subZeroAndDot(dynamicModles.get(i).getCtrlType()))) {//时间段
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            // For a control named, say, created, this sends begin_created and
                            // end_created.
                            request.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startimeStr);
                            request.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endtimeStr);
                        }


                    } else if ("0".equals(StringUtil.subZeroAndDot(dynamicModles.get(i).getCtrlType()))) {// 文本
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            request.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }


                    } else if ("5".equals(StringUtil.subZeroAndDot(dynamicModles.get(i).getCtrlType()))) {//范围
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            request.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startJianQu);
                            request.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endJianQu);
                        }
                    }
                }

            }
        }

        // Set after the filter loop, so a person filter's keyStr is the id that gets sent.
        request.setParameter("customerId", keId);//客人Id
        // Page size is fixed at 10 rows.
        request.setPager(page, 10);


        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {

                // Only closes the dialog; the list and totals are left as they were.
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // A refresh reply rewrites the totals, the rows and the activity summary, while a
                // load-more reply only appends rows.
                if (isRefLodPag == 1) {
                    List<Map<String, Object>> totallist = result.getDataTableFieldValue("dtTotal");//总共的
                    // A missing dtTotal table leaves the previous totals in place, and an empty
                    // one zeroes all three.
                    if (totallist != null) {
                        if (totallist.size() == 0) {
                            title_yingShou = "0.0";
                            title_shiShou = "0.0";
                            title_yuEr = "0.0";
                        } else {
                            // Only the first row of dtTotal is read; tlamt and paidamt must be
                            // present there, since toString is called on both.
                            title_yingShou = totallist.get(0).get("tlamt").toString();
                            title_shiShou = totallist.get(0).get("paidamt").toString();

                            try {
                                // Balance is receivable minus received; for example, "1200" and
                                // "450.5" give "749.5". A value that does not parse falls back to
                                // "0.0".
                                title_yuEr = Double.parseDouble(title_yingShou) - Double.parseDouble(title_shiShou) + "";
                            } catch (Exception e) {
                                title_yuEr = "0.0";
                            }

                        }
                    }

                    // Bill rows come from the table named "table" and are mapped onto
                    // KeDuiZhangInfoModle.
                    List<KeDuiZhangInfoModle> keZhangInfoModles1 = result.getPersons("table", KeDuiZhangInfoModle.class);

                    if (keZhangInfoModles1 != null) {
                        if (keZhangInfoModles1.size() == 0) {

                            // -1 tells the list that a refresh came back empty; the old rows are
                            // cleared from keZhangInfoModles so none of the previous query remain.
                            keZhangInfoModles.clear();
                            xListView.setResult(-1);
                            xListView.stopRefresh();
                            xListView.stopLoadMore();
                            mAdapter1.notifyDataSetChanged();
                        } else {
                            // A refresh replaces the whole list, so rows from earlier pages are
                            // dropped; setResult receives this page's row count.
                            keZhangInfoModles.clear();
                            keZhangInfoModles.addAll(keZhangInfoModles1);
                            mAdapter1.notifyDataSetChanged();
                            xListView.stopRefresh();
                            xListView.setResult(keZhangInfoModles1.size());
                            xListView.stopLoadMore();
                        }

                        // The first argument 1 marks customer figures; the activity receives three
                        // server totals plus the balance computed above, and only when the bill
                        // table was present.
                        activity.setIndatas(1, result.getDataFieldValue("totalBill"), result.getDataFieldValue("totalArrearsBill"),
                                result.getDataFieldValue("totalPayment"), title_yuEr);
                    } else {
                        // A missing table stops both indicators but keeps the rows already in
                        // keZhangInfoModles, and the activity summary is not updated.
                        xListView.setResult(-1);
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                        mAdapter1.notifyDataSetChanged();
                    }


                } else if (isRefLodPag == 2) {
                    List<KeDuiZhangInfoModle> keZhangInfoModles1 = result.getPersons("table", KeDuiZhangInfoModle.class);

                    // -2 is the code passed for an empty or missing load-more page, as opposed to
                    // -1 for an empty refresh; page keeps its incremented value.
                    if (keZhangInfoModles1 == null || keZhangInfoModles1.size() == 0) {
                        xListView.setResult(-2);

                        xListView.stopLoadMore();
                    } else {
                        // Appends after the rows that earlier pages loaded; setResult receives
                        // this page's row count.
                        keZhangInfoModles.addAll(result.getPersons("table", KeDuiZhangInfoModle.class));
                        mAdapter1.notifyDataSetChanged();
                        xListView.stopRefresh();
                        xListView.setResult(result.getPersons("table", KeDuiZhangInfoModle.class).size());
                        xListView.stopLoadMore();
                    }
                }


            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // The server message is shown as a toast, and the list is left unchanged.
                ToastUtil.showToast(ctx, result.Message);
            }
        });
    }


    /**
     * Mirrors getKeZhangInfo for suppliers, with the same fields and filter mapping, but it calls
     * GetSupplierBillDetail, sends supplierId and reads supplier total keys.
     */
    public void getGongZhangInfo(final int page, String type) {
        showLoadDialog("请稍候...");

        Param request = new Param("ReportsAction.GetSupplierBillDetail");
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(request, ctx);

        request.setParameter("searchKey", serachKey);//模糊查询
        request.setParameter("type", type);//列表类型
        request.setParameter("beginDate", beginDate);//开始时间
        request.setParameter("endDate", endDate);

        // Same filter mapping as the customer request: types 1, 2 and 0 send nameStr, types 4 and
        // 5 send begin_/end_ pairs, and type 3 replaces keId.
        if (map != null) {//筛选

            Iterator<Map.Entry<Integer, SaveSearchModel>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, SaveSearchModel> entry = iterator.next();

                for (int i = 0; i < dynamicModles.size(); i++) {
                    if ("1".equals(StringUtil.subZeroAndDot(dynamicModles.get(i).getCtrlType()))) {// 下拉框
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            request.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }


                    } else if ("2".equals(StringUtil.subZeroAndDot(dynamicModles.get(i).getCtrlType()))) {//多选
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            request.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }


                    } else if ("3".equals(StringUtil.subZeroAndDot(dynamicModles.get(i).getCtrlType()))) {//选人
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            keId = entry.getValue().keyStr;
                        }

                    } else if ("4".equals(StringUtil.subZeroAndDot(dynamicModles.get(i).getCtrlType()))) {//时间段
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            request.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startimeStr);
                            request.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endtimeStr);
                        }


                    } else if ("0".equals(StringUtil.subZeroAndDot(dynamicModles.get(i).getCtrlType()))) {// 文本
                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            request.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
                        }


                    } else if ("5".equals(StringUtil.subZeroAndDot(dynamicModles.get(i).getCtrlType()))) {//范围

                        if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
                            request.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startJianQu);
                            request.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endJianQu);
                        }
                    }
                }

            }
        }

        // Written after the filter loop, so a person filter's id is the one sent.
        request.setParameter("supplierId", keId);//供应商Id


        request.setPager(page, 10);


        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {

                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {

                dismissLoadDialog();
                // Same split between replace and append as on the customer side, chosen by the
                // field's value at reply time.
                if (isRefLodPag == 1) {
                    List<Map<String, Object>> totallist = result.getDataTableFieldValue("dtTotal");//总共的
                    // A null dtTotal skips both branches and keeps the previous totals; an empty
                    // one zeroes them.
                    if (totallist != null && totallist.size() == 0) {
                        title_yingShou = "0.0";
                        title_shiShou = "0.0";
                        title_yuEr = "0.0";
                    } else if (totallist != null) {
                        title_yingShou = totallist.get(0).get("tlamt").toString();
                        title_shiShou = totallist.get(0).get("paidamt").toString();
                        // Balance is payable minus paid, e.g. tlamt "800" and paidamt "300" give
                        // "500.0"; a value that does not parse shows "0.0" instead.
                        try {
                            title_yuEr = Double.parseDouble(title_yingShou) - Double.parseDouble(title_shiShou) + "";
                        } catch (Exception e) {
                            title_yuEr = "0.0";
                        }
                    }

                    List<KeDuiZhangInfoModle> keZhangInfoModles1 = result.getPersons("table", KeDuiZhangInfoModle.class);
                    if (keZhangInfoModles1 != null) {
                        if (keZhangInfoModles1.size() == 0) {
                            keZhangInfoModles.clear();
                            xListView.setResult(-1);
                            xListView.stopRefresh();
                            xListView.stopLoadMore();
                            mAdapter1.notifyDataSetChanged();
                        } else {
                            keZhangInfoModles.clear();
                            keZhangInfoModles.addAll(keZhangInfoModles1);
                            mAdapter1.notifyDataSetChanged();
                            xListView.stopRefresh();
                            xListView.setResult(keZhangInfoModles1.size());
                            xListView.stopLoadMore();

                        }
                        // 2 marks supplier figures; the second total comes from totalPayAble here
                        // instead of totalArrearsBill.
                        activity.setIndatas(2, result.getDataFieldValue("totalBill"), result.getDataFieldValue("totalPayAble"),
                                result.getDataFieldValue("totalPayment"), title_yuEr);
                    } else {
                        // The rows already loaded stay in the list, and the activity summary is
                        // not updated.
                        xListView.setResult(-1);
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                    }

                } else if (isRefLodPag == 2) {
                    List<KeDuiZhangInfoModle> keZhangInfoModles1 = result.getPersons("table", KeDuiZhangInfoModle.class);

                    // An empty or missing page sends -2 and leaves page at its incremented value.
                    if (keZhangInfoModles1 == null || keZhangInfoModles1.size() == 0) {
                        xListView.setResult(-2);

                        xListView.stopLoadMore();
                    } else {
                        // Appends after the rows loaded by earlier pages.
                        keZhangInfoModles.addAll(result.getPersons("table", KeDuiZhangInfoModle.class));
                        mAdapter1.notifyDataSetChanged();
                        xListView.stopRefresh();
                        xListView.setResult(result.getPersons("table", KeDuiZhangInfoModle.class).size());
                        xListView.stopLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();

                // result.Message is shown as it arrives.
                ToastUtil.showToast(ctx, result.Message);


            }
        });
    }

    /**
     * The list holds one header row at position 0 plus one row per bill, so getCount is size + 1,
     * and row position p reads keZhangInfoModles.get(p - 1). With 3 bills, positions 0 to 3 are
     * shown, and position 3 uses index 2.
     */
    class MyAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            return keZhangInfoModles.size() + 1;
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
        public int getItemViewType(int position) {
            // The header is always at position 0, and it is shown even when no bills are loaded.
            if (position == 0) {
                return TYPE_1;
            } else {
                return TYPE_2;
            }

        }

        @Override
        public int getViewTypeCount() {
            // Must cover both values getItemViewType returns, so that a recycled view is handed
            // back only for a position of the same type.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            int type = getItemViewType(position);
            // A new view of the given type is inflated and its holder stored as the tag; a
            // recycled view has the same type, so its tag holds the matching fields.
            if (convertView == null) {
                switch (type) {
                    case TYPE_1:
                        holder = new ViewHolder();
                        // Inflating with a null parent means the item root's layout_ attributes
                        // are not applied from the list.
                        convertView = LayoutInflater.from(getActivity()).inflate(
                                R.layout.item_u_duizhanginfohead, null);
                        holder.tv_yingAllMoney = (TextView) convertView
                                .findViewById(R.id.tv_yingAllMoney);
                        holder.yingAllMoney = (TextView) convertView
                                .findViewById(R.id.yingAllMoney);
                        holder.tv_shijiAllMoney = (TextView) convertView
                                .findViewById(R.id.tv_shijiAllMoney);
                        holder.shijiAllMoney = (TextView) convertView
                                .findViewById(R.id.shijiAllMoney);
                        holder.tv_yingshouAllMoney = (TextView) convertView
                                .findViewById(R.id.tv_yingshouAllMoney);
                        holder.yingshouAllMoney = (TextView) convertView
                                .findViewById(R.id.yingshouAllMoney);


                        convertView.setTag(holder);
                        break;
                    case TYPE_2:
                        holder = new ViewHolder();
                        convertView = LayoutInflater.from(getActivity()).inflate(
                                R.layout.item_u_duizhanginfo, null);
                        holder.danName = (TextView) convertView
                                .findViewById(R.id.danName);
                        holder.danHao = (TextView) convertView
                                .findViewById(R.id.danHao);
                        holder.time = (TextView) convertView
                                .findViewById(R.id.time);
                        holder.xianjin = (TextView) convertView
                                .findViewById(R.id.xianjin);
                        holder.guanliyuan = (TextView) convertView
                                .findViewById(R.id.guanliyuan);
                        holder.zonger = (TextView) convertView
                                .findViewById(R.id.zonger);
                        holder.yishou = (TextView) convertView
                                .findViewById(R.id.yishou);
                        holder.yingshou = (TextView) convertView
                                .findViewById(R.id.yingshou);
                        holder.danName1 = (TextView) convertView
                                .findViewById(R.id.danName1);
                        holder.xianjin1 = (TextView) convertView
                                .findViewById(R.id.xianjin1);
                        holder.guanliyuan1 = (TextView) convertView
                                .findViewById(R.id.guanliyuan1);
                        convertView.setTag(holder);
                        break;
                }
            } else {
                switch (type) {
                    case TYPE_1:
                        holder = (ViewHolder) convertView.getTag();
                        break;
                    case TYPE_2:
                        holder = (ViewHolder) convertView.getTag();
                        break;
                }
            }
            switch (type) {
                case TYPE_1:
                    // Header labels depend only on the side; the values come from the three title
                    // strings, and the balance goes through StringUtil.exactValue.
                    if ("1".equals(isGongOrKe)) {//客人对账信息

                        holder.tv_yingAllMoney.setText("应收：");
                        holder.tv_shijiAllMoney.setText("实收：");
                        holder.tv_yingshouAllMoney.setText("应收余额：");

                        holder.yingAllMoney.setText(title_yingShou);
                        holder.shijiAllMoney.setText(title_shiShou);
                        holder.yingshouAllMoney.setText(StringUtil.exactValue(title_yuEr));

                    } else {//供应商对账信息

                        holder.tv_yingAllMoney.setText("应付:");
                        holder.tv_shijiAllMoney.setText("实付:");
                        holder.tv_yingshouAllMoney.setText("应付余额:");

                        holder.yingAllMoney.setText(title_yingShou);
                        holder.shijiAllMoney.setText(title_shiShou);
                        holder.yingshouAllMoney.setText(StringUtil.exactValue(title_yuEr));
                    }
                    break;

                case TYPE_2:


                    // Customer rows use danName, xianjin and guanliyuan and hide their *1 twins,
                    // while supplier rows do the opposite. Visibility is set every time because a
                    // recycled row keeps whatever state it had.
                    if ("1".equals(isGongOrKe)) {//客人对账信息
                        holder.danName1.setVisibility(View.GONE);
                        holder.xianjin1.setVisibility(View.GONE);
                        holder.guanliyuan1.setVisibility(View.GONE);
                        holder.danName.setVisibility(View.VISIBLE);
                        holder.xianjin.setVisibility(View.VISIBLE);
                        holder.guanliyuan.setVisibility(View.VISIBLE);

                        holder.danName.setText(keZhangInfoModles.get(position - 1).getName());
                        holder.danHao.setText(keZhangInfoModles.get(position - 1).getBillcode());
                        holder.time.setText(keZhangInfoModles.get(position - 1).getDates());
                        holder.xianjin.setText(keZhangInfoModles.get(position - 1).getPaymentname());
                        holder.guanliyuan.setText(keZhangInfoModles.get(position - 1).getCreatername());
                        // In the activity's tab 2 only the total shows; the other two views are
                        // hidden here, so the else branch must make them visible again for
                        // recycled rows.
                        if (DuiZhangInfoActivity.pag == 2) {//只显示总额
                            holder.zonger.setText("总额：" + keZhangInfoModles.get(position - 1).getAmt());
                            holder.yishou.setVisibility(View.GONE);
                            holder.yingshou.setVisibility(View.GONE);
                        } else {
                            holder.zonger.setText("总额：" + keZhangInfoModles.get(position - 1).getAmt());
                            holder.yishou.setText("已收：" + keZhangInfoModles.get(position - 1).getPaidamt());

                            // The per-row balance is amt minus paidamt; for example, 100 and 30.5
                            // give 69.5. Both strings must parse as numbers, because unlike the
                            // header there is no fallback here.
                            Double dYuEr = Double.parseDouble(keZhangInfoModles.get(position - 1).getAmt()) - Double.parseDouble(keZhangInfoModles.get(position - 1).getPaidamt());
                            // The string resource is used as a format string with the balance as
                            // its one argument, and the result is then parsed as HTML.
                            holder.yingshou.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_balance_of_account_collect), dYuEr.toString())));
                            holder.yishou.setVisibility(View.VISIBLE);
                            holder.yingshou.setVisibility(View.VISIBLE);
                        }

                    } else {//供应商对账信息
                        holder.danName1.setVisibility(View.VISIBLE);
                        holder.xianjin1.setVisibility(View.VISIBLE);
                        holder.guanliyuan1.setVisibility(View.VISIBLE);
                        holder.danName.setVisibility(View.GONE);
                        holder.xianjin.setVisibility(View.GONE);
                        holder.guanliyuan.setVisibility(View.GONE);

                        holder.danName1.setText(keZhangInfoModles.get(position - 1).getName());
                        holder.danHao.setText(keZhangInfoModles.get(position - 1).getBillcode());
                        holder.time.setText(keZhangInfoModles.get(position - 1).getDates());
                        holder.xianjin1.setText(keZhangInfoModles.get(position - 1).getPaymentname());
                        holder.guanliyuan1.setText(keZhangInfoModles.get(position - 1).getCreatername());
                        if (DuiZhangInfoActivity.pag == 2) {//只显示总额
                            holder.zonger.setText("总额：" + keZhangInfoModles.get(position - 1).getAmt());
                            holder.yishou.setVisibility(View.GONE);
                            holder.yingshou.setVisibility(View.GONE);
                        } else {
                            holder.zonger.setText("总额：" + keZhangInfoModles.get(position - 1).getAmt());

                            holder.yishou.setText("已付：" + keZhangInfoModles.get(position - 1).getPaidamt());

                            // Same amt minus paidamt as on the customer side, but formatted with
                            // the payment balance resource.
                            Double dYuEr = Double.parseDouble(keZhangInfoModles.get(position - 1).getAmt()) - Double.parseDouble(keZhangInfoModles.get(position - 1).getPaidamt());

                            holder.yingshou.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_balance_of_account_pay), dYuEr.toString())));

                            holder.yishou.setVisibility(View.VISIBLE);
                            holder.yingshou.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }

            return convertView;
        }
    }

    /**
     * One holder class serves both view types; only the fields for the inflated layout are set,
     * and the rest stay null.
     */
    class ViewHolder {
        private View view1, view2;

        private LinearLayout lr_allEnd, linear01;
        private TextView tv_yingAllMoney, yingAllMoney, tv_shijiAllMoney, shijiAllMoney, tv_yingshouAllMoney, yingshouAllMoney;// 统计

        private TextView danName, danHao, time, xianjin, guanliyuan, zonger, yishou, yingshou;//明细

        private TextView danName1, xianjin1, guanliyuan1;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 3 with RESULT_OK is handled; any other code or a cancelled result
        // changes nothing.
        if (requestCode == 3 && resultCode == getActivity().RESULT_OK) {
            isRefLodPag = 1;
            page = 1;
            // Both extras are replaced together, because the filter loop in both request methods
            // reads map and dynamicModles as a pair.
            dynamicModles = (ArrayList<DynamicControlModle>) data.getSerializableExtra("dynamicModles");//保存的筛选条件
            map = (Map<Integer, SaveSearchModel>) data.getSerializableExtra("mapModle");//选中的筛选条件


            if ("1".equals(isGongOrKe)) {//客人对账信息
                // A hidden fragment keeps the new filters and applies them on its next request.
                if (isVisibleToUser) {
                    getKeZhangInfo(page, type);
                }


            } else {//供应商对账信息
                if (isVisibleToUser) {
                    getGongZhangInfo(page, type);
                }
            }
        }
    }

}
