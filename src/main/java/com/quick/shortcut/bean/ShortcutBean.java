/*
 * Base for shortcut beans: a fixed key, a type string and a JSON form, where valid means the key
 * is non-empty.
 */
package com.quick.shortcut.bean;

import android.text.TextUtils;

public abstract class ShortcutBean {
	private String key;

	public ShortcutBean(String key) {
		this.key = key;
	}


	public String getKey() {
		return key;
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(key);
	}

	public abstract String getType();

	public abstract String toJson();
}
