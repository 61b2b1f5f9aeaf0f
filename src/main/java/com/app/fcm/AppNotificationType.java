package com.app.fcm;

/**
 * The kinds of push message, sent under AppNotificationMessagingService.KEY_NOTIFICATION_TYPE.
 * Every kind is posted the same way, so none is named here.
 */
public interface AppNotificationType {
}
