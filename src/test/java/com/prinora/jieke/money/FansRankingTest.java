/*
 * Covers FansActivity and PhbActivity, both opened from the home grid that MeTabTest.home sets up.
 * Each row or champion box is followed to the profile or product screen it leads to, and back
 * again. first reads the RecyclerView of whichever fragment PhbActivity is showing, so after a tab
 * switch it returns that tab's top row.
 */
package com.prinora.jieke.money;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.R;
import com.prinora.jieke.activity.DetailsActivity;
import com.prinora.jieke.activity.FansActivity;
import com.prinora.jieke.activity.FansDetailsActivity;
import com.prinora.jieke.activity.MerchantdetailsActivity;
import com.prinora.jieke.activity.PhbActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Jobs 8 and 9: my fans, and the rankings, from the home grid. */
@RunWith(RobolectricTestRunner.class)
public class FansRankingTest extends JobTest {
    @Test
    public void fansShowTheirTotalTheChampionAndTheRankedFansWithTheirProfiles() {
        Phone p = MeTabTest.home("1");
        p.tapText("粉丝");
        p.on(FansActivity.class);
        // User 1's 1000 coins come from two fans, 600 and 400; the larger contributor is shown as
        // champion, apart from the list.
        p.until(() -> p.screen().contains("粉丝贡献： | 1000介币 | 2个粉丝 | 冠军 | 老王 | 贡献： | 600 | 介币 | 小红 | 贡献 | 400 | 介币"));
        p.tap("gj_ll");
        p.on(FansDetailsActivity.class);
        p.until(() -> p.screen().contains("老王 | 个性签名： | 星座： | 暂无 | 所在地： | 杭州市 | 生日： | 店铺： | 老王美食坊 | 参加的活动： | 暂未参加活动 | 联系方式 | 手机： | 13800000002"));
        p.tap("fs_dianpu");
        p.on(MerchantdetailsActivity.class);
        p.back();
        p.back();
        ListView fans = (ListView) p.on(FansActivity.class).findViewById(R.id.fs_lv);
        // Position 0 of fs_lv is the second fan, not the champion; no row view is passed.
        fans.performItemClick(null, 0, 0);
        p.on(FansDetailsActivity.class);
        // This fan has no shop, so 暂无申请店铺 appears instead of a shop name.
        p.until(() -> p.screen().contains("小红 | 个性签名：") && p.screen().contains("暂无申请店铺 | 参加的活动： | 暂未参加活动 | 联系方式 | 手机： | 13800000003"));
    }

    @Test
    public void aUserWithoutFansHasNoChampion() {
        Phone p = MeTabTest.home("4");
        p.tapText("粉丝");
        p.on(FansActivity.class);
        p.until(() -> p.screen().contains("0介币 | 0个粉丝 | 暂无 | 暂无"));
        assertEquals(0, ((ListView) p.view("fs_lv")).getCount());
    }

    /** The visible list's first row. */
    static View first(Phone p) {
        // getChildAt(0) is the first laid-out child, which is the top row while the list is
        // unscrolled.
        return ((RecyclerView) p.fragment().getView().findViewById(R.id.srphRecyclerView)).getChildAt(0);
    }

    @Test
    public void rankingsListFansBestSellersAndEarningsAndOpenTheFanOrTheProduct() {
        Phone p = MeTabTest.home("1");
        p.tapText("排行榜");
        p.on(PhbActivity.class);
        p.until(() -> p.screen().contains("粉丝榜 | 热销榜 | 收入榜 | 1 | 小明 | 粉丝 | 2 | 个粉丝 | 2 | "));
        first(p).performClick();
        p.on(FansDetailsActivity.class);
        p.until(() -> p.screen().contains("小明 | 个性签名： | 看广告，赚介币"));
        // The contact block lxfs is hidden on user 1's own profile.
        assertFalse(p.view("lxfs").isShown());
        p.back();
        p.on(PhbActivity.class);
        p.tap("tv_rxb");
        // Best sellers are ranked by exchanged orders, 40 before 25.
        p.until(() -> p.screen().contains("收入榜 | 1 | 手机贴膜服务 | 已兑换40单 | 2 | 手工点心礼包 | 已兑换25单"));
        first(p).performClick();
        p.on(DetailsActivity.class);
        p.until(() -> p.screen().contains("手机贴膜服务"));
        p.back();
        p.on(PhbActivity.class);
        p.tap("tv_srb");
        // 33500 matches user 1's total income on MyCashActivity in MeTabTest.
        p.until(() -> p.screen().contains("收入榜 | 1 | 小明 | 33500 | 介币 | 2 | 老王 | 11000 | 介币"));
        first(p).performClick();
        p.on(FansDetailsActivity.class);
        p.until(() -> p.screen().contains("小明 | 个性签名："));
    }
}
