/*
 * Drives the "my account" screen. Each initView, onResume and pull-to-refresh posts a menu-config
 * request (flag 2), and when signed in also a profile request (flag 1), through HttpClientUtils
 * with this fragment as the YdRequestCallback. requestSuccess branches on that flag. The profile
 * reply caches account fields through SPUtils and redraws the header, balance and marketing row.
 * The menu reply rebuilds the rows inside mDynamic from the server list, with each row's tag
 * pointing into the shared list field. Every click handler first checks the is_login flag and,
 * when signed out, shows a tip dialog whose confirm button reaches know(), which opens
 * LoginActivity.
 */
package com.quadanix.mirinix.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.quadanix.activity.integral.IntegralSignActivity;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.CouponActivity;
import com.quadanix.mirinix.activity.LoginActivity;
import com.quadanix.mirinix.activity.OpinionActivity;
import com.quadanix.mirinix.activity.PersonInfoActivity;
import com.quadanix.mirinix.activity.PersonalBalanceActivity;
import com.quadanix.mirinix.activity.RechargeActivity;
import com.quadanix.mirinix.activity.ReportActivity;
import com.quadanix.mirinix.activity.WebViewActivity;
import com.quadanix.mirinix.activity.invoice.InvoiceManagerActivity;
import com.quadanix.mirinix.activity.profit.ApplyMaterialActivity;
import com.quadanix.mirinix.activity.profit.MyProfitActivity;
import com.quadanix.mirinix.activity.profit.SubmitMaterialActivity;
import com.quadanix.mirinix.base.BaseFragmentWithTitleBar;
import com.quadanix.mirinix.bean.MenuBean;
import com.quadanix.mirinix.bean.MenuConfigBean;
import com.quadanix.mirinix.bean.PersonBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.photo.Bimp;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;
import com.quadanix.mirinix.view.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own click listener, refresh listener, network callback and tip-dialog callback, so
 * every response and button press for this screen ends up in one of the methods below.
 */
public class PersonFragment extends BaseFragmentWithTitleBar implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,YdRequestCallback,TipDialog.TipCallBack{
	private SwipeRefreshLayout mPersonRefresh;
	private TextView mirinixPersonApplyPush;
	private RelativeLayout rl_person_balance;
	private TextView tv_person_balance;
	private CircleImageView mPersonHeader,iv_update;
	private Button mPersonLoginBt;
	private TextView mPersonName;
	private RelativeLayout mCard,mIntegral;
	/**
	 * The *Html fields choose between a WebView page and a native activity in onClick: a non-empty
	 * URL opens WebView, and null or "" opens the native screen. balance is also passed to
	 * RechargeActivity as an extra.
	 */
	private String balance,cardHtml,rechargeHtml,integralHtml,invoiceHtml,reportHtml,opinHtml;
	/**
	 * header and imagePath name the avatar file that onLoadCompleted writes and getheadImgFile
	 * reads back.
	 */
	private File header;
	private String imagePath;
	/**
	 * Being static, ISFIRSTLOADING is shared by every instance in the process, so the avatar is
	 * downloaded at most once until a save succeeds.
	 */
	public static boolean ISFIRSTLOADING = true,ISUPDATA = false;
	private TextView mPersonApplyMoney,mPersonBalance,mPersonLoginedTv;
	private RelativeLayout mInvoice,mReport,mOpin;
	private LinearLayout mLinearLayout;
	private ImageView mImageView;
	private Button mPersonRechargeBt;
	private LinearLayout mDynamic;


	

