/*
 * Checks which app the system would start for the HOME intent by default.
 */
package com.torlarex.carlauncher.widget.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public class AppUtil {

    /**
     * Whether the default HOME activity belongs to packageName.
     */
    public static boolean isDefaultLauncher(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // With no default home chosen the system chooser resolves, so the result is false;
        // packageName must not be null.
        return info != null && info.activityInfo != null && packageName.equals(info.activityInfo.packageName);
    }
}
