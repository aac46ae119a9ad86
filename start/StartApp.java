/*
 * Builds each screen of the app in Robolectric, one after another, against an in-process
 * ParkingServer. Each activity is set up and its main looper drained before its view tree is
 * written out. The intent it started then picks the next activity, so the chain ends at the first
 * screen that starts nothing. Only that last activity is measured, laid out and drawn to the
 * bitmap, and the server is stopped in every outcome.
 */
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ellarel.jomparking.helper.HttpRequestHelper;

import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.ParkingServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does: the server stand-in runs, and the launcher activity of the
 * manifest starts from the launcher intent. Each activity it opens is started in turn; the last
 * one's picture goes to target/start.png and every screen's view tree to target/start.txt.
 * Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ParkingServer server = new ParkingServer(0);
        // Set before any activity is built, so every request the screens send goes to the port the
        // server actually bound.
        HttpRequestHelper.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try (PrintWriter out = new PrintWriter("target/start.txt")) {
            Activity activity = null;
            while (intent != null) {
                // The class comes from the intent's component name, and setup() carries the
                // activity through create, start, resume and visible before it is read.
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                // Runs the tasks posted to the main looper during setup, so their changes show in
                // the printed tree.
                shadowOf(Looper.getMainLooper()).idle();
                out.println("== " + activity.getClass().getSimpleName());
                print(out, activity.getWindow().getDecorView(), "");
                // Takes the first intent this activity started, or null to end the loop; any later
                // intents it started are not followed.
                intent = shadowOf(activity).getNextStartedActivity();
            }
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            // Exact 480 by 800 specs make the layout fill the bitmap whatever size the test window
            // has.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        } finally {
            server.stop();
        }
    }

    private static void print(PrintWriter out, View view, String indent) {
        // The instanceof test also catches TextView subclasses, so their text is printed as well.
        String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        // Ids of zero or below (View.NO_ID is -1) print no name.
        String id = view.getId() > 0 && view.getResources() != null ? " #" + safeName(view) : "";
        out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(out, ((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * An id with no resource entry makes getResourceEntryName throw, so the number itself is
     * printed instead.
     */
    private static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}
