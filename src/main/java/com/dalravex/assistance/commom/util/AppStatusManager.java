package com.dalravex.assistance.commom.util;

/**
 * 记录应用是否经过启动页正常启动；进程被杀后重建时仍是未启动状态
 */
public class AppStatusManager {
    private static final AppStatusManager INSTANCE = new AppStatusManager();
    private boolean alive = false;

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    /** 启动页调用，标记应用已正常启动 */
    public void setAppAlive() {
        alive = true;
    }

    public boolean checkAppIsKilled() {
        return !alive;
    }
}
