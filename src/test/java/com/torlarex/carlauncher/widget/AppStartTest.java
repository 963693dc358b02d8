package com.torlarex.carlauncher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host here: the Application from the manifest with the MainService it
 * starts, then MainActivity; the loopers run until the first USB scan is over. Prints the status
 * lines and the console, and writes a picture of the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startsMainActivityWithStatusAndConsole() throws Exception {
        TestHost.startMainService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.waitFor(() -> text(activity, R.id.tv_message).contains("结束扫描")
                && text(activity, R.id.tv_message).contains("root权限获取"));
        String status = text(activity, R.id.tv_main_state) + "  " + text(activity, R.id.tv_ty_state) + "  " + text(activity, R.id.tv_obd_state);
        String console = text(activity, R.id.tv_message);
        System.out.println(status + "\n" + console);

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertEquals("主服务：offline", text(activity, R.id.tv_main_state));
        assertEquals("胎压：offline", text(activity, R.id.tv_ty_state));
        assertEquals("OBD：offline", text(activity, R.id.tv_obd_state));
        assertTrue(console, console.contains("欢迎使用嘟嘟桌面扩展"));
        assertTrue(console, console.contains("root权限获取"));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
