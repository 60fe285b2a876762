// Stand-in backend for the jieke app, not the real one: balances, bills, conversion, withdrawal, top-up orders
// (they stay unpaid: no payment confirmation exists), fans, rankings and agent income (SERVER.md §2 F).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.StubServer.*;

final class Money {
    static void register(StubServer s) {
        s.on("queryMyCash", r -> ok("cash", pick(Accounts.or(s, r.user()), "ad", "fans", "fruit", "agent", "generalize", "sales",
                "total", "consume", "usable", "usableagent", "useablesales")));
        s.on("queryMyCoreCash", r -> ok("cash", pick(Accounts.or(s, r.user()), "jkcoin=usable", "gold")));
        s.on("userJkExchangeCash", r -> {
            JsonObject u = r.user();
            int n = r.i("num"), agent = Math.min(n, i(u, "usableagent"));
            if (u == null) return err("3005", "用户不存在");
            if (n <= 0 || i(u, "usableagent") + i(u, "useablesales") < n) return err("002", "可兑换介币不足");
            add(u, "usableagent", -agent);
            add(u, "useablesales", agent - n);
            BigDecimal yuan = new BigDecimal(BigDecimal.valueOf(n, 2).stripTrailingZeros().toPlainString());
            add(u, "gold", yuan);
            s.record(u, "convert", 0, n, "介币兑换现金", null);
            s.record(u, "gold", 1, yuan, "介币兑换现金", null);
            return ok();
        });
        s.on("userCashWithdraw", r -> {
            JsonObject u = r.user();
            BigDecimal n = num(r.p("num"));
            if (u == null) return err("3005", "用户不存在");
            if (s(u, "paypwd").isEmpty()) return err("002", "请先设置支付密码");
            if (!s(u, "paypwd").equals(r.p("password"))) return err("002", "支付密码错误");
            if (n.signum() <= 0 || num(s(u, "gold")).compareTo(n) < 0) return err("002", "余额不足");
            add(u, "gold", n.negate());
            put(s.create("withdrawals"), "userid", i(u, "id"), "num", n, "cardno", s(u, "cardno"), "time", now());
            s.record(u, "withdraw", 0, n, "提现（元）", null);
            return ok();
        });
        s.on("submitUserPayInfor", r -> {
            JsonObject u = r.user();
            if (u == null) return err("3005", "用户不存在");
            JsonObject t = s.create("topups");
            String no = "TU" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + i(t, "id");
            put(t, "orderno", no, "userid", i(u, "id"), "paytype", r.i("payType"), "amount", num(r.p("amount")), "time", now());
            return ok("orderNo", no);
        });
        // The vault's bills, in 元: what went into the gold and what was withdrawn.
        s.on("queryUserCashDetails", r -> list(r, "details", records(s, r, x -> s(x, "src").matches("gold|withdraw")
                && i(x, "dir") == r.i("cashType"),
                "name", "detaildate=date", "num")));
        s.on("queryUserExpenditureJk", r -> list(r, "details", records(s, r, x -> s(x, "src").matches("pay|convert"),
                "id", "name", "num", "expenddate=date")));
        s.on("queryUserMakeAdCashs", r -> list(r, "list", records(s, r, x -> AD_KINDS.contains(s(x, "src")),
                "name", "cashdate=date", "cashnum=num")));
        s.on("queryMyFansMakeCashs", r -> list(r, "list", records(s, r, x -> s(x, "src").equals("fans"),
                "name", "cashdate=date", "cashnum=num")));
        s.on("queryMyFansInfor", r -> ok("myFans", o("fansearning", i(r.user(), "fans"), "fans", fans(s, r.p("userId")).size())));
        s.on("queryMyFansRanking", r -> list(r, "rankings", picks(Mall.sort(fans(s, r.p("userId")), "contribute", true),
                "userid=id", "nickname", "contributecoin=contribute", "headimage")));
        s.on("queryFansRanking", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : s.rows("users", u -> true))
                l.add(put(pick(u, "userid=id", "nickname", "headimage"), "fans", fans(s, s(u, "id")).size()));
            return rank(l, "fans");
        });
        s.on("querySalesRanking", r -> rank(picks(s.rows("products", StubServer::onSale), "productid=id", "productname=name",
                "exchangenum=buynum", "productimage=smallimageurl"), "exchangenum"));
        s.on("queryEarningRanking", r -> rank(picks(s.rows("users", u -> true), "userid=id", "nickname", "earning=total", "headimage"), "earning"));
        s.on("queryRegionAgentEarning", r -> list(r, "cashs", records(s, r, x -> s(x, "src").equals("agent"),
                "name", "cashDate=date", "cashNum=num")));
        s.on("getAgentExtendBrokerage", r -> list(r, "cashs", records(s, r, x -> s(x, "src").equals("generalize"),
                "fromuserid", "fromnickname", "cashDate=date", "cashNum=num")));
    }

    /** The caller's records that f accepts, newest first, as the keys named. */
    static List<JsonObject> records(StubServer s, StubServer.Req r, Predicate<JsonObject> f, String... keys) {
        List<JsonObject> l = picks(s.rows("records", x -> s(x, "userid").equals(r.p("userId")) && f.test(x)), keys);
        Collections.reverse(l);
        return l;
    }

    static List<JsonObject> fans(StubServer s, String id) {
        return s.rows("users", u -> s(u, "referrer").equals(id));
    }

    /** The first 20 by key, highest first, each with its rank as id. */
    static JsonObject rank(List<JsonObject> l, String key) {
        JsonArray a = new JsonArray();
        Mall.sort(l, key, true);
        for (int k = 0; k < Math.min(20, l.size()); k++) a.add(put(l.get(k), "id", String.valueOf(k + 1)));
        return ok("rankings", a);
    }
}
