/*
 * Binds one editable expense entry per ExpenseApplyAddModle: a title, a project picker, fields for
 * money, document number and remark, a delete action, and a horizontal strip of pictures. Text
 * typed into the three fields is written straight back into the model by per-row TextWatchers, and
 * a money edit also calls addAllMoney. The inner MyAdapter drives the picture strip. Its first
 * cell adds a picture, and each other cell shows, opens or deletes one. Every action goes to one
 * OnClickDelOther listener. It should be set before rows are bound, because getView copies it into
 * each new MyAdapter and money watcher.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.PicUrlHttpOrFileModle;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.LayoutParamentUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.HorizontalListView;
import com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.modle.ExpenseApplyAddModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class ExpenseApplyAddInfoAdapter extends BaseAdapter {
    Context context;
    List<ExpenseApplyAddModle> mList;
    /**
     * The row's delete and project buttons read this field at click time, but getView copies it
     * into new MyAdapter and MyTextWatcherApplyMoney instances.
     */
    OnClickDelOther onClickDelOther;

    public ExpenseApplyAddInfoAdapter(Context context, List<ExpenseApplyAddModle> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * No item objects or ids are exposed; getView reads mList by position.
     */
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
        ViewHodler viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expense_applyadd_info, null);
            viewHolder.tv_nameInfo = (TextView) convertView.findViewById(R.id.tv_nameInfo);
            viewHolder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
            viewHolder.tv_applyProject = (TextView) convertView.findViewById(R.id.tv_applyProject);
            viewHolder.et_applyMoney = (EditText) convertView.findViewById(R.id.et_applyMoney);
            viewHolder.et_applyDocnoNums = (EditText) convertView.findViewById(R.id.et_applyDocnoNums);
            viewHolder.et_remark = (EditText) convertView.findViewById(R.id.et_remark);
            viewHolder.lr_applyProject = (LinearLayout)convertView.findViewById(R.id.lr_applyProject);
            viewHolder.hLv = (HorizontalListView) convertView.findViewById(R.id.hLv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHodler) convertView.getTag();
        }
        // Detach watchers of the previously bound item so setText below doesn't write into it
        if (viewHolder.myTextWatcherApplyMoney != null) {
            viewHolder.et_applyMoney.removeTextChangedListener(viewHolder.myTextWatcherApplyMoney);
        }
        if (viewHolder.myTextWatcherDocnoNums != null) {
            viewHolder.et_applyDocnoNums.removeTextChangedListener(viewHolder.myTextWatcherDocnoNums);
        }
        if (viewHolder.myTextWatcherRemark != null) {
            viewHolder.et_remark.removeTextChangedListener(viewHolder.myTextWatcherRemark);
        }
        // setText runs while no watchers are attached, so loading this item neither writes into
        // any model nor calls addAllMoney. The new watchers are added only after the fields hold
        // this item's values.
        final ExpenseApplyAddModle expenseApplyAddModle = mList.get(position);
        viewHolder.tv_nameInfo.setText(expenseApplyAddModle.infoName);
        viewHolder.tv_applyProject.setText(expenseApplyAddModle.applyProject);
        viewHolder.et_applyMoney.setText(expenseApplyAddModle.applyMoney);
        viewHolder.et_applyDocnoNums.setText(expenseApplyAddModle.docnoNums);
        viewHolder.et_remark.setText(expenseApplyAddModle.remark);
        // A fresh picture adapter is made on every bind, so its datas starts null and setDatas
        // clears nothing. The adapter then holds the model's own mList_pic list rather than a
        // copy.
        viewHolder.myAdapter = new MyAdapter();
        viewHolder.myAdapter.setDatas(expenseApplyAddModle.mList_pic, viewHolder.myAdapter, onClickDelOther);
        viewHolder.hLv.setAdapter(viewHolder.myAdapter);
        // The strip spans the window width and is one cell tall: (window width - 48dp) / 4. For
        // example, 1080px with 48dp converting to 144px gives 234px, the same side MyAdapter uses
        // for each square cell.
        viewHolder.hLv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParamentUtils.getWindowParamentWidth(context), (LayoutParamentUtils.getWindowParamentWidth(context) - LayoutParamentUtils.dip2px(context, 48)) / 4));
        viewHolder.myTextWatcherApplyMoney = new MyTextWatcherApplyMoney(expenseApplyAddModle,onClickDelOther);
        viewHolder.myTextWatcherDocnoNums = new MyTextWatcherDocnoNums(expenseApplyAddModle);
        viewHolder.myTextWatcherRemark = new MyTextWatcherRemark(expenseApplyAddModle);
        viewHolder.et_applyMoney.addTextChangedListener(viewHolder.myTextWatcherApplyMoney);
        viewHolder.et_applyDocnoNums.addTextChangedListener(viewHolder.myTextWatcherDocnoNums);
        viewHolder.et_remark.addTextChangedListener(viewHolder.myTextWatcherRemark);
        viewHolder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickDelOther != null){
                    onClickDelOther.delInfo(expenseApplyAddModle);
                }
            }
        });
        // A final copy is needed because viewHolder is assigned in two branches, so the anonymous
        // listener cannot capture it. The project picker hands the listener this row's project
        // TextView along with the model.
        final ViewHodler hodler = viewHolder ;
        viewHolder.lr_applyProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickDelOther != null){
                    onClickDelOther.applyProject(hodler.tv_applyProject,expenseApplyAddModle);
                }
            }
        });
        return convertView;
    }

    /**
     * Stored in the row's tag. The watcher fields persist between binds, so the next bind of a
     * recycled row can detach them.
     */
    class ViewHodler {
        TextView tv_nameInfo, tv_del,tv_applyProject;
        EditText et_applyMoney, et_applyDocnoNums, et_remark;
        HorizontalListView hLv ;
        MyAdapter myAdapter ;
        MyTextWatcherApplyMoney myTextWatcherApplyMoney;
        MyTextWatcherDocnoNums myTextWatcherDocnoNums;
        MyTextWatcherRemark myTextWatcherRemark;
        LinearLayout lr_applyProject;
    }



    /**
     * Holds the child views of one picture cell in MyAdapter. img_addAndYuyin is shown only on the
     * add cell, and img_title and img_x only on picture cells.
     */
    class MyViewHolder {
        ImageView img_title, img_x, img_addAndYuyin;
        LinearLayout lr_name ;
    }
    public void setOnClickDelOther(OnClickDelOther onClickDelOther) {
        this.onClickDelOther = onClickDelOther;
    }
    /**
     * delPic and addPic receive the backing list and its MyAdapter, so the strip can be changed
     * and refreshed from outside. addAllMoney carries no values, leaving the listener to read
     * applyMoney from the models.
     */
    public interface OnClickDelOther {
        void delInfo(ExpenseApplyAddModle expenseApplyAddModle);
        void delPic(List<PicUrlHttpOrFileModle> datas, PicUrlHttpOrFileModle picUrlHttpOrFileModle, MyAdapter myAdapter);
        void lookPic(PicUrlHttpOrFileModle picUrlHttpOrFileModle) ;
        void addPic(View addView,List<PicUrlHttpOrFileModle> datas, MyAdapter myAdapter);
        void addAllMoney();
        void applyProject(TextView tv_applyProject,ExpenseApplyAddModle modle);
    }
    /**
     * Picture cells for one entry: cell 0 adds a picture, and cell n shows picture n - 1 from
     * datas.
     */
    public class MyAdapter extends BaseAdapter {
        List<PicUrlHttpOrFileModle> datas;
        MyAdapter myAdapter;
        OnClickDelOther onClickDelOther;

        /**
         * If this adapter already held a list, that list is emptied before being replaced. Because
         * lists are shared and not copied, this empties the list its previous owner holds, and a
         * null datas keeps that old, now empty, list. The myAdapter argument is the adapter
         * itself, which is handed back to the listener in callbacks.
         */
        void setDatas(List<PicUrlHttpOrFileModle> datas, MyAdapter myAdapter, OnClickDelOther onClickDelOther) {
            if (this.datas != null)
                this.datas.clear();
            if (datas != null)
                this.datas = datas;
            if (myAdapter != null)
                this.myAdapter = myAdapter;
            this.onClickDelOther = onClickDelOther ;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // First cell is the "add picture" button
            return datas.size() + 1;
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
            MyViewHolder myViewHolder;
            if (convertView == null) {
                myViewHolder = new MyViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_linkaddand_detail, null);
                myViewHolder.lr_name = (LinearLayout) convertView.findViewById(R.id.lr_name);
                myViewHolder.img_x = (ImageView) convertView.findViewById(R.id.img_x);
                myViewHolder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
                myViewHolder.img_addAndYuyin = (ImageView) convertView.findViewById(R.id.img_addAndYuyin);
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }
            // Each cell is a square with side (window width - 48dp) / 4. The params are set, read
            // back, given margins and set again.
            myViewHolder.lr_name.setLayoutParams(new LinearLayout.LayoutParams((LayoutParamentUtils.getWindowParamentWidth(context) - LayoutParamentUtils.dip2px(context, 48)) / 4, (LayoutParamentUtils.getWindowParamentWidth(context) - LayoutParamentUtils.dip2px(context, 48)) / 4));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) myViewHolder.lr_name.getLayoutParams();
            lp.leftMargin = LayoutParamentUtils.dip2px(context, 8);
            lp.rightMargin = LayoutParamentUtils.dip2px(context, 0);
            // Margins are 8dp on the left by default and 26dp for the add cell. The last picture
            // gets 8dp left and 16dp right when there are at least two pictures, e.g. with 3
            // pictures position 3 gets 16dp on the right, but with 1 picture position 1 keeps 0dp.
            if (position == 0) {
                lp.leftMargin = LayoutParamentUtils.dip2px(context, 26);
                lp.rightMargin = LayoutParamentUtils.dip2px(context, 0);
            }
            if (position == datas.size() && datas.size() > 1) {
                lp.leftMargin = LayoutParamentUtils.dip2px(context, 8);
                lp.rightMargin = LayoutParamentUtils.dip2px(context, 16);
            }
            myViewHolder.lr_name.setLayoutParams(lp);
            // Each branch sets the visibility of every child, since a recycled view may come from
            // the other kind of cell.
            if (position == 0) {
                myViewHolder.img_title.setVisibility(View.GONE);
                myViewHolder.img_x.setVisibility(View.GONE);
                myViewHolder.img_addAndYuyin.setVisibility(View.VISIBLE);
                myViewHolder.img_addAndYuyin.setPadding(LayoutParamentUtils.dip2px(context, 20), LayoutParamentUtils.dip2px(context, 20), LayoutParamentUtils.dip2px(context, 20), LayoutParamentUtils.dip2px(context, 20));
                myViewHolder.img_addAndYuyin.setBackgroundColor(context.getResources().getColor(R.color.color_kuandivider));
                myViewHolder.img_addAndYuyin.setImageResource(R.mipmap.iv_prints_add);
                myViewHolder.img_addAndYuyin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickDelOther != null) {
                            onClickDelOther.addPic(v,datas, myAdapter);
                        }

                    }
                });
            } else {
                myViewHolder.img_addAndYuyin.setVisibility(View.GONE);
                // Picture cells are shifted by the add cell, so position 1 shows datas.get(0).
                final PicUrlHttpOrFileModle picUrlHttpOrFileModle = datas.get(position - 1);
                if (!StringUtil.isEmpty( picUrlHttpOrFileModle. picHttp)) {
                    ImageLoaderUtil.loadDefaultLocalImage( picUrlHttpOrFileModle. picHttp, myViewHolder.img_title);
                } else {
                    ImageLoaderUtil.loadDefaultLocalImage("file://" + picUrlHttpOrFileModle.picFile, myViewHolder.img_title);
                }
                myViewHolder.img_x.setVisibility(View.VISIBLE);
                // The model captured for this cell is passed rather than its position, together
                // with the backing list and this adapter.
                myViewHolder.img_x.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickDelOther != null) {
                            onClickDelOther.delPic(datas,picUrlHttpOrFileModle, myAdapter);
                        }

                    }
                });
                myViewHolder.img_title.setVisibility(View.VISIBLE);
                myViewHolder.img_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickDelOther != null) {
                            onClickDelOther.lookPic(picUrlHttpOrFileModle);
                        }
                    }
                });
            }


            return convertView;
        }
    }
    /**
     * Bound to one model per row bind. afterTextChanged stores the raw text, which may be empty,
     * and then calls addAllMoney, so the listener hears of every edit, deletions included.
     */
    public class MyTextWatcherApplyMoney implements TextWatcher {
        ExpenseApplyAddModle expenseApplyAddModle ;
        OnClickDelOther onClickDelOther;
        public MyTextWatcherApplyMoney(ExpenseApplyAddModle expenseApplyAddModle,OnClickDelOther onClickDelOther) {
            this.expenseApplyAddModle = expenseApplyAddModle ;
            this.onClickDelOther = onClickDelOther ;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            expenseApplyAddModle.applyMoney = s.toString();
            if(onClickDelOther != null){
                onClickDelOther.addAllMoney();
            }
        }
    }

    /**
     * Copies each edit of the document-number field into docnoNums as raw text; it calls no
     * listener.
     */
    public class MyTextWatcherDocnoNums implements TextWatcher {
        ExpenseApplyAddModle expenseApplyAddModle ;
        public MyTextWatcherDocnoNums(ExpenseApplyAddModle expenseApplyAddModle) {
            this.expenseApplyAddModle = expenseApplyAddModle ;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            expenseApplyAddModle.docnoNums = s.toString();
        }
    }
    /**
     * Copies each edit of the remark field into remark as raw text; like the document-number
     * watcher, it triggers nothing else.
     */
    public class MyTextWatcherRemark implements TextWatcher {
        ExpenseApplyAddModle expenseApplyAddModle ;
        public MyTextWatcherRemark(ExpenseApplyAddModle expenseApplyAddModle) {
            this.expenseApplyAddModle = expenseApplyAddModle ;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            expenseApplyAddModle.remark = s.toString();
        }
    }

}
