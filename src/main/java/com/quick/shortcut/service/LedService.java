/*
 * Toggles the flashlight when started with the action "toggle_led". While the light is on it shows
 * an ongoing notification; once the light is off it cancels that notification and stops itself.
 */
package com.quick.shortcut.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.quick.shortcut.core.Flashlight;
import com.quick.shortcut.util.LedNotificationHelper;

public class LedService extends Service {
	@Override public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Initialises the flashlight once per service creation, before any toggle command arrives.
		Flashlight.getInstance().init(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return Service.START_NOT_STICKY;
		}
		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return Service.START_NOT_STICKY;
		}
		if ("toggle_led".equals(action)) {
			Flashlight.getInstance().toggle();
			if (Flashlight.getInstance().isOn() == false) {
				stopSelf();
				LedNotificationHelper.cancelLedNotification(this);
			} else {
				LedNotificationHelper.showLedNotification(this);
			}
		}
		// Every branch returns not-sticky, so the system does not recreate the service after
		// killing it.
		return Service.START_NOT_STICKY;
	}
}
