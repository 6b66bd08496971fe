package com.cytalin.xbb.permission;

import android.Manifest;

/**
 * use : 权限申请相关
 */

public class PermissionGroup {
    //定位相关
    public static String[] ABS_LOCATION = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
}
