/*
 * Collects special-invoice details in a form, validates them and posts them to the invoice-add
 * endpoint, or shows an existing invoice's receiver data read-only when the "is_change" extra is
 * false. Taking or picking a license photo shares one file, picFile: the camera, crop or album
 * result is written or decoded there and previewed. A handler message then uploads that file
 * separately from the form. A global layout listener added in onCreate and removed in onDestroy
 * toggles a spacer view whenever the soft keyboard shrinks the visible window.
 */
package com.quadanix.mirinix.activity.invoice;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.AlbumActivity;
import com.quadanix.mirinix.activity.PersonActivity;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.InvoiceInfoListBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.photo.ImageItem;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Description: 专票
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class InvoiceSpecialActivity extends BaseActivity
		implements ViewTreeObserver.OnGlobalLayoutListener, YdRequestCallback {

	private TextView mInvoiceType;
	private TextView mInvoiceCompanyName;
	private TextView mInvoiceNo;
	private TextView mInvoiceRegisterAddress;
	private TextView mInvoiceRegisterAddressDetails;
	private TextView mInvoiceRegisterPhone;
	private TextView mInvoiceBankName;
	private TextView mInvoiceBankNo;
	private TextView mInvoiceName;
	private TextView mInvoicePhone;
	private TextView mInvoiceAddress;
	private TextView mInvoiceAddressDetails;
	private ImageView mInvoiceLicense;
	private ImageView mInvoiceProve;
	private TextView mInvoiceInfoStatus;
	private ImageView mInvoiceAuditStatus;
	private EditText quadanixInvoiceNameOrCompaln;
	private View mCommit;
	private PopupWindow popWindow;
	private Uri photoUri;
	/**
	 * Request code for the camera capture; onActivityResult routes this code to either direct
	 * bitmap handling or a follow-up crop.
	 */
	private final int PIC_FROM_CAMERA = 1;
	/**
	 * Request code shared by the gallery-pick-with-crop intent and the crop launched after a
	 * camera shot, so both crop results arrive in the same case.
	 */
	private final int PIC_FROM＿LOCALPHOTO = 0;
	/**
	 * Target for camera output, crop output and album images; the upload always reads this file.
	 */
	private File picFile;
	private View mSoftInputContain;
	/**
	 * True shows the editable form with the commit button; false shows a read-only view filled
	 * from the "invoiceInfo" extra.
	 */
	private boolean mIsChange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate and setContentView so the keyboard stays closed when the form
		// first appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		// Registered before the layout is inflated; onDestroy removes the same listener.
		getWindow().getDecorView().getViewTreeObserver()
				.addOnGlobalLayoutListener(this);
		setContentView(R.layout.quadanix_invoice_special);
		mIsChange = getIntent().getBooleanExtra("is_change", false);
		initView();
		createFile();
		initPop();
	}

	private void initView() {
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		mInvoiceType = (TextView) findViewById(R.id.quadanix_invoice_type);
		mInvoiceCompanyName = (TextView) findViewById(R.id.quadanix_invoice_company_name);
		mInvoiceNo = (TextView) findViewById(R.id.quadanix_invoice_no);
		mInvoiceRegisterAddress = (TextView) findViewById(R.id.quadanix_invoice_register_address);
		mInvoiceRegisterAddressDetails = (TextView) findViewById(R.id.quadanix_invoice_register_address_details);
		mInvoiceRegisterPhone = (TextView) findViewById(R.id.quadanix_invoice_register_phone);
		mInvoiceBankName = (TextView) findViewById(R.id.quadanix_invoice_bank_name);
		mInvoiceBankNo = (TextView) findViewById(R.id.quadanix_invoice_bank_no);
		mInvoiceName = (TextView) findViewById(R.id.quadanix_invoice_name);
		mInvoicePhone = (TextView) findViewById(R.id.quadanix_invoice_phone);
		mInvoiceAddress = (TextView) findViewById(R.id.quadanix_invoice_address);
		mInvoiceAddressDetails = (TextView) findViewById(R.id.quadanix_invoice_address_details);
		mInvoiceLicense = (ImageView) findViewById(R.id.iv_license);
		mInvoiceProve = (ImageView) findViewById(R.id.iv_prove);
		mInvoiceInfoStatus = (TextView) findViewById(R.id.quadanix_invoice_info_status);
		mInvoiceAuditStatus = (ImageView) findViewById(R.id.quadanix_invoice_audit_status);
		quadanixInvoiceNameOrCompaln = (EditText) findViewById(R.id.quadanix_invoice_name_or_compaln);
		mCommit = findViewById(R.id.quadanix_invoice_info_commit);
		mSoftInputContain = findViewById(R.id.view_softinput);
		mInvoiceAddress.setOnClickListener(this);
		mInvoiceLicense.setOnClickListener(this);
		mInvoiceProve.setOnClickListener(this);
		// In read-only mode the commit button is hidden and has no click listener, so commitData
		// can only run in change mode.
		if (mIsChange) {
			((TextView) findViewById(R.id.mirinix_common_title)).setText("添加发票");
			setChangeView();
			mCommit.setVisibility(View.VISIBLE);
			mCommit.setOnClickListener(this);
		} else {
			setNoChangeView();
			((TextView) findViewById(R.id.mirinix_common_title)).setText("编辑发票");
			mCommit.setVisibility(View.GONE);
		}
	}

	private void createFile() {
		// External storage root; picFile is reused across launches rather than recreated per
		// photo.
		String imageParentPath = Environment.getExternalStorageDirectory() + "";
		picFile = new File(imageParentPath, "header.jpeg");
		if (!picFile.exists()) {
			try {
				// A failure is only logged, and picFile stays non-null, so later writes to it may
				// still fail and be caught where they happen.
				picFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void initPop() {
		View popSelect = getLayoutInflater().inflate(
				R.layout.mirinix_camera, null);
		// Root, camera, photo and cancel clicks all go to onClick. Root and cancel fall to its
		// default case, and the trailing dismiss closes the popup.
		popSelect.findViewById(R.id.mirinix_pop_root).setOnClickListener(this);
		popSelect.findViewById(R.id.mirinix_pop_camera).setOnClickListener(this);
		popSelect.findViewById(R.id.mirinix_pop_photos).setOnClickListener(this);
		popSelect.findViewById(R.id.mirinix_pop_cancle).setOnClickListener(this);
		popWindow = new PopupWindow(popSelect, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Lets a touch outside the popup close it, alongside the explicit dismiss in onClick and
		// onBackPressed.
		popWindow.setOutsideTouchable(true);
	}

	private void setNoChangeView() {
		mInvoiceAddressDetails.setVisibility(View.GONE);
		mInvoiceInfoStatus.setVisibility(View.GONE);
		mInvoiceName.setEnabled(false);
		mInvoiceAddress.setEnabled(false);
		mInvoicePhone.setEnabled(false);
		// Read-only mode requires this extra; without it the field reads below throw a
		// NullPointerException during onCreate.
		InvoiceInfoListBean.InvoiceItemInfo.InvoiceListInfo invoiceInfo = (InvoiceInfoListBean.InvoiceItemInfo.InvoiceListInfo) getIntent().getSerializableExtra("invoiceInfo");
		mInvoiceName.setText(invoiceInfo.receiveName);
		mInvoiceAddress.setText(invoiceInfo.receiveAddress);
		mInvoicePhone.setText(invoiceInfo.receivePhone);
		mInvoiceType.setText(invoiceInfo.invoiceName);
		mInvoiceAuditStatus.setVisibility(View.VISIBLE);
		mInvoiceAuditStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.quadanix_through));
	}

	private void setChangeView() {
		mInvoiceInfoStatus.setVisibility(View.GONE);
		mInvoiceAddressDetails.setVisibility(View.VISIBLE);
		mInvoiceType.setText("专票");
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first; the switch below adds this screen's handling.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.mirinix_common_back:
				// While the popup is open, back only dismisses it through the trailing check
				// rather than closing the screen.
				if (!popWindow.isShowing()) {
					finish();
				}
				break;
			case R.id.iv_license:
				// Anchored to the title view only to obtain a window token; Gravity.CENTER places
				// the popup relative to the window.
				popWindow.showAtLocation((View) findViewById(R.id.mirinix_common_title),
						Gravity.CENTER, 0, 0);
				break;
			case R.id.mirinix_pop_camera:// 拍照
				doHandlerPhoto(PIC_FROM_CAMERA);
				break;
			case R.id.mirinix_pop_photos:// 相册
				// The album screen is expected to return resultCode 8 with an ImageItem; request
				// code 7 itself has no case in onActivityResult.
				Intent intent = new Intent(this,AlbumActivity.class);
				startActivityForResult(intent,7);
				break;
			case R.id.quadanix_invoice_info_commit:
				// Checks run in form order and stop at the first empty field, so only one tip
				// shows at a time. A field holding only spaces is not empty and passes.
				if (mInvoiceCompanyName.getText().toString().equals("")) {
					tipDialog.setTipText("请输入单位名称");
					tipDialog.show();
					return;
				}
				if (mInvoiceNo.getText().toString().equals("")) {
					tipDialog.setTipText("请输入纳税人识别码");
					tipDialog.show();
					return;
				}
				if (mInvoiceRegisterAddress.getText().toString().equals("")) {
					tipDialog.setTipText("请填写注册地址");
					tipDialog.show();
					return;
				}
				if (mInvoiceRegisterAddressDetails.getText().toString().equals("")) {
					tipDialog.setTipText("请填写注册详细地址");
					tipDialog.show();
					return;
				}
				if (mInvoiceRegisterPhone.getText().toString().equals("")) {
					tipDialog.setTipText("请输入注册电话");
					tipDialog.show();
					return;
				}
				if (mInvoiceBankName.getText().toString().equals("")) {
					tipDialog.setTipText("请输入开户银行名称");
					tipDialog.show();
					return;
				}
				if (mInvoiceBankNo.getText().toString().equals("")) {
					tipDialog.setTipText("请输入对公账号");
					tipDialog.show();
					return;
				}
				if (mInvoiceName.getText().toString().equals("")) {
					tipDialog.setTipText("请输入收票人姓名");
					tipDialog.show();
					return;
				}
				if (mInvoicePhone.getText().toString().equals("")) {
					tipDialog.setTipText("请输入收票人手机号");
					tipDialog.show();
					return;
				}
				if (mInvoiceAddress.getText().toString().equals("")) {
					tipDialog.setTipText("请填写收票人地址");
					tipDialog.show();
					return;
				}
				if (mInvoiceAddressDetails.getText().toString().equals("")) {
					tipDialog.setTipText("请填写详细地址");
					tipDialog.show();
					return;
				}
				commitData();
				break;
			default:
				break;
		}
		// Reached after every handled click except a failed validation, which returns early, so
		// choosing camera or album also closes the popup.
		if (popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}

	private void doHandlerPhoto(int type) {
		try {
			// Both branches send results to the same file through this Uri.
			photoUri = Uri.fromFile(picFile);
			if (type == PIC_FROM＿LOCALPHOTO) {
				Intent intent = getCropImageIntent();
				startActivityForResult(intent,
						PIC_FROM＿LOCALPHOTO);
			} else {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// On models matched by getPhoneModel the camera returns a bitmap in the result
				// extras instead of writing to photoUri.
				if (getPhoneModel()) {
					intent.putExtra("return-data", true);
				} else {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				}
				startActivityForResult(intent, PIC_FROM_CAMERA);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public Intent getCropImageIntent() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		// The pick intent also carries the crop extras, so the gallery returns an already cropped
		// image.
		setIntentParams(intent);
		return intent;
	}
	private void setIntentParams(Intent intent) {
		intent.putExtra("crop", "true");
		// A 1:1 aspect with 600x600 output makes every cropped license image square.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 600);
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("scale", true);
		// Lenovo-matched models get the crop as a bitmap in "data", which dealBitmap reads; the
		// others get it written to photoUri.
		if (getPhoneModel()) {
			intent.putExtra("return-data", true);
		} else {
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		}
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	}
	private void cropImageUriByTakePhoto() {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		setIntentParams(intent);
		// Uses the local-photo request code so the cropped camera image is handled by the same
		// branch as a gallery crop.
		startActivityForResult(intent, PIC_FROM＿LOCALPHOTO);
	}

	/**
	 * Expects a bitmap in the "data" extra. It is saved to the app-private mirinix.jpeg at quality
	 * 100, and message 0 then starts the upload.
	 */
	private void dealBitmap(Intent data) throws FileNotFoundException {
		// Throws a NullPointerException when the result has no extras; callers catch Exception and
		// only log it.
		Bitmap bitmap = (Bitmap) data.getExtras().get("data");
		FileOutputStream out = openFileOutput("mirinix.jpeg", 0);
		try {
			bitmap.compress(CompressFormat.JPEG, 100, out);
		} finally {
			closeQuietly(out);
		}
		mInvoiceLicense.setImageBitmap(bitmap);
		// Posting message 0 runs the upload through mHandler instead of calling it inline.
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * Returns null when the Uri cannot be opened or BitmapFactory cannot decode the stream.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri){
		Bitmap bitmap = null;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				closeQuietly(in);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/**
	 * Close failures are logged and swallowed so that they never replace an exception already
	 * thrown in a finally block.
	 */
	private void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private boolean getPhoneModel() {
		// Case-sensitive substring test on the device model, so "Lenovo A5000" matches but
		// "LENOVO" does not.
		return Build.MODEL.indexOf("Lenovo") != -1;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_CANCELED is 0, so a cancelled camera, crop or album returns before any file is
		// touched.
		if(resultCode==0){
			return;
		}
		// Checked regardless of request code, and processing then continues into the switch; the
		// album's request code 7 falls to default there.
		if (resultCode == 8) {
			ImageItem imgItem = (ImageItem) data.getSerializableExtra("data");
			Bitmap bitmap = imgItem.getBitmap();
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(picFile);
				bitmap.compress(CompressFormat.JPEG, 100, out);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				closeQuietly(out);
			}
			mInvoiceLicense.setImageBitmap(bitmap);
			mHandler.sendEmptyMessage(0);

		}
		switch (requestCode) {
			case PIC_FROM＿LOCALPHOTO: // 裁剪图片的结果
					try {
						// On Lenovo-matched models the crop result is read from the result extras;
						// on other models it is decoded from photoUri.
						if (getPhoneModel()) {
							dealBitmap(data);
						} else {
							if(photoUri != null) {
								// A null bitmap here makes compress throw; the catch below logs it
								// and no preview or upload follows.
								Bitmap bitmap = decodeUriAsBitmap(photoUri);
								FileOutputStream out = openFileOutput("mirinix.jpeg", MODE_PRIVATE);
								try {
									// This copy is written at quality 80 to app-private storage;
									// the upload itself sends picFile, which the crop filled
									// through EXTRA_OUTPUT.
									bitmap.compress(CompressFormat.JPEG, 80, out); // 将Bitmap对象写入本地路径中
								} finally {
									closeQuietly(out);
								}
								mInvoiceLicense.setImageBitmap(bitmap);
								mHandler.sendEmptyMessage(0);
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				break;

			case PIC_FROM_CAMERA: // 拍照的结果
				try {
					// Lenovo-matched devices skip cropping and use the returned camera bitmap
					// directly; other devices go on to crop the saved file.
					if (getPhoneModel()) {
						dealBitmap(data);
					} else {
						cropImageUriByTakePhoto();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Created with the main looper, so sendUpLoadImg always starts on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					sendUpLoadImg();
					break;
				default:
					break;
			}
		}
	};

	/* 提交发票信息 */
	private void commitData() {
		// The request carries the token, invoiceType from the launching intent, the company and bank
		// fields under the names the invoice list returns them by, the receiver name, the phone and
		// one joined address.
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		params.addBodyParameter("invoiceType", getIntent().getStringExtra("invoiceType"));
		params.addBodyParameter("unitName", mInvoiceCompanyName.getText().toString());
		params.addBodyParameter("taxpayerNumber", mInvoiceNo.getText().toString());
		params.addBodyParameter("registeredAddress", mInvoiceRegisterAddress.getText().toString() + mInvoiceRegisterAddressDetails.getText().toString());
		params.addBodyParameter("registerPhone", mInvoiceRegisterPhone.getText().toString());
		params.addBodyParameter("bankNumber", mInvoiceBankName.getText().toString());
		params.addBodyParameter("bankAccount", mInvoiceBankNo.getText().toString());
		params.addBodyParameter("name", mInvoiceName.getText().toString());
		params.addBodyParameter("tel", mInvoicePhone.getText().toString());
		// Both address pairs are concatenated with no separator: "Haidian" plus "No. 1 Road" is
		// sent as "HaidianNo. 1 Road".
		params.addBodyParameter("address", mInvoiceAddress.getText().toString() + mInvoiceAddressDetails.getText().toString());
		// Flag 1 identifies this request in requestSuccess, and the screen closes only for that
		// flag.
		HttpClientUtils.getInstance().sendHttpRequest(this, HttpConfig.QUADANIX_INVOICE_ADD, params, this, 1);
	}

/****************************************图片上传***************************************************/
	private void sendUpLoadImg(){
		// The upload sends picFile under "headImg". Failure shows a tip. Success clears
		// PersonActivity.ISFIRSTLOADING.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(this,"token","").toString());
		params.addBodyParameter("headImg",picFile);
		// xUtils runs the request in the background and delivers both callbacks on the main
		// thread, so showing the dialog there is allowed.
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpConfig.Mirinix_Img,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						tipDialog.setTipText(msg);
						tipDialog.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> resultInfo) {
						System.out.println(resultInfo.result.toString());
						PersonActivity.ISFIRSTLOADING = false;
					}
				});
	}

	@Override
	public void requestSuccess(String data, long flag) {
		// Any other flag is ignored, so success of an unrelated request leaves the screen open.
		switch ((int) flag) {
			case 1:
				finish();
				break;
		}
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		// Shows the server message for any flag; the form stays filled so the user can correct it
		// and resubmit.
		tipDialog.setTipText(errmsg);
		tipDialog.show();
	}

	/**
	 * Errors reported here produce no tip and leave the screen unchanged.
	 */
	@Override
	public void requestError(String msg) {

	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
//获取当前页面窗口的显示范围
		getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Full screen height minus the status bar top gives the expected visible height with no
		// keyboard.
		int srctViewHeight = metric.heightPixels - r.top;
		int tempHeight = r.bottom - r.top;
		// Example: heightPixels 1920 and r.top 60 give an expected 1860. With the keyboard closed,
		// r.bottom is 1920, so the visible height is 1860 and the spacer hides. With the keyboard
		// open, r.bottom is 1100, giving 1040, and the spacer shows.
		if (tempHeight < srctViewHeight) {// tempHeight 实际显示区域高度
			mSoftInputContain.setVisibility(View.VISIBLE);
		}else {
			mSoftInputContain.setVisibility(View.GONE);
		}
	}

	/**
	 * 释放掉事件
	 */
	@Override
	public void onDestroy() {
          super.onDestroy();
		  // removeOnGlobalLayoutListener needs API 16, which is why the class targets JELLY_BEAN;
		  // removing it stops callbacks into a destroyed activity.
		  getWindow().getDecorView().getViewTreeObserver()
				  .removeOnGlobalLayoutListener(this);
	}

	@Override
	public void onBackPressed() {
		// Back closes an open photo popup before it can close the screen.
		if (popWindow.isShowing()) {
			popWindow.dismiss();
		} else {
          super.onBackPressed();
		}
	}
}
