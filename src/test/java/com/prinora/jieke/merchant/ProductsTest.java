/*
 * Drives the merchant's product lists in BaobeiGuanliActivity, reached through Steps.shop. Row
 * actions follow swipe, which checks that a leftward drag shows the row's buttons rather than
 * opening the row. Effects are read from the products table of Phone.server() via db, and from row
 * texts via Steps.rows. The second test grows that table before the screen opens, so one list
 * needs a second page and the other is left empty.
 */
package com.prinora.jieke.merchant;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.activity.BaobeiGuanliActivity;
import com.prinora.jieke.activity.ChangChanping3Activity;
import com.prinora.jieke.activity.ChangChanpingActivity;
import com.prinora.jieke.activity.ChangChanpingtwoActivity;
import com.prinora.jieke.activity.FabuSuccessActivity;
import com.prinora.jieke.ui.ReFlashListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.prinora.jieke.Phone.db;
import static com.prinora.jieke.merchant.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class ProductsTest extends JobTest {
    /** A finger swipes leftwards across the right of the row showing text: its buttons show, not the edit screen. */
    static void swipe(Phone p, String text) {
        View row = p.row(text);
        // The drag starts 100 px in from the row's right edge at half its height and, with the
        // move below, ends 60 px further left.
        int x = row.getWidth() - 100, y = row.getHeight() / 2;
        // All three events share down time 0 and step through 0, 50 and 100 ms, so the row
        // receives them as one gesture.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x - 60, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x - 60, y, 0));
        p.tick();
        assertTrue(row.findViewById(com.prinora.jieke.R.id.xiajia_ll).isShown() && p.top() instanceof BaobeiGuanliActivity);
    }

    @Test
    public void productsMoveBetweenTheListsAsTheyAreTakenOffPutBackDeletedAndVerified() {
        Phone p = phone("2", "1");
        shop(p);
        p.tap("baobei_ll");
        p.on(BaobeiGuanliActivity.class);
        Phone.whole(p.row("龙井虾仁礼盒"));
        swipe(p, "招牌东坡肉套餐");
        p.tapIn("招牌东坡肉套餐", "xiajia");
        // Taking a row off through xiajia sets its status on the server to 0, and the row then
        // leaves list_shangping.
        p.until(() -> db("products", 1).get("status").getAsInt() == 0);
        assertFalse(rows(p, "list_shangping").contains("招牌东坡肉套餐"));
        p.tap("txt_xiajia");
        p.until(() -> rows(p, "list_shangping").contains("招牌东坡肉套餐"));
        assertTrue(p.reads("txt_shangjia", "l_qiehuan") && p.reads("txt_xiajia", "l_qiehuan"));
        // Steps.rows joins a row's visible TextViews with spaces, so price 2500, postage 6, stock
        // 40 and the review state end up on one line.
        assertTrue(rows(p, "list_shangping").contains("桂花酒酿 价格： 2500 邮费： 6 兑换方式： 邮局 库存： 40 未审核"));
        swipe(p, "桂花酒酿");
        p.tapIn("桂花酒酿", "xiajia");
        // On the second list the same xiajia action opens a stock count: one tap of jia raises 40
        // to 41, and order_ok stores stocknum 41 with status 1, putting product 4 back on sale.
        p.tap("jia");
        assertEquals("41", p.text("num_tv"));
        p.tap("order_ok");
        p.until(() -> db("products", 4).get("status").getAsInt() == 1 && db("products", 4).get("stocknum").getAsInt() == 41);
        swipe(p, "招牌东坡肉套餐");
        p.tapIn("招牌东坡肉套餐", "del");
        p.until(() -> db("products", 1) == null);
        p.tap("txt_shangjia");
        p.until(() -> rows(p, "list_shangping").contains("桂花酒酿"));
        // Stepping through the three edit screens without changes republishes product 4, after
        // which the server holds verifystatus 3 for it.
        p.tapIn("桂花酒酿", "baobeidetail");
        p.on(ChangChanpingActivity.class);
        p.until(() -> p.text("yuan").equals("2500"));
        p.tap("next");
        p.on(ChangChanpingtwoActivity.class).findViewById(com.prinora.jieke.R.id.next).performClick();
        p.on(ChangChanping3Activity.class);
        p.tap("fabu_sj");
        p.on(FabuSuccessActivity.class);
        assertEquals(3, db("products", 4).get("verifystatus").getAsInt());
    }

    @Test
    public void theListLoadsItsNextPageAtTheEndAndAnEmptyListSaysSo() {
        Phone p = phone("2", "1");
        // The server's products array is changed in place before the shop opens: index 3 goes on
        // sale, and 20 copies of index 1 get ids 100 to 119.
        JsonArray all = Phone.server().db.getAsJsonArray("products");
        all.get(3).getAsJsonObject().addProperty("status", 1);
        for (int i = 0; i < 20; i++) {
            JsonObject c = all.get(1).getAsJsonObject().deepCopy();
            c.addProperty("id", 100 + i);
            all.add(c);
        }
        shop(p);
        p.tap("baobei_ll");
        p.on(BaobeiGuanliActivity.class);
        ReFlashListView list = (ReFlashListView) p.view("list_shangping");
        // 22 is the first page of 20 rows plus the header and footer entries, counted as in
        // AgentsTest.
        p.until(() -> list.getAdapter().getCount() == 22);
        while (list.getLastVisiblePosition() < 20) list.scrollListBy(list.getHeight() / 2);
        // An idle scroll state at the last row starts the next load; 26 means four more rows came
        // in.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        p.until(() -> list.getAdapter().getCount() == 26);
        p.tap("txt_xiajia");
        // With index 3 put on sale, the txt_xiajia list has no rows, so img_zhanwei shows in its
        // place.
        p.until(() -> p.view("img_zhanwei").isShown() && !list.isShown());
    }
}
