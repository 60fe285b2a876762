// Stand-in backend for the jieke app, not the real one: earning by ads of each kind, the third-party channel
// list and thanksgiving fruit (SERVER.md §2 D). Each ad pays a user once a day; a tenth goes to the referrer.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

import static stubserver.StubServer.*;

final class Earning {
    static final String[] DETAIL = {"id", "name", "adword", "adkeywords", "imageurl", "smallimageurl", "merchantid", "introduce", "cash", "cash1"};

    static void register(StubServer s) {
        // The coins each kind's ads pay today (an interaction ad at most its keyword reward cash1).
        s.on("queryAdCoinSum", r -> ok("adcoin", o("show", sum(s, "showads", "cash"), "interaction", sum(s, "interactionads", "cash1"),
                "external", sum(s, "externalads", "cash"), "experience", sum(s, "thirdsdkads", "cash"))));
        s.on("queryUserFortune", r -> ok("fortune", pick(Accounts.or(s, r.user()), "total", "usable", "show", "interaction",
                "external", "experience", "thirdsdk")));
        s.on("queryShowAd", r -> left(s, r, "showads", "show", "id", "imageurl", "cash"));
        s.on("makeShowAd", r -> earn(s, r, "showads", "show", "cash", "展示广告"));
        s.on("queryInteractionAd", r -> left(s, r, "interactionads", "interaction", "id", "imageurl=smallimageurl"));
        s.on("queryInteractionAdDetail", r -> {
            JsonObject a = s.find("interactionads", "id", r.p("adId")), m = s.find("merchants", "id", s(a, "merchantid"));
            JsonObject d = put(pick(a == null ? o("id", 0, "merchantid", 0) : a, DETAIL), "business", s(m, "enterprisename"), "phone", s(m, "mobile"),
                    "address", s(m, "address"));
            return a == null ? err("3005", "广告不存在", "addetail", d) : ok("addetail", d);
        });
        s.on("makeInteractionAd", r -> {
            JsonObject a = s.find("interactionads", "id", r.p("adId"));
            if (r.i("type") == 1 && !s(a, "adkeywords").equals(r.p("keywords").trim())) return err("002", "广告词不正确");
            return earn(s, r, "interactionads", "interaction", r.i("type") == 1 ? "cash1" : "cash", "互动广告");
        });
        s.on("queryExternalAd", r -> left(s, r, "externalads", "external", "id", "name", "introduce", "cash", "adword",
                "smallimageurl", "externalurl", "externaltime"));
        s.on("makeExternalAd", r -> earn(s, r, "externalads", "external", "cash", "外链广告"));
        s.on("queryThirSDKAd", r -> ok("ads", s.t("thirdsdkads")));
        s.on("getThanksGivingFruitCashs", r -> fruit(s, s.rows("records", x -> s(x, "src").equals("fruit")
                && s(x, "userid").equals(r.p("userId"))), null));
        s.on("queryToThanksGivingFruitCashs", r -> fruit(s, s.rows("records", x -> s(x, "src").equals("fruit")
                && s(x, "fromuserid").equals(r.p("userId"))), "tonickname"));
    }

    static int sum(StubServer s, String table, String key) {
        int n = 0;
        for (JsonObject a : s.rows(table, a -> true)) n += i(a, key);
        return n;
    }

    static boolean seen(JsonObject u, String kind, JsonObject ad) {
        return u != null && u.getAsJsonArray("viewed").contains(new JsonPrimitive(kind + s(ad, "id") + "@" + today()));
    }

    /** The ads of the table the user has not had today; none left answers 2005. */
    static JsonObject left(StubServer s, StubServer.Req r, String table, String kind, String... keys) {
        JsonObject u = r.user();
        List<JsonObject> l = s.rows(table, a -> !seen(u, kind, a));
        return l.isEmpty() ? err("2005", "今天的广告已经看完了", "ads", new JsonArray()) : ok("ads", arr(l, keys));
    }

    static JsonObject earn(StubServer s, StubServer.Req r, String table, String kind, String cashKey, String name) {
        JsonObject u = r.user(), a = s.find(table, "id", r.p("adId"));
        if (u == null || a == null) return err("3005", "广告不存在");
        if (seen(u, kind, a)) return err("2005", "今天已经领过这个广告的介币");
        u.getAsJsonArray("viewed").add(kind + s(a, "id") + "@" + today());
        int cash = i(a, cashKey), share = cash / 10;
        s.credit(u, kind, cash, name + "：" + s(a, "name"), null);
        JsonObject ref = s.find("users", "id", s(u, "referrer"));
        if (ref != null && share > 0) {
            s.credit(ref, "fans", share, s(u, "nickname") + "贡献", u);
            add(u, "contribute", share);
        }
        return ok("cash", cash);
    }

    /** Fruit received (to == null: from whom) or sent (to whom). */
    static JsonObject fruit(StubServer s, List<JsonObject> l, String to) {
        JsonArray a = new JsonArray();
        int total = 0;
        for (JsonObject x : l) {
            total += i(x, "num");
            a.add(o(to == null ? "fromnickname" : to, to == null ? s(x, "fromnickname") : s(s.find("users", "id", s(x, "userid")), "nickname"),
                    "cashnum", s(x, "num"), "cashdate", s(x, "date")));
        }
        return put(l.isEmpty() ? err("3005", "暂无感恩果") : ok(), "fruitNum", l.size(), "cashTotal", total, "cashs", a);
    }
}
