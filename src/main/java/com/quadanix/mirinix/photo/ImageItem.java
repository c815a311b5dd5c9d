/*
 * Keeps an image path and decodes the bitmap lazily, caching it until the path changes.
 */
package com.quadanix.mirinix.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Serializable;

/**
 * 一张选中的图片。随 Intent 传递，只保存路径，图片在 getBitmap 时从路径读出
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String imagePath;
	/**
	 * Transient, so after the item is deserialized this is null and getBitmap decodes it again
	 * from imagePath.
	 */
	private transient Bitmap bitmap;

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
		// Drops the cached bitmap so the next getBitmap reads the new path.
		this.bitmap = null;
	}

	/** 读不出图片时返回 null */
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			bitmap = BitmapFactory.decodeFile(imagePath);
		}
		return bitmap;
	}
}
