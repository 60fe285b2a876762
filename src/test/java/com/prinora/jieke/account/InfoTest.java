package com.prinora.jieke.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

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
import com.prinora.jieke.bean.GridModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    /** Taps the home grid's entry with this name; false while the grid does not show it. */
    static boolean tapEntry(View v, String name) {
        if (v instanceof GridView) {
            GridView g = (GridView) v;
            for (int i = 0; i < g.getAdapter().getCount(); i++)
                if (((GridModel) g.getAdapter().getItem(i)).getName().equals(name)) return g.performItemClick(g.getChildAt(i), i, i);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (tapEntry(((ViewGroup) v).getChildAt(i), name)) return true;
        return false;
    }

    @Test
    public void theHomeGridOpensTheInformationPages() {
        Phone p = Steps.as("1", "13800000001", "123456");
        p.start(MainActivity.class);
        String[] names = {"关于介客", "任务攻略", "代理加盟", "帮助中心"};
        Class<?>[] pages = {AboutActivity.class, TackActivity.class, JoinActivity.class, HelpActivity.class};
        String[] views = {"wv_about", "wv_tack", "wv_join", "wv_help"};
        String[] urls = {"http://www.shop.example/m/about.html", "http://www.shop.example/m/strategy.html",
                "http://www.appsite.example/m/joinInAgent.html", "http://www.appsite.example/m/help.html"};
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            p.until(() -> tapEntry(p.top().getWindow().getDecorView(), name));
            p.on(pages[i].asSubclass(Activity.class));
            assertEquals(urls[i], shadowOf((WebView) p.view(views[i])).getLastLoadedUrl());
            Steps.tapText(p, "返回");
            p.on(MainActivity.class);
        }
        p.until(() -> tapEntry(p.top().getWindow().getDecorView(), "活动专区"));
        p.on(EventActivity.class);
        assertEquals("返回 | 活动 | 暂无活动 | ", p.screen());
        p.back();
        p.tap("img_wodexiaoxi");
        p.on(MynewsActivity.class);
        assertEquals("返回 | 我的消息 | 暂无消息 | ", p.screen());
    }

    @Test
    public void theScreensNothingStartsOpen() throws Exception {
        Phone p = Steps.as("1", "13800000001", "123456");
        p.start(PasssssssActivity.class);
        p.tap("btn_open_pic");
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Steps.answer(p, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = p.sent.get(p.sent.size() - 1);
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream f = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(70, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        Steps.answer(p, new Intent());
        assertNotNull(((BitmapDrawable) ((ImageView) p.view("iv_show_pic")).getDrawable()).getBitmap());
        p.start(TimespActivity.class);
        p.tap("buttone1");
        p.start(AddelActivity.class);
        p.start(SubscribeActivity.class);
        assertEquals("返回 | 订阅 | ", p.screen());
        Steps.tapText(p, "返回");
        p.on(AddelActivity.class);
    }
}
