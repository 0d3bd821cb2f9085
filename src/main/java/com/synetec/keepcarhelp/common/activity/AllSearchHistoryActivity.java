/*
 * Shows one list that switches between this user's saved picks for one data source and live server
 * search results, depending on whether the search box is empty. The text of the liShi label is the
 * shared mode flag: the adapter's getCount and getView, onItemClick and initDatas all branch on
 * whether it reads 搜索历史. Picking a row of either kind turns it into a LiShiSearchHistoryModle,
 * which is saved into the history stored in SharedPreferences. That entry is then returned to the
 * caller under the extra historyModle with RESULT_OK. The extras data_source and tag are read
 * first, because the history key and the row layout both depend on them.
 */
package com.synetec.keepcarhelp.common.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.basis_modle.modle.LiShiSearchHistoryModle;
import com.synetec.keepcarhelp.basis_modle.modle.SouSuoSearchHistoryModle;
import com.synetec.keepcarhelp.common.CommonUrlManage;
import com.synetec.keepcarhelp.common.SharedPreferencesHelper;
import com.synetec.keepcarhelp.common.util.ListUtils;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AllSearchHistoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	RelativeLayout rl_back;

	RelativeLayout changYongRelativeAll;
	EditText searchEdit;//搜索框

	TextView searchName;
	ListView listView;
	TextView liShi;//历史

    MyAdapter mAdapter;
	/**
	 * Latest server results; each successful response replaces the whole list rather than
	 * appending to it.
	 */
	List<SouSuoSearchHistoryModle> souSuoSearchModles = new ArrayList<>();
	/**
	 * Saved history entries, loaded from preferences in initDatas and reassigned in onItemClick
	 * before being written back.
	 */
	List<LiShiSearchHistoryModle>  liShiSearchModles  = new ArrayList<>();
	private Dialog sDialog;
	private CommonUrlManage commonUrlManage;
	/**
	 * Forms the preference key together with the user id, and selects which getters getView and
	 * onItemClick use for search results.
	 */
	String data_source;//数据来源
	int tag;//为1时显示结算和送货方式
	SharedPreferencesHelper sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_cat_search01);
		commonUrlManage = new CommonUrlManage(this);
		// initData must run before initView, because initView ends in initDatas, which builds the
		// preference key from data_source.
		initData();
		initView();
	}

	private void initData() {
		data_source = getIntent().getStringExtra("data_source");
		// Defaults to 0 when the caller passes no tag, which hides the two extra columns.
		tag = getIntent().getIntExtra("tag",0);
	}
	
	public void initView(){
		sp = new SharedPreferencesHelper(this);
		rl_back = (RelativeLayout) this.findViewById(R.id.rl_back);
		changYongRelativeAll=(RelativeLayout) this.findViewById(R.id.changYongRelativeAll);
		searchEdit = (EditText) this.findViewById(R.id.searchEdit);
		searchName = (TextView) this.findViewById(R.id.searchName);
	    listView = (ListView) this.findViewById(R.id.listView);
		liShi = (TextView) findViewById(R.id.lishi);
		mAdapter = new MyAdapter();
		rl_back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(mAdapter);
		searchEdit.addTextChangedListener(watcher);
		// Loads history only if the label still shows the layout's initial text 搜索历史, since no
		// text has been typed yet.
		initDatas();
	}
    //查询文本框变化
    private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The label is set before notifyDataSetChanged because the adapter decides its mode
			// from the label text. Clearing the box sends no request, and the old search results
			// stay in souSuoSearchModles.
			if("".equals(s.toString())){
				liShi.setText("搜索历史");
				mAdapter.notifyDataSetChanged();
			}else{
				liShi.setText("搜索结果");
				// Until the response arrives, the list shows the previous search results.
				mAdapter.notifyDataSetChanged();
				try {
					// The typed text is URL-decoded before it is sent. A literal '%' that is not
					// followed by two hex digits makes URLDecoder throw IllegalArgumentException,
					// which is caught below, and no request is sent.
					getAllSearchHistory(URLDecoder.decode(searchEdit.getText().toString(), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
	};
    public void initDatas(){
		// The key is the user id joined with data_source, so user id 12 with source customer reads
		// the key 12customer. An empty stored value skips parsing.
		if(liShi.getText().toString().equals("搜索历史")&&!"".equals(sp.getString(BaseApplication.getInstance().userBean.userid+data_source))){
			liShiSearchModles = JsonUtil.toObjectList(sp.getString(BaseApplication.getInstance().userBean.userid+data_source),LiShiSearchHistoryModle.class);
			// Setting the adapter again makes the ListView read the newly assigned history list.
			listView.setAdapter(mAdapter);
        }
    }
	/**
	 * 全页面搜索
	 * @param keyword
	 */
	public void getAllSearchHistory(String keyword){
		// onError does nothing, so a network error leaves the previous results on screen.
		// onFailure only shows the server's message.
		okHttpManage.execRequest(this, requestManage.postRequest(this, commonUrlManage.getXiaoShouYuanNameList(keyword,data_source)), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {

			}

			@Override
			public void onSuccess(ReturnValue result) {
				// A null data list keeps the previous results on screen.
				if (result.getPersons("data", SouSuoSearchHistoryModle.class)!=null) {
					souSuoSearchModles.clear();
					souSuoSearchModles.addAll(result.getPersons("data", SouSuoSearchHistoryModle.class));
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				ToastUtil.showToast(AllSearchHistoryActivity.this, result.Message);
			}
		});
	}
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button is the only click handled here.
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}
    /**
     * Binds rows from the history list or the search list, depending on the label text.
     */
    class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// History is capped at 10 rows, so 14 stored entries show 10 rows and 3 entries show
			// 3. Search results are not capped.
			int count = 10;
			if(liShi.getText().toString().equals("搜索历史")){
				if(liShiSearchModles.size() < 10 ){
					count = liShiSearchModles.size();
				}
			}else{
				count = souSuoSearchModles.size();
			}
			return count;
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Rows are recycled, so each bind resets the visibility of the clear link and the two
			// extra columns instead of relying on the inflated defaults.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(AllSearchHistoryActivity.this).inflate(R.layout.item_marklist, null);

				holder.textView01 = (TextView) convertView.findViewById(R.id.changName);
				holder.textView02 = (TextView) convertView.findViewById(R.id.wuLiuName);
				holder.textView03 = (TextView) convertView.findViewById(R.id.wuLiuName1);
				holder.qingKong       = (TextView) convertView.findViewById(R.id.qingkong);
				holder.linearAll      = (LinearLayout) convertView.findViewById(R.id.linearall);
				convertView.setTag(holder);
			}else{

				holder = (ViewHolder)convertView.getTag();
			}
				if(liShi.getText().toString().equals("搜索历史")){

					holder.textView01.setText(liShiSearchModles.get(position).getName());
					// The settlement and delivery texts are filled only when tag is 1. Otherwise
					// those views are hidden further down.
					if(tag == 1) {
						holder.textView02.setText(liShiSearchModles.get(position).songName);
						holder.textView03.setText(liShiSearchModles.get(position).jieName);
					}
					if(liShiSearchModles.size() == 0){
						holder.qingKong.setVisibility(View.GONE);
					}else{

						// The clear-history link appears only on the row at index size-1, so with
						// 4 entries it shows on row 3.
						if (position == liShiSearchModles.size()-1){
							holder.qingKong.setVisibility(View.VISIBLE);
						} else {
							holder.qingKong.setVisibility(View.GONE);
						}
					}

				}else{
					// Each data source reads its display name from a different getter. Only
					// customer and supplier also fill the delivery and payment names.
					if ("customer".equals(data_source) || "supplier".equals(data_source)) {
						holder.textView01.setText(souSuoSearchModles.get(position).getMyname());
					if(tag == 1) {
						holder.textView02.setText(souSuoSearchModles.get(position).shipping_name);
						holder.textView03.setText(souSuoSearchModles.get(position).payment_name);
					}
					}else if("staff".equals(data_source)){
						holder.textView01.setText(souSuoSearchModles.get(position).getUsername());
					}else if ("product".equals(data_source)) {
						holder.textView01.setText(souSuoSearchModles.get(position).getProdname());
					}else if ("fitcar".equals(data_source)) {
						holder.textView01.setText(souSuoSearchModles.get(position).getName());
					}else if ("type".equals(data_source)) {
						holder.textView01.setText(souSuoSearchModles.get(position).getProduct_type_name());
					}else if ("store".equals(data_source)) {
						holder.textView01.setText(souSuoSearchModles.get(position).getName());
					}else if ("shop".equals(data_source)) {
						holder.textView01.setText(souSuoSearchModles.get(position).getChainname());
					}else if ("place_origin".equals(data_source)) {
						holder.textView01.setText(souSuoSearchModles.get(position).getName());
					}else if ("chain".equals(data_source)) {
						// chain 不设置名称
					}else if ("freight_company".equals(data_source)) {
						holder.textView01.setText(souSuoSearchModles.get(position).getMyname());
					}else if ("department".equals(data_source)) {
						holder.textView01.setText(souSuoSearchModles.get(position).getDepartmentName());
					}else if ("link_man".equals(data_source)) {
						holder.textView01.setText(souSuoSearchModles.get(position).getLinkname());
					}else if ("payment_method".equals(data_source)) {
						holder.textView01.setText(souSuoSearchModles.get(position).getName());
					}else if ("league_supplier".equals(data_source)) {
						holder.textView01.setText(souSuoSearchModles.get(position).getName());
					}else if ("shelf".equals(data_source)) {
						holder.textView01.setText(souSuoSearchModles.get(position).getName());
					}
					// Search rows never show the clear link and always get a white background.
					holder.qingKong.setVisibility(View.GONE);
					holder.linearAll.setBackgroundColor(Color.parseColor("#ffffff"));
				}

				if(tag == 1 ){
					holder.textView02.setVisibility(View.VISIBLE);
					holder.textView03.setVisibility(View.VISIBLE);
				}else{
					holder.textView02.setVisibility(View.GONE);
					holder.textView03.setVisibility(View.GONE);
				}
				// The dialog is created on the first tap and kept in sDialog, so later taps reuse
				// it. Confirming removes the preference key and empties the shown list.
				holder.qingKong.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(sDialog==null){
							sDialog = DialogUtil.getConfirmDialog(AllSearchHistoryActivity.this, "确定清空历史记录?", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Checking isFinishing avoids touching the dialog while the
									// activity is closing.
									if(sDialog!=null&&sDialog.isShowing()&&!isFinishing()){
										sDialog.dismiss();
									}
									sp.remove(BaseApplication.getInstance().userBean.userid+data_source);
									liShiSearchModles.clear();
									mAdapter.notifyDataSetChanged();
									return;
								}
							}, true);
						}

						if(sDialog!=null&&!sDialog.isShowing()&&!isFinishing()){
							sDialog.show();
						}
					}
				});

			return convertView;
		}
	}
	
	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	class ViewHolder{
		TextView textView01;
		TextView textView02;
		TextView textView03;
		TextView qingKong;
		LinearLayout linearAll;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Uses the same label check as the adapter, so position indexes whichever list is
		// currently shown.
		if(liShi.getText().toString().equals("搜索历史")){
			LiShiSearchHistoryModle historyModle = new LiShiSearchHistoryModle();
			historyModle.setId(liShiSearchModles.get(position).getId());
			historyModle.setName(liShiSearchModles.get(position).getName());
			// xpartsid is copied for every source. The four settlement and delivery fields below
			// are copied only when tag is 1.
			historyModle.xpartsid=liShiSearchModles.get(position).xpartsid;
			if(tag==1){
				historyModle.setJieId(liShiSearchModles.get(position).jieId);
				historyModle.setJieName(liShiSearchModles.get(position).jieName);
				historyModle.setSongId(liShiSearchModles.get(position).songId);
				historyModle.setSongName(liShiSearchModles.get(position).songName);
			}
			// The stored list, newest first, is turned oldest first and the picked entry appended,
			// then duplicates are removed, the order is reversed and the list is cut to 10 by
			// ListUtils. The result is then stored as JSON under the same per-user, per-source key
			// that initDatas reads.
			liShiSearchModles = ListUtils.daoXuModleList(liShiSearchModles);
			liShiSearchModles.add(historyModle);
			List<LiShiSearchHistoryModle> removeSame = ListUtils.removeSame(liShiSearchModles);

			List<LiShiSearchHistoryModle>daoXu = ListUtils.daoXuModleList(removeSame);

			List<LiShiSearchHistoryModle> save = ListUtils.saveListFrom10(daoXu);

			String string = JSON.toJSONString(save);
			sp.putString(BaseApplication.getInstance().userBean.userid+data_source, string);

			// putExtra accepts this model, so LiShiSearchHistoryModle must be Serializable or
			// Parcelable for this call to compile.
			Intent data = new Intent();
			data.putExtra("historyModle",historyModle);
			setResult(RESULT_OK,data);
			finish();
		}else{
			// Maps a search result to a history entry, using getters chosen by data_source. For
			// example, shop takes chainkeyid and chainname, product and freight_company store an
			// empty id, and place_origin sets only the name.
			LiShiSearchHistoryModle historyModle = new LiShiSearchHistoryModle();

		        // Customer and supplier take customerid and myname. With tag 1 they also carry the
		        // payment and delivery ids and names.
		        if("customer".equals(data_source) || "supplier".equals(data_source)){
				historyModle.setId(souSuoSearchModles.get(position).getCustomerid());
				historyModle.setName(souSuoSearchModles.get(position).getMyname());
                if(tag == 1) {
                    historyModle.setJieId(souSuoSearchModles.get(position).paymentid);
                    historyModle.setJieName(souSuoSearchModles.get(position).payment_name);
                    historyModle.setSongId(souSuoSearchModles.get(position).deliver_id);
                    historyModle.setSongName(souSuoSearchModles.get(position).shipping_name);
                }
			}else if("staff".equals(data_source)){
		        	historyModle.setId(souSuoSearchModles.get(position).getUserid());
		        	historyModle.setName(souSuoSearchModles.get(position).getUsername());
			}else if("product".equals(data_source)){
		        	historyModle.setId("");
		        	historyModle.setName(souSuoSearchModles.get(position).getProdname());
			}else if ("fitcar".equals(data_source)) {
				historyModle.setId(souSuoSearchModles.get(position).getId());
				historyModle.setName(souSuoSearchModles.get(position).getName());
			}else if ("type".equals(data_source)) {
				historyModle.setId(souSuoSearchModles.get(position).getProduct_type_id());
				historyModle.setName(souSuoSearchModles.get(position).getProduct_type_name());
			}else if ("store".equals(data_source)) {
				historyModle.setId(souSuoSearchModles.get(position).getId());
				historyModle.setName(souSuoSearchModles.get(position).getName());
			}else if ("shop".equals(data_source)) {
				historyModle.setId(souSuoSearchModles.get(position).getChainkeyid());
				historyModle.setName(souSuoSearchModles.get(position).getChainname());
			}else if ("place_origin".equals(data_source)) {
				historyModle.setName(souSuoSearchModles.get(position).getName());
			}else if ("chain".equals(data_source)) {
				historyModle.setId("");
				historyModle.setName("");
			}else if ("freight_company".equals(data_source)) {
				historyModle.setId("");
				historyModle.setName(souSuoSearchModles.get(position).getMyname());
			}else if ("department".equals(data_source)) {
				historyModle.setId(souSuoSearchModles.get(position).getDepartmentid());
				historyModle.setName(souSuoSearchModles.get(position).getDepartmentName());
			}else if ("link_man".equals(data_source)) {
				historyModle.setId(souSuoSearchModles.get(position).getId());
				historyModle.setName(souSuoSearchModles.get(position).getLinkname());
			}else if ("league_supplier".equals(data_source)) {
				historyModle.setId(souSuoSearchModles.get(position).getId());
				historyModle.setName(souSuoSearchModles.get(position).getName());
				// xpartsid is carried over here so the history branch can copy it again when this
				// entry is picked later.
				historyModle.xpartsid=souSuoSearchModles.get(position).xpartsid;
			}else if ("payment_method".equals(data_source)) {
				historyModle.setId(souSuoSearchModles.get(position).getId());
				historyModle.setName(souSuoSearchModles.get(position).getName());
			}else if ("league_supplier".equals(data_source)) {
				historyModle.setId(souSuoSearchModles.get(position).getId());
				historyModle.setName(souSuoSearchModles.get(position).getName());
			}else if ("shelf".equals(data_source)) {
				historyModle.setId(souSuoSearchModles.get(position).getId());
				historyModle.setName(souSuoSearchModles.get(position).getName());
			}
			// Same history update as the history branch, so a picked search result also becomes
			// the newest saved entry.
			liShiSearchModles = ListUtils.daoXuModleList(liShiSearchModles);
			liShiSearchModles.add(historyModle);
			List<LiShiSearchHistoryModle> removeSame = ListUtils.removeSame(liShiSearchModles);
			List<LiShiSearchHistoryModle>daoXu = ListUtils.daoXuModleList(removeSame);
			List<LiShiSearchHistoryModle> save = ListUtils.saveListFrom10(daoXu);

			String string = JSON.toJSONString(save);
			sp.putString(BaseApplication.getInstance().userBean.userid+data_source, string);

			Intent data = new Intent();
			// The caller receives the newly built entry, not the stored list.
			data.putExtra("historyModle",historyModle);
			setResult(RESULT_OK,data);
			finish();
		}
	}
}
