package com.velsalor.zoes.kitchen.util.pushnotification;

/**
 * The kinds of push message, told apart by the "type" value of the message data (and of the
 * launch intent a tapped notification opens). Any other type ends the session.
 */
public enum PushNotificationType {

    PUSH_NOTIFICATION_MSG("message"),
    PUSH_NOTIFICATION_URL("url"),
    PUSH_NOTIFICATION_POINTS("points"),
    PUSH_NOTIFICATION_REWARDS("rewards");

    private String code;

    PushNotificationType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
