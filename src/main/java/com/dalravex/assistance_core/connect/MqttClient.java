/*
 * Wraps a FuseSource MQTT callback connection that subscribes to a per-client topic, publishes
 * text to gateway topics and hands received messages to one listener. start builds the MQTT object
 * and must run before connect. connect closes any earlier connection and opens a new one with its
 * own listener. mLastDate holds the time the last frame arrived. The tracer sets it, and
 * disconnect or a close of the current connection resets it to 0, all under the MqttClient.class
 * lock.
 */
package com.dalravex.assistance_core.connect;

import android.util.Log;

import java.net.URISyntaxException;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.mqtt.client.Callback;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.Listener;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;
import org.fusesource.mqtt.client.Tracer;
import org.fusesource.mqtt.codec.MQTTFrame;

/**
 * Mqtt客户端
 */
public class MqttClient {
	private final String TAG = "MqttClient";
	private MQTT mMqtt = null;
	private String host = "broker.example";
	private int port = 1886;
	private String userName = "YOUR_MQTT_USERNAME";
	private String password = "YOUR_MQTT_PASSWORD";
	/**
	 * Volatile because callbacks and the publish queue read it on other threads while connect and
	 * disconnect replace it; null means no connection.
	 */
	private volatile CallbackConnection callbackConnection = null;
	private String subscribe_str = "private/";
	private String subscribe_service_str = "service/";
	private String gatewayID = "YOUR_GATEWAY_ID";
	private String clientID = "YOUR_CLIENT_ID";
	//最后一次收包的时间
	private long mLastDate = 0;
	public void setGatewayID(String gatewayID) {
		this.gatewayID = gatewayID;
	}
	/**
	 * 初始化客户端
	 * @param clientId 自定义的 clientId
	 */
	public void start(String clientId){
		clientID = clientId;
		mMqtt = new MQTT();
		try {
			mMqtt.setHost(host,port);
			mMqtt.setClientId(clientID);
			// With a clean session the broker keeps no subscriptions between connections, so
			// subscribe is needed again after each connect.
			mMqtt.setCleanSession(true);
			mMqtt.setKeepAlive((short) 60);
			mMqtt.setUserName(userName);
			mMqtt.setPassword(password);
			mMqtt.setConnectAttemptsMax(10L);
			// Allows up to 3 reconnect attempts. The delay starts at 10 and doubles each time (10,
			// 20, 40) up to 30000.
			mMqtt.setReconnectAttemptsMax(3L);
			mMqtt.setReconnectDelay(10L);
			mMqtt.setReconnectDelayMax(30000L);
			mMqtt.setReconnectBackOffMultiplier(2.0d);
			// 2 MiB socket buffers: 1024*1024*2 = 2097152 bytes.
			mMqtt.setReceiveBufferSize(1024*1024*2);
			mMqtt.setSendBufferSize(1024*1024*2);
			mMqtt.setTrafficClass(8);
			mMqtt.setMaxReadRate(0);
			mMqtt.setMaxWriteRate(0);
			mMqtt.setTracer(new MqttTracer());
		} catch (URISyntaxException e) {
			e.printStackTrace();
			Log.e(TAG,"初始化MqttClient失败");
		}
	}
	
	/**
	 * 链接上MQTT服务器
	 */
	public void connect(){
		// A connection left open would fight the new one for the same clientId.
		disconnect();
		// Uses mMqtt from start; if start never ran, mMqtt is null and this call throws.
		callbackConnection = mMqtt.callbackConnection();
		callbackConnection.listener(new MqttConnectionListener(callbackConnection));
		callbackConnection.connect(new MqttConnectCallback());
	}
	
	/**
	 * 订阅
	 */
	public void subscribe(){
		Log.e(TAG,"subscribe="+subscribe_str+clientID);
		// For example, clientID abc gives topic private/abc, subscribed with QoS 2 (exactly once).
		Topic[] topics = {new Topic(UTF8Buffer.utf8(subscribe_str + clientID), QoS.EXACTLY_ONCE)};
		if (callbackConnection != null) {
			callbackConnection.subscribe(topics, new SubscribeCallback());
		}
	}
	
	/**
	 * 取消订阅
	 */
	public void unsubscribe(){
		Log.e(TAG,"unsubscribe="+subscribe_str+clientID);
		UTF8Buffer [] ub = {UTF8Buffer.utf8(subscribe_str + clientID)};
		if (callbackConnection != null) {
			callbackConnection.unsubscribe(ub, new UNSubscribeCallback());
		}
	}
	
	/**
	 * 发送消息
	 * @param msg
	 */
	public void sendMsg(String msg){
		Log.e(TAG,"msg="+msg);
		sendMsg(gatewayID,msg);
	}
	
