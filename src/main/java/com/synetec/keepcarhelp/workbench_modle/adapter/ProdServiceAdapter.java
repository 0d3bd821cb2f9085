/*
 * Feeds a ListView whose first row is a summary panel and whose later rows use three other
 * layouts, chosen only by position. getView inflates the layout for a row's type once, caches its
 * child views in a ViewHolder stored as the view's tag, and reuses them when the ListView hands
 * the view back. For the panel it reads the address, contact, counts, amounts and page URLs from
 * fields of the ProdServiceActivity passed in as context, so that activity must be the context and
 * hold those values when the list draws. Taps on the panel start a phone call, open
 * YCGWebViewActivity with a URL and a tag number, or show a toast.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.modle.ProdServiceModle;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.workbench_modle.activity.ProdServiceActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.YCGWebViewActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class ProdServiceAdapter extends BaseAdapter {
    /**
     * Only its size is read here; each entry adds one row after the panel, and the entries
     * themselves are not bound to any view.
     */
    List<Object> mList;
    Context context;
    /**
     * Set only when the context is a ProdServiceActivity and null otherwise; the panel binding
     * reads its fields on every draw and on every tap.
     */
    ProdServiceActivity prodServiceActivity;
    /**
     * Type values start at 1, not 0; getViewTypeCount returns 5 so each of them stays below the
     * count, as ListView requires of view type ids.
     */
    final int TYPE_1 = 1;
    final int TYPE_2 = 2;
    final int TYPE_3 = 3;
    final int TYPE_4 = 4;

    public ProdServiceAdapter(Context context, List<Object> mList) {
        this.mList = mList;
        this.context = context;
        if (context instanceof ProdServiceActivity)
            prodServiceActivity = (ProdServiceActivity) context;
    }

    @Override
    public int getCount() {
        // One extra row for the panel: with three list entries the count is 4, giving positions 0
        // to 3.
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
        // Position 0 is the panel, positions 1 and 2 each get their own layout, and every position
        // from 3 on shares TYPE_4; with four entries, positions 3 and 4 both use
        // item_prod_servicetype3.
        return position == 0 ? TYPE_1 : position == 1 ? TYPE_2 : position == 2 ? TYPE_3 : TYPE_4;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each case below assigns it, and getItemViewType only returns 1 to 4, so it is set by the
        // time the binding switch runs.
        ViewHolder holder = null;
        int type = getItemViewType(position);
        // ListView only passes back a recycled view of the same type, so its tag holds a holder
        // filled for that same layout.
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_prodservicefirst, null);
                    // Only the panel's fields are looked up for this type; the other groups of
                    // holder fields stay null in this instance.
                    holder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
                    holder.tv_adress = (TextView) convertView.findViewById(R.id.tv_adress);
                    holder.tv_custom = (TextView) convertView.findViewById(R.id.tv_custom);
                    holder.lr_customerTel = (LinearLayout) convertView.findViewById(R.id.lr_customerTel);
                    holder.lr_quotation = (LinearLayout) convertView.findViewById(R.id.lr_quotation);
                    holder.tv_quotationDot = (TextView) convertView.findViewById(R.id.tv_quotationDot);
                    holder.tv_quotationInfo = (TextView) convertView.findViewById(R.id.tv_quotationInfo);
                    holder.tv_addEnquiry = (TextView) convertView.findViewById(R.id.tv_addEnquiry);

                    holder.lr_yunStore = (LinearLayout) convertView.findViewById(R.id.lr_yunStore);
                    holder.img_yunStore = (ImageView) convertView.findViewById(R.id.img_yunStore);
                    holder.tv_yunStoreDot = (TextView) convertView.findViewById(R.id.tv_yunStoreDot);
                    holder.tv_yunStoreInfo = (TextView) convertView.findViewById(R.id.tv_yunStoreInfo);
                    holder.lr_order = (LinearLayout) convertView.findViewById(R.id.lr_order);
                    holder.img_order = (ImageView) convertView.findViewById(R.id.img_order);
                    holder.tv_orderDot = (TextView) convertView.findViewById(R.id.tv_orderDot);
                    holder.tv_orderInfo = (TextView) convertView.findViewById(R.id.tv_orderInfo);
                    holder.lr_reconciliation = (LinearLayout) convertView.findViewById(R.id.lr_reconciliation);
                    holder.img_reconciliation = (ImageView) convertView.findViewById(R.id.img_reconciliation);
                    holder.tv_reconciliationDot = (TextView) convertView.findViewById(R.id.tv_reconciliationDot);
                    holder.tv_reconciliationInfo = (TextView) convertView.findViewById(R.id.tv_reconciliationInfo);

                    // These three prompts are the only views whose visibility the panel binding
                    // changes.
                    holder.tv_quotation_prompt = (TextView) convertView.findViewById(R.id.tv_quotation_prompt);
                    holder.tv_order_prompt = (TextView) convertView.findViewById(R.id.tv_order_prompt);
                    holder.tv_reconciliation_prompt = (TextView) convertView.findViewById(R.id.tv_reconciliation_prompt);
                    convertView.setTag(holder);
                    break;
                case TYPE_2:
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_prod_servicetype1, null);
                    // The layouts reuse ids such as img_title and tv_shopName, so each type stores
                    // its views in separate holder fields.
                    holder.img_titleType1 = (ImageView) convertView.findViewById(R.id.img_title);
                    holder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
                    holder.tv_discountInfo = (TextView) convertView.findViewById(R.id.tv_discountInfo);
                    holder.tv_immediatelyGet = (TextView) convertView.findViewById(R.id.tv_immediatelyGet);
                    convertView.setTag(holder);
                    break;
                case TYPE_3:
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_prod_servicetype2, null);
                    holder.img_titleType2 = (ImageView) convertView.findViewById(R.id.img_title);
                    holder.tv_shopNameType2 = (TextView) convertView.findViewById(R.id.tv_shopName);
                    holder.tv_moneyType2 = (TextView) convertView.findViewById(R.id.tv_money);
                    holder.tv_quanTypeType2 = (TextView) convertView.findViewById(R.id.tv_quanType);
                    holder.tv_quanMomeyType2 = (TextView) convertView.findViewById(R.id.tv_quanMomey);
                    holder.tv_goShopLookType2 = (TextView) convertView.findViewById(R.id.tv_goShopLook);
                    convertView.setTag(holder);
                    break;
                case TYPE_4:
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_prod_servicetype3, null);
                    holder.img_titleType3 = (ImageView) convertView.findViewById(R.id.img_title);
                    holder.tv_shopNameType3 = (TextView) convertView.findViewById(R.id.tv_shopName);
                    holder.tv_quanTypeType3 = (TextView) convertView.findViewById(R.id.tv_quanType);
                    holder.tv_quanMomeyType3 = (TextView) convertView.findViewById(R.id.tv_quanMomey);
                    holder.tv_goShopLookType3 = (TextView) convertView.findViewById(R.id.tv_goShopLook);
                    convertView.setTag(holder);
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case TYPE_1:
                    // The holder was stored as the tag when this view was first inflated.
                    holder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_2:
                    holder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_3:
                    holder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_4:
                    holder = (ViewHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }
        // Only the panel row is filled and given click handlers; rows of the other types are
        // returned with their layouts as inflated.
        switch (type) {
            case TYPE_1:
                // Only the first entry of table and of phones is used; a null or empty list leaves
                // the text already in the view.
                if (prodServiceActivity.table != null && prodServiceActivity.table.size() != 0) {
                    ProdServiceModle prodServiceModle = prodServiceActivity.table.get(0);
                    holder.tv_adress.setText(prodServiceModle.address);
                }
                if (prodServiceActivity.phones != null && prodServiceActivity.phones.size() != 0) {
                    ProdServiceModle prodServiceModle = prodServiceActivity.phones.get(0);
                    holder.tv_custom.setText(prodServiceModle.name);
                }
                // Each line fills the two arguments of the activity_ProdService format string, a
                // label then a value, and renders the result as HTML; the third line puts the
                // total spend in the label argument and the debt, after a ¥ sign, in the second.
                holder.tv_quotationInfo.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_ProdService), "询价状态跟踪,总报价单数 ", prodServiceActivity.uncheckCount)));
                holder.tv_orderInfo.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_ProdService), "订单状态跟踪,总订单数 ", prodServiceActivity.unconfirmedOrders)));
                holder.tv_reconciliationInfo.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_ProdService), "账目核对,总消费 " + "¥" + prodServiceActivity.tlAmt + ",", "欠款 " + "¥" + prodServiceActivity.endAmt)));
                // Prompts are only switched to visible here, never back; their starting state
                // comes from the layout. A count of "2" parses to 2.0 and shows the quotation
                // prompt, while "0" leaves it as it was.
                if (MyDoubleUtil.parseDouble(prodServiceActivity.uncheckCount) > 0) {
                    holder.tv_quotation_prompt.setVisibility(View.VISIBLE);
                }
                if (MyDoubleUtil.parseDouble(prodServiceActivity.unconfirmedOrders) > 0) {
                    holder.tv_order_prompt.setVisibility(View.VISIBLE);
                }
                if (MyDoubleUtil.parseDouble(prodServiceActivity.endAmt) > 0) {
                    holder.tv_reconciliation_prompt.setVisibility(View.VISIBLE);
                }

                // Listeners are set again on each bind, replacing the earlier ones, and read the
                // activity's fields when tapped, so they see values changed after the row was
                // drawn.
                holder.lr_customerTel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProdServiceModle prodServiceModle;
                        // A missing list and an empty number lead to the same toast.
                        if (prodServiceActivity.phones != null && prodServiceActivity.phones.size() != 0) {
                            prodServiceModle = prodServiceActivity.phones.get(0);
                            if (!StringUtil.isEmpty(prodServiceModle.telephone)) {
                                // ACTION_CALL places the call without a dialer step, which Android
                                // permits only when the app holds the CALL_PHONE permission.
                                Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + prodServiceModle.telephone));
                                context.startActivity(intentPhone);
                            } else {
                                ToastUtil.showToast(context, "未查找到号码!");
                            }
                        } else {
                            ToastUtil.showToast(context, "未查找到号码!");
                        }
                    }
                });
                holder.lr_yunStore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag extra differs per entry: 2 for the web store, 3 for quotation
                        // and new enquiry, 4 for order tracking.
                        Intent intent = new Intent(context, YCGWebViewActivity.class);
                        intent.putExtra("tag", 2);
                        intent.putExtra("url", prodServiceActivity.eShopUrl);
                        context.startActivity(intent);
                    }
                });
                holder.lr_quotation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, YCGWebViewActivity.class);
                        intent.putExtra("url", prodServiceActivity.CloudUrlOrders);
                        intent.putExtra("tag", 3);
                        context.startActivity(intent);
                    }
                });
                holder.tv_addEnquiry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, YCGWebViewActivity.class);
                        // The login token is appended as parameter t after a question mark,
                        // followed by platformType; only this entry also sends identify set to
                        // true.
                        String loginUrlStr = BaseApplication.getInstance().userBean.loginUrlStr + "?t=" + BaseApplication.getInstance().userBean.loginToken + "&platformType=ycbplatform";
                        intent.putExtra("url", loginUrlStr);
                        intent.putExtra("identify", true);
                        intent.putExtra("tag", 3);
                        context.startActivity(intent);
                    }
                });
                holder.lr_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, YCGWebViewActivity.class);
                        intent.putExtra("url", prodServiceActivity.ordertrack);
                        intent.putExtra("tag", 4);
                        context.startActivity(intent);
                    }
                });
                holder.lr_reconciliation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This entry shows a toast and opens nothing.
                        ToastUtil.showToast(context, "敬请期待");
                    }
                });
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * One holder class serves all four layouts; each instance fills only the group of fields for
     * the type it was made for.
     */
    class ViewHolder {
        ImageView img_title;
        TextView tv_adress;
        TextView tv_custom;
        LinearLayout lr_customerTel;

        LinearLayout lr_quotation;
        TextView tv_quotationDot;
        TextView tv_quotationInfo;
        TextView tv_addEnquiry;

        LinearLayout lr_yunStore;
        ImageView img_yunStore;
        TextView tv_yunStoreDot;
        TextView tv_yunStoreInfo;

        LinearLayout lr_order;
        ImageView img_order;
        TextView tv_orderDot;
        TextView tv_orderInfo;

        LinearLayout lr_reconciliation;
        ImageView img_reconciliation;
        TextView tv_reconciliationDot;
        TextView tv_reconciliationInfo;

        TextView tv_quotation_prompt;
        TextView tv_order_prompt;
        TextView tv_reconciliation_prompt;

        /**
         * Fields ending in Type1, Type2 and Type3 belong to TYPE_2, TYPE_3 and TYPE_4 in that
         * order.
         */
        ImageView img_titleType1;
        TextView tv_discount;
        TextView tv_discountInfo;
        TextView tv_immediatelyGet;

        ImageView img_titleType2;
        TextView tv_shopNameType2;
        TextView tv_moneyType2;
        TextView tv_quanTypeType2;
        TextView tv_quanMomeyType2;
        TextView tv_goShopLookType2;

        ImageView img_titleType3;
        TextView tv_shopNameType3;
        TextView tv_quanTypeType3;
        TextView tv_quanMomeyType3;
        TextView tv_goShopLookType3;
    }
}
