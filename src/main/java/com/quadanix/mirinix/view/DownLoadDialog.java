/*
 * A single process-wide progress dialog held in a static field. getInstance creates it on demand,
 * setComplete switches it to a closable finished state, and dismiss clears the static slot so that
 * the next creating call builds a new dialog. The dialog remembers the activity it was built on,
 * so a creating call made after that activity is destroyed replaces the dialog instead of reusing
 * it.
 */
package com.quadanix.mirinix.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 下载提示框，全局只有一个：getInstance(context, true) 在没有时创建，
 * getInstance(context, false) 只取当前的（可能为 null）；setComplete 把它标为下载完成。
 */
public class DownLoadDialog extends Dialog {
    private static DownLoadDialog sInstance;
    private final TextView mText;

    private DownLoadDialog(Context context) {
        super(context);
        // The owner is recorded only for an Activity context; with any other context
        // getOwnerActivity stays null and the staleness check never discards the dialog.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        mText = new TextView(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        mText.setPadding(padding, padding, padding, padding);
        mText.setGravity(Gravity.CENTER);
        mText.setTextColor(0xFF333333);
        mText.setText("正在下载…");
        setContentView(mText);
        setCancelable(false);
    }

    public static DownLoadDialog getInstance(Context context, boolean create) {
        // Only creating calls check for staleness; getInstance(context, false) can still return a
        // dialog whose owner activity is gone.
        if (create && sInstance != null) {
            Activity owner = sInstance.getOwnerActivity();
            if (owner != null && owner.isDestroyed()) {
                sInstance = null;
            }
        }
        if (create && sInstance == null) {
            sInstance = new DownLoadDialog(context);
        }
        return sInstance;
    }

    /** 下载完成：显示完成并允许关闭，关闭后下次 getInstance(…, true) 会重新创建 */
    public void setComplete() {
        mText.setText("下载完成");
        // Until this point neither back nor an outside touch can close the dialog, because the
        // constructor makes it non-cancelable.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // This check lets a dismissed older dialog that has already been replaced leave the
        // current instance in place.
        if (sInstance == this) {
            sInstance = null;
        }
    }
}
