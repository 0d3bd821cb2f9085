/*
 * Switches among three product list panes under a segmented header: two HasBeenOnShopFragment
 * instances, told apart by their "type" argument (1 and 0), and a ClassificationShopFragment.
 * setTabSelection looks up existing panes by tag in the host activity's fragment manager, hides
 * them, adds the chosen pane on first use or shows it, and restyles the three labels. The
 * remaining controls open the product search screen or, when the fragment was opened with type 1,
 * finish the host activity.
 */
package com.synetec.keepcarhelp.basis_modle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.basis_modle.activity.ShoProduceSerachActivity;
import com.synetec.keepcarhelp_storeclerk.R;

/**
 * 开单--商品管理
 */
public class PayShopManageFragment extends BaseFragment implements View.OnClickListener {

    TextView mTvHasBeenonShop;
    TextView mTvHasNotBeenonshop;
    TextView mTvClassfic;
    /**
     * Host activity, kept when it is a FragmentActivity; its fragment manager holds the panes and
     * it is the context for the search intent.
     */
    FragmentActivity mPayMainActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if ((activity instanceof FragmentActivity)) {
            this.mPayMainActivity = ((FragmentActivity) activity);
        }
    }

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_shop_manage, null);
    }

    /**
     * Read from the "type" argument with default 0; the value 1 shows and wires the back header.
     */
    int type = 0;

    @Override
    protected void onBindView(View contentView) {
        // initethod must run before initView because initView checks type.
        initethod();
        initView(contentView);
    }

    private void initethod() {
        Bundle arg = getArguments();
        if (arg != null) {
            type = arg.getInt("type", 0);
        }
    }

    private void initView(View view) {
        // The back header is made visible and clickable only for type 1, so the rl_head_back case
        // in onClick is reached only then.
        if (type == 1) {
            RelativeLayout rlHeadBack = (RelativeLayout) view.findViewById(R.id.rl_head_back);
            rlHeadBack.setVisibility(View.VISIBLE);
            rlHeadBack.setOnClickListener(this);
        }

        mTvHasBeenonShop = (TextView) view.findViewById(R.id.tv_has_beenonshop);
        mTvHasBeenonShop.setOnClickListener(this);

        mTvHasNotBeenonshop = (TextView) view.findViewById(R.id.tv_has_not_beenonshop);
        mTvHasNotBeenonshop.setOnClickListener(this);

        mTvClassfic = (TextView) view.findViewById(R.id.tv_classfic);
        mTvClassfic.setOnClickListener(this);
        view.findViewById(R.id.rl_shop_search).setOnClickListener(this);
        // Starts on the first tab.
        setTabSelection(0);
    }

    /**
     * Cached pane references, null until found by tag or created.
     */
    HasBeenOnShopFragment mHasBeenOnShopFragment;
    HasBeenOnShopFragment mHasNoBeenOnShopFragment2;
    ClassificationShopFragment mClassificationShopFragment;

    public void setTabSelection(int index) {
        clearSelection();
        // The panes live in the activity's fragment manager, so tagged panes already there, for
        // example after this fragment's view is rebuilt, are picked up and reused instead of being
        // added again.
        FragmentManager manager = this.mPayMainActivity.getSupportFragmentManager();
        if (mHasBeenOnShopFragment == null) {
            mHasBeenOnShopFragment = (HasBeenOnShopFragment) manager.findFragmentByTag("shop_tab_0");
        }
        if (mHasNoBeenOnShopFragment2 == null) {
            mHasNoBeenOnShopFragment2 = (HasBeenOnShopFragment) manager.findFragmentByTag("shop_tab_1");
        }
        if (mClassificationShopFragment == null) {
            mClassificationShopFragment = (ClassificationShopFragment) manager.findFragmentByTag("shop_tab_2");
        }
        FragmentTransaction transaction = manager.beginTransaction();
        // Every known pane is hidden first so only the chosen one is visible after the commit.
        hideFragments(transaction);
        switch (index) {
            case 0:

                mTvHasBeenonShop.setTextColor(getResources().getColor(R.color.blue_color));

                mTvHasBeenonShop.setBackgroundResource(R.drawable.left_white_line_corner_boder);

                // The first tab's pane gets type 1 and the second tab's pane type 0; the two
                // differ only in this argument and their tag.
                if (mHasBeenOnShopFragment == null) {
                    mHasBeenOnShopFragment = new HasBeenOnShopFragment();
                    Bundle arg = new Bundle();
                    arg.putInt("type", 1);
                    mHasBeenOnShopFragment.setArguments(arg);
                    transaction.add(R.id.shop_fragment, mHasBeenOnShopFragment, "shop_tab_0");
                } else {

                    transaction.show(mHasBeenOnShopFragment);
                }

                break;
            case 1:


                mTvHasNotBeenonshop.setTextColor(getResources().getColor(R.color.blue_color));

                // The middle label uses a plain colour background, while the outer labels use
                // corner drawables for the left and right ends of the header.
                mTvHasNotBeenonshop.setBackgroundResource(R.color.white);


                if (mHasNoBeenOnShopFragment2 == null) {
                    mHasNoBeenOnShopFragment2 = new HasBeenOnShopFragment();
                    Bundle arg = new Bundle();
                    arg.putInt("type", 0);
                    mHasNoBeenOnShopFragment2.setArguments(arg);
                    transaction.add(R.id.shop_fragment, mHasNoBeenOnShopFragment2, "shop_tab_1");
                } else {
                    transaction.show(mHasNoBeenOnShopFragment2);
                }


                break;
            case 2:
                mTvClassfic.setBackgroundResource(R.drawable.right_white_bg_corner_boder);
                mTvClassfic.setTextColor(getResources().getColor(R.color.blue_color));
                if (mClassificationShopFragment == null) {
                    mClassificationShopFragment = new ClassificationShopFragment();
                    transaction.add(R.id.shop_fragment, mClassificationShopFragment, "shop_tab_2");
                } else {
                    transaction.show(mClassificationShopFragment);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Puts every label back to the unselected look, white text on the blue backgrounds, before
     * setTabSelection gives the chosen one blue text on a white background.
     */
    private void clearSelection() {
        mTvHasBeenonShop.setBackgroundResource(R.drawable.left_blue_bg_corner_boder);
        mTvHasNotBeenonshop.setBackgroundResource(R.color.blue_color);
        mTvClassfic.setBackgroundResource(R.drawable.right_blue_bg_corner_boder);
        mTvHasBeenonShop.setTextColor(getResources().getColor(R.color.white));
        mTvHasNotBeenonshop.setTextColor(getResources().getColor(R.color.white));
        mTvClassfic.setTextColor(getResources().getColor(R.color.white));
    }


    /**
     * Only panes that are cached are hidden; the null checks cover tabs never opened and not found
     * by tag.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mHasBeenOnShopFragment != null) {
            transaction.hide(mHasBeenOnShopFragment);
        }
        if (mHasNoBeenOnShopFragment2 != null) {
            transaction.hide(mHasNoBeenOnShopFragment2);
        }
        if (mClassificationShopFragment != null) {
            transaction.hide(mClassificationShopFragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_has_beenonshop:
                setTabSelection(0);
                break;
            case R.id.tv_has_not_beenonshop:
                setTabSelection(1);
                break;
            case R.id.tv_classfic:
                setTabSelection(2);
                break;
            case R.id.rl_shop_search:
                // Opens the product search screen on top, leaving the current tab unchanged.
                Intent shoProduceSerachIntent = new Intent(mPayMainActivity, ShoProduceSerachActivity.class);
                startActivity(shoProduceSerachIntent);
                break;
            case R.id.rl_head_back:
                // Finishes the whole host activity; the null check covers a host that was not a
                // FragmentActivity.
                if (mPayMainActivity != null) {
                    mPayMainActivity.finish();
                }
                break;
        }
    }
}
