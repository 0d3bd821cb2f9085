/*
 * Lists reminders for one vehicle record, with paging and a name search, and offers a menu to add
 * a reminder. The search box and the search icon both run the same guard before reLoad. onRefresh,
 * onLoadMore and reLoad share pageIndex and call loadData, which sends the record id, the current
 * search text and the page. A menu dialog uses this activity as its item listener; its first entry
 * opens AddRemindActivity for a result, and a returned intent triggers a reload.
 */
package com.synetec.keepcarhelp.client_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.synetec.keepcarhelp.adapter.MenuAdapter;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.client_modle.adapter.RemindAdapter;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.CarRecordBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

public class RemindActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	public static final String TITLE_KEY = "TITLE_KEY";
	public static final String DATA_ID_KEY = "DATA_ID_KEY";
	/**
	 * Request code that onActivityResult matches to know the add-reminder screen has returned.
	 */
	public static final int ADD_REMIND_CODE = 9;
	private String id;
	private XListView xlv;
	private EditText et_search;
	private RemindAdapter mAdapter;
	private ArrayList<CarRecordBean> mData;

	private ClientUrlManage urlManage;
	private OkHttpManage okHttpManage;
	private RequestManage requestManage;

	private Dialog mDialog;
	private MenuAdapter mMenuAdapter;

	private int pageIndex = 1, pageSize = 10;

	/**
	 * searchContent holds the text of the last search sent, and isLoading stays true until that
	 * request's callback runs; together they drop repeat searches for the same text.
	 */
	String searchContent;
	boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remind);
		super.onCreate(savedInstanceState);
		setActivityTitle(StringUtil.parseEmpty(getIntent().getStringExtra(TITLE_KEY)));

		initView();

		mData = new ArrayList<CarRecordBean>();
		mAdapter = new RemindAdapter(this, mData);
		xlv.setAdapter(mAdapter);

		// Entry order matters because onItemClick treats position 0 as add and any other position
		// as not yet available.
		ArrayList<String> data = new ArrayList<String>();
		data.add("添加提醒");
		data.add("提醒设置");
		mMenuAdapter = new MenuAdapter(this, data);

		xlv.setPullRefreshEnable(true);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);

		urlManage = new ClientUrlManage(this);
		okHttpManage = OkHttpManage.getInstance();
		requestManage = RequestManage.getInstance();

		if (getIntent().hasExtra(DATA_ID_KEY)) {
			id = getIntent().getStringExtra(DATA_ID_KEY);
			reLoad();
		}
		//软键盘监听
		KeyboardMonitorUtil.editSearchKey(RemindActivity.this, et_search, new KeyboardMonitorResult() {
			@Override
			public void sucess(String keyStr) {
				// A repeat of the text already being searched only reshows the dialog and sends no
				// second request.
				if (isLoading && keyStr.equals(searchContent)) {
					showLoadDialog();
				} else {
					isLoading = true;
					searchContent = keyStr;
					reLoad();
				}
			}

			@Override
			public void failue() {}
		});
	}

	private void initView() {
		findViewById(R.id.rl_add).setOnClickListener(this);
		findViewById(R.id.img_search).setOnClickListener(this);

		et_search = (EditText) findViewById(R.id.et);
		et_search.setHint("提醒名称");
		xlv = (XListView) findViewById(R.id.xlv);
	}

	@Override
	public void onClick(View v) {
		// Without a record id, neither the add button nor the search icon does anything.
		if (!StringUtil.isEmpty(id)) {
			switch (v.getId()) {
				case R.id.rl_add: //添加提醒
					initAddDialog();
					break;
				case R.id.img_search: //搜索
					// Same guard as the keyboard callback: identical text during a running search
					// only reshows the dialog.
					if (isLoading && et_search.getText().toString().equals(searchContent)) {
						showLoadDialog();
					} else {
						isLoading = true;
						searchContent = et_search.getText().toString();
						reLoad();
					}
					break;
			}
		}
	}

	private void initAddDialog() {
		// The dialog is built once and reused, with this activity passed as its click listener.
		if (mDialog == null)
			mDialog = DialogUtil.getMenuDialog(this, mMenuAdapter, this);
		// The isFinishing check keeps the dialog from being shown on an activity that is closing.
		if (!mDialog.isShowing() && !isFinishing())
			mDialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reached from the menu dialog, which is closed first so it is not left open over the next
		// screen.
		if (mDialog != null && mDialog.isShowing() && !isFinishing())
			mDialog.dismiss();
		if (position == 0) {
			Intent intent = new Intent(this, AddRemindActivity.class);
			intent.putExtra(DATA_ID_KEY, this.id);
			// The TITLE_KEY extra is passed on under PLATENUMBER_KEY.
			intent.putExtra("PLATENUMBER_KEY", getIntent().getStringExtra(TITLE_KEY));
			startActivityForResult(intent, ADD_REMIND_CODE);
		} else {
			ToastUtil.showToast(this, "敬请期待!");
		}
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		loadData(false, false);
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		loadData(true, false);
	}

	public void reLoad() {
		pageIndex = 1;
		loadData(false, true);
	}

	private void onLoad() {
		xlv.stopRefresh();
		xlv.stopLoadMore();
	}

	private void loadData(final boolean isLoadMore, boolean isNeedDialog) {
		if (isNeedDialog) {
			showLoadDialog("请稍候...");
		}
		// The query reads the edit text at send time, not searchContent, so a page load uses
		// whatever the box holds at that moment.
		okHttpManage.execRequest(this, requestManage.postRequest(this, urlManage.getCarRemindList(id, et_search.getText().toString(), pageIndex, pageSize)), new ResponseCallback() {
			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();

				// isLoading is cleared in each callback so the next search is not blocked.
				isLoading = false;

				ArrayList<CarRecordBean> data = (ArrayList) result.getPersons("table", CarRecordBean.class);
				if (!isLoadMore)
					mData.clear();

				if (data != null) {
					mData.addAll(data);

					// -1 marks an empty first page or no list, -2 an empty later page, and
					// otherwise the count received is passed on, e.g. 10 for a full page.
					if (pageIndex == 1 && mData.size() == 0) {
						xlv.setResult(-1);
					} else {
						if (data.size() == 0) {
							xlv.setResult(-2);
						} else {
							xlv.setResult(data.size());
						}
					}
				} else {
					xlv.setResult(-1);
				}

				mAdapter.notifyDataSetChanged();
				onLoad();
			}

			@Override
			public void onFailure(ReturnValue result) {
				dismissLoadDialog();
				isLoading = false;
				onLoad();
				ToastUtil.showToast(RemindActivity.this, result.Message);
			}

			@Override
			public void onError(Call call, ReturnValue result) {
				dismissLoadDialog();
				isLoading = false;
				onLoad();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned intent reloads from page 1; resultCode is not checked.
		if (requestCode == ADD_REMIND_CODE && data != null) {
			reLoad();
		}
	}
}
