/*
 * Holds one process-wide ICVSSUserInstance built from the listener passed to the first getInstance
 * call. Later calls return the same module and do not use their listener. closeIcvss clears both
 * the instance and the singleton, so the next getInstance builds a new one.
 */
package com.dalravex.assistance.my.equesdoorbeel;

import com.eques.icvss.api.ICVSSListener;
import com.eques.icvss.api.ICVSSUserInstance;

/**
 * 智能猫眼sdk的实例管理：按监听建立一个ICVSS实例，关闭时释放
 */
public class ICVSSUserModule {
    private static ICVSSUserModule mModule;
    private ICVSSUserInstance mIcvss;

    private ICVSSUserModule(ICVSSListener listener) {
        mIcvss = new ICVSSUserInstance(listener);
    }

    public static synchronized ICVSSUserModule getInstance(ICVSSListener listener) {
        if (mModule == null) mModule = new ICVSSUserModule(listener);
        return mModule;
    }

    public ICVSSUserInstance getIcvss() {
        return mIcvss;
    }

    public void closeIcvss() {
        mIcvss = null;
        synchronized (ICVSSUserModule.class) {
            mModule = null;
        }
    }
}
