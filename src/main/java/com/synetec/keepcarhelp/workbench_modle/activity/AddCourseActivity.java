/*
 * Adds a new income or expense subject, or renames and retypes an existing one passed in under
 * DATA_KEY. The type is picked from a two-item list dialog that writes its choice into tv_type. On
 * save, sumbit turns that label into a flag and posts either an update, when the bean has an id,
 * or an add request. On success it finishes with a result code that tells the caller which type
 * was saved.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.keepcarhelp.adapter.DialogListAdapter;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.modle.CourseBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 收入项目,支出项目添加
 *
 */
public class AddCourseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the CourseBean to edit; without it, the screen creates a new subject.
     */
    public static final String DATA_KEY = "DATA_KEY";
    private CourseBean bean;

    private EditText et_name;
    private TextView tv_type;
    /**
     * Labels for the type dialog; their text must match the label checks in sumbit and onCreate.
     */
    private ArrayList<String> mTypeData;
    private WorkbenchUrlManage workbenchUrlManage;
    private Dialog mTypeDialog;

    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_course);
        super.onCreate(savedInstanceState);
        workbenchUrlManage = new WorkbenchUrlManage();
        setActivityTitle("类型添加");
        initView();
        // The bean is read after initView, and an edit starts from its name and type.
        bean = (CourseBean) getIntent().getSerializableExtra(DATA_KEY);
        if (bean != null) {
            et_name.setText(bean.cwname);
            // Flag "1" is shown as income; any other flag value is shown as expense.
            tv_type.setText(StringUtil.isSame(bean.flag, "1") ? "收入" : "支出");
        }
    }

    private void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.fl_type).setOnClickListener(this);
        tv_type = (TextView) findViewById(R.id.tv_type);
        findViewById(R.id.tv_save).setOnClickListener(this);
        mTypeData = new ArrayList<String>();
        mTypeData.add("收入");
        mTypeData.add("支出");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                sumbit();
                break;
            case R.id.fl_type:
                initTypeDialog();
                break;
            default:
                break;
        }
    }

    private void sumbit() {
        // An empty name stops here with a toast, and no request is sent.
        if (StringUtil.isEmpty(et_name.getText().toString())) {
            ToastUtil.showToast(this, "类型名称不能为空");
        } else {
            final String flag;
            // The flag comes from the displayed label: exactly "收入" after trimming gives "1", and
            // any other text gives "-1".
            if (tv_type.getText().toString().trim().equals("收入")) {
                flag = "1";
            } else {
                flag = "-1";
            }
            showLoadDialog("保存中...");
            // An existing bean with a non-empty id is updated by that id; otherwise a new subject
            // is added, even when a bean without an id was passed.
            if (bean != null && !StringUtil.isEmpty(bean.id)) {
                okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.updateCWSubject(
                        this, flag, et_name.getText().toString(), bean.id)), new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        // A network error only closes the progress dialog, so the screen stays
                        // open for another try.
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        if (flag.equals("1")) {
                            // Result code 60 reports an income subject and 61 an expense one,
                            // returned with the launching intent so the caller can tell which type
                            // was saved.
                            setResult(60, getIntent());
                        } else {
                            setResult(61, getIntent());
                        }

                        finish();

                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        ToastUtil.showToast(AddCourseActivity.this, result.Message);
                    }
                });
            } else {
                okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.addCWSubject(
                        this, flag, et_name.getText().toString())), new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        if (flag.equals("1")) {
                            setResult(60, getIntent());
                        } else {
                            setResult(61, getIntent());
                        }
                        finish();

                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        ToastUtil.showToast(AddCourseActivity.this, result.Message);
                    }
                });
            }

        }
    }

    private void initTypeDialog() {
        // The dialog is built once and reused; later taps only show it again.
        if (mTypeDialog == null) {
            mTypeDialog = DialogUtil.getListDialog(this, new DialogListAdapter(this, mTypeData),
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            tv_type.setText(mTypeData.get(position));
                            // Show and dismiss are guarded by isShowing and isFinishing so the
                            // dialog is not touched while the activity is closing.
                            if (mTypeDialog != null && mTypeDialog.isShowing() && !isFinishing()) {
                                mTypeDialog.dismiss();
                            }
                        }
                    });
        }
        if (mTypeDialog != null && !mTypeDialog.isShowing() && !isFinishing()) {
            mTypeDialog.show();
        }
    }
}
