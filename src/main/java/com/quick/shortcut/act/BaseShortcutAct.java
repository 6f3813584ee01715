package com.quick.shortcut.act;

/**
 * Shared base for shortcut-launching activities. It adds nothing to BaseActivity2.
 */
public class BaseShortcutAct extends BaseActivity2 {
}
