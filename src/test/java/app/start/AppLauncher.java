package app.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (not a test: its name doesn't end in Test). Runs the app under Robolectric, its host here:
 * the manifest's Application, then the launcher activity (or -Dactivity=fully.qualified.Activity, with
 * -Dextras=key=value,key2=value2 as the Intent's string extras), with the backend and MQTT stand-ins on loopback.
 * Prints the activity that ends up on screen with its view tree (ids, texts, bounds), and writes
 * target/launch/&lt;Activity&gt;.png where native graphics loads (x86_64).
 *   mvn -q test-compile exec:exec@start [-Dactivity=...] [-Dextras=...]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        String arch = System.getProperty("os.arch", "");
        if (arch.equals("amd64") || arch.equals("x86_64")) System.setProperty("robolectric.graphicsMode", "NATIVE");
        startStandIns();
        Result r = JUnitCore.runClasses(AppLauncher.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** Starts the backend and broker stand-ins of stubs/, where they are in the build, and points the app at them. */
    static void startStandIns() {
        try {
            Class<?> server = Class.forName("backend.BackendServer");
            java.lang.reflect.Method start = server.getMethod("start", int.class);
            Object handle = start.invoke(null, 0);
            // the handle's public type, not its anonymous class, which reflection can't call into
            int port = (int) start.getReturnType().getMethod("port").invoke(handle);
            System.setProperty("ivory.backend", "http://127.0.0.1:" + port + "/");
            System.out.println("backend stand-in on " + System.getProperty("ivory.backend"));
        } catch (ClassNotFoundException e) {
            System.out.println("no backend stand-in in the build");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try {
            Class<?> broker = Class.forName("backend.MqttBroker");
            java.lang.reflect.Method start = broker.getMethod("start", int.class);
            Object handle = start.invoke(null, 0);
            // the handle's public type, not its anonymous class, which reflection can't call into
            int port = (int) start.getReturnType().getMethod("port").invoke(handle);
            System.setProperty("ivory.mqtt", "tcp://127.0.0.1:" + port);
        } catch (ClassNotFoundException e) {
            System.out.println("no MQTT broker stand-in in the build");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        // Android creates the manifest's providers at start; Robolectric does not: the app's init holder is made here.
        Robolectric.setupContentProvider(com.belsanix.ivory.core.CoreInitProvider.class);
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class);
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            name = intent.getComponent().getClassName();
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        for (String kv : System.getProperty("extras", "").split(",")) {
            int i = kv.indexOf('=');
            if (i > 0) intent.putExtra(kv.substring(0, i), kv.substring(i + 1));
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        ShadowLooper.idleMainLooper();
        Activity shown = c.get();
        // follow the activities the app starts, as Android would
        for (int hops = 0; hops < 5; hops++) {
            Intent next = org.robolectric.Shadows.shadowOf(shown).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            System.out.println(shown.getClass().getName() + " started " + next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> n = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            shown = Robolectric.buildActivity(n, next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        System.out.println("On screen: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        print(root, "  ");
        screenshot(shown, root);
    }

    static void print(View v, String indent) {
        String id = v.getId() != View.NO_ID ? idName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (v.getVisibility() == View.VISIBLE)
            System.out.println(indent + v.getClass().getSimpleName() + id + text
                    + " [" + v.getLeft() + "," + v.getTop() + "," + v.getRight() + "," + v.getBottom() + "]");
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    static String idName(View v) {
        try {
            return " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return " #" + v.getId();
        }
    }

    static void screenshot(Activity a, View root) {
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("no screenshot: native graphics is not loaded on " + System.getProperty("os.arch"));
            return;
        }
        try {
            Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            File out = new File("target/launch/" + a.getClass().getSimpleName() + ".png");
            out.getParentFile().mkdirs();
            try (FileOutputStream f = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, f);
            }
            System.out.println("screenshot: " + out);
        } catch (Exception | LinkageError e) {
            System.out.println("no screenshot: " + e);
        }
    }
}
