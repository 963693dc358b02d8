/*
 * Finishes itself shortly after every resume by posting finish to TaskExecutor with a delay of
 * 100.
 */
package com.torlarex.carlauncher.widget;

import android.app.Activity;

public class SilentStartActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        TaskExecutor.self().post(SilentStartActivity.this::finish, 100);
    }
}
