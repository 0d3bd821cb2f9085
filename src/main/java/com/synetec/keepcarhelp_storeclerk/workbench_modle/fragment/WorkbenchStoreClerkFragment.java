/*
 * Runs the store clerk's workbench screen, which shows the clerk's identity, today's stock-out and
 * stock-in counts by group, and an unread message count. onBindView wires the views and click
 * targets, then starts two independent requests: the storehouse index and the first page of
 * messages. The index reply is split into five named lists and handed to setDatas, which first
 * blanks every count label, fills the ones the reply covers, and writes 0 into any still empty.
 * Pull-to-refresh repeats both requests, onResume repeats the message request, and taps on the
 * menu tiles open the matching activities.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.basis_modle.activity.PartsManageActivity;
import com.synetec.keepcarhelp.util.BadgeContentUtils;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.SpannableStringUtils;
import com.synetec.keepcarhelp.util.StatusBarUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.UmengparameterUtils;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.SuperSwipeRefreshLayout;
import com.synetec.keepcarhelp.warehouse.InvenToryListActivity;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.PickingActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.StockManageActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.MyInfoActivity;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.activity.MarkOutStockActivity;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.activity.MyMessageListActivity;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.modle.WorkbenchStoreClerkModle;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import okhttp3.Call;

/**
 * Acts as its own click listener for every tile and as the pull-refresh listener, so one onClick
 * switch and one onRefresh serve the whole screen.
 */
public class WorkbenchStoreClerkFragment extends BaseFragment implements View.OnClickListener, SuperSwipeRefreshLayout.OnPullRefreshListener {

    /**
     * Host activity captured in onAttach; toasts, analytics events, most intents and the message
     * request all use it, so those paths assume the fragment is attached.
     */
    Activity activity;
    /**
     * Root returned by onInflaterLayout; onBindView looks up the refresh layout and a few tiles
     * through it rather than through contentView.
     */
    View view;
    TextView tv_head, tv_warehouse, tv_warehouseInfo;
    TextView tv_myTaskNums, tv_myPerformanceNums, tv_myMessageNums;
    TextView tv_todayOutStockNums, tv_todayOutPicking, tv_todayOutinventory, tv_todayOutOther;
    TextView tv_todayInStockNums, tv_todayInReturn, tv_todayIninventory, tv_todayInOther;
    /**
     * Builds the request URLs for both the index and the message calls; created in onBindView, so
     * neither request may run before that.
     */
    WorkbenchUrlManage workbenchUrlManage;
    /**
     * Its spinner is stopped only by onLoad, which runs in every callback of the index request but
     * in none of the message request's callbacks.
     */
    SuperSwipeRefreshLayout mPullToRefreshView;

