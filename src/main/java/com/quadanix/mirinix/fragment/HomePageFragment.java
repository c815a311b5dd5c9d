/*
 * Drives a home screen: it binds views, requests evaluations and a menu configuration when the
 * view is set up, and requests banner data on resume while the banner pager is still empty. Every
 * network call goes through HttpClientUtils with this fragment as the callback and a numeric flag
 * (1 home data, 2 unpaid order count, 3 menu config, 5 evaluations, 6 device check).
 * requestSuccess, requestFail and requestError use that flag to choose how to parse the reply and
 * where to navigate. Taps are gated by a login flag read from shared preferences. The tip dialog's
 * callbacks read isPay and num, which the order-count reply sets, so that reply must arrive before
 * the dialog is answered.
 */
package com.quadanix.mirinix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.quadanix.activity.integral.IntegralSignActivity;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.EvaluateActivity;
import com.quadanix.mirinix.activity.IntelligentRefuelingActivity;
import com.quadanix.mirinix.activity.IoTMapListActivity;
import com.quadanix.mirinix.activity.LoginActivity;
import com.quadanix.mirinix.activity.MainActivity;
import com.quadanix.mirinix.activity.PerfectOrderActivity;
import com.quadanix.mirinix.activity.PersonalBalanceActivity;
import com.quadanix.mirinix.activity.RechargeActivity;
import com.quadanix.mirinix.activity.ShareGiftActivity;
import com.quadanix.mirinix.activity.WebViewActivity;
import com.quadanix.mirinix.adapter.SamplePagerAdapter;
import com.quadanix.mirinix.base.BaseFragment;
import com.quadanix.mirinix.bean.EvaluateBean;
import com.quadanix.mirinix.bean.HomeBean;
import com.quadanix.mirinix.bean.IfDevice;
import com.quadanix.mirinix.bean.IntelligentRefuelingBean;
import com.quadanix.mirinix.bean.MenuBean;
import com.quadanix.mirinix.bean.MenuConfigBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.transfomer.AccordionTransformer;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;
import com.quadanix.mirinix.view.CircleIndicator;
import com.quadanix.mirinix.view.DownLoadDialog;
import com.quadanix.mirinix.view.ExtendedHorizontalScrollView;
import com.quadanix.mirinix.view.LoopViewPager;
import com.quadanix.mirinix.view.Rotatable;
import com.quadanix.mirinix.view.SwitchViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class HomePageFragment extends BaseFragment implements View.OnClickListener,YdRequestCallback,TipDialog.TipCallBack{
    /**
     * Only ever assigned 6, when an order-count reply arrives; requestError has no flag, so it
     * checks this value to decide whether to open the order screen.
     */
    private int index;
    private ImageView iv_oil;//加油
    private TextView tv_home_balance;
    private ImageView iv_recharge;//充值
    private  ImageView iv_intelligent_refueling;//智能加油
    private RelativeLayout rl_homepagepersonbalb;
    private LoopViewPager mHomeViewPager;
    private CircleIndicator mHomeIndicator;
    private SwitchViewGroup mSwitchViewGroup;
    /**
     * Reused buffer of activity image URLs; it is cleared before each refill so repeated home
     * loads do not stack entries.
     */
    private List<String> datas=new ArrayList<String>();
    /**
     * Set by the order-count reply: true when the server reported more than zero unfinished
     * orders. know() and mTipcancle() use it to choose between the payment and login paths.
     */
    private boolean isPay=false;
    private ImageView mImageViewPhone;
    /**
     * Only assigned when the count is positive, so a zero or empty reply leaves the previous value
     * (initially 0) in the "num" extra.
     */
    private int num;
    public static final String ACTION_NAME = "updata_person_data";
    /**
     * Menu entries of type "1" from the latest menu config, in sorted order. Menu views store
     * their position in this list as their tag, so it must only change together with a rebuild of
     * mDynamic.
     */
    private List<MenuBean> list=new ArrayList<MenuBean>();
    private LinearLayout mDynamic;//动态栏
    private ExtendedHorizontalScrollView mScrollView;
    private ImageView leftbtn;
    private ImageView rightBtn;
    private String rechargeHtml = "";
    private String deviceHtml="";
    /**
     * Sort codes handled by the switch in dynamicOnClick; isSort sends any code outside this set
     * straight to a web page.
     */
    private int sort[]={1,2,3,4,5,6};//特殊ID
    private RelativeLayout mRelativeLayout;
    /**
     * The host activity, cast in onAttach; menu entries with sort 1 and no htmlUrl call onChange
     * on it.
     */
    public FragmentCallBack mFragmentCallBack;

    /**
     * Lets getEvaluate send only while true; the evaluation reply inverts it, so one reply closes
     * the gate.
     */
    private boolean isfirstreqevaluate=true;//是否是第一次加载评价，保证执行一次请求
    @Override
    protected int setView() {
        return R.layout.mirinix_main;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        //为了使具有该Fragment的Activity必须要实现FragmentCallBack这个接口
        try {
            mFragmentCallBack=(FragmentCallBack) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()+" must implement FragmentCallBack");
        }
    }

    @Override
    protected void initView() {
        rl_homepagepersonbalb = (RelativeLayout) $(R.id.rl_homepagepersonbalb);
        rl_homepagepersonbalb.setOnClickListener(this);
        mSwitchViewGroup = (SwitchViewGroup) $(R.id.switchViewGroup);
        mHomeViewPager = (LoopViewPager) $(R.id.mirinix_home_viewpager);
        mHomeViewPager.setInterval(4000);
        mHomeIndicator = (CircleIndicator) $(R.id.mirinix_home_indicator);
        iv_oil = (ImageView) $(R.id.iv_oil);
        iv_recharge = (ImageView) $(R.id.iv_recharge);
        iv_intelligent_refueling =(ImageView) $(R.id.iv_intelligent_refueling);
        iv_oil.setOnClickListener(this);
        iv_recharge.setOnClickListener(this);
        iv_intelligent_refueling.setOnClickListener(this);
        tv_home_balance = (TextView) $(R.id.tv_home_balance);
        // Shows the cached balance with the yuan suffix; a stored "12.5" displays "12.5元", and an
        // empty cache shows the suffix alone.
        tv_home_balance.setText(SPUtils.get(mContext,"balance","").toString()+"元");
        mDynamic= (LinearLayout) $(R.id.ll_layout_menu);
        mDynamic.setBackgroundColor(Color.parseColor("#f1f1f1"));
        mScrollView = (ExtendedHorizontalScrollView) $(R.id.scroller);
        leftbtn = (ImageView) $(R.id.navigation_left);
        rightBtn = (ImageView) $(R.id.navigation_right);
        mRelativeLayout = (RelativeLayout) $(R.id.rl_navigation);
        leftbtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        // Every scroll-state callback is empty, so scrolling never changes arrow visibility; only
        // the menu-config reply does.
        mScrollView.setScrollStateListener(new ExtendedHorizontalScrollView.IScrollStateListener() {

            @Override
            public void onScrollMostRight() {

            }

            @Override
            public void onScrollMostLeft() {

            }

            @Override
            public void onScrollFromMostLeft() {

            }

            @Override
            public void onScrollFromMostRight() {

            }
        });
        mImageViewPhone = (ImageView) $(R.id.iv_phone);
        mImageViewPhone.setOnClickListener(this);
        mHomeViewPager.setPageTransformer(true, new AccordionTransformer());

        // Starts at 0; once banners arrive the home reply raises the limit to the number of banner
        // images.
        mHomeViewPager.setOffscreenPageLimit(0);
        getEvaluate();//请求评价
        getMenuConfig();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHomeViewPager.getChildCount() == 0) {
            loadData();
        }

        // If a download dialog is still showing when the user comes back, it is marked complete.
        if(DownLoadDialog.getInstance(mContext, false)!=null&&DownLoadDialog.getInstance(mContext, false).isShowing()){
            DownLoadDialog.getInstance(mContext, false).setComplete();
        }
    }

    private void loadData() {
        // Sends no parameters, not even the token; the reply is handled under flag 1.
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        clientUtils.sendHttpRequest(mContext, HttpConfig.Mirinix_Home, new RequestParams(), this, 1);
    }

    /**
     * 获取未支付的订单数量
     */
    private void getOrderStateNum() {
        // Sends the token and orderState "6"; the reply, under flag 2, either shows the
        // unpaid-order dialog or opens PerfectOrderActivity.
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams params=new RequestParams();
        params.addBodyParameter("token", SPUtils.get(mContext,"token","").toString());
        params.addBodyParameter("orderState","6");
        clientUtils.sendHttpRequest(mContext, HttpConfig.QUADANIX_Order_State_Num, params, this, 2);
    }
    /**
     * 请求评论
     */
    private void getEvaluate() {
        // Sends the token under flag 5 only while isfirstreqevaluate is true.
        if (isfirstreqevaluate) {
            HttpClientUtils clientUtils = HttpClientUtils.getInstance();
            RequestParams params=new RequestParams();
            params.addBodyParameter("token", SPUtils.get(mContext,"token","").toString());
            clientUtils.sendHttpRequest(mContext, HttpConfig.Mirinix_Get_Evaluate, params, this, 5);
        }
    }

    private void getMenuConfig() {
        // Sends the token with srcId "0" and srType "20"; the reply under flag 3 rebuilds the
        // dynamic menu bar.
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams params=new RequestParams();
        params.addBodyParameter("token", SPUtils.get(mContext,"token","").toString());
        params.addBodyParameter("srcId","0");
        params.addBodyParameter("srType", "20");
        clientUtils.sendHttpRequest(mContext, HttpConfig.Mirinix_Get_MenuConfig, params, this, 3);
    }

    @Override
    public void know() {
        if (isPay) {
            Intent intent=new Intent(mContext,MainActivity.class);
            intent.putExtra("switch_flag", 2);
            intent.putExtra("orderStatus","2");
            startActivity(intent);
        }else {
            startActivity(new Intent(mContext,LoginActivity.class));
        }
    }
    @Override
    public void mTipcancle() {
        if (isPay) {
            Intent intent=new Intent(mContext,PerfectOrderActivity.class);
            intent.putExtra("num", num);
            startActivity(intent);
        }
    }
    /**
     * 加载动态栏图标
     */
    private void setResource(ImageView imageView, TextView textView, String imgUrl, String sort, String title) {
        // Maps the menu sort code to a local drawable; sorts 4 and 5 share one icon, and any other
        // number gets default_icon. The sort string must be numeric for Integer.valueOf.
        int resid;
        switch (Integer.valueOf(sort)) {
            case 1:
                resid=R.drawable.quadanix_prize_icon;
                break;
            case 2:
                resid=R.drawable.quadanix_integral_icon;
                break;
            case 3:
                resid=R.drawable.quadanix_device_icon;
                break;
            case 4:
                resid=R.drawable.duinba_product_icon;
                break;
            case 5:
                resid=R.drawable.duinba_product_icon;
                break;
            case 6:
                resid=R.drawable.quadanix_jishou_icon;
                break;
            default:
                resid=R.drawable.default_icon;
                break;
        }
        // With a URL, Picasso loads it and uses the local icon as both placeholder and error
        // image. Without one, the icon is set as the background, e.g. sort "3" with an empty
        // imgUrl shows the device icon.
        if (imgUrl!=null&&!"".equals(imgUrl)) {
            Picasso.with(mContext)
                    .load(imgUrl)
                    .placeholder(resid)
                    .error(resid)
                    .into(imageView);
        }else {
            imageView.setBackgroundResource(resid);
        }
        textView.setText(title);
    }
    @Override
    public void requestSuccess(String data, long flag) {
        switch ((int)flag) {
            case 1:
                try {
                    // The whole home-data case sits in one try block, so a parse error or a
                    // missing items object is only printed and the banners stay empty, which lets
                    // onResume retry.
                    loadingDialog.dismiss();
                    final HomeBean homeBean = JSON.parseObject(data, HomeBean.class);
                    // A null banner list also skips the activity switch view; an empty but
                    // non-null list skips only the pager setup.
                    if (homeBean.items.imgvoList != null){
                        if (homeBean.items.imgvoList.size() > 0 ) {
                            mHomeViewPager.setAdapter(new SamplePagerAdapter(homeBean.items.imgvoList,mContext));
                            // Keeping every banner page alive lets the accordion transformer
                            // animate between pages without rebuilding them.
                            mHomeViewPager.setOffscreenPageLimit(homeBean.items.imgvoList.size());
                            mHomeIndicator.setViewPager(mHomeViewPager);
                        }
                        initSwitchViewData(homeBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject object = (JSONObject) new JSONObject(data).get("items");
                    // Records that an order-count reply arrived, for requestError.
                    index = 6;
                    // Worked case: num "3" sets isPay true and num 3 and shows "您有3个订单未完成" with a
                    // pay button. num "0" or an empty num goes straight to PerfectOrderActivity.
                    if (object.get("num").toString() != null && !"".equals(object.get("num").toString())) {//判断总订单数等于0
                        if (Integer.valueOf(object.get("num").toString())>0) {
                            isPay=true;
                            num=Integer.valueOf(object.get("num").toString());
                            setHintDialog(tipDialog, R.drawable.integral_xiaoyoumms, "您有" + num + "个订单未完成", this, "立即支付");
                        }else {
                            isPay=false;//无订单，跳转完善订单界面

                            Intent intent=new Intent(mContext,PerfectOrderActivity.class);
                            intent.putExtra("num",num);
                            startActivity(intent);
                        }
                    }else {
                        isPay=false;//无订单，跳转完善订单界面
                        Intent intent=new Intent(mContext,PerfectOrderActivity.class);
                        intent.putExtra("num",num);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                // Unlike the home case, this parse is not wrapped in try.
                MenuConfigBean configBean = JSON.parseObject(data,MenuConfigBean.class);
                if (configBean.items.list != null && configBean.items.list.size() > 0 ) {
                    list.clear();
                    // Collects only the displayed entries (isDisplay "0"); its size decides
                    // whether the scroll arrows appear.
                    List<MenuBean> beans = new ArrayList<MenuBean>();//类型条目数过滤数组
                    for (int i = 0; i < configBean.items.list.size(); i++) {
                        MenuBean vo=configBean.items.list.get(i);
                        // Hidden entries are still kept in list, so view tags index list
                        // positions, not child positions in mDynamic.
                        if ("1".equals(vo.type)) {
                            list.add(vo);
                            if ("0".equals(vo.isDisplay)) {
                                beans.add(vo);
                            }
                        }
                    }
                    // 排序后生成需要显示的菜单项
                    if (list != null && list.size() > 0) {
                        // The order comes from MenuBean's Comparable implementation.
                        Collections.sort(list);
                        // Old menu views are removed before rebuilding, so a repeated config reply
                        // does not duplicate items.
                        mDynamic.removeAllViews();
                        for (int i = 0; i < list.size(); i++) {
                            final MenuBean vo=    list.get(i);
                            if (vo.isDisplay.equals("0")) {
                                //设置菜单的位置和间距
                                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                // A 20-pixel right margin spaces the items horizontally.
                                layoutParams.setMargins(0,0,20,0);
                                RelativeLayout view=(RelativeLayout) View.inflate(mContext, R.layout.item_home_menu_layout, null);
                                ImageView icon=(ImageView) view.findViewById(R.id.iv_image);
                                TextView title=(TextView) view.findViewById(R.id.tv_title);
                                setResource(icon, title,vo.imgUrl, vo.sort, vo.title);
                                mDynamic.addView(view,layoutParams);
                                // This tag is read back by dynamicOnClick to find the MenuBean
                                // again.
                                view.setTag(i);
                                view.setOnClickListener(dynamicOnClick);
                            }

                        }
                        // Arrows are shown only for more than four displayed items, e.g. five
                        // entries with isDisplay "0". With four or fewer, this branch leaves
                        // visibility as it was.
                        if (beans.size()>4) {
                            mRelativeLayout.setVisibility(View.VISIBLE);
                            leftbtn.setVisibility(View.VISIBLE);
                            rightBtn.setVisibility(View.VISIBLE);
                        }
                    }else {
                        mRelativeLayout.setVisibility(View.GONE);
                        leftbtn.setVisibility(View.GONE);
                        rightBtn.setVisibility(View.GONE);
                    }

                }else {
                    mRelativeLayout.setVisibility(View.GONE);
                    leftbtn.setVisibility(View.GONE);
                    rightBtn.setVisibility(View.GONE);
                }
                break;
            case 4:
                // An existing intelligent-refueling application, existence "true", gets a notice;
                // otherwise the application screen opens. An empty items list does nothing.
                IntelligentRefuelingBean mIntelligentRefuelingBean=JSON.parseObject(data, IntelligentRefuelingBean.class);
                if (mIntelligentRefuelingBean.items!=null&&mIntelligentRefuelingBean.items.size()>0) {
                    if (mIntelligentRefuelingBean.items.get(0).existence.equals("true")) {
                        tipDialog.setTipText("已提交智能加油申请");
                        tipDialog.show();
                    }else {
                        startActivity(new Intent(getActivity(),IntelligentRefuelingActivity.class));
                    }
                }

                break;
            case 5:
                // Non-empty evaluations open EvaluateActivity with the list in a Bundle; the cast
                // requires the parsed list to be Serializable.
                EvaluateBean mEvaluateBean=JSON.parseObject(data, EvaluateBean.class);
                List<EvaluateBean.ItemsBean> items=mEvaluateBean.items;
                if (!items.isEmpty()) {
                    Intent mIntent=new Intent(mContext, EvaluateActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("list",(Serializable) items);
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                }
                // Closes the getEvaluate gate whether or not any evaluations came back.
                isfirstreqevaluate=!isfirstreqevaluate;
                break;
            case 6:
                // With a device, the IoT map list opens; otherwise the returned url opens in a
                // WebView with "?token=" plus the token, e.g. ".../ad" becomes ".../ad?token=abc".
                IfDevice mIfDevice=JSON.parseObject(data, IfDevice.class);
                if (mIfDevice.items.ifDevice) {
                    startActivity(new Intent(mActivity, IoTMapListActivity.class));
                }else {
                    Intent intentweb=new Intent(mContext, WebViewActivity.class);
                    intentweb.putExtra("url",mIfDevice.items.url+"?token="+SPUtils.get(getActivity(), "token", "").toString());
                    intentweb.putExtra("title","广告");
                    startActivity(intentweb);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestFail(String errmsg, String code, long flag) {
        if (flag==1) {
            SPUtils.put(mContext,"is_login",false);
        }
        if (flag == 2) {
            loadingDialog.dismiss();
            Intent intent=new Intent(mContext,PerfectOrderActivity.class);
            intent.putExtra("num",num);
            startActivity(intent);
        }
    }

    @Override
    public void requestError(String msg) {
        loadingDialog.dismiss();
        if (index == 6) {
            isPay=false;
            Intent intent=new Intent(mContext,PerfectOrderActivity.class);
            intent.putExtra("num",num);
            startActivity(intent);
        }
    }
    /**
     * 初始化滑动试图组件中的数据
     * @param homeBean
     */
    private void initSwitchViewData(final HomeBean homeBean) {
        datas.clear();
        for (int i = 0; i < homeBean.items.activityList.size(); i++) {
            datas.add(homeBean.items.activityList.get(i).imgUrl);
        }
        mSwitchViewGroup.addData(datas);
        mSwitchViewGroup.startScroll();
        mSwitchViewGroup.setOnClickTabListener(new SwitchViewGroup.OnClickTabListener() {
            @Override
            public void onClickTab(int index) {
                // An empty url makes the tab inert. Otherwise the token is appended with no
                // separator, so the server's url must already end in its token parameter.
                if (!homeBean.items.activityList.get(index).url.equals("")){
                    Intent intent = new Intent(mContext,WebViewActivity.class);
                    intent.putExtra("url",homeBean.items.activityList.get(index).url+SPUtils.get(getActivity(), "token", "").toString());
                    intent.putExtra("title",homeBean.items.activityList.get(index).title);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 判断是否是登录
     * @param flag true 查询未支付订单，false 充值
     */
    private void isLogin(boolean flag) {
        if (flag) {
            if (!getIsLogin()) {
                showLogin();
            }else {
                getOrderStateNum();
            }
        }else {
            if (!getIsLogin()) {
                showLogin();
            }else {
                Intent intent;
                if (rechargeHtml!=null&&!"".equals(rechargeHtml)) {
                    intent=new Intent(mContext, WebViewActivity.class);
                    WebViewActivity.isLoadLocal = true;
                    intent.putExtra("url",rechargeHtml);
                }else {
                    intent=new Intent(mContext,RechargeActivity.class);
                }
                startActivity(intent);
            }
        }
    }


    /**
     * Contract the host activity must implement; onAttach enforces it with a cast.
     */
    public interface FragmentCallBack{
        public void onChange();
    }

    /**
     * Two-phase flip. The first Rotatable turns the card to -180 degrees over 200. A Handler then
     * waits 200 ms and builds a second Rotatable on the same root to turn it back to 0, so the
     * card shows the other side and returns. Touch rotation is disabled on both. new Handler()
     * binds to the calling thread's looper, so call this from the main thread.
     */
    public void cardTurnover(final RelativeLayout rlCardRoot, View frontView, View backView, final int frontViewId, final int backViewId) {
        Rotatable rotatable = new Rotatable.Builder(rlCardRoot)
                .sides(backViewId, frontViewId)
                .direction(2)
                .rotationCount(1f)
                .build();

        rotatable.setTouchEnable(false);

        rotatable.rotate(2, -180f, 200);
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Rotatable rotatable = new Rotatable.Builder(rlCardRoot)
                        .sides(backViewId, frontViewId)
                        .direction(2)
                        .rotationCount(1f)
                        .build();

                rotatable.setTouchEnable(false);

                rotatable.rotate(2, 0f, 200);
            }
        },200);
    }


    /**
     * Scales the camera distance by screen density, e.g. density 2.0 gives 20000. A larger
     * distance reduces the perspective distortion Android applies to views rotated in 3D.
     */
    public void setCameraDistance(RelativeLayout rlCardRoot) {
        int distance = 10000;
        float scale = getResources().getDisplayMetrics().density * distance;
        rlCardRoot.setCameraDistance(scale);
    }




    @Override
    public void onClick(View v) {
        if (!getIsLogin()) {
            showLogin();
        }else {
            switch (v.getId()) {
                case R.id.iv_phone://弹出拨打电话弹框
                    // callPhoneDialog is shown as is, with no request.
                    callPhoneDialog.show();
                    break;
                case R.id.iv_oil://加油
                    //跳转完善订单界面
                    startActivity(new Intent(getActivity(), PerfectOrderActivity.class));

                    break;
                case R.id.iv_intelligent_refueling://查询是否有设备
                    HttpClientUtils clientUtils = HttpClientUtils.getInstance();
                    RequestParams params=new RequestParams();
                    params.addBodyParameter("token", SPUtils.get(mContext,"token", "").toString());
                    // Device check under flag 6; requestSuccess then opens the IoT map or the
                    // returned ad page.
                    clientUtils.sendHttpRequest(mContext, HttpConfig.IFDEVICE, params, this, 6);
                    break;
                case R.id.iv_recharge://充值
                    // Opens RechargeActivity directly, unlike isLogin(false), which prefers
                    // rechargeHtml when set.
                    startActivity(new Intent(getActivity(), RechargeActivity.class));
                    break;
                case R.id.rl_homepagepersonbalb://个人余额
                    startActivity(new Intent(getActivity(),PersonalBalanceActivity.class));
                    break;
                case R.id.navigation_left:
                    // The left and right arrows scroll the menu bar by offsets of equal size and
                    // opposite sign.
                    mScrollView.setSmoothScrollTo(-50000);
                    break;
                case R.id.navigation_right:
                    mScrollView.setSmoothScrollTo(50000);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles taps on dynamic menu items: finds the MenuBean by the view's tag and routes by its
     * sort code. Codes outside 1 to 6 open htmlUrl in a WebView.
     */
    private View.OnClickListener dynamicOnClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!getIsLogin()) {
                showLogin();
            }else {
                // The tag is the item's position in list, set when the menu was built.
                MenuBean vo = list.get((Integer) v.getTag());
                String htmlUrl = vo.htmlUrl;
                if (isSort(Integer.valueOf(vo.sort))) {
                    Intent intent=new Intent(mContext, WebViewActivity.class);
                    WebViewActivity.isLoadLocal = true;
                    intent.putExtra("url", htmlUrl);
                    startActivity(intent);
                }else {
                    switch (Integer.valueOf(vo.sort)) {
                        case 1:
                            // Sort 1 prefers a configured web page; without one, it asks the host
                            // activity to switch content through onChange.
                            if (htmlUrl!=null&&!"".equals(htmlUrl)) {
                                Intent intent=new Intent(mContext, WebViewActivity.class);
                                WebViewActivity.isLoadLocal = true;
                                intent.putExtra("url", htmlUrl);
                                startActivity(intent);
                            }else {
                                if (mFragmentCallBack!=null) {
                                    mFragmentCallBack.onChange();
                                }
                            }
                            break;
                        /**
                         * 签到
                         */
                        case 2:
                            Intent intent;
                            // Sort 2 opens the sign-in screen unless the server supplies a web
                            // page to use instead.
                            if (htmlUrl!=null&&!"".equals(htmlUrl)) {
                                intent=new Intent(mContext, WebViewActivity.class);
                                WebViewActivity.isLoadLocal = true;
                                intent.putExtra("url", htmlUrl);
                            }else {
                                intent=new Intent(mContext, IntegralSignActivity.class);
                            }
                            startActivity(intent);
                            break;
                        /**
                         * 网页地址后拼接token
                         */
                        case 3:
                            Intent intenur=new Intent(mContext, WebViewActivity.class);
                            WebViewActivity.isLoadLocal = true;
                            // The token is appended to htmlUrl with no separator, so the
                            // configured URL must end where the token belongs.
                            intenur.putExtra("url", htmlUrl+SPUtils.get(mContext, "token", "").toString());
                            startActivity(intenur);
                            break;
                        /**
                         * 分享有礼页面
                         */
                        case 4:
                        case 5:
                            Intent internet;
                            // Sorts 4 and 5 open htmlUrl if set; otherwise ShareGiftActivity gets
                            // the item's title and sort so one screen serves both codes.
                            if (htmlUrl!=null&&!"".equals(htmlUrl)) {
                                internet=new Intent(mContext, WebViewActivity.class);
                                WebViewActivity.isLoadLocal = true;
                                internet.putExtra("url", htmlUrl);
                            }else {
                                internet=new Intent(mContext, ShareGiftActivity.class);
                                internet.putExtra("title", vo.title);
                                internet.putExtra("sort", vo.sort);
                            }
                            startActivity(internet);
                            break;
                        case 6:
                            // Sort 6 always opens htmlUrl, even when it is empty.
                            Intent in=new Intent(mContext, WebViewActivity.class);
                            WebViewActivity.isLoadLocal = true;
                            in.putExtra("url", htmlUrl);
                            startActivity(in);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };
    /**
     * 判断type
     * @param i
     * @return 属于特殊ID时返回false，否则返回true（直接以网页打开）
     */
    private boolean isSort(int i){
        // Linear scan of the six special codes: isSort(3) returns false, isSort(7) returns true.
        boolean isSort=true;
        for (int j = 0; j < sort.length; j++) {
            if (i==sort[j]) {
                return false;
            }
        }
        return isSort;
    }
    /**
     * 获取登录状态
     * @return
     */
    private boolean getIsLogin() {
        // Reads "is_login" from the private "config" preferences; a missing key counts as logged
        // out.
        return mContext.getSharedPreferences("config",
                mContext.MODE_PRIVATE).getBoolean("is_login",
                false);
    }
    /**
     * 设置是否需要登录弹出的对话框
     */
    private void showLogin() {
        // Icon 0 and this fragment as callback, so the dialog's button lands in know(), which
        // opens LoginActivity only while isPay is false.
        setHintDialog(tipDialog, 0, getString(R.string.quadanix_not_login_hint), this, getString(R.string.quadanix_tip_dialog_button_left_text));
    }

}
