/*
 * Drives the coupon and points screens end to end under Robolectric against the local ApiServer.
 * Most tests store a logged-in user with token "t1", reach a screen by clicking a row or view,
 * then turn the started intent into a built activity with follow. HTTP answers arrive on other
 * threads and are only handled when waitFor idles the main looper, so every check on loaded data
 * waits on texts, list child counts, adapter counts or dialog texts. A screen's tab fragments are
 * found by walking its support FragmentManager (couponList, earned). Two tests call recreate on an
 * activity to check that a coupon chooser and the points history still work after the system
 * rebuilds them.
 */
package com.quadanix.mirinix;

import static com.quadanix.mirinix.AppTestSupport.clickRow;
import static com.quadanix.mirinix.AppTestSupport.follow;
import static com.quadanix.mirinix.AppTestSupport.loggedIn;
import static com.quadanix.mirinix.AppTestSupport.shows;
import static com.quadanix.mirinix.AppTestSupport.visibleTexts;
import static com.quadanix.mirinix.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadanix.activity.integral.CouponDetailsActivity;
import com.quadanix.activity.integral.CouponExchangeActivity;
import com.quadanix.activity.integral.IntegralDetailsActivity;
import com.quadanix.activity.integral.IntegralSignActivity;
import com.quadanix.mirinix.activity.CouponActivity;
import com.quadanix.mirinix.activity.CouponsActivity;
import com.quadanix.mirinix.activity.MainActivity;
import com.quadanix.mirinix.activity.PersonActivity;
import com.quadanix.mirinix.adapter.CouponAllAdapter;
import com.quadanix.mirinix.fragment.CouponNotFragment;
import com.quadanix.mirinix.fragment.IntegralGetFragment;
import com.quadanix.savelo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Coupons and points: my coupons, detail, code exchange, the legacy screens, sign-in, points history. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @BeforeClass
    public static void api() throws Exception {
        // startApi only starts a server while the api.host property is unset, so test classes
        // sharing a JVM all reuse the first server and its port.
        AppTestSupport.startApi();
    }

    /**
     * Stores a logged-in user past the first-run guide, so MainActivity opens straight on its
     * tabs.
     */
    private static MainActivity main(int tab) {
        loggedIn("t1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the tab switch is done here; callers wait for the tab's content themselves through
        // clickRow or shows.
        main.findViewById(tab).performClick();
        return main;
    }

    /**
     * Collects texts only from recorded dialogs that are still showing, so a tip dismissed earlier
     * in the test cannot satisfy a later check.
     */
    private static List<String> dialogTexts() {
        List<String> texts = new ArrayList<String>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts.addAll(visibleTexts(dialog.getWindow().getDecorView()));
            }
        }
        return texts;
    }

    /** The list of the coupon tab for the given couponState (1 usable, 2 used, 3 expired). */
    private static ListView couponList(Activity activity, int state) {
        // Each tab is a CouponNotFragment whose "orderStatus" argument carries the state; only
        // tabs whose fragment and view already exist can be found, and null comes back when none
        // matches.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof CouponNotFragment && f.getArguments().getInt("orderStatus") == state) {
                return (ListView) f.getView().findViewById(R.id.mirinix_invoice_listview);
            }
        }
        return null;
    }

    private static Activity myCoupons() throws InterruptedException {
        // The "my coupons" row is drawn from the person tab's server answer, which is why clickRow
        // waits for its text before clicking.
        MainActivity main = main(R.id.rb_main_person);
        clickRow(main, "我的卡券");
        Activity coupons = follow(main);
        assertEquals(CouponActivity.class, coupons.getClass());
        // Waiting for a usable coupon title means callers start with the first tab's list loaded.
        assertTrue(shows(coupons, "新用户加油券"));
        return coupons;
    }

    @Test
    public void myCouponsListsEachStateInItsTab() throws Exception {
        Activity coupons = myCoupons();
        assertTrue(shows(coupons, "折扣券·9.5折"));
        assertTrue(shows(coupons, "有效日期:2024-05-01-2030-12-31"));
        // The used tab is next to the current one, so the pager has already built its fragment and
        // the list loads without the tab being shown.
        ListView used = couponList(coupons, 2);
        // Rows appear only after the answer is handled and the list lays out, so the single used
        // entry is waited for rather than read at once.
        assertTrue(waitFor(() -> used.getChildCount() == 1));
        // a used coupon is drawn greyed, with its "used" mark
        assertEquals(View.VISIBLE, used.getChildAt(0).findViewById(R.id.iv_is_be_overdue).getVisibility());
        assertEquals(View.GONE, couponList(coupons, 1).getChildAt(0).findViewById(R.id.iv_is_be_overdue).getVisibility());
        ((android.support.v4.view.ViewPager) coupons.findViewById(R.id.pager)).setCurrentItem(2);
        // Page index 2 is the expired state's tab; its empty-list text confirms that state came
        // back with no coupons.
        assertTrue(shows(coupons, "暂无优惠券"));
    }

    @Test
    public void tappedCouponOpensItsDetail() throws Exception {
        Activity coupons = myCoupons();
        ListView usable = couponList(coupons, 1);
        // performItemClick with position 0 and id 0 runs the list's item listener the way a tap on
        // the first usable row would.
        usable.performItemClick(usable.getChildAt(0), 0, 0);
        Activity detail = follow(coupons);
        assertEquals(CouponDetailsActivity.class, detail.getClass());
        // Read without any wait, so every field checked below must be on the detail screen as soon
        // as setup returns.
        List<String> texts = visibleTexts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("现金券·50"));
        assertTrue(texts.contains("满￥500使用"));
        assertTrue(texts.contains("有效时间:2024-05-01-2030-12-31"));
        assertTrue(texts.contains("单笔订单限用一张"));
        assertTrue(texts.contains("不与其他优惠同享"));
    }

    @Test
    public void couponCodeIsRedeemedAndTheListRefreshed() throws Exception {
        Activity coupons = myCoupons();
        // In this screen mirinix_common_text is the title bar view that opens the code exchange
        // screen.
        coupons.findViewById(R.id.mirinix_common_text).performClick();
        Activity exchange = follow(coupons);
        assertEquals(CouponExchangeActivity.class, exchange.getClass());
        TextView code = (TextView) exchange.findViewById(R.id.et_coupon_num);

        // An empty code is refused before any request, so its tip can be checked at once.
        exchange.findViewById(R.id.bt_submit_coupon).performClick();
        assertTrue(dialogTexts().contains("请输入优惠劵码"));
        code.setText("NOPE1");
        exchange.findViewById(R.id.bt_submit_coupon).performClick();
        // An unknown code does reach the server, so its error tip only appears after the answer
        // and must be waited for.
        assertTrue(waitFor(() -> dialogTexts().contains("券码不存在")));

        ListView usable = couponList(coupons, 1);
        ((CouponAllAdapter) usable.getAdapter()).clear();
        code.setText("YH8888");
        exchange.findViewById(R.id.bt_submit_coupon).performClick();
        assertTrue(waitFor(() -> dialogTexts().contains("兑换成功，优惠券已放入您的账户")));
        assertTrue("the list reloads", waitFor(() -> usable.getAdapter().getCount() == 2));
        ((CouponExchangeActivity) exchange).tipDialog.getDialog().findViewById(R.id.dialog_tip_know_btn).performClick();
        assertTrue(exchange.isFinishing());
    }

    @Test
    public void personScreenOpensTheOtherCouponScreens() throws Exception {
        loggedIn("t1");
        // nothing in the app starts PersonActivity; it is registered for Android to start
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        // This view opens the CouponActivity from the integral package, a different class from the
        // one myCoupons reaches.
        person.findViewById(R.id.mirinix_person_card_volume).performClick();
        Activity coupons = follow(person);
        assertEquals(com.quadanix.activity.integral.CouponActivity.class, coupons.getClass());
        assertTrue(shows(coupons, "新用户加油券"));

        // The coupon view opens the chooser, which lists coupons from its own request and is
        // waited for by its texts.
        person.findViewById(R.id.mirinix_person_coupon).performClick();
        Activity chooser = follow(person);
        assertEquals(CouponsActivity.class, chooser.getClass());
        assertTrue(shows(chooser, "优惠券"));
        assertTrue(shows(chooser, "满100元可用"));
        ListView list = (ListView) chooser.findViewById(R.id.mirinix_fragment_order_listview);
        // Picking the first coupon sets result code 8 with "couponMoney" as a string, then
        // finishes without starting another screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // the chooser hands the coupon's value back the way ConfirmOrderActivity reads it
        assertEquals(8, shadowOf(chooser).getResultCode());
        assertEquals("20", shadowOf(chooser).getResultIntent().getStringExtra("couponMoney"));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void rebuiltCouponChooserStillTakesAPick() throws Exception {
        loggedIn("t1");
        // The chooser is started with a titleNumber extra of 2, as the calling screen would start
        // it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponsActivity.class).putExtra("titleNumber", 2);
        // the system rebuilds the screen, as when the phone is turned
        Activity chooser = Robolectric.buildActivity(CouponsActivity.class, intent).setup().recreate().get();
        // After recreate the list belongs to the rebuilt activity, so it is looked up only from
        // the returned instance and its rows are waited for again.
        ListView usable = (ListView) chooser.findViewById(R.id.mirinix_fragment_order_listview);
        assertTrue(waitFor(() -> usable.getChildCount() > 0));
        usable.performItemClick(usable.getChildAt(0), 0, 0);
        assertEquals(8, shadowOf(chooser).getResultCode());
        assertEquals("20", shadowOf(chooser).getResultIntent().getStringExtra("couponMoney"));
    }

    @Test
    public void dailySignInFromTheHomeMenuShowsThePointsEarned() throws Exception {
        MainActivity main = main(R.id.rb_main_home);
        // The daily sign-in entry is one of the home menu rows filled from the server's answer.
        clickRow(main, "每日签到");
        Activity sign = follow(main);
        assertEquals(IntegralSignActivity.class, sign.getClass());
        // Each value the sign screen gets from its answer is waited for separately, since they can
        // be drawn at different moments.
        assertTrue(shows(sign, "320"));
        assertTrue(shows(sign, "已连续签到3天"));
        assertTrue(shows(sign, "分享"));
        // This click changes the same screen rather than starting one, so the new text is waited
        // for on sign itself.
        sign.findViewById(R.id.ll_consume_integral).performClick();
        assertTrue(shows(sign, "积分商城兑换"));

        sign.findViewById(R.id.tv_is_integral).performClick();
        // the dialog shows today's points from the strip: entry 1's day_integration
        assertTrue(waitFor(() -> dialogTexts().contains("10")));
    }

    @Test
    public void pointsHistoryShowsEarnedAndSpentTabs() throws Exception {
        MainActivity main = main(R.id.rb_main_person);
        // The points route starts from the person tab and reaches the history through the sign
        // screen's "more details" view.
        clickRow(main, "我的积分");
        Activity sign = follow(main);
        sign.findViewById(R.id.rl_more_integral_details).performClick();
        Activity history = follow(sign);
        assertEquals(IntegralDetailsActivity.class, history.getClass());
        assertTrue(shows(history, "+20"));
        assertTrue(shows(history, "-100"));
        // The time is shown on two lines, date then hour and minute, and the check matches a
        // TextView's whole text, newline included.
        assertTrue(shows(history, "05-18\n19:05"));
    }

    @Test
    public void rebuiltPointsHistoryKeepsBothTabs() throws Exception {
        // The history screen needs no intent extras, only the stored login, so it can be built and
        // recreated directly.
        loggedIn("t1");
        // the system rebuilds the screen, as when the phone is turned
        Activity history = Robolectric.buildActivity(IntegralDetailsActivity.class).setup().recreate().get();
        assertTrue(shows(history, "+20"));
        assertTrue(shows(history, "-100"));
    }

    @Test
    public void pointsHistoryAppendsTheNextPage() throws Exception {
        MainActivity main = main(R.id.rb_main_person);
        clickRow(main, "我的积分");
        Activity sign = follow(main);
        sign.findViewById(R.id.rl_more_integral_details).performClick();
        // earned returns the history's IntegralGetFragment, the tab whose list is paged below.
        IntegralGetFragment earned = earned((FragmentActivity) follow(sign));
        ListView list = (ListView) earned.getView().findViewById(R.id.mirinix_invoice_listview);
        // Child count tracks drawn rows; two rows mean page 1 has been handled.
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        // Calling onScrollStateChanged with SCROLL_STATE_IDLE plays a scroll that stopped, which
        // makes the fragment ask for the next page.
        earned.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Adapter count covers loaded entries whether or not drawn: page 1 gives 2, page 2 adds 2
        // more, making 4.
        assertTrue("page 2 is added to page 1", waitFor(() -> list.getAdapter().getCount() == 4));
    }

    @Test
    public void pointsHistoryPagesAgainAfterItsEndIsRefreshed() throws Exception {
        loggedIn("t1");
        IntegralGetFragment earned = earned(Robolectric.buildActivity(IntegralDetailsActivity.class).setup().get());
        ListView list = (ListView) earned.getView().findViewById(R.id.mirinix_invoice_listview);
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        earned.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(waitFor(() -> list.getChildCount() == 4));
        earned.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The third page adds no rows, so there is no count to wait on; the test instead waits
        // until the latest dialog is no longer showing.
        assertTrue("page 3 is empty", waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // The test expects onRefresh to load page 1 again and to reset both the page number and
        // the end-of-list state, so the list drops back to 2 rows.
        earned.onRefresh();
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        // If refresh left the end-of-list state in place, this idle scroll would ask for nothing
        // and the count would stay at 2.
        earned.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue("page 2 is asked for again", waitFor(() -> list.getAdapter().getCount() == 4));
    }

    private static IntegralGetFragment earned(FragmentActivity history) {
        // The loop keeps the last IntegralGetFragment it meets; null is returned when the manager
        // holds none.
        IntegralGetFragment earned = null;
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            if (f instanceof IntegralGetFragment) {
                earned = (IntegralGetFragment) f;
            }
        }
        return earned;
    }
}
