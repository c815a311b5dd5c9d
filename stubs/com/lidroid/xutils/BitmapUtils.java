// Stand-in for xUtils 2 BitmapUtils: loads an image from its address through Picasso into a view.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

public class BitmapUtils {

    /** Picasso holds its targets weakly: they are kept here until they report. */
    private static final Set<Target> LOADING = new HashSet<Target>();

    private final Context context;
    /**
     * Always an empty new object: the loading and failed drawables stay in the fields below,
     * whereas xUtils keeps them in its display config and hands that config to its callbacks.
     */
    private final BitmapDisplayConfig config = new BitmapDisplayConfig();
    private Drawable loadingDrawable;
    private Drawable loadFailedDrawable;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public void configDefaultLoadingImage(Drawable drawable) {
        loadingDrawable = drawable;
    }

    public void configDefaultLoadFailedImage(Drawable drawable) {
        loadFailedDrawable = drawable;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    /** Without a callback the image goes into an ImageView, or becomes the background of other views. */
    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        if (TextUtils.isEmpty(uri)) {
            failed(container, uri, callBack);
            return;
        }
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                LOADING.remove(this);
                if (callBack != null) {
                    // Picasso's MEMORY, DISK, NETWORK stand in the same order as BitmapLoadFrom.
                    callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.values()[from.ordinal()]);
                } else {
                    show(container, new BitmapDrawable(context.getResources(), bitmap));
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                LOADING.remove(this);
                failed(container, uri, callBack);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                show(container, placeHolderDrawable);
            }
        };
        RequestCreator request = Picasso.with(context).load(uri);
        if (loadingDrawable != null) {
            request.placeholder(loadingDrawable);
        }
        LOADING.add(target);
        request.into(target);
    }

    private <T extends View> void failed(T container, String uri, BitmapLoadCallBack<T> callBack) {
        if (callBack != null) {
            callBack.onLoadFailed(container, uri, loadFailedDrawable);
        } else {
            show(container, loadFailedDrawable);
        }
    }

    private static void show(View container, Drawable drawable) {
        if (drawable == null) {
            return;
        }
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            container.setBackground(drawable);
        }
    }
}
