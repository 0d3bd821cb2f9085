/*
 * Lets the user search product categories by keyword and pick one, which is returned to the
 * calling activity as its result. On open it loads the saved search history into the RecyclerView.
 * Typing a keyword sends a search whose results fill the ListView, and clearing the field switches
 * back to the history. While isSearching is true, new text is only stored in lastSearchContent and
 * is sent when the pending reply arrives. Tapping an item first records it as history, then
 * returns it through setResult and finishes; setTitleDatas decides which list and header are
 * shown.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.interface_result.DialogDismissResult;
import com.synetec.keepcarhelp.interface_result.MyItemOnClickListener;
import com.synetec.keepcarhelp.modle.Workbench_prodModle;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.MyLayoutManagerUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.LineEditText;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.ProdNameSearchAdapter;
import com.synetec.keepcarhelp.workbench_modle.adapter.ProdNameSearchRecyclerAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ProdNameSearchActivity extends BaseActivity implements View.OnClickListener,TextWatcher,AdapterView.OnItemClickListener,MyItemOnClickListener{

    TextView tv_nullMessage;

    public LineEditText et_topSearch;
    ImageView img_delete;

    RecyclerView rV;

    ListView lv;

    ProdNameSearchAdapter prodNameSearchAdapter;

    ProdNameSearchRecyclerAdapter prodNameSearchRecyclerAdapter;

    TextView tv_search_history;


    /**
     * mList backs the ListView of search results and mListHistory backs the history RecyclerView.
     * The adapters hold these same instances, so updates clear and refill them in place and then
     * notify the adapter, rather than assigning new lists.
     */
    List<Object> mList = new ArrayList<>();
    List<Object> mListHistory = new ArrayList<>();

    private RequestManage requestManage;
    private OkHttpManage okHttpManage;
    private WorkbenchUrlManage workbenchUrlManage;

    /**
     * Filled from intent extras in initView. carName appears only in the results header. bomTable,
     * mainKeyUUID and services_type are sent with each keyword search, and uuid is sent when an
     * item is added to history.
     */
    public String carName,services_type,uuid,bomTable,mainKeyUUID;

    public String lastSearchContent;//查询过程中最新输入的内容(没按回车查询的)

    public Boolean isSearching = false;//是否找查询

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prod_name_search);

        initView();
    }

    public void initView() {
        // Any extra the caller omits stays null; carName is the only one checked for that before
        // use (in setTitleDatas).
        services_type = getIntent().getStringExtra("services_type");
        bomTable = getIntent().getStringExtra("bomTable");
        mainKeyUUID = getIntent().getStringExtra("mainKeyUUID");
        carName = getIntent().getStringExtra("carName");
        uuid = getIntent().getStringExtra("uuid");

        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();

        findViewById(R.id.rl_back).setOnClickListener(this);

        img_delete = (ImageView) findViewById(R.id.img_delete);
        img_delete.setOnClickListener(this);

        tv_nullMessage = (TextView) findViewById(R.id.tv_nullMessage);

        et_topSearch = (LineEditText) findViewById(R.id.et_topSearch);
        et_topSearch.addTextChangedListener(this);

        tv_search_history = (TextView) findViewById(R.id.tv_search_history);

        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(this);


        rV = (RecyclerView) findViewById(R.id.rV);


        // Both adapters are built over the shared lists above, so they must be created before the
        // first history request can refill mListHistory.
        prodNameSearchAdapter = new ProdNameSearchAdapter(this,mList);
        lv.setAdapter(prodNameSearchAdapter);

        //设置布局管理器
        MyLayoutManagerUtils layoutManager = new MyLayoutManagerUtils();

        rV.setLayoutManager(layoutManager);
        //设置适配器
        prodNameSearchRecyclerAdapter = new ProdNameSearchRecyclerAdapter(this,mListHistory);
        rV.setAdapter(prodNameSearchRecyclerAdapter);
        prodNameSearchRecyclerAdapter.setItemOnClickListener(this);

        // Tag 0 loads the history list; tag 1, used after the clear confirmation, asks the server
        // to clear it.
        prodNameSearchHistoryMethod(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_delete:
                // Only the confirm path (sucess) sends the clear request; cancelling leaves the
                // history untouched.
                DialogUtil.getConfirmDialog_finish(this, "确定清空历史记录?", true, new DialogDismissResult() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void sucess() {
                        //删除
                        prodNameSearchHistoryMethod(1);
                    }
                });
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Example: typing "a" then "ab" quickly. "a" starts a request and sets isSearching; "ab"
        // arrives while it is pending, so it is only stored and is sent when the reply comes.
        // Emptying the field clears the results and reloads history, even while a search is still
        // pending.
        if (isSearching || StringUtil.isEmpty(s.toString())) {
            lastSearchContent = s.toString();
            if (StringUtil.isEmpty(lastSearchContent)) {
                mList.clear();
                prodNameSearchAdapter.notifyDataSetChanged();
                prodNameSearchHistoryMethod(0);
            }
        } else {
            // Any stored text is dropped because this search already uses the newest input.
            lastSearchContent = "";
            isSearching = true;
            prodNameSearchMethod(s.toString());
        }
    }

    //产品查询
    public void prodNameSearchMethod(String keyword) {
        String searchType = "1";

        okHttpManage.execRequest(this, requestManage.postEPCRequest(workbenchUrlManage.epcSearchAction_GetCategoryListDetail_Search(this,
                keyword,searchType,bomTable,mainKeyUUID,services_type)), new ResponseCallback() {
            // onError clears isSearching, so later typing starts a new search.
            @Override
            public void onError(Call call, ReturnValue result) {
                isSearching = false;
            }

            @Override
            public void onSuccess(ReturnValue result) {

                isSearching = false;

                // If the field was emptied while the request was pending, the reply is ignored and
                // no queued search is sent, so the history view reloaded by afterTextChanged stays
                // on screen.
                if (!StringUtil.isEmpty(et_topSearch.getText().toString())) {
                    if (result != null) {
                        List<Workbench_prodModle> tables = result.getPersons("table", Workbench_prodModle.class);

                        // The display name becomes category_desc when it is non-empty; otherwise
                        // categoryname is kept. For example, desc "Filter" with name "F01"
                        // displays "Filter".
                        for (int i = 0; i < tables.size(); i++) {
                            tables.get(i).categoryname = StringUtil.isEmpty(tables.get(i).category_desc) ? tables.get(i).categoryname : tables.get(i).category_desc;
                        }
                        mList.clear();
                        mList.addAll(tables);
                        setTitleDatas(2);
                    }

                    // Sends the text typed during the request, then clears it so it is sent only
                    // once.
                    if (!isSearching) {
                        if(!StringUtil.isEmpty(lastSearchContent)) {
                            isSearching = true;
                            prodNameSearchMethod(lastSearchContent);
                            lastSearchContent = "";
                        }
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                isSearching = false;

                // A failed search with a result body empties the results and shows the results
                // view, so the empty-result message can appear.
                if (result != null) {
                    mList.clear();
                    setTitleDatas(2);
                }

                if (!StringUtil.isEmpty(lastSearchContent)) {
                    prodNameSearchMethod(lastSearchContent);
                    lastSearchContent = "";
                } else {
                    isSearching = false;
                }
            }
        });
    }

    //    历史记录
    public void prodNameSearchHistoryMethod(final int tag) {
        // Every callback below dismisses this loading dialog, so it does not stay up after the
        // request ends.
        showLoadDialog("正在加载，请稍后！");

        okHttpManage.execRequest(this, requestManage.postEPCRequest(workbenchUrlManage.ePCSearchAction_GetSearchHisList(this,tag,"",1,10)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();

                if (result != null) {
                    // For a clear request the response table is not read; the local history is
                    // simply emptied and the delete icon is hidden by setTitleDatas.
                    if (tag == 1) {
                        //清空历史
                        mListHistory.clear();
                        setTitleDatas(1);
                    } else {
                        List<Workbench_prodModle> tables = result.getPersons("table", Workbench_prodModle.class);

                        for (int i = 0; i < tables.size(); i++) {
                            tables.get(i).categoryname = StringUtil.isEmpty(tables.get(i).category_desc) ? tables.get(i).categoryname : tables.get(i).category_desc;
                        }
                        mListHistory.clear();
                        mListHistory.addAll(tables);

                        setTitleDatas(1);
                    }

                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    mListHistory.clear();
                    setTitleDatas(1);
                }
            }
        });
    }

    public void setIsNullMessage() {
        // The header text tells which view is shown: anything other than the history title means
        // results are showing. The message appears only when results are empty and the field has
        // text. If results are empty but the field is empty, the visibility is left as it was.
        if (!StringUtil.isSame(tv_search_history.getText().toString(),"搜索历史") && (mList == null || mList.size() == 0)) {
            if (!StringUtil.isEmpty(et_topSearch.getText().toString())) {
                tv_nullMessage.setVisibility(View.VISIBLE);
            }
        } else {
            tv_nullMessage.setVisibility(View.GONE);
        }
    }

    //    添加记录
    public void addHistoryData(final int position,final int tag,String id,String prodUuid) {
        // The picked item is returned only when the add-history call ends in onSuccess or
        // onFailure with a non-null result; after onError the activity stays open.
        okHttpManage.execRequest(this, requestManage.postEPCRequest(workbenchUrlManage.ePCSearchAction_AddSearchHisList(this,id,prodUuid,uuid)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                if (result != null) {
                    intentMoreProd(position, tag);
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (result != null) {
                    intentMoreProd(position, tag);
                }
            }
        });
    }

    /**
     * The position is looked up when the add-history reply arrives, so it refers to whatever the
     * chosen list holds at that moment. Tag 1 reads the search results and any other tag reads the
     * history.
     */
    public void intentMoreProd(int position, int tag) {
        Intent data = new Intent();
        
        Workbench_prodModle workbench_prodModle = null;
        if (tag == 1) {
            workbench_prodModle = (Workbench_prodModle) mList.get(position);
        } else {
            workbench_prodModle = (Workbench_prodModle) mListHistory.get(position);
        }
        
        data.putExtra("workbench_prodModle", workbench_prodModle);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
    
    /**
     * The delete icon shows only when there is history to clear. The header text set here is what
     * setIsNullMessage checks afterwards, so this call order must be kept.
     */
    public void setTitleDatas(int tag) {//1:历史记录  2:查询数据
        if (tag == 1) {
            lv.setVisibility(View.GONE);
            rV.setVisibility(View.VISIBLE);

            tv_search_history.setText("搜索历史");

            if (mListHistory.size() == 0) {
                img_delete.setVisibility(View.GONE);
            } else {
                img_delete.setVisibility(View.VISIBLE);
            }

            prodNameSearchRecyclerAdapter.notifyDataSetChanged();

        } else {
            lv.setVisibility(View.VISIBLE);
            rV.setVisibility(View.GONE);

            tv_search_history.setText("当前车型:" + (StringUtil.isEmpty(carName) ? "" : carName));
            img_delete.setVisibility(View.GONE);

            prodNameSearchAdapter.notifyDataSetChanged();
        }
        setIsNullMessage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tag 1 tells intentMoreProd to read back from mList. A null or empty id or uuid is sent
        // as an empty string.
        Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mList.get(position);

        addHistoryData(position,1,StringUtil.isEmpty(workbench_prodModle.id) ? "" : workbench_prodModle.id,
                StringUtil.isEmpty(workbench_prodModle.uuid) ? "" : workbench_prodModle.uuid);
    }

    @Override
    public void onItemOnClick(View view, int postion) {
        // Tag 2 makes intentMoreProd read the item from the history list instead of the results.
        Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mListHistory.get(postion);

        addHistoryData(postion,2,StringUtil.isEmpty(workbench_prodModle.id) ? "" : workbench_prodModle.id,
                StringUtil.isEmpty(workbench_prodModle.uuid) ? "" : workbench_prodModle.uuid);
    }
}
