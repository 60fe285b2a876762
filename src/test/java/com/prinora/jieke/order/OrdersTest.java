/*
 * Robolectric tests of user 1's order list in OrderActivity and the screens it opens: tabs, row
 * actions, refunds, returns, complaints, paying, details and the shop's ratings page. order builds
 * each order through server calls, orders opens the list after building them, and done ends a row
 * action by waiting for both the expected state string and a new top activity. Order ids in the
 * tests follow creation order, starting at 1, because order looks up the newest order by the
 * current count of orders.
 */
package com.prinora.jieke.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.R;
import com.prinora.jieke.activity.DuihuanDetailActivity;
import com.prinora.jieke.activity.MainActivity;
import com.prinora.jieke.activity.MerchantdetailsActivity;
import com.prinora.jieke.activity.OrderActivity;
import com.prinora.jieke.activity.OrderDetailActivity;
import com.prinora.jieke.activity.PayActivity;
import com.prinora.jieke.activity.PayResultActivity;
import com.prinora.jieke.activity.PingjiaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.prinora.jieke.Phone.call;
import static com.prinora.jieke.Phone.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // every row of a list on screen
public class OrdersTest extends JobTest {
    /** User 1 orders one of the product (type 0 by post, 1 in store): steps 1 pays it, 2 also ships it. */
    static void order(int product, int type, int steps) {
        // Each order is one unit with the same address, consignee and mobile; type is passed as
        // exchangeType.
        call("submitExchangeProduct", "userId=1&productId=" + product + "&exchangeType=" + type + "&number=1&postAddress=杭州&consignee=小明&mobile=13800000001");
        // The count of orders is used as the new id, which holds only while ids run 1, 2, 3 in
        // creation order and none are removed.
        JsonObject o = db("orders", Phone.server().db.getAsJsonArray("orders").size());
        // steps 1 pays by orderno; steps 2 and above also ships as merchant 1.
        if (steps > 0) call("payExchangeOrder", "userId=1&orderNo=" + o.get("orderno").getAsString());
        if (steps > 1) call("merchantDelivery", "merchantId=1&orderId=" + o.get("id") + "&expressEnterprise=顺丰&expressNumber=SF001");
    }

    /** orderstatus/applystatus/assistantstatus/applypaystatus/applykfstatus of the order. */
    static String state(int id) {
        JsonObject o = db("orders", id);
        // Example: an unpaid order cancelled with cause1 reads 4/0/3/0/0. A field missing from the
        // record prints as null, because Gson get returns null and string concatenation writes it
        // as null.
        return o.get("orderstatus") + "/" + o.get("applystatus") + "/" + o.get("assistantstatus") + "/" + o.get("applypaystatus") + "/" + o.get("applykfstatus");
    }

    /** Taps the last button of a row action; waits for the order's new state and the order list opened anew. */
    static void done(Phone p, String tap, int id, String state) {
        // old is taken before the tap, so done returns only after the list has been replaced.
        // Waiting on the state alone could return before the screen refreshes.
        Activity old = p.top();
        p.tap(tap);
        p.until(() -> state(id).equals(state) && p.top() != old);
    }

    /** Taps a status tab and waits for its list to show text. */
    static void tab(Phone p, String id, String text) {
        p.tap(id);
        p.until(() -> p.screen().contains(text));
    }

    /** User 1's orders, then the order list. Each code: 10 and up in store (product 1), else by post (product 3); its last digit the steps. */
    static Phone orders(int... codes) {
        Phone p = Phone.login("1");
        // Example: orders(2, 11) makes a postal order of product 3 that is paid and shipped (id
        // 1), then an in-store order of product 1 that is paid (id 2).
        for (int c : codes) order(c < 10 ? 3 : 1, c < 10 ? 0 : 1, c % 10);
        p.start(OrderActivity.class);
        return p;
    }

