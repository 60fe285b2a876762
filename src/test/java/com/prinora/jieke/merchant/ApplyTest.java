/*
 * Tests the merchant application form for a user whose me tab still offers the application. The
 * form is filled in, an industry and a region are picked, a logo is uploaded, and the test checks
 * the server record that results. The first test then logs the same phone number in again and
 * expects the apply entry to open the new shop instead. The second walks the form's refusals in
 * order: industry, blank fields, then the phone number.
 */
package com.prinora.jieke.merchant;

import com.google.gson.JsonObject;
import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.account.StartTest;
import com.prinora.jieke.activity.DianPuActivity;
import com.prinora.jieke.activity.HangyeActivity;
import com.prinora.jieke.activity.LoginActivity;
import com.prinora.jieke.activity.MainActivity;
import com.prinora.jieke.activity.ShengqingSuccessActivity;
import com.prinora.jieke.activity.ShenqingshangjiaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.prinora.jieke.Phone.db;
import static com.prinora.jieke.merchant.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApplyTest extends JobTest {
    @Test
    public void aUserAppliesAndAfterLoggingInAgainOpensTheShop() {
        Phone p = phone("3", "0");
        p.start(MainActivity.class);
        me(p);
        p.tap("ll_shenqingshangjia");
        p.on(ShenqingshangjiaActivity.class);
        p.type("ed_qiyename", "小红花店");
        p.type("et_lianxiren", "小红");
        p.type("ed_dianhua", "13800000003");
        p.type("ed_jiedao", "文三路8号");
        p.type("ed_tese", "鲜花速递");
        p.tap("leibie_ll");
        p.on(HangyeActivity.class);
        p.tapText("生活服务");
        p.tap("btn");
        p.on(ShenqingshangjiaActivity.class);
        p.tap("ed_adress");
        p.tapText("浙江省");
        p.tapText("杭州市");
        p.tapText("西湖区");
        p.on(ShenqingshangjiaActivity.class);
        p.pickPhoto("image_asj");
        p.tap("bnt_sj");
        p.on(ShengqingSuccessActivity.class);
        // The new application is merchant 3, after the two seeded merchants. 生活服务 is stored as
        // category 4, the region as its three names joined by commas, and the logo under the
        // uploaded photo's file name.
        JsonObject m = db("merchants", 3);
        assertEquals("小红花店", m.get("enterprisename").getAsString());
        assertEquals(4, m.get("categoryid").getAsInt());
        assertEquals("浙江省,杭州市,西湖区", m.get("city").getAsString());
        assertTrue(m.get("logoimage").getAsString().endsWith("u1.jpg"));
        p.tap("wc_tv");
        p.start(LoginActivity.class);
        // The applicant logs in with the phone number entered on the form. Afterwards the same
        // me-tab entry reads 我的店铺 and opens DianPuActivity.
        StartTest.logIn(p, "13800000003", "111111");
        me(p);
        p.until(() -> p.screen().contains("我的店铺"));
        p.tap("ll_shenqingshangjia");
        p.on(DianPuActivity.class);
        p.until(() -> p.screen().contains("小红花店"));
    }

    @Test
    public void anIncompleteApplicationOrAWrongPhoneIsRefused() {
        Phone p = phone("3", "0");
        p.start(ShenqingshangjiaActivity.class);
        p.tap("leibie_ll");
        p.on(HangyeActivity.class);
        p.until(() -> p.screen().contains("数码"));
        // Confirming the industry screen with nothing picked is refused before anything else is
        // checked.
        p.tap("btn");
        assertEquals("请选择行业类型", p.toast());
        p.tapText("数码");
        p.tap("btn");
        p.on(ShenqingshangjiaActivity.class);
        p.type("ed_qiyename", "小红花店");
        p.type("et_lianxiren", "小红");
        // 12345678901 is rejected as a phone number, while 17700000003 is accepted.
        p.type("ed_dianhua", "12345678901");
        p.type("ed_jiedao", "文三路8号");
        p.type("ed_tese", "鲜花速递");
        p.tap("bnt_sj");
        assertEquals("信息不完整", p.toast());
        // The address is typed straight into the field here instead of going through the picker.
        p.type("ed_adress", "浙江省,杭州市,西湖区");
        p.tap("bnt_sj");
        assertEquals("请输入正确的手机号", p.toast());
        // The short wait lets any request from the refused taps arrive. Then the server must still
        // hold only the two seeded merchants.
        p.run(200);
        assertEquals(2, Phone.server().db.getAsJsonArray("merchants").size());
        p.type("ed_dianhua", "17700000003");
        p.tap("bnt_sj");
        p.on(ShengqingSuccessActivity.class);
    }
}
