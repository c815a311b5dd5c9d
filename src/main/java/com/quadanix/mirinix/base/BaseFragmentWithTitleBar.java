/*
 * Builds a subclass fragment's view as a RelativeLayout holding a CustomTitleBar and a content
 * area that receives the layout returned by setView(). onCreateView assembles this tree and the
 * shared tip, loading and phone dialogs. onViewCreated then runs the subclass's initView() and
 * applies the immersive status bar through StatusBarUtil. setTitleBarOverlay can later rebuild the
 * tree with the content either under the bar or beneath it. The title helpers, $() lookups and
 * dialogs all depend on onCreateView having run first.
 */
package com.quadanix.mirinix.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadanix.mirinix.dialog.CallPhoneDialog;
import com.quadanix.mirinix.dialog.LoadingDialog;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.dialog.TipDialog.TipCallBack;
import com.quadanix.mirinix.utils.StatusBarUtil;

import java.util.Calendar;

/***
 * 带有自定义标题栏titleBar的Fragment基类
 *
 */
public abstract class BaseFragmentWithTitleBar extends Fragment implements OnClickListener{
	 public CustomTitleBar customTitleBar;//标题栏
	 
	 protected Context mContext;
	 protected Activity mActivity;
	 
	 /**
	  * Read in onViewCreated and setTitleBarOverlay, so a subclass must change it before
	  * onViewCreated to affect the first layout.
	  */
	 protected boolean isStatusBarImmerged = true;//是否沉浸式状态栏，默认打开

	public TipDialog tipDialog;//提示框
	public LoadingDialog loadingDialog;//等待框
	public CallPhoneDialog callPhoneDialog;//电话框

	private View mView;//当前视图对象
	
	 public RelativeLayout rootLayout = null;
	 protected RelativeLayout contentLayout = null;
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) { 
		 mContext=getActivity();
		 mActivity=getActivity();

		 // Each dialog is created only while its field is still null, so the same instances are
		 // kept when the view is recreated.
		 if (tipDialog==null){

			 tipDialog=new TipDialog(mContext);
		 }
		 if (loadingDialog==null){

			 loadingDialog=new LoadingDialog(mContext);
		 }
		 if (callPhoneDialog==null){

			 callPhoneDialog=new CallPhoneDialog(mContext);
		 }

		 // The id is what the RelativeLayout.BELOW rules anchor to; without it the content could
		 // not be placed under the bar.
		 customTitleBar = new CustomTitleBar(mContext);
		 customTitleBar.setId(0x1002);

		 rootLayout = new RelativeLayout(mContext);

		 contentLayout = new RelativeLayout(mContext);
		 contentLayout.setPadding(0, 0, 0, 0);

		 rootLayout.addView(customTitleBar, new
				 LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		 RelativeLayout.LayoutParams layoutParamsContent = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT);
		 layoutParamsContent.addRule(RelativeLayout.BELOW,  customTitleBar.getId());

		 rootLayout.addView(contentLayout, layoutParamsContent);

		 // Inflating with a null parent drops the layout root's own width and height attributes,
		 // so MATCH_PARENT is supplied explicitly when adding it.
		 View contentView = inflater.inflate(setView(), null);
		 contentLayout.removeAllViews();
        contentLayout.addView(contentView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT));

		 return rootLayout;  
	    }  

	    @Override  
	    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) { 
	    	// mView must be stored before checkIntegrated, which passes it to StatusBarUtil.
	    	mView=view;
	    	initView();//初始化布局控件

	    	checkIntegrated();//沉浸状态栏的全局布局

	        super.onViewCreated(view, savedInstanceState);  
	    }

	    /***
	     * 设置标题栏布局方式，根据不同页面配置:
	     * true时titleBar覆盖在contentView之上,false时contentView位于titleBar下方
	     * @param isTitleBarOverlay
	     */
	    public void setTitleBarOverlay(boolean isTitleBarOverlay){

			// rootLayout is null until onCreateView runs; removing and re-adding both children
			// lets the method switch modes any number of times.
			rootLayout.removeAllViews();

			// In overlay mode the content is aligned to both parent edges and the title bar is
			// added afterwards, so it is drawn over the content; -1 is RelativeLayout.TRUE.
			if (isTitleBarOverlay) {
				RelativeLayout.LayoutParams layoutParamsContent = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				layoutParamsContent.addRule(RelativeLayout.ALIGN_PARENT_TOP,  -1);
				layoutParamsContent.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,  -1);

				rootLayout.addView(contentLayout, layoutParamsContent);

				RelativeLayout.LayoutParams layoutParamsTitle = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				layoutParamsTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP,  -1);

				rootLayout.addView(customTitleBar, layoutParamsTitle);

			}else {

				rootLayout.addView(customTitleBar, new
						LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				RelativeLayout.LayoutParams layoutParamsContent = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT);
				layoutParamsContent.addRule(RelativeLayout.BELOW,  customTitleBar.getId());
				rootLayout.addView(contentLayout, layoutParamsContent);
			}

			checkIntegrated();
		}

	    private void checkIntegrated() {
			if (isStatusBarImmerged) {
				StatusBarUtil.initSystemBarWithImmerged(getActivity(), mView, android.R.color.transparent);
			}
		}

	  /***
     * 简化View实例化书法
     * @param resID
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int resID) {
        // Searches from rootLayout, so title bar children are found too; an absent id gives null,
        // and a mismatched view type throws ClassCastException at the caller.
        return (T) rootLayout.findViewById(resID);
    }
    /***
     * 设置布局文件
     * @return
     */
    protected abstract int setView();
    
    /***
     * 初始化布局
     */
    protected abstract void initView();

	public void setRightOperateText(String rightOperate, OnClickListener lis) {
		customTitleBar.mTvRightOperate.setVisibility(View.VISIBLE);
		customTitleBar.mTvRightOperate.setText(rightOperate);
		customTitleBar.mTvRightOperate.setOnClickListener(lis);
	}

	public void setTitleText(String titleTxt) {
		customTitleBar.mTvTitle.setVisibility(View.VISIBLE);
		customTitleBar.mTvTitle.setText(titleTxt);
	}

	/**
	 * Being a non-static inner class, it can only be created through a fragment instance, and each
	 * listener keeps its own lastClickTime.
	 */
	public abstract class NoDoubleClickListener implements
			OnClickListener {
		public static final int MIN_CLICK_DELAY_TIME = 1500;
		private long lastClickTime = 0;

		protected abstract void onNoDoubleClick(View v);

		@Override
		public void onClick(View v) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			// Clicks within 1500 ms of the last accepted one are dropped without updating
			// lastClickTime: accepted at 10000, ignored at 11000, accepted at 11600 because 1600 >
			// 1500.
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				onNoDoubleClick(v);
			}
		}
	}

	/**
	 * Configures a reused dialog and shows it; a null or empty commit_text or text, or a zero
	 * imageId, leaves that part as the dialog already had it, while the callback is always
	 * replaced, even with null.
	 */
	public void setHintDialog(TipDialog dialog, int imageId, CharSequence text,
							  TipCallBack listener, String commit_text) {

		if (commit_text != null && !"".equals(commit_text)) {
			dialog.setCancleVisibility(View.VISIBLE);
			dialog.setCommitButtonText(commit_text);
		}

		if (imageId != 0) {
			dialog.setTipImag(imageId);
		}

		if (text != null && !"".equals(text)) {
			dialog.setTipText(text);
		}

		dialog.setTipCallBack(listener);

		dialog.show();
	}

	/**
	 * Empty default so subclasses can pass this as a click listener and override only when needed.
	 */
	public void onClick(View view){

	}
}
