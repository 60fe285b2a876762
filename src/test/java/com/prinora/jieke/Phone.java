package com.prinora.jieke;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinora.jieke.dao.AssetsDatabaseManager;
import com.prinora.jieke.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part, for the tests and the start command: it runs the stub server, starts the activities
 * the app asks for, closes the ones that finish (handing results back), answers the other apps' part
 * with a picture, and taps and types for the user. It has an SD card mounted.
 */
public class Phone {
    static StubServer server;
    static ServerSocket dropper;
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    final List<Integer> codes = new ArrayList<>();
    /** The intents for other apps (browser, dialer, SMS) that the app sent. */
    public final List<Intent> sent = new ArrayList<>();

    public static StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + server.port);
        }
        return server;
    }

    /** The network drops each of the app's requests (its proxy closes every connection) while off, else it reaches the server. */
    public static void offline(boolean off) {
        try {
            if (dropper == null) {
                dropper = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
                new Thread(() -> {
                    while (true) try {
                        dropper.accept().close();
                    } catch (IOException e) {
                        return;
                    }
                }).start();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("http.proxyPort", "" + (off ? dropper.getLocalPort() : server().port));
    }

    public Phone() {
        try {
            server().reset();
            offline(false);
            ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(Paths.get("target/sdcard").toAbsolutePath()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
            ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo()); // the phone plays the app's sounds
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A phone where the app ran before (its splash opened the region database) and the user with this id logged in. */
    public static Phone login(String userId) {
        Phone p = new Phone();
        AssetsDatabaseManager.initManager(RuntimeEnvironment.getApplication());
        SPUtils.put(RuntimeEnvironment.getApplication(), "userid", userId);
        return p;
    }

    /** The server's row of the table with this id, or null. */
    public static JsonObject db(String table, Object id) {
        for (JsonElement e : server().db.getAsJsonArray(table))
            if (e.getAsJsonObject().get("id").getAsString().equals("" + id)) return e.getAsJsonObject();
        return null;
    }

    /** Calls an action of the stub server as another party (a buyer, a merchant) would; its reply. */
    public static JsonObject call(String action, String params) {
        try (InputStream in = new URI("http", "203.0.113.10:8092", "/index.php/App/Test/" + action, params, null).toURL().openStream()) {
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity start(Class<? extends Activity> c) {
        return open(new Intent(RuntimeEnvironment.getApplication(), c), -1);
    }

    public Activity open(Intent intent, int requestCode) {
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(c, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        codes.add(requestCode);
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** One slice of time: runs what is due on the main thread, then starts and closes activities. */
    public void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ShadowActivity.IntentForResult next;
        while (top() != null && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() == null) sent.add(next.intent);
            else if (!clearTop(next.intent)) open(next.intent, next.requestCode);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i).pause().stop().destroy();
            int code = codes.remove(i);
            if (wasTop && !stack.isEmpty()) {
                ShadowActivity s = shadowOf(a);
                if (code >= 0) shadowOf(top()).receiveResult(a.getIntent(), s.getResultCode(), s.getResultIntent());
                stack.get(stack.size() - 1).restart().resume();
            }
        }
    }

    /** FLAG_ACTIVITY_CLEAR_TOP: closes the screens above an open one of the class, and that one too unless SINGLE_TOP. */
    boolean clearTop(Intent in) {
        int at = -1;
        for (int i = 0; i < stack.size(); i++) if (stack.get(i).get().getClass().getName().equals(in.getComponent().getClassName())) at = i;
        if ((in.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0 || at < 0) return false;
        boolean keep = (in.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        for (int i = keep ? at + 1 : at; i < stack.size(); i++) stack.get(i).get().finish();
        return keep;
    }

    /** Lets the app run for ms of real and main-thread time. */
    public void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) tick();
    }

    /** Runs the app until the condition holds, for 15 s at most; fails if it never does. */
    public void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            try {
                if (condition.call()) return;
            } catch (AssertionError e) { // a view that is not there yet
                if (System.currentTimeMillis() > end) throw e;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("not reached; screen: " + screen());
            tick();
        }
    }

    /** Waits until the top activity is of class c and returns it. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T on(final Class<T> c) {
        until(() -> c.isInstance(top()));
        return (T) top();
    }

    /** The view with this id name on the latest popup or dialog that shows, else on the top activity. */
    public View view(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.prinora.jieke");
        View v = null;
        for (View root : roots()) {
            v = root.findViewById(id);
            if (v != null) break;
        }
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames(); // else a popup under the latest one
        for (int i = names.length - 1; v == null && i >= 0; i--) {
            View r = WindowManagerGlobal.getInstance().getRootView(names[i]);
            if (r.isShown() && ((WindowManager.LayoutParams) r.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) v = r.findViewById(id);
        }
        if (v == null) throw new AssertionError("no view " + idName + " on " + screen());
        return v;
    }

    List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing()) roots.add(p.getContentView());
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) roots.add(d.getWindow().getDecorView());
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** As a user does, lets the app's replies land before the next touch. */
    void settle() {
        long end = System.currentTimeMillis() + 3000;
        do tick(); while (!server.quiet(60) && System.currentTimeMillis() < end);
    }

    /** Lets the replies still on their way land (a test's end). */
    static void quiet() {
        if (server == null) return;
        long end = System.currentTimeMillis() + 3000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (!server.quiet(200) && System.currentTimeMillis() < end);
    }

    public void tap(String idName) {
        settle();
        view(idName).performClick();
        tick();
    }

    /** Taps the view, waits for the screen of class c and goes back to the screen it came from. */
    public void opens(String idName, Class<?> c) {
        Class<?> from = top().getClass();
        tap(idName);
        until(() -> c.isInstance(top()));
        back();
        until(() -> from.isInstance(top()));
    }

    /** Taps the view that shows text on the top screen, once it shows: its clickable holder, or its row in a list. */
    public void tapText(String text) {
        settle();
        View v = find(text);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v.hasOnClickListeners()) v.performClick();
        else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int at = list.getPositionForView(v);
            list.performItemClick(v, at, list.getItemIdAtPosition(at));
        }
        tick();
    }

    /** Whether the text of the view with this id reads on the background of the view with that id (contrast 4.5 at least). */
    public boolean reads(String text, String on) {
        Drawable d = view(on).getBackground();
        float b = Color.luminance(d instanceof ColorDrawable ? ((ColorDrawable) d).getColor() : ((BitmapDrawable) d).getBitmap().getPixel(1, 1));
        float t = Color.luminance(((TextView) view(text)).getCurrentTextColor());
        return (Math.max(b, t) + 0.05) / (Math.min(b, t) + 0.05) >= 4.5;
    }

    /** Each text shown in the view has room for its one line (texts don't wrap a character a line). */
    public static void whole(View v) {
        if (v instanceof TextView && v.isShown()) {
            TextView t = (TextView) v;
            if (t.getWidth() - t.getTotalPaddingLeft() - t.getTotalPaddingRight() < t.getPaint().measureText(t.getText().toString())) throw new AssertionError(t.getText() + " is cut");
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) whole(((ViewGroup) v).getChildAt(i));
    }

    /** The list row that shows text on the top screen, once it shows. */
    public View row(String text) {
        View v = find(text);
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        return v;
    }

    /** Taps the view with this id in the list row that shows text. */
    public void tapIn(String text, String idName) {
        settle();
        row(text).findViewById(top().getResources().getIdentifier(idName, "id", "com.prinora.jieke")).performClick();
        tick();
    }

    View find(String text) {
        until(() -> find(top().getWindow().getDecorView(), text) != null);
        return find(top().getWindow().getDecorView(), text);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps the view, then picks a gallery photo, which the cropper hands back. */
    public void pickPhoto(String idName) {
        tap(idName);
        answer();
        answer();
    }

    /** Answers the latest intent sent to another app, once there is one, with a picture: a Uri, a Bitmap and, if asked, a file. */
    public void answer() {
        until(() -> !sent.isEmpty());
        Intent asked = sent.remove(sent.size() - 1);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out != null) try (OutputStream o = new FileOutputStream(out.getPath())) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Intent got = new Intent().setData(Uri.parse("content://media/external/images/media/7")).putExtra("data", b);
        shadowOf(top()).receiveResult(asked, Activity.RESULT_OK, got);
        tick();
    }

    public void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    /** Swipes a pager on to its next page. */
    public void swipe(String idName) {
        ViewPager pager = (ViewPager) view(idName);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        tick();
    }

    public void back() {
        settle();
        top().onBackPressed();
        tick();
    }

    public String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** The fragment that shows on the top screen, or null. */
    public Fragment fragment() {
        for (Fragment f : ((FragmentActivity) top()).getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts that show: the latest popup or dialog first, then the top activity. */
    public String screen() {
        StringBuilder b = new StringBuilder();
        for (View root : roots()) texts(root, b);
        return b.toString();
    }

    static void texts(View v, StringBuilder b) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }
}