    @Test
    public void ordersUnderTabsAndRowActions() {
        Phone p = Phone.login("1");
        // Four orders: 1 unpaid by post, 2 paid, 3 shipped, and 4 paid in store.
        order(3, 0, 0);
        order(3, 0, 1);
        order(3, 0, 2);
        order(1, 1, 1);
        p.start(MainActivity.class);
        p.tap("ll_main_personal");
        p.tap("three_ll");
        p.on(OrderActivity.class);
        p.until(() -> p.screen().contains("1 | 待付款 | 1 | 待发货 | 1 | 待收货 | 退货 | 交易结束 | 老王美食坊 | 待付款"));
        assertTrue(p.reads("txt_youjuduihuan", "l_xuanxiang") && p.reads("txt_xianchangduihuan", "l_xuanxiang"));
        tab(p, "two", "老王美食坊 | 待发货");
        assertTrue(p.reads("txt_daifahuo", "two"));
        // No row under the 待发货 tab may offer the pay button.
        assertFalse(p.screen().contains("| 付款 |"));
        tab(p, "one", "老王美食坊 | 待付款");
        p.tap("tv_quxiaodingdan");
        done(p, "cause1", 1, "4/0/3/0/0");
        tab(p, "five", "老王美食坊 | 用户取消交易");
        tab(p, "three", "老王美食坊 | 待收货");
        p.tap("tv_fukuan");
        done(p, "order_ok", 3, "4/0/1/0/0");
        tab(p, "five", "老王美食坊 | 交易结束");
        tab(p, "txt_xianchangduihuan", "1 | 待兑换");
        assertTrue(p.reads("txt_xianchangduihuan", "l_xuanxiang"));
        tab(p, "l_xcdh_daiduihuan", "老王美食坊 | 待兑换");
        p.tap("tv_quxiaodingdan");
        done(p, "cause2", 4, "3/0/0/0/0");
        tab(p, "txt_xianchangduihuan", "1 | 撤销兑换");
        tab(p, "l_xcdh_chexiaoduihuan", "老王美食坊 | 撤销兑换");
        // Starting from 20000, 12200 = 20000 - 2 × 3900 for the two paid postal orders, so the
        // 5800 paid for cancelled order 4 must have come back.
        assertEquals(12200, db("users", 1).get("usable").getAsInt());
    }

    @Test
    public void returnsRefundAndComplaint() {
        // Orders 1 and 2 are shipped, and order 3 is only paid.
        Phone p = orders(2, 2, 1);
        // Order 3's st is moved 4400 minutes into the past (4400 × 60000 ms) before its refund is
        // requested at the end.
        db("orders", 3).addProperty("st", System.currentTimeMillis() - 4400 * 60000L);
        tab(p, "three", "JK");
        p.tapIn(db("orders", 2).get("orderno").getAsString(), "tv_quxiaodingdan");
        p.tap("quan");
        p.tap("order_ok");
        done(p, "cause1", 2, "3/1/0/0/0");
        // quan is chosen before order_ok, and the stored returntype 1 records that choice.
        assertEquals(1, db("orders", 2).get("returntype").getAsInt());
        tab(p, "three", "JK");
        p.tap("tv_quxiaodingdan");
        p.tap("order_ok");
        done(p, "cause2", 1, "3/1/0/0/0");
        // The merchant accepts order 2's return with an address and refuses order 1's, both by
        // direct call, before the four tab is read.
        call("disposeUserApplyReturnPostoffice", "merchantId=1&orderId=2&disposeType=0&consignee=老王&mobile=13800000002&postAddress=文三路100号");
        call("disposeUserApplyReturnPostoffice", "merchantId=1&orderId=1&disposeType=1&describe=其它原因");
        tab(p, "four", "商家未同意");
        p.tapIn("商家同意", "ll_cause");
        assertTrue(p.screen().startsWith("退货地址 | 收货人： | 老王 | 电话： | 13800000002 | 地址： | 文三路100号"));
        p.tapIn("商家同意", "tv_fukuan");
        // Shipping back order 2 sets applystatus 4.
        done(p, "order_ok", 2, "3/4/0/0/0");
        tab(p, "four", "商家未同意");
        p.tapIn("商家未同意", "tv_quxiaodingdan");
        // Escalating the refused order 1 sets applykfstatus 1, shown as 客服正在处理中.
        done(p, "order_ok", 1, "3/3/0/0/1");
        tab(p, "four", "客服正在处理中");
        tab(p, "two", "申请退款");
        p.tap("tv_quxiaodingdan");
        p.tap("order_ok");
        // Order 3 is only paid, so its refund request changes only applypaystatus: 1/0/0/1/0.
        done(p, "cause1", 3, "1/0/0/1/0");
        tab(p, "two", "已申请退款");
    }

