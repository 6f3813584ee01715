/*
 * A ShortcutBean whose type is always "normal", with one optional extra string and output as JSON.
 */
package com.quick.shortcut.bean;

import com.lib.utils.JsonUtils;

/**
 * Bean of the app's own shortcut kinds. extraStr carries what the kind needs beyond its key, such
 * as the number of a phone shortcut.
 */
public class NormalShortcutBean extends ShortcutBean {
	private String extraStr;

	public NormalShortcutBean(String key) {
		super(key);
	}

	public String getExtraStr() {
		return extraStr;
	}

	public void setExtraStr(String extraStr) {
		this.extraStr = extraStr;
	}

	public String toJson() {
		// Serialises this bean with JsonUtils; extraStr stays null until it is set.
		return JsonUtils.toJson(this);
	}

	@Override
	public String getType() {
		return "normal";
	}
}
