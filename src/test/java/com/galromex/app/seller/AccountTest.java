/*
 * Drives the seller app's account screens under Robolectric against the backend that AppTestBase
 * starts for each test. Each UI test clicks through real activities, takes the intent the app
 * started with nextStarted and launches it with start, so screens follow each other as the app
 * would start them. Backend answers arrive on Volley threads, so every check that depends on one
 * goes through waitFor or waitForToast, which idle the main looper until the condition holds. The
 * last tests check rules below the screens: the countdown timer's text and clickability, which
 * login mode each secret is accepted by, and logout with a failing call.
 */
package com.galromex.app.seller;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.galromex.app.core.utils.CodeCountDownTimer;
import com.galromex.app.seller.bean.Demand;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.ui.activity.AuthActivity;
import com.galromex.app.seller.ui.activity.EditPassActivity;
import com.galromex.app.seller.ui.activity.LoginActivity;
import com.galromex.app.seller.ui.activity.MainActivity;
import com.galromex.app.seller.ui.activity.RegisterActivity;
import com.galromex.app.seller.ui.activity.SetActivity;
import com.galromex.app.seller.ui.activity.UserActivity;
import com.galromex.app.seller.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start when logged in, register, log in, log out and hotline, change password. */
public class AccountTest extends AppTestBase {

    /**
     * Seeded account phone numbers: CERT is the one loginCertified logs in with password 123456,
     * UNCERT is used for the code login.
     */
    private static final String CERT = "13800000001";
    private static final String UNCERT = "13800000002";

    /**
     * Takes the intent the app just started for cls, failing if there is none, and launches the
     * activity with it, so extras set by the previous screen reach the new one.
     */
    private static <T extends Activity> T open(Class<T> cls) {
        return start(cls, nextStarted(cls));
    }

    /**
     * The view at id must be an EditText, or the cast throws ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Builds a waitFor condition that holds once the app's login flag equals in; login and logout
     * finish only after a backend answer, so the flag cannot be read right after a click.
     */
    private static Callable<Boolean> loggedIn(boolean in) {
        return () -> AppContext.getInstance().isLogin() == in;
    }

