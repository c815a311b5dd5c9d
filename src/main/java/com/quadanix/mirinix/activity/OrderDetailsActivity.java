/*
 * Shows one order, fetched by the id from the launching Intent, either as a details page or, when
 * item type is 2, as a map that follows the delivery vehicle. initView reads the extras. Each
 * onResume requests the order detail, and that response (request flag 1) and, for completed orders
 * with status "3", the evaluation response (flag 4) both feed initData, which fills the bound
 * views. In map mode a Timer posts message 1 to a main-thread Handler every second, each position
 * reply (flag 3) grows a shared point list, and move() redraws the sliding marker and route from
 * it. Taps on the header and the action button are routed by their current label text to dialing,
 * cancelling (flag 2), paying or rating, and results from those screens trigger a reload.
 */
package com.quadanix.mirinix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.EvalDetailsBean;
import com.quadanix.mirinix.bean.OrderData;
import com.quadanix.mirinix.bean.OrderDetailsBean;
import com.quadanix.mirinix.bean.OrderStatusEnum;
import com.quadanix.mirinix.bean.StarsTypeBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.dialog.UpdataDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.PointsUtil;
import com.quadanix.mirinix.utils.SPUtils;
import com.quadanix.mirinix.utils.Util;
import com.quadanix.mirinix.view.RatingBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页面
 *
 */
