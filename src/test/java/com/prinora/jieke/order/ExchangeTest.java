/*
 * Walks the coin-exchange flow from a product's detail screen through order confirmation and
 * payment, checking screens, toasts, and the orders and balances the server stores. The exchange
 * helper stores the product id where the detail screen reads it, then lands on the exchange
 * screen. The tests cover a by-post flow with a chosen address and quantity, and an in-store flow
 * that ends in the order list. They also cover the refusals for too few coins and for a missing
 * address. User 1 starts with 20000 usable coins, and user 2 stands for a user without addresses.
 */
package com.prinora.jieke.order;

import android.view.View;

import com.google.gson.JsonObject;
import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.activity.AddAddressActivity;
import com.prinora.jieke.activity.AdressSelectActivity;
import com.prinora.jieke.activity.DetailsActivity;
import com.prinora.jieke.activity.LiJiDuiHuan_Activity;
import com.prinora.jieke.activity.Make_order_Activity;
import com.prinora.jieke.activity.OrderActivity;
import com.prinora.jieke.activity.PayActivity;
import com.prinora.jieke.activity.PayResultActivity;
import com.prinora.jieke.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.prinora.jieke.Phone.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExchangeTest extends JobTest {
    /** Opens the product's detail screen (the mall keeps its id under "0") and taps 立即兑换. */
    static void exchange(Phone p, int product) {
        SPUtils.put(RuntimeEnvironment.getApplication(), "0", "" + product);
        p.start(DetailsActivity.class);
        // Reads the product name from the server's data, so the wait below needs no copy of it.
        String name = db("products", product).get("name").getAsString();
        p.until(() -> p.screen().contains(name));
        p.run(300); // the balance comes in its own reply
        p.tap("btn_lijiduihuan");
        p.on(LiJiDuiHuan_Activity.class);
    }

    @Test
    public void exchangeByPostToAChosenAddress() {
        Phone p = Phone.login("1");
        // Copies address 1 into a second, non-default address with its own id, consignee and
        // street, so the picker has two distinguishable rows.
        JsonObject a = Phone.server().db.getAsJsonArray("addresses").get(0).getAsJsonObject().deepCopy();
        a.addProperty("id", 2);
        a.addProperty("consignee", "小红");
        a.addProperty("streetaddress", "中山路5号");
        a.addProperty("isdefault", 0);
        Phone.server().db.getAsJsonArray("addresses").add(a);
        exchange(p, 3);
        // The default address is shown before any choice is made.
        p.until(() -> p.screen().contains("小明"));
        p.tap("select_iv");
        p.on(AdressSelectActivity.class);
        p.tapText("小红");
        p.on(LiJiDuiHuan_Activity.class);
        p.until(() -> p.screen().contains("小红 | 13800000001 | 浙江省,杭州市,西湖区中山路5号"));
        p.tap("img_jia");
        // One tap on the plus raises the count to 2: 2 × 3900 = 7800 coins, plus postage of 8.
        assertTrue(p.screen().contains("2个 | 合计： | 7800介币+8元"));
        p.tap("button1");
        p.on(Make_order_Activity.class);
        p.until(() -> p.screen().contains("可用介币： | 20000介币"));
        assertTrue(p.screen().contains("小红 | 13800000001 | 收货地址： | 浙江省,杭州市,西湖区中山路5号 | 店铺： | 老王美食坊 | 手工点心礼包 | 3900介币 | X2"));
        p.tap("btn_ok");
        p.on(PayActivity.class);
        assertTrue(p.screen().contains("手工点心礼包 | 介币： | 7800介币 | 邮费： | 8元 | 可用介币： | 20000介币"));
        p.tap("btn_pay");
        // Waits for the payment screen's toast before reading what the server stored.
        p.until(() -> "支付未完成".equals(p.toast()));
        JsonObject o = db("orders", 1);
        // The order keeps the chosen consignee, the region joined with the street, quantity 2,
        // 7800 coins, postage 8 and status 1.
        assertEquals("小红/浙江省,杭州市,西湖区中山路5号/2/7800/8/1", o.get("consignee").getAsString() + "/" + o.get("postaddress").getAsString()
                + "/" + o.get("exchangenum") + "/" + o.get("payprice") + "/" + o.get("postage") + "/" + o.get("orderstatus"));
        // 20000 − 7800 = 12200 coins left.
        assertEquals(12200, db("users", 1).get("usable").getAsInt());
        // When the flow ends, the value under "0" reads "1", not the product id the helper stored.
        assertEquals("1", SPUtils.getString(RuntimeEnvironment.getApplication(), "0"));
    }

    @Test
    public void exchangeInStoreLeadsToTheOrders() {
        Phone p = Phone.login("1");
        exchange(p, 1);
        // An in-store product shows an exchange location instead of an address picker.
        p.until(() -> p.screen().contains("兑换地点： | 杭州市西湖区文三路100号"));
        p.tap("button1");
        p.on(Make_order_Activity.class);
        p.until(() -> p.screen().contains("可用介币： | 20000介币"));
        View ok = p.view("btn_ok");
        ok.performClick();
        // A second tap before the reply would submit again unless the first tap disabled the
        // button; the count below requires exactly one order.
        if (ok.isEnabled()) ok.performClick(); // a second tap before the reply; a disabled button takes none
        p.on(PayActivity.class);
        p.run(300);
        assertEquals(1, Phone.server().db.getAsJsonArray("orders").size());
        p.tap("btn_pay");
        p.on(PayResultActivity.class);
        assertTrue(p.screen().contains("付款成功,请到现场兑换"));
        // 20000 − 5800 for the in-store product = 14200.
        assertEquals(14200, db("users", 1).get("usable").getAsInt());
        // Payment gives the in-store order an exchange code of six characters.
        assertEquals(6, db("orders", 1).get("exchangecode").getAsString().length());
        p.tap("tv_over");
        p.on(OrderActivity.class);
        p.tap("txt_xianchangduihuan");
        // The paid order then appears under the to-exchange tab.
        OrdersTest.tab(p, "l_xcdh_daiduihuan", "招牌东坡肉套餐");
    }

    @Test
    public void tooFewCoinsAndNoAddressAreRefused() {
        Phone p = Phone.login("1");
        exchange(p, 2);
        p.until(() -> p.screen().contains("小明"));
        // Raising the count to 2 makes the total 2 × 12800 = 25600, above the 20000 available, so
        // confirming is refused.
        p.tap("img_jia");
        p.tap("button1");
        p.on(Make_order_Activity.class);
        p.until(() -> p.screen().contains("可用介币： | 20000介币"));
        p.tap("btn_ok");
        assertEquals("您的介币不足", p.toast());
        p.run(300);
        // The refused confirmation created no order.
        assertEquals(0, Phone.server().db.getAsJsonArray("orders").size());

        // User 2 has no saved address, so the exchange screen offers to add one and refuses to go
        // on until there is one.
        SPUtils.put(RuntimeEnvironment.getApplication(), "userid", "2");
        exchange(p, 3);
        p.until(() -> p.screen().contains("添加收货地址"));
        p.tap("button1");
        assertEquals("请选择收货地址", p.toast());
        p.tap("r_address");
        p.on(AddAddressActivity.class);
        p.type("et_consignee", "老王");
        p.type("et_phone", "13800000002");
        p.tap("tv_add_address");
        p.tapText("浙江省");
        p.tapText("杭州市");
        p.tapText("西湖区");
        p.on(AddAddressActivity.class);
        p.type("et_detailed_address", "文三路100号");
        p.type("et_zip_code", "310000");
        p.tap("bt_save_address");
        p.on(LiJiDuiHuan_Activity.class);
        // The newly saved address comes back to the exchange screen, with region and street
        // joined, and the flow can continue.
        p.until(() -> p.screen().contains("老王 | 13800000002 | 浙江省,杭州市,西湖区文三路100号"));
        p.tap("button1");
        p.on(Make_order_Activity.class);
    }
}
