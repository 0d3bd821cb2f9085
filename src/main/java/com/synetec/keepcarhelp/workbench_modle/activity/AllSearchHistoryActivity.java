/*
 * Lets the user pick one entry for the category passed in the "data_source" extra and hands it
 * back to the caller. While the search box is empty it lists recent picks stored as JSON in
 * SharepreferenceUtil under userid + data_source. Once text is typed it lists rows fetched from
 * the server. The label text of liShi ("搜索历史" or "搜索结果") is the mode flag that getCount, getView
 * and onItemClick all read. A tap merges the chosen entry into the stored history, saves it,
 * returns it with RESULT_OK and finishes.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.interface_result.DialogDismissResult;
import com.synetec.keepcarhelp.modle.LiShiSearchHistoryModle;
import com.synetec.keepcarhelp.modle.SouSuoSearchHistoryModle;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.ListUtils;
import com.synetec.keepcarhelp.util.SharepreferenceUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AllSearchHistoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Back button in the title bar; onClick finishes the activity.
     */
    RelativeLayout rl_back;

    RelativeLayout changYongRelativeAll;

    EditText searchEdit;

    TextView searchName;

    ListView listView;
    /**
     * Its displayed text doubles as the mode switch, so changing these label strings changes list
     * behaviour everywhere they are compared.
     */
    TextView liShi;

    /**
     * Server rows from the latest successful search; cleared and refilled on each non-null
     * response, and shown only in result mode.
     */
    List<SouSuoSearchHistoryModle> souSuoSearchModles = new ArrayList<SouSuoSearchHistoryModle>();
    /**
     * Stored history; replaced wholesale in initDatas and again in onItemClick before saving.
     */
    List<LiShiSearchHistoryModle> liShiSearchModles = new ArrayList<LiShiSearchHistoryModle>();
    /**
     * One adapter serves both lists and picks which one to read from the label on every call.
     */
    MyAdapter mAdapter;
    SharepreferenceUtil sp;
    String data_source;      //supplier 供应商  product 总的产品  fitcar 适用车型  type 产品类型  store 仓库管理   place_origin 产品产地
    private WorkbenchUrlManage workbenchUrlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;


    /**
     * initData must run before initView, because initDatas builds the preferences key from
     * data_source.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_search_history);
        initData();
        initView();
    }

    private void initData() {
        data_source = getIntent().getStringExtra("data_source");
    }

    public void initView() {
        sp = new SharepreferenceUtil(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        changYongRelativeAll = (RelativeLayout) findViewById(R.id.changYongRelativeAll);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        searchName = (TextView) findViewById(R.id.searchName);
        listView = (ListView) findViewById(R.id.listView);
        liShi = (TextView) findViewById(R.id.lishi);
        mAdapter = new MyAdapter();
        rl_back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        searchEdit.addTextChangedListener(watcher);
        initDatas();
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();

    }

    /**
     * Loads history only when the label reads 搜索历史. With no stored string, the adapter is never
     * attached here and the list stays empty until a search succeeds. Example key: userid "42"
     * with data_source "supplier" gives "42supplier".
     */
    public void initDatas() {
        if (liShi.getText().toString().equals("搜索历史")) {
            if (!"".equals(sp.getString(BaseApplication.getInstance().userBean.userid + data_source))) {
                Gson gson = new Gson();
                liShiSearchModles = gson.fromJson(sp.getString(BaseApplication.getInstance().userBean.userid + data_source), new TypeToken<List<LiShiSearchHistoryModle>>() {
                }.getType());
                listView.setAdapter(mAdapter);
            }
        }
    }

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the box switches the label back and redraws the list from the history
            // list.
            if ("".equals(s.toString())) {
                liShi.setText("搜索历史");
                mAdapter.notifyDataSetChanged();
            } else {
                // The label changes before notifyDataSetChanged, so the redraw already counts
                // souSuoSearchModles and shows the previous results until the new response
                // arrives.
                liShi.setText("搜索结果");
                mAdapter.notifyDataSetChanged();
                try {
                    // "+" becomes "%2B" first so URL decoding keeps it instead of turning it into
                    // a space: "a+b" goes to "a%2Bb" and decodes back to "a+b". Text with a
                    // malformed percent escape, such as "50%", makes decode throw
                    // IllegalArgumentException, and the raw text is sent instead.
                    getAllSearchHistory(URLDecoder.decode(searchEdit.getText().toString().replace("+", "%2B"), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    getAllSearchHistory(searchEdit.getText().toString());
                }
            }
        }
    };

    /**
     * Every non-empty edit sends its own request, and whichever response arrives last fills the
     * list.
     */
    public void getAllSearchHistory(final String serachKeyWord) {
        okHttpManage.execRequest(this, requestManage.postRequest(AllSearchHistoryActivity.this, workbenchUrlManage.getAllSearchHistory(this, data_source, serachKeyWord, 1, 50)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {

            }

            @Override
            public void onSuccess(ReturnValue result) {
                // Attaching the adapter here makes the list visible even when initDatas never
                // attached it because no history was stored.
                listView.setAdapter(mAdapter);
                List<SouSuoSearchHistoryModle> modles = result.getPersons("data", SouSuoSearchHistoryModle.class);
                // A null "data" field keeps the previous results on screen.
                if (modles != null) {
                    souSuoSearchModles.clear();
                    souSuoSearchModles.addAll(result.getPersons("data", SouSuoSearchHistoryModle.class));
                    listView.setAdapter(mAdapter);
                }

            }

            @Override
            public void onFailure(ReturnValue result) {
                // A null result produces no toast.
                if (result != null) {
                    ToastUtil.showToast(AllSearchHistoryActivity.this, result.Message);
                }
            }
        });
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // History mode shows at most 10 rows: 14 stored entries give 10, and 3 give 3. Result
            // mode shows every returned row.
            int i = 10;
            if (liShi.getText().toString().equals("搜索历史")) {
                if (liShiSearchModles.size() < 10) {
                    i = liShiSearchModles.size();
                }
            } else {
                i = souSuoSearchModles.size();
            }
            return i;
        }

        @Override
        public Object getItem(int position) {
            // Rows are looked up by position straight from the lists in getView and onItemClick,
            // so getItem and getItemId are not relied on.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;
            // Standard holder reuse: a new row is inflated only when there is no recycled view,
            // and its looked-up children are cached in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(AllSearchHistoryActivity.this).inflate(R.layout.item_marklist, null);
                holder.textView01 = (TextView) convertView.findViewById(R.id.changName);
                holder.textView02 = (TextView) convertView.findViewById(R.id.wuLiuName);
                holder.textView03 = (TextView) convertView.findViewById(R.id.wuLiuName1);
                holder.qingKong = (TextView) convertView.findViewById(R.id.qingkong);
                holder.linearAll = (LinearLayout) convertView.findViewById(R.id.linearall);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (liShi.getText().toString().equals("搜索历史")) {
                holder.textView01.setText(liShiSearchModles.get(position).getName());
                if (liShiSearchModles.size() == 0) {
                    holder.qingKong.setVisibility(View.GONE);
                } else {
                    // The clear button shows only on the row whose position equals the last index
                    // of the history list.
                    if (position == liShiSearchModles.size() - 1) {
                        holder.qingKong.setVisibility(View.VISIBLE);
                    } else {
                        holder.qingKong.setVisibility(View.GONE);
                    }
                }
            } else {
                // The name getter depends on the category: supplier uses getMyname, product uses
                // getProdname, type uses getProduct_type_name, and fitcar, store and place_origin
                // use getName.
                if ("supplier".equals(data_source)) {
                    holder.textView01.setText(souSuoSearchModles.get(position).getMyname());
                } else if ("product".equals(data_source)) {
                    holder.textView01.setText(souSuoSearchModles.get(position).getProdname());
                } else if ("fitcar".equals(data_source)) {
                    holder.textView01.setText(souSuoSearchModles.get(position).getName());
                } else if ("type".equals(data_source)) {
                    holder.textView01.setText(souSuoSearchModles.get(position).getProduct_type_name());
                } else if ("store".equals(data_source)) {
                    holder.textView01.setText(souSuoSearchModles.get(position).getName());
                } else if ("place_origin".equals(data_source)) {
                    holder.textView01.setText(souSuoSearchModles.get(position).getName());
                }

                holder.qingKong.setVisibility(View.GONE);
                // Result rows are painted white. History rows keep whatever background the layout
                // or the recycled view already has.
                holder.linearAll.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            // The listener is attached again on every bind. Confirming the dialog deletes the
            // stored key, empties the in-memory list, and the redraw then counts zero rows.
            holder.qingKong.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogUtil.getConfirmDialog_finish(AllSearchHistoryActivity.this, "是否清空?", false, new DialogDismissResult() {
                        @Override
                        public void sucess() {
                            sp.remove(BaseApplication.getInstance().userBean.userid + data_source);
                            liShiSearchModles.clear();
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure() {
                        }
                    });

                }
            });
            return convertView;
        }

    }

    class ViewHolder {
        TextView textView01;
        TextView textView02;
        TextView textView03;
        TextView qingKong;
        LinearLayout linearAll;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A history tap copies the entry, including xpartsid, and appends it to the stored list
        // turned oldest first. The list then goes through removeSame, then daoXuModleList, then
        // saveListFrom10 before it is stored, newest first.
        if (liShi.getText().toString().equals("搜索历史")) {
            LiShiSearchHistoryModle historyModle = new LiShiSearchHistoryModle();
            historyModle.setId(liShiSearchModles.get(position).getId());
            historyModle.setName(liShiSearchModles.get(position).getName());
            // Copying xpartsid keeps it in the saved history and in the returned entry. The
            // result-mode branch below never sets it.
            historyModle.xpartsid = liShiSearchModles.get(position).xpartsid;
            liShiSearchModles = ListUtils.daoXuModleList(liShiSearchModles);
            liShiSearchModles.add(historyModle);
            List<LiShiSearchHistoryModle> removeSame = ListUtils.removeSame(liShiSearchModles);
            List<LiShiSearchHistoryModle> daoXuliShiSearchModles = ListUtils.daoXuModleList(removeSame);
            List<LiShiSearchHistoryModle> saveListFrom10 = ListUtils.saveListFrom10(daoXuliShiSearchModles);
            Gson gson = new Gson();
            String json = gson.toJson(saveListFrom10);
            // Saved under the same key initDatas reads, so the pick appears in history the next
            // time this screen opens for this user and category.
            sp.putString(BaseApplication.getInstance().userBean.userid + data_source, json);
            Intent data = new Intent();
            // The caller receives the entry in its onActivityResult under the "historyModle"
            // extra.
            data.putExtra("historyModle", historyModle);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // A result row is turned into a history entry. The id comes from getCustomerid for
            // supplier, is an empty string for product, comes from getProduct_type_id for type,
            // and is not set at all for place_origin.
            LiShiSearchHistoryModle historyModle = new LiShiSearchHistoryModle();
            if ("supplier".equals(data_source)) {
                historyModle.setId(souSuoSearchModles.get(position).getCustomerid());
                historyModle.setName(souSuoSearchModles.get(position).getMyname());
            } else if ("product".equals(data_source)) {
                historyModle.setId("");
                historyModle.setName(souSuoSearchModles.get(position).getProdname());
            } else if ("fitcar".equals(data_source)) {
                historyModle.setId(souSuoSearchModles.get(position).getId());
                historyModle.setName(souSuoSearchModles.get(position).getName());
            } else if ("type".equals(data_source)) {
                historyModle.setId(souSuoSearchModles.get(position).getProduct_type_id());
                historyModle.setName(souSuoSearchModles.get(position).getProduct_type_name());
            } else if ("store".equals(data_source)) {
                historyModle.setId(souSuoSearchModles.get(position).getId());
                historyModle.setName(souSuoSearchModles.get(position).getName());
            } else if ("place_origin".equals(data_source)) {
                historyModle.setName(souSuoSearchModles.get(position).getName());
            }
            liShiSearchModles = ListUtils.daoXuModleList(liShiSearchModles);
            liShiSearchModles.add(historyModle);
            List<LiShiSearchHistoryModle> removeSame = ListUtils.removeSame(liShiSearchModles);
            List<LiShiSearchHistoryModle> daoXuliShiSearchModles = ListUtils.daoXuModleList(removeSame);
            List<LiShiSearchHistoryModle> saveListFrom10 = ListUtils.saveListFrom10(daoXuliShiSearchModles);
            Gson gson = new Gson();
            String json = gson.toJson(saveListFrom10);

            sp.putString(BaseApplication.getInstance().userBean.userid + data_source, json);
            Intent data = new Intent();
            data.putExtra("historyModle", historyModle);
            setResult(RESULT_OK, data);
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled. Any other view id does nothing.
        switch (v.getId()) {
            case R.id.rl_back://标题栏左按钮
                finish();
                break;
            default:
                break;
        }
    }

}
