/*
 * Collects and checks the details of a fuel delivery order, then hands them to a confirmation
 * screen. On start it requests the user's history addresses (request id 0). The region then comes
 * from the first history entry that has both a city and a limited area; failing that, from the
 * base activity's located city and area; failing that, and only when isGps is set, from a fresh
 * single location fix. A region choice sends a second request (id 1) for balance, fuel standards,
 * freight and service times. Callbacks, the address picker, the fuel buttons and the time dialog
 * write shared fields that checkData reads on submit.
 */
package com.quadanix.mirinix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lidroid.xutils.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.ta.utdid2.android.utils.StringUtils;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.AddressBean;
import com.quadanix.mirinix.bean.FrdightBean;
import com.quadanix.mirinix.bean.FuelBean;
import com.quadanix.mirinix.bean.HistoryAddressBean;
import com.quadanix.mirinix.bean.PerfectBean;
import com.quadanix.mirinix.bean.PerfectOrderBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;
import com.quadanix.mirinix.view.CustomSelfRoundRectImageView;
import com.ywl5320.pickaddress.ChangeBirthDialog;
import com.ywl5320.pickaddress.OrderDate;
import com.ywl5320.pickaddress.OrderDateBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 确认订单页面
 */
public class PerfectOrderActivity extends BaseActivity implements View.OnClickListener, YdRequestCallback, TipDialog.TipCallBack,AMapLocationListener {

    /**
     * Region and coordinates of the order. They are filled from a history entry or a location fix,
     * or replaced by the address picker's result, which may be null. checkData reads lon, lat,
     * city and area from here.
     */
    private AddressBean poiItem = new AddressBean();// 默认的地址信息
    private TextView mSelectAddress; //省市区
    private EditText mOrderAddressTwo; //详细地址
    private TextView mOrderTime; //服务时间
    private EditText mOrderMoney; //订单金额
    private EditText mOrderPerson; //联系人
    private EditText mOrderPhone; //联系电话
    private EditText mOrderRemark; //备注
    private TextView mOrderOilPrice; //油价
    private TextView mOrderCommit; //确认订单按钮
    private LinearLayout ll_gb;
    private CustomSelfRoundRectImageView mOilsImageView; //油号图片
    private CustomSelfRoundRectImageView mOilsCheckImageView; //油号检测图片
    private TextView mNumberTextView;
    private TextView mBalanceTextView;
    /**
     * Holds the first slot of today's comma-separated time list from request 1; the time dialog
     * overwrites it with the chosen slot. Together with tomorrowTime it tells checkData and the
     * time click whether the region has any slots.
     */
    private String todayTime;             //当天
    private String tomorrowTime;          //隔天
    private List<HistoryAddressBean.ItemsBean.HistorysBean> histories = new ArrayList<>();
    /**
     * The first history entry with both a city and a limitArea; stays null when no entry has both.
     */
    private HistoryAddressBean.ItemsBean.HistorysBean history = null;
    private TextView mServiceTime; //服务时间&运费
    private ChangeBirthDialog mChangeBirthDialog;
    /**
     * Each image URL is replaced only when the chosen standard supplies a nonempty one, so a
     * standard without an image keeps the previous URL.
     */
    private String OilsImageUrl;
    private String OilsCheckImageUrl;
    /**
     * Reset to "" before every lookup, so a time slot with no matching freight entry shows no
     * freight text.
     */
    private String freightPrice;//运费
    /**
     * The selected fuel standard. It stays null until a button is clicked or the "国五" entry is
     * preselected; checkData refuses to submit while it is null.
     */
    private FuelBean bean = null;
    private String oilTypeId;
    private String oilType;
    private String oilPrice;//油价
    /**
     * Minimum order amount of the selected standard, shown as the money hint. A standard without
     * its own minimum keeps the previous value; only the "国五" preselection falls back to the
     * response-level amount.
     */
    private String orderAmount;
    /**
     * Available balance string from request 1, "" when the response has none. setOilPrice divides
     * it by the unit price to show litres.
     */
    private String balanceMoney;
    private List<FuelBean> list = new ArrayList<>();
    private List<FrdightBean> frdightBeans = new ArrayList<>();
    /**
     * Set once a region is known from history, the picker or a location fix; the time picker only
     * opens after this is true.
     */
    private boolean isselectaddress = false; //是否选的区域
    /**
     * Cleared by checkData when the balance is too low, so that know() opens the recharge screen.
     * It is set back to true when the login expires, so know() goes to login instead.
     */
    private boolean isBalance = true; //余额是否充足
    private boolean isLogin = true; //是否还是登录状态
    private ImageView mMailImageView; //通讯录
    /**
     * Static handle to this screen's ll_img layout, reachable without an activity instance;
     * onDestroy clears it only while it still points at this instance's view.
     */
    public static LinearLayout mLinearLayout;
	private RelativeLayout rl_mirinix_order_myaddress;
    