    /**
     * Stores the activity before any view work happens, because onBindView and the click handlers
     * read it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_workbench_update_store_clerk, container, false);
        return view;
    }

    /**
     * Fetching messages on every resume keeps the count and badge current when the user comes back
     * from the message list or another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMsgManageActionZxbGetMessage();//获取10个消息；
    }

    /**
     * Order matters: workbenchUrlManage and all the TextView fields must be set before the two
     * requests start, because their callbacks write into those views.
     */
    @Override
    protected void onBindView(View contentView) {
        StatusBarUtils.setWindowStatusBarColor(activity, R.color.firstColor);
        workbenchUrlManage = new WorkbenchUrlManage();
        mPullToRefreshView = (SuperSwipeRefreshLayout) view.findViewById(R.id.main_pull_refresh_view);
        tv_head = (TextView) contentView.findViewById(R.id.tv_head);
        tv_warehouse = (TextView) contentView.findViewById(R.id.tv_warehouse);
        tv_warehouseInfo = (TextView) contentView.findViewById(R.id.tv_warehouseInfo);
        tv_myTaskNums = (TextView) contentView.findViewById(R.id.tv_myTaskNums);
        tv_myPerformanceNums = (TextView) contentView.findViewById(R.id.tv_myPerformanceNums);
        tv_myMessageNums = (TextView) contentView.findViewById(R.id.tv_myMessageNums);
        tv_todayOutStockNums = (TextView) contentView.findViewById(R.id.tv_todayOutStockNums);
        tv_todayOutPicking = (TextView) contentView.findViewById(R.id.tv_todayOutPicking);
        tv_todayOutinventory = (TextView) contentView.findViewById(R.id.tv_todayOutinventory);
        tv_todayOutOther = (TextView) contentView.findViewById(R.id.tv_todayOutOther);
        tv_todayInStockNums = (TextView) contentView.findViewById(R.id.tv_todayInStockNums);
        tv_todayInReturn = (TextView) contentView.findViewById(R.id.tv_todayInReturn);
        tv_todayIninventory = (TextView) contentView.findViewById(R.id.tv_todayIninventory);
        tv_todayInOther = (TextView) contentView.findViewById(R.id.tv_todayInOther);
        contentView.findViewById(R.id.lr_inMyInfo).setOnClickListener(this);
        contentView.findViewById(R.id.lr_maintainPicking).setOnClickListener(this);
        contentView.findViewById(R.id.lr_maintainReturn).setOnClickListener(this);
        contentView.findViewById(R.id.lr_inventoryCheck).setOnClickListener(this);
        contentView.findViewById(R.id.lr_inventoryInfo).setOnClickListener(this);
        contentView.findViewById(R.id.lr_prodManage).setOnClickListener(this);
        contentView.findViewById(R.id.lr_markOutStock).setOnClickListener(this);
        view.findViewById(R.id.img_set).setOnClickListener(this);
        view.findViewById(R.id.lr_myTask).setOnClickListener(this);
        view.findViewById(R.id.lr_myPerformance).setOnClickListener(this);
        view.findViewById(R.id.lr_myMessage).setOnClickListener(this);
        // Lets a pull gesture call onRefresh, which reloads both the index data and the message
        // count.
        mPullToRefreshView.setOnPullRefreshListener(this);
        getZxbRepairActionGetIndexForStorehouse();
        getMsgManageActionZxbGetMessage();
    }


