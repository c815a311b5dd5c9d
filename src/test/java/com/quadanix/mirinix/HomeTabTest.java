/*
 * Checks the home tab's other routes under Robolectric against the local ApiServer. main stores a
 * login state and token, builds MainActivity and waits until the home menu row is filled. Tests
 * pick different tokens ("t4", "eval", "h4", "dev") and expect the app to take different routes
 * for each. A route is checked either by following the started intent into a built activity or,
 * through started, by reading the intent's target class and extras without building it. After each
 * test, settle keeps the looper running briefly so late answers land while this test's activities
 * still exist.
 */
package com.quadanix.mirinix;

import static com.quadanix.mirinix.AppTestSupport.follow;
import static com.quadanix.mirinix.AppTestSupport.loggedIn;
import static com.quadanix.mirinix.AppTestSupport.settle;
import static com.quadanix.mirinix.AppTestSupport.shows;
import static com.quadanix.mirinix.AppTestSupport.tip;
import static com.quadanix.mirinix.AppTestSupport.visibleTexts;
import static com.quadanix.mirinix.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quadanix.mirinix.activity.CommentsActivity;
import com.quadanix.mirinix.activity.EvaluateActivity;
import com.quadanix.mirinix.activity.IntelligentRefuelingActivity;
import com.quadanix.mirinix.activity.IoTMapListActivity;
import com.quadanix.mirinix.activity.LoginActivity;
import com.quadanix.mirinix.activity.MainActivity;
import com.quadanix.mirinix.activity.PersonalBalanceActivity;
import com.quadanix.mirinix.activity.ShareGiftActivity;
import com.quadanix.mirinix.activity.WebViewActivity;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.OrderData;
import com.quadanix.savelo.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home tab's other routes: share gift, intelligent refuelling, the evaluation prompt, balance, banners and menus. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @BeforeClass
    public static void api() throws Exception {
        AppTestSupport.startApi();
    }

    /** Lets the answers still on their way reach this test's screens, not the next test's. */
    @After
    public void answersArrive() throws InterruptedException {
        // Idles the main looper in 25 ms steps for 300 ms of real time.
        settle(300);
    }

    private static MainActivity main(boolean login, String token) throws InterruptedException {
        loggedIn(login, token);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu entries exist only once the home answer has been drawn, so waiting here lets menu
        // find entries right after main returns.
        assertTrue(waitFor(() -> ((ViewGroup) main.findViewById(R.id.ll_layout_menu)).getChildCount() > 0));
        return main;
    }

    /** The home menu entry with the given title. */
    private static View menu(Activity main, String title) {
        // Each child of ll_layout_menu is one entry, matched by any visible text inside it; when
        // two entries share a title the first wins, and a missing title fails the test.
        ViewGroup menus = (ViewGroup) main.findViewById(R.id.ll_layout_menu);
        for (int i = 0; i < menus.getChildCount(); i++) {
            if (visibleTexts(menus.getChildAt(i)).contains(title)) {
                return menus.getChildAt(i);
            }
        }
        throw new AssertionError("no menu " + title);
    }

    private static Intent started(final Activity from) throws InterruptedException {
        // Some starts happen only after an answer, so this waits until an intent is queued;
        // getNextStartedActivity then takes it off the queue, so the next call sees the following
        // start.
        assertTrue(waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void shareGiftMenuSharesTheInviteBySms() throws Exception {
        MainActivity main = main(true, "t4");
        menu(main, "分享有礼").performClick();
        final Activity share = follow(main);
        assertEquals(ShareGiftActivity.class, share.getClass());
        assertTrue(shows(share, "好友扫码注册并下单，您和好友各得50元加油券"));
        share.findViewById(R.id.quadanix_share_gift_wechat).performClick(); // the share service answers cancelled
        // The SMS share starts an intent whose sms_body is the invite text followed directly by
        // the invite link.
        share.findViewById(R.id.quadanix_share_msg).performClick();
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals("柴油送到工地，邀您体验http://api.fuelservice.example/oilApp_api/invite.html?code=A8F3",
                sms.getStringExtra("sms_body"));
    }

    @Test
    public void shareGiftWithoutNetworkHasNothingToShare() throws Exception {
        MainActivity main = main(true, "t4");
        // Clearing the active network before the share screen is created makes it start offline,
        // show the global network-error tip, and start nothing when WeChat share is pressed.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        menu(main, "分享有礼").performClick();
        Activity share = follow(main);
        assertEquals(main.getString(R.string.quadanix_global_network_error), tip(share));
        share.findViewById(R.id.quadanix_share_gift_wechat).performClick();
        assertEquals(null, shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void inviterMenuShowsTheActivityAndSharesItsPage() throws Exception {
        MainActivity main = main(true, "t4");
        menu(main, "邀请好友").performClick();
        final Activity share = follow(main);
        assertTrue(shows(share, "每邀请一位好友完成首单，得100积分"));
        share.findViewById(R.id.quadanix_share_msg).performClick();
        assertEquals("邀请好友得积分http://api.fuelservice.example/oilApp_api/inviter.html",
                shadowOf(share).getNextStartedActivity().getStringExtra("sms_body"));
    }

    @Test
    public void intelligentRefuelingApplicationNeedsNameAndPhone() throws Exception {
        // Built with no intent and no stored login; the form checks name before phone, each
        // refusal showing its own tip before any request is made.
        final Activity apply = Robolectric.buildActivity(IntelligentRefuelingActivity.class).setup().get();
        apply.findViewById(R.id.bt_submit).performClick();
        assertEquals("请填写姓名", tip(apply));
        ((EditText) apply.findViewById(R.id.ed_name)).setText("李工");
        apply.findViewById(R.id.bt_submit).performClick();
        assertEquals("请填写电话", tip(apply));
        ((EditText) apply.findViewById(R.id.ed_phonenumer)).setText("13900000000");
        apply.findViewById(R.id.bt_submit).performClick();
        // The success tip comes from the server answer, so it is waited for and read from the tip
        // dialog's own TextView rather than through tip().
        assertTrue(waitFor(() -> "提交成功".equals(((TextView) ((BaseActivity) apply).tipDialog.getDialog()
                .findViewById(R.id.dialog_tip_tip_tv)).getText().toString())));
        ((BaseActivity) apply).tipDialog.getDialog().findViewById(R.id.dialog_tip_know_btn).performClick();
        assertTrue(apply.isFinishing());
    }

    @Test
    public void unevaluatedOrdersLeadToComments() throws Exception {
        MainActivity main = main(true, "eval");
        // With token "eval" MainActivity starts EvaluateActivity on its own after loading, so
        // started waits for that intent before it is built.
        Intent prompt = started(main);
        assertEquals(EvaluateActivity.class.getName(), prompt.getComponent().getClassName());
        Activity evaluate = Robolectric.buildActivity(EvaluateActivity.class, prompt).setup().get();
        ListView list = (ListView) evaluate.findViewById(R.id.lv_evaluate);
        // Each adapter item is the full display string, order number then spaces then the action
        // text, so item 0 is compared as one string.
        assertEquals("订单号：101118    去评价", list.getAdapter().getItem(0));
        // A null view is passed; only position 0 is needed to pick the first order.
        list.performItemClick(null, 0, 0);
        Intent comments = shadowOf(evaluate).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        // The chosen order reaches CommentsActivity as a Serializable OrderData under "itemData",
        // and the prompt screen finishes.
        assertEquals("101118", ((OrderData) comments.getSerializableExtra("itemData")).orderId);
        assertTrue(evaluate.isFinishing());
    }

    @Test
    public void homeRoutesOpenBalanceBannersMenusAndTheDevicePage() throws Exception {
        MainActivity main = main(true, "h4");
        // Each click below queues one intent and started removes it, so every check reads the
        // intent of the click just before it.
        main.findViewById(R.id.rl_homepagepersonbalb).performClick();
        assertEquals(PersonalBalanceActivity.class.getName(), started(main).getComponent().getClassName());
        main.findViewById(R.id.iv_intelligent_refueling).performClick();
        Intent device = started(main);
        assertEquals(WebViewActivity.class.getName(), device.getComponent().getClassName());
        // The device page URL carries the stored token, here "h4", as its token parameter.
        assertEquals("http://api.fuelservice.example/oilApp_api/device.html?token=h4", device.getStringExtra("url"));
        final ViewGroup banners = (ViewGroup) main.findViewById(R.id.mirinix_home_viewpager);
        // Banner pages are tagged by index; tag 0 exists only after the banner answer is drawn.
        assertTrue(waitFor(() -> banners.findViewWithTag(0) != null));
        banners.findViewWithTag(0).performClick();
        assertEquals("http://api.fuelservice.example/oilApp_api/activity/diesel.html", started(main).getStringExtra("url"));
        ((ViewGroup) main.findViewById(R.id.switchViewGroup)).getChildAt(0).performClick();
        assertEquals("http://api.fuelservice.example/oilApp_api/activity/sign.html?token=h4", started(main).getStringExtra("url"));
        menu(main, "每日签到").performClick();
        assertEquals(WebViewActivity.class.getName(), started(main).getComponent().getClassName());
        menu(main, "幸运抽奖").performClick(); // no page: the main screen shows the orders tab
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_order)).isChecked());
    }

    @Test
    public void homeAskedAgainBeforeItsAnswerKeepsOneActivityStrip() throws Exception {
        loggedIn(true, "t4");
        // the user leaves and comes back before the first answer is drawn, so the home is asked for again
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null)
                .resume().pause().resume().visible().get();
        final ViewGroup strip = (ViewGroup) main.findViewById(R.id.switchViewGroup);
        assertTrue(waitFor(() -> strip.getChildCount() > 0));
        // After the strip first fills, one more second lets any second answer land; a strip that
        // appended instead of replacing would then hold more than 2 children.
        settle(1000);
        assertEquals(2, strip.getChildCount());
    }

    @Test
    public void intelligentRefuelingOpensTheDevicesWhenTheUserHasOne() throws Exception {
        MainActivity main = main(true, "dev");
        // With token "dev" the same button that opens the web device page for "h4" opens
        // IoTMapListActivity instead.
        main.findViewById(R.id.iv_intelligent_refueling).performClick();
        assertEquals(IoTMapListActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void homeButtonsAskForLoginFirst() throws Exception {
        // Logged out with an empty token, the oil button shows a login tip at once, which is why
        // the latest dialog is read without waiting.
        MainActivity main = main(false, "");
        main.findViewById(R.id.iv_oil).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(tip.getWindow().getDecorView()).contains(main.getString(R.string.quadanix_not_login_hint)));
        // Dismissing the login tip is what starts LoginActivity.
        tip.findViewById(R.id.dialog_tip_know_btn).performClick();
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
    }
}
