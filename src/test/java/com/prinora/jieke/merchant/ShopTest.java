/*
 * Checks the shop dashboard DianPuActivity of user 2. Before it opens, a product detail query and
 * an order for product 2 are sent straight to the server, and the dashboard then reports them as
 * one visit and one exchange today. After the figures, each entry must open its own screen.
 */
package com.prinora.jieke.merchant;

import android.widget.ImageView;

import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.activity.AdmangerActivity;
import com.prinora.jieke.activity.BaobeiGuanliActivity;
import com.prinora.jieke.activity.ChanpingActivity;
import com.prinora.jieke.activity.DianPuActivity;
import com.prinora.jieke.activity.ShangjiaWsActivity;
import com.prinora.jieke.activity.ShangpuOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.prinora.jieke.Phone.call;
import static com.prinora.jieke.merchant.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ShopTest extends JobTest {
    @Test
    public void theDashboardShowsTodaysFiguresAndOpensEachEntry() {
        Phone p = phone("2", "1");
        // Both calls go to the server through Phone.call with user 1's parameters, not through any
        // screen.
        call("queryProductDetail", "id=2");
        call("submitExchangeProduct", "userId=1&productId=2&exchangeType=0&number=1&postAddress=a&consignee=b&mobile=c");
        DianPuActivity d = shop(p);
        p.until(() -> p.text("dayvisitnum").equals("1") && p.text("ykprice_tv").equals("老王"));
        assertEquals("老王美食坊", p.text("txt_dianpu"));
        assertEquals("已认证", p.text("authenticationstatus"));
        assertEquals("1", p.text("dayputad"));
        assertEquals("1", p.text("dayexchangeproduct"));
        p.until(() -> ((ImageView) p.view("headimage")).getDrawable() != null);
        String[] ids = {"guanggao_ll", "changping_ll", "shangpu_order", "baobei_ll", "wsxx_ll"};
        Class<?>[] screens = {AdmangerActivity.class, ChanpingActivity.class, ShangpuOrderActivity.class, BaobeiGuanliActivity.class, ShangjiaWsActivity.class};
        // ids and screens pair up by index.
        for (int i = 0; i < ids.length; i++) p.opens(ids[i], screens[i]);
        // For a shop shown as 已认证, the certification entry leaves the dashboard on top.
        p.tap("renzheng_dp");
        p.run(300);
        assertSame(d, p.top());
    }
}
