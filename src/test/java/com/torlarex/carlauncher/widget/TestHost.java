package com.torlarex.carlauncher.widget;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.torlarex.carlauncher.widget.console.ConsoleManage;
import com.torlarex.dudu.commonBridge.warp.BaseWarp;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for the tests: loopers, the services the app starts, the default launcher and
 * the launcher's side of the bridge.
 */
public final class TestHost {
    private static final String DESCRIPTOR = "com.torlarex.dudu.commonBridge.DuduBridge";

    private TestHost() {
    }

    /**
     * The app's singletons live as long as the JVM, and each test builds a new Application; a
     * fresh EventBus lets it register its subscribers again.
     */
    public static void resetEventBus() throws Exception {
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the main looper and lets the app's threads work until the condition holds, for at most
     * ten seconds; returns whether it holds.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return condition.getAsBoolean();
    }

    public static boolean consoleHas(String text) {
        return waitFor(() -> ConsoleManage.self().getMessage().contains(text));
    }

    /**
     * Creates the MainService that DuduWidgetApp started, as the host does.
     */
    public static MainService startMainService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(MainService.class, intent).create().get();
    }

    public static void setDefaultLauncher(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Launcher";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), info);
    }

    /**
     * The launcher's side of the bridge: registers itself and keeps the notices it gets.
     */
    public static class Launcher extends Binder {
        public final List<Notice> notices = new CopyOnWriteArrayList<>();

        public static class Notice {
            public final int type;
            public final String json;

            Notice(int type, String json) {
                this.type = type;
                this.json = json;
            }
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(DESCRIPTOR);
            notices.add(new Notice(data.readInt(), data.readString()));
            return true;
        }

        public void register(IBinder server) throws Exception {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(this);
            server.transact(IBinder.FIRST_CALL_TRANSACTION, data, Parcel.obtain(), 0);
        }

        /**
         * Sends an action; returns the reply's type and JSON.
         */
        public Notice action(IBinder server, BaseWarp warp) throws Exception {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(warp.getProtocol());
            data.writeString(GsonUtil.getGson().toJson(warp));
            server.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
            reply.setDataPosition(0);
            return new Notice(reply.readInt(), reply.readString());
        }

        public boolean has(int type, String jsonPart) {
            return waitFor(() -> notices.stream().anyMatch(n -> n.type == type && n.json.contains(jsonPart)));
        }
    }
}
