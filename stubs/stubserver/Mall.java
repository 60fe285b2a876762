// Stand-in backend for the jieke app, not the real one: home tab, mall, product and merchant browsing
// (SERVER.md §2 B).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.*;

final class Mall {
    static final String[] ITEM = {"id", "name", "buynum", "imageurl=smallimageurl", "featureintro", "price", "exchangeprice", "starlevel"};
    static final int[] LO = {0, 0, 2000, 5000, 10000, 50000, 100000};
    static final int[] HI = {Integer.MAX_VALUE, 2000, 5000, 10000, 50000, 100000, Integer.MAX_VALUE};

    static void register(StubServer s) {
        s.on("queryHomeAd", r -> ok("homeads", s.t("homeads")));
        s.on("queryProductRecommended", r -> ok("productrecommendeds", arr(items(s, r, s.rows("products",
                p -> onSale(p) && i(p, "recommended") == 1), "id", "name", "featureintro", "price", "exchangeprice", "buynum", "imageurl=smallimageurl"))));
        s.on("queryProducts", r -> list(r, "list", items(s, r, s.rows("products", StubServer::onSale), ITEM)));
        s.on("searchProducts", r -> {
            int pt = r.i("priceType") < 0 || r.i("priceType") > 6 ? 0 : r.i("priceType"), ot = Math.floorMod(r.i("orderType"), 4), cat = r.i("categoryId");
            List<JsonObject> l = items(s, r, s.rows("products", p -> onSale(p) && (cat == 0 || i(p, "categoryid") == cat)
                    && s(p, "name").contains(r.p("name")) && i(p, "exchangeprice") >= LO[pt] && i(p, "exchangeprice") < HI[pt]), ITEM);
            return list(r, "products", sort(l, new String[]{"id", "buynum", "starlevel", "distance"}[ot], ot == 1 || ot == 2));
        });
        s.on("queryProductCategory", r -> ok("categorys", s.t("categorys")));
        s.on("queryProductDetail", r -> {
            JsonObject p = s.find("products", "id", r.p("id")), m = s.find("merchants", "id", s(p, "merchantid"));
            JsonObject d = pick(p == null ? s.blank("products") : p, "id", "merchantid", "name", "buynum", "imageurl", "describe",
                    "exchangeprice", "overplusnum=stocknum", "smallimageurl", "phone", "exchangeaddress=sceneeechangeaddress",
                    "featureintro", "postage", "ispostoffice", "isscene");
            put(d, "provider", s(m, "enterprisename"), "provideraddress", s(m, "address"), "exchangedate", when(p),
                    "exchangeremark", i(p, "ispostoffice") == 1 ? "邮寄兑换，邮费" + s(p, "postage") + "元" : "",
                    "exchangeremark1", i(p, "isscene") == 1 ? "到店兑换，凭兑换码领取" : "");
            if (m != null) {
                if (!today().equals(s(m, "visitday"))) put(m, "visitday", today(), "dayvisitnum", 0);
                add(m, "dayvisitnum", 1);
            }
            return p == null ? err("3005", "商品不存在", "product", d) : ok("product", d);
        });
        s.on("searchMerchant", r -> {
            int ot = Math.floorMod(r.i("orderType"), 3), cat = r.i("categoryId");
            String area = r.p("area").replaceAll("市+$", "");
            List<JsonObject> l = items(s, r, s.rows("merchants", m -> (cat == 0 || i(m, "categoryid") == cat)
                    && s(m, "enterprisename").contains(r.p("name")) && (s(m, "city") + s(m, "address")).contains(area)), "id", "name=enterprisename", "featureintro=feature", "address",
                    "smallimageurl=logoimage", "starlevel");
            return list(r, "merchants", sort(l, new String[]{"id", "starlevel", "distance"}[ot], ot == 1));
        });
        s.on("queryMerchantInfor", r -> {
            JsonObject m = s.find("merchants", "id", r.p("merchantId"));
            JsonObject d = pick(m == null ? s.blank("merchants") : m, "describe=description", "mobile", "address", "starlevel");
            return ok("merchant", put(d, "categoryname", s(s.find("categorys", "id", s(m, "categoryid")), "name"),
                    "categoryattributename", attributes(s, s(m, "categoryattributeid"))));
        });
        s.on("queryMerchantCorrelationProduct", r -> list(r, "products", items(s, r, s.rows("products",
                p -> onSale(p) && s(p, "merchantid").equals(r.p("merchantId"))), "id", "name", "price", "exchangeprice",
                "featureintro", "buynum", "stocknum", "starlevel", "imageurl=smallimageurl")));
    }

    /** The rows' keys plus their distance in metres from the caller's longitude/latitude (0 without a fix). */
    static List<JsonObject> items(StubServer s, StubServer.Req r, List<JsonObject> l, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        double lo = num(r.p("longitude")).doubleValue(), la = num(r.p("latitude")).doubleValue();
        for (JsonObject p : l) {
            JsonObject m = p.has("longitude") ? p : s.find("merchants", "id", s(p, "merchantid"));
            double x = Math.toRadians(num(s(m, "longitude")).doubleValue() - lo) * Math.cos(Math.toRadians(la)),
                    y = Math.toRadians(num(s(m, "latitude")).doubleValue() - la);
            out.add(put(pick(p, keys), "distance", lo == 0 && la == 0 ? 0 : (int) (Math.sqrt(x * x + y * y) * 6371000)));
        }
        return out;
    }

    static List<JsonObject> sort(List<JsonObject> l, String key, boolean desc) {
        l.sort(Comparator.comparingDouble(o -> (desc ? -1 : 1) * num(s(o, key)).doubleValue()));
        return l;
    }

    static String attributes(StubServer s, String ids) {
        List<String> l = new ArrayList<>();
        for (String id : ids.split(",")) if (s.find("attributes", "id", id.trim()) != null) l.add(s(s.find("attributes", "id", id.trim()), "name"));
        return String.join(",", l);
    }

    /** A product's on-site exchange days and hours. */
    static String when(JsonObject p) {
        return (s(p, "sceneexchangedate") + " " + s(p, "sceneexchangetime")).trim();
    }
}
