/*
 * Fills each row of the parts sales-return list from one map in the list: sixteen map values go
 * into cached TextViews, and a product thumbnail is loaded. The ListView calls getCount, getItem
 * and getView. getView inflates a row only when no recycled view is given, and stores a Viewholder
 * in the view's tag so later binds skip the findViewById lookups. Tapping the thumbnail opens
 * HjSelectPicturesActivity for that row's product id. The list field points at the caller's own
 * list, so changes the caller makes to it show on the next bind.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.Constant;
import com.synetec.keepcarhelp.basis_modle.activity.HjSelectPicturesActivity;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;
import java.util.Map;

/**
 * 配件退货子项
 */

public class HjReturnSalesAdapt extends BaseAdapter {

    /**
     * Context used both to inflate rows and to start the picture activity when a thumbnail is
     * tapped.
     */
    Activity act;
    /**
     * Rows as key-value maps, indexed directly by getCount, getItem and getView, so every position
     * passed in must be below its size.
     */
    List<Map<String, Object>> list;
    /**
     * Position last passed to selectPosition(); starts at 0 until that method is called.
     */
    int selectPosition = 0;

    public HjReturnSalesAdapt(Activity activity, List<Map<String, Object>> list) {
        this.act = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the row id, so an id names the same row only while the list
        // order stays the same.
        return arg0;
    }

    public void selectPosition(int postion) {
        selectPosition = postion;
    }

