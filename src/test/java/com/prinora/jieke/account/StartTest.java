/*
 * Robolectric tests of app start, login, registration and password reset. Each test drives a Phone
 * by view id with type and tap, then checks the toast, a stored SPUtils value or the top activity.
 * loggedIn prepares account 13800000001 with two SPUtils flags set, and logIn fills et_phone and
 * et_pwd and taps btn_login. Records reached through Steps.user or Phone.server() are edited
 * before the matching start call, because the started screen is what reads them.
 */
package com.prinora.jieke.account;

import android.webkit.WebView;

import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.activity.LoginActivity;
import com.prinora.jieke.activity.MainActivity;
import com.prinora.jieke.activity.QiDongYe_Activity;
import com.prinora.jieke.activity.UserZhuCeActivity;
import com.prinora.jieke.activity.WangJiMiMa_Activity;
import com.prinora.jieke.activity.XieYiActivity;
import com.prinora.jieke.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends JobTest {
    static Phone loggedIn() {
        Phone p = Steps.as("1", "13800000001", "123456");
        // Both flags are written after Steps.as and before the caller starts any screen, so
        // QiDongYe_Activity finds them already true.
        SPUtils.put(RuntimeEnvironment.getApplication(), "is_frist_enter", true);
        SPUtils.put(RuntimeEnvironment.getApplication(), "is_frist_landing", true);
        return p;
    }

    /** Logs in on the login screen. */
    public static void logIn(Phone p, String phone, String pwd) {
        p.type("et_phone", phone);
        p.type("et_pwd", pwd);
        p.tap("btn_login");
    }

    @Test
    public void aLoggedInUserIsLoggedInAgain() {
        Phone p = loggedIn();
        p.start(QiDongYe_Activity.class);
        p.on(MainActivity.class);
    }

    @Test
    public void aLoginOnAnotherDeviceIsToldAndGoesToLogIn() {
        Phone p = loggedIn();
        // The stored deviceid of 13800000001 is replaced with another value before start. This is
        // the condition the test expects to produce the other-device toast and a return to
        // LoginActivity.
        Steps.user("13800000001").addProperty("deviceid", "860000000000999");
        p.start(QiDongYe_Activity.class);
        // until is needed because this toast only comes after the startup request answers, unlike
        // the empty-field toast in aWrongPasswordOrAnEmptyFieldIsRefused, which is read at once.
        p.until(() -> "该用户已在其他手机登陆，请重新登陆！".equals(p.toast()));
        p.on(LoginActivity.class);
    }

    @Test
    public void aNewerServerVersionGoesToLogInAnOlderOneToTheMainScreen() {
        Phone p = loggedIn();
        // versioncode 2 is taken as newer than the app and 0 as older, so one Phone covers both
        // outcomes by starting twice with the record changed in between.
        Phone.server().db.getAsJsonObject("os").addProperty("versioncode", 2);
        p.start(QiDongYe_Activity.class);
        p.on(LoginActivity.class);
        Phone.server().db.getAsJsonObject("os").addProperty("versioncode", 0);
        p.start(QiDongYe_Activity.class);
        p.on(MainActivity.class);
    }

    @Test
    public void aLogInOrVersionRequestThatFailsAtStartGoesToLogIn() {
        Phone p = loggedIn();
        Phone.offline(true);
        p.start(QiDongYe_Activity.class);
        p.on(LoginActivity.class);
        Phone.offline(false);
        // Second case: deviceid is cleared, and the wait lasts until it is filled in again, which
        // shows the login request got through. Going offline only after that makes just the later
        // requests fail.
        Steps.user("13800000001").addProperty("deviceid", "");
        p.start(QiDongYe_Activity.class);
        p.until(() -> !Steps.user("13800000001").get("deviceid").getAsString().isEmpty());
        Phone.offline(true);
        p.on(LoginActivity.class);
    }

    @Test
    public void goodCredentialsLogIn() {
        Phone p = new Phone();
        // A deviceid already stored for 13800000002 must not stop a fresh login from
        // LoginActivity.
        Steps.user("13800000002").addProperty("deviceid", "860000000000999");
        p.start(LoginActivity.class);
        logIn(p, "13800000002", "123456");
        p.on(MainActivity.class);
        assertEquals("2", SPUtils.getString(RuntimeEnvironment.getApplication(), "userid"));
        assertEquals("1", SPUtils.getString(RuntimeEnvironment.getApplication(), "ismerchant"));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldIsRefused() {
        Phone p = new Phone();
        p.start(LoginActivity.class);
        logIn(p, "13800000001", "");
        // The empty password is refused before any request, so the toast is asserted directly. The
        // wrong password and the unknown phone wait with until for the server's answer.
        assertEquals("请输入手机号和密码", p.toast());
        logIn(p, "13800000001", "654321");
        p.until(() -> "密码错误".equals(p.toast()));
        logIn(p, "13900000000", "123456");
        p.until(() -> "用户不存在".equals(p.toast()));
        assertEquals(LoginActivity.class, p.top().getClass());
    }

    @Test
    public void aNewUserRegistersAndLogsIn() {
        Phone p = new Phone();
        p.start(LoginActivity.class);
        p.tap("tv_zhuce");
        p.on(UserZhuCeActivity.class);
        p.tap("tv_xieyi");
        p.on(XieYiActivity.class);
        assertEquals("http://www.app-host.example/m/protocol.html", shadowOf((WebView) p.view("wb")).getLastLoadedUrl());
        p.tap("img_backzhuce");
        p.on(UserZhuCeActivity.class);
        p.type("et_phonenum", "13900000009");
        p.tap("btn_huoqu");
        // Steps.sms is only called after btn_huoqu is tapped, so the code typed belongs to this
        // request.
        p.type("et_phone_yan", Steps.sms(p, "13900000009"));
        p.type("et_pwd", "abcdef");
        p.type("et_tuijian", "1");
        p.tap("btn_zhuce");
        p.on(LoginActivity.class);
        // Registration is expected to hand the new number to et_phone, so btn_login is tapped
        // without typing.
        assertEquals("13900000009", p.text("et_phone"));
        p.tap("btn_login");
        p.on(MainActivity.class);
        assertEquals(1, Steps.user("13900000009").get("referrer").getAsInt());
    }

    @Test
    public void aWrongCodeOrARegisteredPhoneIsRefused() {
        Phone p = new Phone();
        p.start(UserZhuCeActivity.class);
        p.type("et_phonenum", "13800000003");
        p.type("et_pwd", "abcdef");
        p.tap("btn_huoqu");
        String code = Steps.sms(p, "13800000003");
        // The wrong code differs from the real one whatever that is: 4321 when the sent code is
        // 1234, otherwise 1234.
        p.type("et_phone_yan", code.equals("1234") ? "4321" : "1234");
        p.tap("btn_zhuce");
        // A mismatch is caught before any request, so this toast is read at once. The correct code
        // then reaches the server, which must refuse 13800000003 as already registered.
        assertEquals("密验证码不正确", p.toast());
        p.type("et_phone_yan", code);
        p.tap("btn_zhuce");
        p.until(() -> "该用户已注册".equals(p.toast()));
        assertEquals(UserZhuCeActivity.class, p.top().getClass());
    }

    @Test
    public void aForgottenPasswordIsReset() {
        Phone p = new Phone();
        p.start(LoginActivity.class);
        p.tap("tv_wangji");
        p.on(WangJiMiMa_Activity.class);
        p.type("shoujihao", "13800000003");
        p.tap("btn_huoqu");
        p.type("yanzhengma", Steps.sms(p, "13800000003"));
        p.type("shurumima", "222222");
        p.tap("btn_chongzhi");
        p.on(LoginActivity.class);
        // After the reset, 111111 must be refused and the new 222222 accepted.
        logIn(p, "13800000003", "111111");
        p.until(() -> "密码错误".equals(p.toast()));
        logIn(p, "13800000003", "222222");
        p.on(MainActivity.class);
    }
}