	/**
	 * Set by requestError and cleared only by a successful profile reply (flag 1); while it is
	 * true, onClick ignores every tap on the static views.
	 */
	private boolean isNetworkError = false;
	@Override
	protected int setView() {
		return R.layout.mirinix_person_center;
	}
	@Override
	protected void initView() {
		// Sets the title bar text of the base class before any view lookups.
		setTitleText("我的"); 
		rl_person_balance = $(R.id.rl_person_balance);
		rl_person_balance.setOnClickListener(this);
		tv_person_balance = $(R.id.tv_person_balance);
		
		
		mPersonHeader = $(R.id.mirinix_person_header);
		iv_update = $(R.id.iv_update);
		mPersonLoginBt= $(R.id.mirinix_person_login);
		mPersonName = $(R.id.mirinix_person_name);
		mLinearLayout = $(R.id.ll_head_bg);
		mImageView = $(R.id.iv_v);
		mDynamic = $(R.id.ll_dynamic);
		mCard = $(R.id.mirinix_person_card_volume);
		mIntegral = $(R.id.mirinix_person_integral_volume);
		mInvoice = $(R.id.quadanix_invoice);
		mReport = $(R.id.quadanix_report);
		mOpin = $(R.id.quadanix_opin);
		TextView mPersonVersion = $(R.id.quadanix_versions);
		// Fills the static version label with "v" plus the installed version name.
		mPersonVersion.setText("v"+AppUtil.getAppVersionName(mContext));
		mPersonRefresh = $(R.id.mirinix_person_refresh);
		mirinixPersonApplyPush = $(R.id.mirinix_person_apply_push);
		mPersonApplyMoney = $(R.id.mirinix_person_apply_money);
		mCard.setOnClickListener(this);
		mIntegral.setOnClickListener(this);
		mInvoice.setOnClickListener(this);
		mReport.setOnClickListener(this);
		mOpin.setOnClickListener(this);
		// The device and push entries have no fields of their own and are handled in onClick only
		// by their ids.
		this.$(R.id.mirinix_device).setOnClickListener(this);
		this.$(R.id.mirinix_person_push).setOnClickListener(this);
		
		// Same file that openFileOutput("mirinix.jpeg") writes below, since openFileOutput stores
		// into getFilesDir.
		imagePath = mContext.getFilesDir().toString() + "/mirinix.jpeg";
		header = new File(imagePath);
		
		// Menu rows are requested even before any login check, because a signed-out user also sees
		// the menu.
		getMenuConfig();//初始化菜单数据
        

		
		// Shows the cached nickname straight away, so the name is filled before the profile reply
		// arrives.
		initViewData();
		
	}
	
	
	
	/**
	 * On every return to the screen, reloads the menu and either refreshes the signed-in header,
	 * avatar and profile, or switches to the signed-out layout.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getMenuConfig();//初始化菜单数据
		if (getIsLogin()) {
			setLoginStatus();
			getheadImgFile();
			loadPersonData();
		}else {
			setNotLoginStatus();
		}
	}
	
	

	/**
	 * Pull-to-refresh reloads the menu, and the profile only when signed in. When signed out there
	 * is no profile reply to stop the spinner, so it is stopped here at once.
	 */
	@Override
	public void onRefresh() {
		getMenuConfig();//初始化菜单数据
		if (getIsLogin()) {
			loadPersonData();
		}else {
			mPersonRefresh.setRefreshing(false);
		}
	}
	
/**
 * SPUtils.get returns an Object, so the empty-string check uses equals, and the value is converted
 * with toString before display.
 */
private void initViewData() {
		if(!SPUtils.get(mContext, "nick", "").equals("")){
			mPersonName.setText(SPUtils.get(mContext, "nick", "").toString());
		}
	}
	/**
	 * 获取内存图片
	 */
	private void getheadImgFile() {
		// The in-memory selection is applied first, then replaced just below by the saved file or,
		// when no file exists, by the logo.
		if (!Bimp.tempSelectBitmap.isEmpty() && Bimp.tempSelectBitmap.size() > 0) {
			mPersonHeader.setImageBitmap(Bimp.tempSelectBitmap.get(0).getBitmap());
		}
		if (header.exists()) {
			mPersonHeader.setImageURI(Uri.fromFile(header));
		}else {
			mPersonHeader.setImageResource(R.drawable.mirinix_logo);
		}
	}

