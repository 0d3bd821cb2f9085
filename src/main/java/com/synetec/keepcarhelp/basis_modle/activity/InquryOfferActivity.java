/*
 * Shows one inquiry order to a vendor clerk and moves its sales quote through the server's quote
 * states. getEnquiryOrder is the hub. It loads the inquiry, its detail lines and any existing
 * quote, refills the header and the car image pager, and then picks the bottom buttons and one of
 * three fragments from the quote's docstatus and the quote deadline. Each action (add a quote,
 * save or send, give up, re-quote) posts a request carrying the same customer, vendor and inquiry
 * ids, and on success it calls getEnquiryOrder again so the screen shows the new state. The shared
 * loadDialog is shown by the action and dismissed by that refresh, and the isAlterValue flag makes
 * leaving the screen ask whether to save first.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.AlertSelDialog;
import com.synetec.keepcarhelp.basis_modle.adapter.ImagePageAdapt;
import com.synetec.keepcarhelp.basis_modle.fragment.ReOfferPriceFragment;
import com.synetec.keepcarhelp.basis_modle.fragment.SendOfferFragment;
import com.synetec.keepcarhelp.basis_modle.fragment.WantToOfferFragment;
import com.synetec.keepcarhelp.basis_modle.modle.OrderDetails;
import com.synetec.keepcarhelp.basis_modle.modle.RelateProducts;
import com.synetec.keepcarhelp.basis_modle.modle.SerializableMap;
import com.synetec.keepcarhelp.basis_modle.modle.TableEnquiryOrder;
import com.synetec.keepcarhelp.basis_modle.modle.TableEnquiryOrderDetail;
import com.synetec.keepcarhelp.basis_modle.modle.TableSalOrder;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as the click listener for the bottom buttons, the back area, the retry overlay and the
 * collapse toggle. It is also the page-change listener that keeps the dot indicators in step with
 * the car image pager.
 */
public class InquryOfferActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{

    /**
     * Created in onCreate and used by every request to add the signed-in user's information to the
     * Param before it is posted.
     */
    private BaseUrlManage baseUrlManage;
    /**
     * Both ids come from the launching Intent and go out with every request; a missing extra
     * leaves the field null.
     */
    String enquiryOrderIdStr;
    String customerXpartsId;
    /**
     * These three lists run in parallel: one URL, one pager ImageView and one dot per car image.
     * All of them are cleared together in getEnquiryOrder before being refilled.
     */
    private List<String> mUrls = new ArrayList<String>();
    List<ImageView> mImageViews;
    private List<ImageView> tips=new ArrayList<ImageView>();
    ImagePageAdapt mImagePageAdapt;

    ViewPager viewPager;
    LinearLayout lyViewgroup;
    RelativeLayout rlIvCar,rlBottom,rlClick,rlLoad,rlFirstLoad;
    ImageView ivCar, ivDefalutCar;
    /**
     * These fields hold the last getEnquiryOrder response. tableSalOrder is reset on each refresh
     * and stays null while no quote exists, which is what the null checks in the show and request
     * methods test for.
     */
    TableEnquiryOrder tableEnquiryOrder;
    List<TableEnquiryOrderDetail> tableEnquiryOrderDetails;
    TableSalOrder tableSalOrder;
    /**
     * Quote window in minutes, counted from the inquiry's publish time; it is 240 when the Intent
     * carries an Intent but no such extra.
     */
    int quoteExpireTime;

    TextView tvViewOrders,tvDownPaymentIndiacte,tvDwnPayment,tvOffer,tvOfferIndicate,tvShrink;
    TextView tvWantToPrice,tvTotalIndicate,tvTotalPrice,tvSendPrice,tvGiveUpOffer,tvRePrice;
    TextView tvDate,tvCarName,tvVin;
    TextView tvCompanyName,tvIsOpenTick,tvArriveTime;
    /**
     * Kept in a field so that a successful save can dismiss the confirmation dialog before the
     * activity finishes.
     */
    Dialog mSubDialog;

    /**
     * Each fragment is created on first use and then reused, so its arguments Bundle persists
     * across refreshes.
     */
    WantToOfferFragment mWantToOfferFragment;
    SendOfferFragment mSendOfferFragment;
    ReOfferPriceFragment mReOfferPriceFragment;

