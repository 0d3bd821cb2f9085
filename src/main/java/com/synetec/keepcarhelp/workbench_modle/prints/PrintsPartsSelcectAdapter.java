/*
 * Binds a list of Produce items into swipeable rows, where each item can be selected for barcode
 * printing with its own print count. Each recycled row keeps one click listener and one text
 * watcher, and every bind re-points their position and view fields so row controls act on the
 * current item. Selection and count live on the Produce objects. Clicks change them and write the
 * count into the row's EditText, and the watcher copies the text back, updates the count badge and
 * reports the selected total through SelectedCallback. setParamt and getTopPramt must run before
 * binding.
 */
package com.synetec.keepcarhelp.workbench_modle.prints;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.basis_modle.modle.Produce;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class PrintsPartsSelcectAdapter extends BaseListAdapter {
    public PrintsPartsSelcectAdapter(Context context, ArrayList data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Listeners are created and attached only once per inflated row; later binds only
            // update their fields.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wifi_prints, parent, false);
            holder.sl = (SwipeLayout) convertView.findViewById(R.id.sl);
            holder.ll_view = (View) convertView.findViewById(R.id.ll_view);
            holder.et_print_number = (EditText) convertView.findViewById(R.id.et_print_number);
            holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
            holder.iv_produce_img = (ImageView) convertView.findViewById(R.id.iv_produce_img);
            holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            holder.tv_StoreName = (TextView) convertView.findViewById(R.id.tv_StoreName);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.printOnclickListener = new PrintOnclickListener();
            holder.printTextWatcher = new PrintTextWatcher();
            holder.et_print_number.addTextChangedListener(holder.printTextWatcher);
            convertView.findViewById(R.id.iv_number_reduce).setOnClickListener(holder.printOnclickListener);
            convertView.findViewById(R.id.iv_number_add).setOnClickListener(holder.printOnclickListener);
            convertView.findViewById(R.id.fl_select).setOnClickListener(holder.printOnclickListener);
            holder.cb_select.setOnClickListener(holder.printOnclickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hides views by print type; type_print must be set through getTopPramt before binding,
        // because a switch on a null String throws NullPointerException.
        switch (type_print) {
            case "TYPE_PROD":
                holder.tv_StoreName.setVisibility(View.GONE);
                break;
            case "TYPE_SKID":
                holder.iv_produce_img.setVisibility(View.GONE);
                holder.tv_content.setVisibility(View.GONE);
                break;
        }
        // These fields must be updated before the setText calls below, since setText fires the
        // watcher immediately and it reads position to find the bean.
        holder.printTextWatcher.position = position;
        holder.printTextWatcher.textView = holder.tv_number;
        holder.printOnclickListener.position = position;
        holder.printOnclickListener.editText = holder.et_print_number;
        holder.printOnclickListener.textView = holder.tv_number;
        holder.printOnclickListener.checkBox = holder.cb_select;
        Produce bean = (Produce) dataList.get(position);
        holder.cb_select.setChecked(bean.isSelected);
        setSwipeLayoutOntouch(holder.sl, holder.ll_view);//设置滑动事件
        // Unselected rows show 0. The watcher does not write it back to printNumber, because it
        // only stores the count for selected beans.
        if (bean.isSelected) {
            holder.tv_number.setVisibility(View.VISIBLE);
            holder.et_print_number.setText(String.valueOf(bean.printNumber));
        } else {
            holder.tv_number.setVisibility(View.INVISIBLE);
            holder.et_print_number.setText((0 + ""));
        }
        ImageLoaderUtil.loadPartsListImage(bean.defaultimage, holder.iv_produce_img);
        holder.tv_code.setText(StringUtil.parseEmpty(bean.prodcode) + " " + StringUtil.parseEmpty(bean.prodname));
        holder.tv_StoreName.setText(StringUtil.parseEmpty(bean.bname));
        StringBuilder builder = new StringBuilder();
        // Shows the first non-empty of whidname, bname and storename. For example, an empty
        // whidname and bname "A" append "A  ".
        if (!StringUtil.isEmpty(bean.whidname) || !StringUtil.isEmpty(bean.bname) || !StringUtil.isEmpty(bean.storename))
            builder.append((!StringUtil.isEmpty(bean.whidname) ? StringUtil.parseEmpty(bean.whidname) :
                    !StringUtil.isEmpty(bean.bname) ? StringUtil.parseEmpty(bean.bname) : StringUtil.parseEmpty(bean.storename)) + "  ");
        if (!StringUtil.isEmpty(bean.drawingno)) builder.append(StringUtil.parseEmpty(bean.drawingno) + "  ");
        // The presence of fitcar decides whether fitcarname is shown; prodarea and addressname on
        // the next line follow the same pattern.
        if (!StringUtil.isEmpty(bean.fitcar)) builder.append(StringUtil.parseEmpty(bean.fitcarname) + "  ");
        if (!StringUtil.isEmpty(bean.prodarea)) builder.append(StringUtil.parseEmpty(bean.addressname) + "  ");
        if (!StringUtil.isEmpty(bean.spec)) builder.append(StringUtil.parseEmpty(bean.spec) + "  ");
        if (!StringUtil.isEmpty(bean.featurecodes))
            builder.append(StringUtil.parseEmpty(bean.featurecodes) + "  ");
        holder.tv_content.setText(builder.toString());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_produce_img;
        TextView tv_code;
        TextView tv_StoreName;
        TextView tv_content;
        SwipeLayout sl;
        View ll_view;
        EditText et_print_number;
        CheckBox cb_select;
        PrintOnclickListener printOnclickListener;
        TextView tv_number;
        PrintTextWatcher printTextWatcher;
    }

    /**
     * When true, newly selected items start with cansale parsed as an int; otherwise they start at
     * 1.
     */
    public boolean isProdIn;

    public void setParamt(boolean isProdIn) {
        this.isProdIn = isProdIn;
    }

    String type_print;

    public void getTopPramt(String type_print) {
        this.type_print = type_print;
    }

    /**
     * Runs on every text change, including programmatic setText during binding and clicks; for a
     * selected item the text is written back to printNumber.
     */
    class PrintTextWatcher implements TextWatcher {
        TextView textView;
        int position;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Also runs during getView binding, so the callback is reported on every row bind, not
            // only on user edits.
            Produce bean = (Produce) dataList.get(position);
            if (bean.isSelected) {
                bean.printNumber = MyDoubleUtil.parseInt(s.toString());
            }
            textView.setText(s.toString());
            // A parsed value of 0 hides the count badge; any other value, including a negative
            // one, shows it.
            if (MyDoubleUtil.parseInt(s.toString()) == 0) {
                textView.setVisibility(View.INVISIBLE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
            if (selectedCallback != null) {
                int number = getSelectNumber();
                // All-selected means the selected count equals the list size. For example, 3 of 3
                // gives selectedAll(true, 3) and 2 of 3 gives selectedAll(false, 2).
                selectedCallback.selectedAll(number == dataList.size() ? true : false, number);
            }
        }
    }

    /**
     * Counts beans whose isSelected is set, and returns 0 when dataList is null.
     */
    private int getSelectNumber() {
        int number = 0;
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            boolean isSelected = ((Produce) dataList.get(i)).isSelected;
            if (isSelected) {
                ++number;
            }
        }
        return number;
    }

    public void setSelect(boolean isSelect) {
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            Produce data = (Produce) dataList.get(i);
            // Only beans whose state actually changes are touched. Newly selected ones get a fresh
            // count, and deselected ones keep their printNumber, though getView then shows 0 for
            // them.
            if (data.isSelected != isSelect) {
                data.isSelected = isSelect;
                if (isSelect) {//设置打印的条码数量
                    if (isProdIn) {
                        ((Produce) dataList.get(i)).printNumber = MyDoubleUtil.parseInt(((Produce) dataList.get(i)).cansale);
                    } else {
                        ((Produce) dataList.get(i)).printNumber = 1;
                    }
                }
            }
        }
        // Rebinding refreshes every visible row, and through the watcher it also re-reports the
        // selection total.
        notifyDataSetChanged();
    }

    class PrintOnclickListener implements View.OnClickListener {
        int position;
        CheckBox checkBox;
        TextView textView;
        EditText editText;

        @Override
        public void onClick(View v) {
            // The bean is looked up from the position most recently set by getView, so clicks act
            // on the item currently shown in that row.
            Produce bean = (Produce) dataList.get(position);
            switch (v.getId()) {
                case R.id.cb_select:
                case R.id.fl_select:
                    // The CheckBox toggles itself on click. setChecked below then forces it to
                    // match the toggled bean state, so it cannot drift.
                    bean.isSelected = !bean.isSelected;
                    if (bean.isSelected) {
                        if (isProdIn) {
                            bean.printNumber = MyDoubleUtil.parseInt(bean.cansale);
                        } else {
                            bean.printNumber = 1;
                        }
                    } else {
                        bean.printNumber = 0;
                    }
                    checkBox.setChecked(bean.isSelected);
                    // Writing the text triggers the watcher, which refreshes the badge and the
                    // callback count.
                    editText.setText(String.valueOf(bean.printNumber));
                    break;
                case R.id.iv_number_reduce:
                    // Reduce acts only on selected items. Going from 2 gives 1, and going from 1
                    // gives 0, which also deselects the item.
                    if (bean.isSelected) {
                        bean.printNumber -= 1;
                        if (bean.printNumber == 0)
                            bean.isSelected = false;
                    }
                    editText.setText(String.valueOf(bean.printNumber));
                    break;
                case R.id.iv_number_add:
                    // Add on an unselected item selects it with a count of 1; otherwise it
                    // increments the count.
                    if (bean.isSelected) {
                        bean.printNumber += 1;
                    } else {
                        bean.printNumber = 1;
                        bean.isSelected = true;
                    }
                    editText.setText(String.valueOf(bean.printNumber));
                    break;
            }
        }
    }

    /**
     * Implemented by the hosting activity to receive the all-selected flag and the selected count.
     */
    interface SelectedCallback {
        void selectedAll(boolean isSelectedAll, int selectNumber);
    }

    private SelectedCallback selectedCallback;

    public void setSelectedCallback(SelectedCallback selectedCallback) {
        this.selectedCallback = selectedCallback;
    }

    /**
     * Returns the selected beans themselves, in list order, as a new list; an empty list when none
     * are selected or dataList is null.
     */
    public ArrayList<Produce> getSelectData() {
        ArrayList<Produce> selectedData = new ArrayList<>();
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            boolean isSelected = ((Produce) dataList.get(i)).isSelected;
            if (isSelected) {
                selectedData.add((Produce) dataList.get(i));
            }
        }
        return selectedData;
    }
}
