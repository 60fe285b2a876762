package com.prinora.jieke.account;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinora.jieke.Phone;
import com.prinora.jieke.utils.SPUtils;

import org.robolectric.RuntimeEnvironment;

/** Steps the account tests share: a logged-in phone, the server's users, the SMS code. */
class Steps {
    /** A phone where the user with this id and password logged in before. */
    static Phone as(String id, String phone, String pwd) {
        Phone p = Phone.login(id);
        SPUtils.put(RuntimeEnvironment.getApplication(), "user_name", phone);
        SPUtils.put(RuntimeEnvironment.getApplication(), "password", pwd);
        return p;
    }

    static JsonObject user(String phone) {
        for (Object o : Phone.server().db.getAsJsonArray("users")) {
            JsonObject u = (JsonObject) o;
            if (u.get("username").getAsString().equals(phone)) return u;
        }
        return null;
    }

    /** Waits for the SMS code the app sent to the phone and returns it. */
    static String sms(Phone p, String phone) {
        JsonArray codes = Phone.server().db.getAsJsonArray("smscodes");
        p.until(() -> codes.size() > 0 && codes.get(codes.size() - 1).getAsJsonObject().get("mobile").getAsString().equals(phone));
        return codes.get(codes.size() - 1).getAsJsonObject().get("code").getAsString();
    }
}
