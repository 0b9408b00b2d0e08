// Stand-in for the notification-channel helper the original build generated into com.facebook.internal
// (not in the served jars).
package com.facebook.internal;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class g {
    public static void t() {
    }

    public static NotificationChannel f(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
