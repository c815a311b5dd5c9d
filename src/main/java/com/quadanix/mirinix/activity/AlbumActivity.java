/*
 * Shows every image path from the media store in a grid of square thumbnails and returns the one
 * tapped. onCreate sets up the grid, then loads the paths at once if storage can be read or asks
 * for the permission first; a refusal closes the screen. Tapping a cell wraps its path in an
 * ImageItem and finishes with result code 8.
 */
package com.quadanix.mirinix.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.photo.ImageItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册：列出手机里的图片，选中一张后返回，extra "data" 是 ImageItem
 */
public class AlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** InvoiceSpecialActivity 按这个结果码取图片，其他调用方只看是否取消 */
	private static final int RESULT_PICKED = 8;

	private List<String> paths = new ArrayList<String>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quadanix_album);
		((TextView) findViewById(R.id.mirinix_common_title)).setText("相册");
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		// One third of the screen width per cell, e.g. 1080 px wide gives 360 px squares; the same
		// value sizes the views and the decoded bitmaps.
		final int size = getResources().getDisplayMetrics().widthPixels / 3;
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public Object getItem(int position) {
				return paths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(AlbumActivity.this);
					imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
				}
				// resize and centerCrop decode each file at cell size and crop it square, so large
				// photos are not loaded whole; a recycled view just gets a new request.
				Picasso.with(AlbumActivity.this).load(new File(paths.get(position))).resize(size, size).centerCrop()
						.placeholder(R.drawable.plugin_camera_no_pictures).into(imageView);
				return imageView;
			}
		};
		GridView gridView = (GridView) findViewById(R.id.gv_album);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			loadImages();
		} else {
			// The answer arrives in onRequestPermissionsResult; the grid stays empty until then.
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The request code is not checked, and an empty result array, as when the request is
		// interrupted, counts as a refusal and finishes.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadImages();
		} else {
			finish();
		}
	}

	/** 最新的图片在前 */
	private void loadImages() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column 0 is the only projected column, DATA, which holds the file path.
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageItem item = new ImageItem();
		item.setImagePath(paths.get(position));
		// Any exit other than a tap sets no result, so callers see RESULT_CANCELED unless this
		// line runs.
		setResult(RESULT_PICKED, new Intent().putExtra("data", item));
		finish();
	}
}
