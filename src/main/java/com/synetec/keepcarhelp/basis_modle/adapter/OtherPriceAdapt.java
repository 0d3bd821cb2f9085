/*
 * Lists custom prices as rows of a name and an editable value, and writes edits straight back into
 * each OtherPrice's value field. Typing is tracked only while a field has focus: gaining focus
 * adds a TextWatcher that copies the text into the bound OtherPrice, and losing focus removes the
 * watchers. One entry, matched by its name, is shown disabled.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.modle.OtherPrice;
import com.synetec.keepcarhelp.basis_modle.modle.ProduceInfo;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.ExtendedEditText;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 其他价格(自定义价格)适配器
 */

public class OtherPriceAdapt extends BaseAdapter {
	Context context;
	List<OtherPrice> mList;
	ProduceInfo produceInfo;

	public OtherPriceAdapt(Context context, List<OtherPrice> mList,ProduceInfo produceInfo) {
		this.context = context;
		this.mList = mList;
		this.produceInfo=produceInfo;
	}

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup arg2) {
        final Viewholder holder;
        // A fresh view is inflated on every call and converView is ignored. Each row therefore
        // gets its own EditText, and listeners bound to other positions cannot act on it.
        holder = new Viewholder();
        View view = LayoutInflater.from(context).inflate(R.layout.view_u_other_price_item, null);
        holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        holder.et_price = (ExtendedEditText) view.findViewById(R.id.et_price);
        final OtherPrice mOtherPrice = mList.get(position);
        holder.tv_name.setText(mOtherPrice.name);
        // 最后一次采购入库价格不可编辑
        if(StringUtil.isSame(mOtherPrice.name,"最后一次采购入库价格")){
            holder.et_price.setEnabled(false);
            holder.et_price.setBackgroundResource(R.color.color_kuandivider);
        }
        // setText runs before any watcher is attached, and the clear follows it, so filling in the
        // field does not write back into the model.
        holder.et_price.setText(mOtherPrice.value);
        holder.et_price.clearTextChangedListeners();
        final ExtendedEditText et_price = holder.et_price;
        holder.et_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Every gain of focus adds a new watcher, and the clear on focus loss stops
                    // them from piling up across repeated focus changes.
                    et_price.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // onTextChanged receives the whole current text, so value always holds
                            // the full field. For example, typing 5 after 12 stores "125".
                            mOtherPrice.value = s.toString();

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                } else {
                    et_price.clearTextChangedListeners();
                }
            }
        });


        return view;
    }

    class Viewholder {
        TextView tv_name;
        ExtendedEditText et_price;
    }
}
