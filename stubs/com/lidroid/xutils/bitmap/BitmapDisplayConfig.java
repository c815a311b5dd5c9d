// Stand-in for xUtils 2 BitmapDisplayConfig: handed to load callbacks; the callers read nothing from it.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
