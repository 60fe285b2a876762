// Stand-in backend for the jieke app, not the real one: delivery addresses, exchange orders and their states,
// from both the buyer's side (SERVER.md §2 C) and the merchant's (the order rows of §2 G), and payExchangeOrder,
// the payment action a pay screen calls (the app's code has none).
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;
import java.util.function.Predicate;

import static stubserver.StubServer.*;

final class Orders {
    static final String[] ADDR = {"id", "area", "streetaddress", "consignee", "mobile", "zipcode", "isdefault"};
    static final String[] POST = {"notpaynum", "deliverynum", "receivenum", "refundnum", "finishnum"};
    static final String[] SCENE = {"notpaynum", "exchangenum", null, "cancelnum", "finishnum"};
    /** Minutes each step may take; the rows show what is left (negative = overdue) since the order's last step. */
    static final Object[] LIMITS = {"overpluspaytime", 1440, "overplusdeliverytime", 4320, "overplusrefundtime", 2880,
            "overplusreceivetime", 10080, "overplusapplytime", 4320, "overplusreturntime", 10080,
            "overplusmerchantreceivetime", 10080, "overplusexchangetime", 43200};
    static final Random RND = new Random();

    static void register(StubServer s) {
        s.on("queryUserDeliveryAddress", r -> {
            List<JsonObject> l = s.rows("addresses", a -> s(a, "userid").equals(r.p("userId")));
            return l.isEmpty() ? err("3005", "暂无收货地址") : ok("addresss", arr(l, ADDR));
        });
        s.on("queryUserDeliveryAddressDetail", r -> {
            JsonObject a = address(s, r);
            return a == null ? err("3005", "无此地址", "address", pick(s.blank("addresses"), ADDR)) : ok("address", pick(a, ADDR));
        });
        s.on("userAddDeliveryAddress", r -> {
            JsonObject a = put(s.create("addresses"), "userid", r.i("userId"));
            fill(a, r, "area", "streetAddress", "consignee", "mobile", "zipCode", "isDefault");
            return defaults(s, a);
        });
        s.on("updateUserDeliveryAddress", r -> {
            JsonObject a = address(s, r);
            if (a == null) return err("3005", "无此地址");
            fill(a, r, "area", "streetAddress", "consignee", "mobile", "zipCode", "default>isdefault");
            return defaults(s, a);
        });
        s.on("deleteUserDeliveryAddress", r -> {
            JsonObject a = address(s, r);
            if (a == null) return err("3005", "无此地址");
            s.t("addresses").remove(a);
            return ok();
        });
        s.on("querySceneExchangeAddressDetail", r -> {
            JsonObject p = s.find("products", "id", r.p("id"));
            boolean on = i(p, "isscene") == 1;
            return ok("detail", o("name", s(p, "name"), "exchangeaddress", on ? s(p, "sceneeechangeaddress") : "",
                    "phone", on ? s(p, "phone") : "", "exchangedate", on ? Mall.when(p) : ""));
        });

        // an order starts unpaid (待付款); payExchangeOrder debits its coins
        s.on("submitExchangeProduct", r -> {
            JsonObject u = r.user(), p = s.find("products", "id", r.p("productId"));
            int type = r.i("exchangeType"), n = r.i("number"), pay = i(p, "exchangeprice") * n;
            if (u == null || p == null || !onSale(p)) return err("3005", "商品不存在");
            if (i(p, type == 0 ? "ispostoffice" : "isscene") != 1 || type < 0 || type > 1) return err("002", "不支持此兑换方式");
            if (n < 1 || n > i(p, "stocknum")) return err("002", "库存不足");
            if (i(u, "usable") < pay) return err("002", "介币不足");
            JsonObject o = s.create("orders");
            String no = "JK" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + i(o, "id");
            put(o, "orderno", no, "userid", i(u, "id"), "productid", i(p, "id"), "merchantid", i(p, "merchantid"),
                    "productname", s(p, "name"), "productsmallimage", s(p, "smallimageurl"), "username", s(u, "username"),
                    "enterprisename", s(s.find("merchants", "id", s(p, "merchantid")), "enterprisename"),
                    "exchangeprice", i(p, "exchangeprice"), "exchangenum", n, "payprice", pay, "postage", type == 0 ? i(p, "postage") : 0,
                    "exchangetype", type, "ordertime", now(), "exchangecode", type == 1 ? String.format("%06d", RND.nextInt(1000000)) : "",
                    "st", System.currentTimeMillis());
            if (type == 0) put(o, "consignee", r.p("consignee"), "mobile", r.p("mobile"), "postaddress", r.p("postAddress"));
            add(p, "stocknum", -n);
            add(p, "buynum", n);
            return ok("postage", s(o, "postage"), "orderNo", no, "payprice", pay);
        });
        s.on("payExchangeOrder", r -> {
            JsonObject o = s.find("orders", "orderno", r.p("orderNo")), u = r.user();
            if (u == null) return err("3005", "用户不存在");
            if (i(o, "orderstatus") == 0 && i(u, "usable") < i(o, "payprice")) return err("002", "介币不足");
            return move(o, x -> i(x, "orderstatus") == 0 && s(x, "userid").equals(s(u, "id")), x -> {
                s.spend(u, 1, i(x, "payprice"), "兑换" + s(x, "productname"));
                put(x, "orderstatus", 1, "paystatus", 1);
            });
        });

        s.on("queryMyPostOrderStatistics", r -> stats(s, "userid", r.p("userId"), 0, POST));
        s.on("queryMySceneOrderStatistics", r -> stats(s, "userid", r.p("userId"), 1, SCENE));
        s.on("queryMerchantPostOrderStatistics", r -> stats(s, "merchantid", r.p("merchantId"), 0, POST));
        s.on("queryMerchantSceneOrderStatistics", r -> stats(s, "merchantid", r.p("merchantId"), 1, SCENE));
        s.on("queryMyExchangeOrder", r -> orders(s, r, "userid", r.p("userId")));
        s.on("queryMerchantExchangeOrder", r -> orders(s, r, "merchantid", r.p("merchantId")));
        s.on("queryMyExchangeOrderDetail", r -> detail(s, r));
        s.on("queryMerchantExchangeOrderDetail", r -> mine(s, r) == null ? err("3005", "无此订单信息！", "order", row(s.blank("orders"))) : detail(s, r));

        // buyer's steps
        s.on("userCancelOrder", r -> move(order(s, r), x -> i(x, "orderstatus") == 0, x -> {
            put(x, "orderstatus", 4, "assistantstatus", 3, "returncause", r.p("cause"));
            restock(s, x);
        }));
        s.on("userApplyRefund", r -> move(order(s, r), x -> at(x, 0, 1) && i(x, "applypaystatus") == 0,
                x -> put(x, "applypaystatus", 1, "returncause", r.p("cause"))));
        s.on("userApplyReturnPostoffice", r -> move(order(s, r), x -> at(x, 0, 2) || at(x, 0, 3) && i(x, "applystatus") == 3,
                x -> put(x, "orderstatus", 3, "applystatus", 1, "returntype", r.i("returnType"), "returncause", r.p("cause"))));
        s.on("userConfirmReceiveProduct", r -> move(order(s, r), x -> at(x, 0, 2), x -> {
            put(x, "orderstatus", 4, "assistantstatus", 1);
            sale(s, x);
        }));
        s.on("userApplyFkDispose", r -> move(order(s, r), x -> at(x, 0, 3) && i(x, "applystatus") == 3 && i(x, "applykfstatus") == 0,
                x -> put(x, "applykfstatus", 1)));
        s.on("userReturnProductToMerchant", r -> move(order(s, r), x -> at(x, 0, 3) && i(x, "applystatus") == 2,
                x -> put(x, "applystatus", 4)));
        s.on("userCancelExchangeOrder", r -> move(order(s, r), x -> at(x, 1, 1), x -> {
            put(x, "orderstatus", 3, "returncause", r.p("cause"));
            refund(s, x);
        }));

        // merchant's steps, on the merchant's own orders only
        s.on("merchantDelivery", r -> move(mine(s, r), x -> at(x, 0, 1) && i(x, "applypaystatus") == 0,
                x -> put(x, "orderstatus", 2, "deliverytime", now(), "expressenterprise", r.p("expressEnterprise"),
                        "expressnumber", r.p("expressNumber"))));
        s.on("disposeUserApplyRefund", r -> move(mine(s, r), x -> at(x, 0, 1) && i(x, "applypaystatus") == 1, x -> {
            put(x, "orderstatus", 4, "assistantstatus", 5);
            refund(s, x);
        }));
        s.on("disposeUserApplyReturnPostoffice", r -> move(mine(s, r), x -> at(x, 0, 3) && i(x, "applystatus") == 1,
                x -> {
                    if (r.i("disposeType") == 0) put(x, "applystatus", 2, "merchantconsignee", r.p("consignee"),
                            "merchantmobile", r.p("mobile"), "merchantpostaddress", r.p("postAddress"));
                    else put(x, "applystatus", 3, "merchantrefusereturncause", r.p("describe"));
                }));
        s.on("merchantConfirmReceiveProduct", r -> move(mine(s, r), x -> at(x, 0, 3) && i(x, "applystatus") == 4, x -> {
            put(x, "orderstatus", 4, "assistantstatus", 2);
            refund(s, x);
        }));
        s.on("merchantSceneExchange", r -> {
            JsonObject o = mine(s, r);
            if (o == null || !s(o, "exchangecode").equals(r.p("exchangeCode"))) return err("3005", "无此订单信息！");
            return move(o, x -> at(x, 1, 1), x -> {
                put(x, "orderstatus", 4, "assistantstatus", 1);
                sale(s, x);
            });
        });
    }

