/*
 * Binds a list of spare-part maps to view_add_accessories_item rows that show sixteen map values
 * as text plus a thumbnail. Each text field follows one rule: the value's string form when
 * StringUtil.isEmpty reports it non-empty, otherwise an empty string. The thumbnail URL comes from
 * "defaultimage" with an optional "image_style" suffix and is loaded through ImageLoaderUtil.
 * Tapping the thumbnail opens HjSelectPicturesActivity with the part's prodid as the int extra
 * "prodId".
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

public class HjAddAccessorieAdapt extends BaseAdapter {
    Activity activity;
    List<Map<String,Object>> list;
    /**
     * Starts at 0 and changes only through selectPosition(int).
     */
    int selectPosition = 0;

    public HjAddAccessorieAdapt(Activity activity, List<Map<String,Object>> list){
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public void selectPosition(int position){
        selectPosition = position;
    }
    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        Viewholder viewholder;
        if(converView == null){
            viewholder = new Viewholder();
            converView = LayoutInflater.from(activity).inflate(R.layout.view_add_accessories_item,null);
            viewholder.tvAccessoriesCode = (TextView) converView.findViewById(R.id.tv_accessories_code);//配件编号
            viewholder.ivProduce = (ImageView) converView.findViewById(R.id.iv_produce);//配件图片
            viewholder.tvFigureNo = (TextView) converView.findViewById(R.id.tv_figure_no);//图号
            viewholder.tvCompare = (TextView) converView.findViewById(R.id.tv_compare);//比对
            viewholder.tvCarModel = (TextView) converView.findViewById(R.id.tv_car_model);//车型
            viewholder.tvSpecial = (TextView) converView.findViewById(R.id.tv_special);//特种
            viewholder.tvAddress = (TextView) converView.findViewById(R.id.tv_address);//地区
            viewholder.tvWarehouse = (TextView) converView.findViewById(R.id.tv_warehouse);//仓库
            viewholder.tvShelf = (TextView) converView.findViewById(R.id.tv_shelf);//架位
            viewholder.tvInventoryNumber = (TextView) converView.findViewById(R.id.tv_Inventory_number);//库存数量
            viewholder.tvCanOutOfLibrary = (TextView) converView.findViewById(R.id.tv_can_out_of_library);//可出库
            viewholder.tvOccupancyNumber = (TextView) converView.findViewById(R.id.tv_occupancy_number);//已占用
            viewholder.tvPrice = (TextView) converView.findViewById(R.id.tv_price);//价格
            viewholder.tvNotInNumber = (TextView) converView.findViewById(R.id.tv_not_in_number);//未入库
            viewholder.tvInTransit = (TextView) converView.findViewById(R.id.tv_in_transit);//在途
            viewholder.tvSupplier = (TextView) converView.findViewById(R.id.tv_supplier);//供应商
            viewholder.tvCharacteristicCode = (TextView) converView.findViewById(R.id.tv_characteristic_code);//零件特征代码
            viewholder.tvOutStockRegistrationIndicate = (TextView) converView.findViewById(R.id.tv_out_stock_registration_indicate);//是否出库登记标识

            converView.setTag(viewholder);
        }else{
            viewholder = (Viewholder) converView.getTag();
        }
        // Declared final so the thumbnail click listener below can read this row's prodid.
        final Map<String,Object> map = list.get(position);
        // Each else branch clears its field, so a recycled row never keeps the previous item's
        // text when this item lacks the key.
        if(!StringUtil.isEmpty(map.get("code"))){//配件编号
            viewholder.tvAccessoriesCode.setText(map.get("code").toString());
        }else{
            viewholder.tvAccessoriesCode.setText("");
        }
        if(!StringUtil.isEmpty(map.get("featurecodes"))){//零件特征代码
            viewholder.tvCharacteristicCode.setText(map.get("featurecodes").toString());
        }else{
            viewholder.tvCharacteristicCode.setText("");
        }
        if(!StringUtil.isEmpty(map.get("drawingno"))){//图号
            viewholder.tvFigureNo.setText(map.get("drawingno").toString());
        }else{
            viewholder.tvFigureNo.setText("");
        }
        // The "name" entry fills tvCompare, the view labelled for comparison.
        if(!StringUtil.isEmpty(map.get("name"))){//比对
            viewholder.tvCompare.setText(map.get("name").toString());
        }else{
            viewholder.tvCompare.setText("");
        }
        if(!StringUtil.isEmpty(map.get("fitcarname"))){//车型
            viewholder.tvCarModel.setText(map.get("fitcarname").toString());
        }else{
            viewholder.tvCarModel.setText("");
        }
        // "spec" goes to tvSpecial, and further down "stkid" goes to the shelf view.
        if(!StringUtil.isEmpty(map.get("spec"))){//特种
            viewholder.tvSpecial.setText(map.get("spec").toString());
        }else{
            viewholder.tvSpecial.setText("");
        }
        if(!StringUtil.isEmpty(map.get("addressname"))){//地区
            viewholder.tvAddress.setText(map.get("addressname").toString());
        }else{
            viewholder.tvAddress.setText("");
        }
        if(!StringUtil.isEmpty(map.get("whname"))){//仓库
            viewholder.tvWarehouse.setText(map.get("whname").toString());
        }else{
            viewholder.tvWarehouse.setText("");
        }
        if(!StringUtil.isEmpty(map.get("stkid"))){//架位
            viewholder.tvShelf.setText(map.get("stkid").toString());
        }else{
            viewholder.tvShelf.setText("");
        }
        // Quantity and price values are trimmed before display, while the other text fields are
        // shown untrimmed.
        if(!StringUtil.isEmpty(map.get("fqty"))){//库存数量
            String fqtyStr = map.get("fqty").toString().trim();
            viewholder.tvInventoryNumber.setText(fqtyStr);
        }else{
            viewholder.tvInventoryNumber.setText("");
        }
        // "cansale" feeds the can-go-out view and "usedforsell" feeds the occupied view. The local
        // name usedforsellStr is reused for both.
        if(!StringUtil.isEmpty(map.get("cansale"))){//可出库
            String usedforsellStr = map.get("cansale").toString().trim();
            viewholder.tvCanOutOfLibrary.setText(usedforsellStr);
        }else{
            viewholder.tvCanOutOfLibrary.setText("");
        }
        if(!StringUtil.isEmpty(map.get("usedforsell"))){//已占用
            String usedforsellStr = map.get("usedforsell").toString().trim();
            viewholder.tvOccupancyNumber.setText(usedforsellStr);
        }else{
            viewholder.tvOccupancyNumber.setText("");
        }
        if(!StringUtil.isEmpty(map.get("price"))){//价格
            String priceStr = map.get("price").toString().trim();
            viewholder.tvPrice.setText(priceStr);
        }else{
            viewholder.tvPrice.setText("");
        }
        if(!StringUtil.isEmpty(map.get("purnotdepot"))){//未入库
            String purnotdepotStr = map.get("purnotdepot").toString().trim();
            viewholder.tvNotInNumber.setText(purnotdepotStr);
        }else{
            viewholder.tvNotInNumber.setText("");
        }
        if(!StringUtil.isEmpty(map.get("onlineqty"))){//在途
            String onlineqtyStr = map.get("onlineqty").toString().trim();
            viewholder.tvInTransit.setText(onlineqtyStr);
        }else{
            viewholder.tvInTransit.setText("");
        }
        if(!StringUtil.isEmpty(map.get("supplyname"))){//供应商
            viewholder.tvSupplier.setText(map.get("supplyname").toString());
        }else{
            viewholder.tvSupplier.setText("");
        }

        // StringUtil.ifNull covers a missing key before the emptiness check. Visibility is set in
        // both branches because a recycled row may arrive in the other state, and a GONE view
        // takes no space and receives no taps.
        if (StringUtil.isEmpty(StringUtil.ifNull(map.get("defaultimage")))) {//配件图片
            viewholder.ivProduce.setVisibility(View.GONE);
        } else {
            viewholder.ivProduce.setVisibility(View.VISIBLE);
            final String imageUrlStr = map.get("defaultimage").toString();
            if (StringUtil.isEmpty(StringUtil.ifNull(map.get("image_style")))) {
                ImageLoaderUtil.loadListImage(imageUrlStr, viewholder.ivProduce);
            } else {
                String imageStyleStr = map.get("image_style").toString();
                // Both Constant.IMAGEWIDTH and Constant.IMAGETHEIGHT in the style string are
                // replaced with "100", and the result is appended to the image URL. Without a
                // style the bare URL is loaded.
                imageStyleStr = imageStyleStr.replace(Constant.IMAGEWIDTH, "100");
                imageStyleStr = imageStyleStr.replace(Constant.IMAGETHEIGHT, "100");
                ImageLoaderUtil.loadListImage(imageUrlStr + imageStyleStr, viewholder.ivProduce);
            }
        }


        // Set on every bind so the listener captures this row's map, not the map of the item that
        // first used the recycled view.
        viewholder.ivProduce.setOnClickListener(new View.OnClickListener() {//放大图片
            @Override
            public void onClick(View view) {//跳转到放大图片界面
                // A row without a prodid ignores the tap.
                if(!StringUtil.isEmpty(map.get("prodid"))){
                    Intent intent = new Intent(activity, HjSelectPicturesActivity.class);
                    // The value from StringUtil.parseDouble is cast to int, which drops any
                    // fraction, so 25.9 becomes 25.
                    intent.putExtra("prodId", (int) StringUtil.parseDouble(map.get("prodid").toString()));
                    activity.startActivity(intent);
                }
            }
        });
        viewholder.tvOutStockRegistrationIndicate.setOnClickListener(new View.OnClickListener() {//是否出库登记标识
            @Override
            public void onClick(View view) {
            }
        });

        return converView;
    }

    /**
     * Holds the views looked up once per inflated row, reused through the view tag on every later
     * bind.
     */
    class Viewholder{
        TextView tvAccessoriesCode;//配件编号
        TextView tvCharacteristicCode;//零件特征代码
        TextView tvFigureNo;//图号
        TextView tvCompare;//比对
        TextView tvCarModel;//车型
        TextView tvSpecial;//特种
        TextView tvAddress;//地区
        TextView tvWarehouse;//仓库
        TextView tvShelf;//架位
        TextView tvInventoryNumber;//库存数量
        TextView tvCanOutOfLibrary;//可出库
        TextView tvOccupancyNumber;//已占用
        TextView tvPrice;//价格
        TextView tvNotInNumber;//未入库
        TextView tvInTransit;//在途
        TextView tvSupplier;//供应商
        TextView tvOutStockRegistrationIndicate;//出库登记标识
        ImageView ivProduce;//配件图片
    }

}
