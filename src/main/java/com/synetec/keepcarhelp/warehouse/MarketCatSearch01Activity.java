/*
 * Runs a pick-one search screen in five modes chosen by the "pag" extra: part names, car types,
 * origins, warehouses and suppliers. With the box empty it lists rows saved in a per-mode local
 * table through the DAO classes, and typing or pressing search posts a request and lists the
 * server rows instead. The text of the liShi label decides which of the two lists the adapter, the
 * item-click handler and initDatas read, and the text watcher switches that text, so the label
 * acts as shared state. Tapping a row records it in the local history, returns its name and id in
 * the result Intent with RESULT_OK, and closes the screen.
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
import android.widget.GridView;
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
import com.synetec.keepcarhelp.warehouse.db.ChanDiSearch;
import com.synetec.keepcarhelp.warehouse.db.ChanDiSearchDao;
import com.synetec.keepcarhelp.warehouse.db.ChangKuSearch;
import com.synetec.keepcarhelp.warehouse.db.ChangKuSearchDao;
import com.synetec.keepcarhelp.warehouse.db.CheNameSearch;
import com.synetec.keepcarhelp.warehouse.db.CheNameSearchDao;
import com.synetec.keepcarhelp.warehouse.db.GongSearch;
import com.synetec.keepcarhelp.warehouse.db.GongSearchDao;
import com.synetec.keepcarhelp.warehouse.db.PeiNameSearch;
import com.synetec.keepcarhelp.warehouse.db.PeiNameSearchDao;
import com.synetec.keepcarhelp.warehouse.modle.CangModle;
import com.synetec.keepcarhelp.warehouse.modle.ChanDiModle;
import com.synetec.keepcarhelp.warehouse.modle.CheNameModle;
import com.synetec.keepcarhelp.warehouse.modle.GongModle;
import com.synetec.keepcarhelp.warehouse.modle.PeiNameModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as its own click listener for the back and search buttons and as the list's item-click
 * listener. Every branch tests pag against the same five literals, so a pag outside them leaves
 * the hint unset, the search button inert and the list at zero rows.
 */
