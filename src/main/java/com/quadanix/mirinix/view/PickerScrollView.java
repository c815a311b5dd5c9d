/*
 * Vertical picker that draws every item around a center row, scaling text size and opacity by
 * distance from the middle, and changes the selection while dragging. Its state is the selected
 * index plus a pixel offset for the drag. Each move adds the finger's travel to the offset; for
 * every half row crossed, it steps the index and subtracts one row. Release snaps the offset to
 * zero and reports the item at the selected index.
 */
package com.quadanix.mirinix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quadanix.mirinix.bean.Pickers;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚动选择器：选中项画在中间（大字、深色），上下各项依次变小变淡；
 * 上下拖动换项，松手后停在最近的一项并通过 onSelectListener 报告。
 */
public class PickerScrollView extends View {
    private List<Pickers> mData = new ArrayList<Pickers>();
    private int mSelected;
    /** 拖动中相对选中项的偏移（像素） */
    private float mMoveOffset;
    private float mLastY;
    private onSelectListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMaxTextSize;
    private final float mMinTextSize;

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mMaxTextSize = 20 * density;
        mMinTextSize = 12 * density;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    public void setData(List<Pickers> data) {
        // The list is kept by reference, and the selection resets to the first item.
        mData = data;
        mSelected = 0;
        mMoveOffset = 0;
        invalidate();
    }

    public void setSelected(int selected) {
        // No range check is made; the index must be within the data, because drawing and release
        // use it directly.
        mSelected = selected;
        mMoveOffset = 0;
        invalidate();
    }

    /** 每一行的高度 */
    private float rowHeight() {
        // Twice the largest text size: at density 2 a row is 80 px.
        return mMaxTextSize * 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f + mMoveOffset;
        float row = rowHeight();
        for (int i = 0; i < mData.size(); i++) {
            // Rows sit one row height apart from the selected row, shifted together by the drag
            // offset.
            float y = centerY + (i - mSelected) * row;
            // Distance from the center as a fraction of half the height; rows past the top or
            // bottom edge are skipped.
            float distance = Math.abs(y - getHeight() / 2f) / (getHeight() / 2f);
            if (distance > 1f) {
                continue;
            }
            float scale = 1f - distance;
            // At the center the text is 20 dp with alpha 255; at the edge it falls to 12 dp with
            // alpha 80.
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
            mPaint.setColor(i == mSelected ? 0xFF333333 : 0xFF999999);
            // Alpha is set after the color, because setColor replaces the alpha with the color's
            // own.
            mPaint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Shifting by half of ascent plus descent centers the glyphs vertically on y.
            canvas.drawText(mData.get(i).getShowConetnt(), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || mData.isEmpty()) {
            // With empty data, touches are ignored, so release never indexes into an empty list.
            return false;
        }
        float row = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // 偏移超过半行就换到相邻项
                while (mMoveOffset > row / 2 && mSelected > 0) {
                    // Example with 80 px rows: a 50 px drag downward exceeds 40, selects the
                    // previous item and leaves -30 px, so the text keeps following the finger.
                    mSelected--;
                    mMoveOffset -= row;
                }
                // At the first or last item the loops stop, so the offset can grow past half a row
                // and the end item follows the finger until release.
                while (mMoveOffset < -row / 2 && mSelected < mData.size() - 1) {
                    mSelected++;
                    mMoveOffset += row;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps straight back without animation, then reports.
                mMoveOffset = 0;
                invalidate();
                if (mListener != null) {
                    mListener.onSelect(mData.get(mSelected));
                }
                break;
            default:
                break;
        }
        return true;
    }

    public interface onSelectListener {
        void onSelect(Pickers pickers);
    }
}
