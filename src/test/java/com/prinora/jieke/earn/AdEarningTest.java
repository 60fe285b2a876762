/*
 * Robolectric tests of the earn tab and the screens it opens: display ads, interaction ads,
 * external-link ads and experience channels, plus behaviour with the network down or a picture
 * that never loads. Most tests log in user 1, reach the tab through earnTab, and then tap into a
 * screen and drive it. Other tests change records first and then start a screen. Each payout is
 * checked twice: once in the on-screen +N text in tv_addmoney, and once in the matching field read
 * through db("users", 1), such as show, interaction or external. Countdowns are advanced by idling
 * Robolectric's main looper rather than by real waiting.
 */
package com.prinora.jieke.earn;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.activity.InteractionActivity;
import com.prinora.jieke.activity.Interaction_Details_Activity;
import com.prinora.jieke.activity.MainActivity;
import com.prinora.jieke.activity.QuYuDaiLi_Activity;
import com.prinora.jieke.activity.QueryUserMakeAdCashsActivity;
import com.prinora.jieke.activity.ThethirdpartyActivity;
import com.prinora.jieke.activity.TiYanAdActivity;
import com.prinora.jieke.activity.WaiLianAdAcitivity;
import com.prinora.jieke.activity.WaiLianXiangqingActivity;
import com.prinora.jieke.activity.YouMiActivity;
import com.prinora.jieke.activity.ZhanShiAdActivity;
import com.prinora.jieke.dao.CollectDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.prinora.jieke.Phone.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdEarningTest extends JobTest {
    /** On the earn tab once its figures show. */
    static Phone earnTab(Phone p) {
        p.start(MainActivity.class);
        p.tap("ll_main_make_money");
        // Waiting on tv_all alone is taken as the sign the tab has loaded; callers read tv_show
        // and the other labels straight after.
        p.until(() -> p.text("tv_all").length() > 0);
        return p;
    }

    @Test
    public void theEarnTabShowsTheFortuneAndTheCoinsOnOfferAndOpensEachKind() {
        Phone p = Phone.login("1");
        // With this ad's cash set to 2000, tv_show_m is expected to read 2k介币, the shortened form
        // of 2000.
        db("showads", 1).addProperty("cash", "2000");
        earnTab(p);
        assertEquals("33500", p.text("tv_all"));
        assertEquals("8000介币", p.text("tv_show"));
        assertEquals("24%", p.text("tv_show_p"));
        assertEquals("3000介币", p.text("tv_tiyan"));
        assertEquals("2k介币", p.text("tv_show_m"));
        // entries and screens are parallel arrays: entry i must open screens[i], so both keep the
        // same length and order.
        String[] entries = {"ll_ad", "ll_interaction", "ll_wailian", "ll_tiyan"};
        Class<?>[] screens = {ZhanShiAdActivity.class, InteractionActivity.class, WaiLianAdAcitivity.class, TiYanAdActivity.class};
        for (int i = 0; i < entries.length; i++) p.opens(entries[i], screens[i]);
    }

    @Test
    public void withTheNetworkDownTheTabsAndEachEarningScreenStayOpen() {
        Phone p = Phone.login("1");
        // Offline is switched on before MainActivity starts, so every later request of the tab and
        // of each screen fails.
        Phone.offline(true);
        p.start(MainActivity.class);
        p.tap("ll_main_make_money");
        p.run(1500);
        Class<?>[] screens = {InteractionActivity.class, WaiLianAdAcitivity.class, TiYanAdActivity.class, QueryUserMakeAdCashsActivity.class, QuYuDaiLi_Activity.class};
        // Each screen is started directly. The only check is that it is still the top activity
        // after p.run(1500), which catches a screen that closes or crashes when its request fails.
        for (Class<?> c : screens) {
            p.start(c.asSubclass(Activity.class));
            p.run(1500);
            assertTrue(c.isInstance(p.top()));
        }
    }

    @Test
    public void aDisplayAdPaysTheCoinsItShowsThenTheNextAdLoads() {
        Phone p = earnTab(Phone.login("1"));
        p.tap("ll_ad");
        // first is kept so the later wait can tell the reloaded ad screen from this one.
        Activity first = p.on(ZhanShiAdActivity.class);
        // iv_guanggao stays disabled while the picture is pending, as
        // aSlowAdPictureDoesNotHoldUpTheScreen checks, so the tap waits for it.
        p.until(() -> p.view("iv_guanggao").isEnabled());
        p.tap("iv_guanggao");
        // The first ad pays +20, so show goes from 8000 to 8020; the next ad pays +30.
        assertEquals("+20", p.text("tv_addmoney"));
        // A paid ad is replaced by a new activity, so the wait needs both a different top activity
        // and its ad enabled.
        p.until(() -> p.top() != first && p.view("iv_guanggao").isEnabled());
        assertEquals(8020, db("users", 1).get("show").getAsInt());
        p.tap("iv_guanggao");
        assertEquals("+30", p.text("tv_addmoney"));
    }

    @Test
    public void aSlowAdPictureDoesNotHoldUpTheScreen() throws Exception {
        Phone p = Phone.login("1");
        // Port 0 gives a free loopback port with a backlog of 50; the socket accepts and never
        // writes, so the picture request hangs.
        try (ServerSocket slow = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            List<Socket> asked = new CopyOnWriteArrayList<>(); // the picture's requests, taken and never answered
            // accept blocks this thread until the picture connects. When the try block closes
            // slow, accept throws, the empty catch absorbs it, and the thread ends.
            new Thread(() -> {
                try {
                    asked.add(slow.accept());
                } catch (IOException e) {
                }
            }).start();
            db("showads", 1).addProperty("imageurl", "http://127.0.0.1:" + slow.getLocalPort() + "/show1.png");
            long start = System.currentTimeMillis();
            p.start(ZhanShiAdActivity.class);
            p.until(() -> !asked.isEmpty());
            // The screen must be up within 5000 ms of wall time even though the picture never
            // arrives, and the ad stays disabled.
            assertTrue(System.currentTimeMillis() - start < 5000);
            assertFalse(p.view("iv_guanggao").isEnabled());
        }
    }

    @Test
    public void withNoAdLeftEachKindSaysSo() {
        Phone p = Phone.login("1");
        // Emptying showads and interactionads before the tab loads sends both entries to the
        // finished-for-today page, which tv_overback closes.
        Phone.server().db.add("showads", new JsonArray());
        Phone.server().db.add("interactionads", new JsonArray());
        earnTab(p);
        for (String entry : new String[]{"ll_ad", "ll_interaction"}) {
            p.tap(entry);
            p.until(() -> p.screen().startsWith("今天的广告已经看完了"));
            p.tap("tv_overback");
            p.on(MainActivity.class);
        }
        // externalads is emptied only after the loop; this entry answers with a toast instead of a
        // page.
        Phone.server().db.add("externalads", new JsonArray());
        p.tap("ll_wailian");
        p.until(() -> "今日外链广告已经做完请做其他广告吧！".equals(p.toast()));
    }

    @Test
    public void anInteractionAdPaysOnceForItsKeywordAndRefusesAWrongOne() {
        Phone p = earnTab(Phone.login("1"));
        p.tap("ll_interaction");
        p.on(InteractionActivity.class);
        Phone.whole((View) p.view("img_back").getParent());
        p.until(() -> ((ImageView) p.view("img_ad")).getDrawable() != null);
        p.tap("img_ad");
        p.on(Interaction_Details_Activity.class);
        p.until(() -> p.screen().contains("老王美食坊开业"));
        p.tap("hudong_xiangqing_zhuan_btn");
        p.tap("tv_queding");
        assertTrue(p.screen().startsWith("请输入广告词"));
        p.tap("btn_xiaoshidiao");
        p.type("txt_huoqu", "阿杰数码");
        p.tap("tv_queding");
        // A keyword from another ad (阿杰数码, the next ad's shop) is refused, and interaction stays
        // at 5000.
        assertTrue(p.screen().startsWith("输入错误,请重新输入!"));
        assertEquals(5000, db("users", 1).get("interaction").getAsInt());
        p.tap("btn_xiaoshidiao");
        p.type("txt_huoqu", "老王美食坊");
        p.tap("tv_queding");
        // The matching keyword pays +50, giving 5050. The list then offers the next ad, so the
        // paid one is not shown again.
        p.until(() -> "+50".equals(p.text("tv_addmoney")));
        p.on(InteractionActivity.class);
        assertEquals(5050, db("users", 1).get("interaction").getAsInt());
        p.until(() -> ((ImageView) p.view("img_ad")).getDrawable() != null);
        p.tap("img_ad");
        p.until(() -> p.screen().contains("阿杰数码上新"));
    }

    @Test
    public void anInteractionAdIsFavouritedAndUnfavourited() {
        Phone p = earnTab(Phone.login("1"));
        CollectDao dao = new CollectDao(RuntimeEnvironment.getApplication(), 4);
        // n counts down 1, then 0: the first star_zhuangtai tap leaves one row in dao, and the
        // second tap on the same ad removes it.
        for (int n = 1; n >= 0; n--) {
            p.tap("ll_interaction");
            p.until(() -> p.top() instanceof InteractionActivity && ((ImageView) p.view("img_ad")).getDrawable() != null);
            p.tap("img_ad");
            p.on(Interaction_Details_Activity.class);
            p.until(() -> p.screen().contains("老王美食坊开业"));
            p.tap("star_zhuangtai");
            assertEquals(n, dao.queryAll().size());
            // back returns to MainActivity so the next pass starts from ll_interaction again.
            p.back();
            p.on(MainActivity.class);
        }
    }

    @Test
    public void anExternalAdRunsEachPageCountdownThenPaysOnce() {
        Phone p = earnTab(Phone.login("1"));
        p.tap("ll_wailian");
        p.on(WaiLianAdAcitivity.class);
        p.tapText("浏览美食专题");
        p.on(WaiLianXiangqingActivity.class);
        p.view("webview").scrollTo(0, 1);
        p.tap("btn_zhuanjiebi");
        // Page 1 of 2 starts a countdown shown as digits plus s, and tv_next stays disabled while
        // it runs.
        assertEquals("1", p.text("tv_now"));
        assertEquals("2", p.text("tv_all"));
        assertTrue(p.text("tv_time").matches("\\d+s") && !p.view("tv_next").isEnabled());
        // idleFor moves Robolectric's clock 10 s forward, so the countdown reaches 0s without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("0s", p.text("tv_time"));
        p.tap("tv_next");
        p.tap("btn_zhuanjiebi");
        assertEquals("2", p.text("tv_now"));
        // external is still 4000 on page 2 and 4030 after the last page, so the +30 is paid once,
        // at the end.
        assertEquals(4000, db("users", 1).get("external").getAsInt());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        p.tap("tv_next");
        p.until(() -> "+30".equals(p.text("tv_addmoney")));
        p.on(WaiLianAdAcitivity.class);
        p.until(() -> p.screen().contains("浏览数码专题") && !p.screen().contains("浏览美食专题"));
        assertEquals(4030, db("users", 1).get("external").getAsInt());
    }

    @Test
    public void eachExperienceChannelOpensItsEmptyWallAndAwardsNothing() {
        Phone p = earnTab(Phone.login("1"));
        List<Class<?>> opened = new ArrayList<>();
        // The callback records each activity created from here on, so opened lists the classes in
        // creation order.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                opened.add(a.getClass());
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
            }
        });
        p.tap("ll_tiyan");
        p.on(TiYanAdActivity.class);
        for (String channel : new String[]{"万普赚钱频道", "有米赚钱频道", "米迪赚钱频道"}) {
            p.tapText(channel);
            p.on(TiYanAdActivity.class);
        }
        // Trace: TiYanAdActivity from ll_tiyan at index 0, ThethirdpartyActivity and YouMiActivity
        // from the first two channels, and nothing new from the third, which keeps the screen in
        // place.
        assertEquals(3, opened.size());
        assertEquals(ThethirdpartyActivity.class, opened.get(1));
        assertEquals(YouMiActivity.class, opened.get(2));
        assertTrue(p.screen().contains("米迪赚钱频道"));
        // thirdsdk stays 3000 and usable stays 20000, so no channel awarded coins.
        assertEquals(3000, db("users", 1).get("thirdsdk").getAsInt());
        assertEquals(20000, db("users", 1).get("usable").getAsInt());
    }
}
