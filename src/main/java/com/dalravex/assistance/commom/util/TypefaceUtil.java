/*
 * Lazily loads the iconfont.ttf asset through the AppContext instance and caches the resulting
 * Typeface in a static field for reuse.
 */
package com.dalravex.assistance.commom.util;

import android.graphics.Typeface;

import com.dalravex.assistance.commom.AppContext;

public class TypefaceUtil {
	
	private static Typeface fontTypeface;	

	public static Typeface getFontTypeface() {
		if(fontTypeface==null)
			fontTypeface=getTypeface();
		return fontTypeface;
	}

	private static Typeface getTypeface(){
		return Typeface.createFromAsset(AppContext.getInstance().getAssets(), "iconfont.ttf");     
	}

}
