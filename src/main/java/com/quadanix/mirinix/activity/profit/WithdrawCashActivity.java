/*
 * Lets the user withdraw commission to the bound account passed in as the "bean" extra. On start
 * it requests the balance (flag 1) and shows it. Submitting checks the entered amount against that
 * balance and posts a withdrawal (flag 2). requestSuccess chooses its branch by flag. After a
 * successful withdrawal the tip's know() callback closes the activity, while failure tips leave it
 * open.
 */
package com.quadanix.mirinix.activity.profit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.BindeAccountInfoBean;
import com.quadanix.mirinix.bean.MyProfitBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

/**
 * 提现界面
 *
 */
public class WithdrawCashActivity extends BaseActivity implements YdRequestCallback, TipDialog.TipCallBack {
    private ImageView mImageView;
    private ImageView mEditAccount;
    private TextView tvCommit,tvAccount,tvBalance;
    private EditText mEditText;
    /**
     * Bound account from the Intent, or null when there is none. Opening the account editor and
     * submitting a withdrawal both read it.
     */
    private BindeAccountInfoBean bean = null;
    /**
     * Message 0 sets the account icon from bean. initView sends it only when typeId is non-null,
     * so setImage never gets a null state.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    setImage(mImageView,bean.img,bean.typeId);
                    break;
                default:
                    break;
            }
        };
    };
    /**
     * Balance from the flag-1 reply. It stays 0 until that reply arrives, or when the field is
     * null or empty, so until then any positive amount is rejected.
     */
    private double settmentAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quadanix_withdraw_cash);
        initView();
        getMyCommission();
    }

    private void initView() {
        ((TextView) findViewById(R.id.mirinix_common_title)).setText("我要提现");
        findViewById(R.id.mirinix_common_back).setOnClickListener(this);
        mImageView = (ImageView) findViewById(R.id.iv_account);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        mEditAccount = (ImageView) findViewById(R.id.edit_account);
        mEditText = (EditText) findViewById(R.id.edit_withdraw_cash);
        tvAccount = (TextView) findViewById(R.id.tv_account_no);
        tvCommit = (TextView) findViewById(R.id.commit);
        mEditAccount.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        if (getIntent() != null&&getIntent().getSerializableExtra("bean")!=null) {
            bean = (BindeAccountInfoBean)getIntent().getSerializableExtra("bean");
            if (bean != null) {
                if (bean.typeId != null) {
                    mHandler.sendEmptyMessage(0);
                }
                if (bean.number != null) {
                    tvAccount.setText(bean.number);
                }
            }
        }
    }

    private void setImage(ImageView imageView,String imgUrl,String state) {
        int resid;
        // "1" selects the paybao icon, "2" the wchat icon, and any other number, such as "3", the
        // bank icon. Text that is not a number throws NumberFormatException.
        switch (Integer.valueOf(state)) {
            case 1:
                resid=R.drawable.mirinix_paybao;
                break;
            case 2:
                resid=R.drawable.mirinix_wchat_pay;
                break;
            default:
                resid=R.drawable.icon_bank;
                break;
        }
        // With a URL, Picasso loads the image and uses the type icon as both placeholder and error
        // image. Without one, the icon is set as the background.
        if(imgUrl!=null&&!"".equals(imgUrl)){
            Picasso.with(this).load(imgUrl).placeholder(resid).error(resid).into(imageView);
        }else {
        	imageView.setBackgroundResource(resid);
        }
    }
    private void getMyCommission() {
        loadingDialog.show();
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
        // Flag 1 sends the reply to the balance branch of requestSuccess.
        clientUtils.sendHttpRequest(this, HttpConfig.QUADANIX_MY_Commission, requestParams, this, 1);
    }
    private void getWithdrawals(String blankId,String number,String momery) {
        loadingDialog.show();
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
        // cusType is fixed at "0". The account's typeId goes as blankId, and the typed text goes
        // as momery without change.
        requestParams.addBodyParameter("cusType", "0");
        requestParams.addBodyParameter("blankId", blankId);
        requestParams.addBodyParameter("number", number);
        requestParams.addBodyParameter("momery", momery);
        clientUtils.sendHttpRequest(this, HttpConfig.Mirinix_Get_Withdrawals, requestParams, this, 2);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mirinix_common_back:
                finish();
                break;
            case R.id.commit:
                ckeckData();
                break;
            case R.id.edit_account:
                // With no bound account, the edit control does nothing.
                if (bean != null) {
                    Intent intent=new Intent(this, BindeAccountActivity.class);
                    intent.putExtra("bean", bean);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Checks run in order: amount present, amount not above the balance, account present. Text
     * that is not a number is treated as a missing amount. With a balance of 100.5, "120" is rejected
     * and "100.5" passes.
     */
    private void ckeckData() {
        if (mEditText.getText().toString()==null||"".equals(mEditText.getText().toString())||!isNumber(mEditText.getText().toString())) {
            setHintDialog(tipDialog,0, "请输入提现金额",null, null);
        }else if(Double.valueOf(mEditText.getText().toString())>settmentAmount){
            setHintDialog(tipDialog,0, "输入金额超过余额",null, null);
        }else if(tvAccount.getText().toString()==null||"".equals(tvAccount.getText().toString())){
            setHintDialog(tipDialog,0, "提现账户为空",null, null);
        }else{
            getWithdrawals(bean.typeId, bean.number,mEditText.getText().toString());
        }
    }

    private boolean isNumber(String text) {
        try {
            // The parsed value is thrown away. Only whether parsing throws matters.
            Double.valueOf(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void requestSuccess(String data, long flag) {
        // The dialog is dismissed before either flag is handled.
        loadingDialog.dismiss();
        switch ((int)flag) {
            case 1:
                MyProfitBean parseObject = JSON.parseObject(data, MyProfitBean.class);;
                // Any result other than "success" leaves the balance and its label unchanged.
                if (parseObject.result.equals("success")) {
                    // A value of "100" becomes 100.0 and shows as "￥100.0". A null or empty value
                    // gives 0.
                    settmentAmount=parseObject.items.settmentAmount!=null&&!"".equals(parseObject.items.settmentAmount)?Double.valueOf(parseObject.items.settmentAmount):0;
                    tvBalance.setText("￥"+settmentAmount);
                }
                break;

            case 2:
                // Passing this as the callback lets know() close the activity once the withdrawal
                // succeeds.
                setHintDialog(tipDialog,0, "提现成功",this, null);
                break;
        }
    }

    @Override
    public void requestFail(String errmsg, String code, long flag) {
        loadingDialog.dismiss();
        // A null callback keeps the activity open so the user can try again.
        setHintDialog(tipDialog,0, errmsg,null, null);
    }

    @Override
    public void requestError(String msg) {
        loadingDialog.dismiss();
        setHintDialog(tipDialog,0, msg,null, null);
    }

    @Override
    public void know() {
        finish();
    }

    @Override
    public void mTipcancle() {

    }
}
