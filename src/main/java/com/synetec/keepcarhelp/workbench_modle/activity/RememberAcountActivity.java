/*
 * Screen for entering or editing an income or expense voucher. It collects a subject, a
 * counterpart (a car customer for income, a supplier for expense), a handler, detail rows with
 * amounts, a remark and photos, and posts them through saveCWVoucher. When started with a
 * non-empty ID_KEY extra, it first loads that voucher's header and rows into the form; otherwise
 * it starts as a new income entry. Each picker is a Dialog built on first use, whose list is
 * backed by a field ArrayList that an asynchronous request fills, and every choice is written into
 * the shared field bean until save reads it. The field type decides whether the counterpart picker
 * and the paging callbacks use the car list (1) or the supplier list (2). Photo paths are passed
 * through the application-wide store under the key localPathUrlsList, which onResume reads and
 * fillData, save and onDestroy write.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.BasisUrlManage;
import com.synetec.keepcarhelp.basis_modle.activity.AddSupplyActivity;
import com.synetec.keepcarhelp.basis_modle.activity.AddYuangongActivity;
import com.synetec.keepcarhelp.basis_modle.activity.YuangongGuanliActivity;
import com.synetec.keepcarhelp.basis_modle.modle.CustomerOrSupplierModel;
import com.synetec.keepcarhelp.basis_modle.modle.YuangongGuanliModel;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.client_modle.activity.AddCarActivity;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.AccountBean;
import com.synetec.keepcarhelp.modle.AccountingSubjectBean;
import com.synetec.keepcarhelp.modle.CarBean;
import com.synetec.keepcarhelp.modle.RemenberDetaisBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.LineEditText;
import com.synetec.keepcarhelp.view.ListView4ScrollView;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.CustomerAddDiaologAdapter;
import com.synetec.keepcarhelp.workbench_modle.adapter.RemenberDetaisListAdapter;
import com.synetec.keepcarhelp.workbench_modle.adapter.StaffDialogAdapter;
import com.synetec.keepcarhelp.workbench_modle.adapter.SupplyDialogAdapter;
import com.synetec.keepcarhelp.workbench_modle.adapter.TypeDialogAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 记收入
 */
