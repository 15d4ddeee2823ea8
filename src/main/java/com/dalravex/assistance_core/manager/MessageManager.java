/*
 * Binds to a push service, forwards outgoing protocol messages through its binder, and hands
 * incoming XML reports to listeners registered under string keys. Once the service connects, the
 * binder gets a ResponseDateListener. Each string it receives is parsed into a ProtocolMessage and
 * passed to processReport, which looks up listeners by command id and, separately, by equipment
 * name. The listener map is static, so every instance shares it. bindPushMessage has to run first,
 * because the send and remote-control methods do nothing while no binder is connected.
 */
package com.dalravex.assistance_core.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.IMessageSendListener;
import com.dalravex.assistance_core.allinterface.IResponseDateListener;
import com.dalravex.assistance_core.service.PushBinder;
import com.dalravex.assistance_core.service.PushService2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *    distributes incoming messages to the registered listeners
 **/

public class MessageManager {
	private static String TAG = "MessageManager";
	private Context mContext = null;
	private PushBinder pushBinder;

	public MessageManager(Context context) {
		this.mContext = context;
	}

	/**
	 * The connection stores the binder and attaches the response listener, so incoming data flows
	 * only after binding succeeds. On disconnect it stops the remote link and clears the binder,
	 * after which every forwarding method below becomes a no-op.
	 */
	private ServiceConnection servicePushConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			pushBinder = (PushBinder) service;
			pushBinder.setResponseDateListener(new ResponseDateListener());
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			if(pushBinder != null){
				pushBinder.stopRemote();
			}
			pushBinder = null;
		}
	};

	/**
	 * The device ID reaches the service as the "deviceID" extra, and BIND_AUTO_CREATE creates the
	 * service if it is not running. The binder arrives later in onServiceConnected, so calls made
	 * right after this returns can still find pushBinder null.
	 */
	public void bindPushMessage(String deviceID) {
		Intent push_intent = new Intent(mContext, PushService2.class);
		push_intent.putExtra("deviceID", deviceID);
		mContext.bindService(push_intent,  // Service descriptor
				servicePushConnection, 			// ServiceConnection object
				Context.BIND_AUTO_CREATE); 		// Service start flag (create or not)
	}

	public void setGatewayID(String gatewayID) {
		Log.e(TAG, "=========setGatewayID gatewayID="+gatewayID+"=========");
		if(pushBinder != null){
			pushBinder.setGatewayID(gatewayID);
		}
	}

	public void startRemote() {
		Log.e(TAG, "=========startRemote=========");
		if(pushBinder != null){
			pushBinder.startRemote();
		}
	}

	public void stopRemote() {
		Log.e(TAG, "=========stopRemote=========");
		if(pushBinder != null){
			pushBinder.stopRemote();
		}
	}

	/**
	 * Returns false both when no binder is bound and when the binder reports no connection.
	 */
	public boolean isRemoteConnect() {
		if (pushBinder != null) {
			return pushBinder.isConnect();
		}
		return false;
	}


	public void sendMessage(ProtocolMessage msg) {
		if(pushBinder != null){
			pushBinder.sendMessage(msg);
		}
	}

	public void sendMessage(List<ProtocolMessage> msg) {
		if(pushBinder != null){
			pushBinder.sendMessage(msg);
		}
	}

	public class ResponseDateListener implements IResponseDateListener {

		/**
		 * Strings that fromXml turns into null are dropped without being dispatched.
		 */
		@Override
		public void responseData(String msg) {
			Log.e(TAG, "=========msg="+msg+"=========");
			ProtocolMessage pmsg = ProtocolMessage.fromXml(msg);
			if (pmsg != null) {
				processReport(pmsg);
			}
		}
	}

	/**
	 * Command listeners are tried first under the exact command string. Only if that key is absent
	 * is the key from zyt.get_big_cmd tried, so a message never reaches both groups. Name
	 * listeners are handled independently afterwards, so a listener registered under both a
	 * command key and a name key is called twice.
	 */
	private void processReport(ProtocolMessage msg) {
		ControlXML attr = msg.getAttr();
		HA_CMDID_E cmd = attr.getCmdId();
		String name = attr.getEqName();
		Log.e(TAG, "=========name="+name+"=====cmd="+cmd.toString()+"====");
		if(mListeners.containsKey(cmd.toString())) {
			List<IMessageSendListener> list = mListeners.get(cmd.toString());
			for (int i = 0; i < list.size(); i++) {
				IMessageSendListener listener = list.get(i);
				if (listener != null)
					listener.OnReportReceived(msg);
			}
		} else {
			HA_CMDID_E cmdbig = zyt.get_big_cmd(cmd);
			if (mListeners.containsKey(cmdbig.toString())) {
				List<IMessageSendListener> list = mListeners.get(cmdbig.toString());
				for (int i = 0; i < list.size(); i++) {
					IMessageSendListener listener = list.get(i);
					if (listener != null)
						listener.OnReportReceived(msg);
				}
			}
		}
		
		// Name listeners receive the helper's stored record for that name, not msg itself, and
		// that record is only updated when someone is listening to the name.
		if (mListeners.containsKey(name)) {
			EquipmentAdapterHelper.addOrUpdateEquipmentData(name, msg);
			List<IMessageSendListener> list = mListeners.get(name);
			for (int i = 0; i < list.size(); i++) {
				IMessageSendListener listener = list.get(i);
				if (listener != null) {
					listener.OnReportReceived(EquipmentAdapterHelper.getEquipmentData(name));
				}
			}
		}
	}

	/* -- Listener management ------------------------------------------------ */

	private static Map<String, List<IMessageSendListener>> mListeners 
	= new HashMap<String, List<IMessageSendListener>>();

	/**
	 * Empty or null names are ignored, and the list is created on first use. Duplicates are
	 * detected by object identity, so registering the same listener twice keeps one entry. A null
	 * listener is stored like any other; dispatch skips null entries.
	 */
	public static void register(String name, IMessageSendListener listener) {
		Log.e(TAG, "=========register name="+name+"=========");
		if (!TextUtils.isEmpty(name)) {
			synchronized (mListeners) {
				List<IMessageSendListener> list =  mListeners.get(name);
				if (list == null) {
					list  = new LinkedList<IMessageSendListener>();
					mListeners.put(name, list);
				}
				boolean exist = false;
				for (int i = 0; i < list.size(); i++) {
					if (listener == list.get(i)) {
						exist = true;
						break;
					}
				}
				if(!exist){
					list.add(listener);
				}
	
			}
		}

	}

	/**
	 * A null listener removes every entry under the name; otherwise only that same object is
	 * removed. When the list becomes empty, both the key and the helper's equipment data for the
	 * name are dropped, so a later register starts without a stored record.
	 */
	public static void remove(String name, IMessageSendListener listener) {
		Log.e(TAG, "=========remove register name="+name+"=========");
		synchronized (mListeners) {
			if(mListeners.containsKey(name)) {
				List<IMessageSendListener> list = mListeners.get(name);
				List<IMessageSendListener> deleList = new ArrayList<IMessageSendListener>();
				for (int i = 0; i < list.size(); i++) {
					IMessageSendListener listener_ = list.get(i);
					if (listener == null || listener_ == listener) {
						deleList.add(listener_);
					}
				}
				if (deleList.size() > 0) {
					list.removeAll(deleList);
				}
				if (list.size() == 0) {
					mListeners.remove(name);
					EquipmentAdapterHelper.removeEquipmentData(name);
				}
			}
		}
	}

}
