/*
 * Robolectric UI tests for the nearby-merchant list, a merchant's info and product pages, and the
 * favourites list, driven through a Phone that taps views by id or text and waits with until.
 * Between steps the tests change the fake server's records through db, then wait for the screen to
 * show the change. shops is the common start and returns only once both seeded merchants are
 * listed. save writes a favourite straight into the local store so a test can begin with one
 * already present.
 */
package com.prinora.jieke.mall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.ListView;

import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.activity.*;
import com.prinora.jieke.bean.Collect;
import com.prinora.jieke.dao.CollectDao;
import com.prinora.jieke.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.prinora.jieke.Phone.db;
import static com.prinora.jieke.mall.MallTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MerchantsTest extends JobTest {
    /**
     * Names of the two seeded merchants. The sort checks read the on-screen order of these names
     * and compare it with the names joined by one space.
     */
    static final String[] SHOPS = {"老王美食坊", "阿杰数码"};

    /**
     * Opens the list from the home screen and waits for exactly two rows, so callers act only
     * after the first load has finished and not on a half-filled list.
     */
    static void shops(Phone p) {
        home(p);
        p.tapText("附近商家");
        p.on(ShopsActivity.class);
        p.until(() -> rows(p, "shops_lv") == 2);
    }

    @Test
    public void nearbyMerchantsByCategorySortKeywordAndRegionOpenTheirInfoAndProducts() {
        Phone p = Phone.login("1");
        shops(p);
        // The first merchant's row carries its name, distance, feature and address; the second
        // only needs its name and distance.
        assertTrue(shows(p, "老王美食坊 | 2km | 地道杭帮菜 | 杭州市西湖区文三路100号", "阿杰数码 | 3km"));
        p.tap("leibie_ll");
        p.until(() -> shows(p, "数码 | 服装"));
        // Choosing the second category row leaves only 阿杰数码, and the list must shrink to one row.
        row(p, "class_lv", 1);
        p.until(() -> rows(p, "shops_lv") == 1 && shows(p, "阿杰数码"));
        p.tap("leibie_ll");
        p.until(() -> p.view("all_sj").isShown());
        p.tap("all_sj");
        p.until(() -> rows(p, "shops_lv") == 2);
        // Merchant 1 (老王美食坊) gets star level 3 on the server before sorting. The two sort options
        // then give opposite orders: 阿杰数码 first under sort2, 老王美食坊 first under sort3.
        db("merchants", 1).addProperty("starlevel", 3);
        p.tap("sort_ll");
        p.tap("sort2");
        p.until(() -> order(p, SHOPS).equals("阿杰数码 老王美食坊"));
        p.tap("sort_ll");
        p.tap("sort3");
        p.until(() -> order(p, SHOPS).equals("老王美食坊 阿杰数码"));
        p.tap("seach_iv");
        p.type("seach_et", "数码");
        p.tap("seach_bnt");
        p.until(() -> rows(p, "shops_lv") == 1 && shows(p, "阿杰数码"));
        // The region picker takes two taps on its first row, first for a province and then for a
        // city. The list comes back with both merchants and the chosen city shown.
        p.tap("scope_ll");
        p.on(GetAddressInfoActivity.class);
        row(p, "listview", 0);
        p.until(() -> shows(p, "杭州市 | 宁波市"));
        row(p, "listview", 0);
        p.on(ShopsActivity.class);
        p.until(() -> rows(p, "shops_lv") == 2 && shows(p, "杭州市"));
        row(p, "shops_lv", 0);
        p.on(MerchantdetailsActivity.class);
        p.tap("ll_shangjia");
        p.on(ShangjiaActivity.class);
        p.until(() -> shows(p, "美食", "13800000002", "杭州市西湖区文三路100号", "二十年老店"));
        p.back();
        p.tap("ll_shangping");
        p.on(ShangpingActivity.class);
        p.until(() -> rows(p, "shangjia_lv") == 3 && shows(p, "招牌东坡肉套餐", "龙井虾仁礼盒", "手工点心礼包"));
        row(p, "shangjia_lv", 2);
        p.on(DetailsActivity.class);
        p.until(() -> shows(p, "手工点心礼包", "3900"));
    }

    @Test
    public void merchantListsRefreshWithoutRepeatsKeepTheKeywordAndRowsPastTheEndAndShowEmptyRegions() {
        Phone p = Phone.login("1");
        shops(p);
        // Renaming merchant 2 on the server and pulling to refresh must show the new name with
        // still two rows, so a refresh replaces the rows and never appends them.
        db("merchants", 2).addProperty("enterprisename", "阿杰数码城");
        pull(p, "shops_lv");
        p.until(() -> rows(p, "shops_lv") == 2 && shows(p, "阿杰数码城"));
        p.tap("seach_iv");
        p.type("seach_et", "老王");
        p.tap("seach_bnt");
        p.until(() -> rows(p, "shops_lv") == 1);
        // A refresh with the keyword 老王 still active must keep the filter: one row, now carrying
        // merchant 1's new name.
        db("merchants", 1).addProperty("enterprisename", "老王美食坊总店");
        pull(p, "shops_lv");
        p.until(() -> rows(p, "shops_lv") == 1 && shows(p, "老王美食坊总店"));
        // Scrolling past the last row and waiting 2.5 s must not add rows or hide the list.
        scrollEnd(p, "shops_lv");
        p.run(2500);
        assertTrue(rows(p, "shops_lv") == 1 && p.view("shops_lv").isShown());
        p.tap("seach_iv");
        p.type("seach_et", "老王&数码"); // the whole text is the keyword
        p.tap("seach_bnt");
        // When no merchant matches, the empty view sp_ll with 暂无商家 takes the list's place.
        p.until(() -> p.view("sp_ll").isShown() && shows(p, "暂无商家"));
        p.tap("scope_ll");
        p.on(GetAddressInfoActivity.class);
        // The third province row leads to a city list containing 市辖区. After its first row is
        // picked, the empty view must still be shown.
        row(p, "listview", 2);
        p.until(() -> shows(p, "市辖区"));
        row(p, "listview", 0);
        p.on(ShopsActivity.class);
        p.until(() -> p.view("sp_ll").isShown() && shows(p, "暂无商家"));
    }

    /**
     * The shop name and time are fixed, so every favourite made here belongs to 老王美食坊. The caller
     * gives the product id, the lei value and the product name.
     */
    static void save(int spid, String lei, String name) {
        Collect c = new Collect();
        c.setSpid(spid);
        c.setLei(lei);
        c.setDpname(name);
        c.setSpname("老王美食坊");
        c.setTime("2024年01月02日 10:00:00");
        new CollectDao(RuntimeEnvironment.getApplication(), 4).save(c);
    }

    @Test
    public void favouritesListSavedProductsAndAdsOpenThemAndALongPressRemovesOne() {
        Phone p = Phone.login("1");
        SPUtils.put(RuntimeEnvironment.getApplication(), "0", "1");
        p.start(DetailsActivity.class);
        p.until(() -> shows(p, "招牌东坡肉套餐"));
        // Favourites the product shown by DetailsActivity started without extras, then the ad. The
        // wait on the ad's drawable makes sure the image has loaded before it is tapped.
        p.tap("star");
        p.start(InteractionActivity.class);
        p.until(() -> ((ImageView) p.view("img_ad")).getDrawable() != null);
        p.tap("img_ad");
        p.on(Interaction_Details_Activity.class);
        p.until(() -> shows(p, "老王美食坊开业"));
        p.tap("star_zhuangtai");
        home(p);
        p.tapText("我的关注");
        p.on(FavoriteActivity.class);
        assertTrue(shows(p, "招牌东坡肉套餐 | 老王美食坊", "老王美食坊开业"));
        row(p, "lv_star", 0);
        p.on(DetailsActivity.class);
        p.until(() -> shows(p, "招牌东坡肉套餐", "5800"));
        p.back();
        row(p, "lv_star", 1);
        p.on(Interaction_Details_Activity.class);
        p.until(() -> shows(p, "老王美食坊开业"));
        p.back();
        p.on(FavoriteActivity.class);
        // Each pass long-presses the current first row by calling its listener directly, then
        // confirms the newest dialog. The count in the store drops from 2 to 1 and then to 0,
        // which is why 1 - i is expected.
        for (int i = 0; i < 2; i++) {
            ListView list = (ListView) p.view("lv_star");
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            p.tick();
            assertEquals("删除成功", p.toast());
            assertEquals(1 - i, favourites());
        }
        assertTrue(shows(p, "暂无收藏") && rows(p, "lv_star") == 0);
    }

    @Test
    public void myConcernsFromTheMeTabShowTheFavouriteWithTheProductTheServerHolds() {
        Phone p = Phone.login("1");
        save(2, "1", "龙井虾仁礼盒");
        // The server price is raised after the favourite was saved. The detail screen must
        // therefore show 9900, read from the server, and not a value kept with the favourite.
        db("products", 2).addProperty("exchangeprice", 9900);
        home(p);
        // Two entries on the me tab, four_ll and l_disige, must each open the favourites screen.
        p.tap("ll_main_personal");
        p.tap("four_ll");
        p.on(FavoriteActivity.class);
        p.back();
        p.tap("l_disige");
        p.on(FavoriteActivity.class);
        row(p, "lv_star", 0);
        p.on(DetailsActivity.class);
        p.until(() -> shows(p, "龙井虾仁礼盒", "9900"));
    }
}