	/**
	 * 发送消息到指定GatewayID
	 * @param msg
	 */
	public void sendMsg(final String gatewayID,final String msg){
		// The local copy makes the queued task publish on the connection seen now, even if
		// disconnect clears the field before the task runs.
		final CallbackConnection callbackConnection = this.callbackConnection;
		if (callbackConnection != null) {
			// The connection is not thread-safe: publish on its own dispatch queue.
			callbackConnection.getDispatchQueue().execute(new Runnable() {
			@Override
			public void run() {
			// gatewayID must not be null. XINYUCENTER goes to service/XINYUCENTER; any other id,
			// such as g1, goes to private/g1. Messages are retained, so the broker keeps the last
			// one on each topic for later subscribers.
			if(gatewayID.equals("XINYUCENTER")){
				Log.e(TAG,"topic = "+subscribe_service_str+gatewayID);
				callbackConnection.publish(subscribe_service_str + gatewayID,msg.getBytes(), QoS.EXACTLY_ONCE, true,new PublishCallback());
			}else{
				Log.e(TAG,"topic = "+subscribe_str+gatewayID);
				callbackConnection.publish(subscribe_str + gatewayID,msg.getBytes(), QoS.EXACTLY_ONCE, true,new PublishCallback());
			}
			}
			});
		}
	}
	
	/**
	 * 取消连接
	 */
	public void disconnect(){
		if (callbackConnection != null) {
			callbackConnection.disconnect(null);
			callbackConnection = null;
			synchronized (MqttClient.class) {
				// The reset makes getmLastDate report 0 until a frame arrives on a new connection.
				mLastDate = 0;
			}
		}
	}
	
	/**
	 * @return mLastDate
	 */
	public long getmLastDate() {
		// 0 means no frame has arrived since the last reset; any other value is a
		// System.currentTimeMillis timestamp.
		synchronized (MqttClient.class) {
			return mLastDate;
		}
	}
	
	private IOnPublishListener onPublishListener = null;
	public void setOnPublishListener(IOnPublishListener onPublishListener){
		this.onPublishListener = onPublishListener; 
	}
	
	public interface IOnPublishListener {
		void onPublish(String msg);
	}
	
	/**
	 * MqttClient 状态监听类
	 */
	private class MqttConnectionListener implements Listener {
		/** The connection watched: once another has replaced it, its late close leaves mLastDate alone. */
		private final CallbackConnection connection;

		MqttConnectionListener(CallbackConnection connection) {
			this.connection = connection;
		}

		@Override
		public void onConnected() {
			Log.e(TAG,"============MqttConnectionListener 连接成功============");
		}

		@Override
		public void onDisconnected() {
			synchronized (MqttClient.class) {
				if (connection == callbackConnection) mLastDate = 0;
			}
			Log.e(TAG,"============MqttConnectionListener 断开链接============");
		}

		@Override
		public void onPublish(UTF8Buffer topic, Buffer body, Runnable ack) {
			Log.e(TAG,"============MqttConnectionListener 接收到信息 topic= "
					+topic.toString()
					+"============");
			if(onPublishListener!=null){
				try{
				// The body is decoded as UTF-8. Exceptions from decoding or from the listener are
				// logged and go no further.
				String published = UTF8Buffer.decode(body);
				onPublishListener.onPublish(published);
				}catch(Exception e){
					Log.e(TAG,"============MqttConnectionListener 消息返回处理异常 ============",e);
				}
			}
			// Acknowledged in every case, with or without a listener and even after an exception,
			// so each delivery completes.
			ack.run();
		}
		
		@Override
		public void onFailure(Throwable e) {
			Log.e(TAG,"===========MqttConnectionListener 连接失败===========");
		}
	}
	
	private class MqttConnectCallback implements Callback<Void> {
		@Override
		public void onSuccess(Void value) {
			Log.e(TAG,"============MqttConnectCallback 连接成功============");
		}
		
		@Override
		public void onFailure(Throwable e) {
			Log.e(TAG,"============MqttConnectCallback 连接失败："+e.getLocalizedMessage()+"============");
		}
	}
	
	private class SubscribeCallback implements Callback<byte[]> {
		@Override
		public void onSuccess(byte[] value) {
			Log.e(TAG,"========订阅成功=======");
		}
		
		@Override
		public void onFailure(Throwable e) {
			Log.e(TAG,"========订阅失败=======");
		}
	}
	
	private class UNSubscribeCallback implements Callback<Void> {
		@Override
		public void onSuccess(Void value) {
			Log.e(TAG,"========取消订阅成功=======");
		}
		
		@Override
		public void onFailure(Throwable e) {
			Log.e(TAG,"========取消订阅失败=======");
		}
	}
	
	private class PublishCallback implements Callback<Void> {
		@Override
		public void onSuccess(Void value) {
			Log.e(TAG,"========消息发布成功=======");
		}
		
		@Override
		public void onFailure(Throwable e) {	
			Log.e(TAG,"========消息发布失败=======");		
		}
	}
	
	/**
	 * Stamps mLastDate on every received frame, keep-alive replies included, so it also advances
	 * while the connection is idle.
	 */
	private class MqttTracer extends Tracer {
	    @Override
	    public void debug(String message, Object... args) {
	        super.debug(message, args);
	        // message serves as the format string, and args fill its % placeholders.
	        Log.e(TAG, String.format("debug: " + message, args));
	    }
	    @Override
	    public void onReceive(MQTTFrame frame) {
	        super.onReceive(frame);
	        synchronized (MqttClient.class) {
		        mLastDate = System.currentTimeMillis();	
			}
	        Log.e(TAG, "recv: " + frame+"==="+mLastDate);
	    }
	    @Override
	    public void onSend(MQTTFrame frame) {
	        super.onSend(frame);
	        Log.e(TAG, "send: " + frame);
	    }
	}
}
