/*
 * Exercises MyGoldActivity and the flows that leave it, starting from user 1's 50 yuan of gold and
 * 12000 coins. These are withdrawal over Tigold1Activity and TigoldsActivity, coin conversion in
 * ExchangeJiebiActivity, top-up through Top_UpActivity and TopUpPayment, and the bills under
 * Zhangdan_Activity. vault stores the pass preference before starting the screen. table reads the
 * server's tables directly, so each test checks both what the screens show and what the server
 * kept.
 */
package com.prinora.jieke.money;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.activity.ExchangeJiebiActivity;
import com.prinora.jieke.activity.ExchangeSuccessActivity;
import com.prinora.jieke.activity.MyGoldActivity;
import com.prinora.jieke.activity.PasswordActivity;
import com.prinora.jieke.activity.ShouruActivity;
import com.prinora.jieke.activity.Tigold1Activity;
import com.prinora.jieke.activity.TigoldSuccessActivity;
import com.prinora.jieke.activity.TigoldsActivity;
import com.prinora.jieke.activity.TopUpPayment;
import com.prinora.jieke.activity.Top_UpActivity;
import com.prinora.jieke.activity.Zhangdan_Activity;
import com.prinora.jieke.activity.ZhichuActivity;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.prinora.jieke.Phone.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 3 to 7: the vault, withdrawal, conversion, top-up and bills. */
@RunWith(RobolectricTestRunner.class)
public class VaultTest extends JobTest {
    /** The vault of this user, with the pay password the app last kept ("" for none). */
    static Phone vault(String userId, String pass) {
        Phone p = Phone.login(userId);
        SPUtils.put(RuntimeEnvironment.getApplication(), "pass", pass);
        p.start(MyGoldActivity.class);
        // Waits until both the gold and the coin figures have loaded.
        p.until(() -> p.screen().contains("元 | 提现") && p.screen().contains("介币 | "));
        return p;
    }

    static JsonArray table(String name) {
        return Phone.server().db.getAsJsonArray(name);
    }

    /**
     * The amount typed is in units of ten thousand coins, so 1 converts 10000 coins into 100 yuan.
     */
    static void convert(Phone p, String tenThousands) {
        p.tap("jiebi_ll");
        p.on(ExchangeJiebiActivity.class);
        p.type("jiebi_et", tenThousands);
        p.tap("ok_btn");
    }

    static void withdraw(Phone p, String amount, String password) {
        p.tap("tixian");
        p.on(Tigold1Activity.class);
        pay(p, amount, password);
    }

    /**
     * Needs Tigold1Activity on top; sj_save is tapped on both screens, first to confirm the amount
     * and then the password.
     */
    static void pay(Phone p, String amount, String password) {
        p.type("et_price", amount);
        p.tap("sj_save");
        p.on(TigoldsActivity.class);
        p.type("et_mima", password);
        p.tap("sj_save");
    }

    @Test
    public void theVaultFromTheMeTabShowsGoldAndCoinsAndLeadsOnToWithdrawal() {
        Phone p = MeTabTest.home("1");
        SPUtils.put(RuntimeEnvironment.getApplication(), "pass", "123456");
        p.tap("ll_main_personal");
        p.tap("l_diyige");
        p.on(MyGoldActivity.class);
        // 1.2万介币 is user 1's 12000 coins written in ten-thousands.
        p.until(() -> p.screen().contains("可提现金额 | 50元 | 提现 | 充值 | 流动介币（点击兑换） | 1.2万介币"));
        p.tap("tixian");
        p.on(Tigold1Activity.class);
    }

    @Test
    public void withdrawalNeedsCertificationAndAPayPasswordAndConversionCoins() {
        // With no stored pay password, tixian leads to PasswordActivity to set one.
        Phone p = vault("1", "");
        p.tap("tixian");
        p.on(PasswordActivity.class);
        Phone q = vault("3", "111111");
        // User 3 has a password but no bank card details, and with 0 coins jiebi_ll stays on
        // MyGoldActivity.
        q.tap("tixian");
        q.until(() -> "请完善个人银行卡信息".equals(q.toast()));
        q.tap("jiebi_ll");
        assertTrue(q.screen().contains("0介币") && q.top() instanceof MyGoldActivity);
    }

    @Test
    public void aWithdrawalDebitsTheGoldAndIsRecorded() {
        Phone p = vault("1", "123456");
        p.tap("tixian");
        p.on(Tigold1Activity.class);
        p.type("et_price", "20");
        p.tap("sj_save");
        p.on(TigoldsActivity.class);
        p.type("et_mima", "123456");
        View ok = p.view("sj_save");
        ok.performClick();
        if (ok.isEnabled()) ok.performClick(); // a second tap before the reply; a disabled button takes none
        p.on(TigoldSuccessActivity.class);
        assertTrue(p.screen().contains("稍后存入绑定的银行卡,请注意查收"));
        p.tap("wc_tv");
        p.on(MyGoldActivity.class);
        p.until(() -> p.screen().contains("30元"));
        // Even with a possible second tap, one withdrawal of 20 is recorded, and 50 - 20 = 30 yuan
        // remain.
        assertEquals(1, table("withdrawals").size());
        assertEquals(20, table("withdrawals").get(0).getAsJsonObject().get("num").getAsInt());
    }

