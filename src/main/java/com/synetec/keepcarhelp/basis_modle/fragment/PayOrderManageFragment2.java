/*
 * Hosts three order lists as child fragments in one container and keeps a separate search keyword
 * for each tab. initView wires the tab labels, the scan button and the search box, then selects
 * tab 0. setTabSelection hides every child created so far, adds the chosen one on first use or
 * shows it again, and moves the red label colour and the underline to it. A keyword reaches the
 * current tab's child through setKeyRefresh from the keyboard search action, the search button, a
 * scan result, or the box being emptied. currentTab and the three keyword fields are the shared
 * state, and switching tabs puts that tab's saved keyword back into the box.
 */
package com.synetec.keepcarhelp.basis_modle.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.basis_modle.activity.OnelineOrderActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp_storeclerk.R;

public class PayOrderManageFragment2 extends BaseFragment implements View.OnClickListener {
    /**
     * Read from the "newversion" argument; it stays 0 when no arguments were passed, and 0 selects
     * the header and old search layout in initView.
     */
    int newversion;
    OnelineOrderActivity onelineOrderActivity;
    View view1;
    View view2;
    View view3;
    /**
     * Index of the visible tab, 0 to 2; it decides which child fragment and which saved keyword
     * field a search goes to.
     */
    int currentTab = 0;
    EditText mEtKey;
    /**
     * Last keyword sent to each tab, restored into the search box when that tab is selected again;
     * all start empty.
     */
    String carroutKeyValueStr = "";
    String payfinishKeyValueStr = "";
    String closeKeyValueStr = "";
    TextView mTvContinue;
    TextView mTvFinish;
    TextView mTvClose;
    /**
     * Static so setNum can update it without an instance; initView assigns it, so it refers to the
     * label of the most recently bound view.
     */
    static TextView mTvNum;

