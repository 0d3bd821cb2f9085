/*
 * Screen for choosing a car model across two tabs, index 0 and index 1. Each tab is hosted by its
 * own SelectCar_MyFragment in R.id.car_fragment. A horizontal breadcrumb shows the CarModel path
 * of the current tab, kept in mHorizontList1 for tab 0 and mHorizontList2 for tab 1. Tapping a
 * breadcrumb trims that path and makes the tab's fragment reload from the tapped node, and the
 * keyboard search key reloads the current tab's fragment. initView selects tab 0 before returning,
 * so the first fragment exists before any search or breadcrumb click can arrive.
 */
package com.synetec.keepcarhelp.workbench_modle.epc;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.CarModel;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.HorizontalListView;
import com.synetec.keepcarhelp.workbench_modle.fragment.SelectCar_MyFragment;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

public class EPCActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    TextView tv_title;
    public EditText et;
    /**
     * Breadcrumb view; its adapter reads whichever path list index selects.
     */
    public HorizontalListView hLv;

    TextView tv_passengerCar;
    TextView tv_commercialCar;
    /**
     * Current tab, 0 or 1; written only in setTabSelection and read by the breadcrumb adapter, the
     * breadcrumb click handler and the search callback.
     */
    public int index;

    SelectCar_MyFragment passengerCar_MyFragment;//乘用车
    SelectCar_MyFragment commercialCar_MyFragment;//商用车
    public HorizontalAdapter horizontalAdapter;
    /**
     * Breadcrumb path for tab 0, where position i is the node chosen at level i.
     */
    public ArrayList<CarModel> mHorizontList1 = new ArrayList<CarModel>();
    /**
     * Breadcrumb path for tab 1, with the same layout as mHorizontList1.
     */
    public ArrayList<CarModel> mHorizontList2 = new ArrayList<CarModel>();

    /**
     * Set to true on either tab click and never reset to false in this class.
     */
    public boolean isSelectEPC;

    @Override
    protected void onCreate(Bundle arg0) {
        setContentView(R.layout.activity_u_epc);
        super.onCreate(arg0);

        initView();
    }

    /**
     * Must run after setContentView, because every findViewById here reads the inflated layout.
     */
    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("车型选择");
        et = (EditText) findViewById(R.id.et);
        hLv = (HorizontalListView) findViewById(R.id.hLv);
        hLv.setOnItemClickListener(this);
        // Created before setSelectColor, which calls notifyDataSetChanged on it.
        horizontalAdapter = new HorizontalAdapter();
        hLv.setAdapter(horizontalAdapter);
        tv_passengerCar = (TextView) findViewById(R.id.tv_passengerCar);
        tv_commercialCar = (TextView) findViewById(R.id.tv_commercialCar);

        tv_passengerCar.setOnClickListener(this);
        tv_commercialCar.setOnClickListener(this);
        // Selecting tab 0 here also creates passengerCar_MyFragment, so the search callback below
        // never sees it null on tab 0.
        setSelectColor(0);

        /**
         * 输入搜索键
         */
        KeyboardMonitorUtil.editSearchKey(this, et, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                // index becomes 1 only through setTabSelection(1), which also creates
                // commercialCar_MyFragment, so whichever fragment is used here already exists.
                if (index == 0) {
                    passengerCar_MyFragment.getCarModels(1);
                } else if (index == 1) {
                    commercialCar_MyFragment.getCarModels(1);
                }
            }

            @Override
            public void failue() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_passengerCar://乘用车
                isSelectEPC = true;
                setSelectColor(0);

                break;
            case R.id.tv_commercialCar://商用车
                isSelectEPC = true;
                setSelectColor(1);
                break;
        }
    }


    /**
     * Only 0 and 1 change the colors; any other value still reaches setTabSelection, which then
     * adds no fragment.
     */
    public void setSelectColor(int position) {
        switch (position) {
            case 0:
                tv_passengerCar.setBackgroundResource(R.color.color_head);
                tv_passengerCar.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));

                tv_commercialCar.setBackgroundResource(com.synetec.common.R.color.color_white);
                tv_commercialCar.setTextColor(getResources().getColor(R.color.color_black));
                break;
            case 1:
                tv_passengerCar.setBackgroundResource(com.synetec.common.R.color.color_white);
                tv_passengerCar.setTextColor(getResources().getColor(R.color.color_black));

                tv_commercialCar.setBackgroundResource(R.color.color_head);
                tv_commercialCar.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
                break;
        }

        // Styling and fragment switching are always done together, so the highlighted tab and the
        // visible fragment match.
        setTabSelection(position);
    }


    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。0表示乘用车，1表示商用车
     */
    public void setTabSelection(int index) {
        // index is set before notifyDataSetChanged so the breadcrumb redraws from the newly
        // selected tab's list.
        this.index = index;
        horizontalAdapter.notifyDataSetChanged();

        // Hiding and showing happen in one transaction, so the swap between fragments is applied
        // together.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        switch (index) {
            case 0:
                // 如果passengerCar_MyFragment为空或搜索框有内容，则创建一个并添加到界面上
                if (passengerCar_MyFragment != null && StringUtil.isEmpty(et.getText().toString())) {
                    // On reuse the fragment keeps its own state, since it was only hidden and
                    // never removed.
                    transaction.show(passengerCar_MyFragment);
                } else {
                    // With text in the search box, a fresh fragment is added while the earlier
                    // one, already hidden above, stays in the manager.
                    passengerCar_MyFragment = new SelectCar_MyFragment();
                    transaction.add(R.id.car_fragment, passengerCar_MyFragment);
                }
                // Called on reused and new fragments alike, after the field points at the fragment
                // being shown.
                passengerCar_MyFragment.setIndex(index);
                break;
            case 1:
                if (commercialCar_MyFragment != null && StringUtil.isEmpty(et.getText().toString())) {
                    transaction.show(commercialCar_MyFragment);
                } else {
                    commercialCar_MyFragment = new SelectCar_MyFragment();
                    transaction.add(R.id.car_fragment, commercialCar_MyFragment);
                }
                commercialCar_MyFragment.setIndex(index);
                break;
        }
        // commit schedules the transaction on the main thread rather than running it at once.
        transaction.commit();
    }

    /**
     * Hides only fragments that exist, so both may be null on the first tab selection without
     * error.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (passengerCar_MyFragment != null) {
            transaction.hide(passengerCar_MyFragment);
        }
        if (commercialCar_MyFragment != null) {
            transaction.hide(commercialCar_MyFragment);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // Keeps entries 0 to position inclusive of the current tab's path; with four entries and
        // position 1, entries 0 and 1 stay while 2 and 3 are dropped.
        List<CarModel> listTemp = new ArrayList<>();
        // For an index other than 0 or 1 nothing is copied, and neither list is changed below.
        for (int i = 0; i <= position; i++) {
            if (index == 0) {
                CarModel carModel = mHorizontList1.get(i);
                listTemp.add(carModel);
            } else if (index == 1) {
                CarModel carModel = mHorizontList2.get(i);
                listTemp.add(carModel);
            }
        }
        if (index == 0) {
            mHorizontList1.clear();
            mHorizontList1.addAll(listTemp);

            // level becomes the index of the last kept entry, 1 in that example, and parentIdStr
            // becomes that entry's id, so getCarModels reloads the level below the tapped node.
            passengerCar_MyFragment.level = mHorizontList1.size() - 1;
            passengerCar_MyFragment.parentIdStr = mHorizontList1.get(mHorizontList1.size() - 1).id;
            passengerCar_MyFragment.getCarModels(1);//更新数据
        } else if (index == 1) {
            mHorizontList2.clear();
            mHorizontList2.addAll(listTemp);
            commercialCar_MyFragment.level = mHorizontList2.size() - 1;
            commercialCar_MyFragment.parentIdStr = mHorizontList2.get(mHorizontList2.size() - 1).id;
            commercialCar_MyFragment.getCarModels(1);//更新数据
        }
        // Redraws the breadcrumb with the trimmed path.
        horizontalAdapter.notifyDataSetChanged();


    }

    /**
     * Breadcrumb adapter; it has no data of its own and reads the activity's index and path lists
     * on every call.
     */
    public class HorizontalAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Any index other than 0 or 1 gives an empty breadcrumb.
            int count = 0;
            if (index == 0) {
                count = mHorizontList1.size();
            } else if (index == 1) {
                count = mHorizontList2.size();
            }
            return count;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Child views are looked up only for a fresh row; recycled rows reuse the holder
            // stored as the tag.
            ViewHodlder ViewHodlder = null;
            if (convertView == null) {
                ViewHodlder = new ViewHodlder();
                convertView = LayoutInflater.from(EPCActivity.this).inflate(R.layout.item_textcview_bg_hui, null);
                ViewHodlder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                ViewHodlder.tv_carName = (TextView) convertView.findViewById(R.id.tv_carName);
                convertView.setTag(ViewHodlder);
            } else {
                ViewHodlder = (ViewHodlder) convertView.getTag();
            }

            if (index == 0) {
                ViewHodlder.tv_carName.setText(mHorizontList1.get(position).name);
            } else if (index == 1) {
                ViewHodlder.tv_carName.setText(mHorizontList2.get(position).name);
            }
            // A breadcrumb shows only tv_carName; visibility is set on every bind so a recycled
            // view from a layout that shows tv_name does not keep it.
            ViewHodlder.tv_name.setVisibility(View.GONE);
            ViewHodlder.tv_carName.setVisibility(View.VISIBLE);
            return convertView;
        }
    }

    /**
     * Caches the two text views of a breadcrumb item so findViewById runs once per inflated row.
     */
    class ViewHodlder {
        TextView tv_name;
        TextView tv_carName;
    }

}
