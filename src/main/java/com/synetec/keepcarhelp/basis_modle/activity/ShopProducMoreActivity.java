/*
 * Edits the extra attributes of an online-store product and hands them back to the caller as
 * result extras. onCreate reads an optional ProduceInfo from the launching intent, then initView
 * prefills the fields from it and wires up the clickable rows. Brand, origin, category and unit
 * are chosen in child screens started with request codes 99 to 102, and onActivityResult stores
 * each choice in the matching String field and label. Confirming packs the text fields and those
 * String fields into an intent set with RESULT_OK and finishes; back finishes without setting a
 * result.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.modle.Brand;
import com.synetec.keepcarhelp.basis_modle.modle.ChildrenClassfic;
import com.synetec.keepcarhelp.basis_modle.modle.PlaceUnit;
import com.synetec.keepcarhelp.basis_modle.modle.ProduceInfo;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

public class ShopProducMoreActivity extends BaseActivity implements  View.OnClickListener{
    /**
     * etBarcode is a TextView, so the barcode is shown and returned but not typed in here.
     */
    TextView tvBrand,tvAddress,tvCategory,tvPieceworkUnit,etBarcode;
    EditText etSpec,etPackNumber,etCharacteristicCode,etLowLimit,etUpLimit,etBiaozhunInventory;
    /**
     * These hold the picked values, and the confirm button returns these fields rather than the
     * label text, so each must change together with its label.
     */
    String brandNameStr,addressnameStr,categoryidStr,categorynameStr,unitnameStr;
    ImageView ivInventoryWarn;
    LinearLayout lyInventoryWareContent;
    /**
     * Product read from the "produceInfo" extra; when it is null every field starts empty and only
     * picks made here fill the String fields.
     */
    ProduceInfo produceInfo;
    EditText et_weight;
    int isOpenInventoryWarn=1;//是否开启库存警告 1,开启,0关闭

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_produce_more);
        // initData has to run before initView, because initView reads produceInfo to prefill the
        // fields.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if(intent!=null){
            // getSerializableExtra gives null when the extra is absent, so produceInfo can stay
            // null even when an intent exists.
            produceInfo= (ProduceInfo) intent.getSerializableExtra("produceInfo");
        }
    }

    private void initView() {
        findViewById(R.id.ly_inventory_warning).setOnClickListener(this);
        ivInventoryWarn= (ImageView) findViewById(R.id.iv_inventory_warn);
        lyInventoryWareContent= (LinearLayout) findViewById(R.id.ly_inventory_ware_content);

        etLowLimit= (EditText) findViewById(R.id.et_low_limit);
        etUpLimit= (EditText) findViewById(R.id.et_up_limit);
        et_weight = (EditText) findViewById(R.id.et_weight);
        etBiaozhunInventory= (EditText) findViewById(R.id.et_biaozhun_inventory);

        if(produceInfo!=null){
            etLowLimit.setText(produceInfo.lowerlimit);
            etUpLimit.setText(produceInfo.upperlimit);
            etBiaozhunInventory.setText(produceInfo.standardnumber);
            et_weight.setText(produceInfo.weight);
        }
        TextView tvTitle= (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("电商商品");
        findViewById(R.id.rl_back).setOnClickListener(this);

        etBarcode= (TextView) findViewById(R.id.tv_bar_code);
        if(produceInfo!=null){
            etBarcode.setText(produceInfo.barcode);
        }

        tvBrand = (TextView) findViewById(R.id.tv_brand);
        if(produceInfo!=null){
            // Seeding the String field as well as the label means that confirming without picking
            // again returns the original brand.
            brandNameStr=produceInfo.brandname;
            tvBrand.setText(brandNameStr);
        }
        tvBrand.setOnClickListener(this);

        tvAddress = (TextView) findViewById(R.id.tv_address);
        if(produceInfo!=null){
            addressnameStr=produceInfo.addressname;
            tvAddress.setText(addressnameStr);
        }
        tvAddress.setOnClickListener(this);

        tvCategory = (TextView) findViewById(R.id.tv_category);
        if(produceInfo!=null){
            // The category keeps both an id and a name: the id is returned but only the name is
            // displayed.
            categoryidStr=produceInfo.categoryid;
            categorynameStr=produceInfo.categoryname;
            tvCategory.setText(categorynameStr);
        }
        tvCategory.setOnClickListener(this);

        tvPieceworkUnit = (TextView) findViewById(R.id.tv_piecework_unit);
        if(produceInfo!=null){
            unitnameStr=produceInfo.unitname;
            tvPieceworkUnit.setText(unitnameStr);
        }
        tvPieceworkUnit.setOnClickListener(this);

        etSpec = (EditText) findViewById(R.id.et_spec);
        if(produceInfo!=null){
            etSpec.setText(produceInfo.spec);
        }

        etPackNumber = (EditText) findViewById(R.id.et_pack_number);
        if(produceInfo!=null){
            etPackNumber.setText(produceInfo.packnumber);
        }

        etCharacteristicCode = (EditText) findViewById(R.id.et_characteristic_code);
        if(produceInfo!=null){
            etCharacteristicCode.setText(produceInfo.featurecodes);
        }

        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_ok:
                Intent intent = new Intent();
                // The caller reads these key names, so renaming a key breaks the hand-off; the
                // picker values come from the String fields and are null if neither the product
                // nor a pick supplied them.
                intent.putExtra("barcode",etBarcode.getText().toString());
                intent.putExtra("spec",etSpec.getText().toString());
                intent.putExtra("featurecodes",etCharacteristicCode.getText().toString());
                intent.putExtra("brandname",brandNameStr);
                intent.putExtra("addressname",addressnameStr);
                intent.putExtra("categoryid",categoryidStr);
                intent.putExtra("categoryname",categorynameStr);
                intent.putExtra("packnumber",etPackNumber.getText().toString());
                intent.putExtra("unitname",unitnameStr);

                intent.putExtra("low_limit",etLowLimit.getText().toString());
                intent.putExtra("up_limit",etUpLimit.getText().toString());
                intent.putExtra("biaozhunInventory",etBiaozhunInventory.getText().toString());
                intent.putExtra("weight",et_weight.getText().toString());
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.tv_brand:
                Intent intentB=new Intent(this,BrandActivity.class);
                startActivityForResult(intentB,99);
                break;
            case R.id.tv_address:
                Intent intentC=new Intent(this,PlaceOriginOrUnitActivity.class);
                // The same picker screen serves two rows: the origin row sends "1" and the unit
                // row sends "0", and each uses its own request code so onActivityResult can tell
                // the replies apart.
                intentC.putExtra("placeorunit","1");
                startActivityForResult(intentC,100);
                break;
            case R.id.tv_category:
                Intent intentD=new Intent(this,ClassficActivity.class);
                startActivityForResult(intentD,101);
                break;
            case R.id.tv_piecework_unit:
                Intent intentE=new Intent(this,PlaceOriginOrUnitActivity.class);
                intentE.putExtra("placeorunit","0");
                startActivityForResult(intentE,102);
                break;
            case R.id.ly_inventory_warning:
                // Each tap flips the flag between 1 and 0, swaps the icon and hides or shows the
                // limit panel; the limit fields are put in the result on confirm in both states.
                if(isOpenInventoryWarn==1){
                    ivInventoryWarn.setImageResource(R.mipmap.iv_u_close);
                    isOpenInventoryWarn=0;
                    lyInventoryWareContent.setVisibility(View.GONE);
                }else{
                    lyInventoryWareContent.setVisibility(View.VISIBLE);
                    isOpenInventoryWarn=1;
                    ivInventoryWarn.setImageResource(R.mipmap.iv_u_open);
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick is applied only when the child returns RESULT_OK with data, so a cancelled picker
        // keeps the previous value.
        if(requestCode==99&&resultCode==RESULT_OK){
            if(data!=null) {
                Brand brand = (Brand) data.getSerializableExtra("brand");
                brandNameStr=brand.name;
                tvBrand.setText(brandNameStr);
            }
        }
        if(requestCode==100&&resultCode==RESULT_OK){
            if(data!=null) {
                PlaceUnit placeUnit = (PlaceUnit) data.getSerializableExtra("placeunit");
                addressnameStr=placeUnit.name;
                tvAddress.setText(addressnameStr);
            }
        }
        if(requestCode==101&&resultCode==RESULT_OK){
            if(data!=null) {
                ChildrenClassfic childrenClassfic = (ChildrenClassfic) data.getSerializableExtra("childrenClassfic");
                // The id is parsed as a double and truncated to int before it is stored, so "12.0"
                // is stored as "12" and "7.9" as "7".
                categoryidStr = ""+(int)StringUtil.parseDouble(childrenClassfic.id);
                categorynameStr=childrenClassfic.name;
                tvCategory.setText(categorynameStr);
            }
        }
        if(requestCode==102&&resultCode==RESULT_OK){
            if(data!=null) {
                // Unit replies use the same "placeunit" extra as origin replies; only request code
                // 102 routes them here.
                PlaceUnit placeUnit = (PlaceUnit) data.getSerializableExtra("placeunit");
                unitnameStr=placeUnit.name;
                tvPieceworkUnit.setText(unitnameStr);
            }
        }

    }
}