    @Override
    public View getView(int arg0, View converView, ViewGroup parent) {
        Viewholder holder = null;
        // A new row is inflated and its views are looked up only when the ListView has no recycled
        // row to offer; otherwise the holder saved in the tag is reused as is.
        if (converView == null) {
            holder = new Viewholder();
            converView = LayoutInflater.from(act).inflate(R.layout.view_sales_return_item, null);
            holder.tvSalesOrder = (TextView) converView.findViewById(R.id.tv_sales_order);
            holder.tvFigureNo = (TextView) converView.findViewById(R.id.tv_figure_no);
            holder.tvNo = (TextView) converView.findViewById(R.id.tv_no);
            holder.tvCompare = (TextView) converView.findViewById(R.id.tv_compare);
            holder.tvCarModel = (TextView) converView.findViewById(R.id.tv_car_model);
            holder.tvSpecial = (TextView) converView.findViewById(R.id.tv_special);
            holder.tvAddress = (TextView) converView.findViewById(R.id.tv_address);
            holder.tvSalesNumbers = (TextView) converView.findViewById(R.id.tv_sales_numbers);
            holder.tvReturnedNumber = (TextView) converView.findViewById(R.id.tv_returned_number);
            holder.tvInventoryNumber = (TextView) converView.findViewById(R.id.tv_Inventory_number);
            holder.tvOccupancyNumber = (TextView) converView.findViewById(R.id.tv_occupancy_number);
            holder.tvPrice = (TextView) converView.findViewById(R.id.tv_price);
            holder.tvNotInNumber = (TextView) converView.findViewById(R.id.tv_not_in_number);
            holder.tvRecentPrice = (TextView) converView.findViewById(R.id.tv_recent_price);
            holder.tvSupplier = (TextView) converView.findViewById(R.id.tv_supplier);
            holder.tvCharacteristicCode = (TextView) converView.findViewById(R.id.tv_characteristic_code);
            holder.ivProduce = (ImageView) converView.findViewById(R.id.iv_produce);
            converView.setTag(holder);
        } else {
            holder = (Viewholder) converView.getTag();
        }

        // Declared final so the click listener below can capture this row's map.
        final Map<String, Object> map = list.get(arg0);

        // 显示图片
        if (StringUtil.isEmpty(StringUtil.ifNull(map.get("defaultimage")))) {
            // Visibility is set in both branches because a recycled row may still carry the state
            // of the row it showed before; GONE also frees the image's space in the layout.
            holder.ivProduce.setVisibility(View.GONE);
        } else {
            holder.ivProduce.setVisibility(View.VISIBLE);
            String imageUrlStr = map.get("defaultimage").toString();

            // Without a style suffix the bare URL is loaded; otherwise the placeholders named by
            // Constant.IMAGEWIDTH and Constant.IMAGETHEIGHT in the style are both replaced with
            // "100", and the result is appended to the URL.
            if (StringUtil.isEmpty(StringUtil.ifNull(map.get("image_style")))) {
                ImageLoaderUtil.loadListImage(imageUrlStr, holder.ivProduce);
            } else {
                String imageStyleStr = map.get("image_style").toString();
                imageStyleStr = imageStyleStr.replace(Constant.IMAGEWIDTH, "100");
                imageStyleStr = imageStyleStr.replace(Constant.IMAGETHEIGHT, "100");
                ImageLoaderUtil.loadListImage(imageUrlStr + imageStyleStr, holder.ivProduce);
            }
        }

        // A fresh listener is set on every bind, so a tap on a recycled row opens the product of
        // the row now shown and not the product of the row it first held.
        holder.ivProduce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The id is parsed as a double and cast to int, which drops any fraction: a value
                // that parses to 12.0 is sent as prodId 12. With no prodid, a tap does nothing.
                if (!StringUtil.isEmpty(map.get("prodid"))) {
                    Intent showDialogImg = new Intent(act, HjSelectPicturesActivity.class);
                    showDialogImg.putExtra("prodId", (int) StringUtil.parseDouble(map.get("prodid").toString()));
                    act.startActivity(showDialogImg);
                }
            }
        });

        // Each text field follows one pattern: set toString() of the value when StringUtil.isEmpty
        // reports it present, else set "", which clears the text left by the row this view showed
        // before.
        if (!StringUtil.isEmpty(map.get("featurecodes"))) {
            holder.tvCharacteristicCode.setText(map.get("featurecodes").toString()); // 特征码
        } else {
            holder.tvCharacteristicCode.setText("");
        }
        if (!StringUtil.isEmpty(map.get("docno"))) {
            holder.tvSalesOrder.setText(map.get("docno").toString()); // 销售单号
        } else {
            holder.tvSalesOrder.setText("");
        }
        if (!StringUtil.isEmpty(map.get("code"))) {
            holder.tvNo.setText(map.get("code").toString()); // 配件编号
        } else {
            holder.tvNo.setText("");
        }
        if (!StringUtil.isEmpty(map.get("drawingno"))) {
            holder.tvFigureNo.setText(map.get("drawingno").toString()); // 图号
        } else {
            holder.tvFigureNo.setText("");
        }

        if (!StringUtil.isEmpty(map.get("name"))) {
            holder.tvCompare.setText(map.get("name").toString()); // 配件名称
        } else {
            holder.tvCompare.setText("");
        }

        if (!StringUtil.isEmpty(map.get("carname"))) {
            holder.tvCarModel.setText(map.get("carname").toString()); // 车型
        } else {
            holder.tvCarModel.setText("");
        }

        if (!StringUtil.isEmpty(map.get("spec"))) {
            holder.tvSpecial.setText(map.get("spec").toString()); // 规格
        } else {
            holder.tvSpecial.setText("");
        }
        if (!StringUtil.isEmpty(map.get("addressname"))) {
            holder.tvAddress.setText(map.get("addressname").toString()); // 地址
        } else {
            holder.tvAddress.setText("");
        }

        // The recent price shows only when it parses to a number above zero, so a value such as
        // "0.00" leaves the field blank, the same as a missing one.
        if (!StringUtil.isEmpty(map.get("hisprice"))) {
            if (StringUtil.parseDouble(map.get("hisprice").toString()) > 0) {
                holder.tvRecentPrice.setText(map.get("hisprice").toString()); // 最近成交价
            } else {
                holder.tvRecentPrice.setText("");
            }
        } else {
            holder.tvRecentPrice.setText("");
        }

        if (!StringUtil.isEmpty(map.get("fqty"))) {
            holder.tvInventoryNumber.setText(map.get("fqty").toString()); // 库存数量
        } else {
            holder.tvInventoryNumber.setText("");
        }

        // Sales quantity, returned quantity, stock, unit price, not-yet-stocked and reserved
        // counts are shown as raw strings, with no trimming or currency sign.
        if (!StringUtil.isEmpty(map.get("qty"))) {
            holder.tvSalesNumbers.setText(map.get("qty").toString()); // 销售数量
        } else {
            holder.tvSalesNumbers.setText("");
        }


        if (!StringUtil.isEmpty(map.get("returnqty"))) {
            holder.tvReturnedNumber.setText(map.get("returnqty").toString()); // 已退数量
        } else {
            holder.tvReturnedNumber.setText("");
        }

        if (!StringUtil.isEmpty(map.get("price"))) {
            holder.tvPrice.setText(map.get("price").toString()); // 单价
        } else {
            holder.tvPrice.setText("");
        }
        if (!StringUtil.isEmpty(map.get("purnotdepot"))) {
            holder.tvNotInNumber.setText(map.get("purnotdepot").toString()); // 未入库
        } else {
            holder.tvNotInNumber.setText("");
        }

        if (!StringUtil.isEmpty(map.get("usedforsell"))) {
            holder.tvOccupancyNumber.setText(map.get("usedforsell").toString()); // 占用数量
        } else {
            holder.tvOccupancyNumber.setText("");
        }

        if (!StringUtil.isEmpty(map.get("supplyname"))) {
            holder.tvSupplier.setText(map.get("supplyname").toString()); // 供货商
        } else {
            holder.tvSupplier.setText("");
        }
        // Returns the recycled or newly inflated row, now filled with this position's data.
        return converView;
    }

    /**
     * Cache of one row's views, created at inflation and kept in the row's tag by getView.
     */
    class Viewholder {
        TextView tvSalesOrder, tvFigureNo, tvNo, tvCompare, tvCarModel, tvSpecial;
        TextView tvAddress, tvSalesNumbers, tvReturnedNumber, tvInventoryNumber;// 库存数量
        TextView tvOccupancyNumber, tvPrice, tvNotInNumber, tvRecentPrice, tvSupplier;
        TextView tvWarehouse, tvCharacteristicCode; // 特征码
        ImageView ivProduce; // 图片
    }

}
