/*
 * Runs the app start the way the platform would, one activity at a time, until nothing more is
 * started or ten steps have run. Each step builds the activity named by the current intent through
 * create, start and resume, prints its view tree, saves a screenshot, presses accept if it is the
 * consent screen and then takes the next started intent. When no intent with a component is
 * waiting, it looks for an unanswered permission request among the activities built so far, grants
 * it and continues with whatever that starts. The asked list is shared state so each activity's
 * request is answered once.
 */
package com.tz.csyxdj.mig;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralmevio.AgreementDialogActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start command (mvn test -Dtest=StartRun): runs the program as Android would. It starts the manifest's
 * MAIN/LAUNCHER activity, then each activity that is started in turn; on the consent screen it presses accept,
 * and it grants the permissions that are asked for. For each screen it prints the activity and its views and
 * writes target/start/NN-Activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) takes the first match; with no launcher activity in the manifest this throws and
        // the run stops.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        // Setting the class turns the implicit MAIN intent into an explicit one the loop can
        // build.
        intent.setClassName(app, launcher.activityInfo.name);
        File dir = new File("target/start");
        dir.mkdirs();
        int step = 0;
        List<Activity> activities = new ArrayList<>();
        // Ten steps cap a chain of activities that keep starting each other.
        while (intent != null && step < 10) {
            step++;
            // asSubclass throws if the started component is not an Activity, so a started service
            // ends the run here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            activities.add(activity);
            System.out.println("== " + step + ": " + type.getName() + (activity.isFinishing() ? " (finishing)" : ""));
            View root = activity.getWindow().getDecorView();
            printViews(root, "   ");
            // For example step 3 on AgreementDialogActivity writes 03-AgreementDialogActivity.png.
            File png = new File(dir, String.format("%02d-%s.png", step, type.getSimpleName()));
            screenshot(root, png);
            System.out.println("   screenshot: " + png);
            if (activity instanceof AgreementDialogActivity) {
                System.out.println("   pressing accept");
                // The click comes after the screenshot, so the image shows the screen before
                // accepting.
                activity.findViewById(R.id.yb3).performClick();
            }
            // Takes the oldest started intent not yet read, or null.
            intent = shadowOf(app).getNextStartedActivity();
            // The permission request goes to the system's installer screen: the run answers it as the user would.
            if (intent == null || intent.getComponent() == null) {
                intent = grantAskedPermissions(app, activities);
            }
        }
    }

    /**
     * Activities whose permission request was already granted; getLastRequestedPermission keeps
     * returning the same request, so without this list the same grant would be repeated.
     */
    private final List<Activity> asked = new ArrayList<>();

    // A permission request of an activity of the run: grant it as the user would and hand the result back.
    private Intent grantAskedPermissions(Application app, List<Activity> activities) {
        // Activities are searched in the order they were built; the first with a new request is
        // answered, one per call.
        for (Activity activity : activities) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && !asked.contains(activity)) {
                asked.add(activity);
                System.out.println("   granting " + Arrays.toString(request.requestedPermissions) + " to " + activity.getClass().getName());
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                // A null here ends the run.
                return shadowOf(app).getNextStartedActivity();
            }
        }
        return null;
    }

    /**
     * Prints one line per view, depth-first, each level indented three spaces more: class, #id
     * when it has one, quoted text for a TextView, the last loaded URL for a WebView, and (gone)
     * or (invisible) when not visible.
     */
    static void printViews(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view instanceof WebView) {
            // A WebView is not a TextView, so this replaces an empty text.
            text = " loaded " + shadowOf((WebView) view).getLastLoadedUrl();
        }
        // Only positive ids are looked up, which leaves out View.NO_ID, -1.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " (gone)" : " (invisible)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent + "   ");
            }
        }
    }

    static void screenshot(View root, File png) throws Exception {
        // createBitmap rejects a zero width or height, so a view not yet laid out gives a 1 by 1
        // image.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The drawing gives real pixels because the class runs in NATIVE graphics mode.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