public class RememberAcountActivity extends BaseActivity implements
        OnClickListener, XListView.IXListViewListener {

    /**
     * Intent extra key that carries the voucher id; a non-empty value puts the screen in edit mode
     * and triggers loadDetails.
     */
    public static final String ID_KEY = "ID_KEY";

    private WorkbenchUrlManage workbenchUrlManage;
    private ClientUrlManage urlManage;

    /**
     * Counterpart mode. With 1, the counterpart picker and the refresh, reload and load-more
     * callbacks work on the car list; with 2, they work on the supplier list. It is set together
     * with bean.direction.
     */
    private int type;

    private CustomerAddDiaologAdapter clientAdapter;
    private SupplyDialogAdapter customerAdapter;
    private TypeDialogAdapter typeAdapter;
    private StaffDialogAdapter staffAdapter;

    /**
     * Car list inside the client dialog. It is assigned only when that dialog is built, so it is
     * null until the first open, which is why onLoad checks it.
     */
    private XListView xlv ;
    private ListView typeList;
    private ListView staffList ;
    /**
     * Car rows shown in the client dialog; a first-page load replaces them and a load-more appends
     * to them.
     */
    private ArrayList<CarBean> mData;
    private ArrayList<CustomerOrSupplierModel> customerData;
    private ArrayList<YuangongGuanliModel> staffData;

    private Dialog clientDialog;
    private LineEditText clientSearch;

    private Dialog customerDialog;
    /**
     * Supplier list inside the customer dialog. getCustomerDialog assigns it, and the supplier
     * request callbacks use it directly, so a supplier load needs that dialog to be built first.
     */
    private XListView customerLv;
    private LineEditText customerSearch;

    private Dialog typeDialog;
    /**
     * Subjects currently shown in the type dialog. It always holds a copy of either typeIn or
     * typeOut, chosen by isIncome, so a removal here must also be applied to those caches.
     */
    private ArrayList<AccountingSubjectBean> typeData;
    private Dialog staffDialog;

    private Dialog deleteDialog;

    private ImageView iv_pic;
    private TextView tv_img_count;
    private TextView tv_total_price;
    private TextView tv_type;//类型
    private TextView tv_type_second;//二级类型
    private TextView tv_client;//客户；供应商
    private TextView tv_settlement;//结算方式
    private TextView tv_handlers;//经办人
    private EditText et_remark;
    private TextView tv_client_type;//客户；供应商
    private ListView4ScrollView lv;

    private View rl_count;
    private RemenberDetaisListAdapter adapter;
    /**
     * Voucher being created or edited. Every picker writes its choice into this object and save
     * reads all fields from it; loadDetails replaces it with the fetched header.
     */
    private AccountBean bean;
    /**
     * Detail rows edited through RemenberDetaisListAdapter, which reports the running total
     * through its PriceCallBack.
     */
    private ArrayList<RemenberDetaisBean> detaisData;

    /**
     * Non-empty only when editing an existing voucher; onDestroy also uses it to decide whether
     * the shared photo list is reset.
     */
    private String id;//详情的id

    //结算方式：mTypeData 中的下标（现金、挂账）
    private int settlementType;
    /**
     * Labels for the settlement choice; settlementType indexes into this list, so only 0 and 1 are
     * valid values.
     */
    private ArrayList<String> mTypeData;
    /**
     * Page number for supplier requests; pageIndex plays the same role for car requests.
     */
    private int page = 1;
    private int pageSize = 15;

    /**
     * Marks which tab of the type dialog is active. It decides which cache loadCWSubject copies
     * into typeData, and which mode a picked subject switches to.
     */
    private boolean isIncome = true;

    /**
     * Photo paths or URLs for this voucher. They are read from the application store on resume and
     * joined into one string on save.
     */
    ArrayList<String> localPathUrlsList;

    /**
     * Set when a save request starts and cleared on error or failure. While it is set, a second
     * tap on save only shows the loading dialog instead of sending again.
     */
    boolean isLoading = false;

    /**
     * Builds the form and creates the empty lists and adapters that the dialogs use later. It also
     * wires subject deletion and, when an id is passed, loads that voucher. bean starts with
     * direction 1 (income), which the optional load may replace.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remember_income);
        super.onCreate(savedInstanceState);
        setActivityTitle("记收入");
        workbenchUrlManage = new WorkbenchUrlManage();
        // New vouchers start in income mode, with the car list as the counterpart source.
        type = 1;
        init();
        urlManage = new ClientUrlManage(this);
        mData = new ArrayList<>();
        clientAdapter = new CustomerAddDiaologAdapter(mData, this);
        customerData = new ArrayList<>();
        customerAdapter = new SupplyDialogAdapter(this, customerData);
        typeData = new ArrayList<>();
        typeAdapter = new TypeDialogAdapter(this, typeData);
        staffData = new ArrayList<>();
        // The delete button in a subject row asks for confirmation first; the confirm dialog is
        // dismissed before deleteData sends the request.
        typeAdapter.setDelListener(new TypeDialogAdapter.DelListener() {
            @Override
            public void del(final AccountingSubjectBean bean, final int position) {
                deleteDialog = DialogUtil.getConfirmDialog(RememberAcountActivity.this, "您确定要删除？", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (deleteDialog != null && deleteDialog.isShowing() && !isFinishing())
                            deleteDialog.dismiss();
                        deleteData(bean, position);
                    }
                }, true);
                if (deleteDialog != null && !deleteDialog.isShowing() && !isFinishing())
                    deleteDialog.show();
            }
        });

        // Only a non-empty id triggers loadDetails. The id is copied into bean first, so save
        // still sends it even if the header load does not replace bean.
        id = getIntent().getStringExtra(ID_KEY);
        bean = new AccountBean();
        bean.direction = "1";
        if (!StringUtil.isEmpty(id)) {
            bean.id = id;
            loadDetails();
        }
    }

    /**
     * Binds the views and click targets and sets the starting form state. None of these views
     * depends on the dialog adapters that onCreate creates afterwards.
     */
    private void init() {
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        rl_count = findViewById(R.id.rl_count);
        tv_img_count = (TextView) findViewById(R.id.tv_img_count);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_type_second = (TextView) findViewById(R.id.tv_type_second);
        lv = (ListView4ScrollView) findViewById(R.id.lv);
        tv_client = (TextView) findViewById(R.id.tv_client);
        tv_settlement = (TextView) findViewById(R.id.tv_settlement);
        tv_handlers = (TextView) findViewById(R.id.tv_handlers);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tv_client_type = (TextView) findViewById(R.id.tv_client_type);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.rl_type).setOnClickListener(this);
        findViewById(R.id.ll_client).setOnClickListener(this);
        findViewById(R.id.ll_settlement).setOnClickListener(this);
        findViewById(R.id.ll_handlers).setOnClickListener(this);
        iv_pic.setOnClickListener(this);
        mTypeData = new ArrayList<>();
        mTypeData.add("现金");
        mTypeData.add("挂账");
        // Index 1 selects the second label in mTypeData as the starting settlement text.
        settlementType = 1;
        tv_settlement.setText(mTypeData.get(settlementType));
        detaisData = new ArrayList<>();
        // One detail row is added up front so the form starts with a row to fill in.
        detaisData.add(new RemenberDetaisBean(3));
        lv.setAdapter(adapter = new RemenberDetaisListAdapter(this, detaisData));
        // Every total change from the adapter lands here. onClick and save later read this label
        // back and skip its first character, so the label must keep that format.
        adapter.setTotal_price(new RemenberDetaisListAdapter.PriceCallBack() {
            @Override
            public void updateTotalView(String price) {
                tv_total_price.setText(StringUtil.parseEmptyPrice(price));
            }
        });
    }

    /**
     * Income and expense tabs of the type dialog. selectType assigns them, so the rl_income and
     * rl_spend cases in onClick only run after that dialog exists.
     */
    View rl_income;

    View rl_spend;

    /**
     * Handles every click target registered with this activity, including the two tabs inside the
     * type dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击收入
            case R.id.rl_income:
                // Switching to the income tab shows the cached income subjects if they were loaded
                // before. Otherwise the request fills typeData when it returns, because isIncome
                // is already true by then.
                isIncome = true;
                rl_spend.setBackgroundResource(R.color.choice_gray);
                rl_income.setBackgroundResource(com.synetec.common.R.color.color_white);
                if (typeIn == null)
                    loadCWSubject("1");
                else {
                    typeData.clear();
                    typeData.addAll(typeIn);
                    typeAdapter.notifyDataSetChanged();
                }
                break;
            // 保存
            case R.id.tv_save:
                // The save checks run in this order: subject chosen, total above zero, then the
                // adapter's own row check. The first check that fails shows a toast and stops.
                if (StringUtil.isEmpty(bean.subjectid)) {
                    ToastUtil.showToast(this, "类型还未选择");
                    break;
                }
                // The first character of the total label is skipped and the rest is parsed. For
                // one prefix character followed by 0.00 this gives 0.0 and the save is refused;
                // followed by 12.50 it gives 12.5 and the save passes.
                if (Double.valueOf(tv_total_price.getText().toString().substring(1)) <= 0) {
                    ToastUtil.showToast(this, "金额需大于0");
                    break;
                }
                if (!adapter.canSave()) {
                    ToastUtil.showToast(this, "明细和金额不能为空");
                    break;
                }
                if (isLoading)
                    showLoadDialog();
                else {
                    isLoading = true;
                    save();
                }
                break;
            case R.id.iv_pic:
                Intent intent = new Intent(this, RememberAddPhotosActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_client:
                // Mode 1 opens the car picker and mode 2 the supplier picker; the mode follows the
                // direction of the chosen subject.
                if (type == 1)
                    initClientDialog();
                else
                    initCustomerDialog();
                break;
            case R.id.ll_handlers:
                // The handler dialog is built once and reused. Staff are fetched only while the
                // list is empty, so later opens show the earlier result.
                if (staffDialog == null)
                    getStaff();
                if (staffDialog != null && !staffDialog.isShowing() && !isFinishing())
                    staffDialog.show();
                if (staffData.size() == 0) {
                    getStaffData();
                }
                break;
            case R.id.rl_spend:
                isIncome = false;
                rl_spend.setBackgroundResource(com.synetec.common.R.color.color_white);
                rl_income.setBackgroundResource(R.color.choice_gray);
                // Expense subjects are requested with the value -1; a cached list is copied
                // straight into typeData.
                if (typeOut == null)
                    loadCWSubject("-1");
                else {
                    typeData.clear();
                    typeData.addAll(typeOut);
                    typeAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.rl_type:
                // Opening the type dialog loads income subjects on first use, since isIncome
                // starts true. The expense list is loaded only when its tab is first chosen.
                if (typeDialog == null)
                    selectType();
                if (typeDialog != null && !typeDialog.isShowing() && !isFinishing())
                    typeDialog.show();
                if (typeIn == null)
                    loadCWSubject("1");
                break;

            default:
                break;
        }
    }

    /**
     * Builds the car dialog on first use and shows it, then loads page 1 with a loading dialog
     * while mData is empty. The dialog must exist before reLoad because the load callbacks report
     * into xlv, which is created with it.
     */
    private void initClientDialog() {
        if (clientDialog == null) {
            clientDialog = getClientDialog();
        }
        if (clientDialog != null && !clientDialog.isShowing() && !isFinishing())
            clientDialog.show();
        if (mData.size() == 0)
            reLoad();
    }

    /**
     * Same flow for the supplier picker. getCustomerDialog assigns customerLv before reLoad, and
     * the supplier callbacks rely on it.
     */
    private void initCustomerDialog() {
        if (customerDialog == null) {
            customerDialog = getCustomerDialog();
        }
        if (customerDialog != null && !customerDialog.isShowing() && !isFinishing())
            customerDialog.show();
        if (customerData.size() == 0)
            reLoad();
    }

    private void initTypeDialog() {

    }

    /**
     * Pull-to-refresh and a confirmed search both land here. It restarts at page 1 of whichever
     * list the current mode uses and replaces its rows, without a loading dialog.
     */
    @Override
    public void onRefresh() {
        if (type == 1) {
            pageIndex = 1;
            loadData(false, false);
        } else {
            page = 1;
            getCustomOrSupplyInfo(false, false);
        }
    }

    /**
     * Works like onRefresh but shows a loading dialog; it runs when a picker opens with an empty
     * list.
     */
    public void reLoad() {
        if (type == 1) {
            pageIndex = 1;
            loadData(false, true);
        } else {
            page = 1;
            getCustomOrSupplyInfo(false, true);
        }
    }

    /**
     * Advances the current list's page counter before requesting, so the new rows are appended.
     * For example, after page 1 the next call asks for page 2 with 15 rows per page.
     */
    @Override
    public void onLoadMore() {
        if (type == 1) {
            pageIndex++;
            loadData(true, false);
        } else {
            page++;
            getCustomOrSupplyInfo(true, false);
        }
    }

    /**
     * Ends the refresh and load-more indicators of the car list, and does nothing while that
     * dialog has not been built.
     */
    private void onLoad() {
        if (xlv != null) {
            xlv.stopRefresh();
            xlv.stopLoadMore();
        }
    }

    /**
     * Page number for car requests, counted from 1.
     */
    private int pageIndex = 1;

    /**
     * Posts the car list request for pageIndex using the client dialog's search text, or an empty
     * filter before that dialog exists. A first-page result replaces mData and a load-more result
     * is appended.
     */
    private void loadData(final boolean isLoadMore, boolean isNeedDialog) {
        if (isNeedDialog)
            showLoadDialog("请稍候...");
        okHttpManage.execRequest(RememberAcountActivity.this, requestManage.postRequest(
                RememberAcountActivity.this, urlManage.getCarInformation(null,
                        clientSearch != null ? clientSearch.getText().toString() : "",
                        pageIndex, pageSize)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                onLoad();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                ArrayList<CarBean> data = (ArrayList<CarBean>) result.getPersons("table", CarBean.class);
                if (!isLoadMore)
                    mData.clear();
                if (data != null) {
                    mData.addAll(data);
                    // The value passed to setResult is -1 when the first page is empty, -2 when a
                    // later page brings no rows, and otherwise the row count. For example: page 1
                    // with 0 rows gives -1, page 3 with 0 rows gives -2, and a page of 15 rows
                    // gives 15. A null table is treated like an empty first page.
                    if (pageIndex == 1 && mData.size() == 0)
                        xlv.setResult(-1);
                    else if (data.size() == 0)
                        xlv.setResult(-2);
                    else
                        xlv.setResult(data.size());
                } else {
                    xlv.setResult(-1);
                }
                clientAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                onLoad();
                ToastUtil.showToast(RememberAcountActivity.this, result.Message);
            }
        });
    }

    /**
     * Builds the car picker from the dialog_customer layout: a search box, an add button and a
     * paged list. Picking a row copies the customer id, name, plate number and car id into bean.
     * The add button opens AddCarActivity with request code 64, whose result reloads this list.
     */
    private Dialog getClientDialog() {
        final Dialog mDialog = new Dialog(this, R.style.custom_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_customer, null);
        xlv = (XListView) view.findViewById(R.id.lv_dialog_customer);
        view.findViewById(R.id.rl_add).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RememberAcountActivity.this,
                        AddCarActivity.class);
                startActivityForResult(intent, 64);
            }
        });
        clientSearch = (LineEditText) view.findViewById(R.id.et_search);
        // Confirming the search from the keyboard restarts at page 1 with the new text.
        KeyboardMonitorUtil.editSearchKey(this, clientSearch, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                onRefresh();
            }

            @Override
            public void failue() {

            }
        });
        xlv.setAdapter(clientAdapter);
        xlv.setXListViewListener(this);
        xlv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                clientDialog.dismiss();
                // The list position is shifted down by one, so position 1 maps to mData index 0.
                bean.customerid = mData.get(position - 1).customerid;
                bean.customername = mData.get(position - 1).name;
                bean.platenumber = mData.get(position - 1).platenumber;
                bean.serverId = mData.get(position - 1).id;
                tv_client.setText(StringUtil.parseEmpty(bean.customername) + ">");
            }
        });
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                clientDialog.dismiss();
            }
        };
        // A click on the dialog's root view closes it without a choice.
        view.setOnClickListener(onClickListener);
        mDialog.setContentView(view);
        return mDialog;
    }

    /**
     * Supplier picker on the same layout. A picked supplier's id is turned into text for
     * bean.customerid, and plate number and serverId are set to empty strings. The add button
     * opens AddSupplyActivity with request code 65.
     */
    private Dialog getCustomerDialog() {
        final Dialog mDialog = new Dialog(this, R.style.custom_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_customer, null);
        customerLv = (XListView) view.findViewById(R.id.lv_dialog_customer);
        view.findViewById(R.id.rl_add).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RememberAcountActivity.this,
                        AddSupplyActivity.class);
                startActivityForResult(intent, 65);
            }
        });
        customerSearch = (LineEditText) view.findViewById(R.id.et_search);
        customerSearch.setHint("供应商名称");
        KeyboardMonitorUtil.editSearchKey(this, customerSearch, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                onRefresh();
            }

            @Override
            public void failue() {

            }
        });
        customerLv.setAdapter(customerAdapter);
        customerLv.setXListViewListener(this);
        customerLv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                customerDialog.dismiss();
                bean.customerid = customerData.get(position - 1).id + "";
                bean.customername = customerData.get(position - 1).name;
                bean.platenumber = "";
                bean.serverId = "";
                tv_client.setText(StringUtil.parseEmpty(bean.customername) + ">");
            }
        });
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                customerDialog.dismiss();
            }
        };
        view.setOnClickListener(onClickListener);
        mDialog.setContentView(view);
        return mDialog;
    }

    /**
     * 获取客户；供应商信息接口
     */
    private void getCustomOrSupplyInfo(final boolean isLoadMore, boolean isNeedDialog) {

        if (isNeedDialog) {
            showLoadDialog("加载中...");
        }
        // Only the search text and the paging values are filled in; every other filter is sent as
        // an empty string.
        okHttpManage.execRequest(RememberAcountActivity.this, requestManage.postRequest(RememberAcountActivity.this,
                new BasisUrlManage(RememberAcountActivity.this).getCustomOrSupplyInfo(customerSearch != null ? customerSearch.getText().toString() : "", "", "", "", "", "",
                        "", "", page, pageSize)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                onLoad();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                List<CustomerOrSupplierModel> list = result.getPersons("table", CustomerOrSupplierModel.class);
                onLoad();
                if (!isLoadMore) {
                    customerData.clear();
                }
                // With a null or empty list on page 1, the list is marked empty (-1) and the
                // adapter is refreshed after the clear. On a later page, the end is marked (-2)
                // and the rows already shown are kept.
                if (list != null && list.size() > 0) {
                    customerLv.setResult(list.size());
                    customerLv.stopLoadMore();
                    customerData.addAll(list);
                    customerAdapter.notifyDataSetChanged();

                } else {
                    if (page == 1) {
                        customerLv.setResult(-1);
                        customerLv.stopLoadMore();
                        customerAdapter.notifyDataSetChanged();
                    } else {
                        customerLv.setResult(-2);
                        customerLv.stopLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(RememberAcountActivity.this, result.Message);
                onLoad();
                // A failed first-page request clears the rows; a failed load-more keeps them and
                // marks the end.
                if (!isLoadMore) {
                    customerData.clear();
                    customerAdapter.notifyDataSetChanged();
                    customerLv.setResult(-1);
                } else
                    customerLv.setResult(-2);
                customerLv.stopLoadMore();
            }
        });
    }

    /**
     * 创建收支类型选择对话框
     */
    private void selectType() {
        // Builds the subject dialog once: income and expense tabs, a list over typeData, a manage
        // link and an add button. The add button starts AddCourseActivity with request code 60,
        // and its result code tells onActivityResult which subject list to reload.
        typeDialog = new Dialog(this, R.style.custom_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_income_manage, null);

        typeList = (ListView) view.findViewById(R.id.lv_list2);
        view.findViewById(R.id.tv_manage).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RememberAcountActivity.this, CourseManagementActivity.class);
                startActivity(intent);
            }
        });


        view.findViewById(R.id.tv_add).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RememberAcountActivity.this, AddCourseActivity.class);
                startActivityForResult(intent, 60);
            }
        });
        typeList.setAdapter(typeAdapter);
        typeList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map directly to typeData here, with no offset, unlike the two
                // XListView pickers.
                bean.subjectid = typeData.get(position).id;
                bean.subjectname = typeData.get(position).name;
                // Picking a subject of the other direction switches mode and direction and clears
                // the chosen counterpart id and name, because car customers and suppliers come
                // from different lists. A subject of the same direction keeps the counterpart.
                if (isIncome) {
                    if (type == 2) {
                        type = 1;
                        bean.direction = "1";
                        tv_client_type.setText("客户");
                        bean.customerid = null;
                        bean.customername = null;
                        tv_client.setText("未选择>");
                    }
                } else {
                    if (type == 1) {
                        type = 2;
                        bean.direction = "-1";
                        tv_client_type.setText("供应商");
                        bean.customerid = null;
                        bean.customername = null;
                        tv_client.setText("未选择>");
                    }
                }
                tv_type_second.setText(bean.subjectname + ">");
                tv_type.setText(isIncome ? "收入>" : "支出>");
                typeDialog.dismiss();
            }
        });
        OnClickListener onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                typeDialog.dismiss();
            }
        };
        view.setOnClickListener(onClickListener);

        // The tabs call back into this activity's onClick, which uses these fields to recolor
        // them.
        rl_income = view.findViewById(R.id.rl_income);
        rl_income.setOnClickListener(this);
        rl_spend = view.findViewById(R.id.rl_spend);
        rl_spend.setOnClickListener(this);
        view.findViewById(R.id.view).setOnClickListener(this);
        typeDialog.setContentView(view);

    }

    /**
     * 创建经办人选择对话框
     */
    private void getStaff() {
        // Builds the handler dialog over staffData and creates staffAdapter here. getStaffData
        // needs that adapter, and the ll_handlers case keeps this order. The manage and add links
        // open staff screens with request codes 62 and 63.
        staffDialog = new Dialog(this, R.style.custom_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_handler, null);
        OnClickListener onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                staffDialog.dismiss();

            }
        };
        view.setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_manage).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RememberAcountActivity.this, YuangongGuanliActivity.class);
                startActivityForResult(intent, 62);
            }
        });
        view.findViewById(R.id.tv_add).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RememberAcountActivity.this, AddYuangongActivity.class);
                startActivityForResult(intent, 63);
            }
        });
        staffList = (ListView) view.findViewById(R.id.lv_hander_dialog);
        staffList.setAdapter(staffAdapter = new StaffDialogAdapter(this, staffData));
        staffList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (staffDialog != null && staffDialog.isShowing() && !isFinishing())
                    staffDialog.dismiss();
                // Choosing a staff row stores the user id and name in bean and shows the name with
                // an arrow.
                bean.userid = staffData.get(position).userid;
                bean.username = staffData.get(position).username;
                tv_handlers.setText(StringUtil.parseEmpty(bean.username) + ">");
            }
        });
        staffDialog.setContentView(view);
    }

    /**
     * Requests the user list through UserAction.GetUserList with flag 1 and every other filter
     * empty. The request first passes through BaseUrlManage.addUserInformation. Every outcome
     * replaces staffData: with the returned rows on success, or with an empty list on an empty
     * result, an error or a failure.
     */
    private void getStaffData() {
        Param request = new Param("UserAction.GetUserList");
        request.setParameter("keywords", "");
        request.setParameter("systemtypeid", "");
        request.setParameter("id", "");
        request.setParameter("code", "");
        request.setParameter("starttime", "");
        request.setParameter("endtime", "");
        request.setParameter("username", "");
        request.setParameter("mobile", "");
        request.setParameter("flag", "1");
        request.setParameter("tarchainid", "");
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(request,RememberAcountActivity.this);
        showLoadDialog("请稍候...");
        okHttpManage.execRequest(RememberAcountActivity.this, requestManage.postRequest(
                RememberAcountActivity.this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                staffData.clear();
                staffAdapter.notifyDataSetChanged();
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                ArrayList<YuangongGuanliModel> list = (ArrayList<YuangongGuanliModel>) result.getPersons(
                        "table", YuangongGuanliModel.class);
                if (list != null && list.size() > 0) {
                    staffData.clear();
                    staffData.addAll(list);
                    staffAdapter.notifyDataSetChanged();
                } else {
                    staffData.clear();
                    staffAdapter.notifyDataSetChanged();
                }
                dismissLoadDialog();
            }

            @Override
            public void onFailure(ReturnValue result) {
                staffData.clear();
                staffAdapter.notifyDataSetChanged();
                dismissLoadDialog();
                ToastUtil.showToast(RememberAcountActivity.this, result.Message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        localPathUrlsList = (ArrayList<String>) BaseApplication.getInstance().get("localPathUrlsList");
        if (localPathUrlsList != null && localPathUrlsList.size() > 0) {
            rl_count.setVisibility(View.VISIBLE);
            tv_img_count.setText(localPathUrlsList.size() + "");
            if (StringUtil.isContain(localPathUrlsList.get(0), "http")) {
                ImageLoaderUtil.loadDefaultImage(localPathUrlsList.get(0), iv_pic);
            } else {
                ImageLoaderUtil.loadDefaultImage("file://" + localPathUrlsList.get(0), iv_pic);
            }
        } else {
            rl_count.setVisibility(View.GONE);
            iv_pic.setImageResource(R.mipmap.p_06);
        }
    }

    /**
     * Cached income and expense subjects. null means not loaded yet, and that is what makes a tab
     * click send a request.
     */
    private ArrayList<AccountingSubjectBean> typeIn;
    private ArrayList<AccountingSubjectBean> typeOut;

    /**
     * Fetches the subjects for one direction ("1" for income, any other value for expense) into
     * its cache. The cache is copied into typeData only if that direction's tab is still active,
     * so a late reply for the other tab does not overwrite the visible list.
     */
    private void loadCWSubject(final String type) {
        showLoadDialog("请稍候...");
        okHttpManage.execRequest(this, requestManage.postRequest(RememberAcountActivity.this,
                workbenchUrlManage.getCWSubject(RememberAcountActivity.this, type)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                ArrayList<AccountingSubjectBean> data = (ArrayList<AccountingSubjectBean>) result.getPersons("table", AccountingSubjectBean.class);
                // A null table becomes an empty list, so the cache is set anyway. A successful but
                // empty reply therefore counts as loaded and is not fetched again on the next tab
                // click, while an error or failure leaves the cache null.
                if (data == null)
                    data = new ArrayList<>();
                if (data != null) {
                    if (type.trim().equals("1")) {
                        if (typeIn == null)
                            typeIn = new ArrayList<>();
                        else
                            typeIn.clear();
                        typeIn.addAll(data);
                        if (isIncome) {
                            typeData.clear();
                            typeData.addAll(typeIn);
                            typeAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (typeOut == null)
                            typeOut = new ArrayList<>();
                        else
                            typeOut.clear();
                        typeOut.addAll(data);
                        if (!isIncome) {
                            typeData.clear();
                            typeData.addAll(typeOut);
                            typeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(RememberAcountActivity.this, result.Message);
            }
        });
    }

    /**
     * Deletes one subject on the server, then removes it from typeData and from both caches. This
     * is needed because typeData holds copies of the cache entries, not the caches themselves.
     */
    private void deleteData(final AccountingSubjectBean bean, final int position) {
        showLoadDialog("请稍候...");
        okHttpManage.execRequest(this, requestManage.postRequest(RememberAcountActivity.this,
                workbenchUrlManage.deleteCWSubject(RememberAcountActivity.this, bean.id)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // If the list changed after the row was drawn, the position may point at another
                // subject, so the row is looked up by id instead; only the first match is removed.
                if (!bean.id.equals(typeData.get(position).id)) {
                    for (int i = 0; typeData != null && i < typeData.size(); i++) {
                        if (bean.id.equals(typeData.get(i).id)) {
                            typeData.remove(i);
                            break;
                        }
                    }
                } else {
                    typeData.remove(position);
                }
                typeAdapter.notifyDataSetChanged();
                // Removing the subject from the caches keeps a later tab switch from bringing it
                // back.
                for (int i = 0; typeIn != null && i < typeIn.size(); i++) {
                    if (bean.id.equals(typeIn.get(i).id)) {
                        typeIn.remove(i);
                        break;
                    }
                }
                for (int i = 0; typeOut != null && i < typeOut.size(); i++) {
                    if (bean.id.equals(typeOut.get(i).id)) {
                        typeOut.remove(i);
                        break;
                    }
                }
                ToastUtil.showToast(RememberAcountActivity.this, "删除成功");
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(RememberAcountActivity.this, result.Message);
            }
        });
    }

    /**
     * Reloads the list that the returning screen may have changed. Code 60 reloads income subjects
     * on result 60 and expense subjects on result 61. Code 62 reloads staff even without a result
     * Intent. Codes 63, 64 and 65 need a result Intent and reload staff, cars and suppliers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 60 && data != null) {
            if (resultCode == 60)
                loadCWSubject("1");
            else if (resultCode == 61)
                loadCWSubject("-1");
        } else if (requestCode == 62) {
            getStaffData();
        } else if (requestCode == 63 && data != null) {
            getStaffData();
        } else if (requestCode == 64 && data != null) {
            loadData(false, true);
        } else if (requestCode == 65 && data != null) {
            getCustomOrSupplyInfo(false, true);
        }
    }

    /**
     * Fetches the voucher by id. The reply holds a header table with the voucher fields and a
     * detail table with its rows. The first header replaces bean and fills the form; the rows
     * replace detaisData, and the adapter then recomputes the total.
     */
    private void loadDetails() {
        showLoadDialog("请稍候...");
        okHttpManage.execRequest(this, requestManage.postRequest(this,
                workbenchUrlManage.getCWViewInfoById(this, id)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                ArrayList<AccountBean> datas = (ArrayList<AccountBean>) result.getPersons("header", AccountBean.class);
                ArrayList<RemenberDetaisBean> rembers = (ArrayList<RemenberDetaisBean>) result.getPersons("detail", RemenberDetaisBean.class);
                if (datas != null && datas.size() > 0) {
                    bean = datas.get(0);
                    fillData();
                }
                if (rembers != null && rembers.size() > 0) {
                    detaisData.clear();
                    detaisData.addAll(rembers);
                    adapter.notifyDataSetChanged();
                    adapter.updateTotalPrice();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                ToastUtil.showToast(RememberAcountActivity.this, result.Message);
                dismissLoadDialog();
            }
        });
    }

    /**
     * Copies the loaded bean into the form and restores the mode from direction: "1" means income
     * with car customers (mode 1), and any other value means expense with suppliers (mode 2). A
     * handler or counterpart id that is empty or "0" is shown as not chosen.
     */
    private void fillData() {
        if (bean != null) {
            et_remark.setText(StringUtil.parseEmpty(bean.remark));
            tv_handlers.setText(StringUtil.parseEmpty(bean.username));
            if (bean.direction.trim().equals("1")) {
                tv_type.setText("收入>");
                tv_client_type.setText("客户");
                type = 1;
            } else {
                tv_type.setText("支出>");
                tv_client_type.setText("供应商");
                type = 2;
            }
            tv_type_second.setText(bean.subjectname);
            if (StringUtil.isEmpty(bean.userid)||StringUtil.isSame(bean.userid,"0"))
                tv_handlers.setText("未选择>");
            else
                tv_handlers.setText(StringUtil.parseEmpty(bean.username) + ">");
            if (StringUtil.isEmpty(bean.customerid)||StringUtil.isSame(bean.customerid,"0"))
                tv_client.setText("未选择>");
            else
                tv_client.setText(StringUtil.parseEmpty(bean.customername) + ">");
            // The comma-separated image field is split and empty parts are dropped; for example,
            // a,,b gives two entries. The list is put in the application store so that onResume
            // reads the same photos.
            String[] imgurls = bean.imgurl.split(",");
            localPathUrlsList = new ArrayList<>();
            for (int i = 0; imgurls != null && i < imgurls.length; i++) {
                if (!StringUtil.isEmpty(imgurls[i]))
                    localPathUrlsList.add(imgurls[i]);
            }
            BaseApplication.getInstance().put("localPathUrlsList", localPathUrlsList);
            if (localPathUrlsList != null && localPathUrlsList.size() > 0) {
                rl_count.setVisibility(View.VISIBLE);
                tv_img_count.setText(localPathUrlsList.size() + "");
                if (StringUtil.isContain(localPathUrlsList.get(0), "http")) {
                    ImageLoaderUtil.loadDefaultImage(localPathUrlsList.get(0), iv_pic);
                } else {
                    ImageLoaderUtil.loadDefaultImage("file://" + localPathUrlsList.get(0), iv_pic);
                }
            } else {
                rl_count.setVisibility(View.GONE);
                iv_pic.setImageResource(R.mipmap.p_06);
            }
        }
    }

    /**
     * When an existing voucher was opened, the shared photo list is replaced with an empty one on
     * exit, so a later screen reading that key finds no photos.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!StringUtil.isEmpty(id))
            BaseApplication.getInstance().put("localPathUrlsList", new ArrayList<String>());
    }

    /**
     * Posts the whole voucher: id 0 for a new one, the detail rows as JSON from the adapter, the
     * chosen fields from bean, the photo list as one string, and the total without its first
     * character. On success, the shared photo list is emptied, the caller gets RESULT_OK and the
     * screen closes. On error or failure, isLoading is cleared so save can be tapped again.
     */
    public void save() {
        showLoadDialog("请稍候...");
        okHttpManage.execRequest(this, requestManage.postRequest(RememberAcountActivity.this,
                workbenchUrlManage.saveCWVoucher(RememberAcountActivity.this,
                        StringUtil.isEmpty(bean.id) ? "0" : bean.id,
                        bean.direction, JSON.toJSONString(adapter.getSaveData()),
                        bean.subjectid, bean.subjectname, bean.customerid, bean.customername,
                        bean.platenumber, bean.serverId, bean.userid, bean.username,
                        StringUtil.arrayChangeToString(localPathUrlsList), tv_total_price.getText().toString().substring(1),
                        et_remark.getText().toString())),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                        isLoading = false;
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        BaseApplication.getInstance().put("localPathUrlsList", new ArrayList<String>());
                        ToastUtil.showToast(RememberAcountActivity.this, result.Message);
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        isLoading = false;
                        ToastUtil.showToast(RememberAcountActivity.this, result.Message);
                    }
                });
    }

}
