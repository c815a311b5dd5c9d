/*
 * Shows the user's earnings screen: each resume requests the commission summary (task 1) and the
 * menu configuration (task 2), and tapping withdraw requests the bound accounts (task 3), with
 * every reply dispatched by task id in requestSuccess. The menu reply fills withdrawHtml and
 * withdrawBindingHtml, which decide whether withdraw and account binding open a web page or a
 * native screen. Three checkboxes act as one exclusive choice that sets accountType, which only
 * the web binding page receives. If the menu reply has not arrived before a tap, the native
 * screens are used.
 */
package com.quadanix.mirinix.activity.profit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.WebViewActivity;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.BindeAccountBean;
import com.quadanix.mirinix.bean.BindeAccountInfoBean;
import com.quadanix.mirinix.bean.MenuBean;
import com.quadanix.mirinix.bean.MenuConfigBean;
import com.quadanix.mirinix.bean.MyProfitBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyProfitActivity extends BaseActivity implements YdRequestCallback, TipDialog.TipCallBack {

	private TextView tvUpDown;
	private TextView tvNextAllNum;
	private TextView tvBalance;
	private RelativeLayout mWithdraw;
	private LinearLayout mWithdrawBinding;
	/**
	 * Rebuilt on every non-empty menu reply; holds only entries whose type is "2", sorted.
	 */
	private List<MenuBean> list = new ArrayList<MenuBean>(); // 查询出来的可用菜单
	/**
	 * Stays empty until a displayed menu entry with sort "1" arrives; while empty, toCash opens
	 * WithdrawCashActivity instead of a web page.
	 */
	private String withdrawHtml = ""; // 提现Html
	/**
	 * Filled from a displayed entry with sort "2"; while empty, binding opens BindeAccountActivity
	 * instead of a web page.
	 */
	private String withdrawBindingHtml = "";//绑定提现Html
	/**
	 * 0 selects the card box, 1 the ypay box (the default, matching the box checked in initView),
	 * 2 the wchat box.
	 */
	private int accountType = 1;
	private CheckBox mQuadanixCardPay;
	private CheckBox mQuadanixYPay;
	private CheckBox mQuadanixWchatPay;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quadanix_my_profit);
		initView();
	}




	private void initView() {
		((TextView)findViewById(R.id.mirinix_common_title)).setText("我的收益");
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		tvUpDown = (TextView) findViewById(R.id.tv_up_down);
		tvNextAllNum = (TextView) findViewById(R.id.tv_next_all_num);
		mWithdraw = (RelativeLayout) findViewById(R.id.rl_withdrawCash);
		mWithdrawBinding = (LinearLayout) findViewById(R.id.ll_withdrawBinding);
		//判断上级还是下级
		String marketingLevel = SPUtils.get(this, "marketingLevel", "").toString();
		if(marketingLevel.equals("1")){
			tvUpDown.setText("我的下级");
		}else if(marketingLevel.equals("2")){
			tvUpDown.setText("我的上级");
		}
		tvBalance = (TextView)findViewById(R.id.tv_balance);
		mQuadanixCardPay = (CheckBox)findViewById(R.id.quadanix_credit_card_ck);
		mQuadanixYPay = (CheckBox)findViewById(R.id.quadanix_credit_ypay_ck);
		mQuadanixWchatPay = (CheckBox)findViewById(R.id.quadanix_credit_wchat_ck);
		mQuadanixYPay.setChecked(true);
		findViewById(R.id.rl_order_statistics).setOnClickListener(this);
		findViewById(R.id.rl_my_superior).setOnClickListener(this);
		findViewById(R.id.rl_my_customer).setOnClickListener(this);
		findViewById(R.id.rl_call_phone).setOnClickListener(this);
		findViewById(R.id.tv_binding).setOnClickListener(this);
		findViewById(R.id.quadanix_credit_card).setOnClickListener(this);
		findViewById(R.id.quadanix_credit_ypay).setOnClickListener(this);
		findViewById(R.id.quadanix_credit_wchat).setOnClickListener(this);
		mWithdraw.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both requests go out on every return to the foreground, so the balance and menu rows
		// refresh after the withdraw or binding pages close.
		sendRequestData();
		getMenuConfig();
	}

	/**
	 * Clearing all three boxes first lets each click handler check exactly one, so they behave as
	 * a single choice.
	 */
	private void setNullCheckBox(){
		mQuadanixWchatPay.setChecked(false);
		mQuadanixYPay.setChecked(false);
		mQuadanixCardPay.setChecked(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_call_phone:
			phoneDialog.show();
			break;
		case R.id.mirinix_common_back:
			this.finish();
			break;
		case R.id.quadanix_credit_card:
			setNullCheckBox();
			mQuadanixCardPay.setChecked(true);
			accountType = 0;
			break;

		case R.id.rl_order_statistics:
			startActivity(new Intent(this,OrderStatisticsActivity.class));
			break;
		case R.id.rl_my_superior:
			startActivity(new Intent(this,MySuperiorActivity.class));
			break;
		case R.id.rl_my_customer:
			startActivity(new Intent(this,MyCustomerActivity.class));
			break;
		case R.id.rl_withdrawCash:
			getUssBank();
			break;
		case R.id.tv_binding:
			Intent intent = null;
			// Same choice as know(): a web page when a binding URL was configured, sending
			// accountType as text, e.g. "2" after picking the wchat box.
			if(withdrawBindingHtml!=null && !"".equals(withdrawBindingHtml)){
				intent = new Intent(this,WebViewActivity.class);
				WebViewActivity.isLoadLocal = true;
				intent.putExtra("url", withdrawBindingHtml);
				intent.putExtra("accountType", "" + accountType);
			}else{
				intent = new Intent(this,BindeAccountActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.quadanix_credit_ypay:
			setNullCheckBox();
			mQuadanixYPay.setChecked(true);
			accountType = 1;
			break;
		case R.id.quadanix_credit_wchat://微信支付
			setNullCheckBox();
			mQuadanixWchatPay.setChecked(true);
			accountType = 2;// 微信支付
			break;

		default:
			break;
		}
	}


	private void sendRequestData() {
		loadingDialog.show();
		HttpClientUtils instanceClient = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
	    // Task id 1 routes the reply to the balance branch of requestSuccess; the loading dialog
	    // shown above is dismissed there or in requestFail or requestError.
	    instanceClient.sendHttpRequest(this, HttpConfig.QUADANIX_MY_Commission, params, this,1);
		
	}

	/**
	 * 方法名: getMenuConfig()
	 * 描述:获取菜单配置
	 *
	 */
	private void getMenuConfig() {
		HttpClientUtils instanceClient = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();

		params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		params.addBodyParameter("srcId", "0");
		params.addBodyParameter("srType", "20");
		// Task id 2 routes the reply to the menu branch of requestSuccess.
		instanceClient.sendHttpRequest(this, HttpConfig.Mirinix_Get_MenuConfig, params, this, 2);
	}

	private void getUssBank() {
		HttpClientUtils instanceClient = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();

		params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		// Task id 3; the withdraw flow continues in the third branch of requestSuccess.
		instanceClient.sendHttpRequest(this, HttpConfig.Mirinix_Get_UssBank, params, this, 3);
	}

	@Override
	public void requestSuccess(String data, long taskId) {
		switch ((int) taskId) {
		case 1:
			MyProfitBean parseObject = JSON.parseObject(data, MyProfitBean.class);
			if(parseObject.result.equals("success")){
				// A null or empty amount shows the double 0.0 as "￥0.0"; "12.50" parses to 12.5
				// and shows "￥12.5", since the double is concatenated without formatting.
				tvBalance.setText("￥"+((parseObject.items.settmentAmount!=null&&!"".equals(parseObject.items.settmentAmount))?Double.valueOf(parseObject.items.settmentAmount):0.00));
			}
			// 本地适配 判断上级还是下级
			loadingDialog.dismiss();
			// True only when initView set the label for marketingLevel "1"; the count then shows
			// as, for example, "5个".
			if(tvUpDown.getText().equals("我的下级")){
				tvNextAllNum.setVisibility(View.VISIBLE);
				tvNextAllNum.setText(parseObject.items.lowLevel+"个");
			}else{
				tvNextAllNum.setVisibility(View.GONE);
			}
			break;
		case 2:
			MenuConfigBean configBean = JSON.parseObject(data,MenuConfigBean.class);
			// A null or empty list leaves the previous list, URLs and row visibility untouched.
			if(configBean.items.list!=null&&configBean.items.list.size()>0){
				//清空上一次的存下来的值
				list.clear();
				for (int i = 0; i < configBean.items.list.size(); i++) {
					MenuBean vo = configBean.items.list.get(i);
					if("2".equals(vo.type)){
						list.add(vo);
					}
				}
				if(list!=null&&list.size()>0){
					// Collections.sort needs MenuBean to be Comparable; the order comes from its
					// compareTo.
					Collections.sort(list);
					for (int i = 0; i < list.size(); i++) {
						MenuBean vo = list.get(i);
						// Only entries with isDisplay "0" reveal a row; rows are never hidden
						// again here, and URLs from earlier replies stay set if a later reply
						// lacks the entry.
						if (vo.isDisplay.equals("0") && vo.sort.equals("1")) {// 提现
							mWithdraw.setVisibility(View.VISIBLE);
							withdrawHtml = vo.htmlUrl;
						} else if(vo.isDisplay.equals("0") && vo.sort.equals("2")){//绑定提现
							mWithdrawBinding.setVisibility(View.VISIBLE);
							withdrawBindingHtml = vo.htmlUrl;
						}
					}
				}
			}
			break;
		case 3:
			try {
				BindeAccountBean bindeAccountBean = JSON.parseObject(data, BindeAccountBean.class);
				// Only the first bound account is used; its fields are copied into a
				// BindeAccountInfoBean for toCash.
				if (bindeAccountBean.items != null && bindeAccountBean.items.size() > 0) {
					BindeAccountInfoBean bindeAccountInfoBean = new BindeAccountInfoBean();
					bindeAccountInfoBean.id = bindeAccountBean.items.get(0).id;
					bindeAccountInfoBean.type = bindeAccountBean.items.get(0).type;
					bindeAccountInfoBean.cusId = bindeAccountBean.items.get(0).cusId;
					bindeAccountInfoBean.typeId = bindeAccountBean.items.get(0).typeId;
					bindeAccountInfoBean.number = bindeAccountBean.items.get(0).number;
					bindeAccountInfoBean.name = bindeAccountBean.items.get(0).name;
					bindeAccountInfoBean.ramark = bindeAccountBean.items.get(0).ramark;
					bindeAccountInfoBean.identity = bindeAccountBean.items.get(0).identity;
					bindeAccountInfoBean.img = bindeAccountBean.items.get(0).img;
					bindeAccountInfoBean.isDelete = bindeAccountBean.items.get(0).isDelete;
					toCash(bindeAccountInfoBean);
				}else{
					// This activity is passed as the dialog callback; know() below opens the same
					// binding destination as the tv_binding row.
					setHintDialog(tipDialog, R.drawable.integral_xiaoyoumms, "请先绑定提现账户", this, "确定");
				}
			} catch (Exception e) {
				// A parse or copy failure is only printed, so the withdraw tap then has no visible
				// effect.
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void requestFail(String errmsg, String code, long taskId) {
		// Any failed task shows the server message and dismisses the loading dialog.
		tipDialog.setTipText(errmsg);
		tipDialog.show();
		loadingDialog.dismiss();
	}

	@Override
	public void requestError(String msg) {
		loadingDialog.dismiss();
	}

	@Override
	public void know() {
		// Mirrors the tv_binding click: a web page when a binding URL is set, otherwise the native
		// binding screen.
		Intent intent = null;
		if(withdrawBindingHtml!=null && !"".equals(withdrawBindingHtml)){
			intent = new Intent(this,WebViewActivity.class);
			WebViewActivity.isLoadLocal = true;
			intent.putExtra("url", withdrawBindingHtml);
			intent.putExtra("accountType", "" + accountType);
		}else{
			intent = new Intent(this,BindeAccountActivity.class);
		}
		startActivity(intent);
	}


	@Override
	public void mTipcancle() {

	}
	/**
	 * 方法名: toCash()
	 * 描述:跳转到提现页面
	 * @param bindeAccountInfoBean
	 */
	private void toCash(BindeAccountInfoBean bindeAccountInfoBean) {
		Intent intent = null;
		// The web page receives only the URL; the account bean goes only to the native withdraw
		// screen as an Intent extra.
		if(withdrawHtml!=null && !"".equals(withdrawHtml)){
			intent = new Intent(this,WebViewActivity.class);
			WebViewActivity.isLoadLocal = true;
			intent.putExtra("url", withdrawHtml);
		}else{
			intent = new Intent(this,WithdrawCashActivity.class);
			intent.putExtra("bean", bindeAccountInfoBean);
		}
		startActivity(intent);
	}
}
