/*
 * Builds and shows an AppCompat alert dialog from a small parameter object. The caller fills a
 * DialogBuilder with an activity, title, message and optional buttons, then passes it to
 * showDialog. showDialog copies only the parts that are set and returns the dialog already
 * visible.
 */
package com.quick.shortcut.util;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogUtil {
	/**
	 * Returns null and shows nothing when builder is null. An icon id of zero or less means no
	 * icon; DialogBuilder has no setter for it, so it stays at zero and no icon is ever set.
	 */
	public static AlertDialog showDialog(DialogBuilder builder) {
		if (builder == null) {
			return null;
		}
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(builder.activity);
		if (builder.iconResId > 0) {
			dialogBuilder.setIcon(builder.iconResId);
		}
		if (builder.title != null) {
			dialogBuilder.setTitle(builder.title);
		}
		if (builder.message != null) {
			dialogBuilder.setMessage(builder.message);
		}
		if (builder.positiveButton != null) {
			dialogBuilder.setPositiveButton(builder.positiveButton.text, builder.positiveButton.listener);
		}
		if (builder.negativeButton != null) {
			dialogBuilder.setNegativeButton(builder.negativeButton.text, builder.negativeButton.listener);
		}
		AlertDialog dialog = dialogBuilder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * Pairs a button's text with its click listener. It is used for either the positive or the
	 * negative slot.
	 */
	public static class DialogButton {
		private String text;
		private DialogInterface.OnClickListener listener;

		public DialogButton(String text, DialogInterface.OnClickListener listener) {
			this.text = text;
			this.listener = listener;
		}
	}

	public static class DialogBuilder {
		private Activity activity;

		private CharSequence title;
		private CharSequence message;
		private int iconResId;

		private DialogButton negativeButton;
		private DialogButton positiveButton;

		public DialogBuilder(Activity activity, CharSequence title, CharSequence message) {
			this.activity = activity;
			this.title = title;
			this.message = message;
		}

		public DialogBuilder setNegativeButton(DialogButton bt) {
			this.negativeButton = bt;
			return this;
		}

		public DialogBuilder setPositiveButton(DialogButton dialogButton) {
			this.positiveButton = dialogButton;
			return this;
		}

	}
}
