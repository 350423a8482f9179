package com.gartalor.yunmu.yunmu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start, not a test (surefire runs it only when named): starts the backend stand-in, launches MainActivity
 * under Robolectric, waits for the stand-in's replies, prints the texts the home screen shows and saves it as a PNG
 * (-Dpng=FILE, by default home.png in the working folder).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreen {

    @Test
    public void start() throws Exception {
        TestBackend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ListView feed = main.findViewById(R.id.lv_article_home);
        TestBackend.waitFor(() -> feed.getAdapter().getCount() > 0 && main.findViewById(R.id.lv_animal).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View screen = main.getWindow().getDecorView();
        print(screen);
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File(System.getProperty("png", "home.png")).getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png);
    }

    /** Prints each text on the screen, top to bottom. */
    private static void print(View v) {
        if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect()) && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
