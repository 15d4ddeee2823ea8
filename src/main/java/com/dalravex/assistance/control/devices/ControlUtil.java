/*
 * Process-wide holder for one equipment fragment, set through setAbstractEqtFragment and read back
 * by the controls activity when that activity starts without extras.
 */
package com.dalravex.assistance.control.devices;

import android.content.Context;

public class ControlUtil {
    private AbstractEqtFragment abstractEqtFragment;
    private static volatile ControlUtil mControlUtil;
    private Context context;

    private ControlUtil() {
    }
    /**
     * Double-checked locking: because the field is volatile, other threads see a fully built
     * instance once the null check outside the lock passes.
     */
    public static ControlUtil getInstance() {
        if (mControlUtil == null) {
            synchronized(ControlUtil.class) {
                if (mControlUtil == null) {
                    mControlUtil = new ControlUtil();
                }
            }
        }
        return mControlUtil;
    }

    public AbstractEqtFragment getAbstractEqtFragment() {
        return abstractEqtFragment;
    }

    public void setAbstractEqtFragment(AbstractEqtFragment abstractEqtFragment) {
        this.abstractEqtFragment = abstractEqtFragment;
    }

    public void createTitle () {
    }
}
