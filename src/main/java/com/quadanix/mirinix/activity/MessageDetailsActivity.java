/*
 * Shows one message passed in the launching intent under "MessageBean" (title, time and brief
 * text), then reports that message as read by posting its purId with action ID 1. The loading
 * dialog shown before that request is dismissed by each of the three callbacks, whatever the
 * outcome, and a successful response body is only printed. The back view closes the screen.
 */
package com.quadanix.mirinix.activity;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.MessageBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;

/**
 * <p/>
 * 描述: 消息详情
 */
@TargetApi(14)
public class MessageDetailsActivity extends BaseActivity implements YdRequestCallback {

    private TextView mTextViewTime;
    private TextView mTextViewData;
    /**
     * Stays null when the intent carries no "MessageBean" extra; then no view is filled and no
     * read-status request is sent.
     */
    private MessageBean vo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.quadanix_message_details);
        initView();
    }

    /**
     * <p>
     * 方法描述：初始化UI
     * <p>
     * 方法名称：initView <br/>
     */
    private void initView() {
        this.mTextViewTime = (TextView) this.findViewById(R.id.tv_msg_time);
        this.mTextViewData = (TextView) this.findViewById(R.id.tv_msg_data);
        // Clicks go to onClick below, which also passes them to BaseActivity.onClick first.
        this.findViewById(R.id.iv_back).setOnClickListener(this);

        if (this.getIntent() != null) {
            vo = (MessageBean) this.getIntent().getSerializableExtra("MessageBean");

            if (vo != null) {
                ((TextView) this.findViewById(R.id.mirinix_common_title)).setText(vo.title);
                this.mTextViewTime.setText(vo.addTime);
                this.mTextViewData.setText(vo.briefData);

                // addPushIsLook reads vo.purId, so it may only run after vo has been checked for
                // null, as it is here.
                this.addPushIsLook();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;

            default:
                break;
        }
    }

    /**
     * <p>
     * 方法描述：发送推送已读状态请求
     * <p>
     * 方法名称：addPushIsLook <br/>
     */
    private void addPushIsLook() {

        // The dialog stays up until one of requestSuccess, requestFail or requestError dismisses
        // it.
        this.loadingDialog.show();
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("purId", this.vo.purId);

        // The callbacks below ignore actionID, so the value 1 only tags the request.
        clientUtils.sendHttpRequest(MessageDetailsActivity.this, HttpConfig.QUADANIX_ADD_IS_LOOK, params, this, 1);
    }

    @Override
    public void requestSuccess(String data, long actionID) {
        this.loadingDialog.dismiss();

        System.out.println(data);
    }

    @Override
    public void requestFail(String errmsg, String code, long actionID) {
        this.loadingDialog.dismiss();
    }

    @Override
    public void requestError(String msg) {
        this.loadingDialog.dismiss();
    }
}
