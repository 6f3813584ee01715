/*
 * Holds the constant data of one built-in shortcut kind and makes the bean for each new shortcut
 * of that kind.
 */
package com.quick.shortcut.bean;

/**
 * One of the app's own shortcut kinds (flashlight, volume, lock screen, phone): its key, label
 * and icon; AppConfig also passes the kind's type, which nothing reads back. toNormalBean gives the bean that a shortcut of this kind stores.
 */
public class ShortcutItem {
	private final String key;
	private final String label;
	private final int iconResId;

	public ShortcutItem(String key, int type, String label, int iconResId) {
		this.key = key;
		this.label = label;
		this.iconResId = iconResId;
	}

	public String getKey() {
		return key;
	}

	public String getLabel() {
		return label;
	}

	public int getIconResId() {
		return iconResId;
	}

	public NormalShortcutBean toNormalBean() {
		// Only the key is carried over; the label and icon stay here, and the bean's extraStr
		// starts as null.
		return new NormalShortcutBean(key);
	}
}
