/*
 * Fills each row of the parts return-to-shelf list from one map in the list, showing codes, names,
 * vehicle model, spec, address, warehouse, stock figures, prices, supplier and a thumbnail.
 * getView reuses recycled rows through a Viewholder kept in the view tag, and sets fourteen text
 * fields from map keys, clearing each field whose value is empty. Unit price and recent price are
 * trimmed and prefixed with ￥. The thumbnail opens HjSelectPicturesActivity for the row's product
 * id. Binding matches the sales-return adapter except for which fields appear and how the prices
 * are formatted.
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
 * 配件退货上架子项
 */

public class HjReturnStockAdapt extends BaseAdapter {

    /**
     * Context used to inflate rows and to start the picture activity from a thumbnail tap.
     */
    Activity act;
    /**
     * Rows as key-value maps, held as passed in and indexed directly by position.
     */
    List<Map<String, Object>> list;
    /**
     * Position last passed to selectPosition(); starts at 0.
     */
    int selectPosition = 0;

    public HjReturnStockAdapt(Activity activity, List<Map<String, Object>> list) {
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
        // Position used as id, so ids follow list order.
        return arg0;
    }

    public void selectPosition(int postion) {
        selectPosition = postion;
    }

    @Override
    public View getView(int arg0, View converView, ViewGroup parent) {
        Viewholder holder = null;
        // Inflates and looks up views only for a brand-new row; a recycled row brings its holder
        // in the tag.
        if (converView == null) {
            holder = new Viewholder();
            converView = LayoutInflater.from(act).inflate(R.layout.view_return_stock_item, null);
            holder.tvAccessoriesCode = (TextView) converView.findViewById(R.id.tv_accessories_code);
            holder.tvFigureNo = (TextView) converView.findViewById(R.id.tv_figure_no);
            holder.tvCompare = (TextView) converView.findViewById(R.id.tv_compare);
            holder.tvCarModel = (TextView) converView.findViewById(R.id.tv_car_model);
            holder.tvSpecial = (TextView) converView.findViewById(R.id.tv_special);
            holder.tvAddress = (TextView) converView.findViewById(R.id.tv_address);
            holder.tvWarehouse = (TextView) converView.findViewById(R.id.tv_warehouse);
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

        // Final so the thumbnail listener can read this row's map when tapped.
        final Map<String, Object> map = list.get(arg0);

        // 显示图片
        if (StringUtil.isEmpty(StringUtil.ifNull(map.get("defaultimage")))) {
            // Both visibility branches are needed because a recycled row may still be hidden or
            // shown from its previous data.
            holder.ivProduce.setVisibility(View.GONE);
        } else {
            holder.ivProduce.setVisibility(View.VISIBLE);
            String imageUrlStr = map.get("defaultimage").toString();

            // With a style suffix, its width and height placeholders become "100" and it is
            // appended to the URL; without one, the bare URL is loaded.
            if (StringUtil.isEmpty(StringUtil.ifNull(map.get("image_style")))) {
                ImageLoaderUtil.loadListImage(imageUrlStr, holder.ivProduce);
            } else {
                String imageStyleStr = map.get("image_style").toString();
                imageStyleStr = imageStyleStr.replace(Constant.IMAGEWIDTH, "100");
                imageStyleStr = imageStyleStr.replace(Constant.IMAGETHEIGHT, "100");
                ImageLoaderUtil.loadListImage(imageUrlStr + imageStyleStr, holder.ivProduce);
            }
        }

        // Re-set on every bind so a recycled row opens the product it now shows.
        holder.ivProduce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // prodid is parsed as a double, then cast to int, dropping any fraction: "7.0" is
                // sent as 7. An empty prodid makes the tap do nothing.
                if (!StringUtil.isEmpty(map.get("prodid"))) {
                    Intent showDialogImg = new Intent(act, HjSelectPicturesActivity.class);
                    showDialogImg.putExtra("prodId", (int) StringUtil.parseDouble(map.get("prodid").toString()));
                    act.startActivity(showDialogImg);
                }
            }
        });

        // Each empty value sets "", clearing text a recycled row kept from its earlier position.
        if (!StringUtil.isEmpty(map.get("featurecodes"))) {
            holder.tvCharacteristicCode.setText(map.get("featurecodes").toString()); // 特征码
        } else {
            holder.tvCharacteristicCode.setText("");
        }
        if (!StringUtil.isEmpty(map.get("code"))) {
            holder.tvAccessoriesCode.setText(map.get("code").toString()); // 配件编号
        } else {
            holder.tvAccessoriesCode.setText("");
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
        // Warehouse name; this field appears in this adapter only, not in the sales-return rows.
        if (!StringUtil.isEmpty(map.get("whname"))) {
            holder.tvWarehouse.setText(map.get("whname").toString()); // 仓库
        } else {
            holder.tvWarehouse.setText("");
        }

        // Numeric fields are trimmed before display, so " 4 " shows as "4".
        if (!StringUtil.isEmpty(map.get("fqty"))) {
            String fqtyStr = map.get("fqty").toString().trim();
            holder.tvInventoryNumber.setText(fqtyStr); // 库存数量
        } else {
            holder.tvInventoryNumber.setText("");
        }
        if (!StringUtil.isEmpty(map.get("usedforsell"))) {
            String usedforsellStr = map.get("usedforsell").toString().trim();
            holder.tvOccupancyNumber.setText(usedforsellStr); // 占用数量
        } else {
            holder.tvOccupancyNumber.setText("");
        }
        // The unit price gets a ￥ prefix after trimming, e.g. " 35.5 " shows "￥35.5".
        if (!StringUtil.isEmpty(map.get("price"))) {
            String tfamtStr = map.get("price").toString().trim();
            holder.tvPrice.setText("￥" + tfamtStr); // 单价
        } else {
            holder.tvPrice.setText("");
        }
        if (!StringUtil.isEmpty(map.get("purnotdepot"))) {
            String purnotdepotStr = map.get("purnotdepot").toString().trim();
            holder.tvNotInNumber.setText(purnotdepotStr); // 未入库数量
        } else {
            holder.tvNotInNumber.setText("");
        }
        // Unlike the sales-return adapter, the recent price shows whatever its value, so "0"
        // appears as "￥0"; only an empty value clears the field.
        if (!StringUtil.isEmpty(map.get("hisprice"))) {
            String hispriceStr = map.get("hisprice").toString().trim();
            holder.tvRecentPrice.setText("￥" + hispriceStr); // 最近成交价
        } else {
            holder.tvRecentPrice.setText("");
        }
        if (!StringUtil.isEmpty(map.get("supplyname"))) {
            holder.tvSupplier.setText(map.get("supplyname").toString()); // 供货商
        } else {
            holder.tvSupplier.setText("");
        }
        // Returns the filled row for this position.
        return converView;
    }

    /**
     * Cache of one row's views, stored in the row's tag by getView.
     */
    class Viewholder {
        TextView tvAccessoriesCode, tvFigureNo, tvCompare, tvCarModel, tvSpecial, tvAddress;
        TextView tvWarehouse, tvInventoryNumber, tvOccupancyNumber, tvPrice, tvNotInNumber;
        TextView tvRecentPrice, tvSupplier, tvCharacteristicCode; // 特征码
        ImageView ivProduce; // 图片
    }

}
