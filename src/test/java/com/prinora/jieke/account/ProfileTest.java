/*
 * Covers the profile editor reached from settings, the settings screen's own actions and log-out,
 * checking both the screen and the stub server's user record that Steps.user reads. opened()
 * brings user 1 to the editor and waits for the nickname loaded from the server. pick() returns
 * from each picker screen to the editor, so the steps that follow can assume the editor is on top.
 * Saved values are checked after reopening the editor, so they must come back through the server.
 */
package com.prinora.jieke.account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.activity.AddressManageActivity;
import com.prinora.jieke.activity.GuangGaoPiPei_Activity;
import com.prinora.jieke.activity.LoginActivity;
import com.prinora.jieke.activity.MainActivity;
import com.prinora.jieke.activity.SetActivity;
import com.prinora.jieke.activity.WsgrxxActivity;
import com.prinora.jieke.activity.WssrActivity;
import com.prinora.jieke.activity.WsxlActivity;
import com.prinora.jieke.activity.WsxzActivity;
import com.prinora.jieke.activity.WszyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.prinora.jieke.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends JobTest {
    /** In a picker screen: taps the row with this name, then the save button. */
    static void pick(Phone p, Class<?> picker, String name) {
        // The picker class is narrowed to an Activity subtype because on() takes an activity
        // class.
        p.on(picker.asSubclass(android.app.Activity.class));
        p.tapText(name);
        // Every picker screen uses the id btn for its save button, which lets one helper serve all
        // four pickers.
        p.tap("btn");
        p.on(WsgrxxActivity.class);
    }

    static Phone opened() {
        Phone p = Steps.as("1", "13800000001", "123456");
        p.start(SetActivity.class);
        p.tap("wsgz_ll");
        p.on(WsgrxxActivity.class);
        // Waiting for the nickname 小明 makes sure the server's profile has filled the form before
        // any field is typed over.
        p.until(() -> p.text("ed_nickname").equals("小明"));
        return p;
    }

    @Test
    public void eachFieldIsChangedSavedAndShownOnReopening() {
        Phone p = opened();
        p.type("ed_nickname", "明明");
        // The female option is clicked on its view directly; the final check expects sex 1 in the
        // server record.
        p.view("female").performClick();
        p.type("sz_phone", "13900000001");
        p.type("sz_wei", "mingming");
        p.type("sz_wangwang", "mm");
        p.type("sz_qq", "200002");
        p.tap("birthday_ll");
        ((NumberPicker) p.view("year")).setValue(1992);
        p.tap("ok");
        p.tap("wsxz_ll");
        pick(p, WsxzActivity.class, "处女座");
        p.tap("sr_ll");
        pick(p, WssrActivity.class, "13万以上");
        p.tap("zy_ll");
        pick(p, WszyActivity.class, "财务");
        p.tap("xl_ll");
        pick(p, WsxlActivity.class, "硕士");
        p.tapText("保存");
        p.on(SetActivity.class);
        assertEquals("修改成功", p.toast());
        p.tap("wsgz_ll");
        p.on(WsgrxxActivity.class);
        p.until(() -> p.text("ed_nickname").equals("明明"));
        // The fields are joined with spaces in screen order, so one assertion shows every value
        // that came back from the server.
        assertEquals("13900000001 1992-05-01 mingming mm 200002 处女座 13万以上 财务 硕士", String.join(" ", p.text("sz_phone"),
                p.text("sz_birthday"), p.text("sz_wei"), p.text("sz_wangwang"), p.text("sz_qq"), p.text("sz_xz"),
                p.text("sz_nsr"), p.text("sz_zy"), p.text("sz_xl")));
        assertEquals(1, Steps.user("13800000001").get("sex").getAsInt());
    }

    @Test
    public void incompleteOrMalformedFieldsAreRefusedAndUntouchedOnesKept() {
        Phone p = opened();
        // The profile as loaded is refused as incomplete; once sz_wangwang is filled, the refusal
        // moves on to the phone format, so that was the missing field.
        p.tapText("保存");
        assertEquals("信息不完整,请把信息补充完整", p.toast());
        p.type("sz_wangwang", "xm");
        // 12345678901 has eleven digits but is still refused, so the check looks at more than the
        // length.
        p.type("sz_phone", "12345678901");
        p.tapText("保存");
        assertEquals("手机格式不正确", p.toast());
        p.type("sz_phone", "13800000001");
        // A QQ number starting with 0 is refused.
        p.type("sz_qq", "0123");
        p.tapText("保存");
        assertEquals("qq格式不正确", p.toast());
        p.type("sz_qq", "100001");
        p.tapText("保存");
        p.on(SetActivity.class);
        JsonObject u = Steps.user("13800000001");
        // The pickers were never touched, so the record keeps the codes it was loaded with:
        // constellation 2, earning 2, profession 1, education 3, which are numbers rather than the
        // names shown.
        assertEquals("xm 2 2 1 3", String.join(" ", u.get("wangwang").getAsString(), u.get("constellation").getAsString(),
                u.get("earning").getAsString(), u.get("profession").getAsString(), u.get("educational").getAsString()));
    }

    @Test
    public void theSettingsUploadAHeadSaveASignatureAndToggle() {
        Phone p = Steps.as("1", "13800000001", "123456");
        p.start(MainActivity.class);
        p.tap("ll_main_personal");
        p.tap("set_iv");
        p.on(SetActivity.class);
        p.until(() -> p.text("fsxq_name").equals("小明") && p.text("renzheng").equals("已认证"));
        p.tap("xq_head");
        // A picture is picked for the photo_xz choice; the upload is confirmed both by the toast
        // and by the server's headimage path.
        p.pickPhoto("photo_xz");
        p.until(() -> "上传成功".equals(p.toast()));
        assertTrue(Steps.user("13800000001").get("headimage").getAsString().endsWith("/img/u1.jpg"));
        p.tap("iv_gxqm");
        p.type("gxqm_ed", "天天向上");
        // The same icon toggles the signature: the first tap opens the field for editing, the
        // second saves it.
        p.tap("iv_gxqm");
        p.until(() -> "修改成功".equals(p.toast()));
        assertEquals("天天向上", p.text("gxqm_tv"));
        assertEquals("天天向上", Steps.user("13800000001").get("usersignature").getAsString());
        p.tap("sound");
        // sound switches the setting off before clear_iv runs; each preference flag is read with
        // default 1, so their sum is 0 only if both were written as 0.
        p.tap("clear_iv");
        assertEquals(0, SetActivity.da);
        Context c = RuntimeEnvironment.getApplication();
        assertEquals(0, c.getSharedPreferences("kaiguan", 0).getInt("biaoshi", 1) + c.getSharedPreferences("kaiguan_a", 0).getInt("biaoshi_a", 1));
        // A second tap on sound switches it back on, which shows in the static field
        // SetActivity.da.
        p.tap("sound");
        assertEquals(1, SetActivity.da);
    }

    @Test
    public void theSettingsOpenTheirEntriesAndLogOut() {
        Phone p = Steps.as("1", "13800000001", "123456");
        Intent dial = new Intent(Intent.ACTION_DIAL);
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        // Registers a dialer for exactly this tel: intent so that the package manager resolves the
        // dial.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(dial.setData(Uri.parse("tel:4000000000")), dialer);
        MainActivity m = (MainActivity) p.start(MainActivity.class);
        p.tap("ll_main_personal");
        p.tap("set_iv");
        p.on(SetActivity.class);
        p.tap("img_tupian");
        // The dial is checked from the intents in p.sent, since no dialer screen exists to land
        // on.
        assertEquals("tel:4000000000", p.sent.get(0).getDataString());
        String[] entries = {"ll_to_address", "ll_guanggaopipei"};
        Class<?>[] screens = {AddressManageActivity.class, GuangGaoPiPei_Activity.class};
        // opens() is given each entry id together with the screen it should lead to.
        for (int i = 0; i < entries.length; i++) p.opens(entries[i], screens[i]);
        p.tap("ll_remove");
        p.on(LoginActivity.class);
        // Log-out must finish the main screen started earlier, not only open the login screen, and
        // it must leave the saved password as an empty string.
        assertTrue(m.isFinishing());
        assertEquals("", SPUtils.getString(RuntimeEnvironment.getApplication(), "password"));
    }
}
