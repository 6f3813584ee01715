package com.quick.shortcut.bean;

/**
 * One of the app's own shortcut kinds (flashlight, volume, lock screen, phone): its key, type,
 * label and icon. toNormalBean gives the bean that a shortcut of this kind stores.
 */
public class ShortcutItem {
	private final String key;
	private final int type;
	private final String label;
	private final int iconResId;

	public ShortcutItem(String key, int type, String label, int iconResId) {
		this.key = key;
		this.type = type;
		this.label = label;
		this.iconResId = iconResId;
	}

	public String getKey() {
		return key;
	}

	public int getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	public int getIconResId() {
		return iconResId;
	}

	public NormalShortcutBean toNormalBean() {
		return new NormalShortcutBean(key);
	}
}
