/*
 * Shows and edits the user's avatar, nickname and phone number, and logs out. Text requests go
 * through send and come back to requestSuccess, where the flag passed along picks the handler: 1
 * loads the profile, 2 sets the nickname, 3 the phone, and 4 logs out. The avatar takes its own
 * path: onClick starts the camera or the album, onActivityResult writes the picture to the private
 * file header, and upLoadHead posts it. Cached SPUtils values fill the page at once and are
 * replaced when the server answers. loadingDialog opens before each request and is dismissed in
 * each callback.
 */
package com.quadanix.mirinix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.PersonInfoBean;
import com.quadanix.mirinix.bean.PhoneBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.fragment.PersonFragment;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.photo.Bimp;
import com.quadanix.mirinix.photo.ImageItem;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 个人信息：头像、昵称、手机号，退出登录
 * <p/>
 * 头像存在私有文件 mirinix.jpeg，PersonFragment / PersonActivity 从同一个文件显示头像；相册选的图片也记在 Bimp 里。
 */
public class PersonInfoActivity extends BaseActivity implements YdRequestCallback {

	/**
	 * Request codes that onActivityResult uses to tell a camera result from an album result.
	 */
	private static final int PIC_FROM_CAMERA = 1;
	private static final int PIC_FROM_ALBUM = 2;