    static JsonObject address(StubServer s, StubServer.Req r) {
        return s.first("addresses", a -> s(a, "id").equals(r.p("addressId")) && s(a, "userid").equals(r.p("userId")));
    }

    /** A new default address clears the user's other defaults. */
    static JsonObject defaults(StubServer s, JsonObject a) {
        if (i(a, "isdefault") == 1)
            for (JsonObject b : s.rows("addresses", b -> s(b, "userid").equals(s(a, "userid")) && b != a)) put(b, "isdefault", 0);
        return ok("id", i(a, "id"));
    }

    static JsonObject order(StubServer s, StubServer.Req r) {
        return s.find("orders", "id", r.p("orderId"));
    }

    /** The order, when it is one of the requesting merchant's. */
    static JsonObject mine(StubServer s, StubServer.Req r) {
        JsonObject o = order(s, r);
        return o != null && s(o, "merchantid").equals(r.p("merchantId")) ? o : null;
    }

    static boolean at(JsonObject o, int type, int status) {
        return i(o, "exchangetype") == type && i(o, "orderstatus") == status;
    }

    /** Applies a step to the order when it is in a state that allows it. */
    static JsonObject move(JsonObject o, Predicate<JsonObject> from, Consumer<JsonObject> step) {
        if (o == null) return err("3005", "无此订单信息！");
        if (!from.test(o)) return err("002", "订单当前状态不能进行此操作");
        step.accept(o);
        put(o, "st", System.currentTimeMillis());
        return ok();
    }

