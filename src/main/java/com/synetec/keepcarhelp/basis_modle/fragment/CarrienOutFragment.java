/*
 * Shows a paged, pull-to-refresh list of sales orders or return orders filtered by one of five
 * status tabs, and opens a detail or customer screen when a row is tapped. Each tab click writes
 * the filter fields type, paid, state and ischeck, recolors the tabs, shows a loading dialog, sets
 * the adapter type and calls onRefresh. onRefresh and onLoadMore only set pageIndex before
 * getOrderList posts one request. Its callbacks close the dialog and the refresh animation,
 * replace or extend mList, and write the per-tab counts into the header. Reloads also start on a
 * changed search keyword, on an OK result from the customer screen, and on resume when the shared
 * "refresh" value is non-empty.
 */
package com.synetec.keepcarhelp.basis_modle.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.activity.PayAlterCustomActivity;
import com.synetec.keepcarhelp.basis_modle.activity.PayOrderDetailCartActivity2;
import com.synetec.keepcarhelp.basis_modle.activity.SalesReturnDetail;
import com.synetec.keepcarhelp.basis_modle.adapter.CarrientOutFragmentAdapt;
import com.synetec.keepcarhelp.util.ConnectivityUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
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
 * Acts as its own click, row-click and XListView listener, so tab, row and paging events all
 * arrive in this one object.
 */
