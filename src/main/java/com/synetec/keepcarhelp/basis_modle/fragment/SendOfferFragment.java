/*
 * Shows an enquiry's order details in a list and lets the clerk expand each one into its related
 * products, attach or replace up to three product photos, set prices and pick a matching part.
 * initData parses each detail's related-products JSON into map, and initView hands mList and map
 * to SendOfferPriceAdapt, which calls back into addData, removeDate, addUpload, updateImageView,
 * sendOfferMorePriceActivity and sendFittingMatch. Results come back through onActivityResult:
 * gallery picks are compressed on a worker thread and handed to handler, while camera shots are
 * cropped first, and both end in addImageViewUpload. Fields such as tableEnquiryOrderDetail,
 * isUpdate, currentUpdatePosition, enquiryId and productIdStr record which item a pending result
 * belongs to, so the method that starts each screen must set them first.
 */
package com.synetec.keepcarhelp.basis_modle.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.OtherView;
import com.synetec.keepcarhelp.basis_modle.activity.AddSelectImageViewActivity;
import com.synetec.keepcarhelp.basis_modle.activity.FittingMatchingActivity;
import com.synetec.keepcarhelp.basis_modle.activity.InquryOfferActivity;
import com.synetec.keepcarhelp.basis_modle.activity.SendOfferMorePriceActivity;
import com.synetec.keepcarhelp.basis_modle.adapter.SendOfferPriceAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.RelateProducts;
import com.synetec.keepcarhelp.basis_modle.modle.TableEnquiryOrderDetail;
import com.synetec.keepcarhelp.login.ClipPictureActivity;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.modle.UserBean;
import com.synetec.keepcarhelp.util.Bimp;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.FileHelper;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.ImageUtil;
import com.synetec.keepcarhelp.util.MyDialog;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.Parametere;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SendOfferFragment extends BaseFragment {
    public InquryOfferActivity mActivity;
    List<TableEnquiryOrderDetail> tableEnquiryOrderDetails;
    /**
     * Mixed rows of TableEnquiryOrderDetail, RelateProducts and OtherView, shared with the
     * adapter, so row positions in the adapter's callbacks index this list.
     */
    List<Object> mList;
    /**
     * Keyed by order-detail id. Each value holds that detail's related products, each tagged with
     * that id. The same map is handed to the adapter.
     */
    public Map<Integer, List<RelateProducts>> map = new HashMap<>();
    public SendOfferPriceAdapt mSendOfferPriceAdapt;
    List<String> selectImageView = new ArrayList<>();
    /**
     * Detail that the next upload or part-match result is applied to, set by addUpload and
     * sendFittingMatch.
     */
    TableEnquiryOrderDetail tableEnquiryOrderDetail;
    String takePhotoPathStr;
    String cliPathStr;
    Dialog loaDialog;
    /**
     * Files waiting to upload, filled either by compression of gallery picks or by the single
     * cropped camera photo.
     */
    List<File> mSaveImageView = new ArrayList<>();
    int compressIndex = 0;
    /**
     * 0 appends uploaded URLs to productImages, and 1 replaces the URL at currentUpdatePosition.
     */
    int isUpdate = 0;
    int currentUpdatePosition = 0;
    /**
     * enquiryId and productIdStr identify which related product receives the price returned for
     * request 100.
     */
    int enquiryId;
    String productIdStr;





    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be InquryOfferActivity, and any other host throws
        // ClassCastException here.
        mActivity = (InquryOfferActivity) activity;
    }

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the view is bound, so map is filled before initView passes it to the
        // adapter.
        initData();
        View view = inflater.inflate(R.layout.fragment_want_to_offer, null);
        return view;
    }

    @Override
    protected void onBindView(View contentView) {
        initView(contentView);
    }


    /**
     * A detail gets a map entry only when it has relateProducts JSON and lacks a product name or
     * price. For example, detail id 7 with two JSON entries and an empty productPrice yields
     * map{7: [p1, p2]}, both with enquiryOrderId 7.
     */
    private void initData() {
        Bundle bundle = getArguments();
        Serializable serializable = bundle.getSerializable("tableEnquiryOrderDetails");
        bundle.getString("");
        if (serializable != null) {
            tableEnquiryOrderDetails = (List<TableEnquiryOrderDetail>) serializable;
        }

        for (TableEnquiryOrderDetail tableEnquiryOrderDetail : tableEnquiryOrderDetails) {
            if (!StringUtil.isEmpty(tableEnquiryOrderDetail.relateProducts)
                    && (StringUtil.isEmpty(tableEnquiryOrderDetail.productName) || StringUtil.isEmpty(tableEnquiryOrderDetail.productPrice))) {
                List<String> arrayListStr = GsonUtil.getList(tableEnquiryOrderDetail.relateProducts);
                if (arrayListStr != null) {
                    List<RelateProducts> list = new ArrayList<>();
                    RelateProducts relateProducts;
                    for (int i = 0; i < arrayListStr.size(); i++) {
                        relateProducts = GsonUtil.getPerson(arrayListStr.get(i), RelateProducts.class);
                        relateProducts.enquiryOrderId = tableEnquiryOrderDetail.id;
                        list.add(relateProducts);
                    }
                    map.put(tableEnquiryOrderDetail.id, list);
                }

            }
        }


    }

    private void initView(View view) {
        ListView lvWantoPrice = view.findViewById(R.id.lv_want_to_price);
        // Copies the details into a new list, so rows inserted later don't touch the list taken
        // from the arguments.
        mList = new ArrayList<>();
        mList.addAll(tableEnquiryOrderDetails);
        mSendOfferPriceAdapt = new SendOfferPriceAdapt(mActivity, mList,this,map);
        lvWantoPrice.setAdapter(mSendOfferPriceAdapt);

    }


    /**
     * Expands a detail row in place, and does nothing unless the row at position is a detail. With
     * related products at position 2, three products go to rows 3–5 and an OtherView to row 6,
     * with show=0 and showButton=1. With no products, only the OtherView is inserted, with show=1
     * and showButton=0.
     */
    public void addData(int position) {
        Object object = mList.get(position);

        if (object instanceof TableEnquiryOrderDetail) {
            TableEnquiryOrderDetail tableEnquiryOrderDetail = (TableEnquiryOrderDetail) object;
            List<RelateProducts> list = null;
            try {
                list = map.get(tableEnquiryOrderDetail.id);
            } catch (Exception e) {

            }
            if (list != null && list.size() > 0) {
                tableEnquiryOrderDetail.show = 0;
                tableEnquiryOrderDetail.showButton = 1;
                mList.addAll(position + 1, list);
                mList.add(position + 1 + list.size(), new OtherView(tableEnquiryOrderDetail));
            } else {
                tableEnquiryOrderDetail.show = 1;
                tableEnquiryOrderDetail.showButton = 0;
                mList.add(position + 1, new OtherView(tableEnquiryOrderDetail));
            }
            mSendOfferPriceAdapt.notifyDataSetChanged();
        }
    }

    public void removeDate(int position) {

        // Walks backward from position and removes every row until the nearest detail, then resets
        // its flags. After the expansion above, removeDate(6) removes rows 6, 5, 4 and 3 and stops
        // at row 2. Rows after position are left in place.
        for (int i = position; i >= 0; i--) {
            if (mList.get(i) instanceof TableEnquiryOrderDetail) {
                TableEnquiryOrderDetail tableEnquiryOrderDetail = (TableEnquiryOrderDetail) mList.get(i);
                tableEnquiryOrderDetail.show = 1;
                tableEnquiryOrderDetail.showButton = 1;
                break;
            } else
                mList.remove(i);
        }


        mSendOfferPriceAdapt.notifyDataSetChanged();
    }


    /**
     * 添加
     *
     * @param tableEnquiryOrderDetail
     * @param update
     */
    public void addUpload(final TableEnquiryOrderDetail tableEnquiryOrderDetail, int update) {
        // Stored before the chooser opens, because the upload callback reads isUpdate and
        // tableEnquiryOrderDetail long after this call returns.
        this.isUpdate = update;
        this.tableEnquiryOrderDetail = tableEnquiryOrderDetail;
        MyDialog.ShowDialog(mActivity, "请选择", new String[]{"拍照", "相册"}, new MyDialog.DialogItemClickListener() {
            @Override
            public void confirm(String result) {
                if (result == "拍照") {
                    // The timestamp keeps each camera file name distinct, and the returned path is
                    // kept so the crop step can find the photo.
                    String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                    takePhotoPathStr = ImageUtil.takePhoto(mActivity, fileName);
                } else if (result == "相册") {
                    Intent addSelectImageViewIntent = new Intent(mActivity, AddSelectImageViewActivity.class);
                    // The picker's limit for new photos is 3 minus the count already attached,
                    // e.g. productImages "u1,u2" allows 1 more. Replace mode (update 1) allows
                    // exactly one.
                    if (StringUtil.isEmpty(tableEnquiryOrderDetail.productImages) && update == 0) {
                        addSelectImageViewIntent.putExtra("selectcount", 3);
                    } else if (update == 0) {
                        addSelectImageViewIntent.putExtra("selectcount", 3 - tableEnquiryOrderDetail.productImages.split(",").length);
                    }

                    if (update == 0)
                        //新增
                        addSelectImageViewIntent.putExtra("uploadTotalCount", 3);
                    else if (update == 1) {
                        addSelectImageViewIntent.putExtra("selectcount", 1);
                        addSelectImageViewIntent.putExtra("uploadTotalCount", 1);
                    }
                    addSelectImageViewIntent.putExtra("isshowphoto", false);
                    // Started from the fragment itself, so the picked paths come back to this
                    // fragment's onActivityResult under request 99.
                    startActivityForResult(addSelectImageViewIntent, 99);

                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        InquryOfferActivity mActivity = this.mActivity;
        // Only RESULT_OK results are handled. The request code picks the branch: 100 price, 99
        // gallery, camera, 3 crop and 101 matched part, and each change sets isAlterValue.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100 && data != null) {
                mActivity.isAlterValue = 1;
                resetPrice(data.getStringExtra("price"));
            } else if (99 == requestCode && data != null) {
                List<String> selectLocalImageView = data.getStringArrayListExtra("result");
                if (selectLocalImageView != null && selectLocalImageView.size() > 0) {
                    // The new selection replaces the previous one, and loading then compresses and
                    // uploads it.
                    selectImageView.clear();
                    selectImageView.addAll(selectLocalImageView);
                    loading();
                }
            } else if (requestCode == ImageUtil.REQUEST_CAMERA && !StringUtil.isEmpty(takePhotoPathStr)) {
                //拍照
                Intent intent = new Intent(mActivity, ClipPictureActivity.class);
                intent.putExtra("path", takePhotoPathStr);
                intent.putExtra("clipRatio", 1.0);
                // Sends the raw photo to a square crop (ratio 1.0), whose result returns as
                // request 3.
                startActivityForResult(intent, 3);
            } else if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
                //回调的图片
                cliPathStr = data.getStringExtra("path");
                if (StringUtil.isEmpty(cliPathStr))
                    return;
                //删除原图片
                if (!StringUtil.isEmpty(takePhotoPathStr)) {
                    // Only the cropped copy is uploaded, so the uncropped photo is deleted once
                    // the crop returns a path.
                    FileHelper.deleteFile(takePhotoPathStr);
                }
                addImageViewUpload(1);

            }else if (101==requestCode&& tableEnquiryOrderDetail!=null && data!=null){
                List<RelateProducts> list = new ArrayList<>();
                // The chosen part becomes the detail's only related product, replacing any list
                // parsed earlier for that id.
                RelateProducts relateProducts = (RelateProducts) data.getSerializableExtra("relateProducts");
                if (relateProducts!=null){
                    mSendOfferPriceAdapt.map.put(tableEnquiryOrderDetail.id,null);
                    relateProducts.enquiryOrderId = tableEnquiryOrderDetail.id;
                    list.add(relateProducts);
                    map.put(tableEnquiryOrderDetail.id,list);
                    mSendOfferPriceAdapt.notifyDataSetChanged();
                    mActivity.isAlterValue = 1;
                }

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }








    /**
     * Compresses each selected image and saves it to a file on a worker thread, keeping the main
     * thread free, then posts message 1 so the upload starts through handler. It returns at once
     * when nothing is selected.
     */
    public void loading() {
        if (selectImageView == null || selectImageView.size() == 0)
            return;
        compressIndex = 0;
        mSaveImageView.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // compressIndex advances after every image. A null file or an IOException skips that image
                // and moves on to the next one.
                while (compressIndex != selectImageView.size()) {
                    try {

                        Bitmap bm = Bimp.revitionImageSize(selectImageView.get(compressIndex));
                        File file = FileHelper.saveBitmap(bm);
                        if (file != null) {
                            mSaveImageView.add(file);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    compressIndex++;

                }
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }).start();


    }


    /**
     * With istakephoto 1, the file list is replaced by the single cropped photo. The upload runs
     * only when a user is logged in and at least one file exists. A blocking loading dialog stays
     * up until the callback dismisses it.
     */
    private void addImageViewUpload(int istakephoto) {
        //将数据上传至服务器
        if (istakephoto == 1 && !StringUtil.isEmpty(cliPathStr)) {
            mSaveImageView.clear();
            File file = new File(cliPathStr);
            if (file != null)
                mSaveImageView.add(file);
        }

        if (BaseApplication.getInstance().userBean != null && mSaveImageView != null && mSaveImageView.size() > 0) {
            loaDialog = DialogUtil.createLoadingDialog(mActivity, getString(R.string.wait));
            loaDialog.setCanceledOnTouchOutside(false);
            if (loaDialog != null && !mActivity.isFinishing()) {
                loaDialog.show();
            }
            List<Parametere> files = new ArrayList<>();
            for (int i = 0; mSaveImageView != null && i < mSaveImageView.size(); i++) {
                // Each file becomes a form part named filename_0, filename_1 and so on, in list
                // order.
                files.add(new Parametere("filename_" + i, mSaveImageView.get(i).getAbsolutePath()));
            }
            UserBean userBean = BaseApplication.getInstance().userBean;
            Param textFields = new Param();

            BaseUrlManage ba = new BaseUrlManage();
            // The text fields carry only the user information added by BaseUrlManage.
            ba.addUserInformation(textFields, ctx);
            okHttpManage.execLoginRequest(ctx, requestManage.pushImageRequest(mActivity, files, textFields), new ResponseCallback() {
                @Override
                public void onSuccess(ReturnValue returnValue) {
                    String result = JsonUtil.getJsonValueByKey(returnValue.Message, "table");
                    if (loaDialog != null && !mActivity.isFinishing()) {
                        loaDialog.dismiss();
                    }
                    mActivity.isAlterValue = 1;
                    // The server returns the new URL or URLs in "table". An append adds a
                    // separator only if the list is non-empty and doesn't already end in a comma.
                    // An empty list is reset to "" before the result is added.
                    if (!StringUtil.isEmpty(result) && tableEnquiryOrderDetail != null && isUpdate == 0) {
                        // For example, "u1" becomes "u1,u2", while "u1," simply gets "u2"
                        // appended.
                        if (!StringUtil.isEmpty(tableEnquiryOrderDetail.productImages)
                                && tableEnquiryOrderDetail.productImages.lastIndexOf(",") != tableEnquiryOrderDetail.productImages.length() - 1) {
                            tableEnquiryOrderDetail.productImages += ",";
                        } else if (StringUtil.isEmpty(tableEnquiryOrderDetail.productImages)) {
                            tableEnquiryOrderDetail.productImages = "";
                        }
                        tableEnquiryOrderDetail.productImages += result;
                        mSendOfferPriceAdapt.notifyDataSetChanged();
                    } else if (!StringUtil.isEmpty(result) && tableEnquiryOrderDetail != null && isUpdate == 1) {

                        // Replace mode swaps the URL at currentUpdatePosition for the result, e.g.
                        // "a,b" with position 1 and result "c" becomes "a,c". Nothing changes if
                        // the position is past the end.
                        String[] urlArray = tableEnquiryOrderDetail.productImages.split(",");
                        if (urlArray.length > currentUpdatePosition) {
                            tableEnquiryOrderDetail.productImages = tableEnquiryOrderDetail.productImages.replace(urlArray[currentUpdatePosition], result);
                            mSendOfferPriceAdapt.notifyDataSetChanged();
                        }

                    }

                }

                @Override
                public void onFailure(ReturnValue result) {
                    if (loaDialog != null && !mActivity.isFinishing()) {
                        loaDialog.dismiss();
                    }
                    // Failure shows the server's message, while onError only closes the dialog.
                    ToastUtil.showToast(ctx, result.Message);
                }

                @Override
                public void onError(Call call, ReturnValue result) {
                    if (loaDialog != null && !mActivity.isFinishing()) {
                        loaDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Created with no explicit Looper, so it uses the looper of the thread that creates the
     * fragment. Message 1 from loading starts the upload of the compressed files with append mode
     * passed as 0.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    addImageViewUpload(0);
                    break;

            }
            super.handleMessage(msg);
        }
    };




    /**
     * Remembers the detail id and product id so the price from request 100 can be matched in
     * resetPrice. It's started through the activity with customerId "0".
     */
    public void sendOfferMorePriceActivity(String whid, String productId,int id) {
        this.enquiryId = id;
        this.productIdStr = productId;
        Intent intent = new Intent(mActivity, SendOfferMorePriceActivity.class);
        intent.putExtra("prodId", productId);
        intent.putExtra("whid", whid);
        intent.putExtra("customerId", "0");
        mActivity.startActivityForResult(intent, 100);

    }


    /**
     * Compares product ids as numbers through parseDouble, so "12" matches "12.0". Only the first
     * matching related product gets the new xpartsPrice.
     */
    void resetPrice(String priceStr){
        List<RelateProducts> relateProducts = map.get(this.enquiryId);
        for (RelateProducts rl:relateProducts){
            if (StringUtil.parseDouble(rl.productId)== StringUtil.parseDouble(productIdStr)){
                rl.xpartsPrice=priceStr;
                mSendOfferPriceAdapt.notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * Remembers the detail so the part returned under request 101 is attached to it.
     */
    public void sendFittingMatch( TableEnquiryOrderDetail tableEnquiryOrderDetail){
        this.tableEnquiryOrderDetail=tableEnquiryOrderDetail;
        Intent intent = new Intent(mActivity, FittingMatchingActivity.class);
        mActivity.startActivityForResult(intent, 101);
    }


    /**
     * Sets currentUpdatePosition before the chooser opens, because "reupload" calls addUpload in
     * replace mode and the upload callback uses this position.
     */
    public void updateImageView(final TableEnquiryOrderDetail orderDetail,final int position){
        currentUpdatePosition = position;
        MyDialog.ShowDialog(mActivity, "请选择", new String[]{"删除", "重新上传"}, new MyDialog.DialogItemClickListener() {
            @Override
            public void confirm(String result) {
                if (result=="删除"){
                    if (orderDetail!=null && !StringUtil.isEmpty(orderDetail.productImages)){
                        // Delete blanks the entry at position and rejoins the rest with commas,
                        // then strips the trailing comma, e.g. "a,b,c" at position 1 becomes
                        // "a,c".
                        String[] urls = orderDetail.productImages.split(",");
                        if (urls.length>=position+1) {
                            urls[position]="";
                            orderDetail.productImages="";
                        }
                        for (String url:urls){
                            if (!StringUtil.isEmpty(url)){
                                orderDetail.productImages+=url+",";
                            }
                        }

                        if (orderDetail.productImages.endsWith("," )){
                            orderDetail.productImages=orderDetail.productImages.substring(0,orderDetail.productImages.length()-1);
                        }
                        if (mSendOfferPriceAdapt !=null){
                            mSendOfferPriceAdapt.notifyDataSetChanged();
                        }

                    }
                } else if (result=="重新上传") {
                    SendOfferFragment.this.addUpload(orderDetail, 1);
                }
            }
        });
    }
}
