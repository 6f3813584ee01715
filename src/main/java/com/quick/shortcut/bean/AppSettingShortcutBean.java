/*
 * Holds the label and package name for an app-info shortcut, with key "key_app_info" and type
 * "app_info". It is Serializable, converts itself to JSON via JsonUtils, and has a package-private
 * constructor.
 */
package com.quick.shortcut.bean;

import java.io.Serializable;

import com.lib.utils.JsonUtils;

public class AppSettingShortcutBean extends ShortcutBean implements Serializable {
	private String label;
	private String pkgName;

	AppSettingShortcutBean(String label, String pkgName) {
		super("key_app_info");
		this.label = label;
		this.pkgName = pkgName;
	}

	public String getLabel() {
		return label;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String toJson() {
		return JsonUtils.toJson(this);
	}

	@Override
	public String getType() {
		return "app_info";
	}
}
