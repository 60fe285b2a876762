package com.prinora.jieke.merchant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinora.jieke.Phone;
import com.prinora.jieke.R;
import com.prinora.jieke.activity.DianPuActivity;
import com.prinora.jieke.activity.MainActivity;
import com.prinora.jieke.dao.AssetsDatabaseManager;
import com.prinora.jieke.utils.SPUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Paths;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/** The merchant tests' steps: a phone with an SD card, a logged-in user, picks answered, rows tapped by their text. */
class Steps {
    /** A phone with a mounted SD card and the region database opened (as the app's start does), user logged in. */
    static Phone phone(String userId, String ismerchant) {
        Phone p = new Phone();
        File sd = new File("target/sdcard");
        sd.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(sd.getAbsolutePath()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AssetsDatabaseManager.initManager(RuntimeEnvironment.getApplication());
        SPUtils.put(RuntimeEnvironment.getApplication(), "userid", userId);
        SPUtils.put(RuntimeEnvironment.getApplication(), "ismerchant", ismerchant);
        return p;
    }

    /** The tab bar's me tab, once the home tab has its banner (switching tabs earlier trips the home tab). */
    static void me(Phone p) {
        p.on(MainActivity.class);
        p.until(() -> p.top().findViewById(R.id.viewflow) != null
                && ((AdapterView<?>) p.top().findViewById(R.id.viewflow)).getAdapter() != null);
        p.tap("ll_main_personal");
        p.until(() -> ((TextView) p.view("tv_userId")).getText().toString().matches("用户ID:\\d+"));
    }

    /** The me tab's shop entry, as the shop owner (user 2, shop 1) opens it. */
    static DianPuActivity shop(Phone p) {
        p.start(MainActivity.class);
        me(p);
        p.tap("ll_shenqingshangjia");
        DianPuActivity d = p.on(DianPuActivity.class);
        p.until(() -> ((TextView) p.view("authenticationstatus")).length() > 0);
        return d;
    }

    /** Taps the view showing text on the top screen: its clickable holder, or its row in a list. */
    static void tapText(Phone p, String text) {
        p.until(() -> find(p.top().getWindow().getDecorView(), text) != null);
        for (View v = find(p.top().getWindow().getDecorView(), text); ; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> a = (AdapterView<?>) v.getParent();
                int at = a.getPositionForView(v);
                a.performItemClick(v, at, a.getItemIdAtPosition(at));
                break;
            }
        }
        p.tick();
    }

    /** The row of a list that shows text. */
    static View row(Phone p, String text) {
        p.until(() -> find(p.top().getWindow().getDecorView(), text) != null);
        View v = find(p.top().getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        return v;
    }

    /** Taps the view id in the row that shows text. */
    static void tapIn(Phone p, String text, String id) {
        row(p, text).findViewById(p.top().getResources().getIdentifier(id, "id", "com.prinora.jieke")).performClick();
        p.tick();
    }

    /** The texts of every row of the list (shown or scrolled away), a row a line. */
    static String rows(Phone p, String listId) {
        AdapterView<?> list = (AdapterView<?>) p.view(listId);
        StringBuilder b = new StringBuilder();
        if (list.getAdapter() != null) for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), b);
            b.append('\n');
        }
        return b.toString();
    }

    static void texts(View v, StringBuilder b) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) b.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps an image view and answers the gallery pick and then the crop, as the phone's apps would. */
    static void pick(Phone p, String id) throws Exception {
        p.tap(id);
        answer(p);
        answer(p);
    }

    /** Answers the latest intent sent to another app with a picture: its Uri, its Bitmap and, if asked, a file. */
    static void answer(Phone p) throws Exception {
        Intent asked = p.sent.get(p.sent.size() - 1);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out != null) try (OutputStream o = new FileOutputStream(out.getPath())) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        Intent got = new Intent().setData(Uri.parse("content://media/external/images/media/7")).putExtra("data", b);
        shadowOf(p.top()).receiveResult(asked, Activity.RESULT_OK, got);
        p.tick();
    }

    static String text(Phone p, String id) {
        return ((TextView) p.view(id)).getText().toString();
    }

    /** The row of the server's table with this id, or null. */
    static JsonObject db(String table, Object id) {
        for (JsonElement e : Phone.server().db.getAsJsonArray(table))
            if (e.getAsJsonObject().get("id").getAsString().equals("" + id)) return e.getAsJsonObject();
        return null;
    }

    /** A paid order of user 1 (小明) for one of the product, by post (0) or in store (1); its id. */
    static String paidOrder(int productId, int type) throws Exception {
        String no = call("submitExchangeProduct", "userId=1&productId=" + productId + "&exchangeType=" + type
                + "&number=1&postAddress=浙江省杭州市西湖区文一路1号&consignee=小明&mobile=13800000001").get("orderNo").getAsString();
        call("payExchangeOrder", "userId=1&orderNo=" + no);
        return no.substring(16);
    }

    /** Calls an action of the stub server as another party (the buyer) would. */
    static JsonObject call(String action, String params) throws Exception {
        URL url = new URI("http", "203.0.113.10:8092", "/index.php/App/Test/" + action, "channelCode=0001&" + params, null).toURL();
        try (InputStream in = url.openStream()) {
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
