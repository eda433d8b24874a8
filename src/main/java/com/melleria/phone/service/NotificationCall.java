package com.melleria.phone.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;

@SuppressLint("OverrideAbstract")
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationCall extends NotificationListenerService {

    Context context ;
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    static StatusBarNotification mysbn ;

    @Override
    public StatusBarNotification[] getActiveNotifications() {
        return super.getActiveNotifications();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // LocalBroadcastManager needs this context when a notification is posted.
        context = getApplicationContext();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        // Static field, so it holds only the latest posted notification, replaced on every post.
        mysbn = sbn;

        String notifyPack = null;
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            {
                notifyPack = sbn.getPackageName();
            }

            // Only receivers registered with LocalBroadcastManager for action "Msg" in this
            // process get this, and "package" stays null below API 18.
            Intent i = new Intent("Msg");
            i.putExtra("package", notifyPack);
            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
