package com.lib.update;

/**
 * 检查更新回调接口
 */
public interface UpdateListener {

    /**
     * 检查更新回调方法
     */
    void onUpdateCheck(int serverVersionCode, UpdatePrompt updatePrompt);
}
