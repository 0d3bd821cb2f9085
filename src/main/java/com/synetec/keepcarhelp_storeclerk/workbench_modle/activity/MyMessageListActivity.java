/*
 * Shows the user's messages in a pull-to-refresh, load-more list, ten per page, and lets the user
 * clear them all after confirming. page holds the last requested page. onRefresh resets it to 1,
 * onLoadMore increments it, and the load callbacks step it back when a later page fails with an
 * error or comes back empty, so the next load-more asks for that same page again. Clearing posts a
 * delete request, and its callbacks dismiss the confirmation dialog; a successful delete also
 * reloads page 1.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.adapter.MyMessageListAdapter;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.modle.MyMessageModle;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 消息列表
 */
public class MyMessageListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    MyMessageListAdapter myMessageListAdapter;
    /**
     * Holds MyMessageModle rows added from each reply; page 1 replaces them and later pages
     * append.
     */
    List<Object> mList = new ArrayList<Object>();
    XListView xLv;
    public int page = 1;
    private WorkbenchUrlManage workbenchUrlManage;
    /**
     * Kept so that both delete callbacks can dismiss the confirmation dialog once the server
     * replies.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_message_list);
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        setActivityTitle("消息列表");
        workbenchUrlManage = new WorkbenchUrlManage();
        findViewById(R.id.tv_clear).setOnClickListener(this);

        xLv = (XListView) findViewById(R.id.xLv);
        myMessageListAdapter = new MyMessageListAdapter(this, mList);
        xLv.setAdapter(myMessageListAdapter);
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear:
                // The confirm listener only sends the delete request; closing the stored dialog is
                // left to the request callbacks.
                dialog = DialogUtil.getConfirmDialog(this, "确定清空所有消息？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMsgManageActionZxbDeleteMessage();
                    }
                }, true);
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getMsgManageActionZxbGetMessage();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; the callbacks undo this when the page cannot be
        // shown.
        page++;
        getMsgManageActionZxbGetMessage();
    }

    private void onLoad() {
        xLv.stopRefresh();
    }

    public void getMsgManageActionZxbGetMessage() {
        showLoadDialog("正在加载,请稍后...");


        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getMsgManageActionZxbGetMessage(this, page, 10)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                // Stepping back only above page 1 keeps page at least 1. Example: if page 3
                // errors, page drops to 2 and the next load-more asks for 3 again.
                if (page > 1) {
                    page--;
                }
                onLoad();
                xLv.stopLoadMore();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                List<MyMessageModle> myMessageModles = result.getPersons("table", MyMessageModle.class);
                onLoad();
                if (myMessageModles != null && myMessageModles.size() > 0) {
                    // The first page replaces the list; later pages are appended after the rows
                    // already shown.
                    if (page == 1)
                        mList.clear();
                    xLv.setResult(myMessageModles.size());
                    xLv.stopLoadMore();
                    mList.addAll(myMessageModles);
                } else {
                    // An empty page after page 1 leaves the list as it was and steps the page back.
                    if (page == 1) {
                        mList.clear();
                        xLv.setResult(-1);
                    } else {
                        page--;
                    }
                    xLv.stopLoadMore();
                }
                // The adapter is notified once here, after both the filled and the empty branch.
                myMessageListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(MyMessageListActivity.this, result.Message);
                }
                onLoad();
                if (page == 1) {
                    mList.clear();
                    myMessageListAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                }
                xLv.stopLoadMore();
            }
        });

    }

    public void getMsgManageActionZxbDeleteMessage() {
        showLoadDialog("正在加载,请稍后...");

        // The delete request carries no page or id, so it removes every message at once.
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getMsgManageActionZxbDeleteMessage(this)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(MyMessageListActivity.this, result.Message);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Reloading from page 1 after a successful delete brings the list in line with the
                // server.
                onRefresh();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(MyMessageListActivity.this, result.Message);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }
}
