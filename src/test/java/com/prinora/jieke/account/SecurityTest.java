/*
 * Exercises password change, binding of phone, bank card and ID card, the pay password with a
 * withdrawal, and the refusals along these flows. Each test starts from a user logged in through
 * Steps.as, drives screens by view id and checks the result on screen and in the stub server's
 * record or the app's saved preferences. SMS codes are read from the server through Steps.sms
 * after the send button is tapped, so that tap must come first. Each test uses its own user from 1
 * to 4, and their starting states differ: user 3 is uncertified, and user 4 is sent to the card
 * step first.
 */
package com.prinora.jieke.account;


import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.activity.AnQuanActivity;
import com.prinora.jieke.activity.ChangepwdActivity;
import com.prinora.jieke.activity.LoginActivity;
import com.prinora.jieke.activity.MainActivity;
import com.prinora.jieke.activity.MyGoldActivity;
import com.prinora.jieke.activity.PassSuccessActivity;
import com.prinora.jieke.activity.PasswordActivity;
import com.prinora.jieke.activity.PasswordSetActivity;
import com.prinora.jieke.activity.PhoneActivity;
import com.prinora.jieke.activity.SetActivity;
import com.prinora.jieke.activity.ShenFenActivity;
import com.prinora.jieke.activity.ShenFenZhengActivity;
import com.prinora.jieke.activity.ShouJiBangDingActivity;
import com.prinora.jieke.activity.Tigold1Activity;
import com.prinora.jieke.activity.TigoldSuccessActivity;
import com.prinora.jieke.activity.TigoldsActivity;
import com.prinora.jieke.activity.YinhangActivity;
import com.prinora.jieke.activity.YinhangBangdingAcitivity;
import com.prinora.jieke.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest extends JobTest {
    @Test
    public void theNewPasswordLogsIn() {
        Phone p = Steps.as("1", "13800000001", "123456");
        p.start(SetActivity.class);
        p.tap("pwd_ll");
        p.on(ChangepwdActivity.class);
        p.type("ed_pwd", "123456");
        p.type("ed_newpwd", "654321");
        p.tap("btnpwd");
        // Success shows as screen text, not a toast: a prompt whose button btn leads to the login
        // screen.
        p.until(() -> p.screen().startsWith("密码修改成功，请重新登录"));
        p.tap("btn");
        p.on(LoginActivity.class);
        // Reaching the main screen with the new password shows that the server stored it.
        StartTest.logIn(p, "13800000001", "654321");
        p.on(MainActivity.class);
    }

    @Test
    public void aWrongOldPasswordOrABlankNewOneIsRefused() {
        Phone p = Steps.as("1", "13800000001", "123456");
        p.start(ChangepwdActivity.class);
        p.type("ed_pwd", "111111");
        p.type("ed_newpwd", "654321");
        p.tap("btnpwd");
        assertEquals("原始密码输入错误请重新输入", p.toast());
        p.type("ed_pwd", "123456");
        p.type("ed_newpwd", ""); // a blank new password would shut the user out: log-in takes none
        p.tap("btnpwd");
        p.run(300);
        assertEquals("密码必须大于6位", p.toast());
        // The stored password keeps the value the user started with, so neither refused attempt
        // reached the server.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", Steps.user("13800000001").get("password").getAsString());
    }

    @Test
    public void aNewUserBindsPhoneCardAndIdCard() {
        Phone p = Steps.as("3", "13800000003", "111111");
        p.start(SetActivity.class);
        p.until(() -> p.text("renzheng").equals("未认证"));
        p.tap("ll_anquan_renzheng");
        p.on(ShouJiBangDingActivity.class);
        // The new number differs from the login number; its masked form 138****0033 is checked at
        // the end.
        p.type("et_shoujihao", "13800000033");
        p.tap("tv_fasong_yanzheng");
        p.type("et_yanzhengma", Steps.sms(p, "13800000033"));
        p.tap("tv_xiayibu");
        p.on(YinhangBangdingAcitivity.class);
        p.type("et_yinhanghao", "6222020000000000003");
        p.type("et_huming", "小红");
        p.tap("tv_xiayibu");
        p.on(ShenFenActivity.class);
        p.type("et_yinhanghao", "330106199201010022");
        // All three ID photos are picked before saving; the server then holds them as one
        // comma-separated string with three entries.
        for (String photo : new String[] {"zhengmian_iv", "fanmian_iv", "shou_iv"}) p.pickPhoto(photo);
        p.tap("sj_save");
        p.on(AnQuanActivity.class);
        // The status turns to certified only after the server answers, so the test waits for it
        // before reading the other rows.
        p.until(() -> p.text("tv_aq_uuid").equals("已认证"));
        assertEquals("已绑定", p.text("tv_aq_phone"));
        assertEquals("已绑定", p.text("tv_aq_card"));
        assertEquals(3, Steps.user("13800000003").get("idimages").getAsString().split(",").length);
        p.tap("ll_aq_phone");
        p.on(PhoneActivity.class);
        p.until(() -> p.text("hao").equals("138****0033"));
        p.back();
        p.tap("ll_aq_card");
        p.on(YinhangActivity.class);
        // The 19-digit card keeps its first six and last four digits: 622202, nine stars, then
        // 0003.
        p.until(() -> p.text("hao").equals("622202*********0003"));
        p.back();
        p.tap("ll_aq_uuid");
        p.on(ShenFenZhengActivity.class);
        // The 18-digit ID keeps four digits at each end: 3301, ten stars, then 0022.
        p.until(() -> p.text("hao").equals("3301**********0022"));
    }

    @Test
    public void aPayPasswordSetAfterAnSmsCodeTakesAWithdrawal() {
        Phone p = Steps.as("2", "13800000002", "123456");
        p.start(MyGoldActivity.class);
        // User 2 starts with 20 on the server; withdrawing 15 leaves the 5 checked at the end.
        p.until(() -> p.text("gold_tv").equals("20元"));
        p.tap("tixian");
        p.on(PasswordActivity.class);
        p.type("et_shoujihao", "13800000002");
        p.tap("tv_fasong_yanzheng");
        p.type("et_yanzhengma", Steps.sms(p, "13800000002"));
        p.tap("sj_save");
        p.on(PasswordSetActivity.class);
        p.type("et_mima", "246810");
        p.tap("sj_save");
        p.on(PassSuccessActivity.class);
        // The pay password must not be kept in preferences as typed; what is stored instead is not
        // checked.
        assertNotEquals("246810", SPUtils.getString(RuntimeEnvironment.getApplication(), "pass")); // not kept as typed
        p.tap("wc_tv");
        p.on(Tigold1Activity.class);
        p.type("et_price", "15");
        p.tap("sj_save");
        p.on(TigoldsActivity.class);
        p.type("et_mima", "123456");
        p.tap("sj_save");
        // The login password 123456 is refused as the pay password, so the two are kept apart.
        p.until(() -> "支付密码错误".equals(p.toast()));
        p.type("et_mima", "246810");
        p.tap("sj_save");
        p.on(TigoldSuccessActivity.class);
        assertEquals("5", Steps.user("13800000002").get("gold").getAsString());
        assertNotEquals("246810", SPUtils.getString(RuntimeEnvironment.getApplication(), "pass"));
    }

    @Test
    public void wrongCodesEmptyFieldsAndBadIdNumbersAreRefused() {
        Phone p = Steps.as("4", "13800000004", "123456");
        p.start(SetActivity.class);
        // User 4 shows 去认证, and for this user the certification entry opens the card screen rather
        // than the phone one.
        p.until(() -> p.text("cacuse").equals("去认证"));
        p.tap("ll_anquan_renzheng");
        p.on(YinhangBangdingAcitivity.class);
        p.type("et_huming", "阿杰");
        p.tap("tv_baocun");
        assertEquals("请输入认证的卡号", p.toast());
        p.type("et_yinhanghao", "6222020000000000004");
        p.tap("tv_baocun");
        p.on(AnQuanActivity.class);
        p.until(() -> p.text("tv_aq_card").equals("已绑定") && p.text("tv_aq_uuid").equals("未认证"));
        p.tap("ll_aq_uuid");
        p.on(ShenFenActivity.class);
        // A 17-digit ID is refused on format; the 18-character one ending in X then passes the
        // format and is refused only as incomplete, because just one of the three photos was
        // picked.
        p.type("et_yinhanghao", "33010619920101002");
        p.tap("sj_save");
        assertEquals("身份证号格式不正确", p.toast());
        p.type("et_yinhanghao", "33010619920101002X");
        p.pickPhoto("zhengmian_iv");
        p.tap("sj_save");
        assertEquals("信息不完整", p.toast());
        p.back();
        p.tap("ll_aq_pwd");
        p.on(PasswordActivity.class);
        p.type("et_shoujihao", "13800000004");
        p.tap("tv_fasong_yanzheng");
        // Appending 0 makes the code wrong whatever digits were sent.
        p.type("et_yanzhengma", Steps.sms(p, "13800000004") + "0");
        p.tap("sj_save");
        assertEquals("请输入正确的验证码", p.toast());
        p.start(ShouJiBangDingActivity.class);
        p.type("et_shoujihao", "13800000044");
        p.tap("tv_fasong_yanzheng");
        p.type("et_yanzhengma", Steps.sms(p, "13800000044") + "0");
        p.tap("sj_save");
        assertEquals("请输入正确的验证码", p.toast());
        // Neither wrong-code attempt may change the record: the phone stays the login number and
        // the authentication status stays 0.
        assertEquals("13800000004 0", Steps.user("13800000004").get("phone").getAsString() + " "
                + Steps.user("13800000004").get("authenticationstatus").getAsInt());
    }
}
