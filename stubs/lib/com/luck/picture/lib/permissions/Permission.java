// Stand-in for the picture-selector library's Permission: the answer for one runtime permission.
package com.luck.picture.lib.permissions;

public class Permission {

    public final String name;
    public final boolean granted;
    /** Denied, and Android would still show the request again (not "don't ask again"). */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
