/*
 * Drives the promoter screens under Robolectric against the test API, which is started once for
 * the class. Most tests start from promoterRow or earnings. These log in with a token, build
 * MainActivity, wait until the stored marketingStatus matches the expected value, tap the promoter
 * row, and follow the activity that tap started. From there the tests tap rows and buttons and
 * check texts and tips with the shared helpers. Where a screen only launches another one, they
 * read the next started intent instead of following it.
 */
package com.quadanix.mirinix;

import static com.quadanix.mirinix.AppTestSupport.config;
import static com.quadanix.mirinix.AppTestSupport.follow;
import static com.quadanix.mirinix.AppTestSupport.loggedIn;
import static com.quadanix.mirinix.AppTestSupport.open;
import static com.quadanix.mirinix.AppTestSupport.shows;
import static com.quadanix.mirinix.AppTestSupport.tipShows;
import static com.quadanix.mirinix.AppTestSupport.type;
import static com.quadanix.mirinix.AppTestSupport.visibleTexts;
import static com.quadanix.mirinix.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quadanix.mirinix.activity.ApplyAgreementActivity;
import com.quadanix.mirinix.activity.MainActivity;
import com.quadanix.mirinix.activity.WebViewActivity;
import com.quadanix.mirinix.activity.profit.ApplyMaterialActivity;
import com.quadanix.mirinix.activity.profit.BindeAccountActivity;
import com.quadanix.mirinix.activity.profit.MyCustomerDetailsActivity;
import com.quadanix.mirinix.activity.profit.MyProfitActivity;
import com.quadanix.mirinix.activity.profit.MySuperiorDetailActivity;
import com.quadanix.mirinix.activity.profit.OrderStatisticsActivity;
import com.quadanix.mirinix.activity.profit.SubmitMaterialActivity;
import com.quadanix.mirinix.activity.profit.WithdrawCashActivity;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.savelo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The promoter screens, from the me tab's promoter row. The token picks the person data:
 * t1 is a level-1 promoter, p2 a level-2 one with no withdrawal account and a binding page,
 * p3 waits for review, p99 may apply.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfitTest {

    @BeforeClass
    public static void api() throws Exception {
        // Runs before any activity is built, so every request the screens send in these tests
        // reaches the API the support class starts.
        AppTestSupport.startApi();
    }

    /** Logs in, opens the me tab, waits for the person data and taps the promoter row. */
    private static Activity promoterRow(String token, String status) throws InterruptedException {
        // Set before MainActivity is built, so the screen starts with this token in place.
        loggedIn(token);
        // commit writes synchronously, so the phone number is in the preferences before the
        // activity is set up.
        config().edit().putString("tel", "13800138000").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_person).performClick();
        // Waits until the me tab's request has stored the status the caller expects, for example
        // "99" for p99, before the row is tapped. The default "" never equals any status passed
        // here, so the wait cannot pass before data arrives.
        assertTrue(waitFor(() -> status.equals(config().getString("marketingStatus", ""))));
        main.findViewById(R.id.mirinix_person_push).performClick();
        // Hands the caller the activity that the tap started, which every test then asserts on.
        return follow(main);
    }

    /** My earnings of the level-1 promoter, once its balance has arrived. */
    private static Activity earnings() throws InterruptedException {
        // The level-1 token stores status "0". Waiting for the balance text lets callers open menu
        // rows knowing the earnings data has loaded.
        Activity profit = promoterRow("t1", "0");
        assertTrue(shows(profit, "￥86.5"));
        return profit;
    }

    private static void knowTip() {
        // Closes the latest dialog through its acknowledge button. Several screens finish or start
        // the next activity only after this tap, as the tests that call it then check.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tip_know_btn).performClick();
    }

    private static void clickRow(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // The row view is taken by child index, and the same number is passed as position and id.
        // The position must be a row already laid out, otherwise getChildAt returns null.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void applyAsPromoter() throws Exception {
        // Status "99" sends the row to the application form rather than to the earnings screen.
        Activity apply = promoterRow("p99", "99");
        assertEquals(ApplyMaterialActivity.class, apply.getClass());
        // The first submit has every field empty and stops at the name check.
        apply.findViewById(R.id.commit_apply).performClick();
        assertTrue(tipShows(apply.getString(R.string.quadanix_apply_name)));
        type(apply, R.id.quadanix_apply_push_name, "王新");
        type(apply, R.id.quadanix_apply_push_id, "110101199003071234");
        type(apply, R.id.quadanix_apply_push_phone, "13911112222");
        apply.findViewById(R.id.commit_apply).performClick();
        // An accepted form finishes its activity. The next started intent names the submitted
        // screen, so the test reads that intent instead of following.
        assertTrue(waitFor(apply::isFinishing));
        assertEquals(SubmitMaterialActivity.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void applicationChecksIdAndPhoneAndShowsTheServersRefusal() throws Exception {
        Activity apply = promoterRow("p99", "99");
        type(apply, R.id.quadanix_apply_push_name, "王新");
        // An ID of 17 digits is refused by the ID check before any request is sent.
        type(apply, R.id.quadanix_apply_push_id, "11010119900307123");
        apply.findViewById(R.id.commit_apply).performClick();
        assertTrue(tipShows(apply.getString(R.string.quadanix_apply_id)));
        // A 15-digit ID passes, so the next check reached is the phone. This phone has 10 digits,
        // one fewer than the valid numbers used elsewhere.
        type(apply, R.id.quadanix_apply_push_id, "110101900307123");
        type(apply, R.id.quadanix_apply_push_phone, "1391111222");
        apply.findViewById(R.id.commit_apply).performClick();
        assertTrue(tipShows(apply.getString(R.string.quadanix_perfect_order_tel)));
        // With an 11-digit phone the form goes out. The refusal then shows as a literal tip text,
        // not a resource string, and the form stays open.
        type(apply, R.id.quadanix_apply_push_phone, "13900000000");
        apply.findViewById(R.id.commit_apply).performClick();
        assertTrue(tipShows("该手机号已申请"));
        assertFalse(apply.isFinishing());
    }

    @Test
    public void agreementLeadsToTheApplicationForm() {
        // The agreement screen is built on its own, not reached through the promoter row.
        Activity agreement = Robolectric.buildActivity(ApplyAgreementActivity.class).setup().get();
        assertEquals(ApplyMaterialActivity.class, open(agreement, R.id.agree_agreement).getClass());
    }

    @Test
    public void submittedApplicationWaitsForReview() throws Exception {
        // Status "3" sends the row to the submitted screen, which shows the success text.
        Activity submitted = promoterRow("p3", "3");
        assertEquals(SubmitMaterialActivity.class, submitted.getClass());
        assertTrue(shows(submitted, submitted.getString(R.string.quadanix_commit_success)));
    }

    @Test
    public void myEarningsShowTheBalanceSubordinatesAndMenuEntries() throws Exception {
        Activity profit = earnings();
        assertEquals(MyProfitActivity.class, profit.getClass());
        assertTrue(shows(profit, "2个"));
        // Both rows are checked in one polled condition, so it passes only once each is VISIBLE at
        // the same moment.
        assertTrue(waitFor(() -> profit.findViewById(R.id.rl_withdrawCash).getVisibility() == View.VISIBLE
                && profit.findViewById(R.id.ll_withdrawBinding).getVisibility() == View.VISIBLE));
    }

    @Test
    public void commissionOrdersLoadTheNextPageAtTheEnd() throws Exception {
        Activity orders = open(earnings(), R.id.rl_order_statistics);
        assertEquals(OrderStatisticsActivity.class, orders.getClass());
        assertTrue(shows(orders, "13987654321 | 转账订单"));
        ListView list = orders.findViewById(R.id.lv_order_statistic_details);
        ((AbsListView.OnScrollListener) orders).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(shows(orders, "￥2070.00"));
        // The count of 3 covers the rows of both pages together.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void subordinatesListLeadsToTheirOrders() throws Exception {
        Activity subordinates = open(earnings(), R.id.rl_my_superior);
        assertTrue(shows(subordinates, "周师傅"));
        clickRow(subordinates, R.id.lv_up_down, 0);
        Activity detail = follow(subordinates);
        assertEquals(MySuperiorDetailActivity.class, detail.getClass());
        assertTrue(shows(detail, "￥960.00"));
        // The phone is looked up among all visible texts of the window rather than through shows.
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).contains("13711112222"));
        detail.findViewById(R.id.iv_back).performClick();
        // The back view finishes the detail screen directly.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void subordinateWithNoOrdersOpensAnEmptyList() throws Exception {
        Activity subordinates = open(earnings(), R.id.rl_my_superior);
        assertTrue(shows(subordinates, "周师傅"));
        // The second row belongs to the subordinate whose order list comes back empty.
        clickRow(subordinates, R.id.lv_up_down, 1);
        Activity detail = follow(subordinates);
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).contains("13733334444"));
        // Waiting for the loading dialog to close makes sure the order request has ended. Without
        // it, a count of 0 could only mean nothing had loaded yet.
        assertTrue(waitFor(() -> !((BaseActivity) detail).loadingDialog.isShowing()));
        assertEquals(0, ((ListView) detail.findViewById(R.id.lv_super_details)).getAdapter().getCount());
    }

    @Test
    public void levelTwoSeesItsSuperiorAndBindsOnTheConfiguredPageBeforeWithdrawing() throws Exception {
        // Token p2 has no withdrawal account and a configured binding page.
        Activity profit = promoterRow("p2", "0");
        profit.findViewById(R.id.quadanix_credit_wchat).performClick();
        Activity superior = open(profit, R.id.rl_my_superior);
        assertTrue(shows(superior, "孙师傅"));
        // The call button opens a dialog that shows the superior's number.
        superior.findViewById(R.id.iv_call_phone).performClick();
        assertTrue(waitFor(() -> visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("13711112222")));
        // With no bound account, the withdraw row shows a tip instead of opening the cash screen.
        profit.findViewById(R.id.rl_withdrawCash).performClick();
        assertTrue(tipShows("请先绑定提现账户"));
        knowTip();
        // The web page is started only after the tip is acknowledged. Its intent carries the
        // binding url and account type "2".
        Intent page = shadowOf(profit).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.com/bind.html", page.getStringExtra("url"));
        assertEquals("2", page.getStringExtra("accountType"));
    }

    @Test
    public void customersListLeadsToTheirOrders() throws Exception {
        Activity customers = open(earnings(), R.id.rl_my_customer);
        assertTrue(shows(customers, "陈经理"));
        // The first customer row opens that customer's orders.
        clickRow(customers, R.id.lv_user_list, 0);
        Activity detail = follow(customers);
        assertEquals(MyCustomerDetailsActivity.class, detail.getClass());
        assertTrue(shows(detail, "￥2070.00"));
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).contains("今天"));
    }

    @Test
    public void bindABankCardWithAnSmsCode() throws Exception {
        Activity profit = earnings();
        Activity bind = open(profit, R.id.tv_binding);
        assertEquals(BindeAccountActivity.class, bind.getClass());
        View tab = null;
        // The bind screen keeps its tabs as fragments. The one with the user-visible hint set is
        // the tab on show, and the bank fields live in its view.
        for (Fragment fragment : ((FragmentActivity) bind).getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint()) {
                tab = fragment.getView();
            }
        }
        // Copied into an effectively final local so the lambda below can use it.
        View bank = tab;
        // Submitting the empty tab stops at the card holder's name.
        bank.findViewById(R.id.commit).performClick();
        assertTrue(tipShows("请输入持卡人姓名"));
        type(bank, R.id.edit_account_bank_name, "张师傅");
        // The card-type row is tapped again on each poll until a popup window exists.
        assertTrue(waitFor(() -> {
            bank.findViewById(R.id.rl_card).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        }));
        // Completing the popup picks the bank on show, whose name then appears on the tab.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_complete).performClick();
        assertTrue(visibleTexts(bank).contains("中国工商银行"));
        // Asking for a code before the card number is entered gives the send-verification hint.
        bank.findViewById(R.id.mirinix_bank_get_validation).performClick();
        assertTrue(tipShows(bind.getString(R.string.quadanix_login_hint_send_verifi)));
        // The card number is typed with spaces between digit groups.
        type(bank, R.id.edit_account_bank_number, "6222 0202 0011 2233 445");
        type(bank, R.id.edit_bank_account_code, "1234");
        bank.findViewById(R.id.commit).performClick();
        assertTrue(tipShows("账户绑定成功"));
        knowTip();
        // Once the success tip is acknowledged, the bind screen starts the earnings screen.
        assertEquals(MyProfitActivity.class, follow(bind).getClass());
    }

    @Test
    public void withdrawToTheBoundAccountOrChangeIt() throws Exception {
        Activity profit = earnings();
        profit.findViewById(R.id.rl_withdrawCash).performClick();
        // The cash screen starts only after the withdraw row's request returns.
        // peekNextStartedActivity leaves the intent in place, so follow can still take it.
        assertTrue(waitFor(() -> shadowOf(profit).peekNextStartedActivity() != null));
        Activity cash = follow(profit);
        assertEquals(WithdrawCashActivity.class, cash.getClass());
        assertTrue(shows(cash, "￥86.5"));
        assertTrue(visibleTexts(cash.getWindow().getDecorView()).contains("6222020200112233445"));
        // The change-account screen is opened only to check that its pager starts on index 0; the
        // rest of the test keeps using cash.
        Activity change = open(cash, R.id.edit_account);
        assertEquals(0, ((ViewPager) change.findViewById(R.id.pager)).getCurrentItem());
        // An amount of 100 exceeds the 86.5 balance and gives the over-balance tip. The later 50
        // stays within it and succeeds.
        type(cash, R.id.edit_withdraw_cash, "100");
        cash.findViewById(R.id.commit).performClick();
        assertTrue(tipShows("输入金额超过余额"));
        type(cash, R.id.edit_withdraw_cash, "50");
        cash.findViewById(R.id.commit).performClick();
        assertTrue(tipShows("提现成功"));
        knowTip();
        // The cash screen finishes once the success tip is acknowledged.
        assertTrue(cash.isFinishing());
    }

    @Test
    public void withdrawalOfAPointAloneAsksForAnAmount() throws Exception {
        Activity profit = earnings();
        profit.findViewById(R.id.rl_withdrawCash).performClick();
        assertTrue(waitFor(() -> shadowOf(profit).peekNextStartedActivity() != null));
        Activity cash = follow(profit);
        // A lone "." holds no digits and is refused with the same tip as a missing amount.
        type(cash, R.id.edit_withdraw_cash, ".");
        cash.findViewById(R.id.commit).performClick();
        assertTrue(tipShows("请输入提现金额"));
    }
}
