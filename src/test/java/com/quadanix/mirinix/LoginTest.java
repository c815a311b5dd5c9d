/*
 * Robolectric tests that drive the login, register, forgotten-password, pay-PIN and forced-logout
 * screens through their real views, then check the tips shown, the activities started and the
 * values left in the app config. A shared test API is started once for the class, and the network
 * is set to Wi-Fi before each test. The click and PIN helpers act and then idle the main looper,
 * so work the app posted runs before the next assertion. Tests that need a session call loggedIn
 * first, and stored results are read back through config().
 */
package com.quadanix.mirinix;

import static com.quadanix.mirinix.AppTestSupport.config;
import static com.quadanix.mirinix.AppTestSupport.follow;
import static com.quadanix.mirinix.AppTestSupport.loggedIn;
import static com.quadanix.mirinix.AppTestSupport.onWifi;
import static com.quadanix.mirinix.AppTestSupport.tipShows;
import static com.quadanix.mirinix.AppTestSupport.type;
import static com.quadanix.mirinix.AppTestSupport.visibleTexts;
import static com.quadanix.mirinix.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quadanix.mirinix.activity.ForgetPasswordActivity;
import com.quadanix.mirinix.activity.LoginActivity;
import com.quadanix.mirinix.activity.MainActivity;
import com.quadanix.mirinix.activity.PayPwdActivity;
import com.quadanix.mirinix.dialog.AnotherPlaceLogin;
import com.quadanix.mirinix.dialog.PayPwdDialog;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.savelo.R;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Login and register, forgotten passwords, the pay PIN and its dialog, the forced-logout notice. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Runs once for the whole class, so every test talks to the same started API; the phone
     * numbers each test types decide which reply it gets.
     */
    @BeforeClass
    public static void api() throws Exception {
        AppTestSupport.startApi();
    }

    /**
     * Runs before every test, so each one starts from the same network state whatever an earlier
     * test left behind.
     */
    @Before
    public void wifi() {
        onWifi();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the handlers and messages the click posted; without it, assertions on tips
        // or started activities would see the state from before the click's work ran.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickInLatestDialog(int id) {
        // Uses the most recently shown dialog, so it must follow whatever opened the tip; if no
        // dialog has been shown yet, the lookup has nothing to click.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a PIN into the GridPasswordView's input under the view. */
    private static void typePin(View grid, String pin) {
        ((EditText) ((ViewGroup) grid).getChildAt(4)).setText(pin);
        // Setting the text fires the view's text listeners, and idling lets what they post (a page
        // change, a tip or a save) run before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LoginActivity login() {
        // setup() takes the activity through create, start and resume, so its views exist and are
        // laid out when the test finds them by id.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * The path starts logged out: the balance row on the Me tab shows the not-logged-in tip, and
     * dismissing it opens LoginActivity. A valid phone, a six-digit password and the ticked
     * agreement then log in. The test expects the token to be built from the phone number and
     * isSetPwd to be "0".
     */
    @Test
    public void loginFromTheMeTabStoresTheUserAndReturns() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rb_main_person);
        click(main, R.id.rl_person_balance);
        assertTrue(tipShows(main.getString(R.string.quadanix_not_login_hint)));
        clickInLatestDialog(R.id.dialog_tip_know_btn);
        Activity login = follow(main);
        assertEquals(LoginActivity.class, login.getClass());

        type(login, R.id.mirinix_login_username_et, "13800138000");
        type(login, R.id.mirinix_login_password_et, "123456");
        ((CheckBox) login.findViewById(R.id.mirinix_login_checkbox)).setChecked(true);
        click(login, R.id.mirinix_instant_login);
        // The login reply arrives asynchronously, so the test waits until isFinishing becomes true
        // instead of checking it once.
        assertTrue(waitFor(login::isFinishing));
        assertTrue(config().getBoolean("is_login", false));
        assertEquals("tk-13800138000", config().getString("token", ""));
        assertEquals("张师傅", config().getString("nickName", ""));
        assertEquals("0", config().getString("isSetPwd", ""));
    }

    @Test
    public void wrongLoginInputShowsTheAppsMessages() throws Exception {
        LoginActivity login = login();
        type(login, R.id.mirinix_login_username_et, "1380013");
        click(login, R.id.mirinix_instant_login);
        assertTrue(tipShows(login.getString(R.string.quadanix_login_hint_tel_number)));
        type(login, R.id.mirinix_login_username_et, "13900000000");
        type(login, R.id.mirinix_login_password_et, "12345");
        click(login, R.id.mirinix_instant_login);
        assertTrue(tipShows(login.getString(R.string.quadanix_login_hint_password_number)));
        type(login, R.id.mirinix_login_password_et, "123456");
        click(login, R.id.mirinix_instant_login);
        assertTrue(tipShows(login.getString(R.string.quadanix_login_hint_agreement)));
        ((CheckBox) login.findViewById(R.id.mirinix_login_checkbox)).setChecked(true);
        click(login, R.id.mirinix_instant_login);
        // Only with every local check passing does the request reach the server, whose refusal is
        // shown as a tip, while the screen stays open and is_login stays false.
        assertTrue("the server's refusal", tipShows("手机号或密码错误"));
        assertFalse(login.isFinishing());
        assertFalse(config().getBoolean("is_login", false));
    }

    /**
     * Register mode reveals the code and invitation fields. Right after the code button is tapped
     * it reads "59" plus its suffix and is disabled. After 61 seconds of looper time it reads the
     * resend label and is enabled again.
     */
    @Test
    public void registerGetsTheCodeCountsDownAndLogsIn() throws Exception {
        LoginActivity login = login();
        click(login, R.id.mirinix_register);
        assertEquals(View.VISIBLE, login.findViewById(R.id.mirinix_login_validation).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.quadanix_invitation_code_ll).getVisibility());
        type(login, R.id.mirinix_login_username_et, "13700137000");
        click(login, R.id.mirinix_login_get_validation);
        TextView code = (TextView) login.findViewById(R.id.mirinix_login_get_validation);
        assertEquals("59" + login.getString(R.string.quadanix_login_hou_code), code.getText().toString());
        assertFalse(code.isEnabled());
        assertTrue(tipShows(login.getString(R.string.quadanix_login_hint_send_verifi)));
        // idleFor advances the paused looper's clock, so the whole countdown runs without real
        // waiting; 61 seconds leaves one second past its last tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(login.getString(R.string.quadanix_login_again_code), code.getText().toString());
        assertTrue(code.isEnabled());

        type(login, R.id.mirinix_login_password_et, "123456");
        ((CheckBox) login.findViewById(R.id.mirinix_login_checkbox)).setChecked(true);
        // A two-digit code is refused locally with the verification tip; the four-digit "1234"
        // below is accepted.
        type(login, R.id.mirinix_login_validation_et, "12");
        click(login, R.id.mirinix_instant_login);
        assertTrue(tipShows(login.getString(R.string.quadanix_login_hint_verification)));
        type(login, R.id.mirinix_login_validation_et, "1234");
        type(login, R.id.quadanix_invitation_code, "13800138000");
        click(login, R.id.mirinix_instant_login);
        assertTrue(tipShows(login.getString(R.string.quadanix_login_hint_register_success)));
        // Registration stores its own token and the typed phone as tel, and marks the user logged
        // in.
        assertEquals("tk-new", config().getString("token", ""));
        assertEquals("13700137000", config().getString("tel", ""));
        assertTrue(config().getBoolean("is_login", false));
    }

    /**
     * The forgotten-password screen sends the code, refuses a commit with an empty new password,
     * and then saves the new password as its MD5 digest. Dismissing the success tip finishes the
     * screen.
     */
    @Test
    public void forgottenLoginPasswordIsResetWithTheSmsCode() throws Exception {
        LoginActivity login = login();
        click(login, R.id.mirinix_login_forget_passwd);
        Activity forget = follow(login);
        assertEquals(ForgetPasswordActivity.class, forget.getClass());
        assertTrue(visibleTexts(forget.getWindow().getDecorView()).contains(forget.getString(R.string.quadanix_login_get_password)));
        type(forget, R.id.mirinix_forgetpwd_phone, "13800138000");
        click(forget, R.id.mirinix_forget_verify_code);
        assertTrue(tipShows(forget.getString(R.string.quadanix_login_hint_send_verifi)));
        type(forget, R.id.mirinix_forget_verify_code_et, "1234");
        click(forget, R.id.mirinix_forgetpwd_commit);
        assertTrue("an empty new password", tipShows(forget.getString(R.string.quadanix_login_hint_password)));
        type(forget, R.id.mirinix_forget_newpwd, "654321");
        click(forget, R.id.mirinix_forgetpwd_commit);
        assertTrue(tipShows(forget.getString(R.string.quadanix_psd_success)));
        assertEquals("kept as the digest sent", AppUtil.getMd5String("654321"), config().getString("password", ""));
        clickInLatestDialog(R.id.dialog_tip_know_btn);
        assertTrue(forget.isFinishing());
    }

    @Test
    public void payPinDialogCommitsFourDigitsAndRejectsFewer() throws Exception {
        // The callback only writes a one-element array, so the anonymous class can hand back the
        // committed PIN; it stays null until commit is called.
        loggedIn("t1");
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        final String[] committed = {null};
        PayPwdDialog dialog = new PayPwdDialog(host, new PayPwdDialog.UpStatusCallBack() {
            public void commit(String msg) {
                committed[0] = msg;
            }

            public void cancle() {
            }
        });
        dialog.setViewData("1250.00元", "￥480.0");
        dialog.show();
        View content = dialog.getDialog().getWindow().getDecorView();
        assertTrue(visibleTexts(content).contains("￥480.0"));
        // Two digits are too few: commit is not called and the pay-password tip is shown instead;
        // four digits reach commit unchanged.
        typePin(content.findViewById(R.id.quadanix_pay_dialog_pwdview), "12");
        content.findViewById(R.id.quadanix_paypwd_dialog_commit).performClick();
        assertNull(committed[0]);
        assertTrue(tipShows("请填写正确的支付密码"));
        typePin(content.findViewById(R.id.quadanix_pay_dialog_pwdview), "1234");
        content.findViewById(R.id.quadanix_paypwd_dialog_commit).performClick();
        assertEquals("1234", committed[0]);
    }

    @Test
    public void forgottenPayPinIsVerifiedThenSetAnew() throws Exception {
        loggedIn("t1");
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        PayPwdDialog dialog = new PayPwdDialog(host, null);
        dialog.show();
        dialog.getDialog().findViewById(R.id.quadanix_pay_dialog_forget_password).performClick();
        assertFalse(dialog.getDialog().isShowing());
        Activity forget = follow(host);
        assertTrue(visibleTexts(forget.getWindow().getDecorView()).contains("重置支付密码"));
        assertEquals(View.GONE, forget.findViewById(R.id.mirinix_forget_newpwd_layout).getVisibility());
        type(forget, R.id.mirinix_forgetpwd_phone, "13800138000");
        type(forget, R.id.mirinix_forget_verify_code_et, "1234");
        click(forget, R.id.mirinix_forgetpwd_commit);
        assertTrue(waitFor(forget::isFinishing));
        assertEquals(PayPwdActivity.class, follow(forget).getClass());
    }

    private static PayPwdActivity payPin() throws InterruptedException {
        // PayPwdActivity opens with its title tip, which is dismissed here so the tests can type
        // straight into the PIN pages.
        loggedIn("t1");
        PayPwdActivity pin = Robolectric.buildActivity(PayPwdActivity.class).setup().get();
        assertTrue(tipShows(pin.getString(R.string.quadanix_pay_pwd_title)));
        clickInLatestDialog(R.id.dialog_tip_know_btn);
        return pin;
    }

    private static View page(PayPwdActivity pin, int index) {
        // Depends on the fragment list order matching the pager: index 0 is the first entry and
        // index 1 the confirmation.
        Fragment page = pin.getSupportFragmentManager().getFragments().get(index);
        return page.getView().findViewById(R.id.quadanix_pay_pwdview);
    }

    @Test
    public void payPinIsEnteredTwiceAndSaved() throws Exception {
        PayPwdActivity pin = payPin();
        typePin(page(pin, 0), "2468");
        assertEquals(1, pin.mPayPwdViewPager.getCurrentItem());
        typePin(page(pin, 1), "2468");
        assertTrue(tipShows(pin.getString(R.string.quadanix_paypwd_setting_success)));
        assertEquals("1", config().getString("isSetPwd", ""));
        clickInLatestDialog(R.id.dialog_tip_know_btn);
        assertTrue(pin.isFinishing());
    }

    @Test
    public void differentSecondPinIsRefused() throws Exception {
        PayPwdActivity pin = payPin();
        typePin(page(pin, 0), "2468");
        typePin(page(pin, 1), "1357");
        // A different second PIN shows the mismatch tip, leaves isSetPwd unset (the empty default)
        // and keeps the screen open.
        assertTrue(tipShows(pin.getString(R.string.quadanix_paypwd_dif)));
        assertEquals("", config().getString("isSetPwd", ""));
        assertFalse(pin.isFinishing());
    }

    @Test
    public void pushOfAnotherLoginLogsOutAndOffersLogin() throws Exception {
        loggedIn("t1");
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"content\":\"您的账号已在另一台手机登录\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AnotherPlaceLogin.class.getName(), started.getComponent().getClassName());
        Activity notice = Robolectric.buildActivity(AnotherPlaceLogin.class, started).setup().get();
        assertTrue(visibleTexts(notice.getWindow().getDecorView()).contains("您的账号已在另一台手机登录"));
        // The default is true, so this passes only if the receiver actually wrote is_login as
        // false.
        assertFalse(config().getBoolean("is_login", true));
        click(notice, R.id.quadanix_another_place_commit);
        assertEquals(LoginActivity.class, follow(notice).getClass());
        click(notice, R.id.quadanix_another_place_cancle);
        assertEquals(MainActivity.class, follow(notice).getClass());
        assertTrue(notice.isFinishing());
    }
}
