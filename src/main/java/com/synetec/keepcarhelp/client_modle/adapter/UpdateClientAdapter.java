/*
 * Turns a list of LinkmanBean contacts into editable rows with name and phone fields, a sex radio
 * group and a delete icon, and writes every edit straight back into the bean at that row's
 * position. Each inflated row gets one name watcher and one phone watcher for its lifetime, and
 * getView moves them to the current position on each bind. Deleting an unsaved contact removes it
 * locally, while a saved one is handed to the Onclick callback after confirmation. The shared
 * dialog field holds the confirm dialog most recently created.
 */
package com.synetec.keepcarhelp.client_modle.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.LinkmanBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class UpdateClientAdapter extends BaseListAdapter {

    public UpdateClientAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    /**
     * Receives deletions of saved contacts. While it is null, tapping delete on a contact that has
     * an id does nothing.
     */
    private Onclick onclick;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_update_client_information, parent, false);
            viewHolder.et_company_staff_name = (EditText) convertView.findViewById(R.id.et_company_staff_name);
            viewHolder.et_company_staff_phone = (EditText) convertView.findViewById(R.id.et_company_staff_phone);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            viewHolder.rg_sex = (RadioGroup) convertView.findViewById(R.id.rg_sex);
            // Watchers are attached only here, once per inflated row, so a recycled row never
            // accumulates extra listeners.
            viewHolder.nameListener = new TextNameListener();
            viewHolder.et_company_staff_name.addTextChangedListener(viewHolder.nameListener);
            viewHolder.phoneListener = new TextPhoneListener();
            viewHolder.et_company_staff_phone.addTextChangedListener(viewHolder.phoneListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Positions must be updated before the setText calls below. setText fires the watchers,
        // which write into dataList at their stored position, so with a stale position they would
        // copy this row's text into another contact.
        viewHolder.nameListener.setPisition(position);
        viewHolder.phoneListener.setPisition(position);
        final LinkmanBean data = (LinkmanBean) dataList.get(position);
        // A new listener is created on every bind so it captures this bind's data and position.
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(data.id)) {
                    // not saved yet: remove locally
                    dialog = DialogUtil.getConfirmDialog(mContext, "是否删除?", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // notifyDataSetChanged rebinds the rows, so each watcher position and
                            // captured index matches the shifted list after removal.
                            dataList.remove(position);
                            notifyDataSetChanged();
                        }
                    }, true);
                } else {
                    // For saved contacts the adapter neither removes the item nor refreshes the
                    // list; both are left to the Onclick implementation.
                    if (onclick != null) {
                        dialog = DialogUtil.getConfirmDialog(mContext, "是否删除?", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                onclick.delete(data, position);
                            }
                        }, true);
                    }
                }
            }
        });
        // The listener is replaced before rg_sex.check below, so any change that check triggers
        // writes to this row's bean rather than the one bound before.
        viewHolder.rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The man button maps to "0", and any other checked id maps to "1".
                if (checkedId == R.id.rbtn_company_staff_man) {
                    data.sex = "0";
                } else {
                    data.sex = "1";
                }
            }
        });

        viewHolder.et_company_staff_name.setText(StringUtil.parseEmpty(data.linkname));
        viewHolder.et_company_staff_phone.setText(StringUtil.parseEmpty(data.mobileno));
        // Only sex "1" checks the woman button; null or any other value checks man.
        if (data.sex != null && data.sex.equals("1")) {
            viewHolder.rg_sex.check(R.id.rbtn_company_staff_woman);
        } else {
            viewHolder.rg_sex.check(R.id.rbtn_company_staff_man);
        }
        return convertView;
    }


    class ViewHolder {
        TextNameListener nameListener;
        TextPhoneListener phoneListener;
        EditText et_company_staff_name;
        EditText et_company_staff_phone;
        ImageView iv_delete;
        RadioGroup rg_sex;
    }


    /**
     * Writes every text change in the name field into linkname of the bean at pisition. pisition
     * must be set before the field's text changes.
     */
    class TextNameListener implements TextWatcher {
        private int pisition;

        public void setPisition(int pisition) {
            this.pisition = pisition;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The bean is looked up at call time, so the update goes to whatever item sits at
            // pisition now.
            LinkmanBean linkmanBean = (LinkmanBean) dataList.get(pisition);
            linkmanBean.linkname = s.toString();

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Mirrors TextNameListener for the phone field, storing each change into mobileno of the bean
     * at pisition.
     */
    class TextPhoneListener implements TextWatcher {
        private int pisition;

        public void setPisition(int pisition) {
            this.pisition = pisition;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LinkmanBean linkmanBean = (LinkmanBean) dataList.get(pisition);
            linkmanBean.mobileno = s.toString();

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * The confirm handlers dismiss through this field, so it must still refer to the dialog whose
     * button was pressed.
     */
    private Dialog dialog;

    public void setOnclick(Onclick onclick) {
        this.onclick = onclick;
    }

    /**
     * Implemented by the owner to delete a saved contact; it receives the bean and its list
     * position.
     */
    public interface Onclick {
        void delete(LinkmanBean bean, int position);
    }
}