	 /**
	  * Created only by setLocationAttr and released in onDestroy; it stays null when no location
	  * fix was requested.
	  */
	 private AMapLocationClient mLocationClient;
	 private AMapLocationClientOption mLocationOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mirinix_perfect_order);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The comparison keeps a newer instance's layout, already stored in the static field, from
        // being wiped when an older instance is destroyed.
        if (mLinearLayout == findViewById(R.id.ll_img)) {
            mLinearLayout = null;
        }
        super.onDestroy();
        // Stops and frees the location client only if a fix was ever requested; both references
        // are dropped afterwards.
        if(null != mLocationClient){
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
    }
    
	
    /**
     * Binds the views, prefills the contact fields, locks the submit button during the order
     * cooldown and wires the clicks. Only then does it start the history request, whose callback
     * writes into the views bound here.
     */
    private void initView() {
        ((TextView) findViewById(R.id.mirinix_common_title)).setText(getString(R.string.quadanix_perfectorder_title));
        rl_mirinix_order_myaddress=(RelativeLayout) findViewById(R.id.rl_mirinix_order_myaddress);
        mSelectAddress = (TextView) findViewById(R.id.mirinix_order_myaddress);
        mOrderAddressTwo = (EditText) findViewById(R.id.mirinix_perfect_address_two);
        ll_gb = (LinearLayout) findViewById(R.id.ll_gb);
        mBalanceTextView = (TextView) findViewById(R.id.quadanix_balance);
        mNumberTextView = (TextView) findViewById(R.id.quadanix_total_number);
        mOilsImageView = (CustomSelfRoundRectImageView) findViewById(R.id.iv_oils);
        mOilsCheckImageView = (CustomSelfRoundRectImageView) findViewById(R.id.iv_oils_check);
        mOrderTime = (TextView) findViewById(R.id.mirinix_perfect_order_time);
        mOrderMoney = (EditText) findViewById(R.id.mirinix_order_money);
        mOrderPerson = (EditText) findViewById(R.id.mirinix_perfect_person);
        mOrderPhone = (EditText) findViewById(R.id.mirinix_perfect_phone);
        mOrderRemark = (EditText) findViewById(R.id.mirinix_perfect_remark);
        mOrderOilPrice = (TextView) findViewById(R.id.mirinix_order_price);
        mMailImageView = (ImageView) findViewById(R.id.iv_mail);
        mServiceTime = (TextView) findViewById(R.id.mirinix_perfect_order_time_service);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_img);
        mOrderCommit = (TextView) findViewById(R.id.mirinix_perfect_order_commit);

        // Prefers the phone stored under "lastOrderPhone" and falls back to the account's "tel"
        // when that value is empty; the next line does the same for the name, with "nickName" as
        // the fallback.
        mOrderPhone.setText("".equals(SPUtils.get(this, "lastOrderPhone", "").toString()) ? SPUtils.get(this, "tel", "").toString() : SPUtils.get(this, "lastOrderPhone", "").toString());
        mOrderPerson.setText("".equals(SPUtils.get(this, "lastOrderName", "").toString()) ? SPUtils.get(this, "nickName", "").toString() : SPUtils.get(this, "lastOrderName", "").toString());
        // Shows a zero price before any standard is known; balanceMoney is still null here, so the
        // litre count comes out as "0升".
        setOilPrice("0");

        /*判断是否处于下单倒计时*/
        if (isOrderTime) {
            // The shared time value is multiplied by 1000, so it counts seconds. The button stays
            // grey and disabled until the timer's onFinish enables it again.
            showCountDown(time * 1000);
            mOrderCommit.setTextColor(Color.parseColor("#3e3a39"));
            mOrderCommit.setBackgroundColor(Color.parseColor("#F2F2F2"));
            mOrderCommit.setEnabled(false);
        }
        findViewById(R.id.mirinix_common_back).setOnClickListener(this);
        rl_mirinix_order_myaddress.setOnClickListener(this);
        mOilsImageView.setOnClickListener(this);
        mOilsCheckImageView.setOnClickListener(this);
        mOrderTime.setOnClickListener(this);
        mMailImageView.setOnClickListener(this);
        mOrderCommit.setOnClickListener(this);
        getHistoryAddress();
    }

    /**
     * Runs the submit-button cooldown in one-second steps, rewriting the label with the remaining
     * seconds on each tick.
     */
    private void showCountDown(long secondTime) {
        CountDownTimer mCountDownTimer = new CountDownTimer(secondTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mOrderCommit.setText("提交订单" + getShowTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // Zeroing the shared time and isOrderTime fields keeps a later initView from
                // starting the cooldown again; the button then returns to white text on blue and
                // is clickable.
                time = 0;
                isOrderTime = false;
                mOrderCommit.setText("提交订单");
                mOrderCommit.setTextColor(Color.parseColor("#FFFFFF"));
                mOrderCommit.setBackgroundColor(Color.parseColor("#3090e2"));
                mOrderCommit.setEnabled(true);
            }
        };
        mCountDownTimer.start();
    }

    /*转换时间*/
    private String getShowTime(long str) {
        // Splits the remaining milliseconds into h whole hours, s whole minutes of the rest and m
        // whole seconds after that; only m appears in the label. Example: 42000 ms gives h=0, s=0,
        // m=42, so the label reads "(倒计时 42秒)".
        long h = str / 3600000;
        long s = (str - h * 3600000) / 60000;
        long m = (str - h * 3600000 - s * 60000) / 1000;
        return "(倒计时 " + m + "秒)";
    }

    /*获取历史地址*/
    private void getHistoryAddress() {
        // The loading dialog shown here stays up through a successful history lookup and is closed
        // by the request-1 answer or by a failure path.
        loadingDialog.show();
        HttpClientUtils mHttpClientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
        // Id 0 routes the response to case 0 of requestSuccess and the failure to requestFail with
        // id 0.
        mHttpClientUtils.sendHttpRequest(this, HttpConfig.Mirinix_getHistoryAddress, params, this, 0);
    }

    /**
     * 获取动态参数的设置
     */
    private void getSaveOrderInformation(String city, String area) {
        // Sends the account token with the region; id 1 routes the answer to case 1. No loading
        // dialog is shown here, so callers that want one show it first.
        HttpClientUtils mHttpClientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
        params.addBodyParameter("city", city);
        params.addBodyParameter("area", area);
        mHttpClientUtils.sendHttpRequest(this, HttpConfig.Mirinix_getSaveOrderInformation, params, this, 1);
    }

    /*设置油的价格*/
    private void setOilPrice(String oilPrice) {
        // Sets the label text first, because setOilPriceColor recolours whatever text the label
        // currently holds.
        mOrderOilPrice.setText(getString(R.string.quadanix_oil_prise) + oilPrice + getString(R.string.quadanix_unit));
        setOilPriceColor();
        // Litres equal the balance divided by the unit price, rounded half up to two decimals.
        // Example: balance "1000" and price "6.5" give 153.846…, shown as "153.85升". A zero or
        // empty price shows "0升". A non-numeric string makes Double.valueOf throw
        // NumberFormatException.
        double mMoney = 0.0;
        if (balanceMoney != null && !"".equals(balanceMoney)) {
            mMoney = Double.valueOf(balanceMoney);
        }
        double mUnitPrice = 0.0;
        if (oilPrice != null && !"".equals(oilPrice)) {
            mUnitPrice = Double.valueOf(oilPrice);
        }

        /*设置油量*/
        if (mUnitPrice != 0) {
            // The BigDecimal is built from the double quotient, so rounding applies to that binary
            // value.
            BigDecimal b = new BigDecimal(mMoney / mUnitPrice);
            mNumberTextView.setText(String.valueOf(b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) + "升");
        } else {
            mNumberTextView.setText("0升");
        }
    }

    private void setOilPriceColor() {
        // Colours characters 0 to 2 gray and the rest red. The label must hold at least three
        // characters, or setSpan throws.
        SpannableString ss = new SpannableString(mOrderOilPrice.getText());
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mirinix_gray)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mirinix_red)), 3, mOrderOilPrice.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOrderOilPrice.setText(ss);
    }

    /**
     * Deselects every button in the standard row so that only the clicked one shows as selected.
     */
    private void changstyle() {
        for (int i = 0; i < ll_gb.getChildCount(); i++)
            ll_gb.getChildAt(i).setSelected(false);
    }

    /**
     * Each button's tag is its index in list, set when the buttons are built. A click copies that
     * standard's id, type, price and minimum amount into the shared order fields, updates the
     * price and litre display, and loads its images with Picasso.
     */
    private View.OnClickListener btnOnClick = new View.OnClickListener() {

        // 哪个标准按钮被点了设为true
        @Override
        public void onClick(View v) {
            changstyle();
            v.setSelected(true);
            bean = list.get((int) v.getTag());
            oilTypeId = bean.oilTypeId;
            oilType = bean.oilType;
            oilPrice = bean.price.toString();
            // With no minimum amount on this standard, orderAmount keeps the value from the
            // standard chosen before.
            if (bean.minOrderAmount != null && !"".equals(bean.minOrderAmount)) {
                orderAmount = bean.minOrderAmount;
            }
            /*设置单笔最小服务金额*/
            mOrderMoney.setHint(orderAmount + "元起送");

            /*设置服务单价*/
            if (bean.price.toString() != null && !"".equals(bean.price.toString())) {
                setOilPrice(oilPrice);
            } else {
                // Falls back to the not-open text in theme colour instead of a price.
                mOrderOilPrice.setText(getString(R.string.quadanix_not_open_service));
                mOrderOilPrice.setTextColor(getResources().getColor(R.color.mirinix_theme_color));
            }

            /*设置油的图片*/
            if (bean.justImg != null && !"".equals(bean.justImg)) {
                OilsImageUrl = bean.justImg;
                Picasso.with(PerfectOrderActivity.this)
                        .load(bean.justImg)
                        .placeholder(R.drawable.default_icon)
                        .error(R.drawable.default_icon)
                        .into(mOilsImageView);
            }

            /*设置油的检测图片*/
            if (bean.backImg != null && !"".equals(bean.backImg)) {
                OilsCheckImageUrl = bean.backImg;
                Picasso.with(PerfectOrderActivity.this)
                        .load(bean.backImg)
                        .placeholder(R.drawable.default_icon)
                        .error(R.drawable.default_icon)
                        .into(mOilsCheckImageView);
            }

        }
    };

    /*设置服务或送货时间*/
    private void initDialog(OrderDateBean mOrderDate) {
        // Builds a new picker from the day and slot data each time request 1 answers, replacing
        // the previous dialog.
        mChangeBirthDialog = new ChangeBirthDialog(this, mOrderDate);
        mChangeBirthDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
            @Override
            public void onClick(String month, String day) {
                // The chosen slot replaces todayTime, whatever the day. The freight is looked up
                // by matching FrdightBean.time to the slot; when several entries match, the last
                // one's price is kept.
                todayTime = day;
                freightPrice = "";//每次选择日期都要重新赋值为空，配合判断判断
                for (int i = 0; i < frdightBeans.size(); i++) {
                    FrdightBean vo = frdightBeans.get(i);
                    if (vo.time.equals(day)) {
                        freightPrice = vo.freightPrice;
                    }
                }
                // Shows "month-day", the same shape that checkData later reads back as the service
                // time.
                mOrderTime.setText(month + "-" + day);
                if (freightPrice != null && !"".equals(freightPrice)) {
                    mServiceTime.setText("(运费：" + freightPrice + "元)");

                } else {
                    mServiceTime.setText("");
                }
            }
        });
    }

    /**
     * 查看图片
     */
    private void showImage(ImageView view, String url, boolean flag) {
        // Passes the URL and the thumbnail's on-screen position and size, so the detail screen can
        // open from where the image sits.
        Intent intent = new Intent(this, ImageDetailActivity.class);
        intent.putExtra("imageUrl", url);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        intent.putExtra("locationX", location[0]);
        intent.putExtra("locationY", location[1]);
        intent.putExtra("width", view.getWidth());
        intent.putExtra("height", view.getHeight());
        startActivity(intent);
        //覆盖activity的默认转换效果
        overridePendingTransition(0, 0);
    }

    /**
     * Checks the form in a fixed order and stops at the first failure, showing its hint. On
     * success it packs the order into a PerfectBean and opens the confirmation screen. Exceptions
     * thrown here are caught by onClick.
     */
    private void checkData() {
        // With no standards and no GPS, the hint passes this activity as callback, so
        // acknowledging it leads know() to open the permission settings. With isGps set, an empty
        // list falls through to the other checks.
        if (list == null || list.size() == 0) {
            if (!isGps) {
                setHintDialog(tipDialog, 0, getString(R.string.quadanix_gps_fail), PerfectOrderActivity.this, null);
                return;
            }
        }
        String detail = mOrderAddressTwo.getText().toString();
        String address = mSelectAddress.getText().toString();
        if (StringUtils.isEmpty(detail)) {
            setHintDialog(tipDialog, 0, getString(R.string.quadanix_perfect_order_details_address), null, null);

        } else if (StringUtils.isEmpty(address) || "请定位地址".equals(address)) {
            setHintDialog(tipDialog, 0, "请定位地址", null, null);
        } else if (bean == null) {
            setHintDialog(tipDialog, 0, "请选择柴油标准", null, null);

        } else if (!(mOrderTime.getText().toString() != null && !"".equals(mOrderTime.getText().toString()))) //为空的情况
        {
            // An empty time label means either no slot was picked or the region has none; "" in
            // both todayTime and tomorrowTime marks the second case.
            if ((todayTime != null && !"".equals(todayTime)) || (tomorrowTime != null && !"".equals(tomorrowTime))) {
                setHintDialog(tipDialog, 0, getString(R.string.quadanix_perfect_order_time), null, null);
            } else {
                setHintDialog(tipDialog, 0, "该区域未配置时间", null, null);
            }

        } else if (!(mOrderPhone.getText().toString() != null && !"".equals(mOrderPhone.getText().toString()) && mOrderPhone.getText().toString().length() == 11)) {
            setHintDialog(tipDialog, 0, getString(R.string.quadanix_perfect_order_tel), null, null);

        } else {
            /*余额是否充足*/
            double balance = 0;
            if (!(mBalanceTextView.getText().toString() != null && !"".equals(mBalanceTextView.getText().toString()))) {
                balance = 0;
            } else {
                // The balance is read back from the text view, which holds balanceMoney from
                // request 1. A non-numeric value throws, and onClick catches it.
                balance = Double.valueOf(mBalanceTextView.getText().toString());
            }
            double showBalance = 0;
            // The "num" extra counts unfinished orders, and each reserves 500. Example: balance
            // 1800 with num 3 leaves 300, below 500, so the order is blocked; with num 2 it leaves
            // 800 and passes.
            int size = getIntent().getIntExtra("num", 0);
            showBalance = size * 500;
            if ((balance - showBalance) < 500) {
                // With this activity as callback, acknowledging the hint lets know() open the
                // recharge screen.
                isBalance = false;
                if (size > 0) {
                    setHintDialog(tipDialog, 0, "您有" + size + "个未完成订单(单笔订单最小金额为500元)，当前可用余额已不足500元，请充值后再下单。", PerfectOrderActivity.this, null);
                } else {
                    setHintDialog(tipDialog, 0, "当前可用余额已不足500元，请充值后再下单。", PerfectOrderActivity.this, null);
                }
                return;
            }
            Intent mScanIntent = new Intent(PerfectOrderActivity.this, VipConfirmActivity.class);
            PerfectBean mItem = new PerfectBean();
            // Item is an inner class, so it is created through the PerfectBean instance.
            PerfectBean.Item items = Objects.requireNonNull(mItem).new Item();
            items.oilTypeId = oilTypeId;
            items.oilType = oilType;
            items.oilPrice = oilPrice;
            items.orderAmount = orderAmount;
            items.freightPrice = freightPrice;//运费
            // Each text field falls back to "" when empty.
            items.name = (mOrderPerson.getText().toString() != null && !"".equals(mOrderPerson.getText().toString())) ? mOrderPerson.getText().toString() : "";
            items.serviceTime = mOrderTime.getText().toString() != null && !"".equals(mOrderTime.getText().toString()) ? mOrderTime.getText().toString() : "";
            items.address = mOrderAddressTwo.getText().toString() != null && !"".equals(mOrderAddressTwo.getText().toString()) ? mOrderAddressTwo.getText().toString() : "";
            items.userTel = mOrderPhone.getText().toString() != null && !"".equals(mOrderPhone.getText().toString()) ? mOrderPhone.getText().toString() : "";
            items.remark = mOrderRemark.getText().toString() != null && !"".equals(mOrderRemark.getText().toString()) ? mOrderRemark.getText().toString() : "";
            items.price = mOrderMoney.getText().toString() != null && !"".equals(mOrderMoney.getText().toString()) ? mOrderMoney.getText().toString() : "";
            // When poiItem is non-null, lon and lat always take String.valueOf of the stored
            // coordinates, giving "0.0" when none were set. The boxed Double is never null and
            // never equals "".
            items.lon = poiItem != null && (Double.valueOf(poiItem.longitude)) != null && !"".equals((Double.valueOf(poiItem.longitude))) ? String.valueOf(poiItem.longitude) : "";
            items.lat = poiItem != null && (Double.valueOf(poiItem.latitude)) != null && !"".equals((Double.valueOf(poiItem.latitude))) ? String.valueOf(poiItem.latitude) : "";
            // A null poiItem, which is possible after an address-picker result without one, gives
            // "" for city and area.
            items.city = poiItem != null && poiItem.city != null && !"".equals(poiItem.city) ? poiItem.city : "";
            items.area = poiItem != null && poiItem.area != null && !"".equals(poiItem.area) ? poiItem.area : "";
            mItem.items = items;
            mScanIntent.putExtra("OrderDetails", mItem);
            startActivity(mScanIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored. Code 5 is the address picker started from the region
        // row; MAIL_STATE is the contact list.
        if (data != null) {
            if (requestCode == 5) {
                poiItem = (AddressBean) data.getBundleExtra("address").getSerializable("address");
                if (poiItem != null) {
                    // A picked place without street text only gets a detail hint. The region is
                    // not applied and no service request is sent.
                    if (poiItem.Address == null) {
                        mOrderAddressTwo.setHint(this.getString(R.string.quadanix_perfect_order_address_hint_detail));
                    } else {
                        // When the picked city is empty, the province fills in for the city in the
                        // label and in BaseActivity.city.
                        if (poiItem.city.equals("")) {

                            if (poiItem.province != null && !"".equals(poiItem.province)) {
                                mSelectAddress.setText(poiItem.province + poiItem.area);
                                BaseActivity.city = poiItem.province;
                            }
                        } else {
                            mSelectAddress.setText(poiItem.city + poiItem.area);
                            BaseActivity.city = poiItem.city;
                        }
                        // Removes the first occurrence of the province, city and area from the
                        // full address, so the detail field holds only the street part. Example:
                        // "P省C市A区X路1号" with those three parts gives "X路1号". A part that is not
                        // found leaves the text unchanged.
                        StringBuilder sb = new StringBuilder(poiItem.Address);
                        if (sb.toString().contains(BaseActivity.province)) {
                            sb.delete(poiItem.Address.indexOf(BaseActivity.province), poiItem.Address.indexOf(BaseActivity.province) + BaseActivity.province.length());
                        }
                        if (sb.toString().contains(BaseActivity.city)) {
                            sb.delete(sb.toString().indexOf(BaseActivity.city), sb.toString().indexOf(BaseActivity.city) + BaseActivity.city.length());
                        }
                        if (sb.toString().contains(BaseActivity.area)) {
                            sb.delete(sb.toString().indexOf(BaseActivity.area), sb.toString().indexOf(BaseActivity.area) + BaseActivity.area.length());
                        }
                        mOrderAddressTwo.setText(sb.toString());
                        BaseActivity.area = poiItem.area;
                        isselectaddress = true;
                        // The loading dialog is shown here because getSaveOrderInformation does
                        // not show one itself.
                        loadingDialog.show();
                        getSaveOrderInformation(BaseActivity.city, BaseActivity.area);
                    }

                }
            } else if (requestCode == MailListActivity.MAIL_STATE) {
                mOrderPerson.setText(data.getStringExtra("name"));
                mOrderPhone.setText(data.getStringExtra("phoneNumber"));
            }
        }
    }

    @Override
    public void requestSuccess(String jsonData, long id) {

        // The request id given to sendHttpRequest selects the case: 0 for the history, 1 for the
        // service information.
        switch ((int) id) {
            /*获取历史地址*/
            case 0:
                try {
                    // A null items or historys chain, or bad JSON, throws into the catch, which
                    // only closes the loading dialog.
                    HistoryAddressBean mHistoryAddressBean = JSON.parseObject(jsonData, HistoryAddressBean.class);
                    histories = mHistoryAddressBean.items.historys;
                    if (histories != null && histories.size() > 0) {
                        for (int i = 0; i < histories.size(); i++) {
                            if (histories.get(i).city != null && !"".equals(histories.get(i).city) && histories.get(i).limitArea != null && !"".equals(histories.get(i).limitArea)) {
                                history = histories.get(i);
                                break;
                            }

                        }
                        if (history != null) {
                            poiItem.Address = history.address;
                            poiItem.city = history.city;
                            poiItem.area = history.limitArea;
                            // x holds the longitude and y the latitude; an empty value gives 0.0.
                            poiItem.longitude = (history.x != null && !"".equals(history.x)) ? Double.parseDouble(history.x) : 0.0;
                            poiItem.latitude = (history.y != null && !"".equals(history.y)) ? Double.parseDouble(history.y) : 0.0;
                            mSelectAddress.setText(history.city + history.limitArea);
                            // Strips the city and limited area from the history address, so that
                            // only the street part fills the detail field.
                            StringBuilder sb = new StringBuilder(history.address);
                            if (sb.toString().contains(history.city)) {
                                sb.delete(sb.toString().indexOf(history.city), sb.toString().indexOf(history.city) + history.city.length());
                            }
                            if (sb.toString().contains(history.limitArea)) {
                                sb.delete(sb.toString().indexOf(history.limitArea), sb.toString().indexOf(history.limitArea) + history.limitArea.length());
                            }
                            poiItem.Address = sb.toString();
                            mOrderAddressTwo.setText(poiItem.Address);
                            isselectaddress = true;
                            // The loading dialog from getHistoryAddress stays up until this
                            // request-1 call answers.
                            getSaveOrderInformation(history.city, history.limitArea);
                        } else {
                            // Falls back to the region the base activity already located.
                            // isselectaddress is not set on this path, so the time picker answers
                            // with the not-open tip.
                            if (BaseActivity.city != null && !"".equals(BaseActivity.city) && BaseActivity.area != null && !"".equals(BaseActivity.area)) {
                                mSelectAddress.setText(BaseActivity.city + BaseActivity.area);
                                StringBuilder sb = new StringBuilder(BaseActivity.address);
                                if (sb.toString().contains(BaseActivity.province)) {
                                    sb.delete(sb.toString().indexOf(BaseActivity.province), sb.toString().indexOf(BaseActivity.province) + BaseActivity.province.length());
                                }
                                if (sb.toString().contains(BaseActivity.city)) {
                                    sb.delete(sb.toString().indexOf(BaseActivity.city), sb.toString().indexOf(BaseActivity.city) + BaseActivity.city.length());
                                }
                                if (sb.toString().contains(BaseActivity.area)) {
                                    sb.delete(sb.toString().indexOf(BaseActivity.area), sb.toString().indexOf(BaseActivity.area) + BaseActivity.area.length());
                                }
                                mOrderAddressTwo.setText(sb.toString());
                                getSaveOrderInformation(BaseActivity.city, BaseActivity.area);
                            } else {
                                loadingDialog.dismiss();
                                if(!isGps){
                                    setHintDialog(tipDialog, 0, getString(R.string.quadanix_gps_fail), PerfectOrderActivity.this, null);
                                }else{
                                    setLocationAttr();
                                }
                                
                            }
                        }
                    } else {
                        // With no history, the same fallback runs, but the label is then
                        // overwritten with the placeholder. checkData therefore keeps asking for a
                        // location until the user picks one or a fix arrives.
                        if (BaseActivity.city != null && !"".equals(BaseActivity.city) && BaseActivity.area != null && !"".equals(BaseActivity.area)) {
                            mSelectAddress.setText(BaseActivity.city + BaseActivity.area);
                            StringBuilder sb = new StringBuilder(BaseActivity.address);
                            if (sb.toString().contains(BaseActivity.province)) {
                                sb.delete(sb.toString().indexOf(BaseActivity.province), sb.toString().indexOf(BaseActivity.province) + BaseActivity.province.length());
                            }
                            if (sb.toString().contains(BaseActivity.city)) {
                                sb.delete(sb.toString().indexOf(BaseActivity.city), sb.toString().indexOf(BaseActivity.city) + BaseActivity.city.length());
                            }
                            if (sb.toString().contains(BaseActivity.area)) {
                                sb.delete(sb.toString().indexOf(BaseActivity.area), sb.toString().indexOf(BaseActivity.area) + BaseActivity.area.length());
                            }
                            mOrderAddressTwo.setText(sb.toString());
                            mSelectAddress.setText("请定位地址");
                            getSaveOrderInformation(BaseActivity.city, BaseActivity.area);
                        } else {
                            loadingDialog.dismiss();
                            if(!isGps){
                                setHintDialog(tipDialog, 0, getString(R.string.quadanix_gps_fail), PerfectOrderActivity.this, null);
                            }else{
                                setLocationAttr();
                            }
                           
                        }
                    }

                } catch (Exception e) {
                	 loadingDialog.dismiss();
                }
                break;
            /*获取服务参数*/
            case 1:
                // The loading dialog is closed before parsing, so a parsing error cannot leave it
                // open.
                loadingDialog.dismiss();
                try {
                    PerfectOrderBean mPerfectOrderBean = JSON.parseObject(jsonData, PerfectOrderBean.class);
                    if (mPerfectOrderBean != null && mPerfectOrderBean.items != null) {
                        /**余额*/
                        balanceMoney = mPerfectOrderBean.items.availableBalance == null ? "" : mPerfectOrderBean.items.availableBalance;
                        mBalanceTextView.setText(balanceMoney);

                        /*柴油标准*/
                        list = mPerfectOrderBean.items.fuelList;
                        /*获取运费List*/
                        frdightBeans = mPerfectOrderBean.items.frdightList;
                        if (list != null && list.size() > 0) {
                            // Clearing before rebuilding keeps buttons from piling up when the
                            // region changes and a new response arrives.
                            ll_gb.removeAllViews();
                            for (int i = 0; i < list.size(); i++) {
                                Button button = new Button(this);
                                button.setBackgroundResource(R.drawable.gb_selector);
                                // Each button is a third of the row width minus 20 px, with 20 px
                                // margins on both sides. Example: a 1080 px row gives 360 − 20 =
                                // 340 px buttons.
                                int mLayout = ll_gb.getWidth() / 3;
                                mLayout -= 20;
                                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mLayout, AppUtil.dip2px(this, 40));
                                lp2.setMargins(20, 0, 20, 0);
                                button.setText(list.get(i).oilType);
                                button.setTag(i);
                                button.setOnClickListener(btnOnClick);
                                ll_gb.addView(button, lp2);
                                // The "国五" entry is preselected. Only here does an empty minimum
                                // amount fall back to the response-level value. performClick then
                                // runs btnOnClick, which marks the button, sets the price and
                                // litres and loads the images.
                                if (list.get(i).oilType.equals("国五")) {
                                    bean = list.get(i);
                                    oilTypeId = bean.oilTypeId;
                                    oilType = bean.oilType;
                                    oilPrice = bean.price.toString();
                                    orderAmount = bean.minOrderAmount;
                                    if (orderAmount == null || "".equals(orderAmount)) {
                                        orderAmount = mPerfectOrderBean.items.orderAmount;
                                    }
                                    /*设置单笔最小服务金额*/
                                    mOrderMoney.setHint(orderAmount + "元起送");

                                    button.performClick();
                                }
                            }
                        } else {
                            ll_gb.removeAllViews();
                            // With no standards, the server's errMsg is shown and the row stays
                            // empty, so checkData blocks on the null bean unless an earlier bean
                            // is kept.
                            tipDialog.setTipText(mPerfectOrderBean.errMsg);
                            tipDialog.show();
                        }

                        /*服务时间*/
                        OrderDateBean mOrderDate = new OrderDateBean();
                        OrderDate mItem = new OrderDate();
                        mItem.setToday(mPerfectOrderBean.items.today);
                        mItem.setTomorrow(mPerfectOrderBean.items.tomorrow);
                        mItem.setTodayTime(mPerfectOrderBean.items.todayTime);
                        mItem.setTomorrowTime(mPerfectOrderBean.items.tomorrowTime);
                        mOrderDate.setItems(mItem);
                        initDialog(mOrderDate);

                        // split(",")[0] takes the first slot, and an empty list splits to a single
                        // "". A null list throws here and skips the rest of the case.
                        todayTime = mOrderDate.items.todayTime.split(",")[0];
                        tomorrowTime = mOrderDate.items.tomorrowTime.split(",")[0];

                        // Today's first slot is preferred, shown as "today-slot", with its freight
                        // looked up the same way as in the dialog.
                        if (!todayTime.equals("")) {
                            mOrderTime.setText(mOrderDate.items.today + "-" + mOrderDate.items.todayTime.split(",")[0]);
                            freightPrice = "";
                            for (int i = 0; i < frdightBeans.size(); i++) {
                                FrdightBean vo = frdightBeans.get(i);
                                if (vo.time.equals(mOrderDate.items.todayTime.split(",")[0])) {
                                    freightPrice = vo.freightPrice;
                                }
                            }
                            if (freightPrice != null && !"".equals(freightPrice)) {
                                mServiceTime.setText("(运费：" + freightPrice + "元)");
                            } else {
                                mServiceTime.setText("");
                            }
                        } else if (!tomorrowTime.equals("")) {
                            mOrderTime.setText(mOrderDate.items.tomorrow + "-" + mOrderDate.items.tomorrowTime.split(",")[0]);
                            freightPrice = "";
                            for (int i = 0; i < frdightBeans.size(); i++) {
                                FrdightBean vo = frdightBeans.get(i);
                                // tomorrowTime already holds the first of tomorrow's slots, so the
                                // lookup matches the slot being displayed.
                                if (vo.time.equals(tomorrowTime)) {
                                    freightPrice = vo.freightPrice;
                                }
                            }
                            if (freightPrice != null && !"".equals(freightPrice)) {
                                mServiceTime.setText("(运费：" + freightPrice + "元)");
                            } else {
                                mServiceTime.setText("");
                            }
                        } else {
                            // With no slots on either day, the label is cleared and shows the
                            // not-configured hint; checkData then reports "该区域未配置时间".
                            mOrderTime.setText("");
                            mOrderTime.setHint("该区域未配置时间");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
              
    @Override
    public void requestFail(String error, String error_code, long id) {
       // Every failure closes the loading dialog. A failed request 1 also resets the price display
       // to zero.
       loadingDialog.dismiss();
        if (1 == id) {
            setOilPrice("0");
        }
        // This code empties the standards row and shows the server message.
        if (error_code.equals("1000199")) {
            ll_gb.removeAllViews();
            setHintDialog(tipDialog, 0, error, null, null);
        }
        if (error_code.equals("1000075")) {
            // Requests the service information again for the current BaseActivity region while
            // showing the message.
            getSaveOrderInformation(BaseActivity.city, BaseActivity.area);
            setHintDialog(tipDialog, 0, error, null, null);
        }
        if (error_code.equals("1000051")) {
            // Marks the session as ended and clears the stored login flag. isBalance is reset so
            // that know() goes to login rather than recharge once the tip is acknowledged.
            isLogin = false;
            isBalance = true;
            SPUtils.put(this, "is_login", false);
            setHintDialog(tipDialog, 0, error, this, null);
        }
    }

    @Override
    public void requestError(String msg) {
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mirinix_common_back:
                finish();
                break;
            case R.id.rl_mirinix_order_myaddress:
                Intent mIntent = new Intent(this, SelectAddressActivity.class);
                // Request code 5 is the one onActivityResult matches for the address picker.
                startActivityForResult(mIntent, 5);
                break;
            case R.id.iv_oils: //油的图片
                showImage(mOilsImageView, OilsImageUrl, true);
                break;
            case R.id.iv_oils_check: //油的检测图片
                showImage(mOilsCheckImageView, OilsCheckImageUrl, false);
                break;
            case R.id.mirinix_perfect_order_time: //选择服务时间
                // The time picker needs a region first. It then opens only when at least one day
                // has a slot and a request-1 answer has already built the dialog.
                if (!isselectaddress) {
                    tipDialog.setTipText("区域未开通，请选择其他区域");
                    tipDialog.show();
                } else {
                    if (!(todayTime.equals("") && tomorrowTime.equals(""))) {
                        if (mChangeBirthDialog != null) {
                            mChangeBirthDialog.show();
                        }
                    }

                }
                break;
            case R.id.iv_mail: //通讯录
                startActivityForResult(new Intent(this, MailListActivity.class), MailListActivity.MAIL_STATE);
                break;
            case R.id.mirinix_perfect_order_commit: //提交订单
                // Errors thrown while validating, such as unparsable numbers, are caught and
                // printed, and the screen stays as it is.
                try {
                    checkData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Runs when a tip dialog that was given this activity as callback is acknowledged. A missing
     * GPS fix takes priority, so while isGps is false the recharge and login paths never run.
     * After that, a low balance opens recharge with an empty "balance" extra, and an ended session
     * opens login and closes this screen.
     */
    @Override
    public void know() {
        if(!isGps){
            openPermission(this);
        }else{
            if (!isBalance) {
                Intent intent = new Intent(PerfectOrderActivity.this, RechargeActivity.class);
                intent.putExtra("balance", "");
                startActivity(intent);
            } else if (!isLogin) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
    }

    @Override
    public void mTipcancle() {

    }  
    
    
    /**
     * Requests a single high-accuracy fix that includes address text and refuses mock locations. A
     * new client is built on each call, and the result arrives in onLocationChanged.
     */
    private void setLocationAttr(){
    	 //声明mLocationClient对象
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(this);
        // 初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        // 设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        // 设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        // 设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLoc) {
        // Only error code 0, a fix, and 12, permission denied, are handled; every other code
        // leaves the state unchanged.
        int errorCode = amapLoc.getErrorCode();
        switch (errorCode){
        case 0:
            // When the city is empty, the province fills in for the city, matching the address
            // picker's rule.
            if (amapLoc.getCity().equals("")) {
                city = amapLoc.getProvince();
                cityLocation = amapLoc.getProvince();
            } else {
                city = amapLoc.getCity();
                cityLocation = amapLoc.getCity();
            }
            area = amapLoc.getDistrict();
            areaLocation = amapLoc.getDistrict();
            address = amapLoc.getAddress();
            province = amapLoc.getProvince();
            provinceLocation = amapLoc.getProvince();
            latitude = amapLoc.getLatitude();
            longitude = amapLoc.getLongitude();
            // isGps becomes true only when both the city and the area are known; only then is the
            // region applied and request 1 sent.
            if ("".equals(city) || "".equals(area)) {
                isGps = false;
            } else {
                isGps = true;
                mSelectAddress.setText(city + area);
                // The order's address comes from the fix, as it does from a history entry.
                poiItem.Address = address;
                poiItem.city = city;
                poiItem.area = area;
                poiItem.longitude = longitude;
                poiItem.latitude = latitude;
                // Strips the province, city and area just stored, so that only the street part
                // fills the detail field.
                StringBuilder sb = new StringBuilder(poiItem.Address);
                if (sb.toString().contains(BaseActivity.province)) {
                    sb.delete(poiItem.Address.indexOf(BaseActivity.province), poiItem.Address.indexOf(BaseActivity.province) + BaseActivity.province.length());
                }
                if (sb.toString().contains(BaseActivity.city)) {
                    sb.delete(sb.toString().indexOf(BaseActivity.city), sb.toString().indexOf(BaseActivity.city) + BaseActivity.city.length());
                }
                if (sb.toString().contains(BaseActivity.area)) {
                    sb.delete(sb.toString().indexOf(BaseActivity.area), sb.toString().indexOf(BaseActivity.area) + BaseActivity.area.length());
                }
                poiItem.Address = sb.toString();
                mOrderAddressTwo.setText(poiItem.Address);
                isselectaddress = true;
                // Shown here because getSaveOrderInformation does not show a loading dialog; the
                // request-1 answer closes it.
                loadingDialog.show();
                getSaveOrderInformation(city, area);
            }
            break;
        case 12: //权限拒绝
      	  isGps = false;
      	  break;
        }
    }

  
}
