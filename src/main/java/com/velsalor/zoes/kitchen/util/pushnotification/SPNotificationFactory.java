package com.velsalor.zoes.kitchen.util.pushnotification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ak.app.lpq.interfaces.OpenFragmetListener;
import com.google.firebase.messaging.RemoteMessage;
import com.velsalor.zoes.kitchen.util.AppConstants;

import java.util.Map;

/**
 * Builds the in-app dialog for a push message that arrives while the app is in front, one kind
 * per PushNotificationType: a URL message opens its "url" on OK, points and rewards open the
 * earn page, and a plain message is only shown.
 */
public class SPNotificationFactory {

    public SPNotification getNotification(Activity activity, RemoteMessage.Notification notification, Map<String, String> data) {
        String type = data != null ? data.get("type") : null;
        if (PushNotificationType.PUSH_NOTIFICATION_URL.getCode().equals(type))
            return new UrlNotification(activity, data.get("url"));
        if (PushNotificationType.PUSH_NOTIFICATION_POINTS.getCode().equals(type)
                || PushNotificationType.PUSH_NOTIFICATION_REWARDS.getCode().equals(type))
            return new EarnNotification(activity);
        return new SPNotification(activity);
    }

    /** A plain message: title and body with an OK button. */
    public static class SPNotification {
        protected final Activity activity;

        SPNotification(Activity activity) {
            this.activity = activity;
        }

        protected String getMessage(RemoteMessage.Notification notification) {
            return notification.getBody();
        }

        protected void onOk() {
        }

        public void showDialog(RemoteMessage.Notification notification) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(getMessage(notification)).setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            onOk();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.setTitle(notification.getTitle());
            alertDialog.show();
        }
    }

    /** Shows the URL under the body and opens it in the browser on OK. */
    static class UrlNotification extends SPNotification {
        private final String url;

        UrlNotification(Activity activity, String url) {
            super(activity);
            this.url = url;
        }

        @Override
        protected String getMessage(RemoteMessage.Notification notification) {
            if (url == null || url.isEmpty())
                return notification.getBody();
            return notification.getBody() + "\n\n" + url;
        }

        @Override
        protected void onOk() {
            if (url == null || url.isEmpty())
                return;
            String link = url;
            if (!link.startsWith("http://") && !link.startsWith("https://"))
                link = "http://" + link;
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    /** Points or rewards: OK opens the earn page. */
    static class EarnNotification extends SPNotification {

        EarnNotification(Activity activity) {
            super(activity);
        }

        @Override
        protected void onOk() {
            if (activity instanceof OpenFragmetListener)
                ((OpenFragmetListener) activity).startFragment(AppConstants.earnDoughView);
        }
    }
}
