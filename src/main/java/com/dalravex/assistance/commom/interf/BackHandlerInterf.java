package com.dalravex.assistance.commom.interf;

import com.dalravex.assistance.commom.basefragment.BaseFragment;

/**
 * 宿主Activity记下当前显示的Fragment，返回键时先问它
 */
public interface BackHandlerInterf {
    void setSelectedBack(BaseFragment baseFragment);
}
