/*
 * Shows one order's details from a MessageOrderBean passed in the launching intent: id, address,
 * status text, a progress track of up to six steps, and the order's evaluation. Four HTTP requests
 * run through HttpClientUtils with this activity as callback, and each carries a flag (1 to 4)
 * that requestSuccess switches on. The rating popup's view fields exist only after showPopupWindow
 * has run, so the submit and keyboard paths, and the flag 1 response that fills the popup's
 * category rows, all depend on it being shown first. The beans list is filled by the flag 1
 * response, edited by rating taps and read on submit.
 */
package com.quadanix.mirinix.activity;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import com.quadanix.mirinix.base.BaseActivity;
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
 * Implements YdRequestCallback so the four request flags come back to requestSuccess, requestFail
 * and requestError, and TipDialog.TipCallBack so know() can reload the evaluation details.
 */
public class MesageDescActivity extends BaseActivity implements YdRequestCallback,TipDialog.TipCallBack {

	private TextView mOrderId;

	private TextView mOrderAdress;
	private TextView mOrderState;
	private TextView mContent;
	private TextView mTime01;

	private TextView mTime02;

	private TextView mTime03;

	private TextView mTime04;

	private TextView mTime05;

	private TextView mTime06;

	private TextView mIntegral;
	private RelativeLayout mLine01;

	private RelativeLayout mLine02;

	private RelativeLayout mLine03;

	private RelativeLayout mLine04;

	private RelativeLayout mLine05;
	private Button mBtnComments;
	private Button mButton;
	private View mView01;

	private View mView02;

	private View mView03;

	private View mView04;

	private View mView05;

	private View mView06;

	/**
	 * Step names for the progress track; index i pairs with index i of stateTime, and it stays
	 * null when the bean's stateText is null or empty.
	 */
	private String[] stateText;

