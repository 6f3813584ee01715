/*
 * Describes a shortcut to a page of another app: a label, a package name, a page type taken from
 * three constants, and an optional activity class name. It always carries the key "key_app_page"
 * and the type "app_page". It moves between components as a Parcelable and is turned into JSON
 * through JsonUtils. The public constructor marks the page as an app launch page.
 */
package com.quick.shortcut.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lib.utils.JsonUtils;
import org.apache.commons.lang3.StringUtils;

public class AppPageShortcutBean extends ShortcutBean implements Parcelable {
	public static final String PAGE_TYPE_APP_SETTING = "app_setting";
	public static final String PAGE_TYPE_APP_LAUNCH = "app_launch";
	public static final String PAGE_TYPE_APP_ACTIVITY = "app_activity";
	private String label;
	private String pkgName;
	private String pageType = PAGE_TYPE_APP_SETTING;
	private String activityClassName;

	public AppPageShortcutBean(String label, String pkgName) {
		super("key_app_page");
		this.label = label;
		this.pkgName = pkgName;
		pageType = PAGE_TYPE_APP_LAUNCH;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: label, package, page type,
	 * activity class. Changing one order without the other would silently swap values.
	 */
	protected AppPageShortcutBean(Parcel in) {
		super("key_app_page");
		this.label = in.readString();
		this.pkgName = in.readString();
		this.pageType = in.readString();
		this.activityClassName = in.readString();
	}

	public String getActivityClassName() {
		return activityClassName;
	}

	public String getLabel() {
		return label;
	}

	public String getPageType() {
		return pageType;
	}

	public String getPkgName() {
		return pkgName;
	}

	/**
	 * Valid only when package name, page type and label are all non-empty and the base key is
	 * valid. activityClassName is not checked, so launch pages need none.
	 */
	public boolean isValid() {
		return StringUtils.isAnyEmpty(pkgName, pageType, label) == false && super.isValid();
	}

	public void setActivityClassName(String activityClassName) {
		this.activityClassName = activityClassName;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String toJson() {
		return JsonUtils.toJson(this);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.label);
		dest.writeString(this.pkgName);
		dest.writeString(this.pageType);
		dest.writeString(this.activityClassName);
	}

	@Override
	public String getType() {
		return "app_page";
	}

	/**
	 * Rebuilds instances from a Parcel through the protected constructor, as Parcelable requires.
	 */
	public static final Parcelable.Creator<AppPageShortcutBean> CREATOR = new Parcelable.Creator<AppPageShortcutBean>() {
		@Override
		public AppPageShortcutBean createFromParcel(Parcel source) {
			return new AppPageShortcutBean(source);
		}

		@Override
		public AppPageShortcutBean[] newArray(int size) {
			return new AppPageShortcutBean[size];
		}
	};
}
