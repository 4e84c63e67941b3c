/*
 * Drives the app under Robolectric from one entry intent to whatever screen it ends on, then dumps
 * that screen. launch builds the intent and hands it to start. Then, for up to 20 rounds, it
 * advances the paused main looper by one second and follows any newly started activity, which
 * becomes the new top. printTexts walks the final window, and the same decor view is drawn into a
 * bitmap saved as a PNG. In paused looper mode nothing posted runs until idleFor moves the clock.
 */
package facebookvideodownloader.videodownloaderforfacebook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralavia.videodownloaderforinstagram.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): starts the app as Android would, from the launcher activity through App,
 * optionally handed a link as another app's share would (-Dlink=...), lets it settle, then prints the texts on
 * screen and writes a PNG of it (-Dpng=..., default target/screen.png). Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Launch {

    @Test
    public void launch() throws Exception {
        // Without -Dlink the app opens as if from the launcher; a non-empty link swaps in a
        // plain-text share intent instead.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        String link = System.getProperty("link");
        if (link != null && !link.isEmpty()) {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
        }
        // Both intents are made explicit for MainTabActivity, so a shared link reaches the same
        // screen as a normal launch.
        intent.setClass(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        Activity top = start(MainTabActivity.class, intent);
        // Seconds of quiet before the follow loop may stop, and also the length of the final idle;
        // defaults to 15.
        long settle = Long.getLong("settleSeconds", 15);
        for (int round = 0; round < 20; round++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Starts made through the application context are checked first, then those of the
            // current top activity; at most one started intent is followed per round.
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = Shadows.shadowOf(top).getNextStartedActivity();
            }
            if (next == null) {
                // Example with settle 15 and nothing new starting: rounds 0 to 14 just idle and
                // round 15 breaks, about 16 s in all; a settle of 20 or more lets all 20 rounds
                // run.
                if (round >= settle) {
                    break;
                }
                continue;
            }
            // The class is loaded by the name in the intent's component, so the next screen is
            // built from the intent the app itself produced.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("started: " + type.getSimpleName());
            top = start(type, next);
        }
        // A last idle of settle seconds lets the final screen run its posted work before it is
        // read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(settle));
        System.out.println("screen: " + top.getClass().getSimpleName() + (top.isFinishing() ? " (finishing)" : ""));
        View root = top.getWindow().getDecorView();
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is read, and only while it is still showing.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        File png = new File(System.getProperty("png", "target/screen.png"));
        // getAbsoluteFile gives the default relative path a parent, so its directories can be
        // created.
        png.getAbsoluteFile().getParentFile().mkdirs();
        // A decor view that was never laid out reports width and height 0, so 480 by 800 is used
        // instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png.getAbsolutePath());
    }

    /** As Android does, an activity that finishes in onCreate is not started or resumed. */
    private static Activity start(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // Only create has run so far; the rest of the lifecycle follows only when the activity did
        // not finish during it.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        return controller.get();
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE is skipped together with all its children, so only
        // texts a user could see are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  text: " + text);
            }
        }
        // ViewGroups are walked depth first in child order, so texts print in layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
