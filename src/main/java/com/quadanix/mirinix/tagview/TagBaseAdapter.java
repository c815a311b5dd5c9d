/*
 * Builds one TextView per LabelBean for TagCloudLayout. Each view gets its own rounded
 * GradientDrawable whose fill, stroke and text colour come from showSelect, and a click listener
 * flips the bean's isSelect and repaints that same view and drawable. The selection therefore
 * lives in the list passed in and survives a rebuild of the views.
 */
package com.quadanix.mirinix.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadanix.mirinix.bean.LabelBean;

import java.util.List;

/**
 * 评价标签的适配器：每个标签一个圆角框文字，选中为橙底白字，未选中为灰框深色字；
 * 点击切换标签的 isSelect。
 */
public class TagBaseAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<LabelBean> mList;

    public TagBaseAdapter(Context context, List<LabelBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows as no tags rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public LabelBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a TextView when one is given; TagCloudLayout passes null, so there a new one is
        // built each time.
        final TextView tag = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        final LabelBean bean = getItem(position);
        float density = mContext.getResources().getDisplayMetrics().density;
        // Padding is 12 by 5 dp scaled by density, e.g. density 2 gives 24 px left and right and
        // 10 px top and bottom.
        tag.setPadding((int) (12 * density), (int) (5 * density), (int) (12 * density), (int) (5 * density));
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tag.setText(bean.label);
        final GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(14 * density);
        tag.setBackgroundDrawable(background);
        // Paints the bean's current state before the view is shown, so a tag already selected in
        // the list appears selected.
        showSelect(tag, background, bean.isSelect, density);
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes the bean itself, so callers read the choices from their own list; the
                // repaint works without notifyDataSetChanged.
                bean.isSelect = !bean.isSelect;
                showSelect(tag, background, bean.isSelect, v.getResources().getDisplayMetrics().density);
            }
        });
        return tag;
    }

    private void showSelect(TextView tag, GradientDrawable background, boolean select, float density) {
        background.setColor(select ? 0xFFFF7F24 : 0xFFFFFFFF);
        // Stroke is one dp truncated to whole pixels, e.g. density 1.5 gives 1 px.
        background.setStroke((int) density, select ? 0xFFFF7F24 : 0xFFCCCCCC);
        tag.setTextColor(select ? 0xFFFFFFFF : 0xFF333333);
    }
}
