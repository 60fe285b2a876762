/*
 * Tests the home tab, the mall tab, the store and product detail against the test server's
 * products. The tests edit that data mid-run through db and copies, then refresh. The helpers
 * drive lists directly: pull fakes a pull-to-refresh and scrollEnd brings a ReFlashListView to
 * rest at its end. rows counts data rows, row clicks one, and order reads the on-screen order of
 * names. The tall screen qualifier keeps more rows laid out as list children, which row relies on.
 */
package com.prinora.jieke.mall;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.activity.*;
import com.prinora.jieke.adapter.ViewFlow;
import com.prinora.jieke.common.MyApplication;
import com.prinora.jieke.dao.CollectDao;
import com.prinora.jieke.fragment.MakeMoneyFragment;
import com.prinora.jieke.ui.ImageCycleView;
import com.prinora.jieke.ui.ReFlashListView;
import com.prinora.jieke.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static com.prinora.jieke.Phone.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MallTest extends JobTest {
    static MainActivity home(Phone p) {
        MainActivity m = (MainActivity) p.start(MainActivity.class);
        // 蓝牙耳机 on screen is taken as the sign that the home data has arrived.
        p.until(() -> p.screen().contains("蓝牙耳机"));
        return m;
    }

    /** Scrolls the list to its top, drags it down past its trigger and lets go; the screen's refresh, due 2 s on, starts. */
    static void pull(Phone p, String list) {
        ListView v = (ListView) p.view(list);
        // setSelection(0) puts the list at its top, so the drag counts as a pull. tick lets the
        // selection settle before the touches.
        v.setSelection(0);
        p.tick();
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The moves run from y 10 to 910 in steps of 100, ten events stamped with the same time t.
        // The up then comes at 1000.
        for (int y = 10; y <= 1000; y += 100) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1000, 0));
        p.tick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Scrolls the list to its end, where it comes to rest. */
    static void scrollEnd(Phone p, String list) {
        ReFlashListView v = (ReFlashListView) p.view(list);
        // count - 2 is the last data row when the list has exactly one footer. The idle scroll
        // state is then fed by hand to the list's own listener, which the tests expect to load the
        // next page.
        v.setSelection(v.getCount() - 2);
        p.tick();
        v.onScrollStateChanged(v, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        p.tick();
    }

    /** The rows the list shows, or -1 before it has an adapter or when its adapter changed without telling it. */
    static int rows(Phone p, String list) {
        ListView v = (ListView) p.view(list);
        // Example: with 1 header, 20 products and 1 footer, getCount is 22 and the result is 20.
        return v.getAdapter() == null || v.getCount() != v.getAdapter().getCount() ? -1 : v.getCount() - v.getHeaderViewsCount() - v.getFooterViewsCount();
    }

    static void row(Phone p, String list, int i) {
        ListView v = (ListView) p.view(list);
        // i counts data rows, so the header count is added to get the list position. With one
        // header, -1 therefore hits that header.
        int pos = i + v.getHeaderViewsCount();
        // The row is found among the visible children, so it must be on screen. A row with its own
        // click listener is clicked directly; otherwise the list's item click handles it.
        View r = v.getChildAt(pos - v.getFirstVisiblePosition());
        if (r.hasOnClickListeners()) r.performClick();
        else v.performItemClick(r, pos, pos);
        p.tick();
    }

    static int favourites() {
        return new CollectDao(RuntimeEnvironment.getApplication(), 4).queryAll().size();
    }

    static boolean shows(Phone p, String... texts) {
        for (String t : texts) if (!p.screen().contains(t)) return false;
        return true;
    }

    /** Puts 21 copies of the product on the server (a page and one more), named name + 0..20, with ids from 100. */
    static void copies(int product, String name) {
        JsonArray products = Phone.server().db.getAsJsonArray("products");
        for (int i = 0; i < 21; i++) {
            JsonObject c = db("products", product).deepCopy();
            c.addProperty("id", 100 + i);
            c.addProperty("name", name + i);
            products.add(c);
        }
    }

    /** The names in the order the screen lists them. */
    static String order(Phone p, String... names) {
        StringBuilder b = new StringBuilder();
        String s = p.screen();
        // Walking from the end to the start and inserting at the front leaves the names in screen
        // order. Example: screen "A | B" with names B, A gives "A B". A name found twice is listed
        // twice.
        for (int i = s.length(); i >= 0; i--) for (String n : names) if (s.startsWith(n, i)) b.insert(0, n + " ");
        return b.toString().trim();
    }

    @Test
    public void homeTabShowsBannersRecommendedProductsAndThePlaceAndEachEntryOpensItsScreen() {
        Phone p = Phone.login("1");
        // nowCity is cleared, so the refresh later has to set it. The check after the pull reads
        // the place it was set to.
        MyApplication.nowCity = null;
        MainActivity m = home(p);
        assertTrue(shows(p, "浙江省杭州市西湖区 | ", "招牌东坡肉套餐", "龙井虾仁礼盒", "介币 19900"));
        assertFalse(shows(p, "手工点心礼包"));
        ViewFlow banner = (ViewFlow) p.view("viewflow");
        assertEquals(2, banner.getViewsCount());
        banner.getSelectedView().performClick();
        p.tick();
        // The banner's page opens outside the app, seen as a sent intent to a local page numbered
        // 1 or 2.
        assertTrue(p.sent.get(0).getDataString().matches("http://127.0.0.1:\\d+/page/banner[12].html"));
        pull(p, "tuijian_listView");
        p.until(() -> shows(p, "距离:2.219km"));
        assertEquals("浙江省杭州市西湖区", MyApplication.nowCity);
        row(p, "tuijian_listView", 1);
        p.on(DetailsActivity.class);
        p.until(() -> shows(p, "龙井虾仁礼盒", "12800"));
        p.back();
        row(p, "tuijian_listView", -1);
        p.on(MainActivity.class);
        p.tap("t");
        p.on(ShopsActivity.class);
        p.back();
        // names and screens are parallel arrays. 更多 keeps MainActivity on top and turns its view
        // pager to page 1 instead of opening a screen, so there is nothing to go back from.
        String[] names = {"商城", "粉丝", "附近商家", "我的关注", "排行榜", "今日收益", "更多", "任务攻略", "活动专区", "代理加盟", "帮助中心", "关于介客"};
        Class<?>[] screens = {StoreActivity.class, FansActivity.class, ShopsActivity.class, FavoriteActivity.class, PhbActivity.class,
                MyCashActivity.class, MainActivity.class, TackActivity.class, EventActivity.class, JoinActivity.class, HelpActivity.class, AboutActivity.class};
        for (int i = 0; i < names.length; i++) {
            p.on(MainActivity.class);
            p.tapText(names[i]);
            p.on(screens[i].asSubclass(android.app.Activity.class));
            if (p.top() != m) p.back();
            else assertEquals(1, ((ViewPager) p.view("viewpager")).getCurrentItem());
        }
        p.on(MainActivity.class);
        p.tapText("赚银子");
        p.until(() -> p.fragment() instanceof MakeMoneyFragment);
    }

    @Test
    public void mallTabFiltersSearchesPagesAndOpensAProduct() {
        Phone p = Phone.login("1");
        // 21 copies of product 6 give the mall 26 products: a page of 20, then 6. The later search
        // for 贴膜 matches 22, the copies plus 手机贴膜服务.
        copies(6, "贴膜券");
        home(p);
        p.tap("ll_main_mall");
        p.until(() -> rows(p, "lv") == 20);
        scrollEnd(p, "lv");
        p.until(() -> rows(p, "lv") == 26);
        scrollEnd(p, "lv");
        // A third scrollEnd finds no further page and shows a toast, leaving 26 rows.
        p.until(() -> "暂无此类商品".equals(p.toast()));
        assertEquals(26, rows(p, "lv"));
        pull(p, "lv");
        p.until(() -> rows(p, "lv") == 20);
        p.tap("class_ll");
        p.until(() -> shows(p, "数码 | 服装"));
        row(p, "class_lv", 0);
        p.until(() -> rows(p, "lv") == 3);
        // The first category holds these three products in this order; 蓝牙耳机 is not among them.
        assertEquals("招牌东坡肉套餐 龙井虾仁礼盒 手工点心礼包", order(p, "招牌东坡肉套餐", "龙井虾仁礼盒", "手工点心礼包", "蓝牙耳机"));
        scrollEnd(p, "lv");
        pull(p, "lv");
        p.until(() -> rows(p, "lv") == 3);
        p.tap("seach_iv");
        p.type("seach_et", "礼");
        p.tap("seach_bnt");
        p.until(() -> rows(p, "lv") == 2 && shows(p, "龙井虾仁礼盒", "手工点心礼包"));
        // After the rename, the pull still shows 2 rows because the category chosen earlier still
        // applies with the keyword. all_sj drops the category, and the renamed product makes 3.
        db("products", 5).addProperty("name", "蓝牙耳机礼盒");
        pull(p, "lv");
        p.until(() -> rows(p, "lv") == 2);
        p.tap("class_ll");
        p.until(() -> p.view("all_sj").isShown());
        p.tap("all_sj");
        p.until(() -> rows(p, "lv") == 3 && shows(p, "蓝牙耳机礼盒"));
        row(p, "lv", 1);
        p.on(DetailsActivity.class);
        p.until(() -> shows(p, "手工点心礼包", "3900", "老王美食坊"));
        p.back();
        p.tap("seach_iv");
        p.type("seach_et", "贴膜");
        p.tap("seach_bnt");
        p.until(() -> rows(p, "lv") == 20);
        scrollEnd(p, "lv");
        p.until(() -> rows(p, "lv") == 22);
    }

    @Test
    public void mallListsShowTheEmptyStateKeepRowsPastTheEndAndSortByDefault() {
        Phone p = Phone.login("1");
        home(p);
        p.tap("ll_main_mall");
        p.until(() -> rows(p, "lv") == 5);
        p.tap("sort_ll");
        p.tap("sort1");
        p.until(() -> order(p, "手机贴膜服务", "招牌东坡肉套餐").equals("手机贴膜服务 招牌东坡肉套餐"));
        // Setting status 0 hides product 1 after a refresh, so 5 rows become 4. Scrolling to the
        // end then loads nothing, keeps the rows and shows no empty message.
        db("products", 1).addProperty("status", 0);
        pull(p, "lv");
        p.until(() -> rows(p, "lv") == 4);
        scrollEnd(p, "lv");
        p.run(2500);
        assertEquals(4, rows(p, "lv"));
        assertFalse(shows(p, "暂无商品"));
        p.tap("sort_ll");
        p.tap("default_sj");
        // Default order puts 蓝牙耳机 before 手机贴膜服务, and the sort label returns to 默认排序.
        p.until(() -> order(p, "手机贴膜服务", "蓝牙耳机").equals("蓝牙耳机 手机贴膜服务") && shows(p, "默认排序"));
        p.tap("seach_iv");
        p.type("seach_et", "钢琴");
        p.tap("seach_bnt");
        // A keyword with no match hides lv and shows sp_ll.
        p.until(() -> p.view("sp_ll").isShown() && !p.view("lv").isShown());
        p.tap("seach_iv");
        p.type("seach_et", "贴膜&配件"); // the whole text is the keyword
        p.tap("seach_bnt");
        p.run(2500);
        assertTrue(p.view("sp_ll").isShown() && !p.view("lv").isShown());
    }

    @Test
    public void storeGivesTheProductsOfEachSortCategoryKeywordPriceBandRefreshAndPage() {
        Phone p = Phone.login("1");
        home(p);
        p.tapText("商城");
        p.on(StoreActivity.class);
        p.until(() -> rows(p, "lv") == 5);
        // Product 6 is hidden only for the refresh check. It is shown again before the sorts, so
        // each order lists all five.
        db("products", 6).addProperty("status", 0);
        pull(p, "lv");
        p.until(() -> rows(p, "lv") == 4);
        scrollEnd(p, "lv");
        p.run(2500);
        assertTrue(rows(p, "lv") == 4 && p.view("lv").isShown());
        db("products", 6).addProperty("status", 1);
        String[] all = {"招牌东坡肉套餐", "龙井虾仁礼盒", "手工点心礼包", "蓝牙耳机", "手机贴膜服务"};
        // sorts and orders are parallel arrays. Each tap must leave the five names in the given
        // order, and default_sj gives back the first order.
        String[] sorts = {"sort3", "sort2", "sort1", "default_sj"};
        String[] orders = {"招牌东坡肉套餐 龙井虾仁礼盒 手工点心礼包 蓝牙耳机 手机贴膜服务", "招牌东坡肉套餐 手机贴膜服务 龙井虾仁礼盒 手工点心礼包 蓝牙耳机",
                "手机贴膜服务 手工点心礼包 招牌东坡肉套餐 龙井虾仁礼盒 蓝牙耳机", "招牌东坡肉套餐 龙井虾仁礼盒 手工点心礼包 蓝牙耳机 手机贴膜服务"};
        for (int i = 0; i < sorts.length; i++) {
            p.tap("sort_ll");
            p.tap(sorts[i]);
            String o = orders[i];
            p.until(() -> order(p, all).equals(o));
        }
        assertTrue(shows(p, "2km", "3km"));
        p.tap("class_ll");
        p.until(() -> shows(p, "数码 | 服装"));
        row(p, "class_lv", 0);
        p.until(() -> rows(p, "lv") == 3 && shows(p, "美食"));
        p.tap("seach_iv");
        p.type("seach_et", "礼");
        p.tap("seach_bnt");
        p.until(() -> rows(p, "lv") == 2);
        db("products", 5).addProperty("name", "蓝牙礼盒");
        pull(p, "lv");
        p.until(() -> rows(p, "lv") == 2);
        p.tap("sort_ll");
        p.tap("sort1");
        // sort1 reorders the two matches, and the renamed product is still absent while outside
        // the category. Moving it into category 1 lets the next refresh show it third.
        p.until(() -> order(p, all).equals("手工点心礼包 龙井虾仁礼盒") && !shows(p, "蓝牙礼盒"));
        db("products", 5).addProperty("categoryid", 1);
        pull(p, "lv");
        p.until(() -> rows(p, "lv") == 3 && order(p, "手工点心礼包", "龙井虾仁礼盒", "蓝牙礼盒").equals("手工点心礼包 龙井虾仁礼盒 蓝牙礼盒"));
        scrollEnd(p, "lv");
        p.run(2500);
        assertTrue(rows(p, "lv") == 3 && p.view("lv").isShown());
        p.tap("scope_ll");
        // Band tv4 keeps two of the three and labels itself 10000-49999. tv6 matches none, which
        // gives the empty view.
        p.tap("tv4");
        p.until(() -> rows(p, "lv") == 2 && order(p, "龙井虾仁礼盒", "蓝牙礼盒").equals("龙井虾仁礼盒 蓝牙礼盒") && shows(p, "10000-49999"));
        p.tap("scope_ll");
        p.tap("tv6");
        p.until(() -> p.view("sp_ll").isShown() && !p.view("lv").isShown());
        // Copies of product 3 named 点心券 are added. Band tv2 then shows 1 row, and the 点心 search
        // gives 22: a page of 20, then 2 more.
        copies(3, "点心券");
        p.tap("scope_ll");
        p.tap("tv2");
        p.until(() -> rows(p, "lv") == 1);
        p.tap("seach_iv");
        p.type("seach_et", "点心");
        p.tap("seach_bnt");
        p.until(() -> rows(p, "lv") == 20);
        scrollEnd(p, "lv");
        p.until(() -> rows(p, "lv") == 22);
        p.tap("seach_iv");
        p.type("seach_et", "点心&礼包"); // the whole text is the keyword
        p.tap("seach_bnt");
        p.run(2500);
        assertTrue(p.view("sp_ll").isShown() && !p.view("lv").isShown());
    }

    @Test
    public void productDetailShowsTheProductAndItsMerchantFavouritesOnceAndGoesOnToExchange() {
        Phone p = Phone.login("1");
        home(p);
        p.tap("ll_main_mall");
        p.until(() -> rows(p, "lv") == 5);
        row(p, "lv", 1);
        p.on(DetailsActivity.class);
        p.until(() -> shows(p, "龙井虾仁礼盒", "12800", "30", "冷链包邮到家", "老王美食坊"));
        // The cycle view has one page per comma-separated image address of product 2.
        assertEquals(db("products", 2).get("imageurl").getAsString().split(",").length, ((ImageCycleView) p.view("image")).getAdapter().getCount());
        p.tap("phone_ll");
        Phone.whole(p.view("cancal").getRootView());
        assertEquals("0571-88880001", p.text("tv_phone"));
        p.tap("ok");
        // ok dials the merchant number shown in tv_phone; cancal then closes the dialog.
        assertEquals("tel:0571-88880001", p.sent.get(0).getDataString());
        p.tap("cancal");
        // The first star tap saves a favourite. On the reopened product one tap removes it and
        // another adds it back, so the star follows the stored state.
        p.tap("star");
        assertEquals(1, favourites());
        p.back();
        row(p, "lv", 1);
        p.on(DetailsActivity.class);
        p.until(() -> shows(p, "龙井虾仁礼盒"));
        p.tap("star");
        assertEquals(0, favourites());
        p.tap("star");
        assertEquals(1, favourites());
        // The tap is repeated inside until, up to the point the exchange screen is on top. That
        // screen's intent must carry productId 2.
        p.until(() -> {
            p.tap("btn_lijiduihuan");
            return p.top() instanceof LiJiDuiHuan_Activity;
        });
        assertEquals(2, p.top().getIntent().getIntExtra("productId", 0));
        p.back();
        p.on(DetailsActivity.class);
        p.tap("shangjia");
        p.on(MerchantdetailsActivity.class);
        p.tap("ll_shangping");
        p.on(ShangpingActivity.class);
        p.until(() -> rows(p, "shangjia_lv") == 3 && shows(p, "招牌东坡肉套餐", "龙井虾仁礼盒", "手工点心礼包"));
    }

    @Test
    public void exchangeWithTooFewCoinsShowsTheShortfall() {
        Phone p = Phone.login("3");
        // SPUtils key "0" is set to "2" before DetailsActivity starts with no extras. The exchange
        // then shows the shortfall 12700 against the price 12800 and stays on the detail screen.
        SPUtils.put(RuntimeEnvironment.getApplication(), "0", "2");
        p.start(DetailsActivity.class);
        p.until(() -> shows(p, "12800"));
        p.until(() -> {
            p.tap("btn_lijiduihuan");
            return p.text("txt_chajia").equals("12700");
        });
        assertTrue(p.top() instanceof DetailsActivity);
    }
}
