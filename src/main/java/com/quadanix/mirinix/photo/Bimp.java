/*
 * Static list shared by every caller, so all screens see and change the same selection.
 */
package com.quadanix.mirinix.photo;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片（头像取第一张）
 */
public class Bimp {

	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
