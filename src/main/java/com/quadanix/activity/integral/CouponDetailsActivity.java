/*
 * Shows one coupon's details from strings passed in the starting intent. The card type decides
 * between the cash view and the discount view. The status extra picks the colours and images:
 * normal for 1, grey for 2 or 3. The validity line and a list of notices are built from the date
 * and notice strings. initView must run before initData, because initData writes into the views it
 * finds.
 */
package com.quadanix.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;

import java.util.Arrays;
import java.util.List;

public class CouponDetailsActivity extends BaseActivity {
    private TextView tvCouponName, tvCouponDetails, tvCouponMoney, tvTermOfValidity, tvInstructions;
    private ImageView ivMoneyImaZhe, ivMoneyIma;
    private ListView lvTextList;
    /**
     * Read from the intent and then used by setView to pick colours; values other than 1, 2 or 3
     * leave the layout's defaults.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_details);
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Every extra read here must be present as a String, except status, which must be an int;
        // a missing cardType or status throws once it is switched on or unboxed.
        String cardType = (String) intent.getExtras().get("cardType");
        String cashDiscount = (String) intent.getExtras().get("cashDiscount");
        String discount = (String) intent.getExtras().get("discount");
        String minUseCash = (String) intent.getExtras().get("minUseCash");
        String title = (String) intent.getExtras().get("title");
        String startTime = (String) intent.getExtras().get("startTime");
        String endTime = (String) intent.getExtras().get("endTime");
        String notice = (String) intent.getExtras().get("notice");
        status = (int) intent.getExtras().get("status");
        // Type "1" is a cash coupon and shows cashDiscount with the cash image. Type "2" is a
        // discount coupon and shows discount with the discount image. Other values leave the name,
        // amount and images as the layout has them.
        switch (cardType) {
            case "1":
                tvCouponName.setText("现金券·"+cashDiscount);
                tvCouponMoney.setText(cashDiscount);
                ivMoneyImaZhe.setVisibility(View.GONE);
                ivMoneyIma.setVisibility(View.VISIBLE);
                break;
            case "2":
                ivMoneyImaZhe.setVisibility(View.VISIBLE);
                ivMoneyIma.setVisibility(View.GONE);
                tvCouponMoney.setText(discount);
                tvCouponName.setText("折扣券·" + discount + "折");
                break;
        }
        // Runs after the type switch, so its grey images replace the ones chosen above for status
        // 2 or 3.
        setView();
        // States the spending minimum, shown before the amount as "满￥" and followed by "使用".
        tvCouponDetails.setText("满￥" + minUseCash + "使用");
        tvInstructions.setText(title);
        // Keeps only the text before the first space of each time, so for "A B" and "C D" the line
        // ends "A-C".
        tvTermOfValidity.setText("有效时间:" + startTime.split(" ")[0] + "-" + endTime.split(" ")[0]);
        // Each part between semicolons becomes one row: "a;b" gives two rows, and a notice without
        // ";" gives one.
        String[] noticeList = notice.split(";");
        List<String> asList = Arrays.asList(noticeList);
        // Each row uses the item layout and puts its text into the TextView with id
        // tv_coupon_text_list.
        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(this,R.layout.coupon_details_items,R.id.tv_coupon_text_list,asList);
        lvTextList.setAdapter(arrayAdapter);

    }

    private void initView() {
        TextView xmCommonTitleTv = (TextView) findViewById(R.id.mirinix_common_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        xmCommonTitleTv.setText("优惠券详情");
        tvCouponName = (TextView) findViewById(R.id.tv_coupon_name);
        tvCouponDetails = (TextView) findViewById(R.id.tv_coupon_details);
        tvCouponMoney = (TextView) findViewById(R.id.tv_coupon_money);
        tvTermOfValidity = (TextView) findViewById(R.id.tv_term_of_validity);
        tvInstructions = (TextView) findViewById(R.id.tv_instructions);
        lvTextList = (ListView) findViewById(R.id.lv_text_list);
        ivMoneyImaZhe = (ImageView) findViewById(R.id.iv_money_ima_zhe);
        ivMoneyIma = (ImageView) findViewById(R.id.iv_money_ima);
    }

    private void setView() {
        switch (status) {
            // Status 1 sets normal colours and the cash image but leaves the discount image as the
            // layout has it; 2 and 3 share the grey look below.
            case 1:
                tvCouponName.setTextColor(getResources().getColor(R.color.text_black));
                tvCouponMoney.setTextColor(getResources().getColor(R.color.theme));
                tvCouponDetails.setTextColor(getResources().getColor(R.color.theme));
                ivMoneyIma.setImageResource(R.drawable.coupon_mony);
                tvTermOfValidity.setTextColor(getResources().getColor(R.color.text_gra_more));
                tvInstructions.setTextColor(getResources().getColor(R.color.text_black));
                break;
            case 2:
            case 3:
                tvCouponName.setTextColor(getResources().getColor(R.color.text_gra_more));
                tvCouponMoney.setTextColor(getResources().getColor(R.color.text_gra_more));
                tvCouponDetails.setTextColor(getResources().getColor(R.color.text_gra_more));
                ivMoneyIma.setImageResource(R.drawable.coupon_money_gra);
                tvTermOfValidity.setTextColor(getResources().getColor(R.color.text_gra));
                tvInstructions.setTextColor(getResources().getColor(R.color.text_gra_more));
                ivMoneyImaZhe.setImageResource(R.drawable.coupon_cai_gra);
                break;
        }
    }
}
