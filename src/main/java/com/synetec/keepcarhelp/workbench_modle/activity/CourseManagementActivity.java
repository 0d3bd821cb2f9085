/*
 * Manages a list of CourseBean types. Items are added or edited in AddCourseActivity, selected
 * ones are deleted in a batch after a confirm dialog, and the list is requested again afterwards.
 * Add and item click both start AddCourseActivity under ADD_REQUEST_CODE, and only RESULT_OK with
 * data triggers loadData. deleteData sends one request per selected item and counts completions in
 * the shared size field, so the reload runs once, after the last reply. Selection is held by
 * CourseAdapter through getSelectData and cancelSelectData.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.modle.AccountingSubjectBean;
import com.synetec.keepcarhelp.modle.CourseBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.CourseAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 类型管理
 */

public class CourseManagementActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    private WorkbenchUrlManage workbenchUrlManage;
    private ArrayList<CourseBean> mData;
    private ListView lv;
    private CourseAdapter mAdapter;
    /**
     * Shared by the add button and item clicks, so one check in onActivityResult covers both.
     */
    private static final int ADD_REQUEST_CODE=50;
    /**
     * Built on the first delete click and kept; later clicks only show it if it is not already
     * showing and the activity is not finishing.
     */
    private Dialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        setContentView(R.layout.activity_course_management);
        super.onCreate(savedInstanceState);
        workbenchUrlManage=new WorkbenchUrlManage();
        setActivityTitle("类型管理");
        initView();
        loadData();
    }

    private void initView(){
        lv=(ListView)findViewById(R.id.lv);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        mData=new ArrayList<CourseBean>();
        lv.setAdapter(mAdapter=new CourseAdapter(this,mData));
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
        case R.id.tv_add:
            Intent addIntent=new Intent(this,AddCourseActivity.class);
            startActivityForResult(addIntent,ADD_REQUEST_CODE);
            break;
        case R.id.tv_cancel:
            mAdapter.cancelSelectData();
            break;
        case R.id.tv_delete:
            if(deleteDialog==null){
                deleteDialog=DialogUtil.getConfirmDialog(this,"您确定要删除？",new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        // Confirming closes the dialog first, then starts the batch delete.
                        if(deleteDialog!=null&&deleteDialog.isShowing()&&!isFinishing()){
                            deleteDialog.dismiss();
                        }
                        deleteData();
                    }
                },true);
            }
            if(deleteDialog!=null&&!deleteDialog.isShowing()&&!isFinishing()){
                deleteDialog.show();
            }
            break;
        default:
            break;
        }

    }

    private void deleteData(){
        showLoadDialog("请稍候...");
        // The size of this captured list is the target that every callback compares size against.
        final ArrayList<CourseBean> data=mAdapter.getSelectData();
        // Reset so the count starts at zero for this batch.
        size=0;
        // nothing selected: no request will close the dialog
        if(data==null||data.size()==0){
            dismissLoadDialog();
            return;
        }
        // Requests go out without waiting for one another, and error, success and failure each
        // count as one completion. With 3 selected, the replies raise size to 1, 2 and 3 in any
        // order. Only the third reply dismisses the dialog and calls loadData, once.
        for(int i=0;data!=null&&i<data.size();i++){
            okHttpManage.execRequest(this,requestManage.postRequest(this,workbenchUrlManage.deleteCWSubject(this,data.get(i).id)),new ResponseCallback(){
                @Override
                public void onError(Call call,ReturnValue result){
                    size++;
                    if(size==data.size()){
                        dismissLoadDialog();
                        loadData();
                    }
                }

                @Override
                public void onSuccess(ReturnValue result){
                    size++;
                    if(size==data.size()){
                        dismissLoadDialog();
                        loadData();
                    }
                }

                @Override
                public void onFailure(ReturnValue result){
                    size++;
                    if(size==data.size()){
                        dismissLoadDialog();
                        loadData();
                    }
                }
            });
        }

    }
    /**
     * Number of delete replies received so far in the current batch.
     */
    int size=0;
    private void loadData(){
        showLoadDialog("请稍候...");
        // Requests the subject list with type "1". Every callback dismisses the loading dialog,
        // and a failure also shows the server message.
        okHttpManage.execRequest(this,requestManage.postRequest(this,workbenchUrlManage.getCWSubject(this,"1")),new ResponseCallback(){
            @Override
            public void onError(Call call,ReturnValue result){
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result){
                dismissLoadDialog();
            }

            @Override
            public void onFailure(ReturnValue result){
                dismissLoadDialog();
                ToastUtil.showToast(CourseManagementActivity.this,result.Message);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent,View view,int position,long id){
        Intent intent=new Intent(this,AddCourseActivity.class);
        // An existing item is passed under DATA_KEY to the same editor used for adding.
        intent.putExtra("DATA_KEY",mData.get(position));
        startActivityForResult(intent,ADD_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // A cancelled editor or a null Intent leaves the list as it is.
        if(requestCode == ADD_REQUEST_CODE&&resultCode==RESULT_OK&&data!=null){
            loadData();
        }
    }

    /**
     * 根据类型加载跟单科目类型
     */
    private void loadCWSubject(final String type){
        showLoadDialog("请稍候...");
        // Same request as loadData but with the caller's type; rows are parsed from the "table"
        // field as AccountingSubjectBean.
        okHttpManage.execRequest(this,requestManage.postRequest(this,workbenchUrlManage.getCWSubject(this,type)),new ResponseCallback(){
            @Override
            public void onError(Call call,ReturnValue result){
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result){
                ArrayList<AccountingSubjectBean> data=(ArrayList<AccountingSubjectBean>)result.getPersons("table",AccountingSubjectBean.class);
                if(data!=null&&data.size()>0){

                }
            }

            @Override
            public void onFailure(ReturnValue result){
                dismissLoadDialog();
                ToastUtil.showToast(CourseManagementActivity.this,result.Message);
            }
        });
    }
}
