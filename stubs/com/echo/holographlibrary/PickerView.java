// Stand-in for HoloGraphLibrary's PickerView (com.echo.holographlibrary): a vertical wheel of text items.
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中项居中大字显示，上下各两项变小变淡；上下拖动换选中项，松手（或点某一行）时回调 onSelect。
 */
public class PickerView extends View {

    private static final int SHOWN_ROWS = 5;

    private List<String> mDataList = new ArrayList<String>();
    private int mSelected;
    private float mOffset;      // 拖动中的纵向偏移（像素）
    private float mDownY, mLastY;
    private final float mRowHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onSelectListener mListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRowHeight = 40 * getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
    }

    public void setData(List<String> data) {
        mDataList = data;
        mSelected = data.size() / 2;
        mOffset = 0;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (mRowHeight * SHOWN_ROWS), heightMeasureSpec);
        int width = resolveSize((int) (mRowHeight * 4), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        for (int i = 0; i < mDataList.size(); i++) {
            float y = centerY + (i - mSelected) * mRowHeight + mOffset;
            float distance = Math.abs(y - centerY) / mRowHeight;  // 离中心几行
            if (distance > SHOWN_ROWS / 2 + 0.5f) {
                continue;
            }
            float scale = Math.max(0f, 1 - distance / (SHOWN_ROWS / 2 + 1));
            mPaint.setTextSize(mRowHeight * (0.3f + 0.3f * scale));
            mPaint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mDataList.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // 偏移超过半行就换到相邻项，并把偏移折回
                while (mOffset > mRowHeight / 2 && mSelected > 0) {
                    mSelected--;
                    mOffset -= mRowHeight;
                }
                while (mOffset < -mRowHeight / 2 && mSelected < mDataList.size() - 1) {
                    mSelected++;
                    mOffset += mRowHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - mDownY) < mRowHeight / 4) {
                    // 点击：选点中的那一行
                    int row = Math.round((event.getY() - getHeight() / 2f) / mRowHeight);
                    mSelected = Math.max(0, Math.min(mDataList.size() - 1, mSelected + row));
                }
                mOffset = 0;
                invalidate();
                if (mListener != null) {
                    mListener.onSelect(mDataList.get(mSelected));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                invalidate();
                break;
        }
        return true;
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
