package com.mellatec.maiqinqin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellatec.maiqinqin.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import chat.ChatServer;

/**
 * The start, as the README's start command runs it: the backend and chat stand-ins, then the
 * launcher activity, which goes on to the main screen; prints the texts on screen and saves a
 * screenshot to target/start-screen.png. Not run by `mvn test` (its name is no test's name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        MainActivity main = launch();
        System.out.println("== backend stand-in: 127.0.0.1:" + BackendServer.getPort() + ", chat stand-in: " + ChatServer.url());
        runUntil(() -> !visibleTexts(main).contains("正在加载..."));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("== texts on the main screen:");
        for (String text : visibleTexts(main)) {
            System.out.println(text);
        }
        File png = new File("target/start-screen.png");
        View decor = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    /**
     * Starts the stand-ins (the chat address reaches the app through the startup data), launches
     * EntryActivity as the launcher does and, once it starts the next activity, that one.
     */
    static MainActivity launch() throws Exception {
        BackendServer.startAsProxy();
        System.setProperty("backend.chat_url", ChatServer.url());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), EntryActivity.class);
        Robolectric.buildActivity(EntryActivity.class, launcher).setup();
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    /** Lets the main looper's clock run (the app's timers) while the stand-ins answer, until done. */
    static void runUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        Await.whileClockRuns(100, done);
    }

    /** The texts of the TextViews that show on the activity's screen, top to bottom of the view tree. */
    static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
