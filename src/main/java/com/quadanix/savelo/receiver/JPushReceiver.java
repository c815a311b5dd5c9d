/*
 * Handles JPush custom messages: the JSON extra is parsed into a content bean, and its type picks
 * the reaction. Type 1 opens the other-device login screen. Order types 2 and 4 to 7 open an
 * order-change dialog when the message has a state and an order id and the app is in the
 * foreground. Otherwise they post a notification with a type-specific sound that leads to the main
 * or order detail screen, and nothing happens when a state is present without an order id. Any
 * other type posts a plain notification with the message content. All notifications share a static
 * manager and a static id counter, and order notifications posted while the app is in the
 * background raise a static update flag.
 */
package com.quadanix.savelo.receiver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.MainActivity;
import com.quadanix.mirinix.activity.OrderDetailsActivity;
import com.quadanix.mirinix.bean.JpushContentBean;
import com.quadanix.mirinix.dialog.AnotherPlaceLogin;
import com.quadanix.mirinix.dialog.OrderChangeDialog;

import java.util.List;

@SuppressLint("NewApi")
public class JPushReceiver extends BroadcastReceiver {

	/**
	 * Set to true whenever an order notification is posted while the app is not in the foreground;
	 * nothing in this class resets it.
	 */
	public static boolean ORDER_UPDATA_ACTION = false;
	/**
	 * Assigned in onReceive before dealPush runs, and both notification paths call notify on it,
	 * so they depend on that order.
	 */
	public static NotificationManager notificationManager;

