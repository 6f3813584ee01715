/*
 * Wraps an installed app's ApplicationInfo and the PackageManager used to load its label and icon,
 * and turns it into a page shortcut bean. The label is loaded once in the constructor. The icon is
 * loaded on demand and kept only through a weak reference, so getCachedIcon can return null after
 * garbage collection, and getIcon then reloads it. A static helper builds a corner-badged bitmap
 * and stores it in the shared bitmap LRU cache.
 */
package com.quick.shortcut.bean;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.quick.shortcut.MyApp;
import com.quick.shortcut.core.BitmapLruCache;
import com.quick.shortcut.maker.R;

import base.common.util.BitmapUtils;
import com.lib.log.LogUtils;
import com.lib.log.Logger;

import java.lang.ref.WeakReference;

public class AppItem {
	/**
	 * Loaded lazily on first use and then shared by every item for the life of the process.
	 */
	private static Drawable cornerIcon;
	private final ApplicationInfo appInfo;
	private final PackageManager packageManager;
	private String pkgName;

	private final CharSequence label;
	private WeakReference<Drawable> iconRef;

	public AppItem(ApplicationInfo appInfo, PackageManager pm, String pkgName) {
		super();
		this.appInfo = appInfo;
		this.packageManager = pm;
		this.pkgName = pkgName;

		this.label = appInfo.loadLabel(pm);
		LogUtils.logPackage(pkgName);
		LogUtils.logLabel(label);
	}

	private static Drawable getCornerIcon() {
		if (cornerIcon == null) {
			cornerIcon = MyApp.getInstance().getResources().getDrawable(R.mipmap.corner_setting);
		}
		return cornerIcon;
	}

	/**
	 * Returns null when either argument is missing or when building the bitmap runs out of memory.
	 * For package "a.b" the cache key is "a.b_setting", so each package's badged bitmap is built
	 * once and reused until the cache evicts it.
	 */
	public static Bitmap getSettingBmpIcon(String pkgName, Drawable icon) {
		if (TextUtils.isEmpty(pkgName) || icon == null) {
			Logger.print("AppConfig", "getSettingBmpIcon pkgName=" + pkgName + "," + icon);
			return null;
		}
		String key = pkgName + "_setting";
		Bitmap result = BitmapLruCache.getInstance().get(key);
		if (result != null) {
			return result;
		}
		try {
			float right = 0.3f;
			float bottom = 0.3f;
			result = BitmapUtils.overlayCorner(icon, getCornerIcon(), right, bottom);
			BitmapLruCache.getInstance().put(key, result);

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}
		return result;
	}

	public AppPageShortcutBean toPageBean() {
		return new AppPageShortcutBean(String.valueOf(label), pkgName);
	}

	public Drawable getIcon() {
		Drawable result = getCachedIcon();
		if (result != null) {
			return result;
		}
		result = appInfo.loadIcon(packageManager);
		if (result != null) {
			iconRef = new WeakReference<>(result);
		}
		return result;
	}

	public Drawable getCachedIcon() {
		Drawable result = null;
		if (iconRef != null) {
			result = iconRef.get();
		}
		return result;
	}

	public CharSequence getLabel() {
		return label;
	}
}
