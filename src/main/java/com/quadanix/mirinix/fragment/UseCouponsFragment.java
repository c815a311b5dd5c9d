/*
 * Fetches the coupons available for one order from the server and shows them in a list. Tapping a
 * coupon returns it to the host activity. onCreateView reads the order id from the activity's
 * intent and the item type from the fragment arguments. It then wires the list and posts the
 * request while a loading dialog is shown. requestSuccess parses the JSON reply into the shared
 * coupons list and builds the adapter that renders it. Each of the three request callbacks
 * dismisses the dialog. With item type 2, the list is view-only.
 */
package com.quadanix.mirinix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.bean.CouponsBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.LoadingDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class UseCouponsFragment extends Fragment implements AdapterView.OnItemClickListener, YdRequestCallback {

    private View mUseCouponsFragment;
    private ListView mListView;
    private UseAdapter useAdapter;
    private List<CouponsBean.Item> coupons = new ArrayList<CouponsBean.Item>();
    private String orderid;
    private int itemType;
    private TextView mHint;
    private LoadingDialog loadingDialog;
    private LayoutInflater inflater;

    public UseCouponsFragment() {
    }

    /**
     * Besides setting the field, this copies itemType into the arguments bundle, which is what
     * onCreateView actually reads.
     */
    public UseCouponsFragment(int itemType) {
        this.itemType = itemType;
        Bundle bundle = new Bundle();
        bundle.putInt("itemType", itemType);
        setArguments(bundle);
    }

    @Override
    /**
     * 优惠券fragment初始化
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mUseCouponsFragment = inflater.inflate(R.layout.mirinix_fragment_order, container, false);
        orderid = getActivity().getIntent().getStringExtra("orderid");
        // The arguments survive when the system recreates this fragment with the empty constructor.
        itemType = getArguments().getInt("itemType");
        // Kept because UseAdapter.getView inflates rows with it long after onCreateView has
        // returned.
        this.inflater = inflater;
        initView();
        // Must be created before sendRequestCoupon, which calls show() on it straight away.
        loadingDialog = new LoadingDialog(getActivity());
        sendRequestCoupon();
        return mUseCouponsFragment;
    }

    private void initView() {
        mHint = (TextView) mUseCouponsFragment.findViewById(R.id.mirinix_fragment_order_hint_tv);
        mHint.setBackgroundColor(getResources().getColor(R.color.mirinix_main_bottom_bg));
        mListView = (ListView) mUseCouponsFragment.findViewById(R.id.mirinix_fragment_order_listview);
        // Type 2 hides the count hint and detaches the click listener, so rows can be looked at
        // but none can be picked and returned.
        if (itemType == 2) {
            mHint.setVisibility(View.GONE);
            mListView.setOnItemClickListener(null);
        } else {
            mListView.setOnItemClickListener(this);
        }
    }

    /**
     * 网络请求获取用户优惠券
     */
    private void sendRequestCoupon() {
        loadingDialog.show();
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        // The type goes up as text: 2 becomes "2". The token comes from shared preferences,
        // defaulting to an empty string when none is stored.
        params.addBodyParameter("coupons_status", itemType + "");
        params.addBodyParameter("orderId", orderid);
        params.addBodyParameter("token", SPUtils.get(getActivity(), "token", "").toString());
        System.out.println(orderid);
        // Flag 1 is echoed back to the callbacks and selects case 1 in requestSuccess.
        clientUtils.sendHttpRequest(getActivity(), HttpConfig.Seavlo_Order_Coupons, params, UseCouponsFragment.this, 1);
    }

    @Override
    /**
     * 点击item以后传递当前优惠券的详细信息并返回
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes the same coupons list the adapter draws from, so row 0 returns
        // coupons.get(0). The host receives it under the "coupondata" key with result code 2.
        intent.putExtra("coupondata", coupons.get(position));
        getActivity().setResult(2, intent);
        getActivity().finish();
    }

    /**
     * 创建适配器 listview
     */
    @SuppressLint("InflateParams")
    class UseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return coupons.size();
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
            CouponsFragmentHolder couponsFragmentHolder;
            // A fresh row is inflated and its three TextViews are cached in a holder tag. A
            // recycled row reuses the cached views instead of calling findViewById again.
            if (convertView == null) {
                couponsFragmentHolder = new CouponsFragmentHolder();
                convertView = inflater.inflate(R.layout.mirinix_coupons_item, null);
                couponsFragmentHolder.mCouponsItemAddress = (TextView) convertView.findViewById(R.id.mirinix_coupon_item_address);
                couponsFragmentHolder.mCouponsItemMoney = (TextView) convertView.findViewById(R.id.mirinix_coupon_item_money);
                couponsFragmentHolder.mCouponsItemTime = (TextView) convertView.findViewById(R.id.mirinix_coupon_item_time);
                convertView.setTag(couponsFragmentHolder);
            } else {
                couponsFragmentHolder = (CouponsFragmentHolder) convertView.getTag();
            }
            couponsFragmentHolder.mCouponsItemAddress.setText(coupons.get(position).remark);
            couponsFragmentHolder.mCouponsItemMoney.setText(coupons.get(position).couponsValue);
            // The end time is shown after a "valid until" prefix.
            couponsFragmentHolder.mCouponsItemTime.setText("有效期至" + coupons.get(position).endTimes);
            return convertView;
        }

    }

    /**
     * 创建类FragmentHolder  优化listview
     */
    class CouponsFragmentHolder {
        TextView mCouponsItemAddress;
        TextView mCouponsItemMoney;
        TextView mCouponsItemTime;
        CheckBox mCouponsCheckBox;
    }

    @Override
    public void requestSuccess(String result, long flag) {
        // Only flag 1 is handled. Any other flag just falls through to dismissing the dialog.
        switch ((int) flag) {
            case 1:
                mListView.setVisibility(View.VISIBLE);
                CouponsBean couponsBean = JSON.parseObject(result, CouponsBean.class);
                // When items is null, the earlier list is kept, initially empty. In that case the
                // hint reads 0; with three items it reads "3张优惠券可用".
                if (couponsBean.items != null) coupons = couponsBean.items;
                // A new adapter is attached after each successful response, so the list redraws
                // from the replaced data.
                useAdapter = new UseAdapter();
                mListView.setAdapter(useAdapter);
                mHint.setText(coupons.size() + "张优惠券可用");
                break;
        }
        loadingDialog.dismiss();
    }

    @Override
    public void requestFail(String message, String code, long flag) {
        // On failure, the list and hint stay as they were; only the dialog closes.
        loadingDialog.dismiss();
    }

    @Override
    public void requestError(String result) {
        loadingDialog.dismiss();
    }

}
