/*
 * Shared string keys and default values for settings stored through SharedPreUtil, plus the
 * package name that startup compares with the current process name.
 */
package com.torlarex.carlauncher.widget;

public class Constants {
    public static final String SDATA_OBD_TYPE="SDATA_OBD_TYPE";
    public static final String SDATA_TY_TYPE="SDATA_TY_TYPE";

    public static final String SDATA_LUYIN_SENSITIVITY ="SDATA_LUYIN_SENSITIVITY";
    /**
     * MainActivity only saves values from 0 to 3000 under this key.
     */
    public static final int SDATA_LUYIN_SENSITIVITY_DEFAULT =2000;

    public static final String SDATA_LOAD_LY_ON_START ="SDATA_LOAD_LY_ON_START";
    public static final boolean SDATA_LOAD_LY_ON_START_DEFAULT =true;

    public static final String PACKAGE_NAME="com.torlarex.carlauncher.widget";
}
