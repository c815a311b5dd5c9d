/*
 * Shows a grid of invoice images whose URLs arrive as a JSON array string in the "mInvoice" extra,
 * and opens a detail screen when an image is tapped. onCreate parses the array into a static field
 * before initView runs, because the adapter's getCount and getView read that field. The grid view
 * is also kept in a static field. A tap puts only the grid position into the intent.
 */
package com.quadanix.mirinix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.kale.activityoptions.ActivityCompatICS;
import com.kale.activityoptions.ActivityOptionsCompatICS;
import com.squareup.picasso.Picasso;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;

/**
 * 发票显示activity
 */
@SuppressLint("NewApi")
public class InvoiceActivity extends BaseActivity implements OnItemClickListener {
    /**
     * Public and static, so the parsed URL list stays reachable from other classes after onCreate;
     * each new instance overwrites it.
     */
    public static JSONArray mInvoiceImgArr;
    public static GridView mInvoiceGridView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quadanix_invoice_grid);
        Intent intentData = getIntent();
        String mInvoiceDetails = intentData.getStringExtra("mInvoice");
        mInvoiceImgArr = JSON.parseArray(mInvoiceDetails);
        initView();
    }

    @Override
    public void onDestroy() {
        // Clears the shared grid only when it belongs to this instance, so destroying an older
        // activity does not wipe the view of a newer one that has already replaced it. Otherwise
        // the static reference to the view would keep this activity's context alive.
        if (mInvoiceGridView != null && mInvoiceGridView.getContext() == this) {
            mInvoiceGridView = null;
        }
        super.onDestroy();
    }

    private void initView() {
        mInvoiceGridView = (GridView) findViewById(R.id.quadanix_invoice_gridview);
        mInvoiceGridView.setAdapter(new mInvoiceAdapter());
        mInvoiceGridView.setOnItemClickListener(this);

        TextView title = (TextView) findViewById(R.id.mirinix_common_title);
        title.setText(getString(R.string.quadanix_invoice));
        findViewById(R.id.mirinix_common_back).setOnClickListener(this);
    }



    /*
     * 发票GridView的点击监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The drawing cache must be on before getDrawingCache below, which supplies the snapshot
        // of the tapped cell used as the animation thumbnail.
        view.setDrawingCacheEnabled(true);

        Intent intent = new Intent(this, InvoiceDetailsActivity.class);
        intent.putExtra("position", position);
        Bitmap bitmap = view.getDrawingCache();
        // The new screen scales up from the tapped cell's snapshot, starting at offset 0,0 inside
        // that view.
        ActivityOptionsCompatICS options =
                        ActivityOptionsCompatICS.makeThumbnailScaleUpAnimation(
                                        view, bitmap, 0, 0);

        ActivityCompatICS.startActivity(this, intent, options.toBundle());
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    class mInvoiceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mInvoiceImgArr.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on every call and convertView is not reused, so no view
            // holder is involved.
            convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.quadanix_invoice_grid_item, null);
            ImageView mItemImage = (ImageView) convertView
                            .findViewById(R.id.quadanix_invoice_item_image);
            // Each array element's string form is loaded as an image URL. The default icon shows
            // while the image loads and stays if loading fails.
            Picasso.with(parent.getContext()).load(mInvoiceImgArr.get(position).toString())
                            .placeholder(R.drawable.default_icon)
                            .error(R.drawable.default_icon).into(mItemImage);
            return convertView;
        }
    }

}
