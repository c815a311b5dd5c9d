/*
 * Shows one order's details: its number, address and status text, a six-slot step timeline, and
 * the customer's rating of the order. initDate renders the current bean. It runs from initView and
 * again each time the page becomes visible, and it starts the network requests. Each request
 * carries a flag (1 rating categories, 2 save rating, 3 mark push read, 4 load existing rating).
 * The flag is routed back into requestSuccess, requestFail or requestError. A bottom popup, built
 * on demand, collects star ratings and text; its views are kept in fields that onClick and the
 * response handlers reuse.
 */
package com.quadanix.mirinix.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseFragment;
import com.quadanix.mirinix.bean.EvalDetailsBean;
import com.quadanix.mirinix.bean.EvalTypeBean;
import com.quadanix.mirinix.bean.EvalTypeListBean;
import com.quadanix.mirinix.bean.MessageOrderBean;
import com.quadanix.mirinix.bean.OrderStatusEnum;
import com.quadanix.mirinix.bean.StarsTypeBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;
import com.quadanix.mirinix.utils.Util;
import com.quadanix.mirinix.view.RatingBarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own callback for both HTTP replies and the tip dialog. know() therefore runs
 * after the success dialog that requestSuccess opens for flag 2.
 */
@SuppressLint({"SimpleDateFormat", "NewApi", "InflateParams"})
public class MessageOrderFragment extends BaseFragment implements YdRequestCallback, TipDialog.TipCallBack {
    // Each instance holds its own order; it is taken from the arguments when the page becomes
    // visible.
    private MessageOrderBean bean = new MessageOrderBean();
    // Header fields and the block that shows an existing rating's text; all are bound in initView.
    private TextView mOrderId, mOrderAdress, mOrderState, mIntegral, mContent;
    private LinearLayout mState, mComments, mDynamic, mEvalDynamic, mLayout;
    // The six timeline icons, in display order; slot n shows the n-th entry of list.
    private View mView01, mView02, mView03, mView04, mView05, mView06;
    private Button mBtnComments, mButton;
    // mLine01..05 are the connectors between adjacent icons, so slot n's left connector is
    // mLine(n-1). mRelativeLayout is not from the page: it comes from the popup layout.
    private RelativeLayout mLine01, mLine02, mLine03, mLine04, mLine05, mRelativeLayout;
    private TextView mTime01, mTime02, mTime03, mTime04, mTime05, mTime06;
    // Parallel arrays: stateTime[i] is the time of step stateText[i]. Both are null when the bean
    // has no value.
    private String[] stateText, stateTime;
    // Created by showPopupWindow. mEditText, mButton, mDynamic and mRelativeLayout are only
    // assigned there, so code that uses them needs the popup to have been shown once.
    private PopupWindow mPopupWindow;
    // Rebuilt from stateText and stateTime on every initDate call.
    private List<OrderProcess> list = new ArrayList<OrderProcess>();
    // Rating categories from the flag 1 reply. Their stars values are changed by the rating bars
    // and then serialized on submit.
    private List<EvalTypeBean> beans = new ArrayList<EvalTypeBean>();
    private EditText mEditText;

