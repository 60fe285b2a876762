package com.prinora.jieke.money;

import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.prinora.jieke.Phone;
import com.prinora.jieke.R;
import com.prinora.jieke.activity.DailiTuiguangActivity;
import com.prinora.jieke.adapter.ViewFlow;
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
import com.prinora.jieke.bean.GridModel;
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
public class MeTabTest {
    /** Logged in as LoginActivity leaves it; the home tab shows. */
    static Phone home(String userId) {
        Phone p = new Phone();
        SPUtils.put(RuntimeEnvironment.getApplication(), "userid", userId);
        SPUtils.put(RuntimeEnvironment.getApplication(), "ismerchant", "0");
        p.start(MainActivity.class);
        banner(p);
        return p;
    }

    /** The home tab's banner must be up before the tab changes (HomeFragment.onHiddenChanged). */
    static void banner(Phone p) {
        p.until(() -> {
            ViewFlow v = (ViewFlow) p.top().findViewById(R.id.viewflow);
            return v != null && v.getAdapter() != null;
        });
    }

    /** Taps the home grid's entry of this name. */
    static void grid(Phone p, String name) {
        p.until(() -> ((GridView) p.view("mgridview")).getCount() > 0);
        GridView g = (GridView) p.view("mgridview");
        for (int i = 0; i < g.getCount(); i++)
            if (((GridModel) g.getItemAtPosition(i)).getName().equals(name)) g.performItemClick(null, i, i);
        p.tick();
    }

    static void opens(Phone p, String id, Class<?> screen, Class<?> back) {
        p.tap(id);
        p.until(() -> screen.isInstance(p.top()));
        p.back();
        p.until(() -> back.isInstance(p.top()));
    }

    @Test
    public void meTabShowsTheUserAndHisQrCodeAndOpensEachEntry() {
        Phone p = new Phone();
        p.start(LoginActivity.class);
        p.type("et_phone", "13800000002");
        p.type("et_pwd", "123456");
        p.tap("btn_login");
        p.on(MainActivity.class);
        banner(p);
        p.tap("ll_main_personal");
        p.until(() -> p.screen().contains("用户ID:2 | ") && p.screen().contains("我的店铺"));
        p.until(() -> ((BitmapDrawable) ((ImageView) p.view("xq_head")).getDrawable()).getBitmap().getWidth() == 64);
        p.tap("ll_erweima");
        assertEquals(400, ((BitmapDrawable) ((ImageView) p.view("img_er")).getDrawable()).getBitmap().getWidth());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        opens(p, "l_diyige", MyGoldActivity.class, MainActivity.class);
        opens(p, "l_disige", FavoriteActivity.class, MainActivity.class);
        opens(p, "four_ll", FavoriteActivity.class, MainActivity.class);
        opens(p, "three_ll", OrderActivity.class, MainActivity.class);
        opens(p, "set_iv", SetActivity.class, MainActivity.class);
        p.tap("help_iv");
        opens(p, "chakan", HelpActivity.class, MainActivity.class);
        opens(p, "ll_shenqingshangjia", DianPuActivity.class, MainActivity.class);
        assertEquals("1", SPUtils.getString(RuntimeEnvironment.getApplication(), "0"));
    }

    @Test
    public void theMerchantEntryFollowsTheMerchantStatus() {
        Phone p = me("0", "申请为商家");
        opens(p, "ll_shenqingshangjia", ShenqingshangjiaActivity.class, MainActivity.class);
        Phone q = me("2", "申请成功，等待审核");
        q.tap("ll_shenqingshangjia");
        q.run(300);
        assertTrue(q.top() instanceof MainActivity);
    }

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
        grid(p, "今日收益");
        p.on(MyCashActivity.class);
        p.until(() -> p.screen().contains("可用余额: 20000 介币 | 总收入： | 33500介币 | 支出： | 1500介币 | 广告收益 | 20000介币 | 粉丝收益 | 1000介币 | 感恩果 | 500介币 | 商品交易 | 0介币 | 区域代理 | 12000介币"));
        opens(p, "ll_ad", QueryUserMakeAdCashsActivity.class, MyCashActivity.class);
        opens(p, "fans", QueryUserMakeAdCashsActivity.class, MyCashActivity.class);
        assertEquals(1, MyCashActivity.ii);
        opens(p, "ll_ganenguo", GanEnGuo.class, MyCashActivity.class);
        opens(p, "ll_quyu", QuYuDaiLi_Activity.class, MyCashActivity.class);
        opens(p, "ll_tuiguang", DailiTuiguangActivity.class, MyCashActivity.class);
        opens(p, "ll_shangpin", ShangPinJiaoYiJieBi.class, MyCashActivity.class);
        opens(p, "tv_zhichu", ExtendDetailsActivity.class, MyCashActivity.class);
    }
}