public class CarrienOutFragment extends BaseFragment implements View.OnClickListener,
    AdapterView.OnItemClickListener, XListView.IXListViewListener {
  /**
   * 等待列表
   */
  List<Map<String, Object>> mList;
  /**
   * 待付款
   */
  TextView mTvToBePay, mTvToBePayIndicate;
  /**
   * 待发货
   */
  TextView mTvToBeSend, mTvToBeSendIndicate;
  /**
   * 退货
   */
  LinearLayout mlyTvToBeReturn;
  /**
   * 未确认的
   */
  LinearLayout mlyConfirm;
  /**
   * 待发货
   */
  LinearLayout mlyTvToBeSend;
  /**
   * 待付款
   */
  LinearLayout mlyToBePay;
  /**
   * Return tab count and its label; changeCurrentBackColor recolors them with the other tabs.
   */
  TextView mTvToBeReturn, mTvToBeReturnIndicate;
  /**
   * Container of the to-be-received tab; clicking it selects type 7 and highlight index 4.
   */
  LinearLayout lyReceiptGoodsNum;
  /**
   * 待验收数量
   */
  TextView mTvReceiptGoodsNum, mTvReceiptGoodsIndicate;
  /**
   * 未确认数量
   */
  TextView mTvConfirmNum, mTvConfirmNumIndicate;
  /**
   * Pull-to-refresh list whose first position is a header, so row positions are one higher than
   * their mList index.
   */
  XListView mLvCarrienOut;
  /**
   * Loading dialog, recreated before each user-started reload; every getOrderList exit that
   * touches it dismisses it only while the activity is not finishing.
   */
  Dialog mLoadDial;
  /**
   * First-load overlay: rlLoad holds the progress view and rlClick the retry area shown when
   * offline; the whole overlay is hidden after any server reply.
   */
  RelativeLayout rlFirstLoad, rlLoad, rlClick;
  /**
   * Adapter built over mList; its type is kept equal to the selected tab's type.
   */
  CarrientOutFragmentAdapt mCarrientOutFragmentAdapt;
  /**
   * Host activity kept from onAttach and used as the context for dialogs, intents, the adapter and
   * the connectivity check.
   */
  Activity mPayMainActivity;
  int type = 0;/** 0表示未确认的单据 1表示待付款 2表示待发货 3表示退货单 7表示待验收 */
  /**
   * One-based page number sent with a page size of 10; onRefresh resets it to 1, onLoadMore adds
   * one, and page-1 replies replace mList instead of extending it.
   */
  int pageIndex = 1;
  int paid = 0;/** 0表示未付款，1表示已付款 */
  /**
   * Sign-in state filter: 0 for the unconfirmed, to-pay and to-send tabs, 1 for type 7; the return
   * tab leaves it unchanged and does not send it.
   */
  int state = 0;
  int ischeck = 0;/** 0表示未审核，1表示已审核 */
  /**
   * 关键字
   */
  String keyStr = "";

  /**
   * Takes the current search text and reloads page 1 only when StringUtil.isSame reports a change,
   * so repeating the same keyword sends no request. keyStr is stored before onRefresh because
   * getOrderList sends it as keywords.
   */
  public void setKeyRefresh(String lastkeyStr) {
    if (!StringUtil.isSame(keyStr, lastkeyStr)) {
      keyStr = lastkeyStr;
      mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));
      if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
        mLoadDial.show();//显示加载框
      }
      onRefresh();
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Stored before the view is bound, because initView passes it to the adapter and starts the
    // first request.
    this.mPayMainActivity = activity;
  }

  @Override
  protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_pay_carried_out, null);
  }

  @Override
  protected void onBindView(View contentView) {
    initView(contentView);
  }

  /**
   * Looks up the tab, count and list views and wires their listeners. It then selects the to-send
   * tab and loads its first page without creating a loading dialog.
   */
  private void initView(View view) {
    rlFirstLoad = (RelativeLayout) view.findViewById(R.id.first_load);
    rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
    rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);

    rlClick.setOnClickListener(this);
    lyReceiptGoodsNum = (LinearLayout) view.findViewById(R.id.ly_receipt_goods_num);
    lyReceiptGoodsNum.setOnClickListener(this);
    mlyConfirm = (LinearLayout) view.findViewById(R.id.ly_confirm);
    mlyConfirm.setOnClickListener(this);
    mlyToBePay = (LinearLayout) view.findViewById(R.id.ly_to_be_pay);
    mlyToBePay.setOnClickListener(this);
    mlyTvToBeSend = (LinearLayout) view.findViewById(R.id.ly_tv_to_be_send);
    mlyTvToBeSend.setOnClickListener(this);
    mlyTvToBeReturn = (LinearLayout) view.findViewById(R.id.ly_tv_to_be_return);
    mlyTvToBeReturn.setOnClickListener(this);

    mTvConfirmNumIndicate = (TextView) view
        .findViewById(R.id.tv_confirm_num_indicate);//未确认
    mTvToBePayIndicate = (TextView) view.findViewById(R.id.tv_to_be_pay_indicate);//待付款
    mTvToBeSendIndicate = (TextView) view.findViewById(R.id.tv_to_be_send_indicate);//待发货
    mTvToBeReturnIndicate = (TextView) view
        .findViewById(R.id.tv_to_be_return_indicate);//退货
    mTvReceiptGoodsNum = (TextView) view.findViewById(R.id.tv_receipt_goods_num);//待验收
    mTvReceiptGoodsIndicate = (TextView) view
        .findViewById(R.id.tv_receipt_goods_indicate);//待验收指示器

    mTvConfirmNum = (TextView) view.findViewById(R.id.tv_confirm_num);//未确认
    mTvToBePay = (TextView) view.findViewById(R.id.tv_to_be_pay);//待付款
    mTvToBeSend = (TextView) view.findViewById(R.id.tv_to_be_send);//待发货
    mTvToBeReturn = (TextView) view.findViewById(R.id.tv_to_be_return);//退货

    // mList must exist before the adapter is built over it and before any reply is added to it.
    mList = new ArrayList<Map<String, Object>>();
    mCarrientOutFragmentAdapt = new CarrientOutFragmentAdapt(mPayMainActivity, mList);
    mCarrientOutFragmentAdapt.setType(0);
    mLvCarrienOut = (XListView) view.findViewById(R.id.lv_carrien_out);
    mLvCarrienOut.setAdapter(mCarrientOutFragmentAdapt);
    mLvCarrienOut.setOnItemClickListener(this);
    // Pull-down refresh and pull-up paging reach onRefresh and onLoadMore through the listener set
    // below.
    mLvCarrienOut.setPullRefreshEnable(true);
    mLvCarrienOut.setPullLoadEnable(true);
    mLvCarrienOut.setXListViewListener(this);
    // Default filter equals the to-send tab's values; the highlight index and adapter type that
    // follow must name the same tab.
    type = 2;
    paid = 1;
    state = 0;
    ischeck = 1;
    changeCurrentBackColor(2);
    // This sets the adapter to type 2 to match the selected tab.
    mCarrientOutFragmentAdapt.setType(2);
    onRefresh();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Retry after getOrderList found no connection and showed rlClick: show the progress view
      // again and reload page 1.
      case R.id.rl_click:
        rlClick.setVisibility(View.GONE);
        rlLoad.setVisibility(View.VISIBLE);
        onRefresh();
        break;

      // Every tab case keeps the same order (filters, highlight, dialog, adapter type, refresh),
      // so the request reads the newly set filters.
      case R.id.ly_confirm://未确认的
        type = 0;
        paid = 0;
        state = 0;
        ischeck = 0;
        changeCurrentBackColor(0);//0表示第一个
        mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));
        if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
          mLoadDial.show();//显示加载框
        }
        mCarrientOutFragmentAdapt.setType(0);//设置adapter的type为0
        onRefresh();
        break;
      case R.id.ly_to_be_pay://待付款
        type = 1;
        paid = 0;
        state = 0;
        ischeck = 1;
        changeCurrentBackColor(1);
        mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));
        if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
          mLoadDial.show();//显示加载框
        }
        mCarrientOutFragmentAdapt.setType(1);
        onRefresh();
        break;
      case R.id.ly_tv_to_be_send://待发货
        type = 2;
        paid = 1;
        state = 0;
        ischeck = 1;
        changeCurrentBackColor(2);
        mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));
        if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
          mLoadDial.show();//显示加载框
        }
        mCarrientOutFragmentAdapt.setType(2);
        onRefresh();
        break;
      // Highlight index 4 is used for this tab even though its type is 7, because
      // changeCurrentBackColor has no case 7.
      case R.id.ly_receipt_goods_num:/** 7表示待验收 */
        type = 7;//订单状态---未签收
        paid = 1;//订单结算状态---等于1（已付款）
        state = 1;//订单签收状态
        ischeck = 1;//订单审核状态---等于1（已审核）
        changeCurrentBackColor(4);
        mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));
        if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
          mLoadDial.show();//显示加载框
        }
        mCarrientOutFragmentAdapt.setType(7);
        onRefresh();
        break;
      // Only type changes here; paid, state and ischeck keep the previous tab's values, which the
      // return request does not send.
      case R.id.ly_tv_to_be_return://退货单
        type = 3;
        changeCurrentBackColor(3);
        mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));
        if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
          mLoadDial.show();//显示加载框
        }
        mCarrientOutFragmentAdapt.setType(3);
        onRefresh();// 执行刷新
        break;

      default:
        break;
    }
  }

  /**
   * @param current 0表示第一个
   */
  private void changeCurrentBackColor(int current) {
    // All five tabs are reset to the default background and black text first, so only the chosen
    // tab stands out afterwards; an index outside 0 to 4 leaves none highlighted.
    mlyConfirm.setBackgroundColor(getResources().getColor(R.color.hj_back_color));
    mlyToBePay.setBackgroundColor(getResources().getColor(R.color.hj_back_color));
    mlyTvToBeSend.setBackgroundColor(getResources().getColor(R.color.hj_back_color));
    mlyTvToBeReturn.setBackgroundColor(getResources().getColor(R.color.hj_back_color));
    lyReceiptGoodsNum.setBackgroundColor(getResources().getColor(R.color.hj_back_color));

    mTvReceiptGoodsNum.setTextColor(getResources().getColor(R.color.black));
    mTvConfirmNum.setTextColor(getResources().getColor(R.color.black));
    mTvToBePay.setTextColor(getResources().getColor(R.color.black));
    mTvToBeSend.setTextColor(getResources().getColor(R.color.black));
    mTvToBeReturn.setTextColor(getResources().getColor(R.color.black));

    mTvConfirmNumIndicate.setTextColor(getResources().getColor(R.color.black));
    mTvToBePayIndicate.setTextColor(getResources().getColor(R.color.black));
    mTvToBeSendIndicate.setTextColor(getResources().getColor(R.color.black));
    mTvToBeReturnIndicate.setTextColor(getResources().getColor(R.color.black));
    mTvReceiptGoodsIndicate.setTextColor(getResources().getColor(R.color.black));
    // Index mapping: 0 unconfirmed, 1 to-pay, 2 to-send, 3 return, 4 to-be-received.
    if (current == 0) {
      mTvConfirmNum.setTextColor(getResources().getColor(R.color.red_color));
      mTvConfirmNumIndicate.setTextColor(getResources().getColor(R.color.red_color));
      mlyConfirm.setBackgroundColor(getResources().getColor(R.color.white));
    } else if (current == 1) {
      mTvToBePayIndicate.setTextColor(getResources().getColor(R.color.red_color));
      mTvToBePay.setTextColor(getResources().getColor(R.color.red_color));
      mlyToBePay.setBackgroundColor(getResources().getColor(R.color.white));
    } else if (current == 2) {
      mTvToBeSendIndicate.setTextColor(getResources().getColor(R.color.red_color));
      mTvToBeSend.setTextColor(getResources().getColor(R.color.red_color));
      mlyTvToBeSend.setBackgroundColor(getResources().getColor(R.color.white));
    } else if (current == 3) {
      mTvToBeReturn.setTextColor(getResources().getColor(R.color.red_color));
      mTvToBeReturn.setTextColor(getResources().getColor(R.color.red_color));
      mlyTvToBeReturn.setBackgroundColor(getResources().getColor(R.color.white));
    } else if (current == 4) {
      mTvReceiptGoodsIndicate.setTextColor(getResources().getColor(R.color.red_color));
      mTvReceiptGoodsNum.setTextColor(getResources().getColor(R.color.red_color));
      lyReceiptGoodsNum.setBackgroundColor(getResources().getColor(R.color.white));
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Example: the first data row sits at position 1 and maps to mList index 0.
    Map<String, Object> map = mList.get(position - 1);/** 表头占一个位置 */
    // On the sales tabs, a row whose name StringUtil.isEmpty reports as empty opens the customer
    // edit screen instead of a detail; request code 99 makes onActivityResult reload the list on
    // RESULT_OK.
    if ((type == 0 || type == 1 || type == 2 || type == 7) && StringUtil
        .isEmpty(map.get("name"))) {// 没有客户名称时打开客户修改界面
      Intent intent = new Intent(mPayMainActivity, PayAlterCustomActivity.class);
      intent.putExtra("isaddoralter", 4);
      // The id goes through StringUtil.exactDoubleValue and an int cast, so a result of 12.0 is
      // sent as "12".
      intent.putExtra("customerxpartsid",
              "" + (int) StringUtil.exactDoubleValue(map.get("customerxpartsid").toString()));
      startActivityForResult(intent, 99);
    } else {
      if (type == 3) {//如果type等于3的话，是退货单
        Intent intent = new Intent(mPayMainActivity, SalesReturnDetail.class);
        intent.putExtra("id", StringUtil.getMapValue(map, "id"));
        startActivity(intent);
      } else {//否则是，销售单
        // Sales orders pass doctype along with id to the cart detail screen.
        Intent intent = new Intent(mPayMainActivity, PayOrderDetailCartActivity2.class);
        intent.putExtra("doctype", StringUtil.getMapValue(map, "doctype"));
        intent.putExtra("id", StringUtil.getMapValue(map, "id"));
        startActivity(intent);
      }
    }
  }

  /**
   * Sends one list request for the current filters and page, or stops early. Offline, it shows the
   * retry area, closes the dialog and ends the refresh animation. When not logged in, it closes
   * the dialog and shows a toast.
   */
  private void getOrderList() {
    if (!ConnectivityUtil.isOnline(mPayMainActivity)) {
      rlLoad.setVisibility(View.GONE);
      rlClick.setVisibility(View.VISIBLE);
      if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
        mLoadDial.dismiss();
      }
      onLoad();
    } else if (!BaseApplication.getInstance().logined) {
      if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
        mLoadDial.dismiss();
      }
      ToastUtil.showToast(mPayMainActivity, getString(R.string.no_login));
    } else {
      Param request;
      if (type == 3) {//如果type等于3的话，是退货单
        request = new Param("SalRefundAction.GetRefundList");//销售退货单列表
        request.setParameter("state", "0,1");//退货状态
      } else {//否则是，销售单
        request = new Param("OrderManageAction.GetUnconfirmedOrderList");
        request.setParameter("ischeck", ischeck);//审核状态
        request.setParameter("paid", paid);//付款状态
        request.setParameter("state", state);//签收状态
      }
      // Placed after the order branch, so type 7 sends ischeck 1, paid 1 and state 1 plus signin
      // 0.
      if (type == 7) {//7 表示待收单
        request.setParameter("signin", 0);
      }
      new BaseUrlManage().addUserInformation(request, ctx);
      request.setParameter("keywords", keyStr);
      // Page size is fixed at 10; for example, pageIndex 3 asks for the third block of 10 rows.
      request.setPager(pageIndex, 10);//设置当页码（pageIndex）第、每页显示多少条记录（pageCount）
      okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, request), new ResponseCallback() {//执行网络请求
        @Override
        public void onError(Call call, ReturnValue result) {
          rlFirstLoad.setVisibility(View.GONE);
          if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
            mLoadDial.dismiss();
          }
          onLoad();
          mLvCarrienOut.stopLoadMore();
        }

        @Override
        public void onSuccess(ReturnValue result) {
          rlFirstLoad.setVisibility(View.GONE);
          if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
            mLoadDial.dismiss();
          }
          onLoad();
          // An empty row list skips setResult and stopLoadMore, but page 1 is still cleared, so an
          // empty first page shows an empty list.
          List<Map<String, Object>> list = result.getDataTableFieldValue("table");
          if (list.size() > 0) {
            mLvCarrienOut.setResult(list.size());//不等于0或者负数
            mLvCarrienOut.stopLoadMore();
          }
          // Only page 1 clears, so later pages add their rows after the ones already shown.
          if (pageIndex == 1) {//如果是第一页，清空list数据
            mList.clear();
          }
          // Header counts are taken from every successful reply, whichever tab is selected.
          setHeadValue(result);//设置表头数量
          mList.addAll(list);
          mCarrientOutFragmentAdapt.notifyDataSetChanged();
        }

        /**
         * 设置表头数量
         */
        private void setHeadValue(ReturnValue returnValue) {
          // Each count arrives as text, is parsed as a double and cast to int; a null field leaves
          // its label unchanged.
          String isNotCheckCount = returnValue.getDataFieldValue("isNotCheckCount");//未审核的单据数量
          String isNotPaidCount = returnValue.getDataFieldValue("isNotPaidCount");//未付款数量
          String isNotSendCountoj = returnValue.getDataFieldValue("isNotSendCount");//未发货数量
          String salReturnCountoj = returnValue.getDataFieldValue("salReturnCount");//待退货数量
          String isWaitReciveCount = returnValue.getDataFieldValue("isWaitRecive");
          String orderGroup = returnValue.getDataFieldValue("orderGroup");
          int ordersCount = 0;
          int salReturnCount = 0;
          if (isNotCheckCount != null) {//给字体赋值
            mTvConfirmNum.setText("" + (int) StringUtil.parseDouble(isNotCheckCount.toString()));
          }
          if (isNotPaidCount != null) {//给字体赋值
            mTvToBePay.setText("" + (int) StringUtil.parseDouble(isNotPaidCount.toString()));
          }
          if (isNotSendCountoj != null) {//给字体赋值
            ordersCount = (int) StringUtil.parseDouble(isNotSendCountoj.toString());
            mTvToBeSend.setText("" + ordersCount);
          }
          if (salReturnCountoj != null) {//给字体赋值
            salReturnCount = (int) StringUtil.parseDouble(salReturnCountoj.toString());
            mTvToBeReturn.setText("" + salReturnCount);
          }
          if (isWaitReciveCount != null) {//给字体赋值
            mTvReceiptGoodsNum.setText("" + (int) StringUtil.parseDouble(isWaitReciveCount.toString()));
          }
          // The outer count is to-send plus return, e.g. 3 and 2 give 5, with a missing field
          // counted as 0. A non-empty orderGroup then replaces it, so an orderGroup of 7 sets 7.
          PayOrderManageFragment2.setNum(ordersCount + salReturnCount);
          if (orderGroup != null && !StringUtil.isEmpty(orderGroup.toString())) {
            PayOrderManageFragment2.setNum((int) StringUtil.parseDouble(orderGroup.toString()));
          }
        }

        @Override
        public void onFailure(ReturnValue result) {
          rlFirstLoad.setVisibility(View.GONE);
          if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
            mLoadDial.dismiss();
          }
          onLoad();
          if (pageIndex == 1) {
            mList.clear();
            mLvCarrienOut.setResult(-1);
            mCarrientOutFragmentAdapt.notifyDataSetChanged();
          }
          if (mList != null && mList.size() > 0) {
            mLvCarrienOut.setResult(-2);
          }
          mLvCarrienOut.stopLoadMore();
          if (result != null) {
            setHeadValue(result);
          }
        }
      });
    }
  }

  /**
   * Ends only the pull-down refresh animation; load-more is stopped separately in the callbacks.
   */
  private void onLoad() {
    mLvCarrienOut.stopRefresh();
  }

  @Override
  public void onRefresh() {
    // Page 1 makes the success callback replace mList rather than extend it.
    pageIndex = 1;
    getOrderList();
  }

  @Override
  public void onLoadMore() {
    // The next page's rows are added after the existing ones by the success callback.
    pageIndex++;
    getOrderList();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 99 is the customer edit request started from onItemClick.
    if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
      mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));
      if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
        mLoadDial.show();
      }
      onRefresh();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Any non-empty shared "refresh" value triggers one reload; it is cleared to an empty string
    // first, so the next resume does not reload again.
    Object refresh = BaseApplication.getInstance().get("refresh");
    if (!StringUtil.isEmpty(refresh)) {
      BaseApplication.getInstance().put("refresh", "");
      mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));
      if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
        mLoadDial.show();
      }
      onRefresh();
    }
  }
}
