/*
 * Follows app start from the splash to the guide or the main screen, and checks each main tab
 * against the test API's data. It also checks the home-key receiver across two MainActivity
 * instances and the tip shown when a request cannot connect. splash builds the first screen, lets
 * it run, and follows what it started, so each test begins on the activity the start leads to.
 */
package com.quadanix.mirinix;

import static com.quadanix.mirinix.AppTestSupport.follow;
import static com.quadanix.mirinix.AppTestSupport.loggedIn;
import static com.quadanix.mirinix.AppTestSupport.shows;
import static com.quadanix.mirinix.AppTestSupport.visibleTexts;
import static com.quadanix.mirinix.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lidroid.xutils.http.RequestParams;
import com.quadanix.mirinix.activity.GuideActivity;
import com.quadanix.mirinix.activity.MainActivity;
import com.quadanix.mirinix.activity.WelcomeActivity;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.savelo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The start: splash, guide on a first run, the main screen and its four tabs, a failed request. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void api() throws Exception {
        AppTestSupport.startApi();
    }

    private static Activity splash() throws InterruptedException {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The real sleep gives the splash's request time to return off the main thread.
        Thread.sleep(300); // the advert request
        // The main looper's clock then moves 2300 ms, so the tasks the splash posted in that time
        // run before follow reads the started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
        return follow(welcome);
    }

    @Test
    public void firstRunGoesThroughTheGuideToTheMainScreen() throws Exception {
        Activity guide = splash();
        assertEquals(GuideActivity.class, guide.getClass());
        // The guide's pager is the first child of the content view.
        ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        // Index 2 is the third page, whose clickable child ends the guide.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                long now = SystemClock.uptimeMillis();
                // A down and an up event 50 ms apart make a real tap rather than a performClick
                // call.
                pager.getChildAt(i).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
                pager.getChildAt(i).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class, follow(guide).getClass());
        // The tap may start the main screen only once.
        assertNull("one main screen for one tap", shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void mainScreenShowsEachTabWithTheServersData() throws Exception {
        loggedIn("t1");
        Activity main = splash();
        assertEquals(MainActivity.class, main.getClass());
        // Each tab is clicked in turn, and a text from its data must show before the next one.
        assertTrue("home menu", shows(main, "每日签到"));
        main.findViewById(R.id.rb_main_order).performClick();
        assertTrue("orders", shows(main, "北京市朝阳区建国路88号工地"));
        main.findViewById(R.id.rb_main_message).performClick();
        assertTrue("messages", shows(main, "订单消息"));
        main.findViewById(R.id.rb_main_person).performClick();
        assertTrue("me", shows(main, "张师傅"));
    }

    @Test
    public void homeKeyReceiverGoesWithItsActivityAndTheNextOneTakesItOver() throws Exception {
        loggedIn("t1");
        // A static field, set to false before either activity is built so both start from the same
        // value.
        BaseActivity.IS_CHECK_LOADED = false;
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        BroadcastReceiver firstReceiver = first.get().mHomeKeyEventReceiver;
        // The first activity goes through pause, stop and destroy. Its receiver must then be
        // absent from the application's registered receivers, while the second one's is present.
        first.pause().stop().destroy();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<BroadcastReceiver> registered = new ArrayList<BroadcastReceiver>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            registered.add(wrapper.getBroadcastReceiver());
        }
        assertFalse(registered.contains(firstReceiver));
        assertTrue(registered.contains(next.mHomeKeyEventReceiver));
    }

    @Test
    public void failedRequestShowsTheAppsTip() throws Exception {
        loggedIn("t1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the anonymous callback hand the message back to the waiting
        // test.
        final String[] error = {null};
        // Port 1 on the loopback address, so the request cannot connect and requestError is
        // called.
        HttpClientUtils.getInstance().sendHttpRequest(main, "http://127.0.0.1:1/none", new RequestParams(),
                new YdRequestCallback() {
                    public void requestSuccess(String data, long flag) {
                    }

                    public void requestFail(String errmsg, String errorCode, long flag) {
                    }

                    public void requestError(String msg) {
                        error[0] = msg;
                    }
                }, 1);
        assertTrue(waitFor(() -> error[0] != null));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // The tip text is the no-response string followed by "0".
        String expected = main.getString(R.string.quadanix_global_noresponse) + "0";
        assertTrue(visibleTexts(tip.getWindow().getDecorView()).contains(expected));
    }
}
