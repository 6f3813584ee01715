/*
 * Shows and cancels the ongoing flashlight notification. Both use id 1000, so cancelling removes
 * exactly what showLedNotification posted, and posting again replaces it.
 */
package com.quick.shortcut.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.quick.shortcut.act.ShortcutAct;
import com.quick.shortcut.maker.R;

public class LedNotificationHelper {
	public static void cancelLedNotification(Context context) {
		getNotificationManager(context).cancel(1000);
	}

	private static NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static void showLedNotification(Context context) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Flashlight");

		// Tapping the notification opens the activity from ShortcutAct.createLedIntent.
		// FLAG_UPDATE_CURRENT refreshes the extras of an existing pending intent with request code
		// 0, and FLAG_IMMUTABLE keeps it unmodifiable.
		PendingIntent turnPendingIntent = PendingIntent.getActivity(context, 0, ShortcutAct.createLedIntent(context), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		builder.setSmallIcon(R.mipmap.ic_launcher);
		builder.setContentTitle(context.getString(R.string.title_notifi_led));
		builder.setContentText(context.getString(R.string.msg_notifi_led));
		builder.setAutoCancel(false);
		// Ongoing and not auto-cancelled, so the user cannot swipe it away; it stays until
		// cancelLedNotification runs.
		builder.setOngoing(true);
		builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
		builder.setContentIntent(turnPendingIntent);

		getNotificationManager(context).notify(1000, builder.build());
	}
}
