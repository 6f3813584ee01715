package com.quick.shortcut.act;

import com.lib.activity.BaseActivity;

/**
 * Shared base for shortcut-launching activities. It adds nothing to BaseActivity.
 */
public class BaseShortcutAct extends BaseActivity {
}
