/*
 * Starts ApiServer with the app's key and points ApiClient at it through a system property. It
 * then resolves the launcher activity from the package manager and builds it through setup(). The
 * rendered decor view is saved as a PNG, and the text of the view tree is printed depth-first.
 */
package com.ellalia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalia.backend.ApiServer;
import com.ellalia.rest.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (mvn -B test -Dtest=AppStart): starts the stand-in server, launches
 * the manifest's launcher activity against it in Robolectric, writes target/screen.png and prints
 * the screen's visible text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer(App.ENCRYPT_DECRYPT_KEY).start();
        // The property has to be set before the activity is built, so that the launched screen's
        // first requests already go to this server's URL.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent's component; asSubclass throws ClassCastException
        // if that class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();

        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws when the width or height is 0, so this relies on setup()
        // having laid out the decor view under native graphics.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getSimpleName() + " against " + server.url() + "; screen: " + png.getAbsolutePath());
        printText(root);
        server.stop();
    }

    private static void printText(View view) {
        // A hidden or gone view is skipped together with its whole subtree, even if its children
        // are marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text prints the hint in brackets instead: an empty field with hint Email
            // prints [Email], and a null hint prints [null].
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
