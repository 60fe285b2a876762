/*
 * Robolectric tests of app start. A fresh launch through the launcher intent shows the guide
 * pager, and two swipes plus the start button lead to login. A logged-in main screen shows the
 * matching fragment for each bottom bar tapped and ends back on home. Each step waits through
 * Phone until the expected screen or fragment shows.
 */
package com.prinora.jieke;

import android.widget.ImageView;

import com.prinora.jieke.activity.LoginActivity;
import com.prinora.jieke.activity.MainActivity;
import com.prinora.jieke.activity.YindaoActivity;
import com.prinora.jieke.fragment.HomeFragment;
import com.prinora.jieke.fragment.MakeMoneyFragment;
import com.prinora.jieke.fragment.MallFragment;
import com.prinora.jieke.fragment.PersonalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends JobTest {
    @Test
    public void aFreshInstallShowsTheGuideThenTheLogin() {
        Phone p = new Phone();
        // A request code of -1 makes Phone pass no result back when this activity finishes.
        p.open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.prinora.jieke"), -1);
        p.on(YindaoActivity.class);
        // until retries for up to 15 seconds and ticks the main looper between checks.
        p.until(() -> ((ImageView) p.view("img_one")).getDrawable() != null);
        p.swipe("v_ying");
        p.swipe("v_ying");
        p.tap("btn_start");
        p.on(LoginActivity.class);
    }

    @Test
    public void eachTabShowsWhenItsBarIsTapped() {
        Phone p = Phone.login("1");
        p.start(MainActivity.class);
        String[] bars = {"ll_main_make_money", "ll_main_mall", "ll_main_personal"};
        Class<?>[] tabs = {MakeMoneyFragment.class, MallFragment.class, PersonalFragment.class};
        for (int i = 0; i < bars.length; i++) {
            p.tap(bars[i]);
            // A fresh final local is captured by the lambda, since the loop index keeps changing.
            final Class<?> tab = tabs[i];
            p.until(() -> p.fragment() != null && p.fragment().getClass() == tab);
        }
        p.tap("ll_main_home");
        p.until(() -> p.fragment() instanceof HomeFragment);
    }
}
