/*
 * Shows the evaluation screen for one order, editable or read-only depending on the order state
 * passed in the launching intent. On start it always requests the evaluation types, which become
 * one star-rating row each. It then either loads the saved comment for an order in state "3" or
 * loads the selectable label sets. Every request goes through the shared HttpClientUtils instance
 * with this activity as callback. requestSuccess routes each reply by the flag given at send time:
 * 1 saved comment, 2 label commit, 3 labels, 4 evaluation types, 5 saved evaluation. The commit
 * button's text doubles as its mode, switched by a layout listener that detects the soft keyboard.
 */
package com.quadanix.mirinix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.CommentsBean;
import com.quadanix.mirinix.bean.EvalTypeBean;
import com.quadanix.mirinix.bean.EvalTypeListBean;
import com.quadanix.mirinix.bean.LabelBean;
import com.quadanix.mirinix.bean.OrderData;
import com.quadanix.mirinix.bean.StarsTypeBean;
import com.quadanix.mirinix.bean.TableBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.tagview.TagBaseAdapter;
import com.quadanix.mirinix.tagview.TagCloudLayout;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;
import com.quadanix.mirinix.view.RatingBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 描述:评论界面
 */
public class CommentsActivity extends BaseActivity implements
		android.view.View.OnClickListener, YdRequestCallback,
		RatingBarView.OnRatingListener, TipDialog.TipCallBack {

	private EditText mCommentsContent;
	private Button mCommentsCommit;
	/** 订单ID **/
	private String orderId;
	/** 订单状态 **/
	private String orderState;
	private TagCloudLayout mTagContainer;
	/**
	 * Scratch list rebuilt by finshingCommitData from the selected entries of list.
	 */
	private List<String> comList = new ArrayList<String>();
	private EditText mEditText;
	private RelativeLayout mRoot;
	private LinearLayout mLinearLayout;
	private RatingBarView mRatingBar;

	private TagBaseAdapter adapter;
	private TableBean tableBean;
	/**
	 * Backs the tag adapter; setTableData refills this object in place, while initLabel swaps in a
	 * new one.
	 */
	private List<LabelBean> list = new ArrayList<LabelBean>();

	/** 订单详情项目实体类 **/
	private OrderData orderData = null;

	private HttpClientUtils clientUtils;
	
	private LinearLayout mDynamic;
	
	/**
	 * Replaced by the server's list when the types arrive; each row's rating listener writes its
	 * bean's stars, and the commit reads them back.
	 */
	private List<EvalTypeBean> beans = new ArrayList<EvalTypeBean>();//评价类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quadanix_comments);

		initView();
	}

	private void initView() {
		clientUtils = HttpClientUtils.getInstance();

		((TextView) findViewById(R.id.mirinix_common_title)).setText(getString(R.string.quadanix_evaluation_title));

		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		
		mCommentsCommit = (Button) findViewById(R.id.quadanix_comments_commit);
		mCommentsCommit.setOnClickListener(this);
		mEditText = (EditText) findViewById(R.id.quadanix_comments_content);
		
		mDynamic = (LinearLayout) findViewById(R.id.ll_comments_dynamic);
		
		mRoot = (RelativeLayout) findViewById(R.id.root_layout);
		
		

		//评价类型请求
		getEvalType();
		
		// 此处为了解析root_layout变化的高度
		View mChildOfContent = mRoot.getChildAt(0);
		// Runs on every layout pass of the root's first child, so the button label follows the
		// keyboard as it shows or hides.
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						possiblyResizeChildOfContent(mRoot);
					}
				});

		mLinearLayout = (LinearLayout) findViewById(R.id.ll_container);
		mCommentsContent = (EditText) findViewById(R.id.quadanix_comments_content2);
		mTagContainer = (TagCloudLayout) findViewById(R.id.quadanix_comments_container);
		mRatingBar = (RatingBarView) findViewById(R.id.quadanix_comments_star);
		mRatingBar.setOnRatingListener(this);
		// Star indexes are zero-based, so 4 is a five-star default.
		mRatingBar.setStar(4);



		// Without an itemData extra, orderId and orderState stay null, and the state check below
		// falls through to loadLabel.
		if (getIntent() != null) {
			if ((OrderData) getIntent().getSerializableExtra("itemData") != null) {
				orderData = (OrderData) getIntent().getSerializableExtra("itemData");
				orderId = orderData != null&& orderData.orderId != null ? orderData.orderId : "";
				orderState = orderData != null&& orderData.orderState != null ? orderData.orderState : "";

				// 设置地址
				((TextView) findViewById(R.id.mirinix_comments_order_item_address))
						.setText(orderData != null&& orderData.address != null ? orderData.address : "");
				// 设置项目支付金额
				((TextView) findViewById(R.id.mirinix_comments_order_item_amount))
						.setText("￥"+ (orderData != null&& orderData.payAmount != null ? orderData.payAmount: ""));
				// 服务时间
				((TextView) findViewById(R.id.mirinix_comments_order_item_time))
						.setText(orderData != null&& orderData.serviceTime != null ? orderData.serviceTime : "");
			}

		}

		// State "3" shows the saved evaluation read-only, so the commit button is hidden.
		if ("3".equals(orderState)) {
			loadCommentsData(orderId);
			mCommentsCommit.setVisibility(View.GONE);
		} else {
			loadLabel();
		}

	}

	/**
	 * monitor the delt of root layout and keyboard
	 */
	private void possiblyResizeChildOfContent(View root) {
		// Compares the visible frame height with the display height less the frame top; the two
		// match while nothing covers the bottom of the window. Example: display 1920, top 72,
		// bottom 1920 gives 1848 and 1848, so the label is 提交; with the keyboard up and bottom
		// 1100, the visible height is 1028, so the label becomes 关闭 and a relayout is requested.
		int usableHeightNow = computeUsableHeight(root);
		int usableHeightPrevious = computeUsableHeightPrevious(root);
		if (usableHeightNow != usableHeightPrevious) {
			int usableHeightSansKeyboard = root.getRootView().getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			int heightDifference2 = usableHeightSansKeyboard / 4;
			mCommentsCommit.setText("关闭");
			root.requestLayout();
		} else {
			mCommentsCommit.setText("提交");
		}
	}

	/**
	 * Display height less the top of the visible frame: the height the window would have with
	 * nothing covering its bottom.
	 */
	private int computeUsableHeightPrevious(View root) {
		Rect r = new Rect();
		root.getWindowVisibleDisplayFrame(r);
		WindowManager wm = this.getWindowManager();
		int height = wm.getDefaultDisplay().getHeight();
		return (height - r.top);
	}

	/**
	 * Height of the visible part of the window, which shrinks while the soft keyboard covers it.
	 */
	private int computeUsableHeight(View root) {
		Rect r = new Rect();
		root.getWindowVisibleDisplayFrame(r);
		return (r.bottom - r.top);
	}

	/**
	 * Shows the keyboard for v when isShow is true, otherwise hides it using v's window token.
	 */
	private void showInputMethod(boolean isShow, View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isShow) {
			imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		} else {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	private void loadCommentsData(String orderId) {
		loadingDialog.show();
		RequestParams params = new RequestParams(); // 默认编码UTF-8
		params.addBodyParameter("orderId", orderId);
		params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		// Flag 1 routes the reply to the read-only branch of requestSuccess.
		clientUtils.sendHttpRequest(this, HttpConfig.Mirinix_Get_Comments,
				params, this, 1l);
	}

	private void commitCommentsData(String orderId, String labelContent) {
		loadingDialog.show();
		RequestParams params = new RequestParams(); // 默认编码UTF-8
		params.addBodyParameter("orderId", orderId);
		params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		params.addBodyParameter("labelContent", labelContent);
		params.addBodyParameter("content", mCommentsContent.getText()
				.toString());
		// The zero-based star index is sent one higher, so index 4 becomes score 5.
		params.addBodyParameter("score",
				(mRatingBar.getStarSelectCount() + 1) + "");
		params.addBodyParameter("type", "1");
		// Flag 2; on success the screen returns result code 5 and closes.
		clientUtils.sendHttpRequest(this, HttpConfig.Mirinix_New_Commit_Comments, params,
				this, 2l);
	}

	private void loadLabel() {
		RequestParams params = new RequestParams(); // 默认编码UTF-8
		params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		// Flag 3; the reply supplies both label sets that onRating switches between.
		clientUtils.sendHttpRequest(this, HttpConfig.QUADANIX_Label, params, this, 3l);
	}
	
	private void getEvalType(){
		loadingDialog.show();
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		// Flag 4; sent without a token.
		clientUtils.sendHttpRequest(this, HttpConfig.Mirinix_Get_Eval_Type, params, this, 4l);
	}
	
	private void saveEvaluateOrder(String orderId,String content,String evalJsonstr){
		loadingDialog.show();
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		params.addBodyParameter("orderId", orderId);
		params.addBodyParameter("content", content);
		params.addBodyParameter("evalJsonstr", evalJsonstr);
		
		// Flag 5; this is the call the commit button uses.
		clientUtils.sendHttpRequest(this, HttpConfig.Mirinix_Save_Order_Comments, params, this, 5l);
	}

	/**
	 * Builds a new list object from the given texts, all with the same selection flag, so an
	 * adapter holding the old list must be recreated.
	 */
	private void initLabel(String[] labels, boolean isSelect) {
		list = new ArrayList<LabelBean>();

		for (int i = 0; i < labels.length; i++) {
			LabelBean labelBean = new LabelBean();
			labelBean.label = labels[i];
			labelBean.isSelect = isSelect;
			list.add(labelBean);
		}
	}

	/**
	 * Refills list in place, so an existing adapter only needs notifyDataSetChanged; every label
	 * starts unselected, and an empty source hides the tag cloud.
	 */
	private void setTableData(List<TableBean.Label.LableData> datas) {
		list.clear();
		for (int i = 0; i < datas.size(); i++) {
			LabelBean labelBean = new LabelBean();
			labelBean.label = datas.get(i).content;
			labelBean.isSelect = false;
			list.add(labelBean);
		}
		if (list == null || list.size() == 0) {
			mTagContainer.setVisibility(View.GONE);
		} else {
			mTagContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mirinix_common_back:
			 finish();
			break;
		case R.id.tv_show:
			showInputMethod(false, mEditText);
			break;
		case R.id.quadanix_comments_commit:
			// 提交 submits the evaluation, while 关闭 only dismisses the keyboard.
			if (mCommentsCommit.getText().toString().equals("提交")) {
				//评论内容提交
				//content:(评论内容字符串),token(用户验证),orderId(订单id),evalJsonstr(评论类型数组集合);
				JSONArray array = new JSONArray();
				for (int i = 0; i < beans.size(); i++) {
					EvalTypeBean bean = beans.get(i);
					// Each type goes through StarsTypeBean's string form and is parsed back as
					// JSON; a type whose string is not valid JSON is left out of the array and the
					// submit still goes ahead.
					StarsTypeBean bean2 = new StarsTypeBean(bean.id, bean.content, bean.stars);
					
					String string = bean2.toString();
					try {
						JSONObject object = new JSONObject(string);
						array.put(object);

					} catch (JSONException e) {
						
						e.printStackTrace();
					}
				}
				
				// A null text is sent as an empty string.
				saveEvaluateOrder(orderId, mEditText.getText() == null?"":mEditText.getText().toString(), array.toString());
				
			} else if(mCommentsCommit.getText().toString().equals("关闭")){
				showInputMethod(false, mEditText);
			}
			break;

		default:
			break;
		}
	}

	/** 汇总选中的标签并提交评论 **/
	private void finshingCommitData() {
		// Keeps the texts of the selected labels in list order.
		comList.clear();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isSelect) {
				comList.add(list.get(i).label);
			}
		}

		Pattern p = Pattern.compile("\\b([\\w\\W])\\b");

		// comList's string form is "[a, b]"; dropping the brackets gives "a, b". The pattern then
		// wraps each single character standing between word boundaries in quotes, giving "'a',
		// 'b'". A multi-letter label such as "ab" has no such match and passes unchanged, and no
		// selection gives an empty string.
		String labelContent = p
				.matcher(
						comList.toString().substring(1,
								comList.toString().length() - 1))
				.replaceAll("'$1'");

		commitCommentsData(orderId, labelContent);

		System.out.println(labelContent);
		System.out.println(mRatingBar.getStarSelectCount() + 1);
	}

	@Override
	public void requestSuccess(String data, long flag) {
		// The loading dialog is dismissed for every flag before routing.
		loadingDialog.dismiss();
		switch ((int) flag) {
		case 1:
			CommentsBean commentsBean = JSON.parseObject(data,CommentsBean.class);
			// The stored score runs 1 to 5, so subtracting one gives the star index; the bar is
			// then locked against changes.
			mRatingBar.setStar(Integer.parseInt(commentsBean.items.score) - 1);
			mRatingBar.setmClickable(false);
			if (commentsBean.items.content.equals("")) {
				mLinearLayout.setVisibility(View.GONE);
			} else {
				mLinearLayout.setVisibility(View.VISIBLE);
				mCommentsContent.setText(commentsBean.items.content);
			}
			if (commentsBean.items.labelContent.equals("")) {
				loadingDialog.dismiss();
			} else {
				// Saved labels are comma-separated and all shown selected; a non-empty label
				// string also locks the comment text with a plain background.
				String[] strings = commentsBean.items.labelContent.split(",");
				initLabel(strings, true);
				adapter = new TagBaseAdapter(CommentsActivity.this, list);
				mTagContainer.setAdapter(adapter);
				if (list == null || list.size() == 0) {
					mTagContainer.setVisibility(View.GONE);
				} else {
					mTagContainer.setVisibility(View.VISIBLE);
				}
				mCommentsContent.setBackgroundColor(getResources().getColor(R.color.mirinix_write));
				mCommentsContent.setText(commentsBean.items.content);
				mCommentsContent.setEnabled(false);
			}
			break;
		case 2:
			Intent intent = new Intent();
			// Same result code 5 that know() returns.
			setResult(5, intent);
			CommentsActivity.this.finish();
			break;
		case 3:
			tableBean = JSON.parseObject(data, TableBean.class);

			// Matches the five-star default; onRating swaps sets later.
			setTableData(tableBean.items.listMoreThanThree);

			// This adapter is the one onRating later notifies.
			adapter = new TagBaseAdapter(CommentsActivity.this, list);
			mTagContainer.setAdapter(adapter);
			break;
		case 4:
			EvalTypeListBean bean = JSON.parseObject(data,EvalTypeListBean.class);
			if (bean != null && bean.items != null && bean.items.list  != null && bean.items.list.size() > 0) {
				
				beans.clear();
				// From here the stars written by each row land in the same objects the commit
				// serialises.
				beans = bean.items.list;
				
				if (beans != null && beans.size() > 0) {
					 // Rows are rebuilt from scratch, one inflated row per type.
					 mDynamic.removeAllViews();
					 for (int i = 0; i < beans.size(); i++) {
						 final EvalTypeBean bean1 = beans.get(i);
						 
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						
						LinearLayout view = (LinearLayout) View
								.inflate(this,R.layout.item_comments_dynamic, null);
						
						TextView mTextView = (TextView) view.findViewById(R.id.tv_title);
						RatingBarView mRatingBar = (RatingBarView) view.findViewById(R.id.attitude_comments);
						final TextView mAttitude = (TextView) view.findViewById(R.id.tv_attitude);
						mTextView.setText(bean1.content);
						mRatingBar.setStar(4);
						mAttitude.setText("非常好");
						// Starts at "5" to match the preset star index 4, so an untouched row
						// submits five stars.
						bean1.stars = "5";
						mRatingBar.setOnRatingListener(new RatingBarView.OnRatingListener() {
							
							@Override
							public void onRating(Object bindObject, int RatingScore) {
								
								if (RatingScore == 4) {
									mAttitude.setText("非常好");
									
								}else if (RatingScore == 3) {
									
									mAttitude.setText("很好");
								
								}else if (RatingScore == 2) {
									
									mAttitude.setText("好");
								
								}else if (RatingScore == 1) {
									
									mAttitude.setText("一般");
								}else if (RatingScore == 0) {
									
									mAttitude.setText("差");
								}
								// Index 0 to 4 maps to stars 1 to 5; for example, index 2 stores
								// "3" with the label 好.
								bean1.stars = (RatingScore + 1)+"";
							}
						});
						
						
						
						mDynamic.addView(view, params);
					        
					}
				}
			}
		
			break;
		case 5:
			// The activity itself is passed to the hint dialog here, while the failure paths pass
			// null.
			setHintDialog(tipDialog, 0, "评价成功",CommentsActivity.this, null);
			break;
		default:
			break;
		}
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {

		loadingDialog.dismiss();

		// Failures leave the screen open with the message shown.
		setHintDialog(tipDialog, 0, errmsg, null, null);

	}

	@Override
	public void requestError(String msg) {
		loadingDialog.dismiss();
		setHintDialog(tipDialog, 0, msg, null, null);

	}

	@Override
	public void onRating(Object bindObject, int RatingScore) {
		// Acts only after the label reply (flag 3) has set tableBean and the adapter; index 0 or 1
		// (one or two stars) shows listMoreThanTwo, and anything higher shows listMoreThanThree.
		if (tableBean != null) {
			if (RatingScore <= 1) {
				setTableData(tableBean.items.listMoreThanTwo);
				adapter.notifyDataSetChanged();
			} else {
				setTableData(tableBean.items.listMoreThanThree);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void mTipcancle() {
	}

	@Override
	public void know() {
		// Same result code 5 as a successful label commit.
		setResult(5, new Intent());
		finish();
	}
}
