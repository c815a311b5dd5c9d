/*
 * Shows a gift-sharing page that sends invite content to WeChat Moments, WeChat, QQ or SMS. The
 * "sort" extra chooses the server call: "4" fetches QR invite data (flag 1, parsed by fastjson
 * into GifitBean), and "5" fetches activity info (flag 2, read key by key with org.json into a new
 * GifitBean). Either reply ends in setShareContent, which builds the Umeng ShareAction. Until it
 * exists, the three platform buttons do nothing. The intent must carry "sort" and "title" strings;
 * any other sort value loads nothing.
 */
package com.quadanix.mirinix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.GifitBean;
import com.quadanix.mirinix.bean.GifitInfoBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import org.json.JSONObject;

/**
 * 分享礼物页面
 */
public class ShareGiftActivity extends BaseActivity implements View.OnClickListener,UMShareListener,YdRequestCallback{

	private ShareAction shareAction;
	private GifitBean gifitBean;
	private TextView mShareText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.quadanix_share_gift);
		// The WeChat and QQ credentials are registered with Umeng before any ShareAction is built.
		PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		initView();
		if (getIntent().getStringExtra("sort").equals("4")){
			getQrCodeUrl();//获取分享的资源 访问网络
		}else if (getIntent().getStringExtra("sort").equals("5")){
			getInviterActivityInfo();
		}
	}

	/**
	 * 直接请求邀请码及信息
	 */
	private void getQrCodeUrl() {
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		params.addBodyParameter("type","1");
		// Flag 1 routes the reply to case 1 of requestSuccess; the request below uses flag 2.
		clientUtils.sendHttpRequest(this, HttpConfig.QUADANIX_GET_QR, params, this,1);
	}

	private void getInviterActivityInfo(){
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		params.addBodyParameter("type","0");
		clientUtils.sendHttpRequest(this, HttpConfig.QUADANIX_Inviter_Activity, params, this,2);
	}

	private void initView() {
		findViewById(R.id.quadanix_share_friend_circle).setOnClickListener(this);
		findViewById(R.id.quadanix_share_gift_wechat).setOnClickListener(this);
		findViewById(R.id.quadanix_share_qq).setOnClickListener(this);
		findViewById(R.id.quadanix_share_msg).setOnClickListener(this);
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		mShareText = (TextView) findViewById(R.id.quadanix_share_gifit_text);
		((TextView) findViewById(R.id.mirinix_common_title)).setText(getIntent().getStringExtra("title").toString());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quadanix_share_friend_circle:
			// shareAction is null until a server reply has been handled, so taps before that are
			// ignored.
			if (shareAction != null) shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
			break;
		case R.id.quadanix_share_qq:
			if (shareAction != null) shareAction.setPlatform(SHARE_MEDIA.QQ).share();
			break;
		case R.id.quadanix_share_msg:
			// The SMS body is the title followed directly by the link, with no separator, e.g. "T"
			// and "U" give "TU".
			if (gifitBean == null || gifitBean.items == null) break;
			Uri smsUri = Uri.parse("smsto:");  
			Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsUri);  
			sendIntent.putExtra("sms_body", gifitBean.items.title + gifitBean.items.qrCode);  
			sendIntent.setType("vnd.android-dir/mms-sms");  
			startActivity(sendIntent);
			break;
		case R.id.quadanix_share_gift_wechat:
			if (shareAction != null) shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
			break;
		case R.id.mirinix_common_back:
			this.finish();
			break;
		}
	}
	private void setShareContent(GifitBean gifitBean) {
		// Each call replaces the previous action; title, text, link and the app logo are fixed
		// here, and onClick only chooses the platform.
		shareAction = new ShareAction(this);

		shareAction.setCallback(this).withTitle(gifitBean.items.title)    
		.withText(gifitBean.items.data)
		.withTargetUrl(gifitBean.items.qrCode)
		.withMedia(new UMImage(this, R.drawable.mirinix_logo));
	}

	/**
	 * Share outcomes are ignored; the page stays open whatever the platform reports.
	 */
	@Override
	public void onResult(SHARE_MEDIA arg0) {
	}
	@Override
	public void onError(SHARE_MEDIA arg0, Throwable t) {
	}
	@Override
	public void onCancel(SHARE_MEDIA arg0) {
	}

	@Override
	public void requestSuccess(String data, long flag) {
		switch ((int)flag) {
		case 1:
			gifitBean = JSON.parseObject(data,GifitBean.class);
			// The page text becomes items.data; a null bean or null items leaves shareAction
			// unset.
			if (gifitBean!=null && gifitBean.items!=null) {
				mShareText.setText(gifitBean.items.data);
				setShareContent(gifitBean);
			}

			break;
		case 2:
			try {
				// Maps title to title, activityContent to data and htmlUrl to qrCode, with empty
				// values stored as ""; showContent goes only to the page text. A missing key makes
				// get throw a JSONException, which the catch below absorbs, so nothing becomes
				// shareable.
				JSONObject jsonObject = new JSONObject(data);
				JSONObject jsonObject1 = (JSONObject) jsonObject.get("items");
				gifitBean = new GifitBean();
				GifitInfoBean items = new GifitInfoBean();
				if (jsonObject1.get("title").toString()!=null && !"".equals(jsonObject1.get("title").toString())){
					items.title = jsonObject1.get("title").toString();
				}else {
					items.title = "";
				}

				if (jsonObject1.get("activityContent").toString()!=null && !"".equals(jsonObject1.get("activityContent").toString())){
					items.data = jsonObject1.get("activityContent").toString();
				}else {
					items.data = "";
				}

				if (jsonObject1.get("showContent").toString()!=null && !"".equals(jsonObject1.get("showContent").toString())){
					mShareText.setText(jsonObject1.get("showContent").toString());
				}

				if (jsonObject1.get("htmlUrl").toString()!=null && !"".equals(jsonObject1.get("htmlUrl").toString())){
					items.qrCode = jsonObject1.get("htmlUrl").toString();
				}else {
					items.qrCode = "";
				}

				gifitBean.items = items;
				setShareContent(gifitBean);
			}catch (Exception e){
				e.printStackTrace();
			}
			break;
			default:
				break;
		}
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		// Failures only print an empty line; the share content stays unset.
		System.out.println();
	}

	@Override
	public void requestError(String msg) {
		System.out.println();
	}
}