    @Test
    public void aWithdrawalIsRefusedWithoutAnAmountTheRightPayPasswordOrTheGold() {
        Phone p = vault("1", "123456");
        p.tap("tixian");
        p.on(Tigold1Activity.class);
        p.tap("sj_save");
        assertEquals("请输入提现金额", p.toast());
        assertTrue(p.top() instanceof Tigold1Activity);
        // A wrong password, 654321 against the stored 123456, is refused; so is 51 yuan against a
        // balance of 50. Neither refusal touches the gold or the withdrawals table.
        pay(p, "30", "654321");
        p.until(() -> "支付密码错误".equals(p.toast()));
        p.back();
        pay(p, "51", "123456");
        p.until(() -> "余额不足".equals(p.toast()));
        assertEquals(50, db("users", 1).get("gold").getAsInt());
        assertEquals(0, table("withdrawals").size());
    }

    @Test
    public void convertingCoinsShowsTheCashAndMovesTheBalances() {
        Phone p = vault("1", "");
        p.tap("jiebi_ll");
        p.on(ExchangeJiebiActivity.class);
        p.type("jiebi_et", "3");
        // The preview multiplies by 100: 3 ten-thousands show 300元, and 1 shows 100元.
        assertTrue(p.screen().contains("可用介币： | 1.2万介币 | 转换数量（万介币） | 3 | 可得现金： | 300元"));
        p.type("jiebi_et", "1");
        assertTrue(p.screen().contains("100元"));
        p.tap("ok_btn");
        p.on(ExchangeSuccessActivity.class);
        p.tap("wc_tv");
        p.on(MyGoldActivity.class);
        // Converting 1 moves the balances to 50 + 100 = 150 yuan and 12000 - 10000 = 2000 coins.
        p.until(() -> p.screen().contains("150元") && p.screen().contains("2000介币"));
        assertEquals(2000, db("users", 1).get("usableagent").getAsInt());
    }

    @Test
    public void aConversionNeedsTenThousandCoinsAndNoMoreThanTheUserHas() {
        Phone p = vault("1", "");
        // An empty amount is refused as below the minimum; 2 means 20000 coins, more than the
        // 12000 held, and both balances stay as they were.
        convert(p, "");
        assertEquals("最少转换1万介币", p.toast());
        p.type("jiebi_et", "2");
        p.tap("ok_btn");
        p.until(() -> "可兑换介币不足".equals(p.toast()));
        assertEquals(50, db("users", 1).get("gold").getAsInt());
        assertEquals(12000, db("users", 1).get("usableagent").getAsInt());
    }

    @Test
    public void aTopUpMakesAnOrderThatTheWeChatStandInLeavesUnpaid() {
        Phone p = vault("1", "");
        p.tap("chongzhi");
        p.on(Top_UpActivity.class);
        // Confirming with no amount creates no top-up order.
        p.tap("tv_determine_top_up");
        assertEquals(0, table("topups").size());
        p.type("et_jiebi_amount", "5");
        // Each unit typed counts as 100 coins, so 5 makes 500, the amount stored on the order.
        assertTrue(p.screen().contains("充值的介币数为:500"));
        p.tap("tv_determine_top_up");
        p.on(TopUpPayment.class);
        // Gson's JsonArray.get returns the element itself, so order still shows the server's later
        // changes when paystatus is read.
        JsonObject order = table("topups").get(0).getAsJsonObject();
        assertEquals(500, order.get("amount").getAsInt());
        assertTrue(p.screen().contains("介币充值：5 | 订单号：" + order.get("orderno").getAsString()));
        p.tap("btn_weixin");
        assertEquals("支付未完成", p.toast());
        // WeChat's answer, the user cancelled, comes back through WXPayEntryActivity, which closes
        p.open(new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class), -1);
        p.on(TopUpPayment.class);
        assertEquals(0, order.get("paystatus").getAsInt());
        // The unfinished payment leaves the order unpaid and the usable balance at 20000.
        assertEquals(20000, db("users", 1).get("usable").getAsInt());
        // Two backs return through Top_UpActivity to the vault.
        p.back();
        p.on(Top_UpActivity.class);
        p.back();
        p.on(MyGoldActivity.class);
    }

    @Test
    public void theBillsListWhatWentIntoTheGoldAndWhatWasWithdrawn() {
        Phone p = vault("1", "123456");
        convert(p, "1");
        p.on(ExchangeSuccessActivity.class);
        p.tap("wc_tv");
        p.on(MyGoldActivity.class);
        withdraw(p, "30", "123456");
        p.on(TigoldSuccessActivity.class);
        p.tap("wc_tv");
        p.on(MyGoldActivity.class);
        p.tap("bill_tv");
        p.on(Zhangdan_Activity.class);
        p.tap("ll_shouru");
        p.on(ShouruActivity.class);
        // The timestamp is matched by a character class because it depends on when the test runs;
        // the shouru list holds the +100 from the conversion, and zhichu holds the -30 withdrawal.
        p.until(() -> p.screen().matches(".*明细 \\| 介币兑换现金 \\| [-0-9 :]+ \\| \\+100 \\| 元 \\| "));
        p.back();
        p.tap("ll_zhichu");
        p.on(ZhichuActivity.class);
        p.until(() -> p.screen().matches(".*明细 \\| 提现（元） \\| [-0-9 :]+ \\| -30 \\| 元 \\| "));
    }

    @Test
    public void billsWithoutRecordsShowTheEmptyPage() {
        Phone p = vault("3", "");
        p.tap("bill_tv");
        p.tap("ll_shouru");
        p.on(ShouruActivity.class);
        p.until(() -> p.screen().endsWith("明细 | 暂无记录 | "));
        p.back();
        p.tap("ll_zhichu");
        p.on(ZhichuActivity.class);
        p.until(() -> p.screen().endsWith("明细 | 暂无记录 | "));
    }
}
