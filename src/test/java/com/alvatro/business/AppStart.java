/*
 * Drives one cold start of the app under Robolectric and records what each screen shows. The class
 * setup starts a StubServer on the fixed port 8765 before the single test runs. start() builds the
 * splash screen, swipes through the guide when UhuiApplication.shouldShowGuide() says it appears,
 * then follows the Intent the app starts next via AppTest.nextScreen() and builds that screen too.
 * show() runs the main looper, prints every visible non-empty text that collect() gathers, lays
 * the window out at 480 by 800 and writes it as a PNG named after the activity class.
 */
package com.alvatro.business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatro.business.activity.SplashScreenActivity;
import com.alvatro.business.common.UhuiApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stub.StubServer;

/**
 * The start (README): Robolectric is the host. Starts the stand-in server of stubs/ on the port
 * that uc_serv names, lets Robolectric create UhuiApplication from the manifest and start the
 * launcher activity, runs the main looper and the clock as a device would, and prints each screen
 * (activity, texts) with a screenshot in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UhuiApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    static StubServer server;

    @BeforeClass
    public static void startServer() {
        // A fixed port, where TestUhuiApplication asks for port 0 instead.
        server = StubServer.start(8765);
    }

    @Test
    public void start() throws Exception {
        try {
            // setup() runs the activity through create, start and resume, so its views exist and
            // are attached before show() reads them.
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            show(splash);
            if (UhuiApplication.shouldShowGuide()) {
                // the first start of this version shows the guide, which waits for a swipe
                AppTest.swipeGuide(splash);
            }
            Intent next = AppTest.nextScreen();
            // The started Intent names its target only by class name, so the class is loaded by
            // name and narrowed to Activity; passing the Intent to buildActivity keeps its extras
            // for the new screen.
            show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get());
        } finally {
            // In finally, so the server goes down even when a screen fails to build or the guide
            // swipe fails.
            server.stop();
        }
    }

    static void show(Activity activity) throws Exception {
        // Runs work queued on the main looper first, so texts that the screen fills in from posted
        // tasks are in place before they are read and drawn.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + texts);
        // EXACTLY specs force the window to 480 by 800 whatever size it asks for, so the layout
        // pass and the bitmap below agree in size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // With the NATIVE graphics mode set on the class, this draws real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The boolean result is ignored, so an existing directory is reused; screens of the same
        // class name overwrite each other's file.
        dir.mkdirs();
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality argument for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE cuts off its whole subtree, so texts inside a hidden parent
        // never print even when those children are VISIBLE themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are appended depth first in child order, one per line behind the activity name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