    /**
     * Moves the main looper's clock forward, running every posted task due by then; tick(0) runs
     * only what is already due.
     */
    private static void tick(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Reads the number a countdown button shows before its unit, e.g. "58秒" with unit "秒" gives
     * 58; if the text lacks the unit, the assertion fails and reports the text.
     */
    private static int seconds(Button button, String unit) {
        String text = button.getText().toString();
        assertTrue(text, text.endsWith(unit));
        return Integer.parseInt(text.substring(0, text.length() - unit.length()));
    }

    @Test
    public void loggedInLauncherShowsDemandAndMoreTabs() {
        loginCertified();
        final MainActivity main = start(MainActivity.class);
        final ListView demands = (ListView) main.findViewById(R.id.lv_demand);
        // The adapter count includes the footer row that RefreshLayout adds, so a count above 1
        // means demands have arrived.
        waitFor(() -> demands.getAdapter() != null && demands.getAdapter().getCount() > 1);
        // the seed's first page of demands
        assertEquals(6, demands.getAdapter().getCount() - demands.getFooterViewsCount());
        assertEquals("d01", ((Demand) demands.getItemAtPosition(0)).getUuid());
        assertEquals(main.getString(R.string.main_tab_demand), main.getTitle().toString());
        // The More tab is page 1 of the pager, and switching pages also switches the activity
        // title.
        click(main, R.id.tv_main_tab_more);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        assertEquals(main.getString(R.string.main_tab_more), main.getTitle().toString());
        click(main, R.id.ll_more_click_set);
        nextStarted(SetActivity.class);
    }

    /** A code answer that comes after the register screen is gone starts no countdown. */
    @Test
    public void codeAnswerAfterTheRegisterScreenIsGone() {
        // Built through a controller rather than start, so the test can pause, stop and destroy
        // the activity itself.
        ActivityController<RegisterActivity> reg = Robolectric.buildActivity(RegisterActivity.class).setup();
        type(reg.get(), R.id.et_reg_no, "13900000009");
        // While the backend holds its answer, the code request is still in flight when the screen
        // is destroyed; after the hold, waitFor runs the late answer on the main looper, where an
        // exception would fail the test.
        whileBackendHolds(() -> {
            click(reg.get(), R.id.btn_reg_code);
            reg.pause().stop().destroy();
        });
    }

    @Test
    public void registerMakesAnAccountAndLogsIn() {
        String phone = "13900000009";
        click(start(WelcomeActivity.class), R.id.btn_start_register);
        RegisterActivity reg = open(RegisterActivity.class);
        // Fields are checked in order, phone, then code, then password, each with its own toast;
        // the one-digit code only gets past the code check so the password check shows.
        click(reg, R.id.btn_reg_next);
        waitForToast("请输入手机号");
        type(reg, R.id.et_reg_no, phone);
        click(reg, R.id.btn_reg_next);
        waitForToast("请输入验证码");
        type(reg, R.id.et_reg_code, "1");
        click(reg, R.id.btn_reg_next);
        waitForToast("请输入密码");

        click(reg, R.id.btn_reg_code);
        waitForToast("验证码已发送");
        Button code = (Button) reg.findViewById(R.id.btn_reg_code);
        // The countdown starts above 55 and must fall after two ticked seconds, while the button
        // stays unclickable.
        int first = seconds(code, "秒");
        assertTrue(first > 55);
        tick(2);
        assertTrue(seconds(code, "秒") < first);
        assertFalse(code.isClickable());
        // The second field of the first outbox entry must contain the latest code issued for this
        // phone.
        assertTrue(backend.outbox().get(0)[1].contains(backend.lastCode(phone)));

        type(reg, R.id.et_reg_code, backend.lastCode(phone));
        type(reg, R.id.et_reg_pwd, "pw2024");
        click(reg, R.id.btn_reg_next);
        waitFor(loggedIn(true));
        assertEquals(phone, AppContext.getInstance().getLoginUser().getAccount());
        // The success panel shows the new account and password on two lines.
        assertEquals("商户账号：" + phone + "\n账号密码：pw2024", text(reg, R.id.tv_register_succes_user));

        // Next starts AuthActivity with first=true and finishes the register screen; OK then
        // starts MainActivity.
        click(reg, R.id.btn_register_success_next);
        assertTrue(nextStarted(AuthActivity.class).getBooleanExtra("first", false));
        assertTrue(reg.isFinishing());
        click(reg, R.id.btn_register_success_ok);
        nextStarted(MainActivity.class);
    }

    @Test
    public void loginByPasswordAndByCode() {
        click(start(WelcomeActivity.class), R.id.btn_start_login);
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_login_account, CERT);
        type(login, R.id.et_login_pass, "wrong");
        // A wrong password ends with the backend's refusal toast and leaves the app logged out.
        click(login, R.id.btn_login_submit);
        waitForToast("密码错误");
        assertFalse(AppContext.getInstance().isLogin());
        type(login, R.id.et_login_pass, "123456");
        click(login, R.id.btn_login_submit);
        waitFor(loggedIn(true));
        nextStarted(MainActivity.class);

        // Logout clears the login directly, so the same process can log in again by code.
        AppContext.getInstance().Logout();
        login = start(LoginActivity.class);
        // Switching to code login shows the code button; its countdown uses "″" as unit, unlike
        // the register screen.
        click(login, R.id.tv_login_switch);
        Button code = (Button) login.findViewById(R.id.btn_login_code);
        assertEquals(View.VISIBLE, code.getVisibility());
        type(login, R.id.et_login_account, UNCERT);
        click(login, R.id.btn_login_code);
        waitForToast("验证码已发送");
        assertTrue(seconds(code, "″") > 55);
        assertFalse(code.isClickable());
        // In code mode the password field carries the code.
        type(login, R.id.et_login_pass, backend.lastCode(UNCERT));
        click(login, R.id.btn_login_submit);
        waitFor(loggedIn(true));
        assertEquals(UNCERT, AppContext.getInstance().getLoginUser().getAccount());
        nextStarted(MainActivity.class);
    }

