/*
 * Hosts two tabs, a client list and a car list, inside a pager driven by a radio group, and owns
 * the add button whose menu depends on the selected tab. type mirrors the checked radio button (1
 * for clients, 2 for cars) and picks both the menu options and the screen each option opens.
 * Screens started here return to onActivityResult, which hands the result to the child list
 * matching the request code. searchCar lets other code jump to the car tab and filter it by a
 * client name.
 */
package com.synetec.keepcarhelp.client_modle.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.kernal.passportreader.sdk.CameraActivity;
import com.synetec.keepcarhelp.adapter.MenuAdapter;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.base.BaseViewPagerAdapter;
import com.synetec.keepcarhelp.client_modle.activity.AddCarActivity;
import com.synetec.keepcarhelp.client_modle.activity.ContactActivity;
import com.synetec.keepcarhelp.client_modle.activity.PatPlateActivity;
import com.synetec.keepcarhelp.client_modle.activity.UpdateClientActivity;
import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.PopupMoreWindowUtils;
import com.synetec.keepcarhelp.view.MyViewPager;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 * 客户
 */
public class ClientFragment extends BaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener
{

    private MyViewPager vp;

    /**
     * 客户Fragment列表集合
     */
    ArrayList<Fragment> fragments;
    /**
     * Kept so searchCar can switch to the car tab in code.
     */
    private RadioButton rb_car;
    private RadioButton rb_client;

    /**
     * Request codes shared with the child lists: results for 7 are passed to the client list and
     * results for 8 to the car list, which reloads on them.
     */
    public static final int CLIENT_REQUEST_CODE = 0x7;
    public static final int CAR_REQUEST_CODE = 0x8;

    /**
     * Menu labels; their order must match the position switches in onClick and onItemClick, e.g.
     * position 1 of carAddList is the plate photo option and opens PatPlateActivity.
     */
    private ArrayList<String> clientAddList;
    private ArrayList<String> carAddList;


    private MenuAdapter mAdapter;

