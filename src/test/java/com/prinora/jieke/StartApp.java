package com.prinora.jieke;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app from its launcher against the stub server, follows each screen it
 * opens, prints the screen's activity, texts and latest toast, and saves a PNG of it under target/screens.
 * -Dsteps=FILE walks a job: one step a line, "tap ID", "type ID TEXT", "swipe ID" (a pager to its next page),
 * "back" or "wait SECONDS".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    Phone phone;
    Activity shown;
    String toast;
    int count;

    @Test
    public void run() throws Exception {
        phone = new Phone();
        phone.open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.prinora.jieke"), -1);
        settle(4000);
        String file = System.getProperty("steps");
        List<String> steps = file == null ? new ArrayList<String>() : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
        for (String step : steps) {
            String[] w = step.trim().split(" ", 3);
            System.out.println("> " + step);
            try {
                if (w[0].equals("tap")) phone.tap(w[1]);
                else if (w[0].equals("type")) phone.type(w[1], w.length > 2 ? w[2] : "");
                else if (w[0].equals("swipe")) phone.swipe(w[1]);
                else if (w[0].equals("back")) phone.back();
                else if (w[0].equals("wait")) settle(Integer.parseInt(w[1]) * 1000);
            } catch (AssertionError e) {
                System.out.println("   " + e.getMessage());
            }
            settle(2500);
        }
    }

    /** Lets the app run; prints each screen that comes up and, at the end, the one that shows. */
    void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            phone.tick();
            if (phone.top() != shown) {
                phone.run(500);
                show();
            }
        }
        show();
    }

    void show() throws Exception {
        Activity a = phone.top();
        shown = a;
        if (a == null) {
            System.out.println("== (no screen: the app has closed)");
            return;
        }
        System.out.println("== " + a.getClass().getSimpleName() + ": " + phone.screen());
        String t = phone.toast();
        if (t != null && !t.equals(toast)) System.out.println("   toast: " + (toast = t));
        View decor = a.getWindow().getDecorView();
        if (decor.getWidth() == 0) return;
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        decor.draw(c);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView().getWidth() > 0) {
            View v = p.getContentView();
            c.translate((b.getWidth() - v.getWidth()) / 2f, (b.getHeight() - v.getHeight()) / 2f);
            v.draw(c);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File f = new File(dir, String.format("%02d-%s.png", ++count, a.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + f);
    }
}
