/*
 * Lists the lines of a quote held in a ClientRecordProjectParamtModle, followed by one extra
 * footer row that asks the host to add a project. The rows are the model's own
 * mListWorbench_Projects list, so changes the host makes to that list appear after the adapter is
 * notified. Each row is drawn either as a Worbench_ProjectModle project card with hours, materials
 * and action buttons, or as a RepairInfoDetailsBean line under a section title that is shown once
 * per run of equal type_. The add-project, delete and edit clicks go to the OnclickDelAndEdit
 * listener. Adding materials opens AddJoinProjectQuoteMaterialsActivity directly, with the model
 * attached.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.modle.Worbench_ProjectModle;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.AddJoinProjectQuoteMaterialsActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.ClientRecordProjectParamtModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class AddJoinProjectQuoteAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;
    /**
     * Shared with the materials screen: its selectPosition is written on a tap and the whole
     * object is then sent in an Intent.
     */
    ClientRecordProjectParamtModle clientRecordProjectParamtModle;

    /**
     * View-type ids returned by getItemViewType; they must stay in the range 0 to
     * getViewTypeCount() - 1, which is why the footer is 0 and rows are 1.
     */
    final int TYPE_FOOTER = 0;
    final int TYPE_ROW = 1;

    public AddJoinProjectQuoteAdapter(Context context, ClientRecordProjectParamtModle clientRecordProjectParamtModle) {
        this.context = context;
        this.clientRecordProjectParamtModle = clientRecordProjectParamtModle;
        // Holds the same list object as the model, not a copy, so the adapter and the model always
        // see the same rows.
        this.mList = clientRecordProjectParamtModle.mListWorbench_Projects;
    }

    @Override
    public int getCount() {
        // One extra slot for the footer: with 3 elements the count is 4 and position 3 is the
        // footer; an empty list still shows the footer alone.
        return mList.size() + 1;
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
    public int getItemViewType(int position) {
        // Only the last position, equal to mList.size(), is the footer; every earlier position
        // maps to an element of mList.
        if (position == mList.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ROW;
        }
    }

    @Override
    public int getViewTypeCount() {
        // With two types the ListView hands a recycled view back only to a position of the same
        // type, so the getTag cast below always finds the holder built for that layout.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        int type = getItemViewType(position);
        // A new view is inflated with the layout for its type, and its child views are looked up
        // once and stored in the tag for later binds to reuse.
        if (null == convertView) {
            switch (type) {
                case TYPE_FOOTER:
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_addjoin_project_quote_bottom,
                            null);
                    viewHolder.tv_addProject = (TextView) convertView.findViewById(R.id.tv_addProject);
                    convertView.setTag(viewHolder);
                    break;
                case TYPE_ROW:
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_addjoin_project_quote, null);
                    viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolder.lr_projectVisible = (LinearLayout) convertView.findViewById(R.id.lr_projectVisible);
                    viewHolder.tv_projectName = (TextView) convertView.findViewById(R.id.tv_projectName);//项目名称
                    viewHolder.tv_projectMoney = (TextView) convertView.findViewById(R.id.tv_projectMoney);//项目金额
                    viewHolder.tv_hourMoney = (TextView) convertView.findViewById(R.id.tv_hourMoney);//工时 H
                    viewHolder.tv_hourAllMoney = (TextView) convertView.findViewById(R.id.tv_hourAllMoney);
                    viewHolder.tv_materialsMoney = (TextView) convertView.findViewById(R.id.tv_materialsMoney);//配件
                    viewHolder.tv_materialsAllMoney = (TextView) convertView.findViewById(R.id.tv_materialsAllMoney);
                    viewHolder.tv_addMaterials = (TextView) convertView.findViewById(R.id.tv_addMaterials);//添加配件
                    viewHolder.tv_editMaterials = (TextView) convertView.findViewById(R.id.tv_editMaterials);
                    viewHolder.tv_delMaterials = (TextView) convertView.findViewById(R.id.tv_delMaterials);
                    viewHolder.tv_account = (TextView) convertView.findViewById(R.id.tv_account);
                    convertView.setTag(viewHolder);
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case TYPE_FOOTER:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_ROW:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }

        switch (type) {
            case TYPE_FOOTER:
                // The footer's listener is rebound on every bind and only forwards to
                // onclickDelAndEdit.addProject().
                viewHolder.tv_addProject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onclickDelAndEdit.addProject();
                    }
                });
                break;
            case TYPE_ROW:
                // An element of mList may be either model type. The instanceof checks choose which
                // half of the row layout to show: project cards hide the title, and repair lines
                // hide the card body.
                if (mList.get(position) instanceof Worbench_ProjectModle) {
                    viewHolder.tv_title.setVisibility(View.GONE);
                    viewHolder.lr_projectVisible.setVisibility(View.VISIBLE);
                    final Worbench_ProjectModle worbench_projectModle = (Worbench_ProjectModle) mList.get(position);
                    viewHolder.tv_projectName.setText(worbench_projectModle.name);
                    viewHolder.tv_projectMoney.setText("¥" + worbench_projectModle.projectAllMoney);
                    // The hours line is num passed through StringUtil.subZeroAndDot, then "H * "
                    // and the unit price; amt is shown separately as the line total.
                    viewHolder.tv_hourMoney.setText(StringUtil.subZeroAndDot(worbench_projectModle.num+"") + "H" +
                            " * " + worbench_projectModle.price);
                    viewHolder.tv_hourAllMoney.setText(worbench_projectModle.amt);
                    // The materials summary joins the item count materialsNumber and the piece
                    // count materialsQty, each followed by its unit character.
                    viewHolder.tv_materialsMoney.setText(((Worbench_ProjectModle)mList.get(position)).materialsNumber + "项" +
                            ((Worbench_ProjectModle)mList.get(position)).materialsQty + "件");
                    viewHolder.tv_materialsAllMoney.setText(worbench_projectModle.materialsMoney);
                    // Maps balancetypeid to a one-letter badge and its background: "1" gives C,
                    // "2" gives I, "3" gives W and "4" gives P. Any other non-null code falls back
                    // to the "1" badge. The value must not be null, since a switch on a null
                    // String throws NullPointerException.
                    switch (worbench_projectModle.balancetypeid) {//结算方式
                        case "1":
                            viewHolder.tv_account.setText("C");
                            viewHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danlan1);
                            break;
                        case "2":
                            viewHolder.tv_account.setText("I");
                            viewHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danhong1);
                            break;
                        case "3":
                            viewHolder.tv_account.setText("W");
                            viewHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danyellow);
                            break;
                        case "4":
                            viewHolder.tv_account.setText("P");
                            viewHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danhui1);
                            break;
                        default:
                            viewHolder.tv_account.setText("C");
                            viewHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danlan1);
                            break;
                    }
                    viewHolder.tv_addMaterials.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, AddJoinProjectQuoteMaterialsActivity.class);
                            // selectPosition is set on the shared model before the model is put
                            // into the Intent, so the object sent carries this row's index.
                            clientRecordProjectParamtModle.selectPosition = position;
                            intent.putExtra("clientRecordProjectParamtModle", clientRecordProjectParamtModle);
                            context.startActivity(intent);
                        }
                    });
                    viewHolder.tv_delMaterials.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Delete and edit report only the row position, which equals the index
                            // in mList. The adapter itself does not change mList here.
                            onclickDelAndEdit.delProject(position);
                        }
                    });
                    viewHolder.tv_editMaterials.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onclickDelAndEdit.editProject(position);
                        }
                    });
                } else if (mList.get(position) instanceof RepairInfoDetailsBean) {
                    final RepairInfoDetailsBean repairInfoDetailsBean = (RepairInfoDetailsBean) mList.get(position);
                    // This visibility is only provisional: the block below recomputes it against
                    // the previous element, and that later decision is the one that holds.
                    viewHolder.tv_title.setVisibility(View.VISIBLE);
                    viewHolder.lr_projectVisible.setVisibility(View.GONE);
                    // type_ values "6", "7" and "8" each choose a fixed section title.
                    if (StringUtil.isSame(repairInfoDetailsBean.type_,"6")) {
                        viewHolder.tv_title.setText("ERP配件");
                    } else if (StringUtil.isSame(repairInfoDetailsBean.type_,"7")) {
                        viewHolder.tv_title.setText("附加明细");
                    } else if (StringUtil.isSame(repairInfoDetailsBean.type_,"8")) {
                        viewHolder.tv_title.setText("旧件明细");
                    }
                    if (mList.get(position) instanceof RepairInfoDetailsBean) {
                        RepairInfoDetailsBean previousBean = null;
                        // The title heads a run of equal type_. It is shown at position 0, after
                        // an element that is not a RepairInfoDetailsBean, or when the previous
                        // bean's type_ differs. For types 6, 6, 7 in a row, the titles are shown,
                        // hidden, shown.
                        if (position  > 0 && mList.get(position - 1) instanceof RepairInfoDetailsBean) {
                            previousBean = (RepairInfoDetailsBean) mList.get(position - 1);
                        }
                        if (previousBean == null) {
                            viewHolder.tv_title.setVisibility(View.VISIBLE);
                        } else if (StringUtil.isSame(repairInfoDetailsBean.type_,previousBean.type_)) {
                            viewHolder.tv_title.setVisibility(View.GONE);
                        } else {
                            viewHolder.tv_title.setVisibility(View.VISIBLE);
                        }
                    }
                    // Uses the same badge mapping as the project cards, with the same non-null
                    // requirement.
                    switch (repairInfoDetailsBean.balancetypeid) {//结算方式
                        case "1":
                            viewHolder.tv_account.setText("C");
                            viewHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danlan1);
                            break;
                        case "2":
                            viewHolder.tv_account.setText("I");
                            viewHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danhong1);
                            break;
                        case "3":
                            viewHolder.tv_account.setText("W");
                            viewHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danyellow);
                            break;
                        case "4":
                            viewHolder.tv_account.setText("P");
                            viewHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danhui1);
                            break;
                        default:
                            viewHolder.tv_account.setText("C");
                            viewHolder.tv_account.setBackgroundResource(R.drawable.textround_yuan_danlan1);
                            break;
                    }
                    viewHolder.tv_projectName.setText(repairInfoDetailsBean.pname);//项目名称
                    // The quantity passed through StringUtil.subZeroAndDot, the " X " separator
                    // and the price fill the activity_reparid format string. The result is parsed
                    // as HTML, so any markup in that resource takes effect.
                    viewHolder.tv_projectMoney.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_reparid),StringUtil.subZeroAndDot(repairInfoDetailsBean.qty+"")," X ",repairInfoDetailsBean.price)));//项目金额
                }
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Holds child views found once per inflated view; footer views fill only tv_addProject, and
     * row views fill the rest.
     */
    class ViewHolder {
        TextView tv_addProject;
        TextView tv_account;
        TextView tv_title;
        LinearLayout lr_projectVisible;
        TextView tv_projectName;
        TextView tv_projectMoney;
        TextView tv_hourMoney;
        TextView tv_hourAllMoney;
        TextView tv_materialsMoney;
        TextView tv_materialsAllMoney;
        TextView tv_addMaterials;
        TextView tv_editMaterials;
        TextView tv_delMaterials;
    }

    public void setOnClickDelAndEdit(OnclickDelAndEdit onClickDelAndEdit) {
        this.onclickDelAndEdit = onClickDelAndEdit;
    }

    /**
     * Callbacks for the host: addProject comes from the footer, while delProject and editProject
     * receive the row's adapter position.
     */
    public interface OnclickDelAndEdit {
        void addProject();

        void delProject(int position);

        void editProject(int position);
    }

    /**
     * Read only when a button is tapped, so it must be set through setOnClickDelAndEdit before the
     * user can tap.
     */
    OnclickDelAndEdit onclickDelAndEdit;
}
