/*
 * Builds a search form whose rows are chosen by the "pag" intent extra, keeps each row's value in
 * a map keyed by row position, and on confirm returns that map as the "map" extra with RESULT_OK.
 * initDatas sets the row count, titles and hints. MyAdapter.getView lays out each row through
 * xianOrYing and wires its input: typed text, a fuzzy search dialog, a bottom picker, a date
 * picker, or a child activity whose answer arrives in onActivityResult. Every value write goes
 * through saveMapModel and every rebind reads back through getMapModel, so rows keep no values of
 * their own. Settlement and delivery types come from an application-wide cache or the server.
 */
package com.synetec.keepcarhelp.common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.basis_modle.adapter.HjSearchAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.DtProducts;
import com.synetec.keepcarhelp.basis_modle.modle.GetFreightTypes;
import com.synetec.keepcarhelp.basis_modle.modle.LiShiSearchHistoryModle;
import com.synetec.keepcarhelp.basis_modle.modle.SaveSearchModel;
import com.synetec.keepcarhelp.common.CommonUrlManage;
import com.synetec.keepcarhelp.common.CommonWarehouse;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.util.wheelview.DataPickerPopWindow;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 通用搜索界面，按 pag 动态生成搜索条件。点确定将所有条件返回到上个界面。
 *
 */