	private String[] stateTime;
	private  LinearLayout mState;
	private LinearLayout mLayout;
	private LinearLayout mDynamic;
	private LinearLayout mComments;
	private LinearLayout mEvalDynamic;
	/**
	 * Held per instance of this activity; onCreate sets it from the extra.
	 */
	private MessageOrderBean bean=new MessageOrderBean();
	private PopupWindow mPopupWindow;
	private EditText mEditText;
	private RelativeLayout mRelativeLayout;
	/**
	 * Evaluation categories from the flag 1 response; each entry's stars field is set by its
	 * rating bar and is serialized on submit.
	 */
	private List<EvalTypeBean> beans = new ArrayList<EvalTypeBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_message_order);
		// The cast result is null when the extra is absent, and initDate then skips all
		// population.
		bean=(MessageOrderBean) getIntent().getSerializableExtra("MessageOrderBean");
		initView();
	}
	/**
	 * Must run after setContentView because every lookup reads the inflated layout, and initDate
	 * runs last because it writes into the views bound here.
	 */
	protected void initView() {
		((TextView) findViewById(R.id.mirinix_common_title)).setText("订单详情");
		// Handled in onClick, which calls finish().
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		// MessageOrderFragment shares this layout and keeps the bar hidden.
		((View) findViewById(R.id.mirinix_common_back).getParent()).setVisibility(View.VISIBLE);
		mOrderId= (TextView)findViewById(R.id.tv_orderId);
		mOrderAdress= (TextView)findViewById(R.id.tv_orderAdress);
		mOrderState= (TextView)findViewById(R.id.tv_orderState);
		mState=(LinearLayout)findViewById(R.id.ll_state);
		mComments=(LinearLayout)findViewById(R.id.ll_comments);
		mBtnComments=(Button)findViewById(R.id.btn_comments);
		mIntegral=(TextView)findViewById(R.id.tv_integral);
		
		mView01=findViewById(R.id.view_01);
		mView02=findViewById(R.id.view_02);
		mView03=findViewById(R.id.view_03);
		mView04=findViewById(R.id.view_04);
		mView05=findViewById(R.id.view_05);
		mView06=findViewById(R.id.view_06);
		
		mLine01=(RelativeLayout)findViewById(R.id.rl_time_01);
		mLine02=(RelativeLayout)findViewById(R.id.rl_time_02);
		mLine03=(RelativeLayout)findViewById(R.id.rl_time_03);
		mLine04=(RelativeLayout)findViewById(R.id.rl_time_04);
		mLine05=(RelativeLayout)findViewById(R.id.rl_time_05);
		
		mTime01=(TextView)findViewById(R.id.tv_time_01);
		mTime02=(TextView)findViewById(R.id.tv_time_02);
		mTime03=(TextView)findViewById(R.id.tv_time_03);
		mTime04=(TextView)findViewById(R.id.tv_time_04);
		mTime05=(TextView)findViewById(R.id.tv_time_05);
		mTime06=(TextView)findViewById(R.id.tv_time_06);
		
		mBtnComments.setOnClickListener(this);
		mLayout = (LinearLayout) findViewById(R.id.ll_comments_content);
		mEvalDynamic = (LinearLayout)findViewById(R.id.ll_comments_content_dynamic);
		mContent = (TextView)findViewById(R.id.tv_comments_content);
		initDate(bean);
	}
	/**
	 * Closes a popup still on screen so it does not outlive the activity's window.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}
	/**
	 * Fills the header and timeline, decides whether the comment entry shows, then fires the
	 * "seen" request when purId is set and the evaluation-details request when the state is "3".
	 */
	private void initDate(MessageOrderBean bean) {
		if (bean!=null) {
			// A null integral still shows the fixed prefix and suffix with nothing between them.
			mIntegral.setText("评价得"+(bean.integral==null?"":bean.integral)+"积分");
			// Stays hidden until a flag 4 response renders an existing evaluation.
			mLayout.setVisibility(View.GONE);
			mOrderId.setText(bean.orderId==null?"":bean.orderId);
			mOrderAdress.setText(bean.adress==null?"":bean.adress);
			if (bean.stateText!=null&&!"".equals(bean.stateText)) {
				stateText=Util.convertStrToArray(bean.stateText);
			}
			if (bean.stateTime!=null&&!"".equals(bean.stateTime)) {
				stateTime=Util.convertStrToArray(bean.stateTime);
			}
			// A non-empty orderState must be numeric text; Integer.valueOf throws on anything else
			// and nothing here catches it.
			mOrderState.setText(OrderStatusEnum.getStatus(bean.orderState==null||"".equals(bean.orderState)?0:Integer.valueOf(bean.orderState)));
			// If stateText is null, the NullPointerException is caught and the list stays empty;
			// if stateTime has fewer entries, the loop stops at the first missing time, keeping
			// the pairs already added (three names and two times give two steps).
			try {
				// Cleared first so a repeated call rebuilds the track instead of appending to it.
				list.clear();
				for (int i = 0; i < stateText.length; i++) {
					list.add(new OrderProcess(stateText[i],stateTime[i]));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The list is never null, so only its size decides whether the track shows.
			if (list!=null&&list.size()>0) {
				mState.setVisibility(View.VISIBLE);
				initStateView(list);
			}else{
				mState.setVisibility(View.GONE);
			}
			
			// The comment entry shows when the state is "1" or the last step name is "付款"; for
			// example, steps "下单,配送,付款" show it whatever the state.
			if ("1".equals(bean.orderState==null?"":bean.orderState)||(stateText!=null&&stateText.length>0&&"付款".equals(stateText[stateText.length-1]))) {
				mComments.setVisibility(View.VISIBLE);
				
			}else{
				mComments.setVisibility(View.GONE);
			}
			
			// Fires request flag 3, whose success is ignored by requestSuccess.
			if(bean.purId!=null&&!"".equals(bean.purId)){
				addPushIsLook(bean.purId);
			}
			
			// Fires request flag 4, which fetches the saved evaluation so it can be shown
			// read-only.
			if (bean.orderState!=null&&!"".equals(bean.orderState)&&"3".equals(bean.orderState)) {
				selUserEvaluatetanker(bean==null?"":(bean.orderId==null?"":bean.orderId));
			}
		}
	}
	/**
	 * Step and time pairs in track order, rebuilt by initDate and read by initStateView.
	 */
	private List<OrderProcess> list = new ArrayList<OrderProcess>();

	/**
	 * Resets all six icons, five connectors and six time labels to their gray or empty state, then
	 * lights the first n steps, where n is the list size.
	 */
	private void initStateView(List<OrderProcess> list) {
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
		
		// Case n lights the icons and times of the first n slots and turns the n-1 connectors
		// between them blue, alternating the blue1 and blue2 drawables. With three steps, slots 1
		// to 3 get their icons and times, connectors 1 and 2 turn blue, and the rest stay gray. A
		// size of 0 or above 6 falls to default and leaves everything gray.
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
	/**
	 * 设置详情显示图片
	 * 
	 * @param view
	 * @param vo
	 */
	private void setImage(View view, OrderProcess vo) {
		// The icon depends only on the step name, not the slot, so slot 4 can show the complete
		// icon; a name outside this list keeps the gray placeholder set by initStateView.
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
	/**
	 * 转换时间格式
	 * @param textView
	 * @param vo
	 */
	private void setTime(TextView textView, OrderProcess vo) {
		// Reparses a "yyyy-MM-dd HH:mm" time and shows it as "MM.dd HH:mm"; a null or unparseable
		// time is caught and leaves the label empty.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = sdf.parse(vo.time);
			SimpleDateFormat df = new SimpleDateFormat("MM.dd HH:mm");
			textView.setText(df.format(date));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The height argument is in tenths of the screen, with integer division done first: on a
	 * 1920-pixel screen, 6 gives 1920/10*6 = 1152. A new popup is built only when none is showing,
	 * so a second tap while it is open does nothing.
	 */
	private void showPopupWindow(View view,int height) {
		if (mPopupWindow==null||!mPopupWindow.isShowing()) {
			View popupView=getLayoutInflater().inflate(R.layout.layout_order_comments, null, false);
			mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, Util.getScreenHeight(MesageDescActivity.this)/10*height);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(false);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			// The second setSoftInputMode call replaces this value, so ADJUST_RESIZE is the mode
			// in effect and the keyboard can shrink the popup.
			mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			WindowManager.LayoutParams attributes = getWindow().getAttributes();
			// Dims the activity behind the popup; the dismiss listener sets alpha back to 1.
			attributes.alpha=0.7f;
			getWindow().setAttributes(attributes);
			mPopupWindow.setAnimationStyle(R.style.Popupwindow);
			mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			
			// These fields are assigned only here, which is why submit, the hide-keyboard bar and
			// the category rows need the popup to have been shown.
			mEditText = (EditText)popupView.findViewById(R.id.quadanix_comments_content);
			mButton = (Button)popupView.findViewById(R.id.btn_sumbit);
			mDynamic = (LinearLayout) popupView.findViewById(R.id.ll_comments_dynamic);
			mRelativeLayout = (RelativeLayout)popupView.findViewById(R.id.ll_show);
			TextView mTextView = (TextView) popupView.findViewById(R.id.tv_show);
			final RelativeLayout relativeLayout=(RelativeLayout)popupView.findViewById(R.id.root_layout);
			
			// The hide-keyboard bar stays hidden until possiblyResizeChildOfContent detects a size
			// change.
			mRelativeLayout.setVisibility(View.GONE);
			
			mButton.setOnClickListener(this);
			mTextView.setOnClickListener(this);
			
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1f;
					getWindow().setAttributes(lp);
				}
			});
			
			// Re-checks keyboard state on every layout pass of the popup's first child.
			View mChildOfContent = relativeLayout.getChildAt(0);
			mChildOfContent.getViewTreeObserver()
					.addOnGlobalLayoutListener(
							new ViewTreeObserver.OnGlobalLayoutListener() {
								@Override
								public void onGlobalLayout() {
									possiblyResizeChildOfContent(relativeLayout);
								}
							});
		}
	}
	
	/**
	 * 判断键盘是否打开
	 * 
	 * @param root
	 */
	private void possiblyResizeChildOfContent(View root) {
		// Compares the visible frame height (bottom minus top) with the display height minus the
		// frame top. With a 1920-pixel display and top 50, both are 1870 when nothing covers the
		// bottom, so the bar hides; if a keyboard lifts the bottom to 1100, the first becomes
		// 1050, and the mismatch shows the bar.
		int usableHeightNow = computeUsableHeight(root);
		int usableHeightPrevious = computeUsableHeightPrevious(root);
		if (usableHeightNow != usableHeightPrevious) {
			// 键盘打开
			int usableHeightSansKeyboard = root.getRootView().getHeight();
			int heightDifference = usableHeightSansKeyboard
					- usableHeightNow;

			int d = usableHeightSansKeyboard / 4;

			mRelativeLayout.setVisibility(View.VISIBLE);
			// 键盘发生了改变，调用布局的方法用来更改视图。
			root.requestLayout();
		} else {
			mRelativeLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Keeps no stored previous value; it returns the display height minus the visible frame's top,
	 * which is what the visible height would be if nothing covered the bottom of the screen.
	 */
	private int computeUsableHeightPrevious(View root) {
		Rect rect = new Rect();
		root.getWindowVisibleDisplayFrame(rect);
		WindowManager wm = getWindowManager();
		int y = wm.getDefaultDisplay().getHeight();
		return y - rect.top;
	}

	/**
	 * Function：返回当前可视高度显示
	 * 
	 * @param root
	 * @return
	 */
	private int computeUsableHeight(View root) {
		Rect rect = new Rect();
		root.getWindowVisibleDisplayFrame(rect);
		return (rect.bottom - rect.top);
	}
	
	/**
	 * Function 显示或隐藏键盘
	 * 
	 * @param bShow
	 */
	private void showInputMethod(boolean bShow,View mView) {
		// Hiding the keyboard also hides the bar that triggered it, since the global-layout check
		// may not run again right away.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (bShow) {
			imm.showSoftInput(mView, InputMethodManager.SHOW_FORCED);
		} else {
			imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
			mRelativeLayout.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mirinix_common_back:
			finish();
			break;
		// Only in state "3" does this open a half-screen popup and reload the saved evaluation.
		case R.id.view_06:
			if (bean.orderState!=null&&!"".equals(bean.orderState)&&"3".equals(bean.orderState)) {
				showPopupWindow(v,5);
				selUserEvaluatetanker(bean==null?"":(bean.orderId==null?"":bean.orderId));
			}
			break;
		case R.id.btn_comments:
			// The popup is shown before the request so mDynamic exists when the flag 1 response
			// adds the category rows.
			showPopupWindow(v,6);
			getEvalType();
			break;
		case R.id.tv_show:
			showInputMethod(false, mEditText);
			break;
		case R.id.btn_sumbit://提交评价
			// Posts only when the button reads "提交"; with any other text the tap just closes the
			// popup.
			if (mButton.getText().toString().equals("提交")) {
				JSONArray obJsonArray=new JSONArray();
				for (int i = 0; i < beans.size(); i++) {
					EvalTypeBean vo = beans.get(i);
					// Each category is turned into text by StarsTypeBean.toString and parsed back
					// as a JSONObject; an entry whose text fails to parse is skipped through the
					// caught JSONException.
					String jsonstr=new StarsTypeBean(vo.id,vo.content,vo.stars).toString();
					try {
						JSONObject json=new JSONObject(jsonstr);
						obJsonArray.put(json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Sends the order id, the typed comment and the rating array as a string with flag
				// 2.
				saveEvaluateOrder(bean==null?"":(bean.orderId==null?"":bean.orderId),mEditText.getText()==null?"":mEditText.getText().toString(),obJsonArray.toString());
			}
			// The popup closes whether or not a request was sent, and its dismiss listener
			// restores the window alpha.
			if (mPopupWindow!=null) {
				mPopupWindow.dismiss();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 订单状态
	 */
	class OrderProcess{
		private OrderProcess(String text, String time) {
			this.text = text;
			this.time = time;
		}

		/**
		 * 订单对外状态
		 */
		public String text;
		/**
		 * 订单状态时间
		 */
		public String time;

		
	}
	/**
	 * TipDialog callback that reloads the evaluation details for this order, so a saved evaluation
	 * can be shown read-only.
	 */
	@Override
	public void know() {
		selUserEvaluatetanker(bean==null?"":(bean.orderId==null?"":bean.orderId));
	}
	@Override
	public void mTipcancle() {
		
	}
	
	/**
	 * 服务评价信息接口
	 */
	private void getEvalType() {
		// The loading dialog is closed in requestSuccess, requestFail or requestError, whichever
		// answers flag 1.
		loadingDialog.show();
		HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		httpClientUtils.sendHttpRequest(this, HttpConfig.Mirinix_Get_Eval_Type, params, this,
				1L);
	}
	/**
	 * 保存评论
	 * @param orderId
	 * @param content
	 * @param evalJsonstr
	 */
	private void saveEvaluateOrder(String orderId,String content,String evalJsonstr){
		// The token comes from SPUtils with an empty-string default; the answer returns as flag 2.
		loadingDialog.show();
		HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(MesageDescActivity.this, "token","").toString());
		params.addBodyParameter("orderId", orderId);
		params.addBodyParameter("content", content);
		params.addBodyParameter("evalJsonstr", evalJsonstr);
		httpClientUtils.sendHttpRequest(this, HttpConfig.Mirinix_Save_Order_Comments, params, this,
				2L);
		
	}
	
	/**
	 * 设置消息已查看
	 * @param purId
	 */
	private void addPushIsLook(String purId) {
		// Sent without a loading dialog; a failure still shows the error tip through requestFail.
		HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("purId", purId);
		httpClientUtils.sendHttpRequest(this, HttpConfig.QUADANIX_ADD_IS_LOOK, params, this,
				3L);
	}
	
	/**
	 * 评论详情
	 * @param orderId
	 */
	private void selUserEvaluatetanker(String orderId){
		// Sent without a loading dialog, and returns as flag 4.
		HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(MesageDescActivity.this, "token","").toString());
		params.addBodyParameter("orderId", orderId);
		httpClientUtils.sendHttpRequest(this, HttpConfig.Seavlo_Order_Comments_Details, params, this,
				4L);
	}
	@Override
	public void requestSuccess(String data, long flag) {
		// Dismissed on every success, including flags 3 and 4, which never showed it.
		loadingDialog.dismiss();
		switch ((int)flag) {
		case 1: {
			EvalTypeListBean bean=JSON.parseObject(data,EvalTypeListBean.class);
			if (bean!=null&&bean.items!=null&&bean.items.list!=null&&bean.items.list.size()>0) {
				// The old list is emptied before the field is pointed at the response's list.
				beans.clear();
				beans = bean.items.list;
				if (beans!=null&&beans.size()>0) {
					mDynamic.removeAllViews();
					for (int i = 0; i < beans.size(); i++) {
						final EvalTypeBean vo = beans.get(i);
						ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
						LinearLayout view = (LinearLayout) View.inflate(MesageDescActivity.this,R.layout.item_comments_dynamic,
								null);
						TextView mTextView = (TextView) view.findViewById(R.id.tv_title);
						RatingBarView mRatingBar = (RatingBarView) view.findViewById(R.id.attitude_comments);
						final TextView mAttitude = (TextView) view .findViewById(R.id.tv_attitude);
						mTextView.setText(vo.content);
						// The bar is zero-based, so setStar(4) lights five stars; with the "非常好"
						// label and stars "5", a category the user never touches is submitted as
						// 5.
						mRatingBar.setStar(4);
						mAttitude.setText("非常好");
						vo.stars="5";
						mRatingBar.setOnRatingListener(new RatingBarView.OnRatingListener() {

							@Override
							public void onRating(Object bindObject, int RatingScore) {
								 if (RatingScore==4) {
									 mAttitude.setText("非常好");
								}else if (RatingScore==3) {
									 mAttitude.setText("很好");
								}else if (RatingScore==2) {
									 mAttitude.setText("好");
								}else if (RatingScore==1) {
									 mAttitude.setText("一般");
								}else if (RatingScore==0) {
									 mAttitude.setText("差");
								}
								 // Stores the score as 1 to 5: tapping the third star gives
								 // RatingScore 2, shows "好" and stores "3".
								 vo.stars=(RatingScore+1)+"";
							}
						});
						mDynamic.addView(view, layoutParams);
					}
				}
			}
		}
			break;
		case 2: {//保存评价
			// After a successful save, the comment entry hides so the same screen cannot submit
			// again.
			setHintDialog(tipDialog, 0,"评价成功", MesageDescActivity.this,null);
			mComments.setVisibility(View.GONE);
		}
		break;
		case 4:{//评价详情
			// Renders a saved evaluation read-only when the server returns a non-empty
			// evalJsonstr.
			EvalDetailsBean evalDetailsBean=JSON.parseObject(data,EvalDetailsBean.class);
			List<StarsTypeBean > list = new ArrayList<StarsTypeBean>();
			if (evalDetailsBean!=null&&evalDetailsBean.items!=null&&evalDetailsBean.items.evalJsonstr!=null&&!"".equals(evalDetailsBean.items.evalJsonstr)) {
				try {
					String str=evalDetailsBean.items.evalJsonstr;
					// Removes one leading and one trailing double quote, so a string like "[...]"
					// wrapped in quotes becomes a bare array that JSONArray can parse.
					if (str.indexOf("\"")==0) {
						str=str.substring(1, str.length());
					}
					if (str.lastIndexOf("\"")==(str.length()-1)) {
						str=str.substring(0, str.length()-1);
					}
					JSONArray json=new JSONArray(str);
					for (int i = 0; i < json.length(); i++) {
						JSONObject ob=json.getJSONObject(i);
						// A missing key makes getString throw JSONException, which ends the loop
						// and keeps the entries parsed so far.
						String id=ob.getString("id")==null?"":ob.getString("id");
						String name=ob.getString("name")==null?"":ob.getString("name");
						String stars=ob.getString("stars")==null?"":ob.getString("stars");
						list.add(new StarsTypeBean(id,name,stars));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (list!=null&&list.size()>0) {
					mEvalDynamic.removeAllViews();
					for (int i = 0; i < list.size(); i++) {
						ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
						LinearLayout view = (LinearLayout) View.inflate(getApplicationContext(),R.layout.item_comments_order_dynamic,
								null);
						TextView mTextView = (TextView) view.findViewById(R.id.tv_title);
						RatingBarView mRatingBar = (RatingBarView) view.findViewById(R.id.attitude_comments);
						TextView mAttitude = (TextView) view .findViewById(R.id.tv_attitude);
						mTextView.setText(list.get(i).name);
						// The bar is zero-based, so the stored 1..5 value lights that many stars;
						// empty or null lights none, and non-numeric text throws.
						mRatingBar.setStar((list.get(i).stars!=null&&!"".equals(list.get(i).stars)?Integer.valueOf(list.get(i).stars):0)-1);
						mRatingBar.setmClickable(false);
						
						// The label is chosen from the stored string; any value outside "1" to "5"
						// leaves the layout's default text.
						if ("5".equals(list.get(i).stars)) {
							 mAttitude.setText("非常好");
						}else if ("4".equals(list.get(i).stars)) {
							 mAttitude.setText("很好");
						}else if ("3".equals(list.get(i).stars)) {
							 mAttitude.setText("好");
						}else  if ("2".equals(list.get(i).stars)) {
							 mAttitude.setText("一般");
						}else  if ("1".equals(list.get(i).stars)) {
							 mAttitude.setText("差");
						}
						mEvalDynamic.addView(view, layoutParams);
					}
					// Once ratings are shown, the entry button hides and the content block shows,
					// so the order cannot be evaluated twice from here.
					mContent.setText(evalDetailsBean.items.content==null?"":evalDetailsBean.items.content);
					mComments.setVisibility(View.GONE);
					mLayout.setVisibility(View.VISIBLE);
				}
			}else{
				// With no saved evaluation the content block stays hidden; a string that yields no
				// entries changes neither block.
				mLayout.setVisibility(View.GONE);
			}
		}
		break;

		default:
			break;
		}
	}
	/**
	 * The flag is ignored, so a failure from any of the four requests, including the "seen" call,
	 * shows the same tip with the server's message.
	 */
	@Override
	public void requestFail(String errmsg, String code, long flag) {
		loadingDialog.dismiss();
		setHintDialog(tipDialog, 0,errmsg, null,null);
	}
	@Override
	public void requestError(String msg) {
		loadingDialog.dismiss();
		setHintDialog(tipDialog, 0,msg, null,null);
	}

}
