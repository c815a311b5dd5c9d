/*
 * Polls the server every five seconds for a refuelling order's real-time data and animates the
 * shown amount and price toward the latest reading. A Timer posts message 1 to mHandler, which
 * sends the HTTP request. requestSuccess parses the reply, refreshes the hang-gun list and calls
 * initDate, which sets the from, target and duration fields and posts message 2 to start both
 * RiseNumberTextView animations. A speed button shortens the animation to a buffered target, and
 * onEnd then resumes toward the real final values. Polling stops when the order state is "6" or
 * the activity is destroyed.
 */
package com.quadanix.mirinix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.RefuelBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.holder.CommonViewHolder;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;
import com.quadanix.mirinix.view.RiseNumberTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 功能描述：看加油界面
 */
@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class SeeOilActivity extends BaseActivity implements YdRequestCallback {
	// Final price and amount saved by the speed button while the shortened animation stops short
	// of them; onEnd later resumes toward them.
	private double bufferPrice;
	private double bufferNumber;

	private RiseNumberTextView mNumberTextView;
	private RiseNumberTextView mPriceTextView;
	private Button mBtCallDriver;
	private Button speed;
	private TextView mTvRefuelState;
	private Timer timer;
	private ListView mListView;
	private HangGunAdapter mAdapter;
	private RefuelBean.Items.RealTime mEndRealTime;

	private String orderId;
	// Animation length in ms, derived as 3000 ms per unit of amount still to show.
	private long duration = 0;
	private long totleTime = 0;
	// Shortened duration set by the speed button; initDate reuses it while it is positive, and
	// onEnd resets it to 0.
	private long speedDuration = 0;
	private double unitPrice;
	private List<RefuelBean.Items.HangGun> hangGunList = new ArrayList<RefuelBean.Items.HangGun>();
	private List<RefuelBean.Items.RealTime> list = new ArrayList<RefuelBean.Items.RealTime>();
	private String orderState;

	private double price = 0;
	private double number = 0;
	private double fromPrice = 0;
	private double fromNumber = 0;
	// Stays true until an update yields an animation longer than five minutes; until then every
	// poll that returns data reruns initDate.
	private boolean isFirst = true;
	private boolean isBuffer = false;
	// Counts short-animation updates so the sync toast shows only on the first one.
	private int num = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refuel);
		initView();
	}

	private void initView() {
		timer = new Timer();
		((TextView) findViewById(R.id.mirinix_common_title)).setText("");
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		mTvRefuelState = (TextView) findViewById(R.id.tv_refuel_state);
		mPriceTextView = (RiseNumberTextView) findViewById(R.id.tv_price);
		mNumberTextView = (RiseNumberTextView) findViewById(R.id.tv_litre);
		speed = (Button) findViewById(R.id.speed);
		mBtCallDriver = (Button) findViewById(R.id.bt_play);
		mListView = (ListView) findViewById(R.id.lv_hangGun);
		mAdapter = new HangGunAdapter();
		mListView.setAdapter(mAdapter);
		speed.setEnabled(false);
		speed.setOnClickListener(this);
		mBtCallDriver.setOnClickListener(this);
		orderId = getIntent() != null
				&& getIntent().getStringExtra("orderId") != null ? getIntent()
				.getStringExtra("orderId") : "";
		// The TimerTask runs on the timer thread, so it only posts a message and the request
		// starts from the main thread's handler. The first poll comes after 100 ms, then one every
		// 5000 ms.
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				mHandler.sendEmptyMessage(1);
			}
		}, 100, 5000);

		// Both views report their end to onEnd, so after a speed-up only the first call finds
		// isBuffer set; the next call disables the speed button.
		mPriceTextView.setOnEnd(new RiseNumberTextView.EndListener() {

			@Override
			public void onEndFinish() {
				onEnd();
			}
		});

		mNumberTextView.setOnEnd(new RiseNumberTextView.EndListener() {
			@Override
			public void onEndFinish() {
				onEnd();
			}
		});
	}

	/**
	 * 获取车辆实时油量数据
	 */
	private void getCarRealtimeComeonData() {
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token",
				SPUtils.get(this, "token", "").toString());
		params.addBodyParameter("orderId", orderId);
		clientUtils.sendHttpRequest(this,
				HttpConfig.REFUELING_REAL_TIME_INFOMATION, params, this, 1);
	}

	@Override
	public void requestSuccess(String data, long flag) {
		switch ((int) flag) {
		case 1:
			try {
				RefuelBean mRefuelBean = JSON.parseObject(data,
						RefuelBean.class);
				if (mRefuelBean != null && mRefuelBean.items != null) {
					orderState = mRefuelBean.items.orderState == null ? "" : mRefuelBean.items.orderState;
					// A missing or empty singlePrice gives 0, which makes the price computed by
					// the speed button 0.
					unitPrice = (mRefuelBean.items.singlePrice == null)||("").equals(mRefuelBean.items.singlePrice) ? 0 : Double
							.valueOf(mRefuelBean.items.singlePrice);
					// State "6" stops further polling, but this reply is still applied below.
					if (orderState != null && "6".equals(orderState)) {
						timer.cancel();
					}
					hangGunList.clear();
					hangGunList = mRefuelBean.items.hangGunList;
					mAdapter.notifyDataSetChanged();
					if (mRefuelBean.items.list != null
							&& mRefuelBean.items.list.size() > 0) {
						// The first reply with data always animates; later replies animate only
						// when the number of real-time entries changed, and cancel the running
						// animation first.
						if (isFirst) {
							initDate(mRefuelBean, false);
						} else if (list.size() != mRefuelBean.items.list.size()) {
							initDate(mRefuelBean, true);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {

	}

	@Override
	public void requestError(String msg) {

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getCarRealtimeComeonData();
				break;
			case 2:
				// Both views get the same duration, so price and amount finish together.
				mPriceTextView.setDurationLong(duration);
				mNumberTextView.setDurationLong(duration);
				mPriceTextView.withNumber((float) price, (float) fromPrice,
						false, true).start();
				mNumberTextView.withNumber((float) number, (float) fromNumber,
						false, false).start();
				break;
			default:
				break;
			}
		}
	};

	private void onEnd() {
		if (isBuffer) {
			isBuffer = false;
			speedDuration = 0;
			fromPrice = (Double.valueOf(mPriceTextView.getPrice()) == null ? 0
					: mPriceTextView.getPrice());
			fromNumber = (Double.valueOf(mNumberTextView.getNumber()) == null ? 0
					: mNumberTextView.getNumber());
			double mPrice = (Double.valueOf(mEndRealTime.realTimePrice) == null ? 0
					: mEndRealTime.realTimePrice);
			double mNumber = (Double.valueOf(mEndRealTime.realTimeNumber) == null ? 0
					: mEndRealTime.realTimeNumber);
			// Newer data is used only if both its price and its amount exceed the buffered target;
			// otherwise the animation finishes at the target saved by the speed button.
			if (mPrice > bufferPrice && mNumber > bufferNumber) {
				price = mPrice;
				number = mNumber;
				speed.setEnabled(true);
			} else {
				price = bufferPrice;
				number = bufferNumber;
			}
			// Example: resuming from 80 to 100 units gives (100 - 80) * 3000 = 60000 ms.
			duration = Math.round(((number - fromNumber) * 3000));
			mPriceTextView.cancelAnimator();// 强制停止动画
			mNumberTextView.cancelAnimator();// 强制停止动画
			mHandler.sendEmptyMessage(2);
		} else {
			speed.setEnabled(false);
		}
	}

	private void initDate(RefuelBean mRefuelBean, boolean isEquals) {
		list.clear();
		list = mRefuelBean.items.list;
		// The last real-time entry is the latest reading and becomes the animation target. The
		// start is whatever the views show now, so an update continues from the current display.
		mEndRealTime = list.get(list.size() - 1);
		fromPrice = (Double.valueOf(mPriceTextView.getPrice()) == null ? 0
				: mPriceTextView.getPrice());
		fromNumber = (Double.valueOf(mNumberTextView.getNumber()) == null ? 0
				: mNumberTextView.getNumber());
		price = (Double.valueOf(mEndRealTime.realTimePrice) == null ? 0
				: mEndRealTime.realTimePrice);
		number = (Double.valueOf(mEndRealTime.realTimeNumber) == null ? 0
				: mEndRealTime.realTimeNumber);
		// Example: 0 to 10 units gives 30000 ms, or 0.5 min, which lands in the short branch
		// below. 120 units gives 360000 ms, or 6 min, cut to 360000 / 5 * 3 = 216000 ms in the
		// long branch. Durations of exactly 3 or 5 minutes match no branch and keep their full
		// length.
		duration = Math.round(((number - fromNumber) * 3000));
		totleTime = Math.round(((number - 0) * 3000));
		if (isEquals) {
			mPriceTextView.cancelAnimator();// 强制停止动画
			mNumberTextView.cancelAnimator();// 强制停止动画
		}
		float time = (float) duration / (float) (60 * 1000);
		if (time == 0 || time < 3) {
			num++;
			if (num < 2) {
				Toast.makeText(SeeOilActivity.this, "数据同步中",
						Toast.LENGTH_SHORT).show();
			}
			speed.setVisibility(View.GONE);
		} else if (time != 0 && time > 3 && time < 5) {
			speed.setVisibility(View.GONE);
		} else if (time != 0 && time > 5) {
			isFirst = false;
			speed.setVisibility(View.VISIBLE);
			speed.setEnabled(true);
			if (speedDuration > 0) {
				duration = speedDuration;// 维持动画数据
			} else {
				duration = (duration / 5) * 3;
			}
		}
		float totleTimeTemp = (float) totleTime / (float) (60 * 1000);
		// The total shown is the full amount at 3000 ms per unit, in seconds rounded half up; a
		// reading under half a second rounds to 0 and is shown as 1.
		if (totleTimeTemp != 0) {
			BigDecimal bigDecimal = (new BigDecimal(String.valueOf((float) totleTime / (float) (1000))))
					.setScale(0, BigDecimal.ROUND_HALF_UP);
			mTvRefuelState
					.setText("加油时间总计"
							+ ("0".equals(String.valueOf(bigDecimal)) ? "1" : String.valueOf(bigDecimal))+"秒");
		}

		mHandler.sendEmptyMessage(2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mirinix_common_back:
			finish();
			break;
		case R.id.speed:
			speed.setEnabled(false);
			isBuffer = true;
			mPriceTextView.cancelAnimator();// 强制停止动画
			mNumberTextView.cancelAnimator();// 强制停止动画
			long temp = duration;
			// The speed-up length is a tenth of the current duration, minus a tiered amount.
			// Example: 216000 ms gives 21600, which is over 20000, so 10000 is taken off to leave
			// 11600 ms.
			speedDuration = temp / 10 * 1;
			if (speedDuration > 60000) {// 60秒
				speedDuration -= 50000;
			} else if (speedDuration > 50000) {// 50秒
				speedDuration -= 40000;
			} else if (speedDuration > 40000) {// 40秒
				speedDuration -= 30000;
			} else if (speedDuration > 30000) {// 30秒
				speedDuration -= 20000;
			} else if (speedDuration > 20000) {// 20秒
				speedDuration -= 10000;
			} else if (speedDuration > 10000) {// 10秒
				speedDuration -= 5000;
			}
			duration = speedDuration;
			fromPrice = (Double.valueOf(mPriceTextView.getPrice()) == null ? 0
					: mPriceTextView.getPrice());
			fromNumber = (Double.valueOf(mNumberTextView.getNumber()) == null ? 0
					: mNumberTextView.getNumber());
			price = (Double.valueOf(mEndRealTime.realTimePrice) == null ? 0
					: mEndRealTime.realTimePrice);
			number = (Double.valueOf(mEndRealTime.realTimeNumber) == null ? 0
					: mEndRealTime.realTimeNumber);
			bufferPrice = price;
			bufferNumber = number;
			// Long division cuts a fifth of the remaining amount, in whole units. Example: 100
			// units left gives 300000 / 5 / 3000 = 20, so the fast animation stops 20 units short;
			// with 4 units left it gives 12000 / 5 / 3000 = 0. The price is then recomputed from
			// the reduced amount at unitPrice.
			long buffer = (Math.round(((number - fromNumber) * 3000)) / 5)
					/ 3000;
			number -= buffer;
			price = (Double.valueOf(number * unitPrice) == null ? 0
					: number * unitPrice);
			mHandler.sendEmptyMessage(2);
			break;
		case R.id.bt_play:// 再看一次加油
			// nothing to replay before the first data arrived
			if (mEndRealTime == null) {
				break;
			}
			// Replays from zero to the latest reading, using whatever duration was last set.
			fromPrice = 0;
			fromNumber = 0;
			price = (Double.valueOf(mEndRealTime.realTimePrice) == null ? 0
					: mEndRealTime.realTimePrice);
			number = (Double.valueOf(mEndRealTime.realTimeNumber) == null ? 0
					: mEndRealTime.realTimeNumber);
			mHandler.sendEmptyMessage(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		// Removing pending messages keeps a queued poll or animation start from running after
		// destroy.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	class HangGunAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return hangGunList.size();
		}

		@Override
		public Object getItem(int position) {
			return hangGunList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommonViewHolder orderViewHolder = CommonViewHolder.getViewHolder(
					SeeOilActivity.this, convertView, parent,
					R.layout.refuel_listitem);
			View mConvertView = orderViewHolder.getMConvertView();
			TextView index = (TextView) orderViewHolder.getView(R.id.index);
			TextView content = (TextView) orderViewHolder.getView(R.id.centent);
			RefuelBean.Items.HangGun bean = hangGunList.get(position);
			// A null row shows 0 as its count and an empty amount.
			index.setText("第"
					+ (bean == null ? 0
							: bean.hangGunNumber) + "次挂枪金额");
			content.setText((bean == null || bean.hangGunPrice == null) ? ""
					: (bean.hangGunPrice + "元"));
			return mConvertView;
		}
	}
}