    /**
     * Each tile either builds an intent or only shows a toast; the shared check at the end starts
     * an activity only when an intent was set.
     */
    @Override
    public void onClick(View v) {
        // Stays null for the task and performance tiles, which only show a "coming soon" toast, so
        // no activity starts for them.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.img_set:
                intent = new Intent(activity, MyInfoActivity.class);
                // Most navigation taps are logged to two analytics services, Umeng and Baidu,
                // under the same event name and the same parameters.
                MobclickAgent.onEvent(activity, "setOnclick", UmengparameterUtils.setParameter());
                StatService.onEvent(activity, "setOnclick", "setOnclick", 1, UmengparameterUtils.setParameter());
                break;
            case R.id.lr_inMyInfo:
                intent = new Intent(activity, MyInfoActivity.class);
                break;
            case R.id.lr_myTask:
                ToastUtil.showToast(activity, "敬请期待!");
                break;
            case R.id.lr_myPerformance:
                ToastUtil.showToast(activity, "敬请期待!");
                break;
            case R.id.lr_myMessage:
                intent = new Intent(activity, MyMessageListActivity.class);
                MobclickAgent.onEvent(activity, "myMessageOnclick", UmengparameterUtils.setParameter());
                StatService.onEvent(activity, "myMessageOnclick", "myMessageOnclick", 1, UmengparameterUtils.setParameter());
                break;
            case R.id.lr_maintainPicking:
                intent = new Intent(activity, PickingActivity.class);
                // The picking and return tiles open the same PickingActivity; the isStoreClerk
                // flag plus isStoreClerkTag (1 here, 2 for return) tell it which mode to use.
                intent.putExtra("isStoreClerk", true);
                intent.putExtra("isStoreClerkTag", 1);
                MobclickAgent.onEvent(activity, "maintainPickingOnclick", UmengparameterUtils.setParameter());
                StatService.onEvent(activity, "maintainPickingOnclick", "maintainPickingOnclick", 1, UmengparameterUtils.setParameter());
                break;
            case R.id.lr_maintainReturn:
                intent = new Intent(activity, PickingActivity.class);
                intent.putExtra("isStoreClerk", true);
                intent.putExtra("isStoreClerkTag", 2);
                MobclickAgent.onEvent(activity, "maintainReturnOnclick", UmengparameterUtils.setParameter());
                StatService.onEvent(activity, "maintainReturnOnclick", "maintainReturnOnclick", 1, UmengparameterUtils.setParameter());
                break;
            case R.id.lr_markOutStock:
                // This intent and the parts one use the base class's ctx instead of the stored
                // activity.
                intent = new Intent(ctx, MarkOutStockActivity.class);
                MobclickAgent.onEvent(activity, "markOutStockOnclick", UmengparameterUtils.setParameter());
                StatService.onEvent(activity, "markOutStockOnclick", "markOutStockOnclick", 1, UmengparameterUtils.setParameter());
                break;
            case R.id.lr_inventoryInfo:
                intent = new Intent(activity, StockManageActivity.class);
                MobclickAgent.onEvent(activity, "inventoryInfoOnclick", UmengparameterUtils.setParameter());
                StatService.onEvent(activity, "inventoryInfoOnclick", "inventoryInfoOnclick", 1, UmengparameterUtils.setParameter());
                break;
            case R.id.lr_prodManage:
                intent = new Intent(ctx, PartsManageActivity.class);
                MobclickAgent.onEvent(activity, "prodManageOnclick", UmengparameterUtils.setParameter());
                StatService.onEvent(activity, "prodManageOnclick", "prodManageOnclick", 1, UmengparameterUtils.setParameter());
                break;
            case R.id.lr_inventoryCheck:
                intent = new Intent(activity, InvenToryListActivity.class);
                MobclickAgent.onEvent(activity, "inventoryCheckOnclick", UmengparameterUtils.setParameter());
                StatService.onEvent(activity, "inventoryCheckOnclick", "inventoryCheckOnclick", 1, UmengparameterUtils.setParameter());
                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    /**
     * 仓管首页数据
     */
    public void getZxbRepairActionGetIndexForStorehouse() {
        // A loading dialog is shown here and dismissed in every callback, so it closes on success,
        // error or failure alike.
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, workbenchUrlManage.getZxbRepairActionGetIndexForStorehouse(ctx)), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                // Ends the pull-refresh spinner in every outcome, so a failed refresh does not
                // leave it spinning.
                onLoad();
                if (result != null)
                    ToastUtil.showToast(activity, result.Message);
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                onLoad();
                // A null result leaves every label as it was and only shows a data-format error
                // toast.
                if (result != null) {
                    // Each field of the reply is read as a list of the same model type; the
                    // model's fields are used differently depending on which list it came from.
                    List<WorkbenchStoreClerkModle> userInfos = result.getPersons("userInfo", WorkbenchStoreClerkModle.class);
                    List<WorkbenchStoreClerkModle> totals = result.getPersons("total", WorkbenchStoreClerkModle.class);
                    List<WorkbenchStoreClerkModle> stkProducts = result.getPersons("stkProduct", WorkbenchStoreClerkModle.class);
                    List<WorkbenchStoreClerkModle> otherProducts = result.getPersons("otherProduct", WorkbenchStoreClerkModle.class);
                    List<WorkbenchStoreClerkModle> serProducts = result.getPersons("serProduct", WorkbenchStoreClerkModle.class);
                    setDatas(userInfos, totals, stkProducts, otherProducts, serProducts);
                }else
                    ToastUtil.showToast(activity, "返下来数据格式错误!");

            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                onLoad();
                if (result != null)
                    ToastUtil.showToast(activity, result.Message);
            }
        });
    }

    /**
     * Fills the header and the eight count labels from the parsed lists. Where several entries map
     * to the same label, the last one written wins. The initial blanking plus the final empty
     * checks make sure every label always ends with a value, and a group missing from the reply
     * shows 0.
     */
    public void setDatas(List<WorkbenchStoreClerkModle> userInfos, List<WorkbenchStoreClerkModle> totals, List<WorkbenchStoreClerkModle> stkProducts, List<WorkbenchStoreClerkModle> otherProducts, List<WorkbenchStoreClerkModle> serProducts) {
        WorkbenchStoreClerkModle workbenchStoreClerkModle;
        // Clearing first matters: without it, a refresh whose reply omits a group would keep the
        // old number instead of falling back to 0 below.
        for (TextView tv : new TextView[]{tv_todayOutStockNums, tv_todayInStockNums, tv_todayOutPicking, tv_todayInReturn, tv_todayOutinventory, tv_todayIninventory, tv_todayOutOther, tv_todayInOther})
            tv.setText("");// 清空旧数据，缺少的分组显示0
        // Only the first user entry is used; an empty or null list clears the avatar text, post
        // name and chain name.
        if (userInfos != null && userInfos.size() != 0) {
            workbenchStoreClerkModle = userInfos.get(0);
            // The avatar shows only the last character of the name. For example, "abc" has length
            // 3, so substring(2, 3) gives "c". Names of length 0 or 1 are shown as they are, which
            // also avoids a negative substring start.
            if (StringUtil.parseEmpty(workbenchStoreClerkModle.username).length() <= 1)
                tv_head.setText(StringUtil.parseEmpty(workbenchStoreClerkModle.username));
            else
                tv_head.setText(StringUtil.parseEmpty(workbenchStoreClerkModle.username).substring(StringUtil.parseEmpty(workbenchStoreClerkModle.username).length() - 1, StringUtil.parseEmpty(workbenchStoreClerkModle.username).length()));
            // posttypename goes to the warehouse label and chainname to the info label, exactly as
            // received; null is not replaced here.
            tv_warehouse.setText(workbenchStoreClerkModle.posttypename);
            tv_warehouseInfo.setText(workbenchStoreClerkModle.chainname);
        } else {
            tv_head.setText("");
            tv_warehouse.setText("");
            tv_warehouseInfo.setText("");
        }
        // In each group an ioflag of "-1" counts as outgoing and any other value counts as
        // incoming; these totals fill the two headline labels with the last style argument pair 1,
        // 1.
        if (totals != null && totals.size() != 0) {
            for (int i = 0; i < totals.size(); i++) {
                workbenchStoreClerkModle = totals.get(i);
                if (StringUtil.isSame(workbenchStoreClerkModle.ioflag, "-1"))
                    SpannableStringUtils.getInstence().setTextFrontRedLastHui(activity, workbenchStoreClerkModle.tlqty, tv_todayOutStockNums, 4, 1, 1, 1);
                else
                    SpannableStringUtils.getInstence().setTextFrontRedLastHui(activity, workbenchStoreClerkModle.tlqty, tv_todayInStockNums, 4, 1, 1, 1);
            }
        }
        // The service group is split by billtype instead: "RP" goes to the picking label and every
        // other type to the return label.
        if (serProducts != null && serProducts.size() != 0) {
            for (int i = 0; i < serProducts.size(); i++) {
                WorkbenchStoreClerkModle workbenchStoreClerkModle2 = serProducts.get(i);
                if (StringUtil.isSame(workbenchStoreClerkModle2.billtype, "RP"))
                    SpannableStringUtils.getInstence().setTextFrontRedLastHui(activity, workbenchStoreClerkModle2.tlqty, tv_todayOutPicking, 4, 1, 2, 1);
                else
                    SpannableStringUtils.getInstence().setTextFrontRedLastHui(activity, workbenchStoreClerkModle2.tlqty, tv_todayInReturn, 4, 1, 2, 1);
            }
        }
        // The stock product group uses ioflag the same way as totals, writing to the inventory out
        // and in labels.
        if (stkProducts != null && stkProducts.size() != 0) {
            for (int i = 0; i < stkProducts.size(); i++) {
                WorkbenchStoreClerkModle workbenchStoreClerkModle2 = stkProducts.get(i);
                if (StringUtil.isSame(workbenchStoreClerkModle2.ioflag, "-1"))
                    SpannableStringUtils.getInstence().setTextFrontRedLastHui(activity, workbenchStoreClerkModle2.tlqty, tv_todayOutinventory, 4, 1, 2, 1);
                else
                    SpannableStringUtils.getInstence().setTextFrontRedLastHui(activity, workbenchStoreClerkModle2.tlqty, tv_todayIninventory, 4, 1, 2, 1);
            }
        }
        // The other product group also splits on ioflag, with "-1" as out, into the two "other"
        // labels.
        if (otherProducts != null && otherProducts.size() != 0) {
            for (int i = 0; i < otherProducts.size(); i++) {
                WorkbenchStoreClerkModle workbenchStoreClerkModle2 = otherProducts.get(i);
                if (StringUtil.isSame(workbenchStoreClerkModle2.ioflag, "-1"))
                    SpannableStringUtils.getInstence().setTextFrontRedLastHui(activity, workbenchStoreClerkModle2.tlqty, tv_todayOutOther, 4, 1, 2, 1);
                else
                    SpannableStringUtils.getInstence().setTextFrontRedLastHui(activity, workbenchStoreClerkModle2.tlqty, tv_todayInOther, 4, 1, 2, 1);
            }
        }
        // Anything still blank after the four groups gets "0" with the same style arguments its
        // group would have used: 1, 1 for the headline totals and 2, 1 for the detail labels.
        if (StringUtil.isEmpty(tv_todayOutStockNums.getText().toString()))
            SpannableStringUtils.getInstence().setTextFrontRedLastHui(activity, "0", tv_todayOutStockNums, 4, 1, 1, 1);
        if (StringUtil.isEmpty(tv_todayInStockNums.getText().toString()))
            SpannableStringUtils.getInstence().setTextFrontRedLastHui(activity, "0", tv_todayInStockNums, 4, 1, 1, 1);
        if (StringUtil.isEmpty(tv_todayOutPicking.getText().toString()))
            SpannableStringUtils.getInstence().setTextFrontRedLastHui(activity, "0", tv_todayOutPicking, 4, 1, 2, 1);
        if (StringUtil.isEmpty(tv_todayInReturn.getText().toString()))
            SpannableStringUtils.getInstence().setTextFrontRedLastHui(activity, "0", tv_todayInReturn, 4, 1, 2, 1);
        if (StringUtil.isEmpty(tv_todayOutinventory.getText().toString()))
            SpannableStringUtils.getInstence().setTextFrontRedLastHui(activity, "0", tv_todayOutinventory, 4, 1, 2, 1);
        if (StringUtil.isEmpty(tv_todayIninventory.getText().toString()))
            SpannableStringUtils.getInstence().setTextFrontRedLastHui(activity, "0", tv_todayIninventory, 4, 1, 2, 1);
        if (StringUtil.isEmpty(tv_todayOutOther.getText().toString()))
            SpannableStringUtils.getInstence().setTextFrontRedLastHui(activity, "0", tv_todayOutOther, 4, 1, 2, 1);
        if (StringUtil.isEmpty(tv_todayInOther.getText().toString()))
            SpannableStringUtils.getInstence().setTextFrontRedLastHui(activity, "0", tv_todayInOther, 4, 1, 2, 1);
    }


    /**
     * Called only from the index request's callbacks.
     */
    private void onLoad() {
        mPullToRefreshView.setRefreshing(false);
    }

    /**
     * Reloads the index data and the message count together; only the index request stops the
     * spinner through onLoad.
     */
    @Override
    public void onRefresh() {
        getZxbRepairActionGetIndexForStorehouse();
        getMsgManageActionZxbGetMessage();
    }

    /**
     * Required by the refresh listener interface; pull distance and enable changes are not used by
     * this screen.
     */
    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onPullEnable(boolean enable) {

    }

    //获取10条消息
    public void getMsgManageActionZxbGetMessage() {
        // This request shares the loading dialog with the index request; each callback dismisses
        // it independently of the other request.
        showLoadDialog("正在加载,请稍后...");
        // Asks for page 1 with a page size of 10; only the count field of the reply is read, not
        // the messages themselves.
        okHttpManage.execRequest(activity, requestManage.postRequest(activity, workbenchUrlManage.getMsgManageActionZxbGetMessage(activity, 1, 10)), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {
                // On error the label and badge are left unchanged, unlike onFailure, which resets
                // both to 0.
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // The count is read as a string from the reply's data and used both for the label
                // and for the badge.
                String count = result.getDataFieldValue("count");
                // A count that MyDoubleUtil parses to a value above zero is shown as received;
                // anything else shows "0". For example, "3" shows 3 and "0" shows 0.
                if (MyDoubleUtil.parseDouble(count) > 0)
                    tv_myMessageNums.setText(count);
                else
                    tv_myMessageNums.setText("0");
                // The badge receives the raw count string, not the "0" fallback that the label
                // uses.
                BadgeContentUtils.setBadgeCount(activity, count);
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // A failed call resets both the label and the app badge to zero, so the last count
                // shown is not kept.
                tv_myMessageNums.setText("0");
                BadgeContentUtils.setBadgeCount(activity, "0");
            }
        });
    }
}
