// Stand-in backend for the jieke app, not the real one: merchant application, certification, shop info and
// products (SERVER.md §2 G; the merchant's order rows are in Orders). What an operator approves in the real
// backend (the application, the certification, a product's verification) is approved here on submission.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import static stubserver.StubServer.*;

final class Merchant {
    static final String[] INFO = {"enterprisename", "categoryid", "categoryattributeid", "presidename", "mobile", "city",
            "address", "feature", "description", "logoimage", "weixin", "qq", "wangwang", "email", "sceneexchangeaddress",
            "sceneexchangedate", "sceneexchangetime", "sceneexchangemobile", "sceneexchangephone"};
    static final String[] SCENE = Arrays.copyOfRange(INFO, 14, 19);
    static final String[] PRODUCT = {"productName>name", "categoryId", "categoryAttributeId", "stockNum", "marketPrice",
            "marketPrice>price", "exchangePrice", "city", "description>describe", "feature>featureintro", "isPostoffice",
            "postage", "isScene", "sceneeEchangeAddress", "sceneExchangeDate", "sceneExchangeTime", "phone"};
    static final String[] IMAGES = {"imageFile", "imageFile1", "imageFile2", "imageFile3", "imageFile4"};

    static void register(StubServer s) {
        s.on("applyMerchant", r -> {
            JsonObject u = r.user();
            if (u == null) return err("3005", "用户不存在");
            if (i(u, "merchantid") != 0) return err("002", "已经是商家");
            JsonObject m = put(s.create("merchants"), "userid", i(u, "id"));
            fill(m, r, "enterpriseName", "categoryId", "presideName", "mobile", "longitude", "latitude", "city", "address", "feature");
            logo(r, m);
            put(u, "ismerchant", 1, "merchantid", i(m, "id"));
            return ok("merchantId", i(m, "id"));
        });
        s.on("queryMyMerchantBasisInfor", r -> {
            JsonObject m = merchant(s, r);
            String id = s(m, "id");
            return ok("merchant", put(pick(m, "merchantname=enterprisename", "logoimage", "isscene", "authenticationstatus",
                    "authenticationremark"), "dayvisitnum", today().equals(s(m, "visitday")) ? i(m, "dayvisitnum") : 0,
                    "dayputad", s.rows("interactionads", a -> s(a, "merchantid").equals(id)).size(),
                    "dayexchangeproduct", s.rows("orders", o -> s(o, "merchantid").equals(id) && s(o, "ordertime").startsWith(today())).size()));
        });
        s.on("submitMerchantAuthenticationInfor", r -> {
            JsonObject m = s.find("merchants", "id", r.p("merchantId"));
            if (m == null) return err("3005", "商家不存在");
            if (r.p("businessLicenseNo").isEmpty() || r.p("taxRegistrationCertificateNo").isEmpty()) return err("002", "信息不完整");
            fill(m, r, "businessLicenseNo", "taxRegistrationCertificateNo");
            put(m, "authenticationstatus", 2, "authenticationremark", "认证通过", "certimages", r.files("businessLicenseImagesFile",
                    "taxRegistrationCertificateImagesFile", "imageFile", "imageFile1", "imageFile2", "imageFile3", "imageFile4", "imageFile5"));
            return ok();
        });
        s.on("myMerchantInfor", r -> ok("merchant", pick(merchant(s, r), INFO)));
        s.on("updateMyMerchantInfor", r -> {
            JsonObject m = s.find("merchants", "id", r.p("merchantId"));
            if (m == null) return err("3005", "商家不存在");
            fill(m, r, "enterpriseName", "categoryId", "categoryAttributeId", "presideName", "mobile", "longitude", "latitude",
                    "city", "address", "weixin", "qq", "wangwang", "email", "description", "sceneExchangePhone", "sceneExchangeMobile",
                    "sceneExchangeDate", "sceneExchangeTime", "sceneExchangeAddress", "feature");
            logo(r, m);
            put(m, "isscene", s(m, "sceneexchangeaddress").isEmpty() ? 0 : 1);
            return ok();
        });
        s.on("queryCategoryAttribute", r -> ok("categoryAttributes", arr(s.rows("attributes",
                a -> s(a, "categoryid").equals(r.p("categoryId"))), "id", "name")));
        s.on("queryMyMerchantSceneExchangeInfor", r -> ok("merchant", pick(merchant(s, r), SCENE)));
        s.on("publishProduct", r -> {
            if (s.find("merchants", "id", r.p("merchantId")) == null) return err("3005", "商家不存在");
            JsonObject p = put(s.create("products"), "merchantid", r.i("merchantId"));
            fill(p, r, PRODUCT);
            images(r, p);
            return ok("id", i(p, "id"));
        });
        s.on("updatePublishProduct", r -> {
            JsonObject p = s.find("products", "id", r.p("productId"));
            if (p == null) return err("3005", "商品不存在");
            fill(p, r, PRODUCT);
            images(r, p);
            return ok();
        });
        s.on("merchantApplyProductVerify", r -> product(s, r, p -> put(p, "verifystatus", 3, "status", 1)));
        s.on("queryMerchantProducts", r -> list(r, "products", picks(s.rows("products", p -> s(p, "merchantid").equals(r.p("merchantId"))
                && i(p, "status") == r.i("productStatus")), "id", "productname=name", "exchangenum=buynum",
                "stocknum", "exchangeprice", "ispostoffice", "isscene", "postage", "smallimageurl", "status", "verifystatus")));
        s.on("queryMerchantProductDetail", r -> {
            JsonObject p = s.find("products", "id", r.p("productId"));
            return ok("products", pick(p == null ? s.blank("products") : p, "productname=name", "exchangeprice", "stocknum",
                    "description=describe", "marketprice", "feature=featureintro", "ispostoffice", "isscene", "sceneeechangeaddress",
                    "sceneexchangedate", "sceneexchangetime", "phone", "postage", "smallimageurl", "imageurl"));
        });
        s.on("merchantDeleteProduct", r -> product(s, r, p -> s.t("products").remove(p)));
        s.on("merchantUpdateProductStock", r -> product(s, r, p -> put(p, "stocknum", r.i("num"), "status", 1)));
        s.on("merchantUpdateProductStatus", r -> product(s, r, p -> put(p, "status", r.i("productStatus"))));
    }

