/*
 * Checks the me tab of MainActivity and MyCashActivity, both reached from the home screen. home
 * logs in through Phone.login and sets ismerchant to 0 before MainActivity starts. me then changes
 * ismerchant before the me tab opens, so the shop entry's text follows that status. The first test
 * instead logs in through LoginActivity itself, and opens is used to confirm the screen each entry
 * lands on.
 */
package com.prinora.jieke.money;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.account.StartTest;
import com.prinora.jieke.activity.DailiTuiguangActivity;
import com.prinora.jieke.activity.DianPuActivity;
import com.prinora.jieke.activity.ExtendDetailsActivity;
import com.prinora.jieke.activity.FavoriteActivity;
import com.prinora.jieke.activity.GanEnGuo;
import com.prinora.jieke.activity.HelpActivity;
import com.prinora.jieke.activity.LoginActivity;
import com.prinora.jieke.activity.MainActivity;
import com.prinora.jieke.activity.MyCashActivity;
import com.prinora.jieke.activity.MyGoldActivity;
import com.prinora.jieke.activity.OrderActivity;
import com.prinora.jieke.activity.QuYuDaiLi_Activity;
import com.prinora.jieke.activity.QueryUserMakeAdCashsActivity;
import com.prinora.jieke.activity.SetActivity;
import com.prinora.jieke.activity.ShangPinJiaoYiJieBi;
import com.prinora.jieke.activity.ShenqingshangjiaActivity;
import com.prinora.jieke.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the me tab, and my cash from the home grid. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends JobTest {
    /** Logged in as LoginActivity leaves it; the home tab shows. */
    static Phone home(String userId) {
        Phone p = Phone.login(userId);
        SPUtils.put(RuntimeEnvironment.getApplication(), "ismerchant", "0");
        p.start(MainActivity.class);
        return p;
    }

    @Test
    public void meTabShowsTheUserAndHisQrCodeAndOpensEachEntry() {
        // A bare Phone without Phone.login, so the login screen itself sets up the session, here
        // for user 2.
        Phone p = new Phone();
        p.start(LoginActivity.class);
        StartTest.logIn(p, "13800000002", "123456");
        p.on(MainActivity.class);
        p.tap("ll_main_personal");
        p.until(() -> p.screen().contains("用户ID:2 | ") && p.screen().contains("我的店铺"));
        // The head image is waited for until its bitmap is 64 px wide; the QR code in the popup is
        // 400 px wide.
        p.until(() -> ((BitmapDrawable) ((ImageView) p.view("xq_head")).getDrawable()).getBitmap().getWidth() == 64);
        p.tap("ll_erweima");
        assertEquals(400, ((BitmapDrawable) ((ImageView) p.view("img_er")).getDrawable()).getBitmap().getWidth());
        // The QR popup is dismissed so the following taps reach the activity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        p.opens("l_diyige", MyGoldActivity.class);
        p.opens("l_disige", FavoriteActivity.class);
        p.opens("four_ll", FavoriteActivity.class);
        p.opens("three_ll", OrderActivity.class);
        p.opens("set_iv", SetActivity.class);
        // help_iv reveals chakan, which then opens HelpActivity.
        p.tap("help_iv");
        p.opens("chakan", HelpActivity.class);
        p.opens("ll_shenqingshangjia", DianPuActivity.class);
        assertEquals("1", SPUtils.getString(RuntimeEnvironment.getApplication(), "0"));
    }

    @Test
    public void theMerchantEntryFollowsTheMerchantStatus() {
        Phone p = me("0", "申请为商家");
        p.opens("ll_shenqingshangjia", ShenqingshangjiaActivity.class);
        Phone q = me("2", "申请成功，等待审核");
        // With ismerchant at 2, the entry shows the pending text and a tap opens nothing.
        q.tap("ll_shenqingshangjia");
        q.run(300);
        assertTrue(q.top() instanceof MainActivity);
    }

    /**
     * ismerchant is written after home and before ll_main_personal is tapped, so the tab is built
     * with the new value.
     */
    static Phone me(String ismerchant, String entry) {
        Phone p = home("1");
        SPUtils.put(RuntimeEnvironment.getApplication(), "ismerchant", ismerchant);
        p.tap("ll_main_personal");
        p.until(() -> p.screen().contains(entry));
        return p;
    }

    @Test
    public void myCashShowsTheFortuneBySourceAndOpensItsPages() {
        Phone p = home("1");
        p.tapText("今日收益");
        p.on(MyCashActivity.class);
        // Total income of 33500 is the sum of the five sources, 20000 + 1000 + 500 + 0 + 12000;
        // the 20000 balance and the 1500 spent are separate figures.
        p.until(() -> p.screen().contains("可用余额: 20000 介币 | 总收入： | 33500介币 | 支出： | 1500介币 | 广告收益 | 20000介币 | 粉丝收益 | 1000介币 | 感恩果 | 500介币 | 商品交易 | 0介币 | 区域代理 | 12000介币"));
        p.opens("ll_ad", QueryUserMakeAdCashsActivity.class);
        // The fans entry opens the same QueryUserMakeAdCashsActivity as the ad entry.
        p.opens("fans", QueryUserMakeAdCashsActivity.class);
        assertEquals(1, MyCashActivity.ii);
        p.opens("ll_ganenguo", GanEnGuo.class);
        p.opens("ll_quyu", QuYuDaiLi_Activity.class);
        p.opens("ll_tuiguang", DailiTuiguangActivity.class);
        p.opens("ll_shangpin", ShangPinJiaoYiJieBi.class);
        p.opens("tv_zhichu", ExtendDetailsActivity.class);
    }
}
