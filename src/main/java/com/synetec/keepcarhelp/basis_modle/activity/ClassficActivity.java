/*
 * A two-pane category picker: parent categories on one side, and the child categories of the
 * selected parent on the other. At startup getPartsCategory loads the parents, selects the first
 * one and calls onRefresh, which runs getCategorylists for mParentidStr. Tapping a parent or the
 * search button also ends in onRefresh, so every child load reads the shared fields keyStr,
 * isSearch, mParentidStr and page. A letter slide bar scrolls the child list. Tapping a child
 * returns it to the caller with RESULT_OK and closes the screen.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.ChildrenClassficAdapt;
import com.synetec.keepcarhelp.basis_modle.adapter.ParentsClassficAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.ChildrenClassfic;
import com.synetec.keepcarhelp.basis_modle.modle.ShopParentClassfic;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.NumberSlideBar;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ClassficActivity extends BaseActivity implements View.OnClickListener, NumberSlideBar.OnTouchLetterChangeListenner, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    EditText mEtKey;
    ListView lvChildrenCatagory;
    ParentsClassficAdapt mParentsClassficAdapt;
    ChildrenClassficAdapt mChildrenClassficAdapt;
    TextView mfloatLetter;
    RelativeLayout rlFirstLoad;
    List<ShopParentClassfic> mParentClassfic;
    List<ChildrenClassfic> mChildrenClassfic;
    /**
     * The keyword sent with every child request. It changes only when search is tapped, so a later
     * parent tap still sends the last keyword entered.
     */
    String keyStr;
    /**
     * The id of the selected parent, used as parentid when not searching. A search result can
     * overwrite it with the server's parentid.
     */
    String mParentidStr;
    /**
     * The page of children to request. Page 1 replaces the child list and higher pages append to
     * it. Only onLoadMore changes it.
     */
    int page = 1;
    /**
     * Set to 1 to make the next child request a search across all parents. Every response callback
     * resets it to 0, so the flag affects only one request.
     */
    int isSearch = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_catagory);

        initView();
    }


    private void initView() {
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("品类");
        mfloatLetter = (TextView) findViewById(R.id.float_letter);
        findViewById(R.id.rl_back).setOnClickListener(this);
        mEtKey = (EditText) findViewById(R.id.et_key);
        Button btnSearch = (Button) findViewById(R.id.bn_search);
        btnSearch.setOnClickListener(this);
        ListView lvParentCatagory = (ListView) findViewById(R.id.lv_parent_catagory);
        lvChildrenCatagory = (ListView) findViewById(R.id.lv_children_catagory);
        NumberSlideBar numberSlideBar = (NumberSlideBar) findViewById(R.id.numberSlider);
        numberSlideBar.setOnTouchLetterChangeListenner(this);
        mParentClassfic = new ArrayList<>();
        mChildrenClassfic = new ArrayList<>();
        mParentsClassficAdapt = new ParentsClassficAdapt(this, mParentClassfic);
        mChildrenClassficAdapt = new ChildrenClassficAdapt(this, mChildrenClassfic);
        lvChildrenCatagory.setAdapter(mChildrenClassficAdapt);
        lvParentCatagory.setAdapter(mParentsClassficAdapt);
        lvParentCatagory.setOnItemClickListener(this);
        lvChildrenCatagory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChildrenClassfic childrenClassfic = mChildrenClassfic.get(position);
                Intent data = new Intent();
                data.putExtra("childrenClassfic", childrenClassfic);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        getPartsCategory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bn_search:
                keyStr = mEtKey.getText().toString();
                // The loading dialog is shown before the request starts. Each response callback of
                // getCategorylists dismisses it.
                loadDialog = DialogUtil.createLoadingDialog(this, this.getString(R.string.wait));
                if (!this.isFinishing()) {
                    loadDialog.show();
                }
                // An empty keyword turns the tap into a plain reload of the current parent's
                // children instead of a search.
                if (!StringUtil.isEmpty(keyStr)) {
                    isSearch = 1;
                    onRefresh();
                } else {
                    isSearch = 0;
                    onRefresh();
                }
                break;
        }
    }


    @Override
    public void onTouchLetterChange(boolean isTouched, String letter) {
        mfloatLetter.setText(letter);
        if (isTouched) {
            mfloatLetter.setVisibility(View.VISIBLE);
        } else {
            // After the finger lifts, the floating letter hides 100 ms later instead of at once.
            mfloatLetter.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mfloatLetter.setVisibility(View.GONE);
                }
            }, 100);
        }

        int position = mChildrenClassficAdapt.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            lvChildrenCatagory.setSelection(position);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped parent is highlighted and stored as mParentidStr before its children are
        // requested.
        mParentsClassficAdapt.setSelectParentIdStr(mParentClassfic.get(position).cid);
        mParentsClassficAdapt.notifyDataSetChanged();
        ShopParentClassfic shopParentClassfic = mParentClassfic.get(position);
        mParentidStr = shopParentClassfic.cid;
        loadDialog = DialogUtil.createLoadingDialog(this, this.getString(R.string.wait));
        if (!this.isFinishing()) {
            loadDialog.show();
        }
        onRefresh();
    }

    //获取子品类
    protected void getCategorylists() {
        // With no logged-in user, no request is made. A pending loading dialog is dismissed and a
        // not-logged-in toast is shown.
        if (BaseApplication.getInstance().userBean == null) {
            if (null != loadDialog && !this.isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(this, this.getString(R.string.no_login));
        } else {
            Param requestParam = new Param("MainKeyAction.GetCategorylists");
            new BaseUrlManage().addUserInformation(requestParam, this);
            requestParam.setParameter("keyword", keyStr);
            // In search mode parentid is sent empty so the keyword is not limited to the selected
            // parent. The server's returned parentid is then highlighted in onSuccess.
            if (isSearch == 1) {//是否搜索
                requestParam.setParameter("parentid", "");
            } else {
                requestParam.setParameter("parentid", mParentidStr);
            }

            // Up to 1000 children are requested per page.
            requestParam.setPager(page, 1000);
            okHttpManage.execRequest(this, requestManage.postEPCRequest(requestParam), new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue result) {
                    if (null != loadDialog && !ClassficActivity.this.isFinishing()) {
                        loadDialog.dismiss();
                    }
                    isSearch = 0;
                    rlFirstLoad.setVisibility(View.GONE);
                    // After a failed first-page load the child list is emptied, so the previous
                    // parent's children are not left on screen.
                    if (page == 1) {
                        mChildrenClassfic.clear();
                        mChildrenClassficAdapt.notifyDataSetChanged();
                    }
                }

                @Override
                public void onSuccess(ReturnValue result) {
                    rlFirstLoad.setVisibility(View.GONE);
                    if (null != loadDialog && !ClassficActivity.this.isFinishing()) {
                        loadDialog.dismiss();
                    }
                    List<ChildrenClassfic> list = result.getPersons("table", ChildrenClassfic.class);

                    if (list != null && list.size() > 0) {
                        // Page 1 replaces the list. For a later page, for example page 2 returning
                        // 5 rows, those 5 are appended after the rows already shown.
                        if (page == 1) {
                            mChildrenClassfic.clear();
                        }
                        mChildrenClassfic.addAll(list);
                        // The highlighted parent is synced to the parent the server reports for
                        // the matches. Because this runs only when rows came back, an empty search
                        // keeps the old highlight.
                        if (isSearch == 1) {//是否搜索 设置:父品类
                            String classfic = result.getDataFieldValue("parentid");
                            mParentidStr = classfic;
                            mParentsClassficAdapt.setSelectParentIdStr(classfic);
                            mParentsClassficAdapt.notifyDataSetChanged();
                        }

                        mChildrenClassficAdapt.notifyDataSetChanged();
                    } else {
                        if (page == 1) {
                            mChildrenClassfic.clear();
                            mChildrenClassficAdapt.notifyDataSetChanged();
                        }
                    }
                    isSearch = 0;
                }

                @Override
                public void onFailure(ReturnValue result) {
                    if (null != loadDialog && !ClassficActivity.this.isFinishing()) {
                        loadDialog.dismiss();
                    }
                    isSearch = 0;
                    rlFirstLoad.setVisibility(View.GONE);
                    if (result != null) {
                        ToastUtil.showToast(ClassficActivity.this, result.Message);
                    }
                    if (page == 1) {
                        mChildrenClassfic.clear();
                        mChildrenClassficAdapt.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    //获取父品类
    protected void getPartsCategory() {
        if (BaseApplication.getInstance().userBean == null) {
            if (null != loadDialog && !this.isFinishing()) {
                loadDialog.dismiss();
            }
            ToastUtil.showToast(this, this.getString(R.string.no_login));
        } else {
            Param requestParam = new Param("MainKeyAction.GetCategorys");
            new BaseUrlManage().addUserInformation(requestParam, this);
            // All parents are fetched in one page of up to 1000 rows. Parents have no load-more
            // path.
            requestParam.setPager(1, 1000);
            okHttpManage.execRequest(this, requestManage.postEPCRequest(requestParam), new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue result) {
                    if (null != loadDialog && !ClassficActivity.this.isFinishing()) {
                        loadDialog.dismiss();
                    }
                    rlFirstLoad.setVisibility(View.GONE);

                    mParentsClassficAdapt.notifyDataSetChanged();
                }

                @Override
                public void onSuccess(ReturnValue result) {
                    rlFirstLoad.setVisibility(View.GONE);
                    if (null != loadDialog && !ClassficActivity.this.isFinishing()) {
                        loadDialog.dismiss();
                    }
                    List<ShopParentClassfic> list = result.getPersons("table", ShopParentClassfic.class);

                    if (list != null && list.size() > 0) {
                        mParentClassfic.clear();
                        mParentClassfic.addAll(list);
                        // The first parent is auto-selected and its children are loaded at once.
                        // This chain runs only when at least one parent is returned.
                        mParentidStr = list.get(0).cid;//设置第一个父品类的id
                        mParentsClassficAdapt.setSelectParentIdStr(mParentidStr);
                        mParentsClassficAdapt.notifyDataSetChanged();
                        onRefresh();//获取第一个父品类后刷新获取子品类
                    } else {
                        if (page == 1) {
                            mParentClassfic.clear();
                            mParentsClassficAdapt.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailure(ReturnValue result) {
                    if (null != loadDialog && !ClassficActivity.this.isFinishing()) {
                        loadDialog.dismiss();
                    }
                    rlFirstLoad.setVisibility(View.GONE);

                    if (result != null) {
                        ToastUtil.showToast(ClassficActivity.this, result.Message);
                    }
                    // A failure response empties the parent list. A transport error in onError
                    // only refreshes the adapter and keeps what is already shown.
                    mParentClassfic.clear();
                    mParentsClassficAdapt.notifyDataSetChanged();
                }
            });
        }
    }

    private void onLoad() {

    }

    @Override
    public void onRefresh() {
        getCategorylists();
    }

    @Override
    public void onLoadMore() {
        // After a 2000 ms delay the page number goes up by one and the next page is requested. Its
        // rows are appended by getCategorylists.
        lvChildrenCatagory.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                getCategorylists();
                onLoad();
            }
        }, 2000);
    }
}
