package com.prinora.jieke.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinora.jieke.Phone;
import com.prinora.jieke.utils.SPUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: a logged-in phone, the server's rows, the SMS code, photo picks. */
class Steps {
    /** A phone where the user with this id and password logged in before. */
    static Phone as(String id, String phone, String pwd) {
        Phone p = new Phone();
        SPUtils.put(RuntimeEnvironment.getApplication(), "userid", id);
        SPUtils.put(RuntimeEnvironment.getApplication(), "user_name", phone);
        SPUtils.put(RuntimeEnvironment.getApplication(), "password", pwd);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return p;
    }

    static String text(Phone p, String id) {
        return ((TextView) p.view(id)).getText().toString();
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

    /** The user picks a gallery photo, then the cropper hands back its picture. */
    static void pickPhoto(Phone p) {
        answer(p, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        answer(p, new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
    }

    /** Answers the latest request the app sent to another app. */
    static void answer(Phone p, Intent data) {
        p.until(() -> !p.sent.isEmpty());
        shadowOf(p.top()).receiveResult(p.sent.remove(p.sent.size() - 1), Activity.RESULT_OK, data);
        p.tick();
    }

    /** Taps the view that shows this text on the top screen. */
    static void tapText(Phone p, String s) {
        View v = find(p.top().getWindow().getDecorView(), s);
        if (v == null) throw new AssertionError("no " + s + " on " + p.screen());
        v.performClick();
        p.tick();
    }

    static View find(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), s);
            if (f != null) return f;
        }
        return null;
    }
}