    private int type;//1 是客户，2是车辆

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_client, container, false);
    }

    @Override
    protected void onBindView(View contentView)
    {
        this.clientAddList = new ArrayList<>();
        this.carAddList = new ArrayList<>();
        // Shared by the lazily built dialog; initAddDialog swaps its data to the list for the
        // current tab.
        this.mAdapter = new MenuAdapter(getActivity(), null);

        this.clientAddList.add("直接添加");
        this.clientAddList.add("从通讯录导入");
        this.carAddList.add("拍行驶证添加");
        this.carAddList.add("拍车牌添加");
        this.carAddList.add("直接添加");

        this.rb_client = (RadioButton)contentView.findViewById(R.id.rb_client);
        this.rb_car = (RadioButton)contentView.findViewById(R.id.rb_car);
        this.vp = (MyViewPager)contentView.findViewById(R.id.vp);
        // Checked before the change listener is attached, so onCheckedChanged does not run and
        // type is set by hand to match.
        this.rb_client.setChecked(true);
        this.type = 1;
        ((RadioGroup)contentView.findViewById(R.id.rg)).setOnCheckedChangeListener(this);

        contentView.findViewById(R.id.rl_add).setOnClickListener(this);

        fragments = new ArrayList<>();
        // Pager order fixes the indexes used elsewhere: 0 is the client list and 1 the car list,
        // as in onCheckedChanged, onActivityResult and searchCar.
        fragments.add(new ClientListFragment());
        fragments.add(new ClientCarListFragment());

        vp.setAdapter(new BaseViewPagerAdapter(getChildFragmentManager(), fragments));

        ((ClientListFragment)fragments.get(0)).setFragment(this);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_add:
                // Tab 1 offers direct add or contact import; tab 2 offers licence photo, plate
                // photo or direct add, all started for a result so it comes back to
                // onActivityResult.
                switch (type)
                {
                    case 1:
                        PopupMoreWindowUtils.getInstence().showPupV(getActivity(), v,clientAddList,new PopupSelectPositionResult() {
                            @Override
                            public void sucess(int position) {
                                switch (position) {
                                    case 0:

                                        Intent intent = new Intent(getActivity(), UpdateClientActivity.class);
                                        startActivityForResult(intent, CLIENT_REQUEST_CODE);
                                        break;
                                    case 1:
                                        Intent intentCustomer = new Intent(getActivity(), ContactActivity.class);
                                        intentCustomer.putExtra("isCustomer", "isCustomer");
                                        startActivityForResult(intentCustomer, CLIENT_REQUEST_CODE);
                                        break;
                                }
                            }

                            @Override
                            public void failue() {

                            }
                        });
                        break;
                    case 2:
                        PopupMoreWindowUtils.getInstence().showPupV(getActivity(), v,carAddList,new PopupSelectPositionResult() {
                            @Override
                            public void sucess(int position) {
                                switch (position) {
                                    case 0:

                                        Intent intent = new Intent(getActivity(), CameraActivity.class);
                                        intent.putExtra("ADD_CAR", true);
                                        startActivityForResult(intent, CAR_REQUEST_CODE);

                                        break;
                                    case 1:
                                        Intent intent1 = new Intent(getActivity(),PatPlateActivity.class);
                                        startActivityForResult(intent1,CAR_REQUEST_CODE);

                                        break;
                                    case 2:
                                        Intent intent2 = new Intent(getActivity(), AddCarActivity.class);
                                        startActivityForResult(intent2, CAR_REQUEST_CODE);
                                        break;
                                }
                            }

                            @Override
                            public void failue() {

                            }
                        });
                        break;
                }
                break;
        }
    }

    private Dialog mDialog;

    /**
     * Builds the menu dialog once and reuses it, replacing its items on each call; it is shown
     * only when not already showing and the activity is not finishing, since showing a dialog on a
     * closing window fails.
     */
    private void initAddDialog(ArrayList<String> mData){
        if (mDialog == null){
            mDialog = DialogUtil.getMenuDialog(getActivity(), mAdapter, this);
        }

        mAdapter.setData(mData);
        if (!mDialog.isShowing() && !getActivity().isFinishing()){
            mDialog.show();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        switch (checkedId)
        {
            case R.id.rb_client:
                type = 1;
                // Switches pages without the scroll animation so the page follows the radio button
                // at once.
                vp.setCurrentItem(0, false);
                break;
            case R.id.rb_car:
                type = 2;
                vp.setCurrentItem(1, false);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 7 and 20 go to the client list and 8 and 21 to the car list; any other code stops
        // here.
        switch (requestCode)
        {
            case CLIENT_REQUEST_CODE:
            case 20:
                fragments.get(0).onActivityResult(requestCode, resultCode, data);
                break;
            case CAR_REQUEST_CODE:
            case 21:
                fragments.get(1).onActivityResult(requestCode, resultCode, data);
                break;
        }

    }


    /**
     * 下弹框点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Closes the menu dialog before opening the chosen screen, and only while the activity is
        // still alive.
        if (mDialog != null && mDialog.isShowing() && !getActivity().isFinishing()){
            mDialog.dismiss();
        }
        // Same mapping as the popup in onClick: for clients 0 adds directly and any other position
        // imports from contacts; for cars 0 photographs a licence, 1 a plate and 2 adds directly.
        if(type == 1){
            if (position == 0){
                Intent intent = new Intent(getActivity(), UpdateClientActivity.class);
                startActivityForResult(intent, CLIENT_REQUEST_CODE);
            }else {
                Intent intent = new Intent(getActivity(), ContactActivity.class);
                intent.putExtra("isCustomer", "isCustomer");
                startActivityForResult(intent, CLIENT_REQUEST_CODE);
            }
        }else if(type == 2){
            if (position == 2)
            {
                Intent intent = new Intent(getActivity(), AddCarActivity.class);
                startActivityForResult(intent, CAR_REQUEST_CODE);
            }else if (position == 1){
                Intent intent = new Intent(getActivity(),PatPlateActivity.class);
                startActivityForResult(intent,CAR_REQUEST_CODE);
            }else if (position == 0){
                Intent intent = new Intent(getActivity(), CameraActivity.class);
                intent.putExtra("ADD_CAR", true);
                startActivityForResult(intent, CAR_REQUEST_CODE);

            }
        }
    }

    /**
     * Checking the car radio button fires onCheckedChanged, which sets type to 2 and shows page 1
     * before the search runs; the car list must already have bound its views, since the search
     * writes to its search field.
     */
    public void searchCar(String name) {
        rb_car.setChecked(true);
        ((ClientCarListFragment)fragments.get(1)).searchByClientName(name);
    }
}
