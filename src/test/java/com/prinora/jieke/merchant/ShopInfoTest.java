/*
 * Fills in the shop's two info pages, ShangjiaWsActivity and then ShangjiaWstwoActivity, together
 * with DuihuanSetActivity, its day and time pickers, and ServerActivity, all opened from the
 * second page. Saving the second page writes merchant 1 on the server, which is checked field by
 * field, and reopening both pages shows the saved values. The second test first blanks fields of
 * that record, so each page's refusal toast can be reached in turn.
 */
package com.prinora.jieke.merchant;

import com.google.gson.JsonObject;
import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.activity.DianPuActivity;
import com.prinora.jieke.activity.DuihuanSetActivity;
import com.prinora.jieke.activity.ServerActivity;
import com.prinora.jieke.activity.ShangjiaWsActivity;
import com.prinora.jieke.activity.ShangjiaWstwoActivity;
import com.prinora.jieke.activity.StimeActivity;
import com.prinora.jieke.activity.XingqiActivity;
import com.prinora.jieke.activity.XtimeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.prinora.jieke.Phone.db;
import static com.prinora.jieke.merchant.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopInfoTest extends JobTest {
    @Test
    public void bothPagesAreSavedToTheShopAndShownAgain() {
        Phone p = phone("2", "1");
        shop(p);
        p.tap("wsxx_ll");
        p.on(ShangjiaWsActivity.class);
        // Page one shows the shop's stored name and category before anything is edited.
        p.until(() -> p.text("tv_qiyename").equals("老王美食坊") && p.text("tv_hylb").equals("美食"));
        p.type("et_lianxiren", "王小力");
        p.tap("ed_adress");
        // The address picker takes province, city and district in turn and writes them
        // comma-joined into ed_adress.
        p.tapText("浙江省");
        p.tapText("杭州市");
        p.tapText("滨江区");
        p.on(ShangjiaWsActivity.class);
        p.pickPhoto("image_asj");
        assertEquals("浙江省,杭州市,滨江区", p.text("ed_adress"));
        p.tap("bnt_sj");
        p.on(ShangjiaWstwoActivity.class);
        p.until(() -> p.text("server_tv").equals("停车位,免费WiFi"));
        p.tap("set");
        p.on(DuihuanSetActivity.class);
        assertEquals("09:00-12:00", p.text("stime"));
        p.tap("time");
        p.on(XingqiActivity.class);
        // Days keep the order in which they were tapped: Wednesday before Monday gives 星期三,星期一,
        // not week order.
        p.tapText("星期三");
        p.tapText("星期一");
        p.tap("btn");
        p.on(DuihuanSetActivity.class);
        p.type("dh_phone", "0571-88889999");
        p.tap("ptime");
        p.on(StimeActivity.class);
        // After time2 and jtime5, stime reads 09:00-16:00, while xtime keeps its stored
        // 14:00-20:00 until xw is edited.
        p.tap("time2");
        p.tap("jtime5");
        p.tap("save");
        p.on(DuihuanSetActivity.class);
        assertEquals("星期三,星期一 0571-88889999 09:00-16:00 14:00-20:00", p.text("riqi") + " " + p.text("dh_phone") + " " + p.text("stime") + " " + p.text("xtime"));
        p.tap("xw");
        p.on(XtimeActivity.class);
        // Editing xtime leaves stime alone; the saved sceneexchangetime shows that xtime became
        // 16:00-20:00, joined to stime by a comma.
        p.tap("time9");
        p.tap("jtime9");
        p.tap("save");
        p.on(DuihuanSetActivity.class);
        assertEquals("09:00-16:00", p.text("stime"));
        p.tap("save_sj");
        p.on(ShangjiaWstwoActivity.class);
        p.tap("server");
        p.on(ServerActivity.class);
        assertEquals("美食", p.text("title_name"));
        // A second tap on 停车位 deselects it, so only 包间 is kept.
        p.tapText("停车位");
        p.tapText("停车位");
        p.tapText("包间");
        p.tap("btn");
        p.on(ShangjiaWstwoActivity.class);
        assertEquals("包间", p.text("server_tv"));
        p.type("sj_qq", "200009");
        p.tap("save_sj");
        p.on(DianPuActivity.class);
        assertEquals("修改成功", p.toast());
        JsonObject m = db("merchants", 1);
        assertEquals("王小力", m.get("presidename").getAsString());
        assertEquals("浙江省,杭州市,滨江区", m.get("city").getAsString());
        assertEquals("3", m.get("categoryattributeid").getAsString());
        assertEquals("0571-88889999", m.get("sceneexchangephone").getAsString());
        assertEquals("星期三,星期一", m.get("sceneexchangedate").getAsString());
        assertEquals("09:00-16:00,16:00-20:00", m.get("sceneexchangetime").getAsString());
        assertEquals("200009", m.get("qq").getAsString());
        assertTrue(m.get("logoimage").getAsString().endsWith(".jpg"));
        p.tap("wsxx_ll");
        p.on(ShangjiaWsActivity.class);
        p.until(() -> p.text("et_lianxiren").equals("王小力") && p.text("ed_adress").equals("浙江省,杭州市,滨江区"));
        p.tap("bnt_sj");
        p.on(ShangjiaWstwoActivity.class);
        p.until(() -> p.text("server_tv").equals("包间") && p.text("sj_qq").equals("200009"));
    }

    @Test
    public void eachPageRefusesWhatIsMissing() {
        Phone p = phone("2", "1");
        JsonObject m = db("merchants", 1);
        // With isscene at 0, the second page shows 未设置 and refuses to save; the empty
        // categoryattributeid is what the last refusal reports.
        m.addProperty("isscene", 0);
        m.addProperty("categoryattributeid", "");
        shop(p);
        p.tap("wsxx_ll");
        p.on(ShangjiaWsActivity.class);
        p.until(() -> p.text("ed_tese").equals("地道杭帮菜"));
        // Emptying ed_tese alone is enough for the first page to refuse.
        p.type("ed_tese", "");
        p.tap("bnt_sj");
        assertEquals("信息不完整请补充完整", p.toast());
        p.type("ed_tese", "杭帮菜");
        p.tap("bnt_sj");
        p.on(ShangjiaWstwoActivity.class);
        assertEquals("未设置", p.text("isscene_tv"));
        p.tap("save_sj");
        assertEquals("请先设置兑换信息", p.toast());
        p.tap("server");
        p.on(ServerActivity.class);
        p.until(() -> p.screen().contains("包间"));
        // ServerActivity refuses to confirm while no service is chosen.
        p.tap("btn");
        assertEquals("请选择服务类型", p.toast());
        p.back();
        p.tap("set");
        // Saving DuihuanSetActivity as loaded clears the exchange-info refusal, leaving only the
        // missing service type.
        p.on(DuihuanSetActivity.class).findViewById(com.prinora.jieke.R.id.save_sj).performClick();
        p.on(ShangjiaWstwoActivity.class);
        p.tap("save_sj");
        assertEquals("请选择店铺服务属性", p.toast());
    }
}
