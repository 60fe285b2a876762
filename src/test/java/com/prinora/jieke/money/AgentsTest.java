/*
 * Opens three record lists from MyCashActivity and compares their screen text, joined with " | ",
 * to the server's fixtures. User 1 has agent earnings and spending, user 4 has enough promotion
 * income for a second page, and user 3 has no records, so each list shows its empty text.
 */
package com.prinora.jieke.money;

import android.widget.AbsListView;

import com.prinora.jieke.JobTest;
import com.prinora.jieke.Phone;
import com.prinora.jieke.activity.DailiTuiguangActivity;
import com.prinora.jieke.activity.ExtendDetailsActivity;
import com.prinora.jieke.activity.MyCashActivity;
import com.prinora.jieke.activity.QuYuDaiLi_Activity;
import com.prinora.jieke.ui.ReFlashListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: regional-agent earnings, promotion income page by page, and the coins spent, from my cash. */
@RunWith(RobolectricTestRunner.class)
public class AgentsTest extends JobTest {
    /**
     * Starts MyCashActivity directly after login, skipping the home grid.
     */
    static Phone cash(String userId) {
        Phone p = Phone.login(userId);
        p.start(MyCashActivity.class);
        return p;
    }

    /**
     * Confirms MyCashActivity is back on top before its next entry is tapped.
     */
    static void back(Phone p) {
        p.back();
        p.on(MyCashActivity.class);
    }

    @Test
    public void agentEarningsAndSpendingShow() {
        Phone p = cash("1");
        p.tap("ll_quyu");
        p.on(QuYuDaiLi_Activity.class);
        p.until(() -> p.screen().contains("区域代理收益 | 2024-05-08 10:00:00 | +4000 | 介币 | 区域代理收益 | 2024-05-01 10:00:00 | +8000 | 介币"));
        back(p);
        p.tap("tv_zhichu");
        p.on(ExtendDetailsActivity.class);
        p.until(() -> p.screen().contains("推广明细 | 下拉刷新 | 兑换手机贴膜服务 | 2024-05-06 15:00:00 | -1500 | 介币 | 加载更多"));
    }

    @Test
    public void promotionIncomeAddsUpToTheCommissionAndShowsByPages() {
        Phone p = cash("4");
        // 2300 is the sum of user 4's promotion income rows.
        p.until(() -> p.text("tuiguang_tv").equals("2300介币"));
        p.tap("ll_tuiguang");
        p.on(DailiTuiguangActivity.class);
        p.until(() -> p.screen().contains("推广收入 | 下拉刷新 | 代理商Id:9 | 2024-06-22 10:00:00 | +200 | 介币 | 小红 | 2024-06-21 10:00:00 | +100"));
        ReFlashListView list = (ReFlashListView) p.view("list_cashAd");
        // getCount includes the 下拉刷新 header and the 加载更多 footer besides the 20 rows of the first
        // page.
        p.until(() -> list.getCount() == 20 + 2);
        // Selecting row 20 scrolls to the list's end; the idle state there loads two more rows, 22
        // in all.
        list.setSelection(20);
        p.tick();
        // the user stops scrolling at the list's end
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        p.until(() -> list.getCount() == 22 + 2);
    }

    @Test
    public void withoutRecordsEachListShowsItsEmptyPage() {
        Phone p = cash("3");
        p.tap("ll_quyu");
        p.on(QuYuDaiLi_Activity.class);
        // endsWith makes sure nothing follows the empty text.
        p.until(() -> p.screen().endsWith("区域代理 | 暂无记录 | "));
        back(p);
        p.tap("ll_tuiguang");
        p.on(DailiTuiguangActivity.class);
        p.until(() -> p.screen().endsWith("推广收入 | 暂无推广收入 | "));
        back(p);
        p.tap("tv_zhichu");
        p.on(ExtendDetailsActivity.class);
        p.until(() -> p.screen().endsWith("推广明细 | 暂无推广明细 | "));
    }
}
