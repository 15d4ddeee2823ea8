/*
 * Logs in through SWInterface and records who is logged in under the currentUser key of a
 * context-backed Parameter.
 */
package net.dortatra.sz.flycam;

import android.content.Context;

import net.dortatra.sz.flycam.util.Parameter;
import net.dortatra.sz.flycam.util.SWHttpResponse;
import net.dortatra.sz.flycam.util.SWInterface;

public class Interface {
	public static boolean login(Context context, String userName, String userPassword, int types) {
		Parameter parameter = new Parameter(context);
		SWHttpResponse swResponse; 
		swResponse = SWInterface.login(parameter, userName, userPassword, types);
		// Success needs HTTP status 200 and error code 0; otherwise currentUser is cleared.
		if(swResponse.statusCode == 200 && swResponse.errorCode == 0){
			parameter.set("currentUser", userName);
			return true;
		}else{
			parameter.set("currentUser", "");
			return false;
		}
	}
}