    /**
     * Marks unsaved edits when it is 1. This class only reads it, apart from clearing it when a
     * quote is sent; while it is 1, Back and the back area ask to save first.
     */
    public int isAlterValue= 0;
    /**
     * Copy of the isSend flag of the latest save, read by the save callback to choose between
     * closing the screen and refreshing it.
     */
    public int isSave = 0;
    /**
     * With 1 the car details start expanded; any other value starts them collapsed.
     */
    int queryType = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquryoffer);
        // Must exist before initView, because initView ends with getEnquiryOrder, which uses it to
        // build the request.
        baseUrlManage=new BaseUrlManage();
        // Intent extras are read before initView so that getEnquiryOrder and the queryType branch
        // see them.
        initDate();
        initView();
    }

    /**
     * Recomputes the parts total from the products currently chosen in the send-offer fragment and
     * writes it to the total label. For each inquiry line it adds the price of the chosen related
     * product, or the line's own productPrice when the lookup throws.
     */
    public void setPrice(){
        double amt = 0;
        // Without the send fragment or without detail lines, amt stays 0.
        if(mSendOfferFragment!=null && tableEnquiryOrderDetails!=null){
            for(TableEnquiryOrderDetail tableEnquiryOrderDetail : tableEnquiryOrderDetails){
                try {
                    // The adapter map gives the product id chosen for this line, and the fragment
                    // map gives its candidate products. Ids are compared as parsed doubles, so
                    // different string forms of the same number still match.
                    String productIdStr = mSendOfferFragment.mSendOfferPriceAdapt.map.get(tableEnquiryOrderDetail.id);
                    List<RelateProducts> realProducts = mSendOfferFragment.map.get(tableEnquiryOrderDetail.id);
                    for(RelateProducts rl: realProducts){
                        if(StringUtil.parseDouble(productIdStr) == StringUtil.parseDouble(rl.productId)){
                            amt += StringUtil.exactDoubleValue(rl.xpartsPrice);
                            break;
                        }
                    }
                } catch (Exception e) {
                    amt += StringUtil.exactDoubleValue(tableEnquiryOrderDetail.productPrice);
                }
            }
        }
        // The total is written only when a quote exists. Example: two lines matched at 12.5 and 30
        // show ￥42.5, and with no lines the label shows ￥0.0.
        if(tableSalOrder!=null){
            tvTotalPrice.setText("￥"+amt);
        }
    }
    private void initDate() {
        // The defaults of 1 and 240 apply only when the Intent lacks the extra; without any Intent
        // all four fields keep their field initial values.
        Intent intent = getIntent();
        if (intent != null) {
            enquiryOrderIdStr = intent.getStringExtra("enquiryOrderId");
            customerXpartsId = intent.getStringExtra("customerXpartsId");// 客户id
            queryType=intent.getIntExtra("queryType", 1);//默认是处理询价单
            quoteExpireTime=intent.getIntExtra("quoteExpireTime", 240);
        }

    }
    /**
     * Binds views and listeners, then builds the pager before calling getEnquiryOrder. The
     * response handler clears mImageViews and lyViewgroup, so it would throw a
     * NullPointerException if they were still null.
     */
    private void initView() {
        tvViewOrders=(TextView)findViewById(R.id.tv_view_orders);
        tvViewOrders.setOnClickListener(this);
        tvDownPaymentIndiacte=(TextView)findViewById(R.id.tv_down_payment_indiacte);
        tvDwnPayment=(TextView)findViewById(R.id.tv_down_payment);
        tvOffer=(TextView)findViewById(R.id.tv_offer);
        tvOfferIndicate=(TextView)findViewById(R.id.tv_offer_indicate);
        rlFirstLoad = (RelativeLayout)findViewById(R.id.first_load);
        // The retry area and the loading spinner live inside the first-load overlay, so they are
        // looked up from it.
        rlLoad=(RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick=(RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
        ivDefalutCar = (ImageView) findViewById(R.id.iv_default_car);
        findViewById(R.id.tv_contact_custom).setOnClickListener(this);

        ((TextView)findViewById(R.id.tv_title)).setText("报价");
        findViewById(R.id.rl_back).setOnClickListener(this);

        rlBottom=(RelativeLayout) findViewById(R.id.rl_bottom);

        tvWantToPrice=(TextView)findViewById(R.id.tv_want_to_price);//想要报价
        tvWantToPrice.setOnClickListener(this);

        tvTotalIndicate =(TextView)findViewById(R.id.tv_total_indicate);//配件总价
        tvTotalPrice=(TextView)findViewById(R.id.tv_total_price);
        tvSendPrice=(TextView)findViewById(R.id.tv_send_price);//发送报价
        tvSendPrice.setOnClickListener(this);
        tvGiveUpOffer=(TextView)findViewById(R.id.tv_give_up_offer);//放弃报价
        tvGiveUpOffer.setOnClickListener(this);
        tvRePrice=(TextView)findViewById(R.id.tv_re_price);//重新报价
        tvRePrice.setOnClickListener(this);

        tvCompanyName=(TextView)findViewById(R.id.tv_company_name);//客户公司名字
        TextView tvContactCustom=(TextView)findViewById(R.id.tv_contact_custom);//联系客户
        tvContactCustom.setOnClickListener(this);
        tvIsOpenTick=(TextView)findViewById(R.id.tv_is_open_tick);//是否开票
        tvArriveTime=(TextView)findViewById(R.id.tv_arrive_time);//发货时长

        tvDate=(TextView)findViewById(R.id.tv_date);//下单时间
        rlIvCar=(RelativeLayout) findViewById(R.id.rl_iv_car);//车辆基本信息
        ivCar=(ImageView)findViewById(R.id.iv_car);//车辆图片
        tvCarName=(TextView)findViewById(R.id.tv_car_name);//车辆名字
        tvVin=(TextView)findViewById(R.id.tv_vin);//车型识别号：
        tvShrink=(TextView)findViewById(R.id.tv_shrink);//收缩
        tvShrink.setOnClickListener(this);
        initViewPager();
        getEnquiryOrder();
        // queryType decides whether the car details open expanded or collapsed.
        if(queryType==1){
            show();
        }else{
            hidden();
        }

    }
    /**
     * 想要报价:添加报价
     */
    protected void addSaleQuoteForCloudPurchase() {
        // Shows the shared loading dialog. On success the dialog is left up and dismissed by the
        // getEnquiryOrder callback that follows, so one spinner covers both requests.
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        // Creates the sales quote for this inquiry; the refresh then redraws the screen from
        // whatever quote state the server returns.
        Param request = new Param("SaleQuoteAction.AddSaleQuoteForCloudPurchase");
        baseUrlManage.addUserInformation(request, this);
        request.setParameter("customerXpartsId", customerXpartsId);//下单客户的id
        request.setParameter("vendorXpartsId", BaseApplication.getInstance().userBean.xpartscompanyid);//供应商id
        request.setParameter("enquiryOrderId", enquiryOrderIdStr);//询价单序号
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                // A transport error only removes the spinner and shows no message, while onFailure
                // also shows the server's Message; the other actions follow the same pattern.
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }

            }

            @Override
            public void onSuccess(ReturnValue result) {
                getEnquiryOrder();
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showToast(InquryOfferActivity.this, result.Message);
            }
        });
    }
    /**
     * 放弃报价
     */
    protected void deleteSaleQuote() {
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }

        Param request = new Param("SaleQuoteAction.DeleteSaleQuote");
        baseUrlManage.addUserInformation(request, this);
        request.setParameter("customerXpartsId", customerXpartsId);//下单客户的id
        request.setParameter("vendorXpartsId", BaseApplication.getInstance().userBean.xpartscompanyid);//供应商id
        request.setParameter("enquiryOrderId", enquiryOrderIdStr);//询价单序号
        // Reads saleid without a null check. The give-up button that calls this method is only
        // made visible by showSendPrice, which getEnquiryOrder runs only after loading a quote
        // with docstatus 8.
        request.setParameter("id",tableSalOrder.saleid);//单据的id
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }

            }

            @Override
            public void onSuccess(ReturnValue result) {
                getEnquiryOrder();
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showToast(InquryOfferActivity.this, result.Message);
            }
        });

    }

    /**
     * 获取询价单详情
     */
    protected void getEnquiryOrder() {
        // Central refresh, called on start, by the retry overlay and after each successful action,
        // so its success handler rebuilds all screen state from the response.
        Param request = new Param("DataCoreAction.GetEnquiryOrder");
        baseUrlManage.addUserInformation(request, this);
        request.setParameter("xpartsId", customerXpartsId);//报价的客户的id（拿到询价单后面接口需要的）
        request.setParameter("vendorXpartsId", BaseApplication.getInstance().userBean.xpartscompanyid);
        request.setParameter("enquiryOrderId",enquiryOrderIdStr);//询价单序号
        request.setParameter("isNewQuote",1);
        // Goes through postEPCRequest rather than the postRequest used by the other actions,
        // always with isNewQuote set to 1.
        okHttpManage.execRequest(this, requestManage.postEPCRequest(request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                // Every outcome hides the whole first-load overlay, including its retry area.
                rlFirstLoad.setVisibility(View.GONE);
            }
            @Override
            public void onSuccess(ReturnValue result) {
                rlFirstLoad.setVisibility(View.GONE);
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                // Reset before parsing so that an empty list leaves no stale inquiry; the deadline
                // check below is then skipped.
                tableEnquiryOrder=null;
                List<TableEnquiryOrder> list = result.getPersons("tableEnquiryOrder", TableEnquiryOrder.class);
                if (list != null && list.size() > 0) {
                    tableEnquiryOrder=list.get(0);
                    tvCompanyName.setText(tableEnquiryOrder.companyName);
                    tvIsOpenTick.setText(tableEnquiryOrder.invoiceTypeName);
                    tvArriveTime.setText(tableEnquiryOrder.arrivetimedisplaystring);
                    tvDate.setText(tableEnquiryOrder.publishTimeString);
                    tvCarName.setText(tableEnquiryOrder.vehicleDesc);
                    tvVin.setText("VIN:"+tableEnquiryOrder.vin);
                    // The pager data, the dots and their container are cleared first so that a
                    // refresh does not duplicate images.
                    mUrls.clear();
                    mImageViews.clear();
                    tips.clear();
                    lyViewgroup.removeAllViews();
                    if(!StringUtil.isEmpty(tableEnquiryOrder.vehicleImage) ){
                        // vehicleImage holds URLs separated by semicolons. For example, "a;b"
                        // gives two pages and two dots, and the compact thumbnail shows "a".
                        final String [] urlStr =tableEnquiryOrder.vehicleImage.split(";");
                        for(String url: urlStr)
                        {
                            mUrls.add(url);
                        }
                        ImageLoaderUtil.loadDefaultImage(urlStr[0],ivCar);
                        // Tapping the thumbnail opens the full-screen viewer with only the first
                        // image.
                        ivCar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(InquryOfferActivity.this,ViewPagerActivity.class);
                                List<String> mUrls = new ArrayList<>();
                                mUrls.add(urlStr[0]);
                                intent.putExtra("mUrls",(Serializable)mUrls);
                                startActivity(intent);
                            }
                        });
                        addImageview();
                    }else
                    {
                        // With no images, the placeholder picture replaces the pager.
                        ivDefalutCar.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.GONE);
                    }
                }

                tableEnquiryOrderDetails=result.getPersons("tableEnquiryOrderDetail",TableEnquiryOrderDetail.class);
                // All bottom controls are hidden first. Each show method below turns on only its
                // own controls, and the expired branch leaves every control hidden.
                hiddenBottomButton();
                List<TableSalOrder> tableSalOrders = result.getPersons("tableSalOrder",TableSalOrder.class);
                tableSalOrder = null;//清空
                if(tableSalOrders !=null && tableSalOrders.size()>0){
                    tableSalOrder = tableSalOrders.get(0);
                }


                //没有报价单，或报价单状态大于1且不是3时，判断询价单是否已超过报价时效
                if (tableEnquiryOrder != null) {
                    // The deadline check runs when there is no quote, or when docstatus is above 1
                    // and not 3; a status of 1 or lower, or of 3, skips it. Example: published at
                    // 10:00 with quoteExpireTime 240 gives a deadline of 14:00, so a load at 14:01
                    // shows WantToOfferFragment and returns with no buttons.
                    if(tableSalOrder == null || (tableSalOrder.docstatus>1 && tableSalOrder.docstatus != 3)){
                        Date date = StringUtil.parseDateTime(tableEnquiryOrder.publishTimeString);
                        Calendar rightNow = Calendar.getInstance();
                        rightNow.setTime(date);
                        rightNow.add(Calendar.MINUTE, quoteExpireTime);
                        if(rightNow.getTimeInMillis() < System.currentTimeMillis()){
                            sendtoFragment(0);//模式不一样，直接显示已经过了时间
                            return ;
                        }
                    }
                }

                // Status 8 shows the total with send and give-up buttons, using SendOfferFragment.
                // Status 1 shows the total and the re-quote button. Status 3 shows the offer and
                // down-payment amounts with the view-orders link. Any other status shows only the
                // total. The last three cases all use ReOfferPriceFragment.
                if (tableSalOrder != null) {
                    //状态处理 
                    /**
                     * 这里有四种状态，
                     * 1、待报价：默认都是该状态，根据是否有salQuoteId为空 来判断是否是待报价还是已报价
                     * 2、提交报价：当salquoteid为空的的时候说明是没有提交过报价，要根据是否提交来更改订单状态
                     * 3、更改报价：有salQuoteId默认 未确认订单 已生成。这里是提交了订单，但是没有点完全确认一起发货的状态，这里要判断块来处理
                     * 4、处理已报价：默认已确认订单，  包括用户保存了已生成。
                     */
                    if (tableSalOrder.docstatus == 8) {//这个状态只有在提交报价的时候才存在
                        showSendPrice();//发送报价
                        sendtoFragment(1);
                    } else if (tableSalOrder.docstatus == 1) {//重新提交的时候是已保存，那么这时候的状态就是已保存，所以不見知道是重新提交的还是保持提交的
                        showResetPriceButton();
                        sendtoFragment(2);
                    } else if(tableSalOrder.docstatus == 3){//提交配件审核中
                        showAlreayOrder();
                        sendtoFragment(2);
                    }  else {//其余状态作为已报价状态来显示
                        showToBeOrdered();
                        sendtoFragment(2);
                    }
                } else  {//未提交
                    // With no quote yet, only the want-to-offer button appears, above
                    // WantToOfferFragment.
                    showWangtoPriceButton();
                    sendtoFragment(0);
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                rlFirstLoad.setVisibility(View.GONE);
                ToastUtil.showToast(InquryOfferActivity.this, result.Message);
            }
        });
    }


    /**
     * 重新报价接口
     */
    protected void reSaleQuoteForCloudPurchase() {
        // Asks the server to reopen the quote; salQuoteId is sent as an empty string when no quote
        // is loaded.
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        Param request = new Param("SaleQuoteAction.ReSaleQuoteForCloudPurchase");
        baseUrlManage.addUserInformation(request, this);
        if(tableSalOrder!=null){
            request.setParameter("salQuoteId",tableSalOrder.saleid);//报价单号
        }
        else{
            request.setParameter("salQuoteId","");//报价单号
        }

        request.setParameter("customerXpartsId",customerXpartsId);
        request.setParameter("vendorXpartsId",BaseApplication.getInstance().userBean.xpartscompanyid);
        request.setParameter("enquiryOrderId",enquiryOrderIdStr);//询价单序号
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }

            }
            @Override
            public void onSuccess(ReturnValue result) {
                getEnquiryOrder();
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showToast(InquryOfferActivity.this, result.Message);
            }
        });
    }

    /**
     * Builds the adapter over mImageViews and mUrls and registers this activity for page changes.
     * It must run before any response fills those lists.
     */
    private void initViewPager() {
        viewPager=(ViewPager)findViewById(R.id.viewPage);
        lyViewgroup=(LinearLayout)findViewById(R.id.viewGroup);
        mImageViews=new ArrayList<>();
        mImagePageAdapt=new ImagePageAdapt(this,mImageViews,mUrls);
        viewPager.setAdapter(mImagePageAdapt);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    /**
     * Adds one dot and one page per URL, in URL order.
     */
    public void addImageview() {
        for(String imageUrlStr: mUrls){
            dynamicImageView(imageUrlStr);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
    @Override
    public void onPageSelected(int position) {
        // Keeps the dot row in step with the visible page.
        setImageBackground(position);
    }
    /**
     * Example: with three dots and position 1, the middle dot gets pont_03 and the other two get
     * pont_05.
     */
    private void setImageBackground(int selectItems) {
        for(int i=0; i<tips.size(); i++){
            if(i == selectItems){
                tips.get(i).setBackgroundResource(R.mipmap.pont_03);
            }else{
                tips.get(i).setBackgroundResource(R.mipmap.pont_05);
            }

        }
    }
    private void dynamicImageView(String imageUrl) {
        // The dot is built before it is added to tips, so the size check inside sees 0 for the
        // first image and marks that dot as selected.
        ImageView imageView = dynamyCreateTipImage();
        tips.add(imageView);
        lyViewgroup.addView(imageView);
        dynamiCreateImafeView(imageUrl);
    }
    private ImageView dynamyCreateTipImage(){
        ImageView imageview=new ImageView(this);
        // Dots are 10 by 10 raw pixels with 4-pixel side margins, unlike the page height below,
        // which is converted from dip.
        LinearLayout.LayoutParams lps=new LinearLayout.LayoutParams(10,10);
        lps.leftMargin=4;
        lps.rightMargin=4;
        imageview.setLayoutParams(lps);
        if(tips.size()==0){
            imageview.setBackgroundResource(R.mipmap.pont_03);
        }else{
            imageview.setBackgroundResource(R.mipmap.pont_05);
        }
        return imageview;
    }

    private void dynamiCreateImafeView(String imageUrl) {

        ImageView imageView=new ImageView(this);
        // Each page fills the screen width.
        int width= CommonUtil.getScreenWidth(getApplicationContext());
        // The page height converts 300 from dip to px, so it keeps its size across screen densities.
        int height= CommonUtil.dip2px(getApplicationContext(), 300);

        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Appending a view and notifying the adapter adds one page to the pager.
        mImageViews.add(imageView);
        mImagePageAdapt.notifyDataSetChanged();
    }
    /**
     * Resets the bottom bar so nothing in it is visible; it runs on every successful load, before
     * the state-specific show method.
     */
    private void hiddenBottomButton(){
        rlBottom.setVisibility(View.GONE);
        tvWantToPrice.setVisibility(View.GONE);
        tvTotalIndicate.setVisibility(View.GONE);
        tvTotalPrice.setVisibility(View.GONE);
        tvSendPrice.setVisibility(View.GONE);
        tvGiveUpOffer.setVisibility(View.GONE);
        tvRePrice.setVisibility(View.GONE);
        tvViewOrders.setVisibility(View.GONE);
        tvDownPaymentIndiacte.setVisibility(View.GONE);
        tvDwnPayment.setVisibility(View.GONE);
        tvOffer.setVisibility(View.GONE);
        tvOfferIndicate.setVisibility(View.GONE);
    }

    public void showWangtoPriceButton(){
        rlBottom.setVisibility(View.VISIBLE);
        tvWantToPrice.setVisibility(View.VISIBLE);
    }
    /**
     * Status 8 state: shows the quote's amt as the total, with the send and give-up buttons.
     */
    public void showSendPrice(){
        rlBottom.setVisibility(View.VISIBLE);
        tvTotalIndicate.setVisibility(View.VISIBLE);
        tvTotalPrice.setVisibility(View.VISIBLE);
        if(tableSalOrder!=null){
            tvTotalPrice.setText("￥"+tableSalOrder.amt);
        }
        tvSendPrice.setVisibility(View.VISIBLE);
        tvGiveUpOffer.setVisibility(View.VISIBLE);
    }
    /**
     * Status 1 state: shows the total plus the re-quote button.
     */
    public void showResetPriceButton(){
        rlBottom.setVisibility(View.VISIBLE);
        tvTotalIndicate.setVisibility(View.VISIBLE);
        tvTotalPrice.setVisibility(View.VISIBLE);
        if(tableSalOrder!=null){
            tvTotalPrice.setText("￥"+tableSalOrder.amt);
        }
        tvRePrice.setVisibility(View.VISIBLE);
    }

    /**
     * State for statuses other than 1, 3 and 8: shows the total only, with no actions.
     */
    public void showToBeOrdered(){
        rlBottom.setVisibility(View.VISIBLE);
        tvTotalIndicate.setVisibility(View.VISIBLE);
        tvTotalPrice.setVisibility(View.VISIBLE);
        if(tableSalOrder!=null){
            tvTotalPrice.setText("￥"+ tableSalOrder.amt);
        }
    }
    /**
     * Status 3 state: shows quoteamt as the offer, amt as the down payment, and the view-orders
     * link.
     */
    public void showAlreayOrder(){
        rlBottom.setVisibility(View.VISIBLE);
        tvViewOrders.setVisibility(View.VISIBLE);
        tvDownPaymentIndiacte.setVisibility(View.VISIBLE);
        tvDwnPayment.setVisibility(View.VISIBLE);
        tvOffer.setVisibility(View.VISIBLE);
        tvOfferIndicate.setVisibility(View.VISIBLE);
        if(tableSalOrder!=null){
            tvOffer.setText("￥"+ tableSalOrder.quoteamt);//报价金额
            tvDwnPayment.setText("￥"+ tableSalOrder.amt);//首付款金额
        }
    }


    /***fragment的切换，相同的代码进行抽取
     * @param indicate
     */
    private void sendtoFragment(int indicate){
        // The new Bundle is attached only when the fragment is first created. Later calls get the
        // already attached bundle from getArguments and overwrite the detail list in it before
        // replace commits. indicate 0 is the want-to-offer view, 1 the send view and 2 the
        // re-quote view; other values do nothing.
        Bundle bundle=new Bundle();
        if(indicate==0){
            if(mWantToOfferFragment==null){
                mWantToOfferFragment=new WantToOfferFragment();
                mWantToOfferFragment.setArguments(bundle);
            }
            bundle= mWantToOfferFragment.getArguments();
            bundle.putSerializable("tableEnquiryOrderDetails",(Serializable)tableEnquiryOrderDetails);
            getSupportFragmentManager().beginTransaction().replace(R.id.inquryoffer_fragment, mWantToOfferFragment).commit();
        }else if(indicate == 1){
            if(mSendOfferFragment==null){
                mSendOfferFragment=new SendOfferFragment();
                mSendOfferFragment.setArguments(bundle);
            }
            bundle= mSendOfferFragment.getArguments();
            bundle.putSerializable("tableEnquiryOrderDetails", (Serializable) tableEnquiryOrderDetails);
            getSupportFragmentManager().beginTransaction().replace(R.id.inquryoffer_fragment, mSendOfferFragment).commit();

        }else if(indicate == 2){
            if(mReOfferPriceFragment==null){
                mReOfferPriceFragment=new ReOfferPriceFragment();
                mReOfferPriceFragment.setArguments(bundle);
            }
            bundle= mReOfferPriceFragment.getArguments();
            // ReOfferPriceFragment receives docStatus 3 for quotes under review and 0 for every
            // other status.
            if(tableSalOrder !=null && tableSalOrder.docstatus== 3){
                bundle.putInt("docStatus",3);
            }else{
                bundle.putInt("docStatus",0);
            }
            bundle.putSerializable("tableEnquiryOrderDetails",(Serializable)tableEnquiryOrderDetails);
            getSupportFragmentManager().beginTransaction().replace(R.id.inquryoffer_fragment, mReOfferPriceFragment).commit();
        }

    }

    /**
     * 保存报价接口
     */
    protected void saveSaleQuoteDetailsForCloudPurchase(final int isSend) {
        // isSend 1 sends the quote and 0 only saves it. The value is stored in isSave so that the
        // callback can tell which request finished.
        isSave=isSend;
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        Param request = new Param("SaleQuoteAction.SaveSaleQuoteDetailsForCloudPurchase");
        baseUrlManage.addUserInformation(request, this);
        request.setParameter("enquiryOrderId",enquiryOrderIdStr);//询价单序号
        if(tableSalOrder!=null){
            request.setParameter("salQuoteId",tableSalOrder.saleid);//报价单号
        }
        else{
            request.setParameter("salQuoteId","");//报价单号
        }

        request.setParameter("isSend",isSend);
        request.setParameter("customerXpartsId",customerXpartsId);
        request.setParameter("vendorXpartsId",BaseApplication.getInstance().userBean.xpartscompanyid);

        // Line details are attached only once the send fragment exists; otherwise the request
        // carries only the ids and flags.
        if(mSendOfferFragment!=null && tableEnquiryOrderDetails != null){
            List<String> list = new ArrayList<>();
            for(TableEnquiryOrderDetail tableEnquiryOrderDetail : tableEnquiryOrderDetails){
                OrderDetails orderDetails = new OrderDetails();
                orderDetails.orderDetailId = tableEnquiryOrderDetail.salquotedetailid;//更改要必传
                orderDetails.enquiryOrderDetailId = tableEnquiryOrderDetail.id;
                orderDetails.productQty = tableEnquiryOrderDetail.qty;
                orderDetails.isOutStock = tableEnquiryOrderDetail.isOutStock;
                orderDetails.productImages = tableEnquiryOrderDetail.productImages;
                try {
                    // Same lookup as in setPrice: the chosen product's warehouse, price, id and
                    // name fill the line. Without a match, those fields keep whatever values
                    // OrderDetails starts with.
                    String productIdStr = mSendOfferFragment.mSendOfferPriceAdapt.map.get(tableEnquiryOrderDetail.id);
                    List<RelateProducts> realProducts = mSendOfferFragment.map.get(tableEnquiryOrderDetail.id);
                    for(RelateProducts rl: realProducts){
                        if(StringUtil.parseDouble(productIdStr) == StringUtil.parseDouble(rl.productId)){
                            orderDetails.whid = rl.whid;
                            orderDetails.productPrice = rl.xpartsPrice;
                            orderDetails.productId = rl.productId;
                            orderDetails.productName = rl.productName;
                            break;
                        }
                    }
                } catch (Exception e) {
                    // When the lookup throws, the line is sent as an unmatched part: an empty
                    // whid, productId "0", and the inquiry line's own name and price.
                    orderDetails.whid = "";
                    orderDetails.productId = "0";
                    orderDetails.productName = tableEnquiryOrderDetail.name;
                    orderDetails.productPrice = tableEnquiryOrderDetail.productPrice;
                }
                // Each line is serialized on its own, and the list of those JSON strings is then
                // serialized again. So orderDetails is a JSON array of strings, such as
                // ["{...}","{...}"].
                list.add(GsonUtil.converToJson(orderDetails));
            }
            request.setParameter("orderDetails",GsonUtil.converToJson(list));
        }


        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }

            }
            @Override
            public void onSuccess(ReturnValue result) {
                // A save-only request made while the edit flag is 1 (the save-before-leaving path)
                // closes the dialog and the activity. Sends, and saves made without the flag,
                // refresh the screen instead.
                if(isSave==0  && isAlterValue==1){//实现已保存自动关闭页面
                    if(mSubDialog!=null && !isFinishing()){
                        mSubDialog.dismiss();
                    }
                    finish();
                }else{
                    getEnquiryOrder();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showToast(InquryOfferActivity.this, result.Message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the send-offer fragment when it exists.
        if(mSendOfferFragment !=null){
            mSendOfferFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public void onBackPressed() {
        // With unsaved edits, Back asks first. Confirm saves with isSend 0, and that save's
        // success path finishes the activity because the flag is still 1; cancel leaves without
        // saving.
        if(isAlterValue==1){
            mSubDialog = new AlertSelDialog(this, getString(R.string.savedate), "提交", new AlertSelDialog.OnSelectedListener() {
                @Override
                public void onDefine() {
                    saveSaleQuoteDetailsForCloudPurchase(0);
                }
                @Override
                public void onCancel() {
                    finish();
                }

            });
            mSubDialog.show();
        }else{
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save://保存
                // Each state-changing action sets RESULT_OK before its request, so the caller gets
                // OK even when the request then fails.
                setResult(RESULT_OK);
                saveSaleQuoteDetailsForCloudPurchase(0);
                break;
            case R.id.rl_back:
                if(isAlterValue==1){
                    // Same prompt as onBackPressed, but with the savedate2 message.
                    mSubDialog = new AlertSelDialog(this, getString(R.string.savedate2), "提交", new AlertSelDialog.OnSelectedListener() {
                        @Override
                        public void onDefine() {
                            saveSaleQuoteDetailsForCloudPurchase(0);
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
                    mSubDialog.show();
                }else{
                    finish();
                }

                break;
            case R.id.tv_view_orders://查看订单详情(详情)
                if(tableSalOrder!=null){
                    // saleid is turned into a String by concatenation before the order lookup.
                    getOrderDetail(tableSalOrder.saleid+"");
                }
                break;
            case R.id.tv_want_to_price://想要报价
                setResult(RESULT_OK);
                addSaleQuoteForCloudPurchase();

                break;
            case R.id.tv_send_price://发送报价
                /**
                 * 判断时间是否有超时,是否可以保存提交发送
                 */
                if (tableEnquiryOrder != null) {
                    // Second deadline check, made at send time. The milliseconds since publishing
                    // are compared with quoteExpireTime minutes in milliseconds; with 240 the
                    // limit is 14,400,000 ms, and past it the send is refused with a toast.
                    Date date = StringUtil.parseDateTime(tableEnquiryOrder.publishTimeString);
                    long timeValue = System.currentTimeMillis() - date.getTime();
                    if (quoteExpireTime * 60 * 1000 < timeValue) {
                        ToastUtil.showToast(getApplicationContext(), "很抱歉，已超过当前询价单的时效要求，不能报价");
                        return;
                    }
                }
                // The flag is cleared before saving so that the save callback refreshes the screen
                // instead of closing the activity.
                isAlterValue=0;
                setResult(RESULT_OK);
                saveSaleQuoteDetailsForCloudPurchase(1);


                break;
            case R.id.tv_give_up_offer://放弃报价
                setResult(RESULT_OK);
                deleteSaleQuote();


                break;
            case R.id.tv_re_price://重新报价
                setResult(RESULT_OK);
                reSaleQuoteForCloudPurchase();

                break;
            case R.id.tv_contact_custom://联系客户
                // Starts a direct-call Intent to a fixed number.
                Intent telIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:400-000-0000"));
                startActivity(telIntent);
                break;
            case R.id.tv_shrink://收缩
                // Toggles between the expanded details and the compact thumbnail, based on the
                // current visibility of the details.
                if(rlIvCar.getVisibility()==View.VISIBLE){
                    hidden();
                }else{
                    show();
                }
                break;
            case R.id.rl_click:
                // The retry overlay swaps its tap area for the spinner and reloads;
                // getEnquiryOrder hides the overlay again on every outcome.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                getEnquiryOrder();
                break;
            default:
                break;
        }
    }

    private void hidden() {
        // Collapses the details to the thumbnail and shows the down arrow with the expand label.
        // setCompoundDrawables uses the drawable's existing bounds, so they are set from its
        // minimum size first.
        rlIvCar.setVisibility(View.GONE);
        ivCar.setVisibility(View.VISIBLE);
        Drawable nav_dn = getResources().getDrawable(R.mipmap.iv_inqury_down);
        nav_dn.setBounds(0, 0, nav_dn.getMinimumWidth(), nav_dn.getMinimumHeight());
        tvShrink.setCompoundDrawables(null, null, nav_dn, null);
        tvShrink.setText("展开");
    }
    private void show() {
        // Reverse of hidden: shows the up arrow with the collapse label, expands the details and
        // hides the thumbnail.
        Drawable nav_pu = getResources().getDrawable(R.mipmap.iv_inqury_pull);
        nav_pu.setBounds(0, 0, nav_pu.getMinimumWidth(), nav_pu.getMinimumHeight());
        tvShrink.setCompoundDrawables(null, null, nav_pu, null);
        tvShrink.setText("收缩");
        rlIvCar.setVisibility(View.VISIBLE);
        ivCar.setVisibility(View.GONE);
    }



    private void getOrderDetail(String id) {
        // Looks up the quote's order as document type SQ and opens PayOrderDetailCartActivity for
        // the first row of the main table.
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }
        Param request = new Param("OrderManageAction.GetOrderDetail");
        baseUrlManage.addUserInformation(request, this);
        request.setParameter("userId", BaseApplication.getInstance().userBean.userid);
        request.setParameter("vendorxpartsid", BaseApplication.getInstance().userBean.xpartscompanyid);
        request.setParameter("doctype", "SQ");//单据类型
        request.setParameter("id",id);
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
            }
            @Override
            public void onSuccess(ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                List<Map<String, Object>> mainsList = result.getDataTableFieldValue("main");
                String stateCodeStr = result.getDataFieldValue("state_code");
                if (mainsList != null && mainsList.size() > 0) {
                    Map<String, Object> map = mainsList.get(0);
                    Intent intent = new Intent(InquryOfferActivity.this, PayOrderDetailCartActivity.class);
                    // state_code sets the detail page mode: un_check 0, un_pay 1, un_send 2,
                    // un_return 3, completed 4, closed 6 and un_signin 7; an unknown code sets no
                    // type extra. un_return and completed copy cusname into customername, and the
                    // other known states copy it into name.
                    if(StringUtil.isSame(stateCodeStr.toLowerCase(), "un_check")){//未审查：等待审核   关闭订单
                        intent.putExtra("type", 0);
                        map.put("name",map.get("cusname")+"");//传入采购单与单据号不一样的采购商的名字
                    }else if(StringUtil.isSame(stateCodeStr.toLowerCase(), "un_pay")){//未付款   撤单、付款
                        intent.putExtra("type", 1);//订单提交成功后
                        map.put("name",map.get("cusname")+"");
                    }else if(StringUtil.isSame(stateCodeStr.toLowerCase(), "un_send")){//未发货 取消订单、联系供应商
                        intent.putExtra("type", 2);
                        map.put("name",map.get("cusname")+"");
                    }else if(StringUtil.isSame(stateCodeStr.toLowerCase(), "un_return")){//未回传  线下支付
                        map.put("customername",map.get("cusname")+"");
                        intent.putExtra("type", 3);
                    }else if(StringUtil.isSame(stateCodeStr.toLowerCase(), "completed")){//已完成  发送评价
                        map.put("customername",map.get("cusname")+"");
                        intent.putExtra("type", 4);
                    }else if(StringUtil.isSame(stateCodeStr.toLowerCase(), "closed")){//已关闭 取消
                        intent.putExtra("type", 6);//订单关闭（负数的六种情况或者是流程关闭不能再之前的页面显示任何按钮）
                        map.put("name",map.get("cusname")+"");
                    }else if(StringUtil.isSame(stateCodeStr.toLowerCase(), "un_signin")){//未签收
                        intent.putExtra("type", 7);
                        map.put("name",map.get("cusname")+"");
                    }

                    SerializableMap serializableMap = new SerializableMap();
                    // doctype SQ is added to the map so the detail page receives the document type
                    // along with the order row.
                    map.put("doctype", "SQ");//单据类型
                    serializableMap.setMap(map);
                    intent.putExtra("serializableMap", serializableMap);
                    // With NEW_TASK and CLEAR_TOP, activities above an existing instance of the
                    // detail page in its task are cleared when it opens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showToast(InquryOfferActivity.this, result.Message);
            }
        });
    }

}
