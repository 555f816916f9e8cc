package com.belvarix.huiquancai.userlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldador.commonlib.utils.SPUtil;
import com.belvarix.huiquancai.AppTestSupport;
import com.belvarix.huiquancai.MainActivity;
import com.belvarix.huiquancai.R;
import com.belvarix.huiquancai.SplashActivity;
import com.belvarix.huiquancai.ui.userinfo.UserInfoActivity;
import com.belvarix.huiquancai.ui.userlogin.login.LoginActivity;
import com.belvarix.huiquancai.ui.userlogin.register.RegisterActivity;
import com.belvarix.huiquancai.ui.userlogin.sendcode.SendCodeActivity;
import com.belvarix.huiquancai.ui.userlogin.setpaw.SetPawActivity;
import com.belvarix.huiquancai.ui.userlogin.updatapaw.UpdataPawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

public class UserLoginTest extends AppTestSupport {
    private static final String NEW_MOBILE = "13812345678";

    private static String token() {
        return SPUtil.getString(RuntimeEnvironment.getApplication(), "token");
    }

    private static <T extends Activity> T build(Class<T> cls, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Types into a field and tells whether the screen's button (tv_btn_login) is enabled. */
    private static boolean typed(Activity a, int id, String text) {
        type(a, id, text);
        return a.findViewById(R.id.tv_btn_login).isEnabled();
    }

    private static Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitMs(500);
        assertTrue(splash.isFinishing());
        return next(splash);
    }

    private static void signInThrough(Activity login, String mobile, String password) {
        typed(login, R.id.ed_moblie, mobile);
        typed(login, R.id.ed_paw, password);
        click(login.findViewById(R.id.tv_btn_login));
    }