    static void restock(StubServer s, JsonObject o) {
        JsonObject p = s.find("products", "id", s(o, "productid"));
        if (p == null) return;
        add(p, "stocknum", i(o, "exchangenum"));
        add(p, "buynum", -i(o, "exchangenum"));
    }

    /** Gives the buyer back what the order paid and puts the goods back in stock. */
    static void refund(StubServer s, JsonObject o) {
        JsonObject u = s.find("users", "id", s(o, "userid"));
        if (u != null && i(o, "paystatus") == 1) s.spend(u, -1, i(o, "payprice"), "退款：" + s(o, "productname"));
        restock(s, o);
    }

    /** A finished order credits the merchant owner's sales. */
    static void sale(StubServer s, JsonObject o) {
        JsonObject owner = s.find("users", "id", s(s.find("merchants", "id", s(o, "merchantid")), "userid"));
        if (owner != null) s.credit(owner, "sales", i(o, "payprice"), "销售：" + s(o, "productname"), s.find("users", "id", s(o, "userid")));
    }

    static JsonObject row(JsonObject o) {
        JsonObject r = o.deepCopy();
        long gone = (System.currentTimeMillis() - num(s(o, "st")).longValue()) / 60000;
        for (int k = 0; k < LIMITS.length; k += 2) put(r, (String) LIMITS[k], (Integer) LIMITS[k + 1] - gone);
        return r;
    }

    static JsonObject stats(StubServer s, String key, String id, int type, String[] names) {
        JsonObject st = new JsonObject();
        for (int k = 0; k < names.length; k++) {
            int status = k;
            if (names[k] != null) put(st, names[k], s.rows("orders", x -> s(x, key).equals(id) && at(x, type, status)).size());
        }
        return ok("statistics", st);
    }

    static JsonObject orders(StubServer s, StubServer.Req r, String key, String id) {
        List<JsonObject> l = s.rows("orders", x -> s(x, key).equals(id) && at(x, r.i("exchangeType"), r.i("orderStatus")));
        Collections.reverse(l);
        for (int k = 0; k < l.size(); k++) l.set(k, row(l.get(k)));
        return list(r, "orders", l);
    }

    static JsonObject detail(StubServer s, StubServer.Req r) {
        JsonObject o = order(s, r);
        return o == null ? err("3005", "无此订单信息！", "order", row(s.blank("orders"))) : ok("order", row(o));
    }
}