public class MarketCatSearch01Activity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    /**
     * rl_back closes the screen and search repeats the typed search from a button;
     * changYongRelativeAll and fenLeiName are only shown, hidden or relabelled per mode here.
     */
    RelativeLayout rl_back,changYongRelativeAll,search;
    EditText searchEdit;
    ListView listView;
    MyAdapter mAdapter;
    /**
     * liShi doubles as the list switch: text equal to the history label makes every read use the
     * *List history fields, and any other text makes it use the *Modles result fields.
     */
    TextView searchName,changyongName,fenLeiName,liShi;
    /**
     * pag picks the mode; initView, initDatas, the watcher, onClick, onItemClick and the adapter
     * all compare it to the same five strings, so a new mode must be added to every one of them.
     */
    String pag;
    GridView gridView;
    PeiNameSearchDao peiNameDao;
    CheNameSearchDao cheNameDao;
    ChanDiSearchDao chanDiDao;//产地
    ChangKuSearchDao changKuDao;//仓库
    GongSearchDao gongDao;
    /**
     * supplyType 1 sends car-type searches to GetCarTypeList; any other value, including the
     * default 0 when the extra is missing, uses the relation list filtered by supplyId.
     */
    int supplyType;
    String supplyId="";

    //缓存的
    List<PeiNameSearch> peiNameList=new ArrayList<>();
    /**
     * History rows are loaded from the DAOs by initDatas and emptied by the clear action; each
     * mode reads and writes only its own list.
     */
    List<CheNameSearch> cheNameList=new ArrayList<>();
    List<ChanDiSearch> chanDiList=new ArrayList<>();
    List<ChangKuSearch> changKuList=new ArrayList<>();
    List<GongSearch> gongList=new ArrayList<>();

    /**
     * Server results, one list per mode; each is cleared before a request is sent and refilled by
     * that request's success callback.
     */
    List<PeiNameModle> peiNameModles=new ArrayList<>();
    List<CheNameModle> cheNameModles=new ArrayList<>();
    List<ChanDiModle> chanDiModles=new ArrayList<>();
    List<CangModle> changKuModles=new ArrayList<>();
    List<GongModle> gongModles=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before initView because initView and initDatas branch on pag;
        // getStringExtra yields null when "pag" or "supplyId" is absent, which replaces the field
        // initializer.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_cat_search01);
        Intent intent = getIntent();
        pag = intent.getStringExtra("pag");
        supplyType = intent.getIntExtra("supplyType", 0);
        supplyId=intent.getStringExtra("supplyId");
        initView();
    }

    public void initView(){

        // Each DAO gets this activity as its context; the one matching pag backs the history list,
        // the write on item click and the clear action.
        peiNameDao=new PeiNameSearchDao(this);
        cheNameDao=new CheNameSearchDao(this);
        chanDiDao=new ChanDiSearchDao(this);
        changKuDao=new ChangKuSearchDao(this);
        gongDao=new GongSearchDao(this);
        rl_back=(RelativeLayout) findViewById(R.id.rl_back);
        changYongRelativeAll=(RelativeLayout) findViewById(R.id.changYongRelativeAll);
        searchEdit=(EditText) findViewById(R.id.searchEdit);
        search=(RelativeLayout) findViewById(R.id.search);
        searchName=(TextView) findViewById(R.id.searchName);
        changyongName=(TextView) findViewById(R.id.changyong);//常用件
        fenLeiName=(TextView) findViewById(R.id.fenLeiName);//分类
        listView=(ListView) findViewById(R.id.listView);
        gridView=(GridView) findViewById(R.id.grid);
        liShi=(TextView) findViewById(R.id.lishi);
        // The adapter is built and attached here, before initDatas runs, because initDatas sets it
        // on the list again to refresh the history rows.
        search.setOnClickListener(this);
        mAdapter = new MyAdapter();
        listView.setAdapter(mAdapter);
        rl_back.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        // With the watcher attached, every edit, including deleting back to an empty box, switches
        // lists and fires a request without pressing search.
        searchEdit.addTextChangedListener(watcher);

        //根据不同的name进行赋值
        if ("mingCheng".equals(pag)) {
            searchEdit.setHint("配件名称搜索(名称、别名、笔画)");
            fenLeiName.setVisibility(View.VISIBLE);
            fenLeiName.setText("分类");
            changYongRelativeAll.setVisibility(View.VISIBLE);
            changyongName.setText("常用件");
        } else if ("cheXing".equals(pag)) {
            searchEdit.setHint("车型搜索、车型品牌、车系等关系");
            fenLeiName.setVisibility(View.VISIBLE);
            fenLeiName.setText("车型");
            changYongRelativeAll.setVisibility(View.GONE);
        } else if ("chanDi".equals(pag)) {
            searchEdit.setHint("产地搜索");
            fenLeiName.setVisibility(View.GONE);
            changYongRelativeAll.setVisibility(View.VISIBLE);
            changyongName.setText("常用产地(使用频率最高的)");
        } else if ("cangKu".equals(pag)) {
            searchEdit.setHint("仓库搜索");
            fenLeiName.setVisibility(View.GONE);
            changYongRelativeAll.setVisibility(View.GONE);
        } else if ("gong".equals(pag)) {
            searchEdit.setHint("供应商搜索");
            fenLeiName.setVisibility(View.GONE);
            changYongRelativeAll.setVisibility(View.GONE);
        }
        //初始化历史缓存
        initDatas();

    }

    /**
     * Loads history only while liShi shows the history text, replacing the mode's list with what
     * getAllList returns, then sets the adapter again so the ListView rereads getCount. It runs
     * once from initView; a later return to an empty box shows the list already in memory without
     * reloading it.
     */
    public void initDatas() {
        if (liShi.getText().toString().equals("搜索历史")) {
            //先初始化历史记录
            if ("mingCheng".equals(pag)) {
                peiNameList = peiNameDao.getAllList();
            } else if ("cheXing".equals(pag)) {
                cheNameList = cheNameDao.getAllList();
            } else if ("chanDi".equals(pag)) {
                chanDiList = chanDiDao.getAllList();
            } else if ("cangKu".equals(pag)) {
                changKuList = changKuDao.getAllList();
            } else if ("gong".equals(pag)) {
                gongList = gongDao.getAllList();
            }
            listView.setAdapter(mAdapter);
        }
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are required by TextWatcher and left
     * empty.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            //s为输入框中的内容
            if ("".equals(s.toString())) {
                // Empty box: switching the label back makes the adapter read the history lists on
                // this notify, with no network call and no change to the result lists.
                liShi.setText("搜索历史");
                mAdapter.notifyDataSetChanged();
            } else {
                // The label is set first so the adapter reads result lists; each branch then
                // clears its list and notifies so old results vanish while the request is in
                // flight.
                liShi.setText("搜索结果");
                // URLDecoder.decode turns '+' into a space and %XX escapes into characters, so
                // typing "a+b" searches for "a b"; a lone '%' makes it throw
                // IllegalArgumentException, which lands in the catch and sends no request. Its
                // checked UnsupportedEncodingException also makes this try necessary.
                try {
                    if ("mingCheng".equals(pag)){
                        peiNameModles.clear();
                        mAdapter.notifyDataSetChanged();
                        getPeiNameSearch(URLDecoder.decode(s.toString(),"utf-8"));
                    }else if("cheXing".equals(pag)){
                        cheNameModles.clear();
                        mAdapter.notifyDataSetChanged();
                        // This branch reads searchEdit instead of s; inside afterTextChanged both
                        // hold the same text.
                        if (supplyType == 1) {
                            getCheNameSearch(URLDecoder.decode(searchEdit.getText().toString(), "utf-8"));
                        } else {
                            getCarTypeMengList(URLDecoder.decode(searchEdit.getText().toString(), "utf-8"), supplyId);
                        }
                    }else if("chanDi".equals(pag)){
                        chanDiModles.clear();
                        mAdapter.notifyDataSetChanged();
                        getChanDiSearch(URLDecoder.decode(s.toString(),"utf-8"));
                    }else if("cangKu".equals(pag)){
                        changKuModles.clear();
                        mAdapter.notifyDataSetChanged();
                        getCangSearch(URLDecoder.decode(s.toString(),"utf-8"));
                    }else if("gong".equals(pag)){
                        gongModles.clear();
                        mAdapter.notifyDataSetChanged();
                        getGongSearch(URLDecoder.decode(s.toString(),"utf-8"));
                    }
                } catch (Exception e) {
                    // A decode error only prints a stack trace, leaving the label on results and
                    // the mode's list already cleared, so the screen shows no rows.
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the back and search views register this listener, so any other id falls through
        // without effect.
        switch (v.getId()) {
            case R.id.rl_back://点击返回按钮
                finish();
                break;
            // The search button repeats the watcher's request for the current mode but answers an
            // empty box with a toast instead of showing history. It leaves liShi alone, since any
            // non-empty text has already made the watcher set it to results.
            case R.id.search://点击搜索按钮
                try {
                    if ("mingCheng".equals(pag)){
                        if ("".equals(searchEdit.getText().toString())) {
                            ToastUtil.showToast(this, "没有输入任何搜索内容哦");
                        } else {
                            peiNameModles.clear();
                            mAdapter.notifyDataSetChanged();
                            getPeiNameSearch(URLDecoder.decode(searchEdit.getText().toString(), "utf-8"));
                        }
                    }else if("cheXing".equals(pag)){
                        if ("".equals(searchEdit.getText().toString())) {
                            ToastUtil.showToast(this, "没有输入任何搜索内容哦");
                        } else {
                            cheNameModles.clear();
                            mAdapter.notifyDataSetChanged();
                            if (supplyType == 1) {
                                getCheNameSearch(URLDecoder.decode(searchEdit.getText().toString(), "utf-8"));
                            } else {
                                getCarTypeMengList(URLDecoder.decode(searchEdit.getText().toString(), "utf-8"), supplyId);
                            }
                        }
                    }else if("chanDi".equals(pag)){
                        if ("".equals(searchEdit.getText().toString())) {
                            ToastUtil.showToast(this, "没有输入任何搜索内容哦");
                        } else {
                            chanDiModles.clear();
                            mAdapter.notifyDataSetChanged();
                            getChanDiSearch(URLDecoder.decode(searchEdit.getText().toString(), "utf-8"));
                        }
                    }else if("cangKu".equals(pag)){
                        if ("".equals(searchEdit.getText().toString())) {
                            ToastUtil.showToast(this, "没有输入任何搜索内容哦");
                        } else {
                            changKuModles.clear();
                            mAdapter.notifyDataSetChanged();
                            getCangSearch(URLDecoder.decode(searchEdit.getText().toString(), "utf-8"));
                        }
                    }else if("gong".equals(pag)){
                        if ("".equals(searchEdit.getText().toString())) {
                            ToastUtil.showToast(this, "没有输入任何搜索内容哦");
                        } else {
                            gongModles.clear();
                            mAdapter.notifyDataSetChanged();
                            getGongSearch(URLDecoder.decode(searchEdit.getText().toString(), "utf-8"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent();
        // History rows already hold the id as stored, so it is passed back unchanged and the row
        // is written again through insertOrUpdate.
        if (liShi.getText().toString().equals("搜索历史")) {
            if ("mingCheng".equals(pag)){
                intent.putExtra("peiName", peiNameList.get(position).getPeiName());
                // The stored id is turned into a String with toString before it goes into the
                // Intent and the new history record.
                intent.putExtra("peiId", peiNameList.get(position).getPeiId().toString());
                PeiNameSearch peiSearch = new PeiNameSearch();
                peiSearch.setPeiName(peiNameList.get(position).getPeiName());
                peiSearch.setPeiId(peiNameList.get(position).getPeiId().toString());
                peiNameDao.insertOrUpdate(peiSearch);
            }else if("cheXing".equals(pag)){
                intent.putExtra("cheName", cheNameList.get(position).getCheName());
                intent.putExtra("cheId", cheNameList.get(position).getCheId());
                CheNameSearch cheSearch = new CheNameSearch();
                cheSearch.setCheName(cheNameList.get(position).getCheName());
                cheSearch.setCheId(cheNameList.get(position).getCheId());
                cheNameDao.insertOrUpdate(cheSearch);
            }else if("chanDi".equals(pag)){
                intent.putExtra("canDiName", chanDiList.get(position).getChanDiName());
                intent.putExtra("canDiId", chanDiList.get(position).getChanDiId());
                ChanDiSearch chanSearch = new ChanDiSearch();
                chanSearch.setChanDiName(chanDiList.get(position).getChanDiName());
                chanSearch.setChanDiId(chanDiList.get(position).getChanDiId());
                chanDiDao.insertOrUpdate(chanSearch);
            }else if("cangKu".equals(pag)){
                intent.putExtra("cangName", changKuList.get(position).getCangName());
                intent.putExtra("cangId", changKuList.get(position).getCangId());
                ChangKuSearch cangSearch = new ChangKuSearch();
                cangSearch.setCangName(changKuList.get(position).getCangName());
                cangSearch.setCangId(changKuList.get(position).getCangId());
                changKuDao.insertOrUpdate(cangSearch);
            }else if("gong".equals(pag)){
                intent.putExtra("gongName", gongList.get(position).getGongName());
                intent.putExtra("gongId", gongList.get(position).getGongId().toString());
                GongSearch gongSearch = new GongSearch();
                gongSearch.setGongName(gongList.get(position).getGongName());
                gongSearch.setGongId(gongList.get(position).getGongId().toString());
                gongDao.insertOrUpdate(gongSearch);
            }
        }else{
            // Result rows are converted to the history record types here, so a result picked once
            // appears in the mode's history on the next visit.
            if ("mingCheng".equals(pag)){
                intent.putExtra("peiName", peiNameModles.get(position).getProdname());
                // Name-search results carry no id, so peiId is sent and stored as an empty string
                // and the product name alone identifies the choice.
                intent.putExtra("peiId","");
                PeiNameSearch peiSearch = new PeiNameSearch();
                peiSearch.setPeiName(peiNameModles.get(position).getProdname());
                peiSearch.setPeiId("");
                peiNameDao.insertOrUpdate(peiSearch);
            }else if("cheXing".equals(pag)){
                intent.putExtra("cheName", cheNameModles.get(position).getName());
                intent.putExtra("cheId", cheNameModles.get(position).getId().toString());
                CheNameSearch cheSearch = new CheNameSearch();
                cheSearch.setCheName(cheNameModles.get(position).getName());
                cheSearch.setCheId(cheNameModles.get(position).getId().toString());
                cheNameDao.insertOrUpdate(cheSearch);
            }else if("chanDi".equals(pag)){
                intent.putExtra("canDiName", chanDiModles.get(position).getName());
                // Origin results use their row number as the id, both in the Intent and in the
                // stored history.
                intent.putExtra("canDiId", chanDiModles.get(position).getRowno().toString());
                ChanDiSearch chanSearch = new ChanDiSearch();
                chanSearch.setChanDiName(chanDiModles.get(position).getName());
                chanSearch.setChanDiId(chanDiModles.get(position).getRowno().toString());
                chanDiDao.insertOrUpdate(chanSearch);
            }else if("cangKu".equals(pag)){
                intent.putExtra("cangName", changKuModles.get(position).getName());
                intent.putExtra("cangId", changKuModles.get(position).getId().toString());
                ChangKuSearch cangSearch = new ChangKuSearch();
                cangSearch.setCangName(changKuModles.get(position).getName());
                cangSearch.setCangId(changKuModles.get(position).getId().toString());
                changKuDao.insertOrUpdate(cangSearch);
            }else if("gong".equals(pag)){
                intent.putExtra("gongName", gongModles.get(position).getMyname());
                // Supplier results use customerid as the id and myname as the label.
                intent.putExtra("gongId", gongModles.get(position).getCustomerid().toString());
                GongSearch gongSearch = new GongSearch();
                gongSearch.setGongName(gongModles.get(position).getMyname());
                gongSearch.setGongId(gongModles.get(position).getCustomerid().toString());
                gongDao.insertOrUpdate(gongSearch);
            }
        }
        // RESULT_OK is set with the extras the branch added, then the screen closes; the caller
        // reads the name and id pair whose keys match its mode, e.g. "cangName" and "cangId" for
        // warehouses.
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Holds no data of its own; every call reads the activity's lists through liShi and pag, so
     * notifyDataSetChanged is all that is needed after a list or label change.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // History text selects the *List sizes and any other text the *Modles sizes, matching
            // the lists onItemClick and getView index.
            if (liShi.getText().toString().equals("搜索历史")) {
                if ("mingCheng".equals(pag)) {
                    return peiNameList.size();
                } else if ("cheXing".equals(pag)) {
                    return cheNameList.size();
                } else if ("chanDi".equals(pag)) {
                    return chanDiList.size();
                } else if ("cangKu".equals(pag)) {
                    return changKuList.size();
                } else if ("gong".equals(pag)) {
                    return gongList.size();
                }
            } else {
                if ("mingCheng".equals(pag)){
                    return peiNameModles.size();
                }else if("cheXing".equals(pag)){
                    return cheNameModles.size();
                }else if("chanDi".equals(pag)){
                    return chanDiModles.size();
                }else if("cangKu".equals(pag)){
                    return changKuModles.size();
                }else if("gong".equals(pag)){
                    return gongModles.size();
                }
            }
            // Reached only when pag matches none of the five modes, giving an empty list.
            return 0;
        }

        /**
         * getItem and getItemId return placeholders; onItemClick reads the lists by position
         * instead of calling them.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * TargetApi marks the JELLY_BEAN level because View.setBackground(Drawable), used for
         * history rows, exists from API 16.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered; its child views are
            // looked up once and kept in a ViewHolder stored as the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MarketCatSearch01Activity.this).inflate(R.layout.item_marklist, null);
                holder.textView01 = (TextView) convertView.findViewById(R.id.changName);
                holder.textView02 = (TextView) convertView.findViewById(R.id.wuLiuName);
                holder.qingKong = (TextView) convertView.findViewById(R.id.qingkong);
                holder.linearAll = (LinearLayout) convertView.findViewById(R.id.linearall);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Because rows are recycled, every branch sets the clear control's visibility and the
            // row background explicitly; leaving either unset would keep the state of the row this
            // view showed before.
            if (liShi.getText().toString().equals("搜索历史")) {
                if ("mingCheng".equals(pag)){
                    holder.textView01.setText(peiNameList.get(position).getPeiName());
                    if (peiNameList.size() == 0) {
                        holder.qingKong.setVisibility(View.GONE);
                    } else {
                        // The clear control appears only under the last history row; with three
                        // rows, positions 0 and 1 hide it and position 2 shows it.
                        if (position == peiNameList.size() - 1) {
                            holder.qingKong.setVisibility(View.VISIBLE);
                        } else {
                            holder.qingKong.setVisibility(View.GONE);
                        }
                    }
                }else if("cheXing".equals(pag)){
                    holder.textView01.setText(cheNameList.get(position).getCheName());
                    if (cheNameList.size() == 0) {
                        holder.qingKong.setVisibility(View.GONE);
                    } else {
                        if (position == cheNameList.size() - 1) {
                            holder.qingKong.setVisibility(View.VISIBLE);
                        } else {
                            holder.qingKong.setVisibility(View.GONE);
                        }
                    }
                }else if("chanDi".equals(pag)){
                    holder.textView01.setText(chanDiList.get(position).getChanDiName());
                    if (chanDiList.size() == 0) {
                        holder.qingKong.setVisibility(View.GONE);
                    } else {
                        if (position == chanDiList.size() - 1) {
                            holder.qingKong.setVisibility(View.VISIBLE);
                        } else {
                            holder.qingKong.setVisibility(View.GONE);
                        }
                    }
                }else if("cangKu".equals(pag)){
                    holder.textView01.setText(changKuList.get(position).getCangName());
                    if (changKuList.size() == 0) {
                        holder.qingKong.setVisibility(View.GONE);
                    } else {
                        if (position == changKuList.size() - 1) {
                            holder.qingKong.setVisibility(View.VISIBLE);
                        } else {
                            holder.qingKong.setVisibility(View.GONE);
                        }
                    }
                }else if("gong".equals(pag)){
                    holder.textView01.setText(gongList.get(position).getGongName());
                    if (gongList.size() == 0) {
                        holder.qingKong.setVisibility(View.GONE);
                    } else {
                        if (position == gongList.size() - 1) {
                            holder.qingKong.setVisibility(View.VISIBLE);
                        } else {
                            holder.qingKong.setVisibility(View.GONE);
                        }
                    }
                }
                // History rows get no background; result rows below get white, and each recycled
                // view is reset to the one its current mode needs.
                holder.linearAll.setBackground(null);
            }else{
                if ("mingCheng".equals(pag)){
                    holder.textView01.setText(peiNameModles.get(position).getProdname());
                }else if("cheXing".equals(pag)){
                    holder.textView01.setText(cheNameModles.get(position).getName());
                }else if("chanDi".equals(pag)){
                    holder.textView01.setText(chanDiModles.get(position).getName());
                }else if("cangKu".equals(pag)){
                    holder.textView01.setText(changKuModles.get(position).getName());
                }else if("gong".equals(pag)){
                    holder.textView01.setText(gongModles.get(position).getMyname());
                }
                // Result rows never offer the clear action, so the control is hidden on every one
                // of them.
                holder.qingKong.setVisibility(View.GONE);
                holder.linearAll.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            // The second text view is hidden in both modes; only textView01 carries the row's
            // name.
            holder.textView02.setVisibility(View.GONE);
            // A new listener is set on each bind, so a recycled row's clear control acts on the
            // current mode; nothing is deleted until the dialog's confirm callback runs.
            holder.qingKong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.getConfirmDialog_finish(MarketCatSearch01Activity.this, "确定清空历史记录?", false, new DialogDismissResult() {
                        @Override
                        public void sucess() {
                            // The stored rows and the in-memory list are emptied together, so the
                            // blank history shown after notify matches the table.
                            if ("mingCheng".equals(pag)){
                                peiNameDao.deleteAll();
                                peiNameList.clear();
                            }else if("cheXing".equals(pag)){
                                cheNameDao.deleteAll();
                                cheNameList.clear();
                            }else if("chanDi".equals(pag)){
                                chanDiDao.deleteAll();
                                chanDiList.clear();
                            }else if("cangKu".equals(pag)){
                                changKuDao.deleteAll();
                                changKuList.clear();
                            }else if("gong".equals(pag)){
                                gongDao.deleteAll();
                                gongList.clear();
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                        // Declining the dialog leaves both the table and the list untouched.
                        @Override
                        public void onFailure() {

                        }
                    });
                }
            });
            return convertView;
        }
    }

    /**
     * Per-row view cache kept in the row's tag, so getView calls findViewById only when it
     * inflates a new row.
     */
    class ViewHolder {
        TextView textView01, textView02, qingKong;
        LinearLayout linearAll;
    }

    //配件名称搜索
    public void getPeiNameSearch(String keyword) {

        // Asks GetProductNameList for page 1 with up to 30 product names matching keyword and an
        // empty orderby.
        Param request = new Param("GetProductNameList");
        request.setParameter("keyword", keyword);
        request.setParameter("orderby", "");
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 30;
        request.Pager = pager;
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        // The request is completed by BaseUrlManage.addUserInformation and then posted through
        // okHttpManage and requestManage, which this class inherits from BaseActivity, as in every
        // search method below.
        baseUrlManage.addUserInformation(request, this);
        okHttpManage.execRequest(this, requestManage.postRequest(this,request), new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue value) {

                // Clearing again inside the callback makes each response replace the list instead
                // of appending to it, even if rows were added after the caller's clear.
                peiNameModles.clear();
                // Rows are parsed from the "table" set of the reply into PeiNameModle objects,
                // whose prodname the adapter shows.
                peiNameModles.addAll(value.getPersons("table", PeiNameModle.class));
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, ReturnValue value) {

            }

            @Override
            public void onFailure(ReturnValue value) {

            }
        });
    }

    /**
     * Used when supplyType is 1: same paging and parameters as the name search, but against
     * GetCarTypeList and parsed into CheNameModle.
     */
    public void getCheNameSearch(String keyword) {
        //获取车型名称
        Param request = new Param("GetCarTypeList");
        request.setParameter("keyword", keyword);
        request.setParameter("orderby", "");
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 30;
        request.Pager = pager;
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(request, this);
        okHttpManage.execRequest(this, requestManage.postRequest(this,request), new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue value) {

                cheNameModles.clear();
                cheNameModles.addAll(value.getPersons("table", CheNameModle.class));
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, ReturnValue value) {

            }

            @Override
            public void onFailure(ReturnValue value) {

            }
        });
    }

    /**
     * 车型品牌车系型号
     *
     * @param serachKeyWord
     */
    protected void getCarTypeMengList(String serachKeyWord, String supplyId) {
        // Fills the same cheNameModles list as getCheNameSearch, so the adapter and click handler
        // treat both sources alike; supplyId is sent as rVendorXpartsId.
        Param request = new Param("CommonAction.GetRelationCarTypeList");
        request.setParameter("keyword", serachKeyWord);
        request.setParameter("rVendorXpartsId", supplyId);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 30;
        request.Pager = pager;
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(request, this);
        okHttpManage.execRequest(this, requestManage.postRequest(this,request), new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue value) {

                // As in the other callbacks, the reply replaces the list rather than adding to it,
                // so switching supplyType between calls does not mix rows.
                cheNameModles.clear();
                cheNameModles.addAll(value.getPersons("table", CheNameModle.class));
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, ReturnValue value) {

            }

            @Override
            public void onFailure(ReturnValue value) {

            }
        });
    }

    /**
     * Unlike the other searches, the page size is 50, no orderby is sent, and rows come from the
     * "dtAddressName" set rather than "table".
     */
    public void getChanDiSearch(String keyword) {
        //获取产地名称
        Param request = new Param("CommonAction.GetAddressNameList");
        request.setParameter("keyword", keyword);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 50;
        request.Pager = pager;
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(request, this);
        okHttpManage.execRequest(this, requestManage.postRequest(this,request), new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue value) {

                chanDiModles.clear();
                chanDiModles.addAll(value.getPersons("dtAddressName", ChanDiModle.class));
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, ReturnValue value) {

            }

            @Override
            public void onFailure(ReturnValue value) {

            }
        });
    }

    /**
     * Sends fixed store filters, kind and canpur empty and cansell "1", with no pager; the reply's
     * "table" set replaces changKuModles.
     */
    public void getCangSearch(String keyword) {
        //仓库
        Param request = new Param("GetStoresList");
        request.setParameter("kind", "");
        request.setParameter("cansell", "1");
        request.setParameter("canpur", "");
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(request, this);
        okHttpManage.execRequest(this, requestManage.postRequest(this,request), new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue value) {

                changKuModles.clear();
                changKuModles.addAll(value.getPersons("table", CangModle.class));
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, ReturnValue value) {

            }

            @Override
            public void onFailure(ReturnValue value) {

            }
        });
    }

    public void getGongSearch(String keyword) {
        //供应商
        Param request = new Param("GetVendorsList");
        request.setParameter("keyword", keyword);
        // type goes in as the integer 0, while the other parameters on this request are strings.
        request.setParameter("type", 0);
        request.setParameter("orderby", "");
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 30;
        request.Pager = pager;
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(request, this);
        okHttpManage.execRequest(this, requestManage.postRequest(this,request), new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue value) {

                // The reply's "table" rows become GongModle objects; the adapter shows myname and
                // onItemClick returns customerid as the id.
                gongModles.clear();
                gongModles.addAll(value.getPersons("table", GongModle.class));
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, ReturnValue value) {

            }

            @Override
            public void onFailure(ReturnValue value) {

            }
        });
    }

}