    // The "vo" argument is re-read on every visible hint. The page is redrawn only if initView has
    // already bound the views (mOrderId set). Otherwise initView draws the stored bean later.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            bean = (MessageOrderBean) getArguments().getSerializable("vo");
            if (mOrderId != null) {
                initDate(bean);
            }
        }
    }

    // Layout inflated by the base class for this page.
    @Override
    protected int setView() {
        return R.layout.fragment_message_order;
    }

    @Override
    protected void initView() {
        mOrderId = (TextView) $(R.id.tv_orderId);
        mOrderAdress = (TextView) $(R.id.tv_orderAdress);
        mOrderState = (TextView) $(R.id.tv_orderState);
        mState = (LinearLayout) $(R.id.ll_state);
        mComments = (LinearLayout) $(R.id.ll_comments);
        mBtnComments = (Button) $(R.id.btn_comments);
        mIntegral = (TextView) $(R.id.tv_integral);
        mView01 = $(R.id.view_01);
        mView02 = $(R.id.view_02);
        mView03 = $(R.id.view_03);
        mView04 = $(R.id.view_04);
        mView05 = $(R.id.view_05);
        mView06 = $(R.id.view_06);
        mLine01 = (RelativeLayout) $(R.id.rl_time_01);
        mLine02 = (RelativeLayout) $(R.id.rl_time_02);
        mLine03 = (RelativeLayout) $(R.id.rl_time_03);
        mLine04 = (RelativeLayout) $(R.id.rl_time_04);
        mLine05 = (RelativeLayout) $(R.id.rl_time_05);
        mTime01 = (TextView) $(R.id.tv_time_01);
        mTime02 = (TextView) $(R.id.tv_time_02);
        mTime03 = (TextView) $(R.id.tv_time_03);
        mTime04 = (TextView) $(R.id.tv_time_04);
        mTime05 = (TextView) $(R.id.tv_time_05);
        mTime06 = (TextView) $(R.id.tv_time_06);
        // Only the comments button is wired here; the popup's buttons are wired when the popup is
        // built.
        mBtnComments.setOnClickListener(this);

        mLayout = (LinearLayout) $(R.id.ll_comments_content);
        mEvalDynamic = (LinearLayout) $(R.id.ll_comments_content_dynamic);
        mContent = (TextView) $(R.id.tv_comments_content);

        // Draws whatever bean currently holds: the default instance, or the order set by an
        // earlier visible hint.
        initDate(bean);
    }

    // Dismissing here also fires the dismiss listener, which restores the activity window's alpha
    // to 1.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
    }

    // Does nothing for a null bean. Otherwise it fills the header, rebuilds the timeline, decides
    // whether the comment entry shows, and fires the mark-read and load-rating requests when their
    // conditions hold.
    private void initDate(MessageOrderBean bean) {

        if(bean != null){
            // A null integral leaves an empty gap between the two fixed parts of the text.
            mIntegral.setText("评价得"+(bean.integral == null ? "" : bean.integral)+ "积分");
            // Hidden until a flag 4 reply with rating items shows it again.
            mLayout.setVisibility(View.GONE);

            mOrderId.setText(bean.orderId == null ? "" : bean.orderId);
            mOrderAdress.setText(bean.adress == null ? "" : bean.adress);

            // 截取状态栏
            if (bean.stateText != null && !"".equals(bean.stateText)) {
                // An empty stateText clears the array from an earlier call, so a reused
                // fragment never shows the previous order's steps.
                stateText = Util.convertStrToArray(bean.stateText);
            } else {
                stateText = null;
            }
            // 截取状态时间
            if (bean.stateTime != null && !"".equals(bean.stateTime)) {
                stateTime = Util.convertStrToArray(bean.stateTime);
            } else {
                stateTime = null;
            }
            // A null orderState counts as 0. A non-null value must be numeric text, because
            // Integer.valueOf throws on anything else.
            mOrderState.setText(OrderStatusEnum.getStatus(bean.orderState == null ? 0: Integer.valueOf(bean.orderState)));

            // 装配状态栏时间
            try {
                // Pairs texts with times by index. A null stateText throws at once and leaves the
                // list empty. If stateTime is null or shorter, the loop stops at the first missing
                // time. Three texts with two times give two entries. The exception is caught and
                // only printed.
                list.clear();
                for (int i = 0; i < stateText.length; i++) {
                    list.add(new OrderProcess(stateText[i], stateTime[i]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 根据状态处理页面
            if (list != null && list.size() > 0) {
                mState.setVisibility(View.VISIBLE);
                initStateView(list);

            } else {
                mState.setVisibility(View.GONE);
            }
            // The comment entry appears when the order state is "1" or the last step is "付款". For
            // example, steps 下单,配送,付款 show it whatever the state.
            if ("1".equals(bean.orderState == null ? "" : bean.orderState)
                    || (stateText != null && stateText.length > 0 && "付款".equals(stateText[stateText.length - 1]))) {
                mComments.setVisibility(View.VISIBLE);
            } else {
                mComments.setVisibility(View.GONE);
            }
            // The mark-read request (flag 3) has no case in requestSuccess; a success only closes
            // the loading dialog.
            if(bean.purId != null && !"".equals(bean.purId)){
                // 添加已读标识
                addPushIsLook(bean.purId);
            }
            // For state "3", the saved rating is fetched. Its flag 4 reply fills mEvalDynamic and
            // hides the comment entry.
            if(bean.orderState != null && !"".equals(bean.orderState) && "3".equals(bean.orderState)){
                selUserEvaluatetanker(bean == null ? "" :  (bean.orderId == null ? "" :bean.orderId));
            }
        }
    }

    /**
     * @param list
     * @category 生成订单流程状态
     */
    private void initStateView(List<OrderProcess> list) {
        // The reset is needed because the same views are redrawn for each order shown; without it,
        // a shorter timeline would keep the previous order's colours and times.
        mView01.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_audit_gray));
        mView02.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_takers_gray));
        mView03.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_fule_gray));
        mView04.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_takers_gray));
        mView05.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_pay_gray));
        mView06.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_evaluate_gray));
        mLine01.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_line_gray1));
        mLine02.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_line_gray2));
        mLine03.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_line_gray1));
        mLine04.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_line_gray2));
        mLine05.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_line_gray1));
        mTime01.setText("");
        mTime02.setText("");
        mTime03.setText("");
        mTime04.setText("");
        mTime05.setText("");
        mTime06.setText("");
        switch (list.size()) {
            case 1:
                setImage(mView01, list.get(0));
                setTime(mTime01, list.get(0));
                break;
            case 2:
                setImage(mView01, list.get(0));
                setTime(mTime01, list.get(0));

                mLine01.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_line_blue1));
                setImage(mView02, list.get(1));
                setTime(mTime02, list.get(1));
                break;
            case 3:
                setImage(mView01, list.get(0));
                setTime(mTime01, list.get(0));

                mLine01.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_line_blue1));
                setImage(mView02, list.get(1));
                setTime(mTime02, list.get(1));

                mLine02.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_line_blue2));
                setImage(mView03, list.get(2));
                setTime(mTime03, list.get(2));
                break;
            case 4:
                setImage(mView01, list.get(0));
                setTime(mTime01, list.get(0));

                mLine01.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_line_blue1));
                setImage(mView02, list.get(1));
                setTime(mTime02, list.get(1));

                mLine02.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_line_blue2));
                setImage(mView03, list.get(2));
                setTime(mTime03, list.get(2));

                mLine03.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_line_blue1));
                setImage(mView04, list.get(3));
                setTime(mTime04, list.get(3));
                break;
            case 5:
                setImage(mView01, list.get(0));
                setTime(mTime01, list.get(0));

                mLine01.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_line_blue1));
                setImage(mView02, list.get(1));
                setTime(mTime02, list.get(1));

                mLine02.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_line_blue2));
                setImage(mView03, list.get(2));
                setTime(mTime03, list.get(2));

                mLine03.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_line_blue1));
                setImage(mView04, list.get(3));
                setTime(mTime04, list.get(3));

                mLine04.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_line_blue2));
                setImage(mView05, list.get(4));
                setTime(mTime05, list.get(4));
                break;
            case 6:
                setImage(mView01, list.get(0));
                setTime(mTime01, list.get(0));

                mLine01.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_line_blue1));
                setImage(mView02, list.get(1));
                setTime(mTime02, list.get(1));

                mLine02.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_line_blue2));
                setImage(mView03, list.get(2));
                setTime(mTime03, list.get(2));

                mLine03.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_line_blue1));
                setImage(mView04, list.get(3));
                setTime(mTime04, list.get(3));

                mLine04.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_line_blue2));
                setImage(mView05, list.get(4));
                setTime(mTime05, list.get(4));

                mLine05.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_line_blue1));
                setImage(mView06, list.get(5));
                setTime(mTime06, list.get(5));
                break;
            default:
                break;
        }
    }

    // The icon depends on the step name, while the slot depends on list position. So "结束" as the
    // second step puts the cancel icon in slot 2. Unknown names keep the gray icon set by the
    // reset.
    private void setImage(View view, OrderProcess vo) {
        if ("下单".equals(vo.text)) {
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_audit));
        } else if ("配送".equals(vo.text)) {
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_takers));
        } else if ("加油".equals(vo.text)) {
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_fule));
        } else if ("完成".equals(vo.text)) {
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_complete));
        } else if ("付款".equals(vo.text)) {
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_pay));
        } else if ("评价".equals(vo.text)) {
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_evaluate));
        } else if ("结束".equals(vo.text)) {
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_order_cancel));
        } else if ("作废".equals(vo.text)) {
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_order_delete));
        } else if ("拒单".equals(vo.text)) {
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_order_refuse));
        }
    }

    // Input must match "yyyy-MM-dd HH:mm" and is shown as "MM.dd HH:mm", dropping the year and
    // seconds. A null or unparsable time throws inside the try, and the text stays empty from the
    // reset.
    private void setTime(TextView textView, OrderProcess vo) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = sdf.parse(vo.time);
            SimpleDateFormat df = new SimpleDateFormat("MM.dd HH:mm");
            textView.setText(df.format(date) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Step name with its raw time text, as parsed from the order bean.
    class OrderProcess {
        public String text, time;

        private OrderProcess(String text, String time) {
            this.text = text;
            this.time = time;
        }
    }

    // Builds a fresh popup only when none is showing, so a second tap while open does nothing. The
    // height is in tenths of the screen, with integer division first: a 1925 px screen gives
    // 1925/10 = 192, times 6 = 1152 px. The activity window is dimmed to alpha 0.7 while the popup
    // is up.
    private void showPopupWindow(View anchor, int height) {
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            View layout = getActivity().getLayoutInflater().inflate(R.layout.layout_order_comments, null, false);
            mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, Util.getScreenHeight(mContext) / 10 * height);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.alpha = 0.7f;
            getActivity().getWindow().setAttributes(params);

            mPopupWindow.setAnimationStyle(R.style.Popupwindow);
            mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            // These lookups run on each new layout, so the fields always point at the popup
            // currently shown.
            mEditText = (EditText) layout.findViewById(R.id.quadanix_comments_content);
            mButton = (Button) layout.findViewById(R.id.btn_sumbit);
            mDynamic = (LinearLayout) layout.findViewById(R.id.ll_comments_dynamic);
            mRelativeLayout = (RelativeLayout) layout.findViewById(R.id.ll_show);
            final TextView mTextView = (TextView) layout.findViewById(R.id.tv_show);
            final RelativeLayout relativeLayout = (RelativeLayout) layout.findViewById(R.id.root_layout);

            // The bar under tv_show starts hidden; the layout listener shows it while the visible
            // frame is shortened.
            mRelativeLayout.setVisibility(View.GONE);
            mButton.setOnClickListener(this);
            mTextView.setOnClickListener(this);

            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    params.alpha = 1f;
                    getActivity().getWindow().setAttributes(params);
                }
            });
            // The listener is attached to the root's first child, but the check measures the root
            // layout itself. It re-runs on every layout pass of that child.
            View mChildOfContent = relativeLayout.getChildAt(0);
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent(relativeLayout);
                }
            });
        }
    }

    // Shows the bar while the window's visible frame is shorter than the display below its top, as
    // when the soft keyboard covers the bottom. Otherwise it hides the bar. Example: display 1920,
    // frame top 50, bottom 1920 gives 1870 on both sides, so the bar is hidden. A keyboard moving
    // bottom to 1120 gives 1070 vs 1870, so the bar is shown.
    private void possiblyResizeChildOfContent(View mChildOfContent) {
        int usableHeightNow = computeUsableHeight(mChildOfContent);
        int usableHeightPrevious = computeUsableHeightPrevious(mChildOfContent);
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            int keyboardHeightThreshold = usableHeightSansKeyboard / 4;
            mRelativeLayout.setVisibility(View.VISIBLE);
            mChildOfContent.requestLayout();
        } else {
            mRelativeLayout.setVisibility(View.GONE);
        }
    }

    // Not a stored earlier value: it recomputes the display height minus the visible frame's top,
    // the height available when nothing covers the bottom.
    private int computeUsableHeightPrevious(View mChildOfContent) {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);

        WindowManager wm = getActivity().getWindowManager();
        @SuppressWarnings("deprecation")
        int height = wm.getDefaultDisplay().getHeight();
        return (height - r.top);
    }

    // Current height of the window's visible frame, which shrinks when the bottom is covered.
    private int computeUsableHeight(View mChildOfContent) {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    // Hiding the keyboard also hides the bar at once, without waiting for the next layout pass.
    private void showInputMethod(boolean isShow, View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            mRelativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens a shorter popup (5 tenths) and refetches the saved rating, but only for state
            // "3".
            case R.id.view_06:
                if(bean.orderState != null && !"".equals(bean.orderState) && "3".equals(bean.orderState)){
                    showPopupWindow(v, 5);
                    selUserEvaluatetanker(bean == null ? "" :  (bean.orderId == null ? "" :bean.orderId));
                }
                break;
            // The category rows arrive later through flag 1 and are added to the mDynamic of the
            // popup just built.
            case R.id.btn_comments:
                showPopupWindow(v, 6);
                getEvalType();
                break;
            case R.id.tv_show:
                showInputMethod(false, mEditText);
                break;
            // Builds one JSON object per category from StarsTypeBean.toString(). A category whose
            // text does not parse is skipped. Untouched categories send the default stars "5" set
            // when the rows were built. The popup is dismissed whether or not the button text
            // matched.
            case R.id.btn_sumbit:
                //提交评价
                if(mButton.getText().toString().equals("提交")){
                    JSONArray array = new JSONArray();
                    JSONObject object = null;
                    for(int i = 0; i < beans.size(); i ++){
                        EvalTypeBean evalType = beans.get(i);
                        String str = new StarsTypeBean(evalType.id, evalType.content, evalType.stars).toString();
                        try {
                            object = new JSONObject(str);
                            array.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The order id falls back to empty text when the bean or its id is null.
                    saveEvaluateOrder(bean == null ? "" :  (bean.orderId == null ? "" :bean.orderId), mEditText.getText() == null ? "" : mEditText.getText().toString(), array.toString());
                }
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    // Called after the success dialog from flag 2 is confirmed. It reloads the rating so the
    // just-submitted stars and text replace the comment entry.
    @Override
    public void know() {
        selUserEvaluatetanker(bean == null ? "" :  (bean.orderId == null ? "" :bean.orderId));
    }

    // Cancel needs no action; the page stays as it is.
    @Override
    public void mTipcancle() {
    }

    /**
     * @category 获取评价类型
     */
    private void getEvalType() {
        loadingDialog.show();
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        clientUtils.sendHttpRequest(mContext, HttpConfig.Mirinix_Get_Eval_Type, params, this, 1);
    }

    /**
     * @category 评价订单
     */
    private void saveEvaluateOrder(String orderId, String content, String evalJsonstr) {
        // The token comes from shared preferences, empty if none is stored; the reply is flag 2.
        loadingDialog.show();
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", SPUtils.get(mContext, "token", "").toString());
        //订单编号
        params.addBodyParameter("orderId", orderId);
        //评论内容
        params.addBodyParameter("content", content);
        //评分及类型
        params.addBodyParameter("evalJsonstr", evalJsonstr);
        clientUtils.sendHttpRequest(mContext, HttpConfig.Mirinix_Save_Order_Comments, params, this, 2);
    }

    /**
     * @category 添加推送已读标识
     */
    private void addPushIsLook(String purId) {
        // Runs without the loading dialog, because initDate calls it in the background; the reply
        // is flag 3.
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        //订单编号
        params.addBodyParameter("purId", purId);
        clientUtils.sendHttpRequest(mContext, HttpConfig.QUADANIX_ADD_IS_LOOK, params, this, 3);
    }

    /**
     * @category 订单评价信息
     */
    private void selUserEvaluatetanker(String orderId) {
        // Shows no loading dialog, though requestSuccess still dismisses it. The reply is flag 4.
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", SPUtils.get(mContext, "token", "").toString());
        //订单编号
        params.addBodyParameter("orderId", orderId);
        clientUtils.sendHttpRequest(mContext, HttpConfig.Seavlo_Order_Comments_Details, params, this, 4);
    }

    // Every reply first closes the loading dialog, then is handled by the flag given when it was
    // sent.
    @Override
    public void requestSuccess(String data, long flag) {
        loadingDialog.dismiss();
        switch ((int) flag) {
            case 1:
                // This local bean hides the order field of the same name for the rest of case 1.
                EvalTypeListBean bean = JSON.parseObject(data, EvalTypeListBean.class);
                if(bean != null && bean.items != null && bean.items.list != null && bean.items.list.size() > 0){
                    // Only a non-empty reply replaces the categories. An empty one keeps those
                    // from an earlier load, so a later submit still sends them.
                    beans.clear();
                    beans = bean.items.list;

                    if(beans != null && beans.size() > 0){
                        // Rows are rebuilt from scratch in the current popup, so reopening it
                        // never duplicates categories.
                        mDynamic.removeAllViews();
                        for(int i = 0; i < beans.size(); i++){
                            final EvalTypeBean evalType = beans.get(i);
                            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                            LinearLayout view = (LinearLayout) View.inflate(mContext, R.layout.item_comments_dynamic, null);
                            TextView mTextView = (TextView) view.findViewById(R.id.tv_title);
                            RatingBarView mRatingBar = (RatingBarView)view.findViewById(R.id.attitude_comments);
                            final TextView mAttitude = (TextView)view.findViewById(R.id.tv_attitude);

                            mTextView.setText(evalType.content);
                            // The bar is zero-based: setStar(4) lights all five stars, matching
                            // the default stars "5". The listener stores score+1, so a score of 2
                            // shows "好" and saves stars "3".
                            mRatingBar.setStar(4);
                            mAttitude.setText("非常好");
                            evalType.stars = "5";
                            mRatingBar.setOnRatingListener(new RatingBarView.OnRatingListener() {

                                @Override
                                public void onRating(Object bindObject, int RatingScore) {
                                    if (RatingScore == 4) {
                                        mAttitude.setText("非常好");
                                    } else if (RatingScore == 3) {
                                        mAttitude.setText("很好");
                                    } else if (RatingScore == 2) {
                                        mAttitude.setText("好");
                                    } else if (RatingScore == 1) {
                                        mAttitude.setText("一般");
                                    } else if (RatingScore == 0) {
                                        mAttitude.setText("差");
                                    }
                                    evalType.stars = (RatingScore+1)+"";
                                }
                            });
                            mDynamic.addView(view, layoutParams);
                        }
                    }
                }
                break;
            case 2:
                // Passing this as callback routes the dialog's confirm to know(). The comment
                // entry is hidden so the order cannot be rated twice from this page.
                setHintDialog(tipDialog, 0, "评价成功", this, null);
                mComments.setVisibility(View.GONE);
                break;
            case 4:
                EvalDetailsBean evalDetailsBean = JSON.parseObject(data, EvalDetailsBean.class);
                List <StarsTypeBean> list = new ArrayList<StarsTypeBean>();
                if(evalDetailsBean != null && evalDetailsBean.items != null && evalDetailsBean.items.evalJsonstr != null && !"".equals(evalDetailsBean.items.evalJsonstr)){
                    // 评分列表
                    try {
                        String str = evalDetailsBean.items.evalJsonstr;
                        // Strips one wrapping double quote from each end, turning "\"[{...}]\""
                        // into "[{...}]" before it is parsed as a JSON array.
                        if (str.indexOf("\"") == 0) {
                            str = str.substring(1, str.length());
                        }
                        if (str.lastIndexOf("\"") == (str.length() - 1)) {
                            str = str.substring(0, str.length() - 1);
                        }
                        JSONArray array = new JSONArray(str);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonItem = array.getJSONObject(i);
                            String id = "";
                            // org.json getString throws JSONException when the key is absent. A
                            // missing id, name or stars ends the loop, and list keeps the items
                            // parsed before it.
                            if (jsonItem.getString("id") == null) {
                                id = "";
                            } else {
                                id = jsonItem.getString("id");
                            }

                            String name = "";
                            if (jsonItem.getString("name") == null) {
                                name = "";
                            } else {
                                name = jsonItem.getString("name");
                            }
                            String stars = "";
                            if (jsonItem.getString("stars") == null) {
                                stars = "";
                            } else {
                                stars = jsonItem.getString("stars");
                            }
                            list.add(new StarsTypeBean(id, name, stars));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Rows are drawn only if at least one item was parsed; otherwise the block
                    // keeps the visibility initDate gave it.
                    if(list != null && list.size() > 0){
                        mEvalDynamic.removeAllViews();
                        for(int i = 0; i < list.size(); i++){
                            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                            LinearLayout view = (LinearLayout) View.inflate(mContext, R.layout.item_comments_order_dynamic, null);
                            TextView mTextView = (TextView) view.findViewById(R.id.tv_title);
                            RatingBarView mRatingBar = (RatingBarView)view.findViewById(R.id.attitude_comments);
                            final TextView mAttitude = (TextView)view.findViewById(R.id.tv_attitude);

                            mTextView.setText(list.get(i).name);
                            // The bar is zero-based, so stars "4" lights four; empty or null
                            // stars light none. Any other value must be numeric text.
                            mRatingBar.setStar((list.get(i).stars != null && !"".equals(list.get(i).stars) ? Integer.valueOf(list.get(i).stars).intValue() : 0) - 1);
                            mRatingBar.setmClickable(false);
                            // Labels follow the same 5-to-1 scale as the editable bars. Other
                            // values leave the label from the inflated layout.
                            if("5".equals(list.get(i).stars)){
                                mAttitude.setText("非常好");
                            }else if("4".equals(list.get(i).stars)){
                                mAttitude.setText("很好");
                            }else if("3".equals(list.get(i).stars)){
                                mAttitude.setText("好");
                            }else if("2".equals(list.get(i).stars)){
                                mAttitude.setText("一般");
                            }else if("1".equals(list.get(i).stars)){
                                mAttitude.setText("差");
                            }
                            mEvalDynamic.addView(view, layoutParams);
                        }
                        mContent.setText(evalDetailsBean.items.content == null ? "" : evalDetailsBean.items.content);
                        mComments.setVisibility(View.GONE);
                        mLayout.setVisibility(View.VISIBLE);
                    }
                }else {
                    mLayout.setVisibility(View.GONE);
                }

                break;

            default:
                break;
        }
    }

    // Failures of every flag, including the background mark-read and load-rating calls, show the
    // server message with no callback.
    @Override
    public void requestFail(String errmsg, String code, long flag) {
        loadingDialog.dismiss();
        setHintDialog(tipDialog, 0, errmsg, null, null);
    }

    // Transport errors are handled the same way as server failures, whatever the flag.
    @Override
    public void requestError(String msg) {
        loadingDialog.dismiss();
        setHintDialog(tipDialog, 0, msg, null, null);
    }
}
