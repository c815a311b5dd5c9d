/*
 * Shows one certificate service's details and collects an application for it: the applicant's
 * name, phone and ID number, plus three photos (a registration photo and both sides of an ID
 * card). Tapping a photo slot stores the slot in type and opens a popup offering camera or album.
 * onActivityResult passes the returned image to dealBitmap, which previews it, writes it to the
 * app cache through saveFile and sets the matching File field. The submit button checks the text
 * fields and the three files in order, then sendUpLoadImg posts everything and, on success,
 * deletes the cached files and closes the screen once the user acknowledges. updateState colours a
 * row of four progress stages.
 */
package com.quadanix.savelo.activity.credentials;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.CredentialsModel;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.CallPhoneDialog;
import com.quadanix.mirinix.dialog.LoadingDialog;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.photo.ImageItem;
import com.quadanix.mirinix.utils.SPUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 凭证详情
 *
 */
public class CredentialsDetailActivity extends BaseActivity implements
		View.OnClickListener {
	
	private static final int TAKE_PICTURE = 1;

	/** 基本控件 */
	private LinearLayout commonBack; // 返回
	private TextView commonTitle; // 标题

	/**
	 * Filled from the intent in initView and possibly null; the title, the service contact and the
	 * "stats" upload field are only set when it is present.
	 */
	private CredentialsModel creModel;
	
	private TextView phoneTv;	
	private TextView nameTv;
	
	// 打电话
	private LinearLayout callLayout;
	
	// 申请
	private LinearLayout applyLayout;
	private ImageView applyImag;
	private TextView applyTv;
	
	// 统一办证中心
	private LinearLayout chargeLayout;
	private ImageView chargeImag;
	private TextView chargeTv;
	
	// 审核通过
	private LinearLayout checkLayout;
	private ImageView checkImag;
	private TextView checkTv;
	
	// 流程完成
	private LinearLayout cardLayout;
	private ImageView cardImag;
	private TextView cardTv;
	
	
	// 身份证姓名
	private EditText nameEt;
	// 联系方式
	private EditText phoneEt;
	// 身份证
	private EditText cardEt;
	
	// 上传登记照
	private ImageView registerImag;
	// 身份证正面
	private ImageView cardAImag;
	// 身份证背面
	private ImageView cardBImag;
	
	
		
	// 申请
	private Button updateBtn;
	

	/**
	 * The photo slot that the next picked image belongs to: "register", "cardA" or "cardB".
	 * onClick sets it just before the popup opens, and dealBitmap reads it when the result
	 * arrives.
	 */
	private String type;
	/**
	 * Request code for the camera. photo() and dealBitmap also use it to tell camera results from
	 * album results.
	 */
	private final int PIC_FROM_CAMERA = 1;
	/**
	 * Request code for the album pick. It is 0, the same value photo() uses for its crop intent.
	 */
	private final int PIC_FROM＿LOCALPHOTO = 0;
	
	private PopupWindow pop;
	private LoadingDialog loadDialog;
	
	// 登记照文件
	private File registerFile;
	// 身份证正面文件
	private File cardAFile;
	// 身份证背面文件
	private File cardBFile;
	
	// 从相机或者展厅获取图片
	private Uri photoUri;
			
	/**
	 * Every initPopupWindow call replaces it. The camera, album and cancel handlers in onClick
	 * dismiss whichever instance is current.
	 */
	private PopupWindow popWindow;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credentials_detail);
		initView();
	}

	
	private void initView() {
		// getSerializableExtra returns null when the extra is absent, and every later use of
		// creModel checks for that.
		creModel = (CredentialsModel) getIntent().getSerializableExtra("cre_model");

		loadDialog = new LoadingDialog(this);
						
		commonBack = (LinearLayout) findViewById(R.id.mirinix_common_back);
		commonTitle = (TextView) findViewById(R.id.mirinix_common_title);
		
		phoneTv = (TextView) findViewById(R.id.activity_credentials_phone_tv);
		nameTv = (TextView) findViewById(R.id.activity_credentials_name_tv);
		
		// 打电话
		callLayout = (LinearLayout) findViewById(R.id.activity_credentials_call_layout);
		
		// 申请
		applyLayout = (LinearLayout) findViewById(R.id.activity_credentials_apply_layout);
		applyImag = (ImageView) findViewById(R.id.activity_credentials_apply_imag);
		applyTv = (TextView) findViewById(R.id.activity_credentials_apply_tv);
		
		// 统一办证中心
		chargeLayout = (LinearLayout) findViewById(R.id.activity_credentials_charge_layout);
		chargeImag = (ImageView) findViewById(R.id.activity_credentials_charge_imag);
		chargeTv = (TextView) findViewById(R.id.activity_credentials_charge_tv);
		
		// 审核通过
		checkLayout = (LinearLayout) findViewById(R.id.activity_credentials_check_layout);
		checkImag = (ImageView) findViewById(R.id.activity_credentials_check_imag);
		checkTv = (TextView) findViewById(R.id.activity_credentials_check_tv);
		
		// 流程完成
		cardLayout = (LinearLayout) findViewById(R.id.activity_credentials_card_layout);
		cardImag = (ImageView) findViewById(R.id.activity_credentials_card_imag);
		cardTv = (TextView) findViewById(R.id.activity_credentials_card_tv);
		
		// 申请信息
		nameEt = (EditText) findViewById(R.id.activity_credentials_name_et);
		phoneEt = (EditText) findViewById(R.id.activity_credentials_phone_et);
		cardEt = (EditText) findViewById(R.id.activity_credentials_card_et);
		
		registerImag = (ImageView) findViewById(R.id.activity_credentials_camera_register_imag);
		cardAImag = (ImageView) findViewById(R.id.activity_credentials_camera_cardA_imag);
		cardBImag = (ImageView) findViewById(R.id.activity_credentials_camera_cardB_imag);
		
		updateBtn = (Button) findViewById(R.id.activity_credentials_update_btn);
			
		
		// All clickable views send their clicks to this activity's onClick, which dispatches on
		// the view id.
		updateBtn.setOnClickListener(this);
		
		commonBack.setOnClickListener(this);
		
		registerImag.setOnClickListener(this);
		cardAImag.setOnClickListener(this);
		cardBImag.setOnClickListener(this);		
		
		// 打电话
		callLayout.setOnClickListener(this);
		
		
	
		// The screen always opens with the first (apply) stage highlighted.
		updateState("1");
	
		
		if(creModel != null) {
			commonTitle.setText(creModel.getCertificatesName());
			
			nameTv.setText(creModel.getServiceName());
			phoneTv.setText(creModel.getServicePhone());
		}
		
	}


	/**
	 * The matched stage gets its pass drawable and the theme colour; the other three get their
	 * unpass drawables and the plain font colour. A string that matches no branch leaves the row
	 * unchanged.
	 */
	private void updateState(String typeStr) {
		if(typeStr.equals("1")){
			// 申请通过
			applyImag.setBackgroundDrawable(getResources().getDrawable(R.drawable.activity_credentials_apply_pass_imag));
			applyTv.setTextColor(getResources().getColor(R.color.mirinix_theme_color));
			
			chargeImag.setBackgroundDrawable(getResources().getDrawable(R.drawable.activity_credentials_charge_unpass_imag));
			chargeTv.setTextColor(getResources().getColor(R.color.mirinix_font_color));
			
			checkImag.setBackgroundDrawable(getResources().getDrawable(R.drawable.activity_credentials_check_unpass_imag));
			checkTv.setTextColor(getResources().getColor(R.color.mirinix_font_color));
			
			cardImag.setBackgroundDrawable(getResources().getDrawable(R.drawable.activity_credentials_card_unpass_imag));
			cardTv.setTextColor(getResources().getColor(R.color.mirinix_font_color));
		} else if(typeStr.equals("")){
			// 统一办证
			applyImag.setBackgroundDrawable(getResources().getDrawable(R.drawable.activity_credentials_apply_unpass_imag));
			applyTv.setTextColor(getResources().getColor(R.color.mirinix_font_color));
			
			chargeImag.setBackgroundDrawable(getResources().getDrawable(R.drawable.activity_credentials_charge_pass_imag));
			chargeTv.setTextColor(getResources().getColor(R.color.mirinix_theme_color));
			
			checkImag.setBackgroundDrawable(getResources().getDrawable(R.drawable.activity_credentials_check_unpass_imag));
			checkTv.setTextColor(getResources().getColor(R.color.mirinix_font_color));
			
			cardImag.setBackgroundDrawable(getResources().getDrawable(R.drawable.activity_credentials_card_unpass_imag));
			cardTv.setTextColor(getResources().getColor(R.color.mirinix_font_color));
		} else if(typeStr.equals("")){
			// 审核通过
			applyImag.setBackgroundDrawable(getResources().getDrawable(R.drawable.activity_credentials_apply_unpass_imag));
			applyTv.setTextColor(getResources().getColor(R.color.mirinix_font_color));
			
			chargeImag.setBackgroundDrawable(getResources().getDrawable(R.drawable.activity_credentials_charge_unpass_imag));
			chargeTv.setTextColor(getResources().getColor(R.color.mirinix_font_color));
			
			checkImag.setBackgroundDrawable(getResources().getDrawable(R.drawable.activity_credentials_check_pass_imag));
			checkTv.setTextColor(getResources().getColor(R.color.mirinix_theme_color));
			
			cardImag.setBackgroundDrawable(getResources().getDrawable(R.drawable.activity_credentials_card_unpass_imag));
			cardTv.setTextColor(getResources().getColor(R.color.mirinix_font_color));
		} else if(typeStr.equals("")){
			// 办证流程完成
			applyImag.setBackgroundDrawable(getResources().getDrawable(R.drawable.activity_credentials_apply_unpass_imag));
			applyTv.setTextColor(getResources().getColor(R.color.mirinix_font_color));
			
			chargeImag.setBackgroundDrawable(getResources().getDrawable(R.drawable.activity_credentials_charge_unpass_imag));
			chargeTv.setTextColor(getResources().getColor(R.color.mirinix_font_color));
			
			checkImag.setBackgroundDrawable(getResources().getDrawable(R.drawable.activity_credentials_check_unpass_imag));
			checkTv.setTextColor(getResources().getColor(R.color.mirinix_font_color));
			
			cardImag.setBackgroundDrawable(getResources().getDrawable(R.drawable.activity_credentials_card_pass_imag));
			cardTv.setTextColor(getResources().getColor(R.color.mirinix_theme_color));
		} 
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// An upload may still be running when the screen closes, so the loading dialog is
		// dismissed here rather than left attached to a destroyed activity.
		loadDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 打电话
		case R.id.activity_credentials_call_layout:
			// Without a model, no number is set on the dialog before it is shown.
			CallPhoneDialog phoneDialog = new CallPhoneDialog(this);
			
			if (creModel != null) {
				phoneDialog.setPhoneText(creModel.getServicePhone());
			}
			
			phoneDialog.show();
			break;

		// 上传登记照
		case R.id.activity_credentials_camera_register_imag:
			// The slot must be recorded before the picker opens, because the result handler has no
			// other way to know which image view to fill.
			type = "register";
			initPopupWindow();
			break;
		// 身份证正面照
		case R.id.activity_credentials_camera_cardA_imag:
			type = "cardA";
			initPopupWindow();
			break;
		
		// 身份证背面照
		case R.id.activity_credentials_camera_cardB_imag:
			type = "cardB";
			initPopupWindow();
			break;
		
		// 提交
		case R.id.activity_credentials_update_btn:
			// The checks run in order and stop at the first failure, so the user sees one tip at a
			// time: name, phone, ID number, ID length, then the three photos.
			String nameStr = nameEt.getText().toString();
			String phoneStr = phoneEt.getText().toString();
			String cardStr = cardEt.getText().toString();
			
			
			if(nameStr == null || nameStr.equals("")){
				tipDialog.setTipText("请输入姓名");
				tipDialog.show();
				return;
			}
			if(phoneStr == null || phoneStr.equals("")){
				tipDialog.setTipText("请输入电话");
				tipDialog.show();
				return;
			}
			if(cardStr == null || cardStr.equals("")){
				tipDialog.setTipText("请输入身份证号码");
				tipDialog.show();
				return;
			}
			// Only the length is checked, not the content. For example, a 16-character entry is
			// rejected, while any 15 or 18 characters pass.
			if(cardStr.length() != 15 && cardStr.length() != 18 ){
				tipDialog.setTipText("请输入正确的身份证号码");
				tipDialog.show();
				return;
			}
						
			// A File field is set only after saveFile succeeds, so null here means no image has
			// been saved for that slot yet.
			if(registerFile == null){
				tipDialog.setTipText("请上传一寸登记照");
				tipDialog.show();
				return;
			} 
			if(cardAFile == null){
				tipDialog.setTipText("请上传身份证正面照");
				tipDialog.show();
				return;
			} 
			if(cardBFile == null){
				tipDialog.setTipText("请上传身份证背面照");
				tipDialog.show();
				return;
			} 
			
			
			sendUpLoadImg();
			break;
			
		// These ids exist only inside the view built by initPopupWindow, so popWindow has been set
		// whenever they fire.
		case R.id.mirinix_pop_camera:
			photo(PIC_FROM_CAMERA);
			if (popWindow.isShowing())
				popWindow.dismiss();
			break;
			
		case R.id.mirinix_pop_photos:
			// The album goes through AlbumActivity rather than photo(), and its result comes back
			// under request code 0 carrying an ImageItem.
			Intent intent2 = new Intent(this, AlbumActivity.class);
			startActivityForResult(intent2, PIC_FROM＿LOCALPHOTO);
			if (popWindow.isShowing())
				popWindow.dismiss();
			break;
			
		case R.id.mirinix_pop_cancle:
			if (popWindow.isShowing())
				popWindow.dismiss();
			break;
			
		// 返回
		case R.id.mirinix_common_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Inflates the picker layout and wires its root and three buttons to onClick; the root id has
	 * no case there, so taps on it fall to default. The window is shown centred over the window
	 * that holds the title view.
	 */
	public void initPopupWindow() {
		View popSelect = getLayoutInflater().inflate(
				R.layout.mirinix_camera, null);
		popSelect.findViewById(R.id.mirinix_pop_root).setOnClickListener(this);
		popSelect.findViewById(R.id.mirinix_pop_camera).setOnClickListener(this);
		popSelect.findViewById(R.id.mirinix_pop_photos).setOnClickListener(this);
		popSelect.findViewById(R.id.mirinix_pop_cancle).setOnClickListener(this);
		popWindow = new PopupWindow(popSelect,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popWindow.setOutsideTouchable(true);
		popWindow.showAtLocation((View) findViewById(R.id.mirinix_common_title),
				Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置

	}

	/**
	 * Builds either the album crop intent (type 0) or a camera capture intent. When getPhoneModel
	 * matches, the image is requested inline through "return-data"; otherwise EXTRA_OUTPUT points
	 * the result at photoUri.
	 */
	public void photo(int type) {
		if (type == PIC_FROM＿LOCALPHOTO) {
			Intent intent = getCropImageIntent();
			startActivityForResult(intent, 0);
		} else {
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			if (getPhoneModel()) {
				cameraIntent.putExtra("return-data", true);
			} else {
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			}
			startActivityForResult(cameraIntent, PIC_FROM_CAMERA);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker is ignored, so the slot keeps its previous preview and file.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			// 相册
			case PIC_FROM＿LOCALPHOTO:
				try {
					dealBitmap(data, PIC_FROM＿LOCALPHOTO);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				break;
				
			// 摄像头
			case PIC_FROM_CAMERA:
				try {
					// The camera branch catches any exception, including the NullPointerException
					// dealBitmap raises when data is null. The album branch catches only
					// FileNotFoundException.
					dealBitmap(data, PIC_FROM_CAMERA);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

	}

	
	public Intent getCropImageIntent() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		setIntentParams(intent);
		return intent;
	}

	
	/**
	 * Asks the crop activity for a square 1:1 crop, scaled to 600 by 600, output as JPEG, with
	 * face detection off. getPhoneModel decides whether the cropped bitmap comes back in the
	 * result or is written to photoUri.
	 */
	private void setIntentParams(Intent intent) {
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 600);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		if (getPhoneModel()) {
			intent.putExtra("return-data", true);
		} else {
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		}
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

	}
	
	/**
	 * Case-sensitive substring test on the device model string. It chooses between receiving the
	 * image inline and having it written to a URI.
	 */
	private boolean getPhoneModel() {
		return Build.MODEL.indexOf("Lenovo") != -1;
	}
	
	
	/**
	 * Returns null when the URI cannot be opened; BitmapFactory also yields null for data it
	 * cannot decode.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/**
	 * Camera results carry a Bitmap under "data"; album results carry an ImageItem under the same
	 * key. The type field selects the slot and its preview is replaced. A non-null bitmap is saved
	 * to a cache file named after the slot and stored in that slot's File field. A null bitmap
	 * shows the no-picture placeholder and leaves any earlier file in place. An unknown type
	 * changes nothing.
	 */
	private void dealBitmap(Intent data, int requestCode)
			throws FileNotFoundException {
		Bitmap bitmap;
		if (requestCode == PIC_FROM_CAMERA) {
			bitmap = (Bitmap) data.getExtras().get("data");
		} else {
			ImageItem imageItem = (ImageItem) (data.getExtras().get("data"));
			bitmap = imageItem.getBitmap();
		}
				
		if(type.equals("register")){
			// Removes the view's background so only the chosen picture shows.
			registerImag.setBackgroundDrawable(null);
			registerImag.setImageBitmap(bitmap);
			try {
				if (bitmap != null) {
					registerFile = saveFile(bitmap, "register");
				} else {
					registerImag.setImageResource(R.drawable.plugin_camera_no_pictures);
				}
			} catch (IOException e) {
				// A failed save is only logged, so the slot's File field keeps its previous value,
				// or stays null.
				e.printStackTrace();
			}
		} else if(type.equals("cardA")){
			cardAImag.setBackgroundDrawable(null);
			cardAImag.setImageBitmap(bitmap);
			try {
				if (bitmap != null) {
					cardAFile = saveFile(bitmap, "cardA");
				} else {
					cardAImag.setImageResource(R.drawable.plugin_camera_no_pictures);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if(type.equals("cardB")){
			cardBImag.setBackgroundDrawable(null);
			cardBImag.setImageBitmap(bitmap);
			try {
				if (bitmap != null) {
					cardBFile = saveFile(bitmap, "cardB");
				} else {
					cardBImag.setImageResource(R.drawable.plugin_camera_no_pictures);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
		
	public static String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		return sdDir.toString();
	}

		
	/**
	 * Writes JPEG at quality 80 to <app cache>/mirinix/<fileName> with no extension. Each slot
	 * has a fixed name, so picking again overwrites the earlier file.
	 */
	public File saveFile(Bitmap bm, String fileName) throws IOException {
		// getCacheDir() is app-private storage, so the upload copies need no external-storage
		// access.
		String path = getCacheDir() + "/mirinix/";
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			// mkdir creates only the last directory level, and its result is not checked; a
			// failure surfaces as FileNotFoundException from the stream below.
			dirFile.mkdir();
		}
		File myCaptureFile = new File(path + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		try {
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
		} finally {
			// Closing in finally releases the file handle even if compress throws.
			bos.close();
		}
		return myCaptureFile;
	}
	
	
	/**
	 * 提交办证申请及照片
	 */
	private void sendUpLoadImg() {
		// The loading dialog stays up until one of the two callbacks dismisses it.
		loadDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The token comes from shared preferences, with "" as the default when none is stored.
		params.addBodyParameter("token", SPUtils.get(CredentialsDetailActivity.this, "token", "")
				.toString());
		if (creModel != null) {
			// The model's id is sent under "stats"; without a model, the field is left out.
			params.addBodyParameter("stats", creModel.getId());
		}
		params.addBodyParameter("addUser", nameEt.getText().toString());
		params.addBodyParameter("phone", phoneEt.getText().toString());
		params.addBodyParameter("certificatesNumber", cardEt.getText().toString());
		// The three files are added as body parameters alongside the text fields, so they travel
		// in the same POST.
		params.addBodyParameter("registerFile", registerFile);
		params.addBodyParameter("certificatesFrontFile", cardAFile);
		params.addBodyParameter("certificatesBackFile", cardBFile);
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpConfig.Mirinix_CRE_SUGGEST, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						loadDialog.dismiss();
						// The cached files and form contents are kept, so tapping submit again
						// retries with the same photos.
						tipDialog.setTipText("提交失败，请重试");
						tipDialog.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result.toString());
						
						tipDialog.setTipText("申请成功，请咨询客服");
						// The screen closes only when the tip's know action fires; mTipcancle does
						// nothing, which leaves the form open.
						tipDialog.setTipCallBack(new TipDialog.TipCallBack() {
							
							@Override
							public void mTipcancle() {
							}
							
							@Override
							public void know() {
								finish();
							}
						});
						tipDialog.show();
						
						// 删除缓存文件
						if(registerFile.exists()){
							// The cached upload copies are removed only after the server reports
							// success.
							registerFile.delete();
						}
						
						if(cardAFile.exists()){
							cardAFile.delete();
						}
						
						if(cardBFile.exists()){
							cardBFile.delete();
						}
						
										
						loadDialog.dismiss();

					}

				});

	}

}
