/*
 * Shows AMap POI search results as rows of name and address, taken from each PoiItem's title and
 * snippet. The list lives only in poiItems: getCount and getView read it through getPoiItems, and
 * setPoiItems swaps it and redraws.
 */
package com.quadanix.mirinix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.quadanix.savelo.R;

import java.util.List;

/**
 * @title 自定义POI位置信息的 Adapter
 */
@SuppressLint("InflateParams")
public class LocationPoiAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * POI数据 集合
     */
    private List<PoiItem> poiItems;
    public LocationPoiAdapter(Context mContext, List<PoiItem> poiItems) {
        // The constructor goes through setPoiItems, so it also notifies, before any view has
        // started observing the adapter.
        setPoiItems(poiItems);
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list throws here, so the list passed in must not be null.
        return getPoiItems().size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        POIViewHolder viewHolder;
        // The holder is built once per inflated row and kept in the row's tag, so reused rows skip
        // findViewById.
        if (convertView == null) {
            viewHolder = new POIViewHolder();
            convertView = inflater.inflate(R.layout.mirinix_location_poi_lv_item, null);
            viewHolder.mPOIaddress = (TextView) convertView.findViewById(R.id.mirinix_poi_item_address);
            viewHolder.mPOIname = (TextView) convertView.findViewById(R.id.mirinix_poi_item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (POIViewHolder) convertView.getTag();
        }
        viewHolder.mPOIaddress.setText(getPoiItems().get(position).getSnippet());
        viewHolder.mPOIname.setText(getPoiItems().get(position).getTitle());
        return convertView;
    }

    /**
     * 自定义 POI信息上半部分类
     */
    class POIViewHolder {
        TextView mPOIname;
        TextView mPOIaddress;
    }

    public List<PoiItem> getPoiItems() {
        return poiItems;
    }

    /**
     * Replaces the list reference and redraws at once, so callers need no separate notify.
     */
    public void setPoiItems(List<PoiItem> poiItems) {
        this.poiItems = poiItems;
        this.notifyDataSetChanged();
    }

}