	/**
	 * Used as the notification id and, in showNotification, as the PendingIntent request code,
	 * then incremented, so each notification is added instead of replacing the last. Because it is
	 * static, it carries across receiver instances within one process and restarts at 1 in a new
	 * process.
	 */
	public static int notifycationId = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Only custom messages are handled; every other JPush action is ignored.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			System.out.println("内容1" + bundle.getString(JPushInterface.EXTRA_EXTRA));
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			dealPush(context, bundle);
		}
	}

	private void dealPush(Context context, Bundle bundle){
		try {
			// If parsing yields no bean, or the bean has no type, the dereference below throws,
			// and the catch at the end swallows it, so the message is dropped.
			JpushContentBean contentBean = JSON.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA), JpushContentBean.class);
			if(contentBean.type.equals("1")){//强制退出别处登陆另一台手机
				Intent intents = new Intent(context, AnotherPlaceLogin.class);
				// NEW_TASK is needed because a receiver's context is not an activity.
				intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intents.putExtra("content", contentBean.content);
				context.startActivity(intents);
			}
			else if(contentBean.type.equals("2") || contentBean.type.equals("4") || contentBean.type.equals("5") || contentBean.type.equals("6") || contentBean.type.equals("7")){
				// Without a state, the foreground check picks the target: foreground opens order
				// details, while background opens the main screen and raises the update flag.
				if(contentBean.state ==null || ("").equals(contentBean.state)){
					if(isRunning(context, context.getPackageName())){
						showNotification(context, bundle, contentBean,OrderDetailsActivity.class, contentBean.type);
					}
					else{
						showNotification(context, bundle, contentBean,MainActivity.class, contentBean.type);
						ORDER_UPDATA_ACTION = true;
					}
				}
				else{
					// With a state, nothing happens unless an order id is present.
					if(contentBean.orderId!=null && !("").equals(contentBean.orderId)){
						if(isRunning(context, context.getPackageName())){
							// In the foreground, the whole bean is handed to OrderChangeDialog as
							// a Serializable extra and no notification is posted.
							Intent intents = new Intent(context, OrderChangeDialog.class);
							Bundle datas=new Bundle();
							datas.putSerializable("contentBean", contentBean);
							intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intents.putExtras(datas);
							context.startActivity(intents);
						}
						else{
							// In the background, state orderState_6 leads to the main screen and
							// every other state leads to order details.
							if(contentBean.state!=null && "orderState_6".equals(contentBean.state)){
								showNotification(context, bundle, contentBean,MainActivity.class, contentBean.type);
							}
							else{
								showNotification(context, bundle, contentBean,OrderDetailsActivity.class, contentBean.type);
							}
							ORDER_UPDATA_ACTION = true;
						}
					}
				}
			}else{
				// Any other type gets a plain notification showing the message content. Its
				// PendingIntent wraps an empty Intent with request code 0, and the notification is
				// public on the lock screen from Lollipop on.
				Notification nt = new Notification(R.drawable.mirinix_logo, context.getString(R.string.app_name), System.currentTimeMillis());
				PendingIntent pt = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
					nt.visibility = Notification.VISIBILITY_PUBLIC;
				}
				nt.setLatestEventInfo(context, context.getString(R.string.app_name),contentBean.content, pt);
				// Assigning flags and defaults replaces any earlier values: the notification
				// cancels on tap and only vibrates.
				nt.flags = Notification.FLAG_AUTO_CANCEL;
				nt.defaults = Notification.DEFAULT_VIBRATE;
				notificationManager.notify(notifycationId, nt);
				notifycationId++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showNotification(Context context, Bundle bundle, JpushContentBean contentBean, Class<?> activity, String type){
		Notification nt = new Notification(R.drawable.mirinix_logo, context.getString(R.string.app_name),System.currentTimeMillis());
		Intent intents = new Intent(context, activity);
		// The extras depend on the state and the target. With a state, MainActivity gets
		// switch_flag 2 and OrderDetailsActivity gets orderid plus itemType. Without a state, only
		// orderid is added, whatever the target. Targets are told apart by a substring of the
		// class name.
		if(contentBean.state !=null && !("").equals(contentBean.state)){
			if(activity.getName().indexOf("MainActivity")!=-1){
				intents.putExtra("switch_flag", 2);
			}else if(activity.getName().indexOf("OrderDetailsActivity")!=-1){
				intents.putExtra("orderid", contentBean.orderId);
				// Example: orderState_10 gives itemType 1, orderState_13 gives 2, and orderState_6
				// adds no itemType.
				if("orderState_0".equals(contentBean.state) || "orderState_10".equals(contentBean.state) || "orderState_14".equals(contentBean.state)){
					intents.putExtra("itemType", 1);
				}else if("orderState_2".equals(contentBean.state) || "orderState_13".equals(contentBean.state)){
					intents.putExtra("itemType", 2);
				}
			}
		}else{
			intents.putExtra("orderid", contentBean.orderId);
		}
		
		// Request code is the notification id: Intent matching ignores extras, so a distinct
		// request code keeps each notification's PendingIntent and its extras separate.
		PendingIntent pt = PendingIntent.getActivity(context, notifycationId, intents, PendingIntent.FLAG_CANCEL_CURRENT);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			// Private visibility hides order notifications' content on a secure lock screen,
			// unlike the public plain notification.
			nt.visibility = Notification.VISIBILITY_PRIVATE;
		}
		if(type.equals("2")){
			nt.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.order_finish);
		}else if(type.equals("4")){
			nt.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.order_accept);
		}else if(type.equals("5")){
			nt.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.order_coupn);
		}else if(type.equals("6") || type.equals("7")){
			nt.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.order_product);
		}
		// The notification text is the push title, not the bean content used by the plain
		// notification.
		nt.setLatestEventInfo(context, context.getString(R.string.app_name),bundle.getString(JPushInterface.EXTRA_TITLE), pt);
		nt.flags = Notification.FLAG_AUTO_CANCEL;
		nt.defaults = Notification.DEFAULT_VIBRATE;
		notificationManager.notify(notifycationId, nt);
		notifycationId++;
	}
	
	/**
	 * True when a listed process has this package's name and is in the foreground.
	 */
	private boolean isRunning(Context context,String appProcessName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		@SuppressWarnings("deprecation")
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		// Names are compared exactly, so a process whose name adds a suffix to the package name
		// never matches.
		for (ActivityManager.RunningAppProcessInfo appProcess : list) {
			String processName = appProcess.processName;
			if (processName != null && processName.equals(appProcessName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

}
