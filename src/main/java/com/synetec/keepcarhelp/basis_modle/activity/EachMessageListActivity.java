/*
 * Shows one category of messages in a pull-to-refresh list, picked by the "type" extra, and marks
 * a message as read when it is opened. onCreate reads the type, then initView picks the matching
 * adapter and title and starts a first refresh. onRefresh and onLoadMore set or advance the shared
 * page counter after a 2-second delay, then call the fetch method for the type. Each fetch
 * callback clears or appends to mList depending on whether the page is the first one. Tapping a
 * row stores it in currentObject, which the mark-read callbacks and onActivityResult later update
 * before calling setResult(RESULT_OK).
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.basis_modle.adapter.OrderMessageListAdapt;
import com.synetec.keepcarhelp.basis_modle.adapter.QpyunMessageListAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.GetOrderMsgList;
import com.synetec.keepcarhelp.basis_modle.modle.GetPlatMsgList;
import com.synetec.keepcarhelp.basis_modle.modle.GetReceiverMessage;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.activity.MainActivity2;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Registers itself as the click listener for the back and retry views, the row click listener, and
 * the XListView refresh/load-more listener.
 */
public class EachMessageListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/**
	 * rlClick and rlLoad are children of rlFirstLoad; every list-fetch callback hides rlFirstLoad,
	 * whether it succeeds or fails.
	 */
	RelativeLayout rlClick;
	RelativeLayout rlFirstLoad;
	RelativeLayout rlLoad;

	/**
	 * The row most recently tapped. The mark-read callbacks and onActivityResult cast and change
	 * it when they run, so they act on whichever row was tapped last.
	 */
	Object currentObject;
	OrderMessageListAdapt mOrderMessageListAdapt;

	QpyunMessageListAdapt mQpyunMessageListAdapt;
	/**
	 * The same list instance is given to the adapter, so the fetch callbacks change it in place
	 * and then call notifyDataSetChanged.
	 */
	List<Object> mList;
	XListView lvMessage;

	int type = 0;//0：平台消息 1：订单消息 2：内部消息 3：外部消息 4：报价消息
	/**
	 * The page index sent to the server. onRefresh resets it to 1, or to 0 for types 2 and 3, and
	 * onLoadMore increments it.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_each_message_list);
		// initDate must run first, because initView reads type to choose the title, the adapter
		// and the fetch method.
		initDate();
		initView();
	}

	private void initDate() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra gives -1: no title is set, the receiver-style adapter is used, and
			// onRefresh falls through to getPlatMsgList.
			type = intent.getIntExtra("type", -1);
		}
	}

	private void initView() {

		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setVisibility(View.VISIBLE);
		rlBack.setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);

		if (type == 0) {
			tvTitle.setText("平台消息");
		} else if (type == 1) {
			tvTitle.setText("订单消息");
		} else if (type == 2) {
			tvTitle.setText("内部消息");
		} else if (type == 3) {
			tvTitle.setText("外部消息");
		} else if (type == 4) {
			tvTitle.setText("报价消息");
		}

		// Both pull-to-refresh and load-more are enabled, and this activity receives onRefresh and
		// onLoadMore.
		lvMessage = (XListView) findViewById(R.id.lv_message);
		lvMessage.setPullRefreshEnable(true);
		lvMessage.setPullLoadEnable(true);
		lvMessage.setXListViewListener(this);

		mList = new ArrayList<>();
		// Only one adapter is ever created. Types 1 and 4 get mOrderMessageListAdapt and every
		// other type gets mQpyunMessageListAdapt, so each fetch callback refers to the adapter its
		// type created.
		if (type == 1 || type == 4) {
			mOrderMessageListAdapt = new OrderMessageListAdapt(this, mList);
			lvMessage.setAdapter(mOrderMessageListAdapt);
		} else {
			mQpyunMessageListAdapt = new QpyunMessageListAdapt(this, mList);
			lvMessage.setAdapter(mQpyunMessageListAdapt);
		}
		lvMessage.setOnItemClickListener(this);
		// The first load goes through the same delayed refresh as a pull gesture.
		onRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.rl_click:
				// Retry after a failed first load: swap the tap target for the loading view, then
				// refresh again.
				rlClick.setVisibility(View.GONE);
				rlLoad.setVisibility(View.VISIBLE);
				onRefresh();
				break;
			default:
				break;
		}
	}

	/**
	 * 收件箱
	 */
	protected void getReceiverMessage() {
		// Fetches received messages for type 3. Because this path starts at page 0, its callbacks
		// test page == 0 to tell a first page from a later one.
		Param param = new Param("MessageAction.GetReceiverMessage");
		param.ShardId = BaseApplication.getInstance().userBean.userRentId;
		param.setParameter("rentid", BaseApplication.getInstance().userBean.userRentId);
		param.setParameter("chainid", BaseApplication.getInstance().userBean.userChainId);
		param.setParameter("UserId", StringUtil.subZeroAndDot(BaseApplication.getInstance().userBean.dateCenterId));
		param.setParameter("XpartId", BaseApplication.getInstance().userBean.userXpartsId);
		param.setParameter("isread", "");
		// setPager receives the current page counter and 10.
		param.setPager(page, 10);
		okHttpManage.execRequest(this, requestManage.postDataRequest(this, param), new ResponseCallback() {

			@Override
			public void onError(Call arg0, ReturnValue arg1) {
				rlFirstLoad.setVisibility(View.GONE);
				// Only a first-page failure empties the list and calls setResult(-1); a failed
				// later page keeps the rows already shown and just stops the load-more state.
				if (page == 0) {
					mList.clear();
					mQpyunMessageListAdapt.notifyDataSetChanged();
					lvMessage.setResult(-1);
				}
				lvMessage.stopLoadMore();
			}

			@Override
			public void onSuccess(ReturnValue arg0) {
				rlFirstLoad.setVisibility(View.GONE);
				List<GetReceiverMessage> list = arg0.getPersons("table", GetReceiverMessage.class);
				// Example: a refresh for type 3 sets page to 0, so existing rows are dropped
				// before the new ones are added; on load-more page is 1, so rows are appended.
				if (page == 0) {
					mList.clear();
				}
				// A non-empty page passes its row count to setResult and is appended. An empty
				// later page adds nothing and calls neither setResult nor stopLoadMore.
				if (list != null && list.size() > 0) {
					lvMessage.setResult(list.size());
					lvMessage.stopLoadMore();
					mList.addAll(list);
				} else if (page == 0) {
					lvMessage.setResult(-1);
					lvMessage.stopLoadMore();
				}
				mQpyunMessageListAdapt.notifyDataSetChanged();
			}

			@Override
			public void onFailure(ReturnValue arg0) {
				rlFirstLoad.setVisibility(View.GONE);
				if (page == 0) {
					mList.clear();
					mQpyunMessageListAdapt.notifyDataSetChanged();
					lvMessage.setResult(-1);
				}
				lvMessage.stopLoadMore();
			}
		});
	}

	/**
	 * 设置消息已读
	 */
	protected void setMessageRead(String messageId) {
		// Marks a received message read on the server and, on success, flags currentObject as read
		// so its row redraws.
		Param param = new Param("MessageAction.SetMessageRead");
		param.ShardId = BaseApplication.getInstance().userBean.userRentId;
		param.setParameter("rentid", BaseApplication.getInstance().userBean.userRentId);
		param.setParameter("chainid", BaseApplication.getInstance().userBean.userChainId);
		param.setParameter("XpartId", BaseApplication.getInstance().userBean.userXpartsId);
		param.setParameter("isread", 1);
		param.setParameter("MessageId", StringUtil.subZeroAndDot(messageId));
		okHttpManage.execRequest(this, requestManage.postDataRequest(this, param), new ResponseCallback() {

			@Override
			public void onError(Call arg0, ReturnValue arg1) {

			}

			@Override
			public void onSuccess(ReturnValue arg0) {
				// Shows the server's message text, then sets isreader on currentObject as it
				// stands when the response arrives, and reports RESULT_OK to whatever started this
				// activity.
				ToastUtil.showToast(getApplicationContext(), arg0.Message);
				((GetReceiverMessage) currentObject).isreader = 1;
				mQpyunMessageListAdapt.notifyDataSetChanged();
				setResult(RESULT_OK);
			}

			@Override
			public void onFailure(ReturnValue arg0) {

			}
		});
	}

	/**
	 * 内部消息
	 */
	protected void getInternalReceiverMessage() {
		// Fetches internal messages for type 2. It calls the same action as getReceiverMessage but
		// sends different parameter names plus the user id and token, and goes through postRequest
		// instead of postDataRequest.
		Param param = new Param("MessageAction.GetReceiverMessage");
		param.ShardId = BaseApplication.getInstance().userBean.userRentId;
		param.setParameter("RentId", BaseApplication.getInstance().userBean.userRentId);
		param.setParameter("ChainId", BaseApplication.getInstance().userBean.userChainId);
		param.setParameter("Receiver", StringUtil.subZeroAndDot(BaseApplication.getInstance().userBean.dateCenterId));
		param.setParameter("userid", BaseApplication.getInstance().userBean.userid);
		param.setParameter("usertoken", BaseApplication.getInstance().userBean.userToken);
		param.setParameter("XpartId", BaseApplication.getInstance().userBean.userXpartsId);
		param.setParameter("isread", "");
		param.setPager(page, 10);
		okHttpManage.execRequest(this, requestManage.postRequest(this, param), new ResponseCallback() {

			@Override
			public void onError(Call arg0, ReturnValue arg1) {
				rlFirstLoad.setVisibility(View.GONE);
				if (page == 0) {
					mList.clear();
					mQpyunMessageListAdapt.notifyDataSetChanged();
					lvMessage.setResult(-1);
				}
				lvMessage.stopLoadMore();
			}

			@Override
			public void onSuccess(ReturnValue arg0) {
				rlFirstLoad.setVisibility(View.GONE);
				List<GetReceiverMessage> list = arg0.getPersons("table", GetReceiverMessage.class);
				if (page == 0) {
					mList.clear();
				}
				if (list != null && list.size() > 0) {
					lvMessage.setResult(list.size());
					lvMessage.stopLoadMore();
					mList.addAll(list);
				} else if (page == 0) {
					lvMessage.setResult(-1);
					lvMessage.stopLoadMore();
				}
				mQpyunMessageListAdapt.notifyDataSetChanged();
			}

			@Override
			public void onFailure(ReturnValue arg0) {
				rlFirstLoad.setVisibility(View.GONE);
				if (page == 0) {
					mList.clear();
					mQpyunMessageListAdapt.notifyDataSetChanged();
					lvMessage.setResult(-1);
				}
				lvMessage.stopLoadMore();
			}
		});
	}

	/**
	 * 设置内部消息已读
	 */
	protected void setInternalMessageRead(String messageId) {
		// Read-marking for internal messages. The parameters are named like
		// getInternalReceiverMessage's, and it sends isreader rather than isread.
		Param param = new Param("MessageAction.SetMessageRead");
		param.ShardId = BaseApplication.getInstance().userBean.userRentId;
		param.setParameter("RentId", BaseApplication.getInstance().userBean.userRentId);
		param.setParameter("ChainId", BaseApplication.getInstance().userBean.userChainId);
		param.setParameter("UserId", BaseApplication.getInstance().userBean.userid);
		param.setParameter("dcuserid", StringUtil.subZeroAndDot(BaseApplication.getInstance().userBean.dateCenterId));
		param.setParameter("usertoken", BaseApplication.getInstance().userBean.userToken);
		param.setParameter("isreader", 1);
		param.setParameter("MessageId", StringUtil.subZeroAndDot(messageId));
		okHttpManage.execRequest(this, requestManage.postRequest(this, param), new ResponseCallback() {

			@Override
			public void onError(Call arg0, ReturnValue arg1) {

			}

			@Override
			public void onSuccess(ReturnValue arg0) {
				// Same success handling as setMessageRead: a toast, the read flag on
				// currentObject, then RESULT_OK.
				ToastUtil.showToast(getApplicationContext(), arg0.Message);
				((GetReceiverMessage) currentObject).isreader = 1;
				mQpyunMessageListAdapt.notifyDataSetChanged();
				setResult(RESULT_OK);
			}

			@Override
			public void onFailure(ReturnValue arg0) {

			}
		});
	}

	/**
	 * 订单消息
	 */
	protected void getOrderMsgList() {
		// Fetches order messages for types 1 and 4. Paging starts at 1 here, so the callbacks test
		// page == 1 to detect a first page.
		Param param = new Param("MessageAction.GetOrderMsgList");
		param.ShardId = BaseApplication.getInstance().userBean.userRentId;
		param.setParameter("rentid", BaseApplication.getInstance().userBean.userRentId);
		param.setParameter("chainid", BaseApplication.getInstance().userBean.userChainId);
		param.setParameter("userid", StringUtil.subZeroAndDot(BaseApplication.getInstance().userBean.dateCenterId));
		param.setParameter("xpartsid", BaseApplication.getInstance().userBean.userXpartsId);
		param.setParameter("state", "");
		//报价消息只查询报价订单消息
		if (type == 4) {
			// Type 4 adds orderType to restrict results to quote orders; type 1 omits it.
			param.setParameter("orderType", "quoteordermsg");
		}
		param.setPager(page, 10);
		okHttpManage.execRequest(this, requestManage.postDataRequest(this, param), new ResponseCallback() {

			@Override
			public void onError(Call arg0, ReturnValue arg1) {
				rlFirstLoad.setVisibility(View.GONE);
				// A failure on page 1 clears the list and calls setResult(-1); a failure on a
				// later page only stops the load-more state.
				if (page == 1) {
					mList.clear();
					mOrderMessageListAdapt.notifyDataSetChanged();
					lvMessage.setResult(-1);
				}
				lvMessage.stopLoadMore();
			}

			@Override
			public void onSuccess(ReturnValue arg0) {
				rlFirstLoad.setVisibility(View.GONE);
				List<GetOrderMsgList> list = arg0.getPersons("table", GetOrderMsgList.class);
				if (page == 1) {
					mList.clear();
				}
				if (list != null && list.size() > 0) {
					lvMessage.setResult(list.size());
					lvMessage.stopLoadMore();
					mList.addAll(list);
				} else if (page == 1) {
					lvMessage.setResult(-1);
					lvMessage.stopLoadMore();
				}
				mOrderMessageListAdapt.notifyDataSetChanged();
			}

			@Override
			public void onFailure(ReturnValue arg0) {
				rlFirstLoad.setVisibility(View.GONE);
				if (page == 1) {
					mList.clear();
					mOrderMessageListAdapt.notifyDataSetChanged();
					lvMessage.setResult(-1);
				}
				lvMessage.stopLoadMore();
			}
		});
	}

	/**
	 * 设置订单消息已读
	 */
	protected void setUpdateOrderMsgById(String id) {
		// Marks one order message read by its id. onItemClick calls this only when the row's state
		// is not already 1.
		Param param = new Param("MessageAction.UpdateOrderMsgById");
		param.ShardId = BaseApplication.getInstance().userBean.userRentId;
		param.setParameter("rentid", BaseApplication.getInstance().userBean.userRentId);
		param.setParameter("chainid", BaseApplication.getInstance().userBean.userChainId);
		param.setParameter("isread", 1);
		param.setParameter("id", StringUtil.subZeroAndDot(id));
		okHttpManage.execRequest(this, requestManage.postDataRequest(this, param), new ResponseCallback() {

			@Override
			public void onError(Call arg0, ReturnValue arg1) {
			}

			@Override
			public void onSuccess(ReturnValue arg0) {
				// The instanceof check keeps a row of another class from throwing here; only an
				// order-message row gets state set to 1.
				if (currentObject instanceof GetOrderMsgList) {
					((GetOrderMsgList) currentObject).state = 1;
				}
				mOrderMessageListAdapt.notifyDataSetChanged();
				setResult(RESULT_OK);
			}

			@Override
			public void onFailure(ReturnValue arg0) {

			}
		});
	}

	/**
	 * 平台消息
	 */
	protected void getPlatMsgList() {
		// Fetches platform messages for type 0 and for any type without its own branch in
		// onRefresh, starting at page 1.
		Param param = new Param("MessageAction.GetPlatMsgList");
		param.ShardId = BaseApplication.getInstance().userBean.userRentId;
		param.setParameter("rentid", BaseApplication.getInstance().userBean.userRentId);
		param.setParameter("chainid", BaseApplication.getInstance().userBean.userChainId);
		param.setParameter("userid", StringUtil.subZeroAndDot(BaseApplication.getInstance().userBean.dateCenterId));
		param.setParameter("isread", "");
		// The app parameter is fixed as "ESHOP".
		param.setParameter("app", "ESHOP");
		param.setParameter("xpartsid", BaseApplication.getInstance().userBean.userXpartsId);
		param.setPager(page, 10);
		okHttpManage.execRequest(this, requestManage.postDataRequest(this, param), new ResponseCallback() {

			@Override
			public void onError(Call arg0, ReturnValue arg1) {
				rlFirstLoad.setVisibility(View.GONE);
				if (page == 1) {
					mList.clear();
					mQpyunMessageListAdapt.notifyDataSetChanged();
					lvMessage.setResult(-1);
				}
				lvMessage.stopLoadMore();
			}

			@Override
			public void onSuccess(ReturnValue arg0) {
				rlFirstLoad.setVisibility(View.GONE);
				List<GetPlatMsgList> list = arg0.getPersons("table", GetPlatMsgList.class);
				if (page == 1) {
					mList.clear();
				}
				if (list != null && list.size() > 0) {
					lvMessage.setResult(list.size());
					lvMessage.stopLoadMore();
					mList.addAll(list);
				} else if (page == 1) {
					lvMessage.setResult(-1);
					lvMessage.stopLoadMore();
				}
				mQpyunMessageListAdapt.notifyDataSetChanged();
			}

			@Override
			public void onFailure(ReturnValue arg0) {
				rlFirstLoad.setVisibility(View.GONE);
				if (page == 1) {
					mList.clear();
					mQpyunMessageListAdapt.notifyDataSetChanged();
					lvMessage.setResult(-1);
				}
				lvMessage.stopLoadMore();
			}
		});
	}

	/**
	 * 设置平台消息已读
	 */
	protected void updatePlatById(String id) {
		// Marks a platform message read; on success the row's operation field becomes 1.
		Param param = new Param("MessageAction.UpdatePlatById");
		param.ShardId = BaseApplication.getInstance().userBean.userRentId;
		param.setParameter("rentid", BaseApplication.getInstance().userBean.userRentId);
		param.setParameter("chainid", BaseApplication.getInstance().userBean.userChainId);
		param.setParameter("userid", StringUtil.subZeroAndDot(BaseApplication.getInstance().userBean.dateCenterId));
		param.setParameter("id", StringUtil.subZeroAndDot(id));
		param.setParameter("isread", 1);
		okHttpManage.execRequest(this, requestManage.postDataRequest(this, param), new ResponseCallback() {

			@Override
			public void onError(Call arg0, ReturnValue arg1) {
			}

			// The cast assumes currentObject is a GetPlatMsgList, as it is when rows were loaded
			// by getPlatMsgList.
			@Override
			public void onSuccess(ReturnValue arg0) {
				((GetPlatMsgList) currentObject).operation = 1;
				mQpyunMessageListAdapt.notifyDataSetChanged();
				setResult(RESULT_OK);
			}

			@Override
			public void onFailure(ReturnValue arg0) {

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The code treats position as one ahead of the mList index, so tapping position 1 selects
		// mList.get(0).
		currentObject = mList.get(position - 1);
		//0：平台消息 1：订单消息 2：内部消息 3：外部消息 4：报价消息
		if (type == 1 || type == 4) {
			// Order rows are marked read on the server first, then their mobileurl opens in
			// MainActivity2 with detailType 1; the read request goes out even when the URL is
			// empty and only a toast is shown.
			final GetOrderMsgList getOrderMsgList = (GetOrderMsgList) currentObject;
			if (getOrderMsgList.state != 1) {
				setUpdateOrderMsgById(getOrderMsgList.id);
			}
			if (!StringUtil.isEmpty(getOrderMsgList.mobileurl)) {
				Intent intent = new Intent(this, MainActivity2.class);
				intent.putExtra("url", getOrderMsgList.mobileurl);
				intent.putExtra("detailType", 1);
				startActivity(intent);
			} else {
				ToastUtil.showToast(getApplicationContext(), "链接地址不能为空");
			}
		} else {
			// Other types open QpyunMessageDetailActivity, passing the row under a key that
			// depends on its class plus the type. Request code 100 is matched in onActivityResult.
			Intent intent = new Intent(this, QpyunMessageDetailActivity.class);
			if (currentObject instanceof GetReceiverMessage) {
				GetReceiverMessage getReceiverMessage = (GetReceiverMessage) currentObject;
				intent.putExtra("getreceivermessage", getReceiverMessage);
			} else if (currentObject instanceof GetPlatMsgList) {
				GetPlatMsgList getPlatMsgList = (GetPlatMsgList) currentObject;
				intent.putExtra("getplatmsglist", getPlatMsgList);
			}
			intent.putExtra("type", type);
			startActivityForResult(intent, 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the detail screen returns RESULT_OK, the tapped row is marked read locally rather
		// than by fetching the list again.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			//0：平台消息，其余为收件消息
			if (type == 0) {
				// The cast sits inside try, so if currentObject is not the expected class the
				// exception is swallowed and no flag changes, but setResult still runs below.
				try {
					((GetPlatMsgList) currentObject).operation = 1;
					mQpyunMessageListAdapt.notifyDataSetChanged();
				} catch (Exception e) {
				}
			} else {
				try {
					((GetReceiverMessage) currentObject).isreader = 1;
					mQpyunMessageListAdapt.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
			// RESULT_OK is passed on to this activity's own caller so it can react to the read
			// change.
			setResult(RESULT_OK);
		}
	}

	/**
	 * Ends only the pull-to-refresh animation; load-more is stopped by the fetch callbacks.
	 */
	private void onLoad() {
		lvMessage.stopRefresh();
	}

	@Override
	public void onRefresh() {
		// The work runs 2000 ms after the pull, posted to the list view.
		lvMessage.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The page is reset here, before the fetch reads it. Types 3 and 2 restart at 0
				// and the others at 1, matching the first-page tests in their callbacks.
				page = 1;
				// 内部、外部消息的分页从0开始
				if (type == 3) {
					page = 0;
					getReceiverMessage();
				} else if (type == 2) {
					page = 0;
					getInternalReceiverMessage();
				} else if (type == 1 || type == 4) {
					getOrderMsgList();
				} else {
					getPlatMsgList();
				}
				// The refresh indicator is stopped as soon as the fetch method returns, not when
				// its callback runs.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Uses the same 2000 ms delay and the same type dispatch as onRefresh.
		lvMessage.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Advancing page without a reset continues from where onRefresh started; for
				// example, type 2 goes 0, 1, 2 and type 0 goes 1, 2, 3.
				page++;
				if (type == 3) {
					getReceiverMessage();
				} else if (type == 2) {
					getInternalReceiverMessage();
				} else if (type == 1 || type == 4) {
					getOrderMsgList();
				} else {
					getPlatMsgList();
				}
				onLoad();
			}
		}, 2000);
	}
}