    /**
     * Values above 999 show the fixed text "99+" and anything else its decimal form, e.g. 1000
     * gives "99+" and 42 gives "42".
     */
    public static void setNum(int numb) {
        if (numb > 999) {
            mTvNum.setText("99+");
        } else {
            mTvNum.setText(numb + "");
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is kept only when it is an OnelineOrderActivity; it is then used as the context
        // for the scanner intent and for toasts.
        if (activity instanceof OnelineOrderActivity) {
            onelineOrderActivity = (OnelineOrderActivity) activity;
        }
    }

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_order_manage2, null);
    }

    @Override
    protected void onBindView(View contentView) {
        // initData must run first because initView branches on newversion.
        initData();
        initView(contentView);
    }

    private void initData() {
        Bundle arg = getArguments();
        if (arg != null) {
            newversion = arg.getInt("newversion");
        }
    }

    private void initView(View view) {
        RelativeLayout rlBack = (RelativeLayout) view.findViewById(R.id.rl_head);
        // Old layout: show the header with its title, hide its back button and show the
        // old-version block in place of the new one.
        if (newversion == 0) {
            rlBack.setVisibility(View.VISIBLE);
            TextView tvTilte = (TextView) view.findViewById(R.id.tv_title);
            tvTilte.setText("订单");
            view.findViewById(R.id.rl_back).setVisibility(View.GONE);
            view.findViewById(R.id.ly_old_version).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ly_new_version).setVisibility(View.GONE);
            EditText mEtKey2 = (EditText) view.findViewById(R.id.et_key);
            // bn_search is wired only in this branch; its click handler reads mEtKey, the
            // et_search box.
            view.findViewById(R.id.bn_search).setOnClickListener(this);
        } else {
            rlBack.setVisibility(View.GONE);
        }

        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        view3 = view.findViewById(R.id.view3);

        view.findViewById(R.id.rl_continue).setOnClickListener(this);
        view.findViewById(R.id.rl_scan).setOnClickListener(this);

        mEtKey = (EditText) view.findViewById(R.id.et_search);
        // The watcher acts only when the box becomes empty, resetting the current tab's list;
        // non-empty text is sent only on an explicit search.
        mEtKey.addTextChangedListener(new MyTextWatcher());

        mEtKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // The keyboard's search key hides the soft keyboard if it is active and runs
                    // the same refresh as a scan; returning true consumes the action, while any
                    // other action returns false and falls through to default handling.
                    case EditorInfo.IME_ACTION_SEARCH: {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }

                        refreshData(mEtKey.getText().toString());
                        return true;
                    }
                }
                return false;
            }
        });

        mTvContinue = (TextView) view.findViewById(R.id.tv_continue);
        mTvFinish = (TextView) view.findViewById(R.id.tv_finish);
        mTvClose = (TextView) view.findViewById(R.id.tv_close);
        // Reassigns the shared static label on every bind of this fragment.
        mTvNum = (TextView) view.findViewById(R.id.tv_num);


        mTvFinish.setOnClickListener(this);
        mTvClose.setOnClickListener(this);

        // Shows tab 0 at start and creates its child; currentTab already defaults to 0, so the two
        // agree.
        setTabSelection(0);
    }


    /**
     * Empty or null keywords are ignored here, so clearing goes through the text watcher instead;
     * a non-empty keyword is stored as the current tab's keyword and sent only when that tab's
     * child exists.
     */
    private void refreshData(String keywordStr) {
        if (!StringUtil.isEmpty(keywordStr)) {
            if (currentTab == 0) {
                if (carrienOutFragment1 != null) {
                    carroutKeyValueStr = keywordStr;
                    carrienOutFragment1.setKeyRefresh(carroutKeyValueStr);
                }
            } else if (currentTab == 1) {
                if (mpaFinishFragment != null) {
                    payfinishKeyValueStr = keywordStr;
                    mpaFinishFragment.setKeyRefresh(payfinishKeyValueStr);
                }
            } else if (currentTab == 2) {
                if (mPayCloseFragment != null) {
                    closeKeyValueStr = keywordStr;
                    mPayCloseFragment.setKeyRefresh(closeKeyValueStr);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 99 is the request code used when the scanner is started in onClick; a cancelled scan or
        // any other request is ignored.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {

            if (data != null) {
                String barCodeStr = data.getStringExtra("productId");
                if (!StringUtil.isEmpty(barCodeStr)) {
                    // refreshData runs before setText; setting non-empty text does not make the
                    // watcher refresh, so a scan triggers exactly one search.
                    refreshData(barCodeStr);
                    mEtKey.setText(barCodeStr);
                } else {
                    // An empty scan result leaves the box and the lists unchanged and only shows a
                    // toast.
                    ToastUtil.showToast(onelineOrderActivity, "未扫到任何的产品信息");
                }
            }
        }
    }


    // 继续开单
    CarrienOutFragment carrienOutFragment1;
    // 支付完成
    PayFinishFragment mpaFinishFragment;
    //已关闭
    PayCloseFragment mPayCloseFragment;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rl_continue:
                // currentTab is set before setText because setText fires the watcher, and when the
                // saved keyword is empty that resets the list of the new tab, not the old one.
                currentTab = 0;
                mEtKey.setText(carroutKeyValueStr);
                setTabSelection(0);
                break;
            case R.id.tv_finish:
                currentTab = 1;
                mEtKey.setText(payfinishKeyValueStr);
                setTabSelection(1);
                break;
            case R.id.tv_close:
                currentTab = 2;
                mEtKey.setText(closeKeyValueStr);
                setTabSelection(2);
                break;
            // Unlike refreshData, this sends the box text even when it is empty, and stores it as
            // the current tab's keyword.
            case R.id.bn_search:
                if (currentTab == 0) {
                    if (carrienOutFragment1 != null) {
                        carroutKeyValueStr = mEtKey.getText().toString();
                        carrienOutFragment1.setKeyRefresh(carroutKeyValueStr);
                    }

                } else if (currentTab == 1) {
                    if (mpaFinishFragment != null) {
                        payfinishKeyValueStr = mEtKey.getText().toString();
                        mpaFinishFragment.setKeyRefresh(payfinishKeyValueStr);
                    }

                } else if (currentTab == 2) {
                    if (mPayCloseFragment != null) {
                        closeKeyValueStr = mEtKey.getText().toString();
                        mPayCloseFragment.setKeyRefresh(closeKeyValueStr);
                    }

                }
                break;
            case R.id.rl_scan:
                Intent intentSao = new Intent(onelineOrderActivity, MipcaActivityCapture.class);
                // The result comes back through onActivityResult with request code 99.
                startActivityForResult(intentSao, 99);
                break;
        }
    }

    /**
     * Resets all label colours and underlines, hides every existing child, then for the chosen
     * index shows its underline, colours its label red and adds or shows its child. All changes go
     * into one transaction committed at the end; an index outside 0 to 2 leaves every child
     * hidden.
     */
    private void setTabSelection(int index) {
        clearSelection();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        hideFragments(transaction);
        view1.setVisibility(View.INVISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
        switch (index) {

            case 0:
                view1.setVisibility(View.VISIBLE);
                mTvContinue.setTextColor(getResources().getColor(R.color.red_color));
                // The first selection creates the child and adds it into order_fragment; later
                // ones only show it, so the same instance is reused across tab switches.
                if (carrienOutFragment1 == null) {
                    carrienOutFragment1 = new CarrienOutFragment();
                    transaction.add(R.id.order_fragment, carrienOutFragment1);
                } else {
                    transaction.show(carrienOutFragment1);
                }
                break;
            case 1:

                view2.setVisibility(View.VISIBLE);

                mTvFinish.setTextColor(getResources().getColor(R.color.red_color));

                if (mpaFinishFragment == null) {
                    mpaFinishFragment = new PayFinishFragment();
                    transaction.add(R.id.order_fragment, mpaFinishFragment);
                } else {
                    transaction.show(mpaFinishFragment);
                }
                break;
            case 2:

                view3.setVisibility(View.VISIBLE);
                mTvClose.setTextColor(getResources().getColor(R.color.red_color));

                if (mPayCloseFragment == null) {
                    mPayCloseFragment = new PayCloseFragment();
                    transaction.add(R.id.order_fragment, mPayCloseFragment);
                } else {
                    transaction.show(mPayCloseFragment);
                }
                break;

        }
        transaction.commit();
    }

    private void clearSelection() {
        mTvContinue.setTextColor(getResources().getColor(R.color.black));
        mTvClose.setTextColor(getResources().getColor(R.color.black));
        mTvFinish.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Only children created so far are hidden; the null checks cover tabs that were never opened.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (carrienOutFragment1 != null) {
            transaction.hide(carrienOutFragment1);
        }
        if (mpaFinishFragment != null) {
            transaction.hide(mpaFinishFragment);
        }
        if (mPayCloseFragment != null) {
            transaction.hide(mPayCloseFragment);
        }
    }


    /**
     * Sets the shared label to the given text as it is, without the 999 cap that setNum applies.
     */
    public void setNumber(String numbStr) {
        mTvNum.setText(numbStr);
    }


    class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String etkeyStr = mEtKey.getText().toString();
            // Only an empty box triggers a refresh, which stores an empty keyword for the current
            // tab and reloads it with that key; typing non-empty text does nothing until a search
            // is submitted.
            if (StringUtil.isEmpty(etkeyStr)) {
                if (currentTab == 0) {
                    if (carrienOutFragment1 != null) {
                        carroutKeyValueStr = mEtKey.getText().toString();
                        carrienOutFragment1.setKeyRefresh(carroutKeyValueStr);
                    }

                } else if (currentTab == 1) {
                    if (mpaFinishFragment != null) {
                        payfinishKeyValueStr = mEtKey.getText().toString();
                        mpaFinishFragment.setKeyRefresh(payfinishKeyValueStr);
                    }

                } else if (currentTab == 2) {
                    if (mPayCloseFragment != null) {
                        closeKeyValueStr = mEtKey.getText().toString();
                        mPayCloseFragment.setKeyRefresh(closeKeyValueStr);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