    private static void enterCode(Activity a, String code) {
        ViewGroup boxes = a.findViewById(R.id.VerificationCodeView);
        for (int i = 0; i < code.length(); i++) ((TextView) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
    }

    /** From the login screen through RegisterActivity, SendCodeActivity and SetPawActivity; returns the login screen opened at the end. */
    private static Activity setPassword(int button, String mobile, String password) {
        Activity login = launch();
        click(login.findViewById(button));
        Activity register = next(login);
        typed(register, R.id.ed_moblie, mobile);
        click(register.findViewById(R.id.tv_btn_login));
        Activity code = started(register);
        enterCode(code, server.lastCode(mobile));
        Activity setPaw = started(code);
        typed(setPaw, R.id.ed_new_paw, password);
        typed(setPaw, R.id.ed_paw, password);
        click(setPaw.findViewById(R.id.tv_btn_login));
        Activity next = started(setPaw);
        assertTrue(login.isFinishing() && register.isFinishing() && code.isFinishing() && setPaw.isFinishing());
        return next;
    }

    private static MainActivity main() {
        signIn(DRIVER);
        return loaded(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** Waits for the drawer to show the signed-in user, fetched with the stored token. */
    private static MainActivity loaded(MainActivity main) {
        View drawer = main.findViewById(R.id.user_info_view);
        waitFor(() -> "张建国".equals(((TextView) drawer.findViewById(R.id.tv_name)).getText().toString()));
        return main;
    }

    private static Activity profile(MainActivity main) {
        click(main.findViewById(R.id.user_info_view).findViewById(R.id.rl_user_info_btn));
        return next(main);
    }

    @Test
    public void launchOpensLoginOrMain() {
        assertTrue(launch() instanceof LoginActivity);
        signIn(DRIVER);
        assertTrue(launch() instanceof MainActivity);
    }

    @Test
    public void signIn() {
        Activity login = launch();
        signInThrough(login, DRIVER, PASSWORD);
        loaded(started(login));
        assertTrue(login.isFinishing());
        assertEquals(server.token(DRIVER), token());
    }

    @Test
    public void register() {
        assertTrue(setPassword(R.id.tv_register_btn, NEW_MOBILE, "654321") instanceof LoginActivity);
        assertEquals("654321", server.userField(NEW_MOBILE, "password"));
    }

    @Test
    public void forgotPassword() {
        Activity login = setPassword(R.id.tv_forgetpaw_btn, DRIVER, "654321");
        assertEquals("654321", server.userField(DRIVER, "password"));
        signInThrough(login, DRIVER, "654321");
        assertTrue(started(login) instanceof MainActivity);
    }

    /** Drawer → profile → 修改密码, filled in and sent. */
    private static Activity changePassword(MainActivity main) {
        Activity profile = profile(main);
        click(profile.findViewById(R.id.rl_xgmm));
        Activity change = next(profile);
        assertTrue(change instanceof UpdataPawActivity);
        type(change, R.id.ed_old_paw, PASSWORD);
        type(change, R.id.ed_new_paw, "654321");
        type(change, R.id.ed_new_paw_1, "654321");
        click(change.findViewById(R.id.tv_btn_updata));
        return change;
    }

    @Test
    public void changePassword() {
        Activity change = changePassword(main());
        waitFor(change::isFinishing);
        assertEquals("654321", server.userField(DRIVER, "password"));
    }

    @Test
    public void signOut() {
        MainActivity main = main();
        Activity profile = profile(main);
        assertTrue(profile instanceof UserInfoActivity);
        click(profile.findViewById(R.id.tv_btn_finish));
        assertEquals("", token());
        assertTrue(main.isFinishing() && profile.isFinishing());
        assertTrue(next(profile) instanceof LoginActivity);
    }

    @Test
    public void replyWith401SignsOut() {
        MainActivity main = main();
        SPUtil.put(main, "token", "no-longer-current");
        Activity change = changePassword(main);
        waitFor(main::isFinishing);
        assertEquals("", token());
        assertTrue(change.isFinishing());
        assertEquals(PASSWORD, server.userField(DRIVER, "password"));
        assertTrue(next(main) instanceof LoginActivity);
    }

    @Test
    public void tokenRefusedAtLaunchSignsOut() {
        SPUtil.put(RuntimeEnvironment.getApplication(), "token", "no-longer-current");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(main::isFinishing);
        assertEquals("", token());
        assertTrue(next(main) instanceof LoginActivity);
    }

    @Test
    public void loginButtonNeeds11DigitMobileAndPasswordOf6() {
        Activity login = build(LoginActivity.class);
        assertFalse(typed(login, R.id.ed_moblie, DRIVER));
        assertFalse(typed(login, R.id.ed_paw, "12345"));
        assertTrue(typed(login, R.id.ed_paw, "123456"));
        assertFalse(typed(login, R.id.ed_moblie, "1380000000"));
        assertFalse(typed(login, R.id.ed_moblie, "138000000011"));
        assertTrue(typed(login, R.id.ed_moblie, DRIVER));
    }

    @Test
    public void registerButtonNeeds11Digits() {
        Activity register = build(RegisterActivity.class, "type", "1");
        assertFalse(typed(register, R.id.ed_moblie, "1381234567"));
        assertTrue(typed(register, R.id.ed_moblie, NEW_MOBILE));
        assertFalse(typed(register, R.id.ed_moblie, NEW_MOBILE + "9"));
    }

    @Test
    public void sendCodeMasksNumberAndCountsDownToResend() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            Activity register = build(RegisterActivity.class, "type", "1");
            typed(register, R.id.ed_moblie, NEW_MOBILE);
            click(register.findViewById(R.id.tv_btn_login));
            Activity code = started(register);
            assertEquals("验证码已发送至138****5678", text(code, R.id.tv_send_hint));
            View resend = code.findViewById(R.id.tv_time);
            tick(clock, 0);
            assertEquals("60s后重新发送", text(code, R.id.tv_time));
            assertFalse(resend.isEnabled());
            tick(clock, 59);
            assertEquals("1s后重新发送", text(code, R.id.tv_time));
            tick(clock, 1);
            assertEquals("重新发送", text(code, R.id.tv_time));
            assertTrue(resend.isEnabled());
            String first = server.lastCode(NEW_MOBILE);
            click(resend);
            waitFor(() -> !resend.isEnabled());
            assertFalse(first.equals(server.lastCode(NEW_MOBILE)));
            tick(clock, 0);
            assertEquals("60s后重新发送", text(code, R.id.tv_time));
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    private static void tick(TestScheduler clock, int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        idle();
    }

    @Test
    public void setPawNeedsTwoEqualPasswordsOf6() {
        Activity setPaw = build(SetPawActivity.class, "phonenum", NEW_MOBILE, "sendcode", "123456", "type", "1");
        assertFalse(typed(setPaw, R.id.ed_new_paw, "654321"));
        assertFalse(typed(setPaw, R.id.ed_paw, "65432"));
        assertTrue(typed(setPaw, R.id.ed_paw, "123456"));
        assertFalse(typed(setPaw, R.id.ed_new_paw, "65432"));
        assertTrue(typed(setPaw, R.id.ed_new_paw, "654321"));
        click(setPaw.findViewById(R.id.tv_btn_login));
        waitForToast("两次密码不一致");
        assertNull(shadowOf(setPaw).peekNextStartedActivity());
    }

    @Test
    public void changePasswordChecksInOrderThenAsksTheServer() {
        signIn(DRIVER);
        Activity change = build(UpdataPawActivity.class);
        String[][] cases = {{"", "1234567", "", "当前密码不能为空"}, {"x", "", "7", "新密码不能为空"},
                {"x", "1234567", "", "确认密码不能为空"}, {"x", "1234567", "7654321", "两次密码不一致"},
                {"654321", "1234567", "1234567", "原密码错误"}};
        for (String[] c : cases) {
            type(change, R.id.ed_old_paw, c[0]);
            type(change, R.id.ed_new_paw, c[1]);
            type(change, R.id.ed_new_paw_1, c[2]);
            long tapped = System.currentTimeMillis();
            click(change.findViewById(R.id.tv_btn_updata));
            waitForToast(c[3]);
            // the button takes one tap a second
            waitFor(() -> System.currentTimeMillis() - tapped > 1000);
        }
        assertFalse(change.isFinishing());
        assertEquals(PASSWORD, server.userField(DRIVER, "password"));
    }

    @Test
    public void refusalsShowTheServersMessage() {
        Activity login = build(LoginActivity.class);
        signInThrough(login, DRIVER, "654321");
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", token());
        Activity register = build(RegisterActivity.class, "type", "1");
        typed(register, R.id.ed_moblie, DRIVER);
        click(register.findViewById(R.id.tv_btn_login));
        waitForToast("该手机号已注册");
        assertTrue(register.findViewById(R.id.tv_btn_login).isEnabled());
        Activity code = build(SendCodeActivity.class, "phonenum", NEW_USER, "type", "2");
        enterCode(code, "000000");
        waitForToast("验证码错误");
        assertNull(shadowOf(code).peekNextStartedActivity());
    }
}