    @Test
    public void logoutRestartsToWelcomeAndHotlineDials() {
        loginCertified();
        SetActivity set = start(SetActivity.class);
        click(set, R.id.tab_set_seller_phone);
        // Read raw rather than through nextStarted, because a dial intent names no component and
        // nextStarted would skip it.
        Intent dial = shadowOf(AppContext.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010000000000", dial.getDataString());
        click(set, R.id.btn_set_exit);
        waitFor(loggedIn(false));
        assertTrue(set.isFinishing());
        // Exit starts MainActivity; launched now, logged out, it starts WelcomeActivity.
        start(MainActivity.class, nextStarted(MainActivity.class));
        nextStarted(WelcomeActivity.class);
    }

    @Test
    public void changePasswordThroughUserScreen() {
        loginCertified();
        click(start(SetActivity.class), R.id.tab_set_user);
        UserActivity user = open(UserActivity.class);
        assertEquals(CERT, text(user, R.id.tv_user_account));
        click(user, R.id.ll_user_click_pass);
        EditPassActivity edit = open(EditPassActivity.class);
        // Checks run in order: empty old password, two new passwords that differ, then a wrong old
        // password refused by the backend.
        click(edit, R.id.btn_edit_pass);
        waitForToast("请输入原密码!");
        type(edit, R.id.et_pass_oid, "000000");
        type(edit, R.id.et_pass_new, "newpw1");
        type(edit, R.id.et_pass_new_too, "newpw2");
        click(edit, R.id.btn_edit_pass);
        waitForToast("两次密码不一致!");
        type(edit, R.id.et_pass_new_too, "newpw1");
        click(edit, R.id.btn_edit_pass);
        waitForToast("原密码错误");
        // After the backend refuses, the screen stays open for another try.
        assertFalse(edit.isFinishing());
        type(edit, R.id.et_pass_oid, "123456");
        click(edit, R.id.btn_edit_pass);
        waitForToast("修改成功!");
        // Success finishes both the edit screen and the user screen behind it.
        assertTrue(edit.isFinishing() && user.isFinishing());
        AppContext.getInstance().Logout();
        // The new password now passes the password login.
        assertEquals(CERT, login(CERT, "newpw1").getAccount());
    }

    // ---- rules

    @Test
    public void codeCountDownTimerTicksThenFinishes() {
        Button button = new Button(AppContext.getInstance());
        // Counts down 3000 ms in 1000 ms steps: tick(0) shows 3″ and disables the button, one
        // second later 2″, and after the last step the retry text with the button clickable again.
        new CodeCountDownTimer(button, 3000, 1000).start();
        tick(0);
        assertEquals("3″", button.getText().toString());
        assertFalse(button.isClickable());
        tick(1);
        assertEquals("2″", button.getText().toString());
        tick(3);
        assertEquals("重新验证", button.getText().toString());
        assertTrue(button.isClickable());
    }

    /** Code login posts mobilephone+keycode to loginbykeycode.php, password login user_id+password to login.php. */
    @Test
    public void loginByCodeAndByPasswordUseTheirOwnEndpoint() {
        // A code issued for CERT is rejected as a password, and the password is rejected as a
        // code, while each in its own mode logs in.
        api(l -> AppAPI.getCode(l, CERT, "1"));
        String code = backend.lastCode(CERT);
        assertEquals("密码错误", loginMessage(CERT, code, false));
        assertEquals("验证码错误", loginMessage(CERT, "123456", true));
        assertEquals("", loginMessage(CERT, code, true));
        assertEquals("", loginMessage(CERT, "123456", false));
    }

    /** The backend's refusal message, "" when logged in. */
    private static String loginMessage(String phone, String secret, boolean byCode) {
        Result result = api(l -> AppAPI.login(l, phone, secret, byCode));
        // A result code of 0 counts as logged in.
        return result.getResCode() == 0 ? "" : result.getResMsg();
    }

    @Test
    public void logoutClearsTheLoginWhenTheCallFails() {
        loginCertified();
        SetActivity set = start(SetActivity.class);
        // Points the API root at a closed port so the logout call fails; the login must still be
        // cleared and MainActivity started.
        System.setProperty("seller.api.root", "http://127.0.0.1:1/");
        click(set, R.id.btn_set_exit);
        waitFor(loggedIn(false));
        nextStarted(MainActivity.class);
    }
}
