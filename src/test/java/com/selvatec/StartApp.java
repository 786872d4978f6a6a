/*
 * Drives the program from its launcher activity by starting whatever the program itself asks the
 * system to start, one component per round. start() polls the application shadow's queues, gives
 * services priority over activities, and stops after two empty rounds in a row. open() and run()
 * bring up an activity or a service and then idle the main looper. show() then reports the current
 * screen through texts() and save(). Two counters span the whole run: shots numbers every PNG, and
 * dialogsSeen makes sure each dialog is reported only once.
 */
package com.selvatec;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric, its host: plays the system's part and no more. It gives the
 * device a serial number, launches the manifest's launcher activity, then runs each service and opens each
 * activity that the program itself starts, until nothing new is started. Each screen's activity name and
 * texts (dialogs' and toasts' too) are printed, and a PNG of it is written under target/screens/.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * A path relative to the working directory; start() creates it before any screenshot is
     * written.
     */
    private final File screens = new File("target/screens");
    /**
     * Prefixed to each PNG name, so the files sort in the order they were taken across screens and
     * dialogs.
     */
    private int shots;
    /**
     * Index into ShadowDialog's list of shown dialogs up to which dialogs are already reported; it
     * only grows, so later show() calls skip dialogs printed before.
     */
    private int dialogsSeen;

    @Test
    public void start() throws Exception {
        // Set before the launcher activity is built, so code reading the build serial during its
        // first setup sees this value.
        ShadowBuild.setSerial("RB1000000001");
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication host = shadowOf(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = open(launch);
        // True once a round found nothing and slept; a second empty round in a row ends the run.
        boolean waited = false;
        // The 50-round cap stops the run even if the program keeps starting new components.
        for (int step = 0; step < 50; step++) {
            // Runs posted main-thread work first, so any starts it requests are queued before the
            // polls below.
            shadowOf(getMainLooper()).idle();
            Intent service = host.getNextStartedService();
            // The activity queue is only polled when no service is pending, so queued services run
            // before the next screen opens.
            Intent next = service == null ? host.getNextStartedActivity() : null;
            if (service != null) {
                run(service);
                // The current screen is reported again because the service may have shown a dialog
                // or toast on it.
                show(current);
            } else if (next == null) {
                if (waited) {
                    break;
                }
                // Work the program runs on its own threads may still start something.
                Thread.sleep(1000);
                waited = true;
                continue;
            } else if (next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                // Implicit intents, such as a share chooser, and intents for other packages are
                // only logged.
                System.out.println("[start] intent for another app, not opened: " + next);
            } else {
                // The new activity becomes current; the previous one is left as it is, not
                // finished.
                current = open(next);
            }
            // Any handled component resets the wait, so a later quiet round gets its own
            // one-second sleep.
            waited = false;
        }
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before save() measures them.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        show(activity);
        return activity;
    }

    @SuppressWarnings("deprecation")
    private void run(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        Class<? extends Service> cls = Class.forName(component.getClassName()).asSubclass(Service.class);
        System.out.println("[start] service " + cls.getName() + " " + intent.getAction());
        // For an IntentService, handleIntent() runs its work synchronously on this thread. Any
        // other service gets onStartCommand with flags 0 and start id 1.
        if (IntentService.class.isAssignableFrom(cls)) {
            Robolectric.buildIntentService(cls.asSubclass(IntentService.class), intent).create().handleIntent();
        } else {
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        }
        shadowOf(getMainLooper()).idle();
    }

    private void show(Activity activity) throws Exception {
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts);
        System.out.println("[start] screen " + activity.getClass().getName() + ": " + texts);
        save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Continues from where the last call stopped; a dialog already dismissed is passed over
        // but still counted.
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            Dialog dialog = dialogs.get(dialogsSeen);
            if (!dialog.isShowing()) {
                continue;
            }
            List<String> dialogTexts = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("[start] dialog on " + activity.getClass().getSimpleName() + ": " + dialogTexts);
            save(dialog.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-dialog");
        }
        // Only the latest toast is known, so the same toast can be printed again on later screens.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("[start] toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Pre-order, depth-first walk: a view that is not VISIBLE is skipped together with all of its
     * children, and empty texts are left out.
     */
    private void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void save(View view, String name) throws Exception {
        // A view that has not been laid out has zero size, and Bitmap.createBitmap rejects a zero
        // width or height.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // For example, the third capture of an activity named MainActivity is written as
        // 03-MainActivity.png; past 99 the number simply gets a third digit.
        File file = new File(screens, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] saved " + file);
    }
}
