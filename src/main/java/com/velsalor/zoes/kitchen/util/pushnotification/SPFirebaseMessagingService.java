/*
 * Receives Firebase push messages and new registration tokens. Each message's data "type" is
 * mapped to a number from 0 to 4, which serves as both the notification id and the PendingIntent
 * request code. With an activity in front, the message is handed on the main thread to
 * BaseActivity.setMessage. Otherwise it becomes a status-bar notification whose tap opens
 * SplashScreen with type, url, title and body extras. A new token is stored in Engine and then
 * passed on the main thread to the front activity if it listens for tokens.
 */
package com.velsalor.zoes.kitchen.util.pushnotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.ak.app.lpq.activity.BaseActivity;
import com.ak.app.lpq.activity.SplashScreen;
import com.ak.app.lpq.interfaces.FirebaseTokenListener;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velsalor.zoes.kitchen.util.Engine;

import java.util.Map;

/**
 * Receives the push messages. With the app in front each message goes to BaseActivity.setMessage,
 * which handles its type and shows its dialog. Otherwise it is posted to the status bar under the
 * tag BaseActivity clears; tapping it starts the app with the extras type, title, body and url.
 */
public class SPFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * The tag and the id together identify a posted notification, so a new message of the same
     * type replaces the earlier one in the status bar.
     */
    private static final String NOTIFICATION_TAG = "LPQ Message";
    private static final String CHANNEL_ID = "push_messages";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        final RemoteMessage.Notification notification = remoteMessage.getNotification();
        final Map<String, String> data = remoteMessage.getData();
        // Computed before the branch so both paths use the same number; a message without data or
        // without a type gets 0.
        final int notificationType = notificationId(data != null ? data.get("type") : null);

        // Both an in-front state and a live activity are required; otherwise the message is posted
        // as a notification.
        if (!BaseActivity.isInBackGround() && BaseActivity.activity != null) {
            final Context context = this;
            // onMessageReceived runs off the main thread, while the dialog that setMessage shows
            // has to be created on it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    BaseActivity.setMessage(context, notification, notificationType, data);
                }
            });
        } else {
            postNotification(notification, data, notificationType);
        }
    }

    @Override
    public void onNewToken(final String token) {
        // The token is stored before the front screen is told about it.
        Engine.getInstance().setNotificationToken(token);
        // The screen in front checks the session again with the new token.
        if (BaseActivity.activity instanceof FirebaseTokenListener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((FirebaseTokenListener) BaseActivity.activity).onTokenReceived(token);
                }
            });
        }
    }

    /** 1 to 4 for the known types in their declared order, 0 for any other. */
    private static int notificationId(String type) {
        // For example, "points" is the third constant (ordinal 2), so it gives 3. A null type
        // matches no code and gives 0.
        for (PushNotificationType t : PushNotificationType.values()) {
            if (t.getCode().equals(type))
                return t.ordinal() + 1;
        }
        return 0;
    }

    private void postNotification(RemoteMessage.Notification notification, Map<String, String> data, int notificationType) {
        // The notification payload wins; data-only messages take their title and body from the
        // data keys.
        String title = notification != null ? notification.getTitle() : data.get("title");
        String body = notification != null ? notification.getBody() : data.get("body");

        Intent intent = new Intent(this, SplashScreen.class);
        // NEW_TASK is required to start an activity from a service context, and CLEAR_TOP clears
        // any activities above an existing SplashScreen in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (data != null) {
            intent.putExtra("type", data.get("type"));
            intent.putExtra("url", data.get("url"));
        }
        intent.putExtra("title", title);
        intent.putExtra("body", body);
        // The request code is the type number, so messages of one type share a PendingIntent.
        // FLAG_UPDATE_CURRENT then replaces its extras with those of the newest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationType, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O on; creating the same channel again
        // leaves the existing one in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_DEFAULT));

        // Falls back to a platform icon when the application info has no icon (0).
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(NOTIFICATION_TAG, notificationType, builder.build());
    }
}
