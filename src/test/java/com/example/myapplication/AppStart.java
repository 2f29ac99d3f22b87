package com.example.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app from its launcher, LoginActivity, under Robolectric against the backend
 * stand-in, logs the stand-in user in as a person would (typing and pressing the button), starts the
 * other launcher entries (the live-TV home and the phone homes) after that saved login, and saves a PNG
 * of each screen it reaches under target/screens. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class AppStart {
    @Test
    public void start() throws Exception {
        TestBackend.start();
        // A device id, as a real device has one (Robolectric's is empty).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "start-device");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        save(login, "1-login");
        ((EditText) login.findViewById(R.id.email_input)).setText(TestBackend.EMAIL);
        ((EditText) login.findViewById(R.id.password_input)).setText(TestBackend.PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        Intent[] next = new Intent[1];
        TestBackend.waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        Activity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
        TestBackend.waitUntil(() -> home.findViewById(R.id.layoutAllCategories) != null
                && ((ViewGroup) home.findViewById(R.id.layoutAllCategories)).getChildCount() >= 3);
        save(home, "2-home");

        // Each other launcher entry, started as a launcher starts it, after the login saved above; the
        // phone homes on a phone screen.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(home.getPackageName());
        for (ResolveInfo entry : home.getPackageManager().queryIntentActivities(main, 0)) {
            String name = entry.activityInfo.name;
            if (name.equals(LoginActivity.class.getName())) continue;
            boolean phone = !name.equals(EpisodeItemVertical.class.getName());
            if (phone) RuntimeEnvironment.setQualifiers("w411dp-h891dp-port");
            Intent launch = new Intent(main).setClassName(home, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
            ViewGroup rows = screen.findViewById(phone ? R.id.categoriesContainer : R.id.recyclerView);
            TestBackend.waitUntil(() -> rows.getChildCount() >= 2);
            long imagesLoaded = System.currentTimeMillis() + 2000; // the posters come on other threads
            TestBackend.waitUntil(() -> System.currentTimeMillis() > imagesLoaded);
            save(screen, "3-" + name.substring(name.lastIndexOf('.') + 1));
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + new File(dir, name + ".png").getAbsolutePath());
    }
}
