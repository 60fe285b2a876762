// Stand-in backend for the jieke app, not the real one: start, account, security and profile actions
// (SERVER.md §2 A).
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.StubServer.*;

final class Accounts {
    static final String[] LOGIN = {"id", "username", "nickname", "phone", "headimage", "ismerchant", "merchantid"};

    static void register(StubServer s) {
        s.on("appVersion", r -> {
            JsonObject os = s.db.getAsJsonObject("os").deepCopy();
            return ok("os", put(os, "versioncode", Integer.getInteger("stubserver.versionCode", i(os, "versioncode"))));
        });
        s.on("userLogin", r -> {
            JsonObject u = s.find("users", "username", r.p("userName"));
            if (u == null) return err("3005", "用户不存在");
            if (!s(u, "password").equals(r.p("password"))) return err("002", "密码错误");
            // an auto login (auto=1) from a device other than the last one logged in is told 4001 with no user, so the
            // splash asks for a new log-in; a login typed in (auto=0) moves the account to its device
            String last = s(u, "deviceid");
            boolean other = r.p("auto").equals("1") && !last.isEmpty() && !last.equals(r.p("deviceId"));
            if (!other) put(u, "deviceid", r.p("deviceId"));
            return other ? err("4001", "账号已在其他设备登录") : ok("user", pick(u, LOGIN));
        });
        s.on("userRegister", r -> {
            if (s.find("users", "username", r.p("userName")) != null) return err("002", "该用户已注册");
            JsonObject ref = s.find("users", "id", r.p("recommendedCode"));
            String phone = r.p("phone").isEmpty() ? r.p("userName") : r.p("phone");
            JsonObject u = put(s.create("users"), "username", r.p("userName"), "password", r.p("password"), "phone", phone,
                    "isphone", 1, "city", r.p("city"), "referrer", ref == null ? 0 : i(ref, "id"),
                    "nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            return ok("userId", i(u, "id"));
        });
        s.on("userResetPwd", r -> {
            JsonObject u = s.find("users", "username", r.p("userName"));
            if (u == null) return err("3005", "用户不存在");
            put(u, "password", r.p("password"));
            return ok();
        });
        s.on("sendValidateCode", r -> {
            put(s.create("smscodes"), "mobile", r.p("mobile"), "code", r.p("validateCode"), "time", now());
            System.out.println("SMS to " + r.p("mobile") + ": " + r.p("validateCode"));
            return ok();
        });
        s.on("updateUserPwd", r -> {
            JsonObject u = r.user();
            if (u == null || !s(u, "password").equals(r.p("password"))) return err("002", "原密码错误");
            put(u, "password", r.p("newPassword"));
            return ok();
        });
        s.on("queryInitAd", r -> ok("initads", s.t("initads")));
        s.on("queryMyFansDetail", r -> {
            JsonObject u = or(s, r.user()), m = s.find("merchants", "id", s(u, "merchantid"));
            return ok("fans", put(pick(u, "userid=id", "nickname", "sex", "headimage", "usersignature", "merchantid", "city",
                    "birthdate", "constellation", "activityid", "activityname", "qq", "wechat", "wangwang", "mobile=phone"),
                    "store", s(m, "enterprisename")));
        });
        s.on("queryUserPersonalInfor", r -> ok("user", pick(or(s, r.user()), "nickname", "sex", "phone", "birthdate", "wechat",
                "wangwang", "qq", "constellation", "earning", "profession", "educational")));
        s.on("userUpdate", r -> {
            JsonObject u = s.find("users", "id", r.p("id"));
            if (u == null) return err("3005", "用户不存在");
            fill(u, r, "phone", "nickName", "sex", "birthDate", "weChat", "wangwang", "qq", "constellation", "earning",
                    "profession", "educational");
            return ok();
        });
        s.on("queryEarningInfor", r -> ok("earnings", s.t("earnings")));
        s.on("queryConstellationfor", r -> ok("constellations", s.t("constellations")));
        s.on("queryProfessionInfor", r -> ok("professions", s.t("professions")));
        s.on("queryEducationalfor", r -> ok("educationals", s.t("educationals")));
        s.on("userUpdateHeadImage", r -> {
            String url = r.file("headImageFile");
            return set(r, url == null ? null : o("headimage", url));
        });
        s.on("userUpdateSignature", r -> set(r, o("usersignature", r.p("signature"))));
        s.on("querySecurityAuthenticationStatus", r -> ok("user", pick(or(s, r.user()), "authenticationstatus", "isphone", "iscard")));
        s.on("setBindPhone", r -> set(r, r.p("phone").isEmpty() ? null : o("phone", r.p("phone"), "isphone", 1)));
        s.on("querySetBindPhone", r -> ok("user", pick(or(s, r.user()), "phone")));
        s.on("setBindCard", r -> set(r, r.p("cardNo").isEmpty() ? null : o("cardno", r.p("cardNo"), "cardname", r.p("cardName"), "iscard", 1)));
        s.on("querySetBindCard", r -> ok("user", pick(or(s, r.user()), "cardno")));
        // the ID check is approved on submission (an operator's step in the real backend)
        s.on("setBindUuid", r -> set(r, r.p("uuid").isEmpty() ? null : o("uuid", r.p("uuid"), "authenticationstatus", 2,
                "idimages", r.files("imageFile", "imageFile1", "imageFile2"))));
        s.on("querySetBindUuid", r -> ok("user", pick(or(s, r.user()), "uuid")));
        s.on("userSetPayPwd", r -> set(r, r.p("password").isEmpty() ? null : o("paypwd", r.p("password"))));
    }

    static JsonObject or(StubServer s, JsonObject u) {
        return u == null ? s.blank("users") : u;
    }

    /** Copies the fields into the calling user; null fields mean the request lacked what they need. */
    static JsonObject set(StubServer.Req r, JsonObject fields) {
        JsonObject u = r.user();
        if (u == null) return err("3005", "用户不存在");
        if (fields == null) return err("002", "信息不完整");
        fields.entrySet().forEach(e -> u.add(e.getKey(), e.getValue()));
        return ok();
    }
}
