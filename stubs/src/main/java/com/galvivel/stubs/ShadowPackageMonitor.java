/*
 * The host's part, not the apps': Robolectric 4.18.1 lacks
 * IPackageManager.registerPackageMonitorCallback, which ShareActionProvider.setShareIntent
 * reaches through PackageMonitor.register. This shadow lets register do nothing; each app's
 * robolectric.properties names it.
 */
package com.galvivel.stubs;

import android.content.Context;
import android.os.Handler;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
public class ShadowPackageMonitor {

    @Implementation
    protected void register(Context context, UserHandle user, Handler handler) {
    }
}
