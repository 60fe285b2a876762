/*
 * Drives the home screen's grid and a few screens that no other screen opens, logged in as user 1
 * through Steps.as. The first test taps each grid label in turn, checks which page opened and the
 * address its web view loaded, then returns to the main screen before the next label. The second
 * test starts its screens directly and checks the picture or text each one shows.
 */
package com.prinora.jieke.account;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.activity.AboutActivity;
import com.prinora.jieke.activity.AddelActivity;
import com.prinora.jieke.activity.EventActivity;
import com.prinora.jieke.activity.HelpActivity;
import com.prinora.jieke.activity.JoinActivity;
import com.prinora.jieke.activity.MainActivity;
import com.prinora.jieke.activity.MynewsActivity;
import com.prinora.jieke.activity.PasssssssActivity;
import com.prinora.jieke.activity.SubscribeActivity;
import com.prinora.jieke.activity.TackActivity;
import com.prinora.jieke.activity.TimespActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoTest extends JobTest {
    @Test
    public void theHomeGridOpensTheInformationPages() {
        Phone p = Steps.as("1", "13800000001", "123456");
        p.start(MainActivity.class);
        // These are parallel arrays: index i pairs a grid label with the screen it opens, that
        // screen's web view id and the address it must load, so a new entry needs one added to all
        // four.
        String[] names = {"关于介客", "任务攻略", "代理加盟", "帮助中心"};
        Class<?>[] pages = {AboutActivity.class, TackActivity.class, JoinActivity.class, HelpActivity.class};
        String[] views = {"wv_about", "wv_tack", "wv_join", "wv_help"};
        String[] urls = {"http://www.shop.example/m/about.html", "http://www.shop.example/m/strategy.html",
                "http://www.appsite.example/m/joinInAgent.html", "http://www.appsite.example/m/help.html"};
        for (int i = 0; i < names.length; i++) {
            p.tapText(names[i]);
            p.on(pages[i].asSubclass(Activity.class));
            // The address is read from the web view's shadow, which keeps the last URL loaded
            // rather than rendered content.
            assertEquals(urls[i], shadowOf((WebView) p.view(views[i])).getLastLoadedUrl());
            p.tapText("返回");
            p.on(MainActivity.class);
        }
        p.tapText("活动专区");
        p.on(EventActivity.class);
        // screen() joins the visible texts with " | " and ends with one, so an empty list shows
        // only its title bar and placeholder text.
        assertEquals("返回 | 活动 | 暂无活动 | ", p.screen());
        p.back();
        p.tap("img_wodexiaoxi");
        p.on(MynewsActivity.class);
        assertEquals("返回 | 我的消息 | 暂无消息 | ", p.screen());
    }

    @Test
    public void theScreensNothingStartsOpen() {
        Phone p = Steps.as("1", "13800000001", "123456");
        p.start(PasssssssActivity.class);
        p.tap("btn_open_pic");
        // Picks the first list entry (position 0) by a direct item click on the latest alert
        // dialog, which has no view id to tap.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        p.answer();
        p.answer();
        // Only checks that some bitmap was set, not its content; the cast fails if the drawable is
        // not a BitmapDrawable.
        assertNotNull(((BitmapDrawable) ((ImageView) p.view("iv_show_pic")).getDrawable()).getBitmap());
        p.start(TimespActivity.class);
        p.tap("buttone1");
        p.start(AddelActivity.class);
        p.start(SubscribeActivity.class);
        assertEquals("返回 | 订阅 | ", p.screen());
        // Going back from the subscribe screen must land on AddelActivity, the screen started just
        // before it.
        p.tapText("返回");
        p.on(AddelActivity.class);
    }
}
