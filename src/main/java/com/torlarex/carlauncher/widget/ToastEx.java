/*
 * Lazily created singleton that shows one long toast at a time, cancelling the previous toast
 * before showing the next. init must store a Context before show is called. show hands the work to
 * TaskExecutor.autoPost.
 */
package com.torlarex.carlauncher.widget;

import android.content.Context;
import android.widget.Toast;

public class ToastEx {

    private static class SingletonHolder {
        private static ToastEx instance = new ToastEx();
    }

    public static ToastEx self() {
        return SingletonHolder.instance;
    }

    private ToastEx() {

    }

    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Static and only touched inside the posted task, so a new message replaces one still on
     * screen.
     */
    private static Toast toast;

    public synchronized void show(String tip) {
        TaskExecutor.self().autoPost(() -> {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context, tip, Toast.LENGTH_LONG);
            toast.show();
        });
    }
}