public class AllStatisticsSearchActivity extends BaseActivity {
    TextView tv_title_name;
    /**
     * Row count returned by getCount. It stays 0 unless initDatas matches pag; the list is then
     * empty, and no row carries the confirm bar, since that bar appears only at position itemNums
     * - 1.
     */
    int itemNums;
    MyAdapter mAdapter;
    protected String mCarIdStr;
    public CommonUrlManage commonUrlManage;
    private String code;
    public  CommonWarehouse commonWarehouse;
    /**
     * getPayTypeList fills mTypes and getDeliverTypeList fills mFreightType, and getbottomData
     * copies them into a picker list. mListSearch backs the fuzzy search dialog's adapter. It is
     * replaced each time showCustomDialog opens, and itemclick indexes into it.
     */
    public  List<Map<String, Object>> mTypes, mFreightType,  mListSearch;
    /**
     * mflag, mDeliverType and isPurDeliver keep the last request's parameters so the asynchronous
     * callbacks can pick a cache key. isClickDimiss is reset to 0 when a search dialog opens and
     * set to 1 when one of its results is tapped. That stops the dismiss handler from also
     * reporting the typed text.
     */
    int mflag, mDeliverType = 0, isPurDeliver = 0, isClickDimiss = 0;
    ListView listView;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static AllStatisticsSearchActivity activity;
    /**
     * Layout key read from the intent. initDatas and getView recognise "8_2", "12_2" and "13_2".
     * The confirm handler also tests "9_3", "13_1" and "10_2", and onActivityResult tests "9_3"
     * and "10_2".
     */
    String pag = "";
    /**
     * Row titles and hints, both indexed by row position in xianOrYing. Each initDatas branch adds
     * exactly itemNums entries to each list, so every position in range has an entry.
     */
    List<String> title_list = new ArrayList<String>();
    List<String> hint_list = new ArrayList<String>();
    /**
     * Maps a row position to the chosen value, and is the map returned on confirm. A row the user
     * never touched has no entry, and getMapModel reads it as an empty string.
     */
    Map<Integer, SaveSearchModel> map = new HashMap<Integer, SaveSearchModel>();
    /**
     * Row waiting for a child activity's answer. It is set just before startActivityForResult, and
     * onActivityResult writes there; for request codes 100 and 200 it also writes the next two
     * rows.
     */
    int currentSlectPosition = 0;
    /**
     * Reset confirmation dialog, built on first use and reused afterwards.
     */
    Dialog sDialog;
    /**
     * Value of the "flag" field of the last settlement type picked, or 0 when that field is empty.
     * The "13_1" confirm check compares it with 6.
     */
    double flag = 0;
    /**
     * Latest search dialog from showCustomDialog. The showTopEdit callbacks dismiss it after
     * storing a choice.
     */
    public Dialog mfuzzyQueryDialog = null;
    HjSearchAdapt hjsearchAdapt = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_allstatistics);
        activity = this;
        commonUrlManage = new CommonUrlManage(this);
        commonWarehouse=new CommonWarehouse(this);
        // pag must be read before initView, because initDatas and getView branch on it. If the
        // extra is absent, pag is null, no branch matches and the list stays empty.
        pag = getIntent().getStringExtra("pag");
        code = getIntent().getStringExtra("code");
        initView();
    }

    public void initView() {
        tv_title_name = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.listView);
        findViewById(R.id.rl_back).setVisibility(View.GONE);
        mAdapter = new MyAdapter();
        listView.setAdapter(mAdapter);
        // initDatas runs after setAdapter with no notify call. It still takes effect because
        // getCount reads itemNums when the list is first laid out, and that happens after onCreate
        // returns.
        initDatas();
    }

    /**
     * Sets the screen title and fills titles, hints and itemNums for the chosen pag. Each branch
     * clears both lists first, so calling it again does not add rows twice. Empty title and hint
     * entries belong to date-range rows, whose layout (xianOrYing style 3) does not show them.
     */
    public void initDatas() {
        // Supplier layout with seven rows. Rows 0 and 1 show a name with a search icon, row 2 is a
        // typed phone number, and rows 3 to 6 open bottom pickers.
        if ("8_2".equals(pag)) {
            tv_title_name.setText("供应商");
            itemNums = 7;
            title_list.clear();
            hint_list.clear();
            title_list.add("供应商名称");
            title_list.add("联系人");
            title_list.add("联系电话");
            title_list.add("供应商类型");
            title_list.add("结算方式");
            title_list.add("送货方式");
            title_list.add("合作方式");
            hint_list.add("请输入或选择供应商");
            hint_list.add("请输入或选择供应商联系人");
            hint_list.add("请输入联系电话");
            hint_list.add("请选择供应商类型");
            hint_list.add("请选择供应商默认的结算方式");
            hint_list.add("请选择供应商默认的送货方式");
            hint_list.add("请选择供应商合作方式  连锁 联盟 电商 普通");
        } else if ("12_2".equals(pag)) {
            tv_title_name.setText("盘点单查询");
            itemNums = 5;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("盘点人");
            title_list.add("盈亏状态");
            title_list.add("仓库");
            title_list.add("");
            hint_list.add("请输入盘点单号");
            hint_list.add("请输入或选择盘点人");
            hint_list.add("请选择盈亏状态，盘盈 盘亏 全部");
            hint_list.add("请输入或选择仓库");
            hint_list.add("");
        } else if ("13_2".equals(pag)) {
            tv_title_name.setText("员工查询");
            itemNums = 5;
            title_list.clear();
            hint_list.clear();
            title_list.add("创建时间");
            title_list.add("账号");
            title_list.add("姓名");
            title_list.add("手机号");
            title_list.add("是否启用");
            hint_list.add("");
            hint_list.add("请输入员工登录账号");
            hint_list.add("请输入员工姓名");
            hint_list.add("请输入员工手机号");
            hint_list.add("是否启用账号");
        }
    }

    /**
     * Row count comes from itemNums, and each row is built from its position alone. getItem and
     * getItemId return fixed values because all row values live in the activity's map.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemNums;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row and holder are made on every call and convertView is not reused. Each
            // rebind therefore starts with views that have no listeners, and their text is
            // reloaded from the map.
            final ViewHolder holder = new ViewHolder();
            // Inflated without a parent, so layout attributes on the row's root are not applied as
            // layout parameters.
            View view = LayoutInflater.from(AllStatisticsSearchActivity.this).inflate(R.layout.item_u_allstatiscssearch, null);
            holder.lr_style_text = (LinearLayout) view.findViewById(R.id.lr_style_text);
            holder.tvtishi = (TextView) view.findViewById(R.id.tishi);
            holder.tv_style_text_title = (TextView) view.findViewById(R.id.tv_style_text_title);
            holder.tv_style_text_context = (TextView) view.findViewById(R.id.tv_style_text_context);
            holder.et_style_text_context = (EditText) view.findViewById(R.id.et_style_text_context);
            holder.rl_style_text_imgChang = (RelativeLayout) view.findViewById(R.id.rl_style_text_imgChang);
            holder.img_style_text_imgChang = (ImageView) view.findViewById(R.id.img_style_text_imgChang);
            holder.lr_style_time = (LinearLayout) view.findViewById(R.id.lr_style_time);
            holder.tv_style_time_title = (TextView) view.findViewById(R.id.tv_style_time_title);
            holder.tv_style_time_chuanJiantimeStart = (TextView) view.findViewById(R.id.tv_style_time_chuanJiantimeStart);
            holder.tv_style_time_chuanJiantimeEnd = (TextView) view.findViewById(R.id.tv_style_time_chuanJiantimeEnd);
            holder.lr_chaXun = (LinearLayout) view.findViewById(R.id.lr_chaXun);
            holder.tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            holder.tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
            holder.tv_congZhiSearch = (TextView) view.findViewById(R.id.tv_congZhiSearch);
            holder.rl_congZhiSearch = (RelativeLayout) view.findViewById(R.id.rl_congZhiSearch);
            holder.view1 = (View) view.findViewById(R.id.view1);

            view.setTag(holder);
            // Rows 0 and 1 show the stored name read-only with a search icon (style 1). Row 2 is
            // an editable field (style 2). Rows 3 to 6 show the stored name with a picker icon
            // (style 4).
            if ("8_2".equals(pag)) {
                if (position == 0 || position == 1) {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                } else if (position == 2) {
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.et_style_text_context.setText(getMapModel(position, 1));
                } else {
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                }
                // Captured at bind time and passed as the search dialog's starting text, so the
                // dialog opens with the row's current name.
                final String contentStr = holder.tv_style_text_context.getText().toString();
                if (position == 0) {
                    // currentSlectPosition must be set before the child activity starts, because
                    // onActivityResult stores the answer for request 100 at that position.
                    holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentSlectPosition = position;
                            Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                            intent.putExtra("data_source", "supplier");
                            startActivityForResult(intent, 100);
                        }
                    });
                    // Tag 1 labels the dialog as a supplier search and maps a tapped result's
                    // "customerid" and "myname" into this row under "supply".
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTopEdit(position, 0, 1, contentStr);
                        }
                    });
                } else if (position == 1) {
                    // The contact row uses request 124 for the history list and tag 16 for the
                    // search dialog. Both store the choice under the "link_man" tag.
                    holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentSlectPosition = position;
                            Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                            intent.putExtra("data_source", "link_man");
                            startActivityForResult(intent, 124);
                        }
                    });
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTopEdit(position, 0, 16, contentStr);
                        }
                    });

                }

                // The stored text was set above, before this watcher existed, so restoring it does
                // not save again. After that, each keystroke overwrites the row with an empty key
                // and the typed text.
                if (position == 2) {
                    holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            saveMapModel(position, "", s.toString(), "", "", "telPhone");
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }

                // For rows 3 to 6 the icon and the text both open the same picker. The page code
                // chooses the options and how showBottomDialog stores the pick.
                if (position == 3) {
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 32);
                        }
                    });
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 32);//供应商类型
                        }
                    });

                } else if (position == 4) {
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 21);//结算方式
                        }
                    });
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 21);//结算方式
                        }
                    });

                } else if (position == 5) {
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 22);//送货方式
                        }
                    });
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 22);//送货方式
                        }
                    });
                } else if (position == 6) {
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 30);//合作方式
                        }
                    });
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 30);//合作方式
                        }
                    });
                }
            } else if ("12_2".equals(pag)) {
                // Document number row: typed text is saved on each change. The scan icon starts
                // the capture activity with request 99, whose result replaces the text. The stored
                // value is restored before the watcher is attached, so restoring does not resave.
                if (position == 0) {
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentSlectPosition = position;
                            Intent intentSao = new Intent(AllStatisticsSearchActivity.this, MipcaActivityCapture.class);
                            intentSao.putExtra("morevalue", 1);
                            startActivityForResult(intentSao, 99);
                        }
                    });
                    holder.et_style_text_context.setText(getMapModel(position, 1));
                    holder.et_style_text_context.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            saveMapModel(position, "", s.toString(), "", "", "doc");
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                } else if (position == 1) {
                    // Counting person row: the icon opens the history list with request 101. The
                    // text opens the search dialog with tag 9, which maps "userid" and "username".
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    final String contentStr = holder.tv_style_text_context.getText().toString();
                    if (position == 1) {
                        holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                currentSlectPosition = position;
                                Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                                intent.putExtra("data_source", "staff");
                                startActivityForResult(intent, 101);
                            }
                        });
                        holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showTopEdit(position, 0, 9, contentStr);
                            }
                        });
                    }
                } else {
                    // Row 2 uses a fixed status list (page 24). Row 3 loads warehouses from the
                    // server (page 25).
                    if (position == 2 || position == 3) {
                        xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                        holder.tv_style_text_context.setText(getMapModel(position, 1));
                        if (position == 2) {
                            holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getbottomData(position, 24);
                                }
                            });
                            holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getbottomData(position, 24);
                                }
                            });
                        } else if (position == 3) {
                            holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getbottomData(position, 25);
                                }
                            });
                            holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getbottomData(position, 25);
                                }
                            });
                        }
                    } else if (position == 4) {
                        // Date range row: both ends are read from the map, and isbilldate 2 makes
                        // showTimeDialog save them under the "inventorydate" tag.
                        xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                        holder.tv_style_time_title.setText("盘点日期");
                        holder.tv_style_time_chuanJiantimeStart.setText(getMapModel(position, 2));
                        holder.tv_style_time_chuanJiantimeEnd.setText(getMapModel(position, 3));
                        showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 2);
                        showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 2);
                    }
                }

            } else if ("13_2".equals(pag)) {

                if (position == 0) {

                    // Row 0 shows only the date layout; style 3 does not set a title from
                    // title_list.
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 4) {
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                } else if (position == 5) {
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                } else {
                    // Rows 1 to 3 are plain editable fields with no icon.
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }

                holder.tv_style_text_context.getText().toString();
                // Every row in this branch loads start and end times into its date views, but only
                // row 0 shows them; on other rows those views stay hidden.
                holder.tv_style_time_chuanJiantimeStart.setText(getMapModel(position, 2));
                holder.tv_style_time_chuanJiantimeEnd.setText(getMapModel(position, 3));

                // The start view passes isbilldate 1 and the end view passes 0. Picking a start
                // saves the row with tag "auditdate" and picking an end saves it with
                // "billingdate", so the row keeps the tag of whichever end was picked last.
                if (position == 0) {
                    showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 1);
                    showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 0);
                }
                // The watcher is attached to every row in this branch, but only rows 1 to 3 save,
                // each under its own tag. Text changes on other rows are ignored.
                holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (position == 1) {
                            saveMapModel(position, "", s.toString(), "", "", "zhangHao");
                        } else if (position == 2) {
                            saveMapModel(position, "", s.toString(), "", "", "xingMing");
                        } else if (position == 3) {
                            saveMapModel(position, "", s.toString(), "", "", "telPhone");
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Enabled picker (page 40): the chosen option's index becomes the key and its
                // label becomes the name.
                if (position == 4) {
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 40);

                        }
                    });
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 40);
                        }
                    });
                }
                if (position == 1 || position == 2 || position == 3) {
                    // Here setText runs after the watcher above is attached. Restoring fires
                    // onTextChanged and resaves the row with an empty key and the same name.
                    holder.et_style_text_context.setText(getMapModel(position, 1));
                }
            }

            // Only the last row shows the confirm, cancel and reset bar.
            if (position == itemNums - 1) {
                holder.lr_chaXun.setVisibility(View.VISIBLE);
            } else {
                holder.lr_chaXun.setVisibility(View.GONE);
            }
            // Cancel closes the screen without setting a result, so the caller receives
            // RESULT_CANCELED.
            holder.tv_cancle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();

                }
            });
            // Either validates or returns, depending on pag. Only the final branch sets a result.
            // The "9_3" branch finishes without a result once its checks pass, and the "13_1" and
            // "10_2" branches only show messages.
            holder.tv_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtil.isSame("9_3", pag)) {
                        // Reads the text view of each child row in turn and stops at the first
                        // empty one. Only an empty row 0, 1 or 2 sets isNowarite and shows a
                        // message. For example, with row 0 filled and row 1 empty, it shows the
                        // settlement message and the screen stays open.
                        boolean isNowarite = false;
                        for (int i = 0; i < itemNums; i++) {
                            View viewview = listView.getChildAt(i);
                            TextView tvContent = (TextView) viewview.findViewById(R.id.tv_style_text_context);
                            String conStr = tvContent.getText().toString();
                            if (StringUtil.isEmpty(conStr)) {
                                if (i == 0) {
                                    isNowarite = true;
                                    ToastUtil.showToast(AllStatisticsSearchActivity.this, "供应商不能为空");
                                } else if (i == 1) {
                                    isNowarite = true;
                                    ToastUtil.showToast(AllStatisticsSearchActivity.this, "结算方式不能为空");
                                } else if (i == 2) {
                                    isNowarite = true;
                                    ToastUtil.showToast(AllStatisticsSearchActivity.this, "运货方式不能为空");
                                }
                                break;
                            }
                        }
                        if (!isNowarite) {
                            finish();
                        }
                    } else if (StringUtil.isSame("13_1", pag)) {
                        // Checks map rows 0, 1 and 2 in order and reports the first empty one. An
                        // empty row 7 is reported only when the last settlement type picked had
                        // flag 6. None of these paths closes the screen.
                        if (StringUtil.isEmpty(getMapModel(0, 1))) {
                            ToastUtil.showToast(AllStatisticsSearchActivity.this, "客户不能为空");
                        } else if (StringUtil.isEmpty(getMapModel(1, 1))) {
                            ToastUtil.showToast(AllStatisticsSearchActivity.this, "结算方式不能为空");
                        } else if (StringUtil.isEmpty(getMapModel(2, 1))) {
                            ToastUtil.showToast(AllStatisticsSearchActivity.this, "退货方式不能为空");
                        } else if (StringUtil.isEmpty(getMapModel(7, 1))) {
                            if (flag == 6) {
                                ToastUtil.showToast(AllStatisticsSearchActivity.this, "物流方式不能为空");
                            }
                        }
                    } else if (StringUtil.isSame("10_2", pag)) {
                        // Same scan as the "9_3" branch, but this branch does not finish, whatever
                        // the rows hold.
                        for (int i = 0; i < itemNums; i++) {
                            View viewview = listView.getChildAt(i);
                            TextView tvContent = (TextView) viewview.findViewById(R.id.tv_style_text_context);
                            String conStr = tvContent.getText().toString();
                            if (StringUtil.isEmpty(conStr)) {
                                if (i == 0) {
                                    ToastUtil.showToast(AllStatisticsSearchActivity.this, "供应商不能为空");
                                } else if (i == 1) {
                                    ToastUtil.showToast(AllStatisticsSearchActivity.this, "结算方式不能为空");
                                } else if (i == 2) {
                                    ToastUtil.showToast(AllStatisticsSearchActivity.this, "运货方式不能为空");
                                }
                                break;
                            }
                        }
                    } else {
                        // The HashMap travels as a Serializable extra, so each SaveSearchModel in
                        // it must also be serializable for the extra to be delivered.
                        Intent data = new Intent();
                        data.putExtra("map", (Serializable) map);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }

                }
            });
            holder.rl_congZhiSearch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is built once. Its confirm handler clears every stored value and
                    // rebinds all rows, which then read empty strings and show their hints.
                    if (sDialog == null) {
                        sDialog = DialogUtil.getConfirmDialog(AllStatisticsSearchActivity.this, "确定清空查询记录?", new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                map.clear();
                                mAdapter.notifyDataSetChanged();
                                if (sDialog != null && sDialog.isShowing() && !isFinishing()) {
                                    sDialog.dismiss();
                                }

                            }
                        }, true);
                    }
                    // Skipped when the dialog is already showing or the activity is finishing.
                    if (sDialog != null && !sDialog.isShowing() && !isFinishing()) {
                        sDialog.show();
                    }
                }
            });
            return view;
        }

        /**
         * Opens the fuzzy search dialog for a row. A tapped result stores its id as key and its
         * display field as name. Closing the dialog with typed text and no tap stores that text
         * with an empty key. The saved tag follows tag: 1 gives "supply", 9 gives "auditperson",
         * 16 or 18 gives "link_man", and 13 gives "lianSuoShop".
         */
        private void showTopEdit(final int position, int isReceiveOrPay, final int tag, String keyStr) {
            showCustomDialog(isReceiveOrPay, keyStr, tag, new HandleFullDialogItemClickEvent() {
                @Override
                public void setValue(String carStr) {
                    if (tag == 1) {
                        saveMapModel(position, "", carStr, "", "", "supply");

                    } else if (tag == 9) {
                        saveMapModel(position, "", carStr, "", "", "auditperson");
                    } else if (tag == 16 || tag == 18) {
                        saveMapModel(position, "", carStr, "", "", "link_man");
                    } else if (tag == 13) {
                        saveMapModel(position, "", carStr, "", "", "lianSuoShop");
                    }
                    if (mfuzzyQueryDialog != null) {
                        mfuzzyQueryDialog.dismiss();
                    }
                    // Invalidating makes every row rebind and read the new value from the map.
                    MyAdapter.this.notifyDataSetInvalidated();
                }

                @Override
                public void noValueListenener() {

                }


                @Override
                public void itemclick(int posiontion) {
                    // This local map is the tapped search result, and it shadows the activity's
                    // map field. By the time itemclick dismisses the dialog, isClickDimiss is
                    // already 1, so the dismiss handler does not write the typed text over this
                    // choice.
                    Map<String, Object> map = mListSearch.get(posiontion);
                    if (tag == 1) {
                        saveMapModel(position, StringUtil.getMapValue(map, "customerid"), StringUtil.getMapValue(map, "myname"), "", "", "supply");
                    } else if (tag == 9) {
                        saveMapModel(position, StringUtil.getMapValue(map, "userid"), StringUtil.getMapValue(map, "username"), "", "", "auditperson");
                    } else if (tag == 16 || tag == 18) {
                        saveMapModel(position, StringUtil.getMapValue(map, "id"), StringUtil.getMapValue(map, "linkname"), "", "", "link_man");
                    } else if (tag == 13) {
                        saveMapModel(position, StringUtil.getMapValue(map, "chainkeyid"), StringUtil.getMapValue(map, "chainname"), "", "", "lianSuoShop");
                    }
                    if (mfuzzyQueryDialog != null) {
                        mfuzzyQueryDialog.dismiss();
                    }
                    MyAdapter.this.notifyDataSetInvalidated();
                }
            });
        }

        /**
         * Builds the option list for a picker page code and shows it. Codes 21, 22, 25 and 32 load
         * from the cache or the server behind a loading dialog, and each outcome closes that
         * dialog. Codes 24, 30 and 40 use fixed lists. An empty or missing server list shows no
         * picker, and a code with no branch does nothing.
         */
        private void getbottomData(final int position, final int page) {
            final List<Object> list = new ArrayList<Object>();
            if (page == 21) {
                showLoadDialog("请稍候...");
                // Flag 7 selects which settlement list is requested and the cache slot it is
                // stored under.
                getPayTypeList(new GetPayTypeListRequestResult() {
                    @Override
                    public void sucess() {
                        // The picker opens only when mTypes has rows; otherwise only the loading
                        // dialog closes.
                        dismissLoadDialog();
                        if (mTypes != null && mTypes.size() > 0) {
                            list.addAll(mTypes);
                            showBottomDialog(position, page, list);
                        }
                    }

                    @Override
                    public void failue() {
                        dismissLoadDialog();
                    }
                }, 7);
            } else if (page == 22) {
                showLoadDialog("请稍候...");
                // isSaleOrPur 1 makes getDeliverTypeList read the "mPurDeliverType" cache and send
                // module 2, with type 9 passed to the request. On failure getDeliverTypeList
                // dismisses the loading dialog itself, because this callback has no failure
                // method.
                getDeliverTypeList(1, 9, new GetDeliverTypeListRequestResult() {
                    @Override
                    public void sucess() {
                        dismissLoadDialog();
                        if (mFreightType != null && mFreightType.size() > 0) {
                            list.addAll(mFreightType);
                            showBottomDialog(position, page, list);
                        }
                    }
                });
            }  else if (page == 24) {
                // Index 0 is an empty entry. showBottomDialog turns it into an empty key, and
                // turns indexes 1 and 2 into keys "0" and "1".
                list.add("");//全部
                list.add("盘亏");
                list.add("盘盈");
                showBottomDialog(position, 24, list);
            } else if (page == 25) {
                showLoadDialog();
                commonWarehouse.getAvailableStrores(1, AllStatisticsSearchActivity.this, new ResponseCallback() {
                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        // Warehouses come from the "dtStore" table of the reply; a null list shows
                        // no picker.
                        List<DtProducts> dtProducts = result.getPersons("dtStore", DtProducts.class);
                        if (dtProducts != null) {
                            list.addAll(dtProducts);
                            showBottomDialog(position, page, list);
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }
                });
            } else if (page == 30) {
                // Option order fixes the stored key, because the index itself is saved: "连锁"
                // becomes "0" and "无" becomes "3".
                list.add("连锁");
                list.add("联盟");
                list.add("电商");
                list.add("无");
                showBottomDialog(position, page, list);
            } else if (page == 32) {
                showLoadDialog("请稍候...");
                commonWarehouse.getGongState(new ResponseCallback() {
                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        // Types come from the "custypetb" table of the reply as GetFreightTypes
                        // objects.
                        List<GetFreightTypes> getFreightTypes = result.getPersons("custypetb", GetFreightTypes.class);
                        if (getFreightTypes != null) {
                            list.addAll(getFreightTypes);
                            showBottomDialog(position, page, list);
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }
                });
            } else if (page == 40) {
                list.add("是");
                list.add("否");
                showBottomDialog(position, page, list);
            }
        }

        /**
         * Shows the picker and stores the choice. The value handed back depends on page: a map for
         * 21 and 22, an index for 24, 30 and 40, a DtProducts for 25 and a GetFreightTypes for 32.
         * Any other page stores nothing but still rebinds.
         */
        private void showBottomDialog(final int position, final int page, final List<Object> list) {
            SelectPicPopupWindow03 menuWindow02_3 = new SelectPicPopupWindow03(AllStatisticsSearchActivity.this, page, list, new SelectPicPopupWindow03.ClickInemListener() {
                @Override
                public void result(Object value) {
                    if (page == 21) {
                        Map<String, Object> map = (Map<String, Object>) value;
                        // A missing or empty "flag" resets flag to 0, so the "13_1" row 7 check
                        // applies only after a settlement type with flag 6 was picked.
                        if (!StringUtil.isEmpty(map.get("flag"))) {
                            flag = StringUtil.parseDouble(map.get("flag").toString());
                        } else {
                            flag = 0;
                        }
                        saveMapModel(position, StringUtil.getMapValue(map, "id"), StringUtil.getMapValue(map, "name"), "", "", "settlementmethod");
                    } else if (page == 22) {
                        Map<String, Object> map = (Map<String, Object>) value;
                        saveMapModel(position, StringUtil.getMapValue(map, "id"), StringUtil.getMapValue(map, "name"), "", "", "deliverymode");
                    }  else if (page == 24) {//盈亏状态
                        // Worked example: picking "盘盈" returns index 2, so the key is "1" and the
                        // name is "盘盈". Picking the empty first entry stores an empty key and an
                        // empty name.
                        int tag = Integer.parseInt(value.toString());
                        if (tag == 0) {
                            saveMapModel(position, "", list.get(tag) + "", "", "", "profitlosstatus");
                        } else {
                            saveMapModel(position, (tag - 1) + "", list.get(tag) + "", "", "", "profitlosstatus");
                        }
                    } else if (page == 25) {
                        DtProducts dt = (DtProducts) value;
                        // Warehouse picks store the DtProducts id and name under
                        // "inventoryinventory".
                        saveMapModel(position, dt.id, dt.name, "", "", "inventoryinventory");
                    } else if (page == 30) {
                        int tag = Integer.parseInt(value.toString());
                        // The key is the index itself, with no shift: "电商" at index 2 is stored as
                        // "2".
                        saveMapModel(position, tag + "", list.get(tag) + "", "", "", "heZuoState");
                    } else if (page == 32) {
                        GetFreightTypes getPriorityLevel = (GetFreightTypes) value;
                        saveMapModel(position, getPriorityLevel.id, getPriorityLevel.name, "", "", "gongState");
                    } else if (page == 40) {
                        int tag = Integer.parseInt(value.toString());
                        saveMapModel(position, tag + "", list.get(tag) + "", "", "", "isQi");
                    }
                    MyAdapter.this.notifyDataSetInvalidated();
                }
            });
            menuWindow02_3.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        /**
         * Binds a click on view that opens a date picker. isStart 0 replaces the start and keeps
         * the stored end; any other value replaces the end and keeps the stored start. isbilldate
         * chooses the tag: 0 gives "billingdate", 2 gives "inventorydate", and anything else gives
         * "auditdate". Because saveMapModel rewrites every field, the row's key and name become
         * empty.
         */
        private void showTimeDialog(final View view, final int position, final int isStart, final int isbilldate) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final DataPickerPopWindow dataPickerPopWindow = new DataPickerPopWindow(AllStatisticsSearchActivity.this, 0, 0, 0, 1900, "选择日期");
                    dataPickerPopWindow.setOnBirthdayListener(new DataPickerPopWindow.PopDataPickerWindow() {
                        @Override
                        public void SaveData(String birthday) {
                            if (isStart == 0) {
                                if (isbilldate == 0) {
                                    saveMapModel(position, "", "", birthday, getMapModel(position, 3), "billingdate");
                                } else if (isbilldate == 2) {
                                    saveMapModel(position, "", "", birthday, getMapModel(position, 3), "inventorydate");//盘点日期
                                } else {
                                    saveMapModel(position, "", "", birthday, getMapModel(position, 3), "auditdate");
                                }

                            } else {
                                if (isbilldate == 0) {
                                    saveMapModel(position, "", "", getMapModel(position, 2), birthday, "billingdate");
                                } else if (isbilldate == 2) {
                                    saveMapModel(position, "", "", getMapModel(position, 2), birthday, "inventorydate");//盘点日期
                                } else {
                                    saveMapModel(position, "", "", getMapModel(position, 2), birthday, "auditdate");
                                }
                            }
                            MyAdapter.this.notifyDataSetInvalidated();
                        }
                    });
                    dataPickerPopWindow.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
        }
    }

    /**
     * Views of one inflated row; getView makes a new holder for every row it builds.
     */
    class ViewHolder {
        LinearLayout lr_style_text, lr_style_time, lr_chaXun;
        TextView tv_style_text_title, tv_style_text_context;
        TextView tv_style_time_title, tv_style_time_chuanJiantimeStart, tv_style_time_chuanJiantimeEnd;
        TextView tv_ok, tv_cancle, tv_congZhiSearch;
        View view1;
        ImageView img_style_text_imgChang;
        EditText et_style_text_context;
        RelativeLayout rl_style_text_imgChang, rl_congZhiSearch;
        TextView tvtishi;
    }

    /**
     * Stores a row's value by overwriting all five fields of its SaveSearchModel, creating one
     * when the row has none. Callers must pass any field they want kept, which is why
     * showTimeDialog passes the other end of the range. Example: saveMapModel(2, "", "abc", "",
     * "", "telPhone") leaves row 2 with key "", name "abc", empty times and tag "telPhone".
     */
    private void saveMapModel(int position, String keyStr, String nameStr, String startTimeStr, String endTimeStr, String tag) {
        SaveSearchModel saveSearchModel = null;
        try {
            saveSearchModel = map.get(position);
        } catch (Exception e) {
            saveSearchModel = null;
        }
        if (saveSearchModel == null) {
            saveSearchModel = new SaveSearchModel();
        }
        saveSearchModel.keyStr = keyStr;
        saveSearchModel.nameStr = nameStr;
        saveSearchModel.startimeStr = startTimeStr;
        saveSearchModel.endtimeStr = endTimeStr;
        saveSearchModel.pag = tag;
        map.put(position, saveSearchModel);
    }

    /**
     * Reads one field of a row: type 0 gives the key, 1 the name, 2 the start time and 3 the end
     * time. A row with no entry throws inside the try and yields an empty string, and so does any
     * other type. A field stored as null comes back as null.
     */
    private String getMapModel(int position, int type) {
        String s = "";
        try {
            SaveSearchModel saveSearchModel = map.get(position);
            if (type == 0) {//搜索关键词
                s = saveSearchModel.keyStr;
            } else if (type == 1) {//名称
                s =saveSearchModel.nameStr;
            } else if (type == 2) {//开始时间
                s =saveSearchModel.startimeStr;
            } else if (type == 3) {//结束时间
                s = saveSearchModel.endtimeStr;
            }
        } catch (Exception e) {
        }
        return s;

    }
    /**
     * 判断影藏还是显示。
     */
    public void xianOrYing(int selectStyle, LinearLayout lr_style_text, TextView tv_style_text_title, TextView tv_style_text_context, EditText et_style_text_context, RelativeLayout rl_style_text_imgChang, ImageView img_style_text_imgChang, LinearLayout lr_style_time, int position) {
        // Styles: 0 is an editable field with a scan icon, 1 read-only text with a search icon, 2
        // an editable field without an icon, 3 the date layout only, and 4 read-only text with a
        // more icon. Both the field and the text get the hint, so whichever is visible shows it.
        // Every style except 3 reads title_list and hint_list at position.
        if (selectStyle == 0) {
            lr_style_time.setVisibility(View.GONE);
            lr_style_text.setVisibility(View.VISIBLE);
            et_style_text_context.setVisibility(View.VISIBLE);
            tv_style_text_context.setVisibility(View.GONE);
            rl_style_text_imgChang.setVisibility(View.VISIBLE);
            img_style_text_imgChang.setImageResource(R.mipmap.saomahui);
            tv_style_text_title.setText(title_list.get(position));
            et_style_text_context.setHint(hint_list.get(position));
            tv_style_text_context.setHint(hint_list.get(position));
        } else if (selectStyle == 1) {
            lr_style_time.setVisibility(View.GONE);
            lr_style_text.setVisibility(View.VISIBLE);
            et_style_text_context.setVisibility(View.GONE);
            tv_style_text_context.setVisibility(View.VISIBLE);
            rl_style_text_imgChang.setVisibility(View.VISIBLE);
            img_style_text_imgChang.setImageResource(R.mipmap.sousuohui);
            tv_style_text_title.setText(title_list.get(position));
            et_style_text_context.setHint(hint_list.get(position));
            tv_style_text_context.setHint(hint_list.get(position));
        } else if (selectStyle == 2) {
            lr_style_time.setVisibility(View.GONE);
            lr_style_text.setVisibility(View.VISIBLE);
            rl_style_text_imgChang.setVisibility(View.GONE);
            et_style_text_context.setVisibility(View.VISIBLE);
            tv_style_text_context.setVisibility(View.GONE);
            tv_style_text_title.setText(title_list.get(position));
            et_style_text_context.setHint(hint_list.get(position));
            tv_style_text_context.setHint(hint_list.get(position));
        } else if (selectStyle == 3) {
            lr_style_time.setVisibility(View.VISIBLE);
            lr_style_text.setVisibility(View.GONE);
        } else if (selectStyle == 4) {
            lr_style_time.setVisibility(View.GONE);
            lr_style_text.setVisibility(View.VISIBLE);
            et_style_text_context.setVisibility(View.GONE);
            tv_style_text_context.setVisibility(View.VISIBLE);
            rl_style_text_imgChang.setVisibility(View.VISIBLE);
            img_style_text_imgChang.setImageResource(R.mipmap.gengduohui);
            tv_style_text_title.setText(title_list.get(position));
            et_style_text_context.setHint(hint_list.get(position));
            tv_style_text_context.setHint(hint_list.get(position));
        }
    }

    /**
     * Stores a child activity's answer at currentSlectPosition and rebinds. Codes 99, 105 and 106
     * carry a scanned "productId" string and show a message when it is empty. Codes 100 to 104,
     * 107, 108, 124 and 130 carry a LiShiSearchHistoryModle whose id and name are stored with a
     * tag chosen by the code. Code 200 carries six strings. A result other than RESULT_OK changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 99) {
            if (resultCode == RESULT_OK && data != null) {
                String barCodeStr = data.getStringExtra("productId");
                if (!StringUtil.isEmpty(barCodeStr)) {
                    saveMapModel(currentSlectPosition, "", barCodeStr, "", "", "doc");
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(this, "未扫到任何的产品信息");
                }

            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
                saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "supply");
                //这两个页面选择供应商后，结算方式和送货方式自动设置
                if (pag.equals("9_3") || pag.equals("10_2")) {
                    // Worked example: with currentSlectPosition 0, row 0 holds the supplier. Row 1
                    // gets its jieId and jieName under "settlementmethod", and row 2 gets its
                    // songId and songName under "deliverymode".
                    saveMapModel(currentSlectPosition + 1, historyModle.jieId, historyModle.jieName, "", "", "settlementmethod");
                    saveMapModel(currentSlectPosition + 2, historyModle.songId, historyModle.songName, "", "", "deliverymode");
                }
                mAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK && data != null) {
                LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
                saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "auditperson");
                mAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK && data != null) {
                LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
                saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "department");
                mAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 103) {
            if (resultCode == RESULT_OK && data != null) {
                LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
                saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "store");
                mAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 104) {
            if (resultCode == RESULT_OK && data != null) {
                LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
                saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "employ");
                mAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 105) {
            if (resultCode == RESULT_OK && data != null) {
                String barCodeStr = data.getStringExtra("productId");
                if (!StringUtil.isEmpty(barCodeStr)) {
                    saveMapModel(currentSlectPosition, "", barCodeStr, "", "", "deliverynumber");
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(this, "未扫到任何的产品信息");
                }
            }
        } else if (requestCode == 106) {
            if (resultCode == RESULT_OK && data != null) {
                String barCodeStr = data.getStringExtra("productId");
                if (!StringUtil.isEmpty(barCodeStr)) {
                    saveMapModel(currentSlectPosition, "", barCodeStr, "", "", "numberlogistics");
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(this, "未扫到任何的产品信息");
                }
            }
        } else if (requestCode == 107) {
            if (resultCode == RESULT_OK && data != null) {
                LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
                saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "customer");
                mAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 108) {
            if (resultCode == RESULT_OK && data != null) {
                LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
                saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "logisticscompany");
                mAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 124) {//联系人
            if (resultCode == RESULT_OK && data != null) {
                LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
                saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "link_man");
                mAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 130) {//连锁门店
            if (resultCode == RESULT_OK && data != null) {
                LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
                saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "lianSuoShop");
                mAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 200) {
            // Fills three consecutive rows from plain string extras: the customer at
            // currentSlectPosition, then settlement and delivery in the next two rows.
            if (resultCode == RESULT_OK) {
                String keName = data.getStringExtra("keHuName");
                String keId = data.getStringExtra("keHuId");
                String songName = data.getStringExtra("songName");
                String songId = data.getStringExtra("songId");
                String jieName = data.getStringExtra("jieName");
                String jieId = data.getStringExtra("jieId");
                saveMapModel(currentSlectPosition, keId, keName, "", "", "customer");
                saveMapModel(currentSlectPosition + 1, jieId, jieName, "", "", "settlementmethod");
                saveMapModel(currentSlectPosition + 2, songId, songName, "", "", "deliverymode");
                mAdapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * Shows a full-width search dialog at the top of the screen whose result list follows the
     * typed text. The outcome reaches pay in one of three ways. itemclick runs when a result is
     * tapped. setValue runs with the typed text when the dialog closes with no tap.
     * noValueListenener runs when it closes with an empty box. type picks the label, adapter
     * variant and server query, and isReceiveOrPay goes only to the supplier query.
     */
    public void showCustomDialog(final int isReceiveOrPay, String initStr, int type, final HandleFullDialogItemClickEvent pay) {
        mCarIdStr = "";
        // Cleared so that a tap in an earlier dialog cannot suppress setValue in this one.
        isClickDimiss = 0;
        mfuzzyQueryDialog = new Dialog(this, R.style.alertViewtouming);
        View fuzzyQueryView = getLayoutInflater().inflate(
                R.layout.dlg_search_list, null);
        TextView tvName = (TextView) fuzzyQueryView.findViewById(R.id.tv_name);// 搜索对象名称
        if (type == 1) {
            tvName.setText("供应商");
        } else if (type == 13) {
            tvName.setText("连锁门店");
        } else if (type == 16) {
            tvName.setText("收货人");
        }
        final EditText etCustom = (EditText) fuzzyQueryView
                .findViewById(R.id.et_custom);
        // The cursor moves to the end of the prefilled text; an empty initStr gets no selection
        // call.
        etCustom.setText(initStr);
        if (!StringUtil.isEmpty(initStr)) {
            etCustom.setSelection(initStr.length());
        }
        etCustom.setFocusable(true);
        etCustom.setFocusableInTouchMode(true);

        // The keyboard is requested for the search box before the dialog is shown.
        KeyboardMonitorUtil.showInput(this, etCustom);

        ListView lvSearchList = (ListView) fuzzyQueryView
                .findViewById(R.id.lv_search_list);
        LinearLayout lr_click = (LinearLayout) fuzzyQueryView.findViewById(R.id.lr_click);


        // A new list for each dialog. The request callbacks below change it in place and then
        // notify the adapter, so it is not reassigned while this dialog is open.
        mListSearch = new ArrayList<Map<String, Object>>();

        if (type == 13) {
            hjsearchAdapt = new HjSearchAdapt(this,
                    mListSearch, "13");
        } else if (type == 16 || type == 18) {
            hjsearchAdapt = new HjSearchAdapt(this,
                    mListSearch, "16");
        } else {
            hjsearchAdapt = new HjSearchAdapt(this, mListSearch);
        }

        lvSearchList.setAdapter(hjsearchAdapt);

        etCustom.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters the text through StringUtil.stringFilter. When that changes the text,
                // the box is rewritten, which re-enters this method with the filtered text. A
                // nonempty result is sent to the server for types 1, 13, 16 and 18; an empty one
                // clears the list.
                String serachKeyWord = etCustom.getText().toString();
                String str = StringUtil.stringFilter(serachKeyWord);
                if (!StringUtil.isSame(str, serachKeyWord)) {
                    etCustom.setText(str);
                    etCustom.setSelection(str.length());
                }
                if (!StringUtil.isEmpty(str)) {
                    if (type == 1) {//供应商
                        // A successful reply replaces the list only when it has rows, so an empty
                        // reply leaves the previous results showing. onFailure clears them and
                        // onError leaves them.
                        commonWarehouse.getVendorsList(isReceiveOrPay, str, new ResponseCallback() {
                            @Override
                            public void onSuccess(ReturnValue result) {
                                List<Map<String, Object>> list = result.getDataTableFieldValue("table");
                                if (list != null && list.size() > 0) {
                                    mListSearch.clear();
                                    mListSearch.addAll(list);
                                    hjsearchAdapt.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(Call call, ReturnValue result) {

                            }

                            @Override
                            public void onFailure(ReturnValue result) {
                                mListSearch.clear();
                                hjsearchAdapt.notifyDataSetChanged();
                            }
                        });
                    } else if (type == 13) {//连锁门店
                        // Chain shop and contact searches use the same query call with "shop" or
                        // "link_man", and read the "data" table of the reply.
                        commonWarehouse.getXiaoShouYuanNameList(serachKeyWord, "shop", new ResponseCallback() {
                            @Override
                            public void onSuccess(ReturnValue result) {
                                List<Map<String, Object>> list = result.getDataTableFieldValue("data");
                                if (list != null && list.size() > 0) {
                                    mListSearch.clear();
                                    mListSearch.addAll(list);
                                    hjsearchAdapt.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(Call call, ReturnValue result) {

                            }

                            @Override
                            public void onFailure(ReturnValue result) {
                                mListSearch.clear();
                                hjsearchAdapt.notifyDataSetChanged();
                            }
                        });
                    } else if (type == 16 || type == 18) {//联系人
                        commonWarehouse.getXiaoShouYuanNameList(serachKeyWord, "link_man", new ResponseCallback() {
                            @Override
                            public void onSuccess(ReturnValue result) {
                                List<Map<String, Object>> list = result.getDataTableFieldValue("data");
                                if (list != null && list.size() > 0) {
                                    mListSearch.clear();
                                    mListSearch.addAll(list);
                                    hjsearchAdapt.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(Call call, ReturnValue result) {

                            }

                            @Override
                            public void onFailure(ReturnValue result) {
                                mListSearch.clear();
                                hjsearchAdapt.notifyDataSetChanged();
                            }
                        });
                    }
                } else {
                    mListSearch.clear();
                    hjsearchAdapt.notifyDataSetChanged();
                }

            }
        });


        lr_click.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping this area closes the dialog, which runs the dismiss handler and may
                // store the typed text.
                mfuzzyQueryDialog.dismiss();
            }
        });

        lvSearchList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Map<String, Object> map = mListSearch.get(position);
                // isClickDimiss must be set before itemclick runs, because itemclick dismisses the
                // dialog and the dismiss handler checks this flag to skip setValue. Writing the
                // chosen name into the box also fires the text watcher, which sends a new query.
                isClickDimiss = 1;
                if (!StringUtil.isEmpty(map.get("prodname"))) {
                    etCustom.setText(map.get("prodname").toString());
                } else if (!StringUtil.isEmpty(map.get("name"))) {
                    etCustom.setText(map.get("name").toString());
                } else if (!StringUtil.isEmpty(map.get("companyname"))) {
                    etCustom.setText(map.get("companyname").toString());
                }
                pay.itemclick(position);
            }

        });

        mfuzzyQueryDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // Hides the keyboard. An empty box is then reported as no value; a box with text
                // goes to setValue unless a result was tapped.
                KeyboardMonitorUtil.hiddenInput(AllStatisticsSearchActivity.this, etCustom);
                String serachKeyWord = etCustom.getText().toString();
                if (StringUtil.isEmpty(serachKeyWord)) {
                    pay.noValueListenener();
                } else {
                    // Types 0 to 22 pass this check, which covers tags 1, 9 and 16, the ones
                    // getView passes through showTopEdit.
                    if (type == 3 || type == 2 || type == 0 || type == 1
                            || type == 4 || type == 5 || type == 6 || type == 7
                            || type == 8 || type == 9 || type == 10 || type == 11
                            || type == 12 || type == 13 || type == 14 || type == 15
                            || type == 16 || type == 17 || type == 18 || type == 19
                            || type == 20 || type == 21 || type == 22) {
                        if (isClickDimiss == 0) {
                            pay.setValue(serachKeyWord);
                        }
                    }
                }
            }
        });

        Window dialogWindow = mfuzzyQueryDialog.getWindow();
        // Top-left gravity, together with the screen-width setting below, makes the dialog span
        // the top of the screen.
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        mfuzzyQueryDialog.setContentView(fuzzyQueryView);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = CommonUtil.getScreenWidth(getApplicationContext());// 设置宽度
        dialogWindow.setAttributes(lp);
        // Touching outside also dismisses, with the same dismiss handling as lr_click.
        mfuzzyQueryDialog.setCanceledOnTouchOutside(true);
        mfuzzyQueryDialog.show();
    }

    /**
     * Callbacks from showCustomDialog. setValue gets the typed text on dismiss, noValueListenener
     * fires when the box was empty, and itemclick gets the tapped index into mListSearch.
     */
    public interface HandleFullDialogItemClickEvent {
        void setValue(String carStr);

        void noValueListenener();

        void itemclick(int posiontion);

    }

    /**
     * Loads the settlement types into mTypes and calls sucess() when they are ready. It first
     * looks in the application-wide "mPayTypes" map, keyed by flag. A cast failure or a missing
     * map is caught and falls through to the network. When the user is not logged in, a toast
     * is shown and failue() is called.
     */
    public void getPayTypeList(final GetPayTypeListRequestResult geTypeListRequestResult, final int flag) {
        if (!BaseApplication.getInstance().logined) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            geTypeListRequestResult.failue();
        } else {
            // Remembered so the network callback caches the list under the flag that was
            // requested.
            mflag = flag;
            try {
                if (mTypes == null) {
                    mTypes = new ArrayList<Map<String, Object>>();
                }
                Map<Integer, List<Map<String, Object>>> map = (Map<Integer, List<Map<String, Object>>>) BaseApplication.getInstance().get("mPayTypes");
                List<Map<String, Object>> list = map.get(flag);
                // An empty cached list falls through to the network, the same as a missing one.
                if (list != null && list.size() > 0) {
                    mTypes.clear();
                    mTypes.addAll(list);
                    geTypeListRequestResult.sucess();
                    return;
                }
            } catch (Exception e) {

            }

            okHttpManage.execRequest(this, requestManage.postRequest(this, commonUrlManage.getPayTypeList(flag)), new ResponseCallback() {
                @Override
                public void onSuccess(ReturnValue result) {
                    List<Map<String, Object>> list = result.getDataTableFieldValue("table");
                    // When the list is empty, failue() is called.
                    if (list != null && list.size() > 0) {
                        mTypes.clear();
                        mTypes.addAll(list);
                        // The cache is replaced by a new map holding only this flag, so a list
                        // cached earlier under another flag is dropped. For example, loading flag
                        // 7 and then flag 3 leaves only flag 3 cached.
                        Map<Integer, List<Map<String, Object>>> mPayTypes = new HashMap<Integer, List<Map<String, Object>>>();
                        mPayTypes.put(mflag, list);
                        BaseApplication.getInstance().put("mPayTypes", mPayTypes);
                        geTypeListRequestResult.sucess();
                    } else {
                        geTypeListRequestResult.failue();
                    }
                }

                @Override
                public void onFailure(ReturnValue result) {
                    // The server's message is shown here, before failue runs.
                    ToastUtil.showToast(AllStatisticsSearchActivity.this, result.Message);
                    geTypeListRequestResult.failue();
                }

                @Override
                public void onError(Call call, ReturnValue result) {
                    geTypeListRequestResult.failue();
                }
            });
        }

    }

    /**
     * Result of getPayTypeList. sucess means mTypes now holds the list. failue covers not being
     * logged in, an empty reply and request errors.
     */
    public interface GetPayTypeListRequestResult {
        void sucess();

        void failue();
    }


    /**
     * Loads delivery types into mFreightType and calls sucess when they are ready. The cache key
     * comes from the arguments: type 10 uses "mAeraType"; otherwise isSaleOrPur 0 uses
     * "mSaleDeliverType" and 1 uses "mPurDeliverType". There is no failure callback: not being
     * logged in, an empty reply or a request error only dismiss the loading dialog.
     */
    public void getDeliverTypeList(final int isSaleOrPur, int type, final GetDeliverTypeListRequestResult getDeliverTypeListRequestResult) {
        if (!BaseApplication.getInstance().logined) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
            dismissLoadDialog();
        } else {
            // Stored so the network callback can choose the cache key after this method has
            // returned.
            mDeliverType = type;
            isPurDeliver = isSaleOrPur;
            try {
                if (mFreightType == null) {
                    mFreightType = new ArrayList<Map<String, Object>>();
                }
                List<Map<String, Object>> list = null;
                if (mDeliverType == 10) {
                    // A cached value that is not a List fails the cast, and the catch sends the
                    // code on to the network request.
                    list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mAeraType");
                } else if (isSaleOrPur == 0) {//销售订单
                    list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mSaleDeliverType");
                } else if (isSaleOrPur == 1) {//采购订单
                    list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mPurDeliverType");
                }
                if (list != null && list.size() > 0) {
                    mFreightType.clear();
                    mFreightType.addAll(list);
                    getDeliverTypeListRequestResult.sucess();
                    return;
                }
            } catch (Exception e) {

            }
            // Module sent to the server: isSaleOrPur 1 sends 2, 0 sends 1, and any other value
            // sends 0.
            int module = 0;
            if (isSaleOrPur == 1) {
                module = 2;
            } else if (isSaleOrPur == 0) {
                module = 1;
            }
            okHttpManage.execRequest(this, requestManage.postRequest(this, commonUrlManage.getDeliverTypeList(type, module)), new ResponseCallback() {
                @Override
                public void onSuccess(ReturnValue result) {
                    List<Map<String, Object>> list = result.getDataTableFieldValue("table");
                    if (list != null && list.size() > 0) {
                        // Unlike the cache path, the network path appends to mFreightType without
                        // clearing it first. The list is cached only after sucess has run.
                        mFreightType.addAll(list);
                        getDeliverTypeListRequestResult.sucess();
                        if (mDeliverType == 10) {
                            BaseApplication.getInstance().put("mAeraType", list);
                        } else if (isPurDeliver == 1) {
                            BaseApplication.getInstance().put("mPurDeliverType", list);
                        } else if (isPurDeliver == 0) {
                            BaseApplication.getInstance().put("mSaleDeliverType", list);
                        }
                    } else {
                        dismissLoadDialog();
                    }
                }

                @Override
                public void onFailure(ReturnValue result) {
                    ToastUtil.showToast(AllStatisticsSearchActivity.this, result.Message);
                    dismissLoadDialog();
                }

                @Override
                public void onError(Call call, ReturnValue result) {
                    dismissLoadDialog();
                }
            });
        }

    }

    /**
     * Success only; when getDeliverTypeList fails, it just dismisses the loading dialog.
     */
    public interface GetDeliverTypeListRequestResult {
        void sucess();
    }
}
