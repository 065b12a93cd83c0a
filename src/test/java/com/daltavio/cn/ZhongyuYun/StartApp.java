package com.daltavio.cn.ZhongyuYun;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.network.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import server.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): builds the manifest's Application and its LAUNCHER activity
 * under Robolectric, prints the texts on screen and writes a PNG of the window to target/.
 * Run with {@code mvn -B test -Dtest=StartApp}; it is no test of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServer appServer = AppServer.start();
        ApiClient.setBaseUrl(appServer.getBaseUrl());
        System.out.println("App server: " + appServer.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            System.out.println("No LAUNCHER activity in the manifest yet.");
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("The LAUNCHER activity is not in the build yet: " + e.getMessage());
            return;
        }
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Activity shown = activity;
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println(cls.getSimpleName() + " started " + next.getComponent().getClassName());
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("On screen: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        printTexts(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
