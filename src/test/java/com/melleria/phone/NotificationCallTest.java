/*
 * Finds the app's NotificationListenerService through the package manager, checks that it requires
 * the bind permission, and builds it with Robolectric. It then posts two notifications and expects
 * each one to come back as a local "Msg" broadcast whose "package" extra names the posting
 * package, in the order they were posted.
 */
package com.melleria.phone;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationCallTest {
    @Test
    public void relaysEachPostedNotificationsPackageAsALocalBroadcast() throws Exception {
        List<ResolveInfo> services = AppDriver.app().getPackageManager().queryIntentServices(
                new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(AppDriver.app().getPackageName()), 0);
        assertEquals(1, services.size());
        // Without this permission, other apps could bind to the listener.
        assertEquals("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE", services.get(0).serviceInfo.permission);
        NotificationListenerService service = (NotificationListenerService) Robolectric.buildService(
                Class.forName(services.get(0).serviceInfo.name).asSubclass(Service.class)).create().get();

        final List<String> relayed = new ArrayList<>();
        // Registered before posting, so no broadcast is missed. until drains the main looper,
        // where local broadcasts can be delivered.
        LocalBroadcastManager.getInstance(AppDriver.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                relayed.add(intent.getStringExtra("package"));
            }
        }, new IntentFilter("Msg"));
        for (String pkg : new String[]{"com.example.chat", "com.example.mail"}) {
            // The arguments are package, op package, id 1, null tag, uid 0, initial pid 0, score
            // 0, an empty Notification, the current user and post time 0. Only the package is
            // expected back.
            service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0,
                    new Notification(), Process.myUserHandle(), 0));
        }
        AppDriver.until(() -> relayed.size() == 2);
        // The order is checked as well as the contents, so the broadcasts must be sent in the
        // order the notifications were posted.
        assertEquals("[com.example.chat, com.example.mail]", relayed.toString());
    }
}
