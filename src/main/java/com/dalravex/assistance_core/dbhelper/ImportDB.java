package com.dalravex.assistance_core.dbhelper;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.dalravex.assistance.GlobalVariable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImportDB {
	public static final String DB_NAME = "zyt.db";
	/**
	 * 各应用的包名
	 */
	private static final String OFFICE_PACKAGE_NAME = "com.dalravex.assistance.office";
	private static final String SGAI_PACKAGE_NAME = "com.dalravex.assistance.sgai";
	private static final String COMMUNITY_PACKAGE_NAME = "com.dalravex.assistance.community";
	private static final String ZYT_PACKAGE_NAME = "com.dalravex.assistance.zyt";
	private static final String SHZ_PACKAGE_NAME = "com.dalravex.assistance.shz";
	
	/**
	 * Prefixes "/data" to the data directory; with a data directory of "/data" this gives
	 * "/data/data/com.dalravex.assistance.office/databases/". The other four paths are built the same
	 * way.
	 */
	public static final String OFFICE_DB_DIR = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" +OFFICE_PACKAGE_NAME + "/databases/";
	public static final String SGAI_DB_DIR = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" +SGAI_PACKAGE_NAME + "/databases/";
	public static final String COMMUNITY_DB_DIR = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" +COMMUNITY_PACKAGE_NAME + "/databases/";
	public static final String ZYT_DB_DIR = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" +ZYT_PACKAGE_NAME + "/databases/";
	public static final String SHZ_DB_DIR = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" +SHZ_PACKAGE_NAME + "/databases/";
	
	/**
	 * Passes copy=false, so constructing this never replaces a database that already exists.
	 */
	public ImportDB(Context mContext) {
		creatDB(mContext, false);
	}

	/**
	 * Copies DB_NAME from assets into the app's database directory only if it is missing, or also over an existing file when copy is true.
	 * IOExceptions are only printed, never thrown.
	 */
	public void creatDB(Context mContext, boolean copy) {
		Log.e("ImportDB", "ImportDB");
		String str = "";
		if(GlobalVariable.applicationType == GlobalVariable.communityZytType){
			if(GlobalVariable.authorities == GlobalVariable.authoritiesCommunity){
				str = COMMUNITY_DB_DIR;
			}
			if(GlobalVariable.authorities == GlobalVariable.authoritiesSgai){
				str = SGAI_DB_DIR;
			}
			if(GlobalVariable.authorities == GlobalVariable.authoritiesShz){
				str = SHZ_DB_DIR;
			}
			if(GlobalVariable.authorities == GlobalVariable.authoritiesZyt){
				str = ZYT_DB_DIR;
			}
		}
		if(GlobalVariable.applicationType == GlobalVariable.officeZytType){
			str = OFFICE_DB_DIR;
		}
		Log.e("ImportDB", "ImportDB==str="+str);
		// The database goes where the app opens it (Context.getDatabasePath), whatever str says.
		File file = mContext.getDatabasePath(DB_NAME).getParentFile();
		if(!file.exists()) {
			// The databases directory may not exist before first use, and FileOutputStream cannot
			// create parent directories.
			file.mkdirs();
		}
		File file2 = new File(file, DB_NAME);
		if(!file2.exists()) {
			try {
				loadFile(mContext, file2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else {
			// 已存在时，只有要求覆盖才重新从assets复制
			if(copy) {
				file2.delete();
				File file3 = new File(file, DB_NAME);
				try {
					loadFile(mContext, file3);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Copies the asset named DB_NAME byte for byte into the given file, replacing its contents.
	 * Throws IOException if the asset cannot be opened.
	 */
	public void loadFile(Context mContext, File file) throws IOException {
		AssetManager am = mContext.getAssets();//获得该应用的AssetManager
		InputStream is = am.open(DB_NAME);
		FileOutputStream fos = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int count = 0;
		// read returns -1 at end of stream, so the loop stops there.
		while((count = is.read(buffer))>0) {
			Log.e("ImportDB", buffer.toString());
			fos.write(buffer, 0, count);
		}
		fos.close();
		is.close();
	}
}
