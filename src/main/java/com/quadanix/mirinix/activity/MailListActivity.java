/*
 * Lets the user pick a phone contact and returns the chosen name and number to the caller as the
 * activity result. onCreate sets up the list, then either loads contacts at once or asks for
 * READ_CONTACTS. onRequestPermissionsResult then loads them or closes the page. loadContacts keeps
 * the query cursor in mCursor, which the adapter shows, onItemClick reads by row, and onDestroy
 * closes.
 */
package com.quadanix.mirinix.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;

/**
 * 通讯录：列出联系人姓名和号码，选中后返回 RESULT_OK，extra "name"、"phoneNumber"
 */
public class MailListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 打开本页的请求码，也用作读通讯录权限的请求码 */
	public static final int MAIL_STATE = 6;

	/**
	 * Column order matters: index 1 is the name and index 2 the number, and both are read by
	 * position in loadContacts and onItemClick. _ID is in the projection because
	 * SimpleCursorAdapter needs an _id column.
	 */
	private static final String[] COLUMNS = { ContactsContract.CommonDataKinds.Phone._ID,
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER };

	private ListView mListView;
	private Cursor mCursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quadanix_mail_list);
		((TextView) findViewById(R.id.mirinix_common_title)).setText("通讯录");
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.lv_mail_list);
		mListView.setOnItemClickListener(this);
		// When permission is already held, the list fills in onCreate; otherwise it stays empty
		// until the permission callback runs.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			loadContacts();
		} else {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_CONTACTS }, MAIL_STATE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A denial, or an empty result array from an interrupted request, finishes the page
		// without setResult, so the caller receives RESULT_CANCELED.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadContacts();
		} else {
			finish();
		}
	}

	private void loadContacts() {
		mCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, COLUMNS, null, null,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		mListView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, mCursor,
				new String[] { COLUMNS[1], COLUMNS[2] }, new int[] { android.R.id.text1, android.R.id.text2 }, 0));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position equals the cursor row, because the adapter is backed by this same
		// cursor in the same sort order.
		mCursor.moveToPosition(position);
		Intent data = new Intent();
		data.putExtra("name", mCursor.getString(1));
		// 号码里的空格和横线去掉
		data.putExtra("phoneNumber", mCursor.getString(2).replaceAll("[\\s-]", ""));
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mCursor is still null when permission was never granted, so it is closed only if a query
		// ran.
		if (mCursor != null) {
			mCursor.close();
		}
	}
}