    static JsonObject merchant(StubServer s, StubServer.Req r) {
        JsonObject m = s.find("merchants", "id", r.p("merchantId"));
        return m == null ? s.blank("merchants") : m;
    }

    static void logo(StubServer.Req r, JsonObject m) {
        String url = r.file("logoFile");
        if (url != null) put(m, "logoimage", url);
    }

    static JsonObject product(StubServer s, StubServer.Req r, Consumer<JsonObject> f) {
        JsonObject p = s.find("products", "id", r.p("productId"));
        if (p == null) return err("3005", "商品不存在");
        f.accept(p);
        return ok();
    }

    /** Uploaded images replace those at their places (imageFile = 1st ... imageFile4 = 5th); the others stay. */
    static void images(StubServer.Req r, JsonObject p) {
        List<String> l = new ArrayList<>(Arrays.asList(s(p, "imageurl").split(",")));
        for (int k = 0; k < IMAGES.length; k++) {
            String url = r.file(IMAGES[k]);
            if (url != null && k < l.size()) l.set(k, url);
            else if (url != null) l.add(url);
        }
        if (l.size() > 1) l.removeIf(u -> u.endsWith("/img/product.png"));
        String small = r.file("smallImageFile"), old = s(p, "smallimageurl");
        put(p, "imageurl", String.join(",", l), "smallimageurl", small != null ? small : old.endsWith("/img/product.png") ? l.get(0) : old);
    }
}
