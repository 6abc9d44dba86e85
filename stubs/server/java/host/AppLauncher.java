/*
 * Stand-in for the Android device that hosts the app: Robolectric plays the device. This launcher only does the host's
 * part: it starts the backend replacement, launches the app's launcher activity, starts each activity the app asks for
 * and prints every screen it reaches (activity name and visible texts).
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /** How long the host keeps the app running, in seconds (-Dhost.seconds). */
    private static final int SECONDS = Integer.getInteger("host.seconds", 10);

    public static void main(String[] args) {
        BackendServer server = BackendServer.start(8866);
        System.out.println("backend replacement at " + server.baseUrl());
        try {
            Result result = JUnitCore.runClasses(AppLauncher.class);
            result.getFailures().forEach(f -> System.out.println(f.getTrace()));
            System.exit(result.wasSuccessful() ? 0 : 1);
        } finally {
            server.stop();
        }
    }

    @Test
    public void run() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        launch.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
        List<ActivityController<? extends Activity>> alive = new ArrayList<>();
        alive.add(start(launch));
        Activity shown = null;
        for (int tick = 0; tick < SECONDS * 10; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
            for (ActivityController<? extends Activity> controller : new ArrayList<>(alive)) {
                Intent next = shadowOf(controller.get()).getNextStartedActivity();
                // An intent with no explicit component is never resolved here and is only printed
                // as leaving the app, unlike Android, which matches implicit intents against
                // intent filters and can start one of the app's own activities.
                if (next != null && next.getComponent() != null) {
                    alive.add(start(next));
                } else if (next != null) {
                    System.out.println("-> outside the app: " + next.getAction());
                }
            }
            Activity top = null;
            for (ActivityController<? extends Activity> controller : alive) {
                // Finishing activities stay in this list and are never paused or destroyed in this
                // stub, unlike Android, which destroys an activity after it finishes.
                if (!controller.get().isFinishing()) {
                    top = controller.get();
                }
            }
            if (top != null && top != shown) {
                shown = top;
                print(top);
            }
        }
        print(shown);
    }

    private ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private void print(Activity activity) {
        Set<String> texts = new LinkedHashSet<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getName() + " : " + String.join(" | ", texts));
    }

    private void collect(View view, Set<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
