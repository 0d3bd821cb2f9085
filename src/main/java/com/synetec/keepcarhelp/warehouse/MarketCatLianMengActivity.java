/*
 * Lets the user pick an alliance vendor from a locally stored search history or from a keyword
 * search against the server, and hands the chosen name and id back to the caller as the activity
 * result. The text of the meng label is the mode flag: while it reads 搜索历史, the adapter and click
 * handler use the history rows in mengList, and otherwise they use the server rows in mengModles.
 * Typing in searchEdit flips the mode and fires a search on each change, and the search button
 * runs the same search on demand. Picking any row also writes it into the history store through
 * LianMengDao.
 */
package com.synetec.keepcarhelp.warehouse;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.interface_result.DialogDismissResult;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Pager;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.warehouse.db.LianMengDao;
import com.synetec.keepcarhelp.warehouse.db.LianMengSearch;
import com.synetec.keepcarhelp.warehouse.modle.LianMengModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 联盟商搜索
 */
public class MarketCatLianMengActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    RelativeLayout rl_back;//退出按钮
    EditText searchEdit;
    RelativeLayout search;
    ListView listView;
    MyAdaper mAdapter;
    LianMengDao mengDao;
    /**
     * History rows read from LianMengDao; initDatas replaces this whole list, which works because
     * the adapter reads this field on every call instead of keeping its own reference.
     */
    List<LianMengSearch> mengList = new ArrayList<>();
    /**
     * Rows from the latest server search; each successful response clears and refills this list.
     */
    List<LianMengModle> mengModles = new ArrayList<>();
    /**
     * qingKong is the clear-history control; the text of meng is the mode switch that initDatas,
     * onItemClick and the adapter all check.
     */
    TextView qingKong,meng;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_cat_lian_meng);
        initView();
    }
    /**
     * Binds views and listeners and puts the label into history mode before anything reads it,
     * then loads history; initDatas must run last because it needs mengDao, meng and mAdapter
     * already set.
     */
    public void initView(){
        mengDao = new LianMengDao(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        search = (RelativeLayout) findViewById(R.id.search);
        listView = (ListView) findViewById(R.id.listView);
        qingKong = (TextView) findViewById(R.id.qingkong);
        meng = (TextView) findViewById(R.id.meng);
        meng.setText("搜索历史");
        mAdapter = new MyAdaper();
        listView.setOnItemClickListener(this);
        searchEdit.addTextChangedListener(watcher);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a toast, and no request is sent.
                if ("".equals(searchEdit.getText().toString())){
                    ToastUtil.showToast(MarketCatLianMengActivity.this, "还没有输入任何搜索内容哦");
                }else{
                    try {
                        // The text is URL-decoded before it is used as the keyword; a decode
                        // error, such as a malformed % sequence, is caught and only logged, so no
                        // search runs.
                        getLianMengSearch(URLDecoder.decode(searchEdit.getText().toString(),"utf-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        qingKong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only on confirm are both the stored history and the in-memory list emptied, the
                // list redrawn and the clear control hidden.
                DialogUtil.getConfirmDialog_finish(MarketCatLianMengActivity.this, "确定清空历史记录?", false, new
                        DialogDismissResult() {
                    @Override public void sucess() {
                        mengDao.deleteAll();
                        mengList.clear();
                        mAdapter.notifyDataSetChanged();
                        if(mengList.size() == 0){
                            qingKong.setVisibility(View.GONE);
                        }
                    }

                    @Override public void onFailure() {
                    }
                });
            }
        });
        initDatas();
    }
    public void initDatas(){
        // Loads history only while the label shows history mode; in search mode this does nothing.
        // The clear control shows only when at least one stored row exists.
        if(meng.getText().toString().equals("搜索历史")){
            mengList = mengDao.getAllList();
            if(mengList.size() > 0){
                qingKong.setVisibility(View.VISIBLE);
            }else{
                qingKong.setVisibility(View.GONE);
            }
            // Setting the adapter here makes the list draw the freshly loaded rows.
            listView.setAdapter(mAdapter);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both branches return the same extras, mengName and mengId, and save the picked row again
        // through insertOrUpdate so it shows in the history next time; position indexes whichever
        // list the current mode displays.
        final Intent intent = new Intent();
        if(meng.getText().toString().equals("搜索历史")){
            intent.putExtra("mengName",mengList.get(position).getMengName());
            intent.putExtra("mengId",mengList.get(position).getMengId());
            LianMengSearch search = new LianMengSearch();
            search.setMengName(mengList.get(position).getMengName());
            search.setMengId(mengList.get(position).getMengId());
            mengDao.insertOrUpdate(search);
        }else{
            intent.putExtra("mengName",mengModles.get(position).getCompanyname());
            // The company id from a server row is turned into a string, so history picks and
            // search picks hand back the same extra type.
            intent.putExtra("mengId",mengModles.get(position).getCompanyid().toString());
            LianMengSearch search = new LianMengSearch();
            search.setMengName(mengModles.get(position).getCompanyname());
            search.setMengId(mengModles.get(position).getCompanyid().toString());
            mengDao.insertOrUpdate(search);
        }
        // The screen closes right after setting RESULT_OK, so a pick is the only path that returns
        // data; leaving through rl_back finishes with no result set.
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Serves both modes from one adapter: the count and row content follow the meng label, so
     * after a mode change the list must be notified or re-adapted to match.
     */
    class MyAdaper extends BaseAdapter{

        @Override
        public int getCount() {
            if(meng.getText().toString().equals("搜索历史")){
                return mengList.size();
            }else{
                return mengModles.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * setBackground needs API 16, hence the target annotation.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holer;
            // Rows are inflated once and then reused; the holder cached in the tag avoids repeated
            // findViewById calls.
            if(convertView == null){
                holer = new ViewHolder();
                convertView = LayoutInflater.from(MarketCatLianMengActivity.this).inflate(R.layout
                        .item_maketcatlianmeng, null);
                holer.title = (ImageView) convertView.findViewById(R.id.title);
                holer.phone = (ImageView) convertView.findViewById(R.id.phoneImage);
                holer.gongSiName = (TextView) convertView.findViewById(R.id.gongSiName);
                holer.PhoneName = (TextView) convertView.findViewById(R.id.PhoneName);
                holer.linearAll = (LinearLayout) convertView.findViewById(R.id.linearAll);
                convertView.setTag(holer);
            }else{
                holer = (ViewHolder) convertView.getTag();
            }
            if(meng.getText().toString().equals("搜索历史")){
                holer.gongSiName.setText(mengList.get(position).getMengName());
                holer.PhoneName.setText(mengList.get(position).getMengPhone());
                // Both branches set the background because a recycled row may still carry the
                // other mode's background.
                holer.linearAll.setBackground(null);
            }else{
                holer.gongSiName.setText(mengModles.get(position).getCompanyname());//公司名称
                holer.PhoneName.setText(mengModles.get(position).getTelephone());//电话号
                holer.linearAll.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            return convertView;
        }
    }
    class ViewHolder{
        ImageView title;
        ImageView phone;
        TextView gongSiName;
        TextView PhoneName;
        LinearLayout linearAll;
    }
    /**
     * Only afterTextChanged reacts to edits; the other two callbacks are empty.
     */
    private TextWatcher watcher = new TextWatcher(){
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field switches back to history mode and refreshes the list at once.
            if ("".equals(s.toString())) {
                meng.setText("搜索历史");
                mAdapter.notifyDataSetChanged();
                qingKong.setVisibility(View.VISIBLE);
            } else {
                // Any non-empty text switches to search mode and sends a request at once, so each
                // keystroke starts its own search and the list updates whenever a response
                // arrives.
                meng.setText("联盟商列表");
                try {
                    getLianMengSearch(URLDecoder.decode(s.toString(), "utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                qingKong.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Posts a LeagueAction.GetRelationVendorInfo request with state set to 1 and the given
     * keyword, asking for page 1 with at most 50 rows; BaseUrlManage adds the user details before
     * it is sent.
     */
    public void getLianMengSearch(String str){
        Param request = new Param("LeagueAction.GetRelationVendorInfo");
        request.setParameter("state","1");
        request.setParameter("keyword",str);
        Pager p = new Pager();
        p.PageIndex = 1;
        p.PageSize = 50;
        request.Pager = p;
        new BaseUrlManage().addUserInformation(request, this);
        okHttpManage.execRequest(this, requestManage.postDataRequest(this, request), new ResponseCallback(){
            @Override public void onError(Call call, ReturnValue result) {

            }

            // On success the rows of the dtRelationVendor table replace the previous results, and
            // setting the adapter again redraws the list. Error and failure responses leave the
            // list unchanged.
            @Override public void onSuccess(ReturnValue result) {
                mengModles.clear();
                mengModles.addAll(result.getPersons("dtRelationVendor",LianMengModle.class));
                listView.setAdapter(mAdapter);
            }

            @Override public void onFailure(ReturnValue result) {

            }
        });
    }
}