	private ImageView mHead;
	private TextView mNick, mPhone;
	/**
	 * Holds the nickname sent with flag 2 until requestSuccess, because that reply is not parsed
	 * for the new name.
	 */
	private String newNick;
	/**
	 * Points into getFilesDir, the directory openFileOutput writes to, so header and the saved
	 * avatar are the same file.
	 */
	private File header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quadanix_person_info);
		((TextView) findViewById(R.id.mirinix_common_title)).setText("个人信息");
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		findViewById(R.id.rl_person_info_head).setOnClickListener(this);
		findViewById(R.id.rl_person_info_nick).setOnClickListener(this);
		findViewById(R.id.rl_person_info_phone).setOnClickListener(this);
		findViewById(R.id.bt_person_info_logout).setOnClickListener(this);
		mHead = (ImageView) findViewById(R.id.iv_person_info_head);
		mNick = (TextView) findViewById(R.id.tv_person_info_nick);
		mPhone = (TextView) findViewById(R.id.tv_person_info_phone);

		header = new File(getFilesDir(), "mirinix.jpeg");
		if (header.exists()) {
			mHead.setImageBitmap(BitmapFactory.decodeFile(header.getPath()));
		}
		mNick.setText(SPUtils.get(this, "nick", "").toString());
		mPhone.setText(SPUtils.get(this, "tel", "").toString());

		loadingDialog.show();
		// Flag 1 refreshes the nickname and phone from the server; a failure leaves the cached
		// values on screen.
		send(HttpConfig.Mirinix_Info, null, null, 1);
	}

	/**
	 * The token is always sent. A null name sends the token alone, and flag is handed back
	 * unchanged to requestSuccess or requestFail.
	 */
	private void send(String url, String name, String value, long flag) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		if (name != null) {
			params.addBodyParameter(name, value);
		}
		HttpClientUtils.getInstance().sendHttpRequest(this, url, params, this, flag);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_person_info_head:
			new AlertDialog.Builder(this).setItems(new String[] { "拍照", "从相册选择" },
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PIC_FROM_CAMERA);
							} else {
								startActivityForResult(new Intent(PersonInfoActivity.this, AlbumActivity.class),
										PIC_FROM_ALBUM);
							}
						}
					}).show();
			break;
		case R.id.rl_person_info_nick:
			showInput("修改昵称", mNick.getText().toString(), InputType.TYPE_CLASS_TEXT, 2);
			break;
		case R.id.rl_person_info_phone:
			showInput("修改手机号", mPhone.getText().toString(), InputType.TYPE_CLASS_PHONE, 3);
			break;
		case R.id.bt_person_info_logout:
			loadingDialog.show();
			send(HttpConfig.QUADANIX_LOGINOUT, null, null, 4);
			break;
		default:
			break;
		}
	}

	/**
	 * flag 2 改昵称，3 改手机号
	 */
	private void showInput(String title, String text, int inputType, final long flag) {
		final EditText editText = new EditText(this);
		editText.setInputType(inputType);
		editText.setText(text);
		new AlertDialog.Builder(this).setTitle(title).setView(editText).setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String value = editText.getText().toString().trim();
						// The phone check comes before the empty check, so an empty phone field
						// also shows the length hint. Only length is checked: "1381234567" (10
						// characters) is rejected, but any 11 characters pass.
						if (flag == 3 && value.length() != 11) {
							tipDialog.setTipText(getString(R.string.quadanix_login_hint_tel_number));
							tipDialog.show();
							return;
						}
						// An empty nickname after trimming closes the dialog without a request.
						if (value.equals("")) {
							return;
						}
						loadingDialog.show();
						if (flag == 2) {
							newNick = value;
							send(HttpConfig.Mirinix_Nick, "nickName", value, 2);
						} else {
							send(HttpConfig.Mirinix_Phone, "tel", value, 3);
						}
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling, or a result without data, leaves the saved avatar and the screen unchanged.
		if (resultCode == RESULT_CANCELED || data == null) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == PIC_FROM_CAMERA && data.getExtras() != null) {
			// A camera intent without an output location returns only a small thumbnail in the
			// "data" extra, and that thumbnail becomes the avatar.
			bitmap = (Bitmap) data.getExtras().get("data");
		} else if (requestCode == PIC_FROM_ALBUM && data.getSerializableExtra("data") != null) {
			ImageItem item = (ImageItem) data.getSerializableExtra("data");
			bitmap = item.getBitmap();
			// The album choice replaces anything in Bimp.tempSelectBitmap, so the list holds just
			// this one item.
			Bimp.tempSelectBitmap.clear();
			Bimp.tempSelectBitmap.add(item);
		}
		if (bitmap == null) {
			return;
		}
		try {
			// Overwrites the previous avatar each time as JPEG at quality 80.
			FileOutputStream out = openFileOutput(header.getName(), MODE_PRIVATE);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			// If writing fails, neither the image view nor the server is updated.
			return;
		}
		mHead.setImageBitmap(bitmap);
		upLoadHead();
	}

	/**
	 * 上传头像文件（字段 headImg）。成功后"我的"页不再下载旧头像覆盖本地文件
	 */
	private void upLoadHead() {
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		// Sends the file just written rather than the in-memory bitmap, so the upload has the same
		// compression as the local copy.
		params.addBodyParameter("headImg", header);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpConfig.Mirinix_Img, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadingDialog.dismiss();
						PersonFragment.ISFIRSTLOADING = false;
						PersonActivity.ISFIRSTLOADING = false;
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loadingDialog.dismiss();
						tipDialog.setTipText(msg);
						tipDialog.show();
					}
				});
	}

	@Override
	public void requestSuccess(String data, long flag) {
		loadingDialog.dismiss();
		// The flag set in send or showInput selects the branch, so new request kinds need a
		// matching case here.
		switch ((int) flag) {
		case 1:
			PersonInfoBean info = JSON.parseObject(data, PersonInfoBean.class);
			if (info.items != null) {
				if (info.items.nickName != null) {
					mNick.setText(info.items.nickName);
					SPUtils.put(this, "nick", info.items.nickName);
				}
				if (info.items.tel != null) {
					mPhone.setText(info.items.tel);
					SPUtils.put(this, "tel", info.items.tel);
				}
			}
			break;
		case 2:
			mNick.setText(newNick);
			SPUtils.put(this, "nick", newNick);
			break;
		case 3:
			PhoneBean phone = JSON.parseObject(data, PhoneBean.class);
			// The phone shown and cached comes from the reply, not from the typed value; if the
			// reply has no tel, nothing changes.
			if (phone.items != null && phone.items.tel != null) {
				mPhone.setText(phone.items.tel);
				SPUtils.put(this, "tel", phone.items.tel);
			}
			break;
		case 4:
			// The login flag and token are cleared only after the server confirms logout; on
			// failure the user stays logged in and the page stays open.
			SPUtils.put(this, "is_login", false);
			SPUtils.put(this, "token", "");
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		loadingDialog.dismiss();
		tipDialog.setTipText(errmsg);
		tipDialog.show();
	}

	@Override
	public void requestError(String msg) {
		// A transport error only closes the loading dialog and shows no message.
		loadingDialog.dismiss();
	}
}
