/*
 * Covers sharing and the income screens: the invite SMS, the outcome toasts of the other share
 * targets, the thanksgiving fruit tabs, and the earnings lists with their empty states. Tests log
 * in users 1, 3 or 4, whose server data gives full or empty lists. Sent intents are read back
 * through p.sent. Screen text is matched with its pieces joined by " | ".
 */
package com.prinora.jieke.earn;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.activity.AllShareActivity;
import com.prinora.jieke.activity.FansActivity;
import com.prinora.jieke.activity.GanEnGuo;
import com.prinora.jieke.activity.MainActivity;
import com.prinora.jieke.activity.MyCashActivity;
import com.prinora.jieke.activity.QueryUserMakeAdCashsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareAndIncomeTest extends JobTest {
    @Test
    public void theInviteGoesBySmsWithTheUsersCodeAndEachAppShareSaysNothingWentOut() {
        Phone p = Phone.login("1");
        p.start(MainActivity.class);
        p.until(() -> p.view("img_share").hasOnClickListeners()); // the home tab sets it up once its data came
        p.tap("img_share");
        p.until(() -> p.top() instanceof AllShareActivity);
        p.tap("ll_msg");
        // The first sent intent goes to no number, and its body ends with the share page address
        // carrying kid=1 for the logged-in user.
        Intent sms = p.sent.get(0);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").endsWith("share.php?kid=1"));
        p.back();
        p.start(FansActivity.class);
        // shares and says are parallel arrays. Each share target must return to FansActivity with
        // its matching toast: failure for the two WeChat ones, cancel for the two QQ ones.
        String[] shares = {"img_wxfriend", "img_wxfriend_quan", "img_qq", "ll_qqez"};
        String[] says = {"分享失败", "分享失败", "分享取消", "分享取消"};
        for (int i = 0; i < shares.length; i++) {
            p.tap("btn_share");
            p.until(() -> p.top().getClass() == AllShareActivity.class);
            p.tap(shares[i]);
            p.until(() -> p.top().getClass() == FansActivity.class);
            assertEquals(says[i], p.toast());
        }
    }

    /** The selected tab's text reads on the tab bar (contrast 4.5 at least) and differs from the other tab's. */
    static void readable(Phone p, String selected, String other) {
        // reads is given the tab bar l_qiehuan as the background to measure against. The colour
        // comparison then requires the selected tab to look different from the other.
        assertTrue(p.reads(selected, "l_qiehuan"));
        assertNotEquals(((TextView) p.view(selected)).getCurrentTextColor(), ((TextView) p.view(other)).getCurrentTextColor());
    }

    @Test
    public void thanksgivingFruitShowsWhatCameInAndWentOutWithTotals() {
        Phone p = Phone.login("3");
        p.start(MyCashActivity.class);
        p.tap("ll_ganenguo");
        p.on(GanEnGuo.class);
        // User 3 has received no fruit, so the received tab starts with the empty message. The
        // sent tab lists one record with its totals.
        p.until(() -> p.screen().contains("暂无感恩果"));
        readable(p, "txt_shoudaoganenguo", "txt_fachuganenguo");
        p.tap("txt_fachuganenguo");
        p.until(() -> p.screen().contains("共发出感恩果 | 1 | 500介币 | 小明 | 500 | 介币 | 2024-05-04"));
        readable(p, "txt_fachuganenguo", "txt_shoudaoganenguo");
        p.tap("txt_shoudaoganenguo");
        p.until(() -> p.screen().contains("暂无感恩果"));
    }

    @Test
    public void myEarningsListAdAndFansCoinsAndARefreshShowsANewOne() {
        Phone p = Phone.login("1");
        p.start(MyCashActivity.class);
        p.tap("fans");
        p.on(QueryUserMakeAdCashsActivity.class);
        p.until(() -> p.screen().contains("小红贡献 | 2024-05-03 09:00:00 | 400 | 介币 | 老王贡献 | 2024-05-02 09:00:00 | 600"));
        p.back();
        p.tap("ll_ad");
        p.on(QueryUserMakeAdCashsActivity.class);
        p.until(() -> p.screen().contains("展示广告 | 2024-05-05 08:30:00 | 50"));
        // The new show-ad earning is created on the server only after the list has loaded, so it
        // can appear only through the refresh that the drag below starts.
        Phone.call("makeShowAd", "userId=1&adId=2");
        ListView list = (ListView) p.view("list_cashAd");
        // A down at y 100, a move to 400 and an up at 400 make a 300-pixel pull, which the list
        // must treat as a refresh.
        int[] ys = {100, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) list.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 10, ys[i], 0));
        p.until(() -> p.screen().contains("展示广告：阿杰数码"));
    }

    @Test
    public void withNoEarningsEachListShowsItsEmptyState() {
        // User 4 has no earnings. The ad list shows its message, and the fans list shows
        // r_tiaozhuan, whose button1 leads to FansActivity.
        Phone p = Phone.login("4");
        p.start(MyCashActivity.class);
        p.tap("ll_ad");
        p.on(QueryUserMakeAdCashsActivity.class);
        p.until(() -> p.screen().startsWith("你没有赚取介币的记录"));
        p.tap("button1");
        p.back();
        p.tap("fans");
        p.on(QueryUserMakeAdCashsActivity.class);
        p.until(() -> p.view("r_tiaozhuan").isShown());
        p.tap("button1");
        p.until(() -> p.top().getClass() == FansActivity.class);
    }
}
