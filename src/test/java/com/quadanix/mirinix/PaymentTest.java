/*
 * Drives the payment screens under Robolectric on a 360x1000 dp screen, checking what each screen
 * shows and the JSON body it sends. payScreen stores a balance and a PIN flag in the "config"
 * preferences, opens the pay screen of order 101116 from the completed-orders tab and waits for
 * its opening requests to be answered. The tests then pick a payment method, press pay and capture
 * the request with sent(...). When a screen is opened for a result, its start Intent is peeked
 * first so that returnTo can hand the finished screen's code and data back. The static paid flags
 * of WXAPIFactory and PayTask are shared by all tests, so unpaidAndAnswered clears them after each
 * one.
 */
package com.quadanix.mirinix;

import static com.quadanix.mirinix.AppTestSupport.visibleTexts;
import static com.quadanix.mirinix.OrderDetailsTest.await;
import static com.quadanix.mirinix.OrderDetailsTest.dialogHas;
import static com.quadanix.mirinix.OrderDetailsTest.dialogShows;
import static com.quadanix.mirinix.OrderDetailsTest.next;
import static com.quadanix.mirinix.OrderDetailsTest.ordersPage;
import static com.quadanix.mirinix.OrderDetailsTest.page;
import static com.quadanix.mirinix.OrderDetailsTest.payWithPin;
import static com.quadanix.mirinix.OrderDetailsTest.sent;
import static com.quadanix.mirinix.OrderDetailsTest.shows;
import static com.quadanix.mirinix.OrderDetailsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quadanix.mirinix.activity.MainActivity;
import com.quadanix.mirinix.activity.MyCouponActivity;
import com.quadanix.mirinix.activity.OrderDetailsActivity;
import com.quadanix.mirinix.activity.PayActivity;
import com.quadanix.mirinix.activity.PayPwdActivity;
import com.quadanix.mirinix.activity.PaySuccessActivity;
import com.quadanix.mirinix.activity.PersonalBalanceActivity;
import com.quadanix.mirinix.activity.RechargeActivity;
import com.quadanix.mirinix.activity.TransactionDetailsActivity;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.savelo.R;
import com.quadanix.savelo.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Paying orders (balance, coupons, WeChat, Alipay, another payer), recharge, balance and transactions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PaymentTest {

    /**
     * Runs once for the whole class rather than before each test, so every test shares what
     * startApi sets up.
     */
    @BeforeClass
    public static void api() throws Exception {
        AppTestSupport.startApi();
    }

    /**
     * The paid flags are static, so a test that sets one to true would make the next test's WeChat
     * or Alipay payment succeed unless both are reset here. settle(300) then lets answers still
     * pending from the finished test land before the next test starts.
     */
    @After
    public void unpaidAndAnswered() throws InterruptedException {
        WXAPIFactory.paidInTestsOnly = false;
        PayTask.paidInTestsOnly = false;
        AppTestSupport.settle(300);
    }

    /** The pay screen of the completed order 101116, opened from its row on the orders tab. */
    private static Activity payScreen() throws Exception {
        // Defaults to a 5000.00 balance, which is above the order's ￥4212.00, and isSetPwd "1", so
        // paying from the balance goes on to the PIN dialog.
        // payingNeedsAPinEnoughBalanceAndFourDigits passes other values to reach the other
        // branches.
        return payScreen("5000.00", "1");
    }

    private static Activity payScreen(String balance, String isSetPwd) throws Exception {
        Activity main = ordersPage("已完成");
        // The values are written after the orders page is open but before 立即支付 is tapped, so the
        // pay screen reads them as it opens. commit() writes them at once. The label check below
        // expects the balance split into "余额支付(" and "￥5000.00)".
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("balance", balance).putString("isSetPwd", isSetPwd).commit();
        tap(page(main, R.id.mirinix_all_order_viewpager), "立即支付");
        Activity pay = next(main);
        assertTrue(shows(pay, "￥4212.00"));
        assertEquals(Arrays.asList("余额支付(", "￥" + balance + ")"), visibleTexts(pay.findViewById(R.id.mirinix_pay_ye)));
        assertTrue(shows(pay, "1张可用"));
        AppTestSupport.settle(1500); // it asks for the coupon count and the amount as it opens: both answers land first
        return pay;
    }

    /** Delivers the result of the activity that finished to the one that started it. */
    private static void returnTo(Activity caller, Intent request, Activity finished) {
        // Robolectric does not pass results back by itself. receiveResult delivers the finished
        // screen's result code and Intent to the caller. request must be the Intent that started
        // that screen, which is why callers peek it before next(...).
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static Activity recharge() throws Exception {
        OrderDetailsTest.loggedIn();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_recharge).performClick();
        Activity recharge = next(main);
        assertEquals(RechargeActivity.class, recharge.getClass());
        return recharge;
    }

    @Test
    public void orderIsPaidFromTheBalanceWithThePin() throws Exception {
        Activity pay = payScreen();
        assertTrue(shows(pay, "1张可用"));
        pay.findViewById(R.id.mirinix_pay_pay_btn).performClick();
        assertTrue(dialogShows("￥4212.00"));
        // "paymentStatus" "4" is what the balance path sends, against "3" for Alipay and "5" for
        // another payer in the tests below. The PIN is sent as AppUtil's MD5 string of "1234",
        // which the second check compares.
        String request = sent("order/pay", () -> payWithPin("1234"));
        assertTrue(request, request.contains("\"paymentStatus\":\"4\""));
        assertTrue(request, request.contains("\"password\":\"" + AppUtil.getMd5String("1234") + "\""));
        // The pay screen must finish before the success screen is taken. From that screen, 查看订单
        // opens the details of the same order, 101116.
        assertTrue(await(pay::isFinishing));
        Activity success = next(pay);
        assertEquals(PaySuccessActivity.class, success.getClass());
        tap(success, "查看订单");
        Activity details = next(success);
        assertEquals(OrderDetailsActivity.class, details.getClass());
        assertEquals("101116", details.getIntent().getStringExtra("orderid"));
        assertTrue(shows(details, "￥4212.00"));
        assertTrue(shows(details, "已完成"));
    }

    @Test
    public void chosenCouponLowersTheAmountToPay() throws Exception {
        Activity pay = payScreen();
        tap(pay, "1张可用");
        // The Intent is peeked, not taken, so the same Intent can be handed back in returnTo once
        // the coupon screen has finished.
        Intent request = shadowOf(pay).peekNextStartedActivity();
        Activity coupons = next(pay);
        assertEquals(MyCouponActivity.class, coupons.getClass());
        tap(coupons, "满1000减100");
        // Choosing 满1000减100 finishes the chooser with result code 110. Back on the pay screen the
        // discount shows as ￥-100.00 and the amount drops from 4212.00 to 4112.00. The pay request
        // then carries the coupon code C1001.
        assertEquals(110, shadowOf(coupons).getResultCode());
        returnTo(pay, request, coupons);
        assertTrue(shows(pay, "￥-100.00"));
        assertTrue(shows(pay, "￥4112.00"));
        pay.findViewById(R.id.mirinix_pay_pay_btn).performClick();
        String sent = sent("order/pay", () -> payWithPin("1234"));
        assertTrue(sent, sent.contains("\"couponCode\":\"C1001\""));
    }

    @Test
    public void couponChooserAsksForTheNextPageAtTheBottom() throws Exception {
        Activity pay = payScreen();
        tap(pay, "1张可用");
        Activity coupons = next(pay);
        ListView list = coupons.findViewById(R.id.mirinix_invoice_listview);
        // The first page holds one coupon. The activity implements OnScrollListener, so the test
        // calls onScrollStateChanged with SCROLL_STATE_IDLE directly instead of scrolling. The
        // request asks from "start" "2", one past the single row shown. After the loading dialog
        // closes, the adapter still counts one row.
        assertTrue(await(() -> list.getChildCount() == 1));
        String request = sent("getUserCanUsedCoupon", () -> ((AbsListView.OnScrollListener) coupons)
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE));
        assertTrue(request, request.contains("\"start\":\"2\""));
        assertTrue(await(() -> !((BaseActivity) coupons).loadingDialog.isShowing()));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void orderLeftToAnotherPayerWaitsForThem() throws Exception {
        // The details are opened from the order's address row, and the confirm button opens the
        // pay screen for a result. Choosing 老板代付 with a phone number sends paymentStatus 5 and the
        // number as draweeTel. Once the pay screen's result is returned, the details show the
        // waiting text.
        Activity main = ordersPage("已完成");
        tap(page(main, R.id.mirinix_all_order_viewpager), "北京市朝阳区建国路88号工地");
        Activity details = next(main);
        assertTrue(shows(details, "卸到东侧油罐"));
        tap(details, details.getString(R.string.quadanix_pay_order_ok));
        Intent request = shadowOf(details).peekNextStartedActivity();
        Activity pay = next(details);
        tap(pay, "老板代付");
        ((EditText) pay.findViewById(R.id.mirinix_pay_boss_tel_et)).setText("13600136000");
        pay.findViewById(R.id.mirinix_pay_pay_btn).performClick();
        String sent = sent("order/pay", () -> payWithPin("1234"));
        assertTrue(sent, sent.contains("\"paymentStatus\":\"5\""));
        assertTrue(sent, sent.contains("\"draweeTel\":\"13600136000\""));
        assertTrue(await(pay::isFinishing));
        returnTo(details, request, pay);
        assertTrue(shows(details, details.getString(R.string.quadanix_pay_wait_order_ok)));
    }

    @Test
    public void weChatPayAnswersInItsEntryScreen() throws Exception {
        // With WXAPIFactory.paidInTestsOnly false, the entry screen finishes at once and starts
        // nothing. The pay screen stays open, so pay can be pressed again.
        Activity pay = payScreen();
        tap(pay, "微信支付");
        pay.findViewById(R.id.mirinix_pay_pay_btn).performClick();
        assertTrue(await(() -> shadowOf(pay).peekNextStartedActivity() != null));
        Activity cancelled = next(pay);
        assertEquals(WXPayEntryActivity.class, cancelled.getClass());
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());
        assertFalse(pay.isFinishing());

        // After the flag is set, the entry screen goes on to PaySuccessActivity and the pay screen
        // finishes.
        WXAPIFactory.paidInTestsOnly = true;
        pay.findViewById(R.id.mirinix_pay_pay_btn).performClick();
        assertTrue(await(() -> shadowOf(pay).peekNextStartedActivity() != null));
        Activity paid = next(pay);
        assertEquals(PaySuccessActivity.class, next(paid).getClass());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void alipayShowsTheResultOnlyWhenPaid() throws Exception {
        // The first attempt sends order/pay with paymentStatus 3. With PayTask.paidInTestsOnly
        // false, no success dialog appears even after another second of settling. Setting the flag
        // and paying again brings up the quadanix_pay_success dialog.
        Activity pay = payScreen();
        tap(pay, "支付宝支付");
        String request = sent("order/pay", () -> pay.findViewById(R.id.mirinix_pay_pay_btn).performClick());
        assertTrue(request, request.contains("\"paymentStatus\":\"3\""));
        AppTestSupport.settle(1000);
        assertFalse(dialogHas(pay.getString(R.string.quadanix_pay_success)));

        PayTask.paidInTestsOnly = true;
        pay.findViewById(R.id.mirinix_pay_pay_btn).performClick();
        assertTrue(dialogShows(pay.getString(R.string.quadanix_pay_success)));
    }

    @Test
    public void rechargeGoesToWeChatAndStaysUnpaidWhenCancelled() throws Exception {
        // Choosing 1000元 shows 1150.0, which is 1000 plus the 150 gift named in the promotion
        // text. No payment method was tapped; the request sends denominationid 2 with type "1",
        // and the WeChat entry screen follows. That screen finishes without paying, so
        // RechargeActivity.isPaySuccess stays false.
        Activity recharge = recharge();
        assertTrue(shows(recharge, "￥1250.00"));
        tap(recharge, "1000元");
        assertTrue(shows(recharge, "1150.0"));
        assertTrue(shows(recharge, "充1000元送150，多充多送"));
        String request = sent("rechargeMoney", () -> tap(recharge, "立即充值"));
        assertTrue(request, request.contains("\"denominationid\":\"2\""));
        assertTrue(request, request.contains("\"type\":\"1\""));
        assertTrue(await(() -> shadowOf(recharge).peekNextStartedActivity() != null));
        Activity entry = next(recharge);
        assertEquals(WXPayEntryActivity.class, entry.getClass());
        assertTrue(entry.isFinishing());
        assertFalse(RechargeActivity.isPaySuccess);
    }

    @Test
    public void paidRechargeShowsSuccessOnReturn() throws Exception {
        // The flag is set before anything starts. The controller is kept so the recharge screen
        // can be paused while the WeChat entry screen is taken, then resumed. The success dialog
        // is checked only after the resume.
        WXAPIFactory.paidInTestsOnly = true;
        OrderDetailsTest.loggedIn();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_recharge).performClick();
        ActivityController<RechargeActivity> controller =
                Robolectric.buildActivity(RechargeActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Activity recharge = controller.get();
        tap(recharge, "500元");
        tap(recharge, "立即充值");
        assertTrue(await(() -> shadowOf(recharge).peekNextStartedActivity() != null));
        controller.pause();
        next(recharge);
        controller.resume();
        assertTrue(dialogShows(recharge.getString(R.string.quadanix_recharge_success)));
    }

    @Test
    public void cardRechargeLeavesNoLoadingDialogOpen() throws Exception {
        // With 银行卡支付 chosen, pressing 立即充值 must not leave the loading dialog showing. The check is
        // made at once, without waiting.
        Activity recharge = recharge();
        assertTrue(shows(recharge, "￥1250.00"));
        tap(recharge, "1000元");
        tap(recharge, "银行卡支付");
        tap(recharge, "立即充值");
        assertFalse(((BaseActivity) recharge).loadingDialog.isShowing());
    }

    @Test
    public void otherRechargeAmountTakesItsRangesGift() throws Exception {
        // Pressing 立即充值 before any amount is chosen brings up the 请选择或输入金额 prompt. For 其他金额 3000,
        // the total reads 3100.0, which is 3000 plus a 100 gift. The Alipay request carries money
        // 3000, denominationid 3 and type "2".
        Activity recharge = recharge();
        tap(recharge, "立即充值");
        assertTrue(dialogShows("请选择或输入金额"));
        tap(recharge, "其他金额");
        ((EditText) recharge.findViewById(R.id.edit_pay_money)).setText("3000");
        assertEquals("3100.0", ((TextView) recharge.findViewById(R.id.tv_Money)).getText().toString());
        tap(recharge, "支付宝支付");
        String request = sent("rechargeMoney", () -> tap(recharge, "立即充值"));
        assertTrue(request, request.contains("\"money\":\"3000\""));
        assertTrue(request, request.contains("\"denominationid\":\"3\""));
        assertTrue(request, request.contains("\"type\":\"2\""));
    }

    @Test
    public void pointAloneAsOtherAmountAsksForAnAmount() throws Exception {
        // A lone decimal point in the amount field counts as no amount and gives the same prompt
        // as an empty choice.
        Activity recharge = recharge();
        tap(recharge, "其他金额");
        ((EditText) recharge.findViewById(R.id.edit_pay_money)).setText(".");
        tap(recharge, "立即充值");
        assertTrue(dialogShows("请选择或输入金额"));
    }

    @Test
    public void balanceShowsTheStoredAmountsAndTheTransactions() throws Exception {
        // From the person tab, 账户余额 opens the balance screen with 1250.00 available and 0.00
        // frozen. 交易明细 lists a +1000.00 entry for 加油. 充值 on the balance screen still opens
        // recharge after the transactions screen was started from it.
        OrderDetailsTest.loggedIn();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_person).performClick();
        assertTrue(shows(main, "张师傅"));
        tap(main, "账户余额");
        Activity balance = next(main);
        assertEquals(PersonalBalanceActivity.class, balance.getClass());
        assertTrue(shows(balance, "1250.00"));
        assertTrue(shows(balance, "可用余额：1250.00"));
        assertTrue(shows(balance, "冻结金额：0.00"));
        tap(balance, "交易明细");
        Activity transactions = next(balance);
        assertEquals(TransactionDetailsActivity.class, transactions.getClass());
        assertTrue(shows(transactions, "+1000.00"));
        assertTrue(shows(transactions, "加油"));
        tap(balance, "充值");
        assertEquals(RechargeActivity.class, next(balance).getClass());
    }

    @Test
    public void transactionsWithoutAListShowTheNoDataImage() throws Exception {
        // Logged in as "new", the transactions screen sets its hint image to mirinix_no_data.
        // await polls because the answer arrives after setup.
        AppTestSupport.loggedIn("new");
        Activity transactions = Robolectric.buildActivity(TransactionDetailsActivity.class).setup().get();
        ImageView hint = transactions.findViewById(R.id.mirinix_order_hintimg);
        assertTrue(await(() -> shadowOf(hint.getDrawable()).getCreatedFromResId() == R.drawable.mirinix_no_data));
    }

    @Test
    public void payingNeedsAPinEnoughBalanceAndFourDigits() throws Exception {
        // Three branches are checked in turn. A two-digit PIN gets the 请填写正确的支付密码 prompt. A 100.00
        // balance, below ￥4212.00, gets quadanix_pay_not_enough before any PIN is asked. isSetPwd
        // "0" sends the user to PayPwdActivity. Each branch reopens the pay screen through
        // payScreen with its own stored values.
        Activity pay = payScreen();
        pay.findViewById(R.id.mirinix_pay_pay_btn).performClick();
        payWithPin("12");
        assertTrue(dialogShows("请填写正确的支付密码"));

        Activity poor = payScreen("100.00", "1");
        poor.findViewById(R.id.mirinix_pay_pay_btn).performClick();
        assertTrue(dialogShows(poor.getString(R.string.quadanix_pay_not_enough)));

        Activity noPin = payScreen("5000.00", "0");
        noPin.findViewById(R.id.mirinix_pay_pay_btn).performClick();
        assertEquals(PayPwdActivity.class, next(noPin).getClass());
    }

    @Test
    public void balanceIsCheckedAgainstTheAmountTheServerAsks() throws Exception {
        // The screen is started directly with a "discount" extra of 3900.00, yet it shows
        // ￥4212.00. A 4000.00 balance is still refused: it covers 3900.00 but not 4212.00. Alipay
        // then sends order/pay with an empty couponCode, since no coupon was chosen.
        OrderDetailsTest.loggedIn();
        AppTestSupport.config().edit().putString("balance", "4000.00").commit();
        Intent order = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("orderId", "101116").putExtra("discount", "3900.00");
        Activity pay = Robolectric.buildActivity(PayActivity.class, order).setup().get();
        assertTrue(shows(pay, "￥4212.00"));
        pay.findViewById(R.id.mirinix_pay_pay_btn).performClick();
        assertTrue(dialogShows(pay.getString(R.string.quadanix_pay_not_enough)));
        tap(pay, "支付宝支付");
        String request = sent("order/pay", () -> pay.findViewById(R.id.mirinix_pay_pay_btn).performClick());
        assertTrue(request, request.contains("\"couponCode\":\"\""));
    }
}
