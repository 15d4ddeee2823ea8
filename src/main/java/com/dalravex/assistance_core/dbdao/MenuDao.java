/*
 * Stores the Android Context passed to its constructor in the mContext field.
 */
package com.dalravex.assistance_core.dbdao;

import android.content.Context;

public class MenuDao {

    private Context mContext;
    public MenuDao(Context context){
        mContext = context;
    }

    public void add(){

    }



}