@SuppressLint("InflateParams")
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener, LocationSource, AMapLocationListener, UpdataDialog.UpStatusCallBack, YdRequestCallback, TipDialog.TipCallBack {
    /**
     * Comment block, made visible only when initData has an order in state "3" together with
     * evaluation details, at which point mView is hidden.
     */
    private LinearLayout mComments;
    private TextView mContent;//评论内容
    /**
     * Cleared and refilled with one inflated row per rating item on each initData pass, so a
     * second response does not stack duplicate rows.
     */
    private LinearLayout mDynamic;//动态加载星级
    /**
     * View that is hidden at the moment the comment block is shown.
     */
    private View mView;
    /**
     * Map view that must receive each Activity lifecycle call (create, resume, pause, save state,
     * destroy) for its own state to stay in step.
     */
    private MapView detailMap;
    /**
     * Obtained lazily in initMap, so it stays null unless item type is 2; move() and
     * addPolylineInPlayGround use it without a null check.
     */
    private AMap aMap;// 引入地图类显示地图
    /**
     * Replaced on every successful location fix in onLocationChanged.
     */
    private LatLng myLat;// 我的位置.
    /**
     * Last parsed order detail response; null until the first flag 1 success, which is why several
     * click paths check it before reading items.
     */
    private OrderDetailsBean detailsBean;
    private ScrollView mOrderRoot;
    /**
     * Item type from the "itemType" extra, 0 when absent; 2 selects the map layout, 1 and 3 select
     * the details page with preset status text, and 3 also shows the amounts and receipt row.
     */
    private int orderType;//列表类型
    /**
     * Hidden in map mode so the map fills the screen.
     */
    private RelativeLayout mRoot;//[订单信息页面]根节点
    /**
     * Details popup used in map mode; a new one is built on each open, and it is closed from the
     * header label or by tapping outside.
     */
    private PopupWindow mPopupWindow;//[订单信息页面]
    /**
     * Header action whose label doubles as state: the complaints label dials, "查看订单" opens the
     * popup and "关闭订单" closes it.
     */
    private TextView mCommonText;//顶部操作文字(投诉/查看订单)
    /**
     * This and the following details views are bound by initOrderView to either the Activity
     * layout or the popup content, whichever was bound last, and initData writes into that set.
     */
    private TextView mDetailsCreateTime;
    private TextView mDetailsOrderNumber;
    private TextView mDetailsFpNumber;
    private TextView mDetailsPhone;
    private TextView mDetailsAddress;
    private TextView mDetailsTime;
    private TextView mDetailsType;
    private TextView mDetailsPrice;
    private TextView mDetailsMoney;
    private TextView mDetailsOilMoney;
    private RelativeLayout mDetailsOilRl;
    private TextView mDetailsOrderAmount;
    private TextView couponRemark;
    private TextView mDetailsStatus;
    private TextView mDetailsNote;
    /**
     * Single action button whose label decides the tap in onClick: call driver, cancel, pay, wait
     * for payment, or rate.
     */
    private TextView mButton;
    /**
     * Receipt row; it gets a click listener only after a response that carried images.
     */
    private RelativeLayout mDetailsFp;
    private TextView actphoneTv;//联系人电话
    private TextView phoneTipTv;//联系人电话号码提示
    private TextView nameTv;//联系人姓名
    private TextView nameTipTv;//联系人姓名提示
    private ImageView phoneImag;
    /**
     * Contact block, shown only when the order has a non-empty draweeTel.
     */
    private LinearLayout actLayout;
    /**
     * Created in initView, scheduled only in map mode, and cancelled in onDestroy.
     */
    private Timer timer;
    //==============================对话框===============================
    private UpdataDialog vipDialog;
    /**
     * Which confirmation the dialog was opened for; commit() cancels the order only when it is 0,
     * the one value showDialog is given here.
     */
    private int flag;
    //==============================对话框===============================

    //=========================地图样式==========================//
    private SmoothMoveMarker smoothMarker;
    /**
     * Set after the first good fix so the location layer moves the map only once.
     */
    private boolean isLocation = false;
    /**
     * Vehicle positions in arrival order; each position poll appends to it and nothing clears it,
     * and readLatLngs converts it for the marker and the route.
     */
    private List<PositionBean> list = new ArrayList<PositionBean>();

    /**
     * Vehicle number copied from the order detail response; it stays empty until then and is the
     * only parameter of each position poll.
     */
    private String carNumber = "";
    /**
     * 0 means no marker movement callback has set the zoom yet; afterwards it holds the last zoom
     * applied.
     */
    private float zoomNum = 0;
    /**
     * Copied from the order detail response.
     */
    private String address;//目的位置
    // ========================= 定位=====================//
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Created in activate, then stopped, destroyed and nulled in deactivate, so a later activate
     * builds a fresh client.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Evaluation details from the flag 4 response; initData draws comments only when this and its
     * items are present.
     */
    private EvalDetailsBean evalDetailsBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mirinix_order_details);
        detailMap = (MapView) findViewById(R.id.mirinix_order_details_map);
        // 在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图
        detailMap.onCreate(savedInstanceState);
        // initView must run before the check below because it sets orderType and creates the
        // timer.
        initView();
        if (2 == orderType) {
            //刷新司机位置
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(1);
                }
            }, 100, 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        detailMap.onResume();
        // Reloads the order every time the screen comes to the front, so changes made on the
        // payment or rating screens show up; each call also opens the loading dialog.
        getOrderDetails();
    }

    @Override
    protected void onPause() {
        super.onPause();
        detailMap.onPause();
        // 在activity执行onPause时执行mapView.onPause ()，暂停地图的绘制
        deactivate();// 停止定位
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        detailMap.onDestroy();
        phoneDialog.dismiss();
        if (timer != null) {
            timer.cancel();
        }
        if (mHandler != null) {
            // Drops queued poll messages so no getPosition call runs after the screen is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        detailMap.onSaveInstanceState(outState);
        // 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState
        // (outState)，保存地图当前的状态
    }

    private void initView() {
        timer = new Timer();
        mCommonText = (TextView) findViewById(R.id.mirinix_common_text);
        mCommonText.setVisibility(View.VISIBLE);
        mCommonText.setText(getString(R.string.quadanix_complaints));
        mRoot = (RelativeLayout) findViewById(R.id.rl_root);
        findViewById(R.id.mirinix_common_back).setOnClickListener(this);
        mCommonText.setOnClickListener(this);
        if (getIntent() != null) {
            orderType = getIntent().getIntExtra("itemType", 0);
            // A missing orderid becomes "", which is still sent with every order request.
            orderid = getIntent().getStringExtra("orderid") == null ? "" : getIntent().getStringExtra("orderid");
        }
        // Map mode hides the details root and shows the map; the details views are bound only
        // later, when the popup opens.
        if (2 == orderType) {
            ((TextView) findViewById(R.id.mirinix_common_title)).setText("配送地图");
            mCommonText.setText("查看订单");
            mRoot.setVisibility(View.GONE);
            detailMap.setVisibility(View.VISIBLE);
            initMap();
        } else {
            ((TextView) findViewById(R.id.mirinix_common_title)).setText("订单详情");
            // Binds the details fields to the Activity's own layout.
            initOrderView(getWindow().getDecorView());
            if (1 == orderType) {
                mDetailsStatus.setText("待接单");
            } else if (3 == orderType) {
                mDetailsStatus.setText("已完成");
                // Only status "6" turns the button into the pay button; any other status hides it.
                if (getIntent().getStringExtra("status") != null && !"".equals(getIntent().getStringExtra("status")) &&
                        "6".equals(getIntent().getStringExtra("status"))) {
                    mButton.setBackgroundColor(getResources().getColor(R.color.mirinix_theme_color));
                    mButton.setText(getString(R.string.quadanix_pay_order_ok));
                    mButton.setTextColor(getResources().getColor(R.color.mirinix_write));
                } else {
                    mButton.setVisibility(View.GONE);
                }

                if (getIntent().getStringExtra("status") != null && !"".equals(getIntent().getStringExtra("status")) &&
                        "3".equals(getIntent().getStringExtra("status"))) {
                    // The comments are drawn by initData, from whichever of this response and
                    // the order detail response arrives last.
                    selUserEvaluatetanker(orderid);//请求评论详情
                }
            }
        }
    }

    /**
     * Binds every details field from the given root, so a second call with the popup content
     * repoints all of them at the popup's views; it also wires the action button and contact phone
     * icon to onClick.
     */
    private void initOrderView(View view) {
        mDetailsStatus = (TextView) view.findViewById(R.id.mirinix_order_details_status);
        mOrderRoot = (ScrollView) view.findViewById(R.id.quadanix_order_details_root);
        mDetailsMoney = (TextView) view.findViewById(R.id.mirinix_order_common_money);
        mDetailsPrice = (TextView) view.findViewById(R.id.mirinix_order_common_price);
        mDetailsType = (TextView) view.findViewById(R.id.mirinix_order_common_gbCode);
        mDetailsTime = (TextView) view.findViewById(R.id.mirinix_order_common_time);
        mDetailsAddress = (TextView) view.findViewById(R.id.mirinix_order_common_address);
        mDetailsPhone = (TextView) view.findViewById(R.id.mirinix_order_common_phone);
        mDetailsNote = (TextView) view.findViewById(R.id.mirinix_order_detail_note);
        mDetailsOilRl = (RelativeLayout) view.findViewById(R.id.quadanix_oil_amount_rl);
        mDetailsOrderAmount = (TextView) view.findViewById(R.id.quadanix_order_details_oil_amount);
        couponRemark = (TextView) view.findViewById(R.id.mirinix_order_details_oil_couponRemark);
        mDetailsOilMoney = (TextView) view.findViewById(R.id.mirinix_order_details_oil_money);
        actLayout = (LinearLayout) view.findViewById(R.id.mirinix_order_details_act_layout);
        nameTv = (TextView) view.findViewById(R.id.mirinix_order_details_act_name_tv);
        nameTipTv = (TextView) view.findViewById(R.id.mirinix_order_details_act_name_tip_tv);
        actphoneTv = (TextView) view.findViewById(R.id.mirinix_order_details_act_phone_tv);
        phoneTipTv = (TextView) view.findViewById(R.id.mirinix_order_details_act_phone_tip_tv);
        phoneImag = (ImageView) view.findViewById(R.id.mirinix_order_details_act_phone_imag);
        mDetailsFp = (RelativeLayout) view.findViewById(R.id.mirinix_order_details_fp);
        mDetailsFpNumber = (TextView) view.findViewById(R.id.mirinix_order_details_fp_number);
        mDetailsOrderNumber = (TextView) view.findViewById(R.id.mirinix_order_details_ordernumber);
        mDetailsCreateTime = (TextView) view.findViewById(R.id.mirinix_order_detail_create_time);

        mButton = (TextView) view.findViewById(R.id.mirinix_order_phone_or_cancel);
        // In map mode the button gets the call-driver label, which onClick matches to show the
        // driver's name and phone.
        if (2 == orderType) {
            mButton.setBackgroundColor(getResources().getColor(R.color.mirinix_theme_color));
            mButton.setText(getString(R.string.quadanix_call_driver));
            mButton.setTextColor(getResources().getColor(R.color.mirinix_write));
        }
        mComments = (LinearLayout) view.findViewById(R.id.ll_comments);
        mDynamic = (LinearLayout) view.findViewById(R.id.ll_comments_dynamic);
        mContent = (TextView) view.findViewById(R.id.tv_content);
        mView = view.findViewById(R.id.view_01);
        mButton.setOnClickListener(this);
        phoneImag.setOnClickListener(this);
    }

    /**
     * Fills the bound views from detailsBean and, when present, evalDetailsBean; each caller
     * checks that detailsBean.items is not null first.
     */
    private void initData() {
        // State "1" turns the button into the rating button with integral in its label, and
        // onClick rebuilds the same text to recognise it; for example integral "20" gives
        // "评价得20积分".
        if (null != detailsBean.items.orderState && !"".equals(detailsBean.items.orderState) &&
                "1".equals(detailsBean.items.orderState)) {
            mButton.setBackgroundColor(getResources().getColor(R.color.mirinix_theme_color));
            mButton.setText("评价得" + (detailsBean.items.integral == null ? "" : detailsBean.items.integral) + "积分");
            mButton.setTextColor(getResources().getColor(R.color.mirinix_write));
            mButton.setVisibility(View.VISIBLE);
        }
        // Total is kept and passed to PayActivity as the discount extra.
        mdiscount = detailsBean.items.total == null ? "" : detailsBean.items.total;
        if (null != detailsBean.items.orderState && !"".equals(detailsBean.items.orderState)) {
            // A non-numeric state makes Integer.valueOf throw NumberFormatException; orderStatus
            // is read only for the map-mode status text.
            orderStatus = Integer.valueOf(detailsBean.items.orderState);
        }
        // In map mode initData runs only from the popup, and the status text is taken from
        // OrderStatusEnum.
        if (2 == orderType) {
            mDetailsStatus.setText(OrderStatusEnum.getStatus(orderStatus));
            detailMap.setVisibility(View.VISIBLE);
        }
        // Only type 3 shows money figures, the amount row and the receipt row; other types show
        // the pending-settlement text for both amounts.
        if (3 == orderType) {
            mDetailsMoney.setText("￥" + (detailsBean.items.total == null ? "" : detailsBean.items.total));
            mDetailsOilMoney.setText("¥" + (detailsBean.items.sum == null ? "" : detailsBean.items.sum));
            mDetailsOilRl.setVisibility(View.VISIBLE);
            mDetailsOrderAmount.setText("¥" + (detailsBean.items.sum == null ? "" : detailsBean.items.sum));
            mDetailsFp.setVisibility(View.VISIBLE);
        } else {
            mDetailsMoney.setText("服务未完成待结算");
            mDetailsOilMoney.setText("服务未完成待结算");
        }
        mDetailsPrice.setText(detailsBean.items.oilPrice == null ? ""
                : detailsBean.items.oilPrice + getString(R.string.quadanix_unit));
        mDetailsType.setText(detailsBean.items.oilType == null ? "" : detailsBean.items.oilType);
        mDetailsTime.setText(detailsBean.items.serviceTime == null ? ""
                : detailsBean.items.serviceTime);
        mDetailsAddress.setText(detailsBean.items.address == null ? "" : detailsBean.items.address);
        mDetailsPhone.setText(detailsBean.items.userTel == null ? "" : detailsBean.items.userTel);
        mDetailsNote.setText(detailsBean.items.remark == null ? "" : detailsBean.items.remark);
        couponRemark.setText(detailsBean.items.couponRemark == null ? "" : detailsBean.items.couponRemark);
        // The contact block is filled only when a drawee phone exists; otherwise it keeps its
        // layout visibility.
        if (null != detailsBean.items.draweeTel && !"".equals(detailsBean.items.draweeTel)) {
            actLayout.setVisibility(View.VISIBLE);
            nameTv.setText(detailsBean.items.draweeName == null ? "" : detailsBean.items.draweeName);
            actphoneTv.setText(detailsBean.items.draweeTel == null ? "" : detailsBean.items.draweeTel);
        }
        // imgNum is set only when the response had imgs; then the receipt row opens the invoice
        // view, otherwise it shows the not-uploaded text.
        if (null != detailsBean.items.imgNum && !"".equals(detailsBean.items.imgNum)) {
            mDetailsFp.setOnClickListener(this);
            mInvoiceDetails = detailsBean.items.img == null ? "" : detailsBean.items.img;
            mDetailsFpNumber.setText(detailsBean.items.imgNum == null ? ""
                    : detailsBean.items.imgNum + getString(R.string.quadanix_zhang));
        } else {
            mDetailsFpNumber.setText(getString(R.string.quadanix_not_upload));
        }
        mDetailsOrderNumber.setText(detailsBean.items.orderId == null ? ""
                : detailsBean.items.orderId);
        mDetailsCreateTime.setText(detailsBean.items.creatime == null ? ""
                : detailsBean.items.creatime);
        // Comments render only for state "3" orders whose evaluation has already arrived;
        // whichever of the two responses comes second reaches this point with both present.
        if (null != detailsBean.items.orderState && !"".equals(detailsBean.items.orderState) &&
                "3".equals(detailsBean.items.orderState)) {

            if (evalDetailsBean != null && evalDetailsBean.items != null) {
                mView.setVisibility(View.GONE);
                mComments.setVisibility(View.VISIBLE);
                List<StarsTypeBean> list = new ArrayList<StarsTypeBean>();
                if (null != evalDetailsBean && null != evalDetailsBean.items &&
                        null != evalDetailsBean.items.evalJsonstr && !"".equals(evalDetailsBean.items.evalJsonstr)) {
                    try {

                        String str1 = evalDetailsBean.items.evalJsonstr;
                        // Strips one leading and one trailing double quote, so an array stored as
                        // a quoted string still parses; a value with quote marks around [...]
                        // becomes just [...].
                        if (str1.indexOf("\"") == 0) {
                            str1 = str1.substring(1, str1.length());
                        }
                        if (str1.lastIndexOf("\"") == str1.length() - 1) {
                            str1 = str1.substring(0, str1.length() - 1);

                        }
                        // A JSONException from here on skips the star rows, and the content text
                        // is still set after the catch.
                        JSONArray mJsonArray = new JSONArray(str1);
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                            // org.json getString throws JSONException for a missing key instead of
                            // returning null, so a missing id, name or stars ends the parse of all
                            // items.
                            String starsId = mJsonObject.getString("id") == null ? "" : mJsonObject.getString("id");
                            String starsName = mJsonObject.getString("name") == null ? "" : mJsonObject.getString("name");
                            String starsCount = mJsonObject.getString("stars") == null ? "" : mJsonObject.getString("stars");
                            list.add(new StarsTypeBean(starsId, starsName, starsCount));
                        }
                        if (list != null && list.size() > 0) {
                            // Removes rows from an earlier pass, since both responses may call
                            // initData.
                            mDynamic.removeAllViews();
                            for (int i = 0; i < list.size(); i++) {
                                ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                LinearLayout mLinearLayout = (LinearLayout) View.inflate(this,
                                        R.layout.item_comments_dynamic, null);
                                TextView mTextView = (TextView) mLinearLayout.findViewById(R.id.tv_title);
                                RatingBarView mRatingBar = (RatingBarView) mLinearLayout.findViewById(R.id.attitude_comments);
                                TextView mAttitude = (TextView) mLinearLayout.findViewById(R.id.tv_attitude);
                                mTextView.setText(list.get(i).name);
                                // Stars are stored 1 to 5 and the bar's index is zero-based. An
                                // empty or null stars value gives 0 stars.
                                mRatingBar.setStar((list.get(i).stars) != null && !"".equals((list.get(i).stars)) ? Integer.valueOf((list.get(i).stars)) - 1 : -1);
                                mRatingBar.setmClickable(false);
                                // The label follows the raw stars string; values outside "1" to
                                // "5" leave the label as inflated.
                                if ("5".equals(list.get(i).stars)) {
                                    mAttitude.setText("非常好");
                                } else if ("4".equals(list.get(i).stars)) {
                                    mAttitude.setText("很好");
                                } else if ("3".equals(list.get(i).stars)) {
                                    mAttitude.setText("好");
                                } else if ("2".equals(list.get(i).stars)) {
                                    mAttitude.setText("一般");
                                } else if ("1".equals(list.get(i).stars)) {
                                    mAttitude.setText("差");
                                }
                                mDynamic.addView(mLinearLayout, mParams);
                            }
                        }
                        mContent.setText(evalDetailsBean.items.content == null ? "" : evalDetailsBean.items.content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Sets the content also when evalJsonstr is empty, so the text appears without any
                // star rows.
                mContent.setText(evalDetailsBean.items.content == null ? "" : evalDetailsBean.items.content);
            }
        }
    }

    /**
     * Gets the map once; later calls do nothing while aMap is held.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = detailMap.getMap();
            setUpMap();
        }
    }

    /**
     *  地图设定
     */
    private void setUpMap() {
        // Transparent stroke and fill hide the accuracy circle, leaving only the custom icon;
        // registering this class as the LocationSource makes the map call activate once the layer
        // is enabled.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.mirinix_address_now));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.getUiSettings().setZoomGesturesEnabled(true);// 设置手势缩放是否可用
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // 点击时不显示信息窗口
                marker.setInfoWindowEnable(false);
                // Returning false does not consume the click, so the map keeps its default marker
                // handling.
                return false;
            }
        });
    }

    /**
     * 显示订单详情popwindow
     */
    private void showPopupWindow(View v) {
        // A new popup is built only when none is showing, so a tap while one is open does nothing
        // here.
        if ((mPopupWindow == null) || (!mPopupWindow.isShowing())) {
            //设置contentView
            View contentView = getLayoutInflater().inflate(R.layout.layout_order_details, null);
            // Height is 70% of screen height in integer math; for example 1920 gives 1920 / 10 * 7
            // = 1344.
            mPopupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT,
                    Util.getScreenHeight(this) / 10 * 7);
            // A background drawable plus focus lets a tap outside or the back key dismiss it, and
            // the dismiss listener then restores the header label.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setFocusable(true);
            mPopupWindow.setAnimationStyle(R.style.Popupwindow);
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Shown at the bottom-left with a vertical offset of minus the anchor's screen top.
            mPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mCommonText.setText("查看订单");
                }
            });

            // Rebinds the details fields to the popup views and fills them if the order has
            // loaded; a popup opened before the response arrives stays empty, since map mode does
            // not call initData from requestSuccess.
            initOrderView(contentView);
            if (detailsBean != null && detailsBean.items != null) {
                //数据初始化
                initData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mirinix_common_back:
                finish();
                overridePendingTransition(R.anim.bl_anim_left_in, R.anim.bl_anim_right_out);
                break;
            case R.id.mirinix_common_text:
                String text = ((TextView) v).getText().toString();
                if (text.equals(getString(R.string.quadanix_complaints))) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
                    startActivity(intent);
                }
                // text was read before any branch changes the label, so switching to "关闭订单" here
                // does not also trigger the close branch below.
                if ("查看订单".equals(text)) {
                    mCommonText.setText("关闭订单");
                    showPopupWindow(v);
                }
                if ("关闭订单".equals(text)) {
                    mCommonText.setText("查看订单");
                    mPopupWindow.dismiss();
                }
                break;
            case R.id.mirinix_order_details_act_phone_imag:
                // Shows the drawee's name and phone in the phone dialog, with "" for missing
                // values.
                phoneDialog.setTipText(detailsBean == null ||
                        null == detailsBean.items.draweeName ? "" : detailsBean.items.draweeName);
                phoneDialog.setPhoneText(detailsBean == null ||
                        null == detailsBean.items.draweeTel ? "" : detailsBean.items.draweeTel);
                phoneDialog.show();
                break;
            case R.id.mirinix_order_details_fp:
                // Reads detailsBean.items directly; this row gets its listener only inside
                // initData, so the bean is loaded by the time it can be tapped.
                if (detailsBean.items.img != null && !"".equals(detailsBean.items.img)) {
                    Intent i = new Intent(this, InvoiceActivity.class);
                    i.putExtra("mInvoice", mInvoiceDetails);
                    this.startActivity(i);
                } else {
                    tipDialog.setTipText("小票图片路径获取失败");
                    tipDialog.show();
                }

                break;
            case R.id.mirinix_order_phone_or_cancel:
                // 拨打电话
                if (((TextView) v).getText().toString().equals(getString(R.string.quadanix_call_driver))) {
                    phoneDialog.setTipText(detailsBean == null ||
                            null == detailsBean.items.driverName ? "" : detailsBean.items.driverName);
                    phoneDialog.setPhoneText(detailsBean == null ||
                            null == detailsBean.items.tankerTel ? "" : detailsBean.items.tankerTel);
                    phoneDialog.show();
                }
                //取消订单
                if (((TextView) v).getText().toString().equals(getString(R.string.quadanix_order_cancle))) {
                    showDialog(getString(R.string.quadanix_cancle_order),
                            getString(R.string.quadanix_think),
                            getString(R.string.quadanix_commit_cancle),
                            0);
                }
                //去支付
                if (detailsBean != null && ((TextView) v).getText().toString().equals(getString(R.string.quadanix_pay_order_ok))) {
                    Intent i = new Intent(this, PayActivity.class);
                    OrderData data = new OrderData();
                    data.orderId = detailsBean.items == null || null == detailsBean.items.orderId ? "" :
                            detailsBean.items.orderId;
                    data.orderState = detailsBean.items == null || null == detailsBean.items.orderState ? "" :
                            detailsBean.items.orderState;
                    data.address = detailsBean.items == null || null == detailsBean.items.address ? "" :
                            detailsBean.items.address;
                    data.payAmount = detailsBean.items == null || null == detailsBean.items.total ? "" :
                            detailsBean.items.total;
                    data.serviceTime = detailsBean.items == null || null == detailsBean.items.serviceTime ? "" :
                            detailsBean.items.serviceTime;
                    i.putExtra("itemData", data);
                    i.putExtra("orderId", orderid);
                    i.putExtra("discount", mdiscount);
                    i.putExtra("is_ydfk", true);
                    i.putExtra("is_close_df", true);
                    startActivityForResult(i, 6);
                }
                // This label is set after a payment result with status "5"; tapping it only shows
                // a waiting tip.
                if (((TextView) v).getText().toString().equals(getString(R.string.quadanix_pay_wait_order_ok))) {
                    tipDialog.setTipText("等待支付中...");
                    tipDialog.show();
                }
                //评论
                if (detailsBean != null && detailsBean.items != null && ((TextView) v).getText().toString().equals("评价得"
                        + (detailsBean.items.integral == null ? "" : detailsBean.items.integral) + "积分")) {
                    Intent i = new Intent(this, CommentsActivity.class);
                    OrderData data = new OrderData();
                    data.orderId = detailsBean.items == null || null == detailsBean.items.orderId ? "" :
                            detailsBean.items.orderId;
                    data.orderState = detailsBean.items == null || null == detailsBean.items.orderState ? "" :
                            detailsBean.items.orderState;
                    data.address = detailsBean.items == null || null == detailsBean.items.address ? "" :
                            detailsBean.items.address;
                    data.payAmount = detailsBean.items == null || null == detailsBean.items.total ? "" :
                            detailsBean.items.total;
                    data.serviceTime = detailsBean.items == null || null == detailsBean.items.serviceTime ? "" :
                            detailsBean.items.serviceTime;
                    i.putExtra("itemData", data);
                    startActivityForResult(i, 5);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 6 with paymentStatus "5" switches the button to the waiting label and reloads;
        // result 5 hides the button and reloads; any other result leaves the screen unchanged.
        switch (resultCode) {
            case 6:
                if (data != null) {
                    if (data.getStringExtra("paymentStatus") != null &&
                            "5".equals(data.getStringExtra("paymentStatus"))) {
                        mButton.setText(getString(R.string.quadanix_pay_wait_order_ok));
                        getOrderDetails();
                    }
                }
                break;
            case 5:
                mButton.setVisibility(View.GONE);
                getOrderDetails();
                break;
            default:
                break;
        }
    }

    //============================================DialogZ===============================================
    private void showDialog(String content1, String content2, String content3, int type) {
        // Records which action the confirmation is for before showing it, so commit() can act on
        // it.
        flag = type;
        vipDialog = new UpdataDialog(this, false, content1, "", this);
        vipDialog.setLeftButtonText(content2);
        vipDialog.setRightButtonText(content3);
        vipDialog.setImage(R.drawable.quadanix_cancle_order);
        vipDialog.show();
    }

    @Override
    public void know() {
        // Tip dialog callback; it is registered only after a successful cancel and for the error
        // code checked in requestFail, and it closes the screen.
        this.finish();
    }

    @Override
    public void mTipcancle() {

    }

    @Override
    public void commit() {
        // Runs the cancel request only for the confirmation opened with type 0.
        if (flag == 0) {
            cancleOrder();
        }
    }

    @Override
    public void cancle() {

    }
    //============================================DialogZ===============================================

    @SuppressWarnings("deprecation")
    public void move() {
        // Destroys the previous sliding marker so only one is animated at a time.
        if (smoothMarker != null) {
            smoothMarker.destroy();
        }
        // move() is called only right after a point was appended, so points holds at least one
        // entry.
        List<LatLng> points = readLatLngs();
        //获取路线图的左上和右下角的经纬度
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < points.size(); i++) {
            b.include(points.get(i));
        }
        LatLngBounds bounds = b.build();
        //设置路线图所在的地理范围
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 300));
        smoothMarker = new SmoothMoveMarker(aMap);
        // 设置滑动的图标
        smoothMarker.setDescriptor(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon));

        // The slide starts at the second-to-last point, or the only one, so it covers the final
        // segment; for example with 5 points it starts from index 3.
        LatLng drivePoint = null;
        if (points.size() == 1) {
            drivePoint = points.get(0);
        } else {
            drivePoint = points.get(points.size() - 2);
        }

        // The first value of the returned pair is used as an index into points; that slot is
        // overwritten with drivePoint and the tail from there becomes the animated path.
        Pair<Integer, LatLng> pair = PointsUtil.calShortestDistancePoint(points, drivePoint);

        points.set(pair.first, drivePoint);
        // subList is a view of the fresh list built by readLatLngs, so the shared position list is
        // not changed.
        List<LatLng> subList = points.subList(pair.first, points.size());

        // 设置滑动的轨迹左边点
        smoothMarker.setPoints(subList);
        // 设置滑动的总时间
        smoothMarker.setTotalDuration(40);
        smoothMarker.setMoveListener(new SmoothMoveMarker.MoveListener() {
            @Override
            public void move(final double distance) {
                // Camera changes from the move callback are posted to the UI thread.
                OrderDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (aMap != null) {
                            float zoom1 = 0;
                            if (aMap.getCameraPosition() != null) {
                                zoom1 = aMap.getCameraPosition().zoom;
                            }
                            // 首次移动时按剩余距离设定缩放级别, 之后保持当前缩放级别
                            if (zoomNum == 0) {
                                // First callback example: distance 1200 sets zoom 12 and zoomNum
                                // 12; under 50 the zoom is 20 while zoomNum records 15; from then
                                // on each callback reapplies the current camera zoom.
                                if (distance < 2000) {
                                    if (distance < 50) {
                                        aMap.moveCamera(CameraUpdateFactory.zoomTo(20f));
                                        zoomNum = 15;//放大级别 .
                                    } else {
                                        aMap.moveCamera(CameraUpdateFactory.zoomTo(12f));
                                        zoomNum = 12;//放大级别 .
                                    }
                                } else {
                                    aMap.moveCamera(CameraUpdateFactory.zoomTo(8f));
                                    zoomNum = 8;//放大级别 .
                                }
                            } else {
                                aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom1));
                                zoomNum = zoom1;
                            }
                        }

                    }
                });
            }
        });
        smoothMarker.startSmoothMove();
        // Adds a polyline over all recorded points each time move runs.
        addPolylineInPlayGround();
    }

    /**
     * 读取经纬度
     * @return
     */
    private List<LatLng> readLatLngs() {
        // Coordinates are stored as strings and converted with Double.valueOf, which throws
        // NumberFormatException for empty or non-numeric values.
        List<LatLng> points = new ArrayList<LatLng>();
        if (list != null && (list.size() > 0)) {
            for (PositionBean n : list) {
                points.add(new LatLng(Double.valueOf(n.getLat()), Double.valueOf(n.getLng())));
            }
            return points;
        }
        return points;
    }

    /**
     * 添加轨迹
     */
    private void addPolylineInPlayGround() {
        // Rebuilds the full point list from the shared positions.
        List<LatLng> list = readLatLngs();
        List<Integer> colorList = new ArrayList<Integer>();
        List<BitmapDescriptor> bitmapDescriptors = new ArrayList<BitmapDescriptor>();

        int[] colors = new int[]{Color.argb(255, 0, 255, 0),
                Color.argb(255, 255, 255, 0), Color.argb(255, 255, 0, 0)};

        List<BitmapDescriptor> textureList = new ArrayList<BitmapDescriptor>();
        BitmapDescriptor mRedTexture = BitmapDescriptorFactory.fromResource(R.drawable.custtexture);
        textureList.add(mRedTexture);

        List<Integer> texIndexList = new ArrayList<Integer>();
        texIndexList.add(0);
        texIndexList.add(1);
        texIndexList.add(2);

        Random random = new Random();
        for (int i = 0; i < list.size(); i++) {
            colorList.add(colors[random.nextInt(3)]);
            bitmapDescriptors.add(textureList.get(0));
        }

        // Draws the route with the custtexture bitmap, gradient enabled and width 18.
        aMap.addPolyline(new PolylineOptions().setCustomTexture(
                BitmapDescriptorFactory
                        .fromResource(R.drawable.custtexture))
                .addAll(list).useGradient(true)
                .width(18));
    }

    /**
     * Parsed order state, read only for the map-mode status text.
     */
    private int orderStatus;
    /**
     * Order id from the launching Intent, sent with the detail, cancel and evaluation requests.
     */
    private String orderid;
    /**
     * Order total kept for the payment screen's discount extra.
     */
    private String mdiscount;
    /**
     * JSON text of the imgs array, passed to the invoice screen.
     */
    private String mInvoiceDetails;

    /**
     * 获取订单详情
     */
    private void getOrderDetails() {
        // Flag 1 routes the reply to the first case of requestSuccess; the loading dialog opened
        // here is closed by whichever callback comes back, and the token comes from
        // SharedPreferences with "" as default.
        loadingDialog.show();
        HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderId", orderid);
        params.addBodyParameter("token", SPUtils.get(OrderDetailsActivity.this, "token", "").toString());
        httpClientUtils.sendHttpRequest(this, HttpConfig.Mirinix_Order_Detail,
                params, this, 1);
    }

    /**
     * 取消订单
     */
    private void cancleOrder() {
        // Flag 2 routes the reply to the cancel-success case.
        loadingDialog.show();
        HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderId", orderid);
        params.addBodyParameter("token", SPUtils.get(OrderDetailsActivity.this, "token", "").toString());
        httpClientUtils.sendHttpRequest(this, HttpConfig.Mirinix_New_Cancle_Order,
                params, this, 2);
    }


    /**
     * 获取位置
     */
    private void getPosition() {
        // Polled about every second in map mode with flag 3; it opens no loading dialog, though
        // requestSuccess still dismisses it.
        HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("carNumber", carNumber);
        httpClientUtils.sendHttpRequest(this, HttpConfig.QUADANIX_Order_Position,
                params, this, 3);
    }

    /**
     * 订单评论
     */
    private void selUserEvaluatetanker(String orderId) {
        // Flag 4 routes the reply to the evaluation case, which can redraw the details.
        HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", SPUtils.get(OrderDetailsActivity.this, "token", "").toString());
        params.addBodyParameter("orderId", orderId);
        httpClientUtils.sendHttpRequest(this, HttpConfig.Seavlo_Order_Comments_Details,
                params, this, 4);
    }

    @Override
    public void requestSuccess(String data, long flag) {
        // Dismisses the loading dialog for every flag, then branches on the flag given when the
        // request was sent.
        loadingDialog.dismiss();
        switch ((int) flag) {
            case 1:
                try {
                    // Any exception from here through initData is caught and only logged, leaving
                    // the screen as it was.
                    detailsBean = JSON.parseObject(data, OrderDetailsBean.class);

                    if (detailsBean != null) {
                        if (detailsBean.items != null) {

                            // imgs is read again with org.json because getString returns the
                            // array's JSON text, which is then parsed only to count it. For
                            // example, imgs ["a","b"] gives imgNum "2". If the key is missing or
                            // null, img and imgNum are left as they are.
                            JSONObject mObject = new JSONObject(data);
                            JSONObject dataobject = (JSONObject) mObject.get("items");
                            if (!dataobject.isNull("imgs")) {
                                detailsBean.items.img = dataobject.getString("imgs");
                                JSONArray imgnum = new JSONArray(detailsBean.items.img);
                                detailsBean.items.imgNum = String.valueOf(imgnum.length());
                            }
                            // Position polls send an empty carNumber until this response has set
                            // it.
                            carNumber = detailsBean.items.carNumber;
                            address = detailsBean.items.address;
                            // In map mode the data waits for the popup to call initData.
                            if (2 == orderType) {
                            } else {
                                //数据初始化
                                initData();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // After a successful cancel the tip dialog's callback closes this screen, and the
                // broadcast lets other screens refresh.
                tipDialog.setTipText(getString(R.string.quadanix_cancle_order_success));
                tipDialog.setTipCallBack(this);
                tipDialog.show();
                sendBroadcast(new Intent("updata_person_data"));
                break;
            case 3:
                try {
                    JSONObject arr = new JSONObject(data);
                    Object obje = arr.get("items");
                    // items holds either one position object or several, and its type picks the
                    // branch. Several positions are appended without redrawing. A single
                    // one is appended and drawn only when it differs from the last point.
                    if (obje instanceof JSONArray) {
                        JSONArray array = (JSONArray) obje;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obje1 = array.getJSONObject(i);
                            PositionBean po1 = new PositionBean();
                            // A missing veo, lng or lat key throws JSONException, which ends this
                            // response's handling.
                            po1.setVeo(obje1.getString("veo") == null ? "" : obje1.getString("veo"));
                            po1.setLng(obje1.getString("lng") == null ? "" : obje1.getString("lng"));
                            po1.setLat(obje1.getString("lat") == null ? "" : obje1.getString("lat"));
                            list.add(po1);
                        }
                    } else {
                        JSONObject obje1 = new JSONObject(obje.toString());
                        PositionBean po = new PositionBean();
                        po.setVeo(obje1.getString("veo") == null ? "" : obje1.getString("veo"));
                        po.setLng(obje1.getString("lng") == null ? "" : obje1.getString("lng"));
                        po.setLat(obje1.getString("lat") == null ? "" : obje1.getString("lat"));
                        // The first single position starts the animation straight away.
                        if (list.size() == 0) {
                            list.add(po);
                            move();
                        } else {
                            PositionBean l = list.get(list.size() - 1);
                            // The point is added and move() is called when its latitude or
                            // longitude differs from the last point.
                            if (!po.getLng().equals(l.getLng()) || !po.getLat().equals(l.getLat())) {
                                list.add(po);
                                move();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 4:
                // Stores the evaluation; if the order is already loaded it redraws now, otherwise
                // the later order response draws the comments.
                evalDetailsBean = JSON.parseObject(data, EvalDetailsBean.class);
                if (detailsBean != null && detailsBean.items != null) {
                    initData();
                }
                break;
        }
    }

    @Override
    public void requestFail(String errmsg, String code, long flag) {
        // Error code "1000072" shows the message with this screen as callback, so acknowledging it
        // closes the screen; in map mode other failures show nothing, which keeps failing polls
        // from opening a dialog every second; otherwise the tip shows without a callback.
        loadingDialog.dismiss();
        tipDialog.setTipText(errmsg);
        if (code.equals("1000072")) {
            tipDialog.setTipCallBack(this);
            tipDialog.show();
        } else if (2 == orderType) {
        } else {
            tipDialog.setTipCallBack(null);
            tipDialog.show();
        }
    }

    @Override
    public void requestError(String msg) {
        // Only closes the loading dialog; no message is shown.
        loadingDialog.dismiss();
    }

    /**
     * Created on the main thread, so message 1 sent from the timer thread runs getPosition there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    OrderDetailsActivity.this.getPosition();
                    break;
            }
        }
    };

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Called by the map when the location layer is enabled; a new client with continuous
        // high-accuracy updates is started only when none exists.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔 （最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Called from onPause and by the map; it stops and destroys the client so the next
        // activate builds a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only the first successful fix is passed to the map listener, which places the location
        // icon and moves the map; later fixes only update myLat and the log.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                if (!isLocation) {
                    mListener.onLocationChanged(amapLocation);//移动地图至中心
                }
                isLocation = true;
                myLat = new LatLng(amapLocation.getLatitude(),
                        amapLocation.getLongitude());
                Log.e("location------->order", amapLocation.getLatitude() + "," + amapLocation.getLongitude());

            } else {
                // Failures are only logged with the error code and message.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    //位置类
    class PositionBean {
        /**
         * Coordinates are kept as received strings, compared as strings for duplicate detection
         * and parsed only in readLatLngs.
         */
        public String lat;
        public String lng;
        public String veo;

        /**
         * Only this Activity creates instances.
         */
        private PositionBean() {
        }

        public String getVeo() {
            return veo;
        }

        public void setVeo(String veo) {
            this.veo = veo;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }
    }

}
