/*
 * Lets the user browse categories in two grids and pick items into the host activity's selection
 * list. The top grid shows mList, loaded by the category or category-detail request; the lower
 * grid shows mListBottm, loaded once at bind time; the horizontal strip shows mListTop, the trail
 * of items opened so far. Tapping an item with is_end "0" or "1" loads its children; on success it
 * is appended to the trail and the lower section is hidden. Tapping a trail entry reloads from its
 * parentid and truncates the trail. Top-grid items with is_end "11" toggle in and out of the
 * host's mListAll, whose size is pushed back to the host after each tap.
 */
package com.synetec.keepcarhelp.basis_modle.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.basis_modle.activity.ComboAddDetailsActivity;
import com.synetec.keepcarhelp.modle.Workbench_prodModle;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.GridView4ScrollView;
import com.synetec.keepcarhelp.view.HorizontalListView;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.AllCarAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ComboAddPartsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    GridView4ScrollView gv_allCar;
    GridView4ScrollView gv_damage;
    HorizontalListView hl_lv;
    LinearLayout lr_bottm;
    /**
     * Rows of the top grid, replaced on each category or detail response; entries are cast to
     * Workbench_prodModle wherever they are read.
     */
    List<Object> mList = new ArrayList<>();
    /**
     * Rows of the lower grid, filled only by the bottom-category request.
     */
    List<Object> mListBottm = new ArrayList<>();
    /**
     * Trail of opened items shown in the horizontal strip, in the order they were opened; emptying
     * it brings the lower section back.
     */
    List<Object> mListTop = new ArrayList<>();

    AllCarAdapter allCarAdapter;
    DamageAdapter damageAdapter;
    CarTypeAdapter carTypeAdapter;

    /**
     * The host activity, cast in onBindView; its mListAll holds the chosen items and setNums
     * receives their count, so the cast fails under any other activity.
     */
    ComboAddDetailsActivity addProjectActivity;


    // 网络请求
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private WorkbenchUrlManage workbenchUrlManage;

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_join_car_prod, null);
    }

    @Override
    protected void onBindView(View contentView) {
        addProjectActivity = (ComboAddDetailsActivity) getActivity();
        lr_bottm = (LinearLayout) contentView.findViewById(R.id.lr_bottm);
        hl_lv = (HorizontalListView) contentView.findViewById(R.id.hl_lv);
        gv_allCar = (GridView4ScrollView) contentView.findViewById(R.id.gv_allCar);
        gv_damage = (GridView4ScrollView) contentView.findViewById(R.id.gv_damage);
        allCarAdapter = new AllCarAdapter(getActivity(), this, mList);
        damageAdapter = new DamageAdapter();
        carTypeAdapter = new CarTypeAdapter();
        gv_allCar.setAdapter(allCarAdapter);
        gv_damage.setAdapter(damageAdapter);
        hl_lv.setAdapter(carTypeAdapter);
        gv_allCar.setOnItemClickListener(this);
        gv_damage.setOnItemClickListener(this);
        hl_lv.setOnItemClickListener(this);
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        // The initial load asks for parent id "0" with a no-op callback, so nothing is added to
        // the trail; the lower grid is requested without a loading dialog.
        epcSearchAction_GetCategoryLists("0", new IsAdd() {
            @Override
            public void sucess() {
            }
        });
        epcSearchAction_GetCategoryListsBottm();
    }

    /**
     * 分类接口
     */
    public void epcSearchAction_GetCategoryLists(String id, final IsAdd isAdd) {
        // Loads the children of id into the top grid. The callback runs only on success, before
        // rows already in the host's selection are marked; errors and failures leave mList and the
        // trail unchanged.
        this.isAdd = isAdd;
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(getActivity(), requestManage.postEPCRequest(workbenchUrlManage.epcSearchAction_GetCategoryLists(getActivity(), id, "")), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // getPersons reads the "table" array; a null result still clears mList, so the
                // grid goes empty instead of keeping the previous level.
                List<Workbench_prodModle> table = result.getPersons("table", Workbench_prodModle.class);
                mList.clear();
                if (table != null) {
                    mList.addAll(table);
                }
                allCarAdapter.notifyDataSetChanged();
                isAdd.sucess();

                // Marks every row whose id matches a Workbench_prodModle already in the host's
                // mListAll, so a reloaded level shows earlier picks as checked; entries of other
                // types in mListAll are skipped.
                for (int i = 0; i < addProjectActivity.mListAll.size(); i++) {
                    if (addProjectActivity.mListAll.get(i) instanceof Workbench_prodModle) {
                        Workbench_prodModle workbench_prodModle = (Workbench_prodModle) addProjectActivity.mListAll.get(i);
                        for (int j = 0; j < mList.size(); j++) {
                            Workbench_prodModle workbench_prodModle_My = (Workbench_prodModle) mList.get(j);
                            if (workbench_prodModle_My.id.equals(workbench_prodModle.id)) {
                                workbench_prodModle_My.checkVisible = View.VISIBLE;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // result may be null here, so the toast is guarded.
                if (result != null) {
                    ToastUtil.showToast(getActivity(), result.Message);
                }

            }
        });
    }

    public void epcSearchAction_GetCategoryListDetail(String id, final IsAdd isAdd) {
        // Same flow as the category call, but against the detail request, which sends id with
        // three blank arguments.
        this.isAdd = isAdd;
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(getActivity(), requestManage.postEPCRequest(workbenchUrlManage.epcSearchAction_GetCategoryListDetail(getActivity(), id, "", "", "")), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();

            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                List<Workbench_prodModle> table = result.getPersons("table", Workbench_prodModle.class);
                mList.clear();
                if (table != null) {
                    mList.addAll(table);
                }
                // As in the category call, the adapter is refreshed even when no table came back,
                // so the grid never shows rows that mList no longer holds.
                allCarAdapter.notifyDataSetChanged();
                isAdd.sucess();

                for (int i = 0; i < addProjectActivity.mListAll.size(); i++) {
                    if (addProjectActivity.mListAll.get(i) instanceof Workbench_prodModle) {
                        Workbench_prodModle workbench_prodModle = (Workbench_prodModle) addProjectActivity.mListAll.get(i);
                        for (int j = 0; j < mList.size(); j++) {
                            Workbench_prodModle workbench_prodModle_My = (Workbench_prodModle) mList.get(j);
                            if (workbench_prodModle_My.id.equals(workbench_prodModle.id)) {
                                workbench_prodModle_My.checkVisible = View.VISIBLE;
                            }
                        }
                    }
                }
            }
            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(getActivity(), result.Message);
                }
            }
        });
    }

    /**
     * Fills the lower grid; there is no loading dialog, and onError does nothing, so a network
     * error leaves the grid as it was.
     */
    public void epcSearchAction_GetCategoryListsBottm() {
        okHttpManage.execRequest(getActivity(), requestManage.postEPCRequest(workbenchUrlManage.epcSearchAction_GetCategoryListsBottm(getActivity(), "")), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
            }

            @Override
            public void onSuccess(ReturnValue result) {
                List<Workbench_prodModle> table = result.getPersons("table", Workbench_prodModle.class);
                mListBottm.clear();
                if (table != null) {
                    mListBottm.addAll(table);
                }
                damageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (result != null) {
                    ToastUtil.showToast(getActivity(), result.Message);
                }

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // All three views share this listener, so parent decides which list position indexes;
        // anything that is neither grid is the trail strip.
        if (parent == gv_allCar) {
            final Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mList.get(position);
            // is_end picks the action: "0" opens the children list, "1" opens the detail list,
            // "11" toggles selection. The trail grows only once the response succeeds, so a failed
            // load leaves the breadcrumb and the lower section as they were.
            if (workbench_prodModle.is_end.equals("0") && !"11".equals(workbench_prodModle.is_end)) {
                epcSearchAction_GetCategoryLists(workbench_prodModle.id, new IsAdd() {
                    @Override
                    public void sucess() {
                        mListTop.add(workbench_prodModle);
                        lr_bottm.setVisibility(View.GONE);
                        carTypeAdapter.notifyDataSetChanged();
                    }
                });
            } else if (workbench_prodModle.is_end.equals("1") && !"11".equals(workbench_prodModle.is_end)) {
                epcSearchAction_GetCategoryListDetail(workbench_prodModle.id, new IsAdd() {
                    @Override
                    public void sucess() {
                        mListTop.add(workbench_prodModle);
                        lr_bottm.setVisibility(View.GONE);
                        carTypeAdapter.notifyDataSetChanged();
                    }
                });
            } else if (workbench_prodModle.is_end.equals("11")) {

                // Toggle: a checked row is unchecked and mListAll entries with the same id are
                // dropped; an unchecked row is checked and the object itself appended, e.g.
                // picking two items raises the count passed to setNums to 2.
                if (workbench_prodModle.checkVisible == View.VISIBLE) {
                    workbench_prodModle.checkVisible = View.GONE;
                    for (int i = 0; i < addProjectActivity.mListAll.size(); i++) {
                        if (addProjectActivity.mListAll.get(i) instanceof Workbench_prodModle) {
                            Workbench_prodModle workbenchProdModle_My = (Workbench_prodModle) addProjectActivity.mListAll.get(i);
                            if (workbenchProdModle_My.id.equals(workbench_prodModle.id)) {
                                addProjectActivity.mListAll.remove(i);
                            }
                        }
                    }
                } else {
                    workbench_prodModle.checkVisible = View.VISIBLE;
                    addProjectActivity.mListAll.add(workbench_prodModle);
                    Log.e("xialabai---,", "" + addProjectActivity.mListAll.size() + "");
                }
                allCarAdapter.notifyDataSetChanged();
            }
        } else if (parent == gv_damage) {
            final Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mListBottm.get(position);
            if (workbench_prodModle.is_end.equals("0") && !"11".equals(workbench_prodModle.is_end)) {
                epcSearchAction_GetCategoryLists(workbench_prodModle.id, new IsAdd() {
                    @Override
                    public void sucess() {
                        mListTop.add(workbench_prodModle);
                        lr_bottm.setVisibility(View.GONE);
                        carTypeAdapter.notifyDataSetChanged();
                    }
                });
            } else if (workbench_prodModle.is_end.equals("1") && !"11".equals(workbench_prodModle.is_end)) {
                epcSearchAction_GetCategoryListDetail(workbench_prodModle.id, new IsAdd() {
                    @Override
                    public void sucess() {
                        mListTop.add(workbench_prodModle);
                        lr_bottm.setVisibility(View.GONE);
                        carTypeAdapter.notifyDataSetChanged();
                    }
                });
            }

        } else {
            // Tapping a trail entry reloads the level under its parentid and removes it and
            // everything after it. Example: with trail [A, B, C], tapping B at position 1 loads
            // the list under B.parentid and removes B and C, leaving [A]; tapping A then empties
            // the trail and shows the lower section again.
            Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mListTop.get(position);
            epcSearchAction_GetCategoryLists(workbench_prodModle.parentid, new IsAdd() {
                @Override
                public void sucess() {

                }
            });
            // Entries are collected first and removed in one call, since removing while walking
            // forward from position would shift the indices.
            List<Workbench_prodModle> workbench_prodModles = new ArrayList<>();
            for (int i = position; i < mListTop.size(); i++) {
                Workbench_prodModle workbench_prodModle_sun = (Workbench_prodModle) mListTop.get(i);
                workbench_prodModles.add(workbench_prodModle_sun);
            }
            mListTop.removeAll(workbench_prodModles);
            carTypeAdapter.notifyDataSetChanged();
            if (mListTop.size() == 0) {
                lr_bottm.setVisibility(View.VISIBLE);
            }
        }
        // Runs after every tap, even while a load is still pending, so the host count matches
        // mListAll at that moment.
        addProjectActivity.setNums(addProjectActivity.mListAll.size());
    }


    /**
     * Holds the callback most recently passed to either request method.
     */
    IsAdd isAdd;

    /**
     * Callback run after a request succeeds, once mList holds the new rows and the adapter has
     * been notified.
     */
    interface IsAdd {
        void sucess();
    }

    class ViewHolderCarType {
        TextView tv_name;
    }

    /**
     * Adapter for the trail strip; getItem returns null and getItemId returns 0, so clicks index
     * mListTop directly.
     */
    class CarTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListTop.size();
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
            ViewHolderCarType viewHolderCarType;

            // Holder reuse: a fresh row is inflated and tagged only when no recycled view is
            // offered.
            if (null == convertView) {
                viewHolderCarType = new ViewHolderCarType();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_textview_error, null);
                viewHolderCarType.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolderCarType);
            } else {
                viewHolderCarType = (ViewHolderCarType) convertView.getTag();
            }
            Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mListTop.get(position);
            viewHolderCarType.tv_name.setText(workbench_prodModle.categoryname);


            return convertView;
        }
    }

    class ViewHolderDamage {
        TextView tv_name;
    }

    /**
     * Adapter for the lower grid, with the same null and 0 item lookups as the trail adapter; rows
     * show only categoryname.
     */
    class DamageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListBottm.size();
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
            ViewHolderDamage viewHolderDamage;
            if (convertView == null) {
                viewHolderDamage = new ViewHolderDamage();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_textview, null);
                viewHolderDamage.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolderDamage);
            } else {
                viewHolderDamage = (ViewHolderDamage) convertView.getTag();
            }
            Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mListBottm.get(position);
            viewHolderDamage.tv_name.setText(workbench_prodModle.categoryname);
            return convertView;
        }
    }
}