	/**
	 * 加载我的界面上面的数据
	 */
	private void loadPersonData() {
		// During a pull-to-refresh the swipe spinner already shows progress, so the modal loading
		// dialog is shown only for other loads. Both are closed in requestSuccess, requestFail or
		// requestError.
		if (!mPersonRefresh.isRefreshing()) {
			loadingDialog.show();
		}
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(mContext, "token", "").toString());
		params.addBodyParameter("orderType", "2");
		// Flag 1 sends the reply to upDateView in requestSuccess.
		clientUtils.sendHttpRequest(mContext, HttpConfig.Mirinix_Person_Center, params, this, 1);
		
	}
	
	/**
	 * 获取菜单配置
	 */
	private void getMenuConfig() {
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(mContext, "token", "").toString());
		params.addBodyParameter("srcId", "0");
		params.addBodyParameter("srType", "20");
		// Flag 2 sends the reply to the menu-building branch of requestSuccess.
		clientUtils.sendHttpRequest(mContext, HttpConfig.Mirinix_Get_MenuConfig, params, this, 2);
	}

	/**
	 * Confirm button of the tip dialog that showLogin opens, because this fragment is passed to it
	 * as the callback.
	 */
	@Override
	public void know() {
		startActivity(new Intent(mContext, LoginActivity.class));
	}

	@Override
	public void mTipcancle() {
		
	}
	
	/**
	 * Maps a menu sort code to a bundled icon. For example, sort "7" gives icon_invoice and "42"
	 * gives default_icon. sort must be a decimal integer string, or Integer.valueOf throws
	 * NumberFormatException.
	 */
	private void setImage(ImageView imageView,String imgUrl,String sort){
		int resid=0;
		switch (Integer.valueOf(sort)) {
		case 4:
			resid=R.drawable.icon_card;
			
			break;
		case 5:
			resid=R.drawable.icon_integral;
			
			break;
		case 6:
			resid=R.drawable.icon_device;
			
			break;
		case 7:
			resid=R.drawable.icon_invoice;
			
			break;
		case 8:
			resid=R.drawable.icon_report;
			break;
		case 9:
			resid=R.drawable.icon_opin;
			
			break;
		case 100:
			resid=R.drawable.icon_versions;
			break;
		default:
			resid=R.drawable.default_icon;
			break;
		}
		
		// With a remote URL, Picasso loads it into the view and uses the bundled icon as
		// placeholder and error image. With no URL, the bundled icon is set as the background
		// instead of the image.
		if (imgUrl!=null&&!"".equals(imgUrl)){
			Picasso.with(mContext).load(imgUrl).placeholder(resid).error(resid).into(imageView);
		}else {
			imageView.setBackgroundResource(resid);
		}
		
	}
	/**
	 * Holds the displayed type-"2" menu items in sorted order. Each dynamic row's tag is its index
	 * here, so the list and mDynamic must always be rebuilt together.
	 */
	private List<MenuBean> list = new ArrayList<MenuBean>();
	/**
	 * Sort codes that have their own case in dynamicOnClick's switch. Any other code goes straight
	 * to a WebView.
	 */
	private int[] sort= {3,4,5,6,7,8,9};
	
	/**
	 * Shared by every dynamic row and by the recharge button of the account row. It reads the tag
	 * back as an index into list.
	 */
	private View.OnClickListener dynamicOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			if (!getIsLogin()) {
				showLogin();
			}else {
				// The tag was set to the loop index when the row was built, so it matches list
				// only until the next menu reply rebuilds both.
				int position = (Integer) v.getTag();
				MenuBean vo = list.get(position);
				String htmlUrl = vo.htmlUrl;
				// isSort returns true for codes outside 3–9. For example, sort "10" opens htmlUrl
				// in WebView directly, while "4" falls into the switch below.
				if (isSort(Integer.valueOf(vo.sort))) {
					Intent intent2 = new Intent(mContext,WebViewActivity.class);
					WebViewActivity.isLoadLocal = true;
					intent2.putExtra("url", htmlUrl);
					startActivity(intent2);
					
				}else {
					Intent intent;
					switch (Integer.valueOf(vo.sort)) {
					
					// Cases 3, 4, 5, 7, 8 and 9 share one rule: a non-empty htmlUrl opens WebView,
					// otherwise the native screen for that entry opens. Case 3 also passes the
					// cached balance to RechargeActivity.
					case 3:
						if (htmlUrl!=null&&!"".equals(htmlUrl)) {
							intent = new Intent(mContext,WebViewActivity.class);
							WebViewActivity.isLoadLocal = true;
							intent.putExtra("url",htmlUrl);
						}else {
							intent = new Intent(mContext,RechargeActivity.class);
							intent.putExtra("balance",balance);
						}
						startActivity(intent);
						break;
						
					case 4:
						if (htmlUrl!=null&&!"".equals(htmlUrl)){
							intent = new Intent(mContext,WebViewActivity.class);
							WebViewActivity.isLoadLocal = true;
							intent.putExtra("url",htmlUrl);
						}else {
							intent = new Intent(mContext,CouponActivity.class);
						}
						startActivity(intent);
						break;
					case 5:
						if (htmlUrl!=null&&!"".equals(htmlUrl)){
							intent = new Intent(mContext,WebViewActivity.class);
							WebViewActivity.isLoadLocal = true;
							intent.putExtra("url",htmlUrl);
						}else {
							intent = new Intent(mContext,IntegralSignActivity.class);
						}
						startActivity(intent);
						break;
					case 6:
						intent = new Intent(mContext,WebViewActivity.class);
						WebViewActivity.isLoadLocal = true;
						// Case 6 has no native fallback. The cached token is appended to htmlUrl
						// as it stands, with no separator added.
						intent.putExtra("url", htmlUrl+SPUtils.get(mContext, "token", "").toString());
						startActivity(intent);
						break;
					case 7:
						if (htmlUrl!=null&&!"".equals(htmlUrl)){
							intent = new Intent(mContext,WebViewActivity.class);
							WebViewActivity.isLoadLocal = true;
							intent.putExtra("url",htmlUrl);
						}else {
							intent = new Intent(mContext,InvoiceManagerActivity.class);
						}
						startActivity(intent);
						break;
					case 8:
						if (htmlUrl!=null&&!"".equals(htmlUrl)){
							intent = new Intent(mContext,WebViewActivity.class);
							WebViewActivity.isLoadLocal = true;
							intent.putExtra("url",htmlUrl);
						}else {
							intent = new Intent(mContext,ReportActivity.class);
						}
						startActivity(intent);
						break;
					case 9:
						if (htmlUrl!=null&&!"".equals(htmlUrl)){
							intent = new Intent(mContext,WebViewActivity.class);
							WebViewActivity.isLoadLocal = true;
							intent.putExtra("url",htmlUrl);
						}else {
							intent = new Intent(mContext,OpinionActivity.class);
						}
						startActivity(intent);
						break;
				default:
					break;
				}
				}
				
				
			}
		}

	};
	/**
	 * Reads the login flag from the "config" SharedPreferences file, default false.
	 */
	private boolean getIsLogin(){
		//初始化刷新控件
		mPersonRefresh.setOnRefreshListener(this);
		return mContext.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("is_login", false);
	}
	
	/**
	 * Linear scan of the sort array: returns false when sort1 is one of 3–9 and true for every
	 * other value.
	 */
	private boolean isSort(int sort1) {
		for (int i = 0; i < sort.length; i++) {
			if (sort1 == sort[i]) {
				return false;
			}
		}
		return true;
		
	}

	/**
	 * Passes this fragment as the dialog callback, which is why confirming the dialog lands in
	 * know().
	 */
	private void showLogin() {
		setHintDialog(tipDialog,0,getString(R.string.quadanix_not_login_hint), this,getString(R.string.quadanix_tip_dialog_button_left_text));
	}
	/**
	 * requestFlag is the number given to sendHttpRequest: 1 for the profile, 2 for the menu
	 * config.
	 */
	@Override
	public void requestSuccess(String requestContent, long requestFlag) {
		switch ((int)requestFlag) {
		//用户中心信息
		case 1:
			// Fields are applied first, and only then are the error flag cleared and both progress
			// indicators closed.
			upDateView(requestContent);
			isNetworkError = false;
			if (mPersonRefresh.isRefreshing()) {
				mPersonRefresh.setRefreshing(false);
			}
			loadingDialog.dismiss();
			break;
		case 2:
			// configBean.items.list is checked for null and emptiness. When it is empty, nothing
			// is cleared and the old rows stay in place.
			MenuConfigBean configBean = JSON.parseObject(requestContent, MenuConfigBean.class);
			if (configBean.items.list!=null&&configBean.items.list.size()>0) {
				// Clearing list and the views together keeps the row tags and list indices in
				// step.
				list.clear();
				mDynamic.removeAllViews();
				
				for (int i = 0; i < configBean.items.list.size(); i++) {
					MenuBean vo = configBean.items.list.get(i);
					if ("2".equals(vo.type)) {//动态数据
						list.add(vo);
					}
				}
				if (list!=null&&list.size()>0) {
					// Uses MenuBean's natural ordering. The row tags set below are indices into
					// this sorted order.
					Collections.sort(list);
					mDynamic.removeAllViews();
					for (int i = 0; i < list.size(); i++) {
						MenuBean vo = list.get(i);
						
						ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
						RelativeLayout view = null;
						
						// Sorts "1" and "2" never get a dynamic row. Of the rest, only items with
						// isDisplay "0" are shown. Sort "3" uses the account layout and every
						// other sort uses the plain row layout.
						if(!"1".equals(vo.sort)&&!"2".equals(vo.sort)){
							if (vo.isDisplay.equals("0")) {
								if (vo.sort.equals("3")) {
									   view = (RelativeLayout) View.inflate(mContext, R.layout.item_person_account_layout, null);
									   
									   ImageView icon = (ImageView) view.findViewById(R.id.iv_account);
									   TextView title = (TextView) view.findViewById(R.id.tv_account);
									   mPersonLoginedTv = (TextView) view.findViewById(R.id.tv_logined);
									   mPersonBalance = (TextView) view.findViewById(R.id.tv_balance);
									   mPersonRechargeBt = (Button) view.findViewById(R.id.btn_recharge);
										// The account row's balance views are created here, so
										// mPersonBalance and related fields stay null until a menu
										// reply includes sort "3". Later code checks them for null
										// for that reason.
										if (getIsLogin()) {
											mPersonBalance.setVisibility(View.VISIBLE);
											mPersonLoginedTv.setVisibility(View.GONE);
											mPersonRechargeBt.setVisibility(View.VISIBLE);
										}else {
											mPersonBalance.setVisibility(View.INVISIBLE);
											mPersonLoginedTv.setVisibility(View.VISIBLE);
											mPersonRechargeBt.setVisibility(View.INVISIBLE);
										}
										// When signed in but no balance is cached yet, the loading
										// dialog stays up until the profile reply (flag 1) or a
										// failure closes it. Otherwise the cached balance is shown
										// with a yuan sign.
										if (getIsLogin() && SPUtils.get(mContext, "balance", "").toString().equals("")) {
											loadingDialog.show();
											
										}else {
											mPersonBalance.setText("￥"+SPUtils.get(mContext, "balance", "").toString());
										}
									   setImage(icon, vo.imgUrl, vo.sort);
									   title.setText(vo.title);
									   // Signed in, only the recharge button opens the recharge
									   // flow. Signed out, the whole row is clickable and
									   // dynamicOnClick shows the login prompt.
									   if (getIsLogin()) {
										    mPersonRechargeBt.setTag(i);
										    mPersonRechargeBt.setOnClickListener(dynamicOnClick);
									   }else {
									    	view.setTag(i);
									    	view.setOnClickListener(dynamicOnClick);
									   }
								}else if(!"3".equals(vo.sort)){
									   view = (RelativeLayout) View.inflate(mContext, R.layout.item_person_layout, null);
									   
									   ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
									   TextView title = (TextView) view.findViewById(R.id.tv_title);
									   ImageView go = (ImageView) view.findViewById(R.id.iv_go);
									   TextView versions = (TextView) view.findViewById(R.id.tv_versions);
									   versions.setText("v"+AppUtil.getAppVersionName(mContext));
									   // Sort "100" is a version row with no arrow and no click
									   // listener, so it shows the version and cannot be tapped.
									   if ("100".equals(vo.sort)) {
										   go.setVisibility(View.GONE);
										   versions.setVisibility(View.VISIBLE);
									   }else {
										   
										   view.setTag(i);
										   view.setOnClickListener(dynamicOnClick);
									   }
									   setImage(icon, vo.imgUrl, vo.sort);
									   title.setText(vo.title);
								   }
								// view is always set on this path, since sort "3" and every other
								// code each inflate a layout.
								mDynamic.addView(view, layoutParams);
							}
						}
							
					}
				}
				
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void requestFail(String errmsg, String errcode, long requestFlag) {
		// Any failure, for either flag, stores is_login false through SPUtils and switches to the
		// signed-out layout.
		SPUtils.put(mContext, "is_login", false);
		setNotLoginStatus();
		if (mPersonRefresh.isRefreshing()) {
			mPersonRefresh.setRefreshing(false);
		}
		loadingDialog.dismiss();
	}
	
	@Override
	public void requestError(String errmsg) {
		// A network error leaves the login state as it is, but blocks onClick until a profile
		// reply succeeds.
		isNetworkError = true;
		if (mPersonRefresh.isRefreshing()) {
			mPersonRefresh.setRefreshing(false);
		}
		loadingDialog.dismiss();
	}
	
	/**
	 * 解析数据并且放入界面
	 * @param requestContent
	 */
	private void upDateView(String requestContent) {
		// Every field of items is written to SPUtils before any view changes, so other screens can
		// read the balance, password and marketing values from there.
		PersonBean personBean = JSON.parseObject(requestContent, PersonBean.class);
		SPUtils.put(mContext, "balance", personBean.items.balance);
		SPUtils.put(mContext, "isSetPwd", personBean.items.isPayPassword);
		SPUtils.put(mContext, "fillAmount", personBean.items.fillAmount);
		SPUtils.put(mContext, "availableBalance", personBean.items.availableBalance);
		SPUtils.put(mContext, "freezingAmount", personBean.items.freezingAmount);
		SPUtils.put(mContext, "lastOrderPhone", personBean.items.lastOrderPhone);
		SPUtils.put(mContext, "marketingStatus", personBean.items.marketingStatus);
		SPUtils.put(mContext, "marketingLevel", personBean.items.marketingLevel);
		balance = personBean.items.balance;
		tv_person_balance.setText(balance+"元");
		mImageView.setVisibility(View.VISIBLE);
		// The header style is chosen by the numeric balance. For example, "12.5" parses to 12.5 >
		// 0 and gives the "ok" background and badge, while "0.00" or an empty string gives the
		// "no" pair. A non-numeric string makes Double.valueOf throw NumberFormatException.
		if (balance!=null&&!"".equals(balance)&&Double.valueOf(balance)>0) {
			mLinearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_header_ok));
			mImageView.setBackgroundResource(R.drawable.icon_v_ok);
		}else {
			mLinearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_header_no));
			mImageView.setBackgroundResource(R.drawable.icon_v_no);
		}
		mDtLevel(personBean);
		// A null nickname falls back to the cached "tel" value and leaves the cached nick
		// unchanged. A non-null one is shown and also cached, so initViewData can show it next
		// time.
		if (personBean.items.nickName==null) {
			mPersonName.setText(SPUtils.get(mContext, "tel", "").toString());
		}else {
			mPersonName.setText(personBean.items.nickName);
			SPUtils.put(mContext, "nick", personBean.items.nickName);
		}
		SPUtils.put(mContext, "vipType", personBean.items.level);
		// Updates the account-row balance only if a menu reply has already built that row.
		if (mPersonBalance!=null) {
			mPersonBalance.setText("￥"+personBean.items.balance);
		}
		//先判断是否第一次登录，下载图片
		if (ISFIRSTLOADING) {
			// BitmapUtils shows the logo while loading the headImg URL into the header view.
			BitmapUtils bitmapUtils=new BitmapUtils(mContext);
			bitmapUtils.configDefaultLoadingImage(getResources().getDrawable(R.drawable.mirinix_logo));
			bitmapUtils.display(mPersonHeader, personBean.items.headImg,new BitmapLoadCallBack<View>(){
				@Override
				public void onLoadCompleted(View container, String uri,
						Bitmap bitmap,BitmapDisplayConfig config, BitmapLoadFrom from) {
					mPersonHeader.setImageBitmap(bitmap);
					//下载好了以后一定要记住把图片保存到应用内部
					try {
						FileOutputStream out = mContext.openFileOutput("mirinix.jpeg", Context.MODE_PRIVATE);
						try {
							// Writes a JPEG at quality 60 to the app's private files directory,
							// the same path header points to, so getheadImgFile can show it on
							// later resumes without a download.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
						} finally {
							out.close();
						}
						// Cleared only after the file is written. An IOException leaves it true,
						// so the next profile reply tries the download again.
						ISFIRSTLOADING = false;
						
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				}
				@Override
				public void onLoadFailed(View container, String uri,
						Drawable drawable) {
					// Deleting the saved file after a failed download makes getheadImgFile fall
					// back to the logo on later resumes.
					mPersonHeader.setImageResource(R.drawable.mirinix_logo);
					if (header.exists()) {
						header.delete();
					}
				}
				
			});
		}
	}
	/**
	 * Status "99" keeps iv5 visible and, through the default case, hides the amount label. Any
	 * other status hides iv5 and shows the label, whose text the switch then sets.
	 */
	private void mDtLevel(PersonBean personBean){
		if (!personBean.items.marketingStatus.equals("99")) {
			$(R.id.iv5).setVisibility(View.INVISIBLE);
			mPersonApplyMoney.setVisibility(View.VISIBLE);
		}
		mirinixPersonApplyPush.setText("申请成为兼职地推");
		// Status "0" shows the marketing amount, and level "1" or "2" picks which of two titles
		// replaces the apply text. Statuses "1" to "4" show a fixed notice, and any other value
		// hides the amount label.
		switch (personBean.items.marketingStatus) {
		case "0":
			if (personBean.items.marketingLevel.equals("1")) {
				mirinixPersonApplyPush.setText("我的收益");
			}else if (personBean.items.marketingLevel.equals("2")) {
				mirinixPersonApplyPush.setText("我的兼职收益");
			}
			mPersonApplyMoney.setText("￥"+personBean.items.marketingAmount);
			break;
        case "1":
        	mPersonApplyMoney.setText("您已被删除");
			break;
        case "2":
        	mPersonApplyMoney.setText("您已被禁用");
			break;
        case "3":
        	mPersonApplyMoney.setText("待审核");
			break;
        case "4":
        	mPersonApplyMoney.setText("审核不通过");
			break;

		default:
			mPersonApplyMoney.setVisibility(View.GONE);
			break;
		}
	}
	
	
	/**
	 * 实现登录与未登录时候的不同操作
	 */
	private void setLoginStatus() {
		// Header taps open PersonInfoActivity only through onClick, so the listener is attached
		// here and removed in setNotLoginStatus.
		mPersonName.setVisibility(View.VISIBLE);
		mPersonHeader.setOnClickListener(this);
		iv_update.setOnClickListener(this);
		mPersonLoginBt.setBackgroundResource(R.drawable.mirinix_person_integral_bg);
		mPersonLoginBt.setVisibility(View.GONE);
	}
	/**
	 * Resets every view that a profile reply changed. The account-row views are touched only if a
	 * menu reply has created them.
	 */
	private void setNotLoginStatus() {
		mPersonLoginBt.setVisibility(View.GONE);
		mPersonLoginBt.setBackgroundResource(R.drawable.mirinix_person_login_bg);
		mPersonLoginBt.setText("立即登录");
		mPersonLoginBt.setOnClickListener(this);
		mPersonHeader.setImageResource(R.drawable.mirinix_logo);
		mPersonHeader.setOnClickListener(null);
		$(R.id.iv5).setVisibility(View.VISIBLE);
		
		mPersonApplyMoney.setVisibility(View.GONE);
		// A fully transparent colour removes the balance-based header background set in
		// upDateView.
		mLinearLayout.setBackgroundColor(Color.parseColor("#00000000"));
		mImageView.setVisibility(View.GONE);
		if (mPersonBalance!=null) {
			mPersonBalance.setVisibility(View.INVISIBLE);
		}
		if (mPersonLoginedTv!=null) {
			mPersonLoginedTv.setVisibility(View.VISIBLE);
		}
		if (mPersonRechargeBt!=null) {
			mPersonRechargeBt.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 推广的具体业务
	 */
	private void startActions() {
		// Reads the status cached by upDateView. "0" opens MyProfitActivity, "3" opens
		// SubmitMaterialActivity, and the other statuses do nothing.
		switch (SPUtils.get(mContext, "marketingStatus", "").toString()) {
		case "0":
			startActivity(new Intent(mContext, MyProfitActivity.class));
			break;
        case "1":
        	
			break;
        case "2":
        	
			break;
        case "3":
        	startActivity(new Intent(mContext, SubmitMaterialActivity.class));
			break;
        case "4":
        	
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		// While isNetworkError is true, every tap on these static views is dropped. The dynamic
		// rows use dynamicOnClick and are not affected.
		if (!isNetworkError) {
			switch (v.getId()) {
			case R.id.mirinix_person_header:
			case R.id.iv_update:
				if (getIsLogin()) {
					Intent intent = new Intent(mContext,PersonInfoActivity.class);
					startActivity(intent);
				}else {
					showLogin();
				}
				break;
			case R.id.rl_person_balance:
				if (getIsLogin()) {
					Intent intent2 = new Intent(mContext,PersonalBalanceActivity.class);
					startActivity(intent2);
				}else {
					showLogin();
				}
				
				break;
			case R.id.mirinix_person_recharge_bt:
			case R.id.mirinix_person_red:
				if (getIsLogin()) {
					Intent intent;
					if (rechargeHtml!=null&&!"".equals(rechargeHtml)) {
						intent = new Intent(mContext,WebViewActivity.class);
						WebViewActivity.isLoadLocal = true;
						intent.putExtra("url",rechargeHtml);
					}else {
						intent = new Intent(mContext,RechargeActivity.class);
						intent.putExtra("balance",balance);
					}
					startActivity(intent);
				}else {
					showLogin();
				}
				break;
            
			
			case R.id.mirinix_person_login:
				if (!getIsLogin()) {
					startActivity(new Intent(mContext, LoginActivity.class));
				}
				break;
			case R.id.mirinix_person_card_volume:
				if (getIsLogin()) {
					Intent intent;
					if (cardHtml!=null&&!"".equals(cardHtml)) {
						intent = new Intent(mContext,WebViewActivity.class);
						WebViewActivity.isLoadLocal = true;
						intent.putExtra("url",cardHtml);
					}else {
						intent = new Intent(mContext,CouponActivity.class);
					}
					startActivity(intent);
				}else {
					showLogin();
				}
				break;
			case R.id.mirinix_person_integral_volume:
				if (getIsLogin()) {
					Intent intent;
					if (integralHtml!=null&&!"".equals(integralHtml)) {
						intent = new Intent(mContext,WebViewActivity.class);
						WebViewActivity.isLoadLocal = true;
						intent.putExtra("url",integralHtml);
					}else {
						intent = new Intent(mContext,IntegralSignActivity.class);
					}
					startActivity(intent);
				}else {
					showLogin();
				}
				break;
			case R.id.mirinix_device:
				if (!getIsLogin()) {
					showLogin();
				}
				
				break;
			case R.id.mirinix_person_push:
				if (getIsLogin()) {
					// Status "99" opens ApplyMaterialActivity. Any other status is passed to
					// startActions.
					if (SPUtils.get(mContext, "marketingStatus", "").toString().equals("99")) {
						startActivity(new Intent(mContext, ApplyMaterialActivity.class));
					}else {
						startActions();
					}
				}else {
					showLogin();
				}
				break;
			case R.id.quadanix_invoice:
				if (getIsLogin()) {
					Intent intent;
					if (invoiceHtml!=null&&!"".equals(invoiceHtml)) {
						intent = new Intent(mContext,WebViewActivity.class);
						WebViewActivity.isLoadLocal = true;
						intent.putExtra("url",invoiceHtml);
					}else {
						intent = new Intent(mContext,InvoiceManagerActivity.class);
					}
					startActivity(intent);
				}else {
					showLogin();
				}
				break;
			case R.id.quadanix_report:
				if (getIsLogin()) {
					Intent intent;
					if (reportHtml!=null&&!"".equals(reportHtml)) {
						intent = new Intent(mContext,WebViewActivity.class);
						WebViewActivity.isLoadLocal = true;
						intent.putExtra("url",reportHtml);
					}else {
						intent = new Intent(mContext,ReportActivity.class);
					}
					startActivity(intent);
				}else {
					showLogin();
				}
				break;
			case R.id.quadanix_opin:
				if (getIsLogin()) {
					Intent intent;
					if (opinHtml!=null&&!"".equals(opinHtml)) {
						intent = new Intent(mContext,WebViewActivity.class);
						WebViewActivity.isLoadLocal = true;
						intent.putExtra("url",opinHtml);
					}else {
						intent = new Intent(mContext,OpinionActivity.class);
					}
					startActivity(intent);
				}else {
					showLogin();
				}
				break;
			default:
				break;
			}
		}
		
	}
	
	
	
}
