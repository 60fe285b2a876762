/*
 * Robolectric tests of a merchant's order screens: shipping, in-store exchange confirmation,
 * refunds, returns, and staying open with the network down. Each test gets a Phone from phone("2",
 * "1") and creates orders with paidOrder. Further order states are set up by direct server calls
 * through Phone.call before the list is opened through orders. Each on-screen action is then
 * checked both in the UI and in the stored order fields such as orderstatus, applystatus and
 * assistantstatus. The h1500dp qualifier gives a tall screen height.
 */
package com.prinora.jieke.merchant;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.activity.AdressSelectActivity;
import com.prinora.jieke.activity.FahuoActivity1;
import com.prinora.jieke.activity.FahuoSuccessActivity;
import com.prinora.jieke.activity.ShangjiaDuihuanDetailActivity;
import com.prinora.jieke.activity.ShangpuDetailActivity;
import com.prinora.jieke.activity.ShangpuOrderActivity;
import com.prinora.jieke.activity.TuihuoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.prinora.jieke.Phone.call;
import static com.prinora.jieke.Phone.db;
import static com.prinora.jieke.merchant.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class OrdersTest extends JobTest {
    static void orders(Phone p) {
        // Goes through shop first, so each test reaches ShangpuOrderActivity by tapping
        // shangpu_order, not by starting it directly.
        shop(p);
        p.tap("shangpu_order");
        p.on(ShangpuOrderActivity.class);
    }

    @Test
    public void theMerchantShipsAnOrderAndTheBuyersOrderMovesOn() {
        Phone p = phone("2", "1");
        String id = paidOrder(2, 0);
        orders(p);
        p.until(() -> p.text("txt_daifahuogeshu").equals("1"));
        assertTrue(p.reads("txt_youjuduihuan", "l_xuanxiang") && p.reads("txt_xianchangduihuan", "l_xuanxiang"));
        p.tap("two");
        assertTrue(p.reads("txt_daifahuo", "two"));
        p.tapIn("龙井虾仁礼盒", "tv_fukuan");
        p.on(FahuoActivity1.class);
        p.type("ed_expressEnterprise", "顺丰速运");
        p.type("ed_expressNumber", "SF1001");
        p.tap("btnfh");
        p.on(FahuoSuccessActivity.class);
        // After btnfh, orderstatus is 2, and the buyer-side query filtered on orderStatus=2
        // returns this same order first, so the change shows from both sides.
        assertEquals(2, db("orders", id).get("orderstatus").getAsInt());
        JsonObject mine = call("queryMyExchangeOrder", "userId=1&exchangeType=0&orderStatus=2");
        assertEquals(id, mine.getAsJsonArray("orders").get(0).getAsJsonObject().get("id").getAsString());
        p.tap("wancheng_tv");
        p.on(ShangpuOrderActivity.class);
        // The shipped order now counts under txt_daishouhuogeshu, and its detail shows the
        // courier, the 待收货 state and the buyer's phone.
        p.until(() -> p.text("txt_daishouhuogeshu").equals("1"));
        p.tap("three");
        p.tapIn("龙井虾仁礼盒", "sjorder_deail");
        p.on(ShangpuDetailActivity.class);
        p.until(() -> p.screen().contains("快递公司：顺丰速运") && p.screen().contains("待收货") && p.screen().contains("13800000001"));
    }

    @Test
    public void withTheNetworkDownTheShopsOrderScreensStayOpen() {
        Phone p = phone("2", "1");
        Phone.offline(true);
        p.start(ShangpuOrderActivity.class);
        // With requests failing, the detail screen cannot be reached from the list, so it is
        // opened with explicit pid and productId extras.
        p.open(new Intent(RuntimeEnvironment.getApplication(), ShangpuDetailActivity.class).putExtra("pid", "1").putExtra("productId", "1"), -1);
        p.run(1500);
        assertTrue(p.top() instanceof ShangpuDetailActivity);
    }

    @Test
    public void anInStoreExchangeIsConfirmedWithTheBuyersCode() {
        Phone p = phone("2", "1");
        String id = paidOrder(1, 1);
        // The code is read from the stored order before any screen opens, so the test can type
        // both a wrong code and the right one later.
        String code = db("orders", id).get("exchangecode").getAsString();
        orders(p);
        p.tap("txt_xianchangduihuan");
        p.until(() -> p.text("txt_xcdh_daiduihuan").equals("1"));
        p.tap("l_xcdh_daiduihuan");
        p.tapIn("招牌东坡肉套餐", "tv_fukuan");
        p.on(ShangjiaDuihuanDetailActivity.class);
        p.until(() -> p.screen().contains("老王美食坊") && p.screen().contains("杭州市西湖区文三路100号"));
        // Prefixing 9 makes a code one digit longer, so it always differs from the real one; it
        // must get the wrong-code toast.
        p.type("duihuanma_ed", "9" + code);
        p.tap("save_sj");
        p.until(() -> "兑换码不正确请重新输入".equals(p.toast()));
        p.type("duihuanma_ed", code);
        p.tap("save_sj");
        p.on(ShangpuOrderActivity.class);
        // A correct code sets orderstatus 4 and assistantstatus 1 and brings user 2's useablesales
        // to 10800.
        assertEquals(4, db("orders", id).get("orderstatus").getAsInt());
        assertEquals(1, db("orders", id).get("assistantstatus").getAsInt());
        assertEquals(10800, db("users", 2).get("useablesales").getAsInt());
    }

    @Test
    public void aRefundIsGrantedAndAReturnGetsTheChosenAddress() {
        Phone p = phone("2", "1");
        String refund = paidOrder(2, 0), ret = paidOrder(3, 0);
        // refund gets a refund request, while ret is shipped and then gets a postal return
        // request, all by direct calls.
        call("userApplyRefund", "userId=1&orderId=" + refund + "&cause=不想要了");
        call("merchantDelivery", "merchantId=1&orderId=" + ret + "&expressEnterprise=EMS&expressNumber=E1");
        call("userApplyReturnPostoffice", "userId=1&orderId=" + ret + "&returnType=1&cause=坏了");
        // User 2 gets two addresses, 王大力 as default and 王仓库 not. The return screen therefore
        // starts on the default, and the test must pick the other one.
        call("userAddDeliveryAddress", "userId=2&area=浙江省,杭州市,西湖区&streetAddress=文三路100号&consignee=王大力&mobile=13800000002&zipCode=310000&isDefault=1");
        call("userAddDeliveryAddress", "userId=2&area=浙江省,杭州市,滨江区&streetAddress=江南大道1号3#楼&consignee=王仓库&mobile=13800000009&zipCode=310051&isDefault=0");
        orders(p);
        p.tap("two");
        p.until(() -> rows(p, "suoyou_jiazai_listview_da").contains("已申请退款"));
        p.tapIn("龙井虾仁礼盒", "tv_fukuan");
        // list is kept so the wait can detect the order list coming back as a new activity.
        Activity list = p.top();
        p.tap("order_ok");
        p.until(() -> p.top() != list && p.top() instanceof ShangpuOrderActivity);
        assertEquals(5, db("orders", refund).get("assistantstatus").getAsInt());
        // Granting the refund returns 3900 coins to buyer 1: 20000 - 3900 = 16100.
        assertEquals(20000 - 3900, db("users", 1).get("usable").getAsInt());
        p.tap("four");
        p.tapIn("手工点心礼包", "tv_fukuan");
        p.on(TuihuoActivity.class);
        p.until(() -> p.text("th_ren").equals("王大力"));
        // price shows the order's coin part and cash part together.
        assertEquals("3900介币8元", p.text("price"));
        p.tap("select_iv");
        p.on(AdressSelectActivity.class);
        p.tapText("王仓库");
        p.on(TuihuoActivity.class);
        // The address shown joins area and streetAddress with no separator: 浙江省,杭州市,滨江区 followed
        // by 江南大道1号3#楼.
        p.until(() -> p.text("th_address").equals("浙江省,杭州市,滨江区江南大道1号3#楼"));
        p.tap("th_success");
        p.on(ShangpuOrderActivity.class);
        assertEquals(2, db("orders", ret).get("applystatus").getAsInt());
        assertEquals("王仓库", db("orders", ret).get("merchantconsignee").getAsString());
        assertEquals("浙江省,杭州市,滨江区江南大道1号3#楼", db("orders", ret).get("merchantpostaddress").getAsString());
    }

    @Test
    public void aReturnAddressForAnOrderHandledMeanwhileIsRefusedOnScreen() {
        Phone p = phone("2", "1");
        String ret = paidOrder(3, 0);
        call("merchantDelivery", "merchantId=1&orderId=" + ret + "&expressEnterprise=EMS&expressNumber=E1");
        call("userApplyReturnPostoffice", "userId=1&orderId=" + ret + "&returnType=1&cause=坏了");
        orders(p);
        p.tap("four");
        p.tapIn("手工点心礼包", "tv_fukuan");
        p.on(TuihuoActivity.class);
        // The return is refused by a direct call while TuihuoActivity is already open, so the
        // screen's data is stale when th_success is tapped. The status toast must show, and the
        // screen must stay.
        call("disposeUserApplyReturnPostoffice", "merchantId=1&orderId=" + ret + "&disposeType=1&describe=不支持退货");
        p.tap("th_success");
        p.until(() -> "订单当前状态不能进行此操作".equals(p.toast()));
        assertTrue(p.top() instanceof TuihuoActivity);
    }

    @Test
    public void aReturnIsRefusedWithACauseOrReceivedBackAndOtherShopsCannotTouchTheOrder() {
        Phone p = phone("2", "1");
        String refused = paidOrder(2, 0), back = paidOrder(3, 0);
        for (String id : new String[]{refused, back}) {
            call("merchantDelivery", "merchantId=1&orderId=" + id + "&expressEnterprise=EMS&expressNumber=E" + id);
            call("userApplyReturnPostoffice", "userId=1&orderId=" + id + "&returnType=1&cause=坏了");
        }
        // back is accepted with disposeType=0 and sent back by the buyer, which leaves refused
        // still waiting for the on-screen refusal.
        call("disposeUserApplyReturnPostoffice", "merchantId=1&orderId=" + back + "&disposeType=0&consignee=王大力&mobile=1&postAddress=文三路");
        call("userReturnProductToMerchant", "userId=1&orderId=" + back);
        // Merchant 2 acting on merchant 1's order gets the no-such-order message, so one shop
        // cannot handle another's order.
        assertEquals("无此订单信息！", call("disposeUserApplyReturnPostoffice", "merchantId=2&orderId=" + refused + "&disposeType=1&describe=x").get("msg").getAsString());
        orders(p);
        // Both orders count under txt_tuihuogeshu before either is handled on screen.
        p.until(() -> p.text("txt_tuihuogeshu").equals("2"));
        p.tap("four");
        p.tapIn("龙井虾仁礼盒", "tv_quxiaodingdan");
        Activity list = p.top();
        p.tap("cause2");
        p.until(() -> p.top() != list && p.top() instanceof ShangpuOrderActivity);
        // cause2 picks a reason: applystatus becomes 3, and its text 不支持全额退款 is stored as
        // merchantrefusereturncause.
        assertEquals(3, db("orders", refused).get("applystatus").getAsInt());
        assertEquals("不支持全额退款", db("orders", refused).get("merchantrefusereturncause").getAsString());
        p.tap("four");
        p.tapIn("手工点心礼包", "tv_fukuan");
        p.tap("order_ok");
        // Receiving the returned order is checked only through the stored record: orderstatus 4
        // and assistantstatus 2.
        p.until(() -> db("orders", back).get("orderstatus").getAsInt() == 4);
        assertEquals(2, db("orders", back).get("assistantstatus").getAsInt());
    }
}
