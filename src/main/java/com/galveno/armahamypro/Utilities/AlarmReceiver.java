/*
 * Reads the title from NOTIFICATION_TITLE, falling back to keyTitle, and the text from keyMessage,
 * then posts a notification on the reminders channel that closes when tapped. On Android O and
 * later the channel is created on every receive before posting, and creating a channel that
 * already exists changes nothing.
 */
package com.galveno.armahamypro.Utilities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.utils.BaseReceiver;
import com.galveno.armahamypro.R;

/**
 * Turns an alarm into a notification. NotificationActivity sends NOTIFICATION_TITLE; NotifyActivity
 * sends keyTitle and keyMessage.
 */
public class AlarmReceiver extends BaseReceiver {
    private static final String CHANNEL_ID = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("NOTIFICATION_TITLE");
        // When both title extras are absent, title stays null and the notification has no title.
        if (title == null) {
            title = intent.getStringExtra("keyTitle");
        }
        String message = intent.getStringExtra("keyMessage");

        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.strNotificationChannel),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true);
        // The id is the current time in milliseconds cut to an int, so each alarm posts its own
        // notification instead of replacing the last one.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
