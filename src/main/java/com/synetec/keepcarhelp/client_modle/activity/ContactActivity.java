/*
 * Lists the phone's contacts, lets the user pick some, and uploads the picks as new clients.
 * getPhoneContacts reads each phone row from the contacts provider on a background thread and
 * builds a PersonBean with its pinyin and index letter. It then passes the batch to the
 * main-thread handler, which appends it to mList, sorts it and refreshes the adapter. The SideBar
 * scrolls the list to the first entry under a touched letter. Tapping import turns the adapter's
 * selected entries into JSON and posts them, with isLoading blocking a second request while one is
 * running.
 */
package com.synetec.keepcarhelp.client_modle.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.client_modle.adapter.ContactAdapter;
import com.synetec.keepcarhelp.modle.PersonBean;
import com.synetec.keepcarhelp.util.PinyinComparator;
import com.synetec.keepcarhelp.util.PinyinUtils;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.SideBar;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;

/**
 * 客户导入
 */
public class ContactActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Column positions within PHONES_PROJECTION; they must stay in the same order as that array:
     * name, number, contact id.
     */
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;
    private static final int PHONES_CONTACT_ID_INDEX = 2;
    private static final String[] PHONES_PROJECTION = new String[] {
            Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID
    };
    SideBar slideBar;
    ArrayList<PersonBean> mList;
    ListView lvListView;
    ContactAdapter mContactAdapt;
    private String isCustomer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact);
        super.onCreate(savedInstanceState);
        setActivityTitle("通讯录导入");
        // Only presence matters: any non-null value, even an empty one, later sends "0", and a
        // missing extra sends "1".
        isCustomer=getIntent().getStringExtra("isCustomer");
        initData();
        initView();
        getPhoneContacts();
        initListen();
    }

    private void initData() {
        getIntent();
    }

    private void initListen() {
        slideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mContactAdapt.getPositionForSelection(s.charAt(0));
                // -1 means no entry falls under that letter, so the list is left where it is.
                if (position != -1) {
                    lvListView.setSelection(position);
                }
            }
        });
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        TextView tv_qu = (TextView) findViewById(R.id.float_letter);
        slideBar = (SideBar) findViewById(R.id.slideBar);
        slideBar.setTextView(tv_qu);
        lvListView = (ListView) findViewById(R.id.lv_list);
        // mList is the adapter's backing list, so the handler fills it in place rather than
        // replacing it.
        mList = new ArrayList<PersonBean>();
        mContactAdapt = new ContactAdapter(this,mList);
        lvListView.setAdapter(mContactAdapt);
        findViewById(R.id.tv_import).setOnClickListener(this);
        lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });

    }
    boolean isLoading = false;
    private void ImportCustomers(){
            showLoadDialog("请稍候...");
            // DisableCircularReferenceDetect makes fastjson write repeated objects in full instead
            // of as $ref references, so the selection is sent as plain JSON.
            OkHttpManage.getInstance().execRequest(this, RequestManage.getInstance().postERPRequest(this,
                    new ClientUrlManage(this)
                    .addClients(JSON.toJSONString(mContactAdapt.getSelectData(),
                            SerializerFeature.DisableCircularReferenceDetect), isCustomer == null?"1":"0"),
                    "Entrance", true), new
                    ResponseCallback() {
                        @Override
                        public void onError(Call call, ReturnValue result) {
                            // Both error paths show the message and clear isLoading, so the import
                            // can be tapped again.
                            dismissLoadDialog();
                            isLoading = false;
                            ToastUtil.showToast(ContactActivity.this, result.Message);
                        }

                        @Override
                        public void onSuccess(ReturnValue result) {
                            // isLoading is left set because the activity finishes here and returns
                            // RESULT_OK to its caller.
                            dismissLoadDialog();
                            ToastUtil.showToast(ContactActivity.this, result.Message);
                            setResult(RESULT_OK, getIntent());
                            finish();
                        }

                        @Override
                        public void onFailure(ReturnValue result) {
                            dismissLoadDialog();
                            isLoading = false;
                            ToastUtil.showToast(ContactActivity.this, result.Message);
                        }
                    });
    }

    /**
     * Created on the main thread when the activity is constructed, so handleMessage runs there and
     * may touch mList and the adapter; the message's what value is not inspected.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            dismissLoadDialog();
            mList.addAll(personBeans);
            // Sorting after appending keeps the whole list in PinyinComparator order, which is the
            // order the side bar's letter lookup scrolls through.
            Collections.sort(mList, new PinyinComparator());
            mContactAdapt.notifyDataSetChanged();
        }
    };
    ArrayList<PersonBean> personBeans;
    private void getPhoneContacts() {
        showLoadDialog("请稍候...");
        // A fresh list for each load; the worker thread writes to it, and the handler reads it
        // after the single message is sent.
        personBeans = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                //得到ContentResolver对象
                ContentResolver cr = getContentResolver();
                //查询电话本中的号码
                Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION,null,null,null);
                // Each row is one phone number, so a contact with two numbers becomes two
                // PersonBeans with the same contact id.
                if (cursor != null) {
                    while (cursor.moveToNext()){
                        String phoneNumber = cursor.getString(PHONES_NUMBER_INDEX);
                        // Rows with an empty number are skipped and never reach the list.
                        if(TextUtils.isEmpty(phoneNumber))continue;
                        //取得联系人名字
                        String name = cursor.getString(PHONES_DISPLAY_NAME_INDEX);
                        String contactId = cursor.getString(PHONES_CONTACT_ID_INDEX);
                        PersonBean personBean = new PersonBean();
                        personBean.name = name;
                        personBean.tel = phoneNumber;
                        personBean.id = contactId;
                        String pinyin = PinyinUtils.getPingYin(name);
                        String Fpinyin = pinyin.substring(0, 1).toUpperCase();
                        personBean.pinYin = pinyin;
                        // Entries whose pinyin starts with a Latin letter are indexed under its
                        // upper case; anything else, such as a name starting with the digit 8,
                        // goes under "#".
                        if (Fpinyin.matches("[A-Z]")) {
                            personBean.firstPinYin = Fpinyin;
                        }else{
                            personBean.firstPinYin = "#";
                        }
                        personBeans.add(personBean);

                    }
                    // The cursor is closed before the main thread is told; if the query returns
                    // null, no message is sent and the list stays empty.
                    cursor.close();
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_import:
                // Import needs at least one selected contact; while a request is running, a tap
                // only re-shows the loading dialog.
                if(mContactAdapt.getSelectData().size() > 0){
                    if(isLoading)
                        showLoadDialog();
                    else {
                        isLoading = true;
                        ImportCustomers();
                    }
                }else
                    ToastUtil.showToast(ContactActivity.this,"还未选择联系人");
                break;
        }
    }
}
