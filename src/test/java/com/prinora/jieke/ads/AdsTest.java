/*
 * Walks the advertising screens: the manager's tiles and publish choices, the display, interaction
 * and external-link publishing wizards, the date wheels, ad matching from the profile, and the
 * industry, weekday and time pickers. fillStepTwo drives a wizard's second step through three
 * address screens and two date dialogs. shown() joins the last step's fields into one string, so
 * each wizard test compares its whole result at once. Some screens are started with a fresh Phone;
 * ad matching and the pickers log in as a given user first.
 */
package com.prinora.jieke.ads;

import android.widget.NumberPicker;

import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.activity.*;
import com.prinora.jieke.dao.AssetsDatabaseManager;
import com.prinora.jieke.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends JobTest {
    @Test
    public void eachTileAndEachPublishChoiceOpensTheScreenItNames() {
        Phone p = Phone.login("2");
        SPUtils.put(RuntimeEnvironment.getApplication(), "0", "1");
        p.start(DianPuActivity.class);
        p.tap("guanggao_ll");
        p.on(AdmangerActivity.class);
        String[] tiles = {"zhanshiad", "hudongad", "wailianad", "renwuad"};
        Class<?>[] lists = {ZhanshiAdlistActivity.class, HudongAdlistActivity.class, WailianAdlistActivity.class, RenwuAdlistActivity.class};
        // tiles and lists are aligned by index; the first three tiles are reused for the wizards
        // below, so the fourth tile gets no wizard.
        for (int i = 0; i < tiles.length; i++) p.opens(tiles[i], lists[i]);
        Class<?>[] wizards = {ZhanshiAdoneActivity.class, HudongAdActivity.class, WailianAdoneActivity.class};
        for (int i = 0; i < wizards.length; i++) {
            // fabu is tapped before each tile, so the same tile ids lead to a publishing wizard
            // instead of a list.
            p.tap("fabu");
            p.opens(tiles[i], wizards[i]);
        }
    }

    @Test
    public void aDisplayAdCarriesItsRegionDatesAndChoiceToTheLastStep() {
        Phone p = new Phone();
        p.start(AdmangerActivity.class);
        p.tap("fabu");
        p.tap("zhanshiad");
        p.on(ZhanshiAdoneActivity.class);
        p.tap("next");
        ZhanshiAdtwoActivity two = p.on(ZhanshiAdtwoActivity.class);
        fillStepTwo(p);
        // Filling step two must return to the same step-two instance, so the choices it holds are
        // the ones carried to the last step.
        assertSame(two, p.top());
        p.tap("next");
        p.on(ZhanshiAd3Activity.class);
        // The last step shows the region joined with commas, both dates as yyyy-MM-dd and the 否
        // choice from step two.
        assertEquals("展示广告发布 | 浙江省,杭州市,西湖区 | 2030-05-01 | 2030-06-30 | 否 | ", shown(p));
    }

    @Test
    public void interactionAndExternalLinkAdsCarryTheirKindToTheLastStep() {
        Phone p = new Phone();
        p.start(AdmangerActivity.class);
        p.tap("fabu");
        p.tap("hudongad");
        p.on(HudongAdActivity.class);
        p.tap("next");
        HudongtwoActivity two = p.on(HudongtwoActivity.class);
        fillStepTwo(p);
        assertSame(two, p.top());
        p.tap("next");
        p.on(Hudong3Activity.class);
        assertEquals("互动广告发布 | 浙江省,杭州市,西湖区 | 2030-05-01 | 2030-06-30 | 否 | ", shown(p));

        p.start(AdmangerActivity.class);
        p.tap("fabu");
        p.tap("wailianad");
        p.on(WailianAdoneActivity.class);
        p.tap("next");
        // The external-link wizard continues on the interaction screens; with step two left
        // untouched, its last step still ends with 是.
        p.on(HudongtwoActivity.class);
        p.tap("next");
        p.on(Hudong3Activity.class);
        assertTrue(shown(p).startsWith("外链广告发布 | "));
        assertTrue(shown(p).endsWith("是 | "));
    }

    @Test
    public void theDateWheelStartsAtTheShownDateAndCancelKeepsIt() {
        Phone p = new Phone();
        p.start(HudongtwoActivity.class);
        p.tap("begin_time");
        // Sets 2030-02-28 and confirms; reopening the dialog must show these same values on the
        // three wheels.
        wheels(p, 2030, 2, 28);
        p.tap("ok");
        p.tap("begin_time");
        assertEquals(2030, ((NumberPicker) p.view("year")).getValue());
        assertEquals(2, ((NumberPicker) p.view("month")).getValue());
        assertEquals(28, ((NumberPicker) p.view("day")).getValue());
        wheels(p, 2031, 1, 1);
        // Cancelling after changing the wheels leaves the date text as it was last confirmed.
        p.tap("cancal");
        assertEquals("2030-02-28", p.text("begin_tv"));
    }

    @Test
    public void adMatchingShowsTheProfileTheServerHoldsAndReloadsAfterEditing() {
        Phone p = Phone.login("1");
        p.start(SetActivity.class);
        p.tap("ll_guanggaopipei");
        p.on(GuangGaoPiPei_Activity.class);
        p.until(() -> p.screen().contains("金牛座"));
        assertTrue(p.screen().contains("男 | 年收入： | 1-3万 | 职业： | 营销 | 学历： | 本科 | 星座： | 金牛座"));
        p.tap("btn_wanshan");
        p.on(WsgrxxActivity.class);
        // Setting earning to 7 on the server while the editor is open checks that going back
        // reloads: the match screen must then show 13万以上.
        Phone.db("users", 1).addProperty("earning", 7);
        p.back();
        p.on(GuangGaoPiPei_Activity.class);
        p.until(() -> p.screen().contains("13万以上"));

        // Switching userid to 3 reloads the screen for a user with no profile fields, each of
        // which shows 未填写.
        SPUtils.put(RuntimeEnvironment.getApplication(), "userid", "3");
        p.start(GuangGaoPiPei_Activity.class);
        p.until(() -> p.screen().contains("女 | 年收入： | 未填写 | 职业： | 未填写 | 学历： | 未填写 | 星座： | 未填写"));
    }

    @Test
    public void theIndustryPickerReturnsTheChoiceAndBackKeepsIt() {
        Phone p = Phone.login("3");
        p.start(ShenqingshangjiaActivity.class);
        p.tap("leibie_ll");
        p.on(HangyeActivity.class);
        // Saving with nothing chosen is refused with a toast.
        p.tap("btn");
        assertEquals("请选择行业类型", p.toast());
        p.tapText("数码");
        p.tap("btn");
        p.on(ShenqingshangjiaActivity.class);
        assertEquals("数码", p.text("tv_hylb"));
        p.tap("leibie_ll");
        p.on(HangyeActivity.class);
        // Going back from the picker keeps the earlier choice on the calling screen.
        p.back();
        p.on(ShenqingshangjiaActivity.class);
        assertEquals("数码", p.text("tv_hylb"));
    }

    @Test
    public void theWeekdayAndTimePickersReturnTheirChoicesToTheExchangeSettings() {
        Phone p = Phone.login("2");
        p.start(DuihuanSetActivity.class);
        p.tap("time");
        p.on(XingqiActivity.class);
        p.tap("btn");
        assertEquals("请选择服务类型", p.toast());
        p.tapText("星期一");
        p.tapText("星期三");
        // The two chosen weekdays come back joined with a comma.
        p.tap("btn");
        p.on(DuihuanSetActivity.class);
        assertEquals("星期一,星期三", p.text("riqi"));
        p.tap("time");
        p.on(XingqiActivity.class);
        p.back();
        p.on(DuihuanSetActivity.class);
        assertEquals("星期一,星期三", p.text("riqi"));

        p.tap("ptime");
        p.on(StimeActivity.class);
        p.tap("time1");
        // time1 with jtime6 yields 08:00-17:00, and time2 with jtime9 yields 09:00-20:00, as the
        // final checks show.
        p.tap("jtime6");
        p.tap("save");
        p.on(DuihuanSetActivity.class);
        p.tap("xw");
        p.on(XtimeActivity.class);
        p.tap("time2");
        p.tap("jtime9");
        p.tap("save");
        p.on(DuihuanSetActivity.class);
        assertEquals("08:00-17:00", p.text("stime"));
        assertEquals("09:00-20:00", p.text("xtime"));
    }

    /** Picks 浙江省, 杭州市, 西湖区, 2030-05-01 to 2030-06-30 and "no" on a wizard's second step. */
    static void fillStepTwo(Phone p) {
        AssetsDatabaseManager.initManager(RuntimeEnvironment.getApplication()); // as the splash does
        p.tap("adress");
        p.on(AddAddressActivity2.class);
        p.tapText("浙江省");
        p.on(AddAddressActivity2_2.class);
        p.tapText("杭州市");
        p.on(AddAddressActivity2_3.class);
        p.tapText("西湖区");
        // After the district is chosen, the app returns to step two, which may be the screen of
        // either wizard.
        p.until(() -> p.top() instanceof ZhanshiAdtwoActivity || p.top() instanceof HudongtwoActivity);
        p.tap("begin_time");
        wheels(p, 2030, 5, 1);
        p.tap("ok");
        p.tap("end_time");
        wheels(p, 2030, 6, 30);
        p.tap("ok");
        p.tap("no");
    }

    /**
     * Sets the values on the pickers directly, without scrolling; callers then tap ok or cancal.
     */
    static void wheels(Phone p, int y, int m, int d) {
        ((NumberPicker) p.view("year")).setValue(y);
        ((NumberPicker) p.view("month")).setValue(m);
        ((NumberPicker) p.view("day")).setValue(d);
    }

    /** The texts of the last step's title and its values. */
    static String shown(Phone p) {
        StringBuilder b = new StringBuilder();
        // The ids follow the order of the expected strings, and every text is followed by " | ",
        // including the last.
        for (String id : new String[]{"title_tv", "adress_tv", "begin_tv", "end_tv", "choose_tv"}) {
            b.append(p.text(id)).append(" | ");
        }
        return b.toString();
    }
}