    @Test
    public void aRowReusedForAnOverdueOrderAwaitingTheMerchantHasNoRefundButton() {
        Phone p = orders(1, 1);
        for (int id = 1; id <= 2; id++) db("orders", id).addProperty("st", System.currentTimeMillis() - 4400 * 60000L);
        // Both orders are overdue, and order 2 is marked as already waiting on the merchant with
        // applystatus 1.
        db("orders", 2).addProperty("applystatus", 1);
        tab(p, "two", "等待商家处理");
        ListView lv = (ListView) p.view("suoyou_jiazai_listview_da");
        // refund is the child index, 0 or 1, of the row whose button reads 申请退款, since the test
        // does not fix the row order.
        int refund = ((TextView) lv.getChildAt(0).findViewById(R.id.tv_quxiaodingdan)).getText().toString().equals("申请退款") ? 0 : 1;
        assertEquals(View.VISIBLE, lv.getChildAt(refund).findViewById(R.id.tv_quxiaodingdan).getVisibility());
        assertEquals(View.GONE, lv.getChildAt(1 - refund).findViewById(R.id.tv_quxiaodingdan).getVisibility());
        // The other position is bound into the refund row as convertView, the way ListView
        // recycles rows, and it must hide tv_quxiaodingdan again.
        View row = lv.getAdapter().getView(1 - refund, lv.getChildAt(refund), lv); // the list scrolls and reuses the refund row
        assertEquals(View.GONE, row.findViewById(R.id.tv_quxiaodingdan).getVisibility());
    }

    @Test
    public void withTheNetworkDownTheOrderScreensStayOpen() {
        Phone p = orders(0);
        p.until(() -> p.screen().contains("老王美食坊 | 待付款"));
        Phone.offline(true);
        ListView lv = (ListView) p.view("suoyou_jiazai_listview_da");
        // getView is called directly after going offline; a throw while binding the row would fail
        // the test.
        lv.getAdapter().getView(0, null, lv);
        p.tap("two");
        p.open(new Intent(RuntimeEnvironment.getApplication(), DuihuanDetailActivity.class).putExtra("pid", "1").putExtra("productId", "1")
                .putExtra("exchangeType", 1), -1);
        p.run(1500);
        assertTrue(p.top() instanceof DuihuanDetailActivity);
    }

    @Test
    public void payFromTheListAndTooFewCoins() {
        Phone p = Phone.login("1");
        order(1, 1, 0);
        order(3, 0, 0);
        // usable 100 is below either price, so tapping pay on the first row gives 介币不够 at once.
        db("users", 1).addProperty("usable", 100);
        p.start(OrderActivity.class);
        p.until(() -> p.screen().contains("| 付款 |"));
        p.tap("tv_fukuan");
        assertEquals("介币不够", p.toast());
        db("users", 1).addProperty("usable", 20000);
        tab(p, "txt_xianchangduihuan", "招牌东坡肉套餐");
        // The tap is repeated until PayActivity is on top, so a tap that opens nothing is simply
        // retried.
        p.until(() -> {
            p.tap("tv_fukuan");
            return p.top() instanceof PayActivity;
        });
        assertTrue(p.screen().contains("招牌东坡肉套餐 | 介币： | 5800介币 | 邮费： | 0元"));
        p.tap("btn_pay");
        p.on(PayResultActivity.class);
        p.tap("tv_over");
        p.on(OrderActivity.class);
        assertEquals(1, db("orders", 1).get("orderstatus").getAsInt());
        // Order 1 is the in-store order: paying its 5800 leaves 20000 - 5800 = 14200.
        assertEquals(14200, db("users", 1).get("usable").getAsInt());
    }

    @Test
    public void orderDetailWithLogisticsAndExchangeDetail() {
        Phone p = orders(2, 11);
        tab(p, "three", "手工点心礼包");
        p.tap("order_deail");
        p.on(OrderDetailActivity.class);
        p.until(() -> p.screen().contains("待收货"));
        p.tap("wuliu_btn");
        assertTrue(p.screen().contains("手工点心礼包 | 3900介币 | X1"));
        assertTrue(p.screen().contains("小明 | 13800000001 | 收货地址： | 杭州 | 快递公司：顺丰 | 快递单号：SF001"));
        p.back();
        tab(p, "txt_xianchangduihuan", "1 | 待兑换");
        tab(p, "l_xcdh_daiduihuan", "招牌东坡肉套餐");
        p.tap("tv_fukuan");
        p.on(DuihuanDetailActivity.class);
        // Order 2 is the in-store order from orders(2, 11), so its stored exchangecode must be the
        // one shown.
        p.until(() -> p.screen().contains("兑换地址： | 杭州市西湖区文三路100号 | 兑换电话： | 0571-88880001")
                && p.screen().contains("兑换码 | " + db("orders", 2).get("exchangecode").getAsString()));
    }

    @Test
    public void reviewsOpenFromTheShop() {
        Phone p = Phone.login("1");
        // The shop page is opened directly with id 1 as an int extra.
        p.open(new Intent(RuntimeEnvironment.getApplication(), MerchantdetailsActivity.class).putExtra("id", 1), -1);
        p.tap("ll_pingjia");
        p.on(PingjiaActivity.class);
        assertTrue(p.screen().contains("评价 | 暂无评价"));
    }
}
