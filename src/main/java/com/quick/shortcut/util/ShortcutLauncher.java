/*
 * Opens the shortcut editing screens and the main screen from a given activity. Normal shortcuts
 * reach their editor as a CommonEditParam in the extra "edit_param", with edit type "normal". App
 * pages travel as a Parcelable AppPageShortcutBean in the extra "shortcut_bean".
 */
package com.quick.shortcut.util;

import android.app.Activity;
import android.content.Intent;

import com.quick.shortcut.act.AppShortcutEditAct;
import com.quick.shortcut.act.BaseShortcutEditAct;
import com.quick.shortcut.act.MainActivity;
import com.quick.shortcut.act.PNumberEditAct;
import com.quick.shortcut.act.ShortcutEditAct;
import com.quick.shortcut.bean.AppItem;
import com.quick.shortcut.bean.AppPageShortcutBean;
import com.quick.shortcut.bean.NormalShortcutBean;
import com.quick.shortcut.bean.ShortcutItem;
import com.quick.shortcut.core.AppConfig;
import com.quick.shortcut.maker.R;

/**
 * 快捷方式功能页面启动
 */
public class ShortcutLauncher {

	/**
	 * 打开电话号码快捷方式
	 */
	public static void openPNumberEdit(Activity activity) {
		Intent intent = new Intent(activity, PNumberEditAct.class);
		ShortcutItem phoneShortcut = AppConfig.getInstance().getPhoneBean();
		// Uses the key of the phone item held by AppConfig together with a fixed head icon. Label
		// and JSON are left null, so the editor starts without earlier content.
		BaseShortcutEditAct.CommonEditParam param = new BaseShortcutEditAct.CommonEditParam(phoneShortcut.getKey(), "normal");
		param.setIdIcon(R.mipmap.ic_phnoe_number_head);
		param.setLabel(null);
		param.setJson(null);
		intent.putExtra("edit_param", param);
		activity.startActivity(intent);
	}

	/**
	 * 打开快捷方式编辑页面
	 */
	public static void openShortcutEdit(Activity activity, ShortcutItem action) {
		Intent intent = new Intent(activity, ShortcutEditAct.class);
		// Converts the item to a NormalShortcutBean first, so its JSON form travels along with the
		// key, icon and label.
		NormalShortcutBean normalBean = action.toNormalBean();

		BaseShortcutEditAct.CommonEditParam param = new BaseShortcutEditAct.CommonEditParam(action.getKey(), "normal");
		param.setIdIcon(action.getIconResId());
		param.setLabel(action.getLabel());
		param.setJson(normalBean.toJson());
		intent.putExtra("edit_param", param);
		activity.startActivity(intent);
	}

	/**
	 * 打开应用二级页面编辑界面
	 */
	public static void openAppPageEdit(Activity activity, AppItem item) {
		// toPageBean uses the two-argument constructor, so the bean's page type is app launch.
		AppPageShortcutBean appPageBean = item.toPageBean();

		Intent intent = new Intent(activity, AppShortcutEditAct.class);
		intent.putExtra("shortcut_bean", appPageBean);
		activity.startActivity(intent);
	}

	/**
	 * 打开{@link MainActivity}
	 */
	public static void openMainWithAction(Activity activity, String action) {
		// Only the action string is set; MainActivity decides what to do with it.
		Intent intent = new Intent(activity, MainActivity.class);
		intent.setAction(action);
		activity.startActivity(intent);
	}
}
