/*
 * Host activity that picks an infrared pairing fragment for a device from its intent extras.
 * onCreate requires a haid extra. One haid value loads the fragment at once; any other first runs
 * downloadConfig on a worker thread, which fetches and writes the gateway configuration and then
 * posts LOAD_COMPLETE to the main-thread handler, which calls loadFragment. A non-cancelable
 * progress dialog covers the download and is dismissed when the handler receives a message.
 */
package com.dalravex.assistance.my.tvencoding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.util.ThreadPoolUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance.my.leddimmble.LEDDimmableLightViewFragment;
import com.dalravex.assistance_core.httpbaen.ConfigEntity;
import com.dalravex.assistance_core.httphelper.DevicesHttp;

public class TvEncodingActivity extends AppCompatActivity {
    /**
     * Created with the activity on the main thread, so messages are handled there. The dialog is
     * dismissed for any message, but only LOAD_COMPLETE loads the screen. Once the activity is
     * destroyed, for example by a rotation, messages are dropped.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isDestroyed()) return;
            if (msg.what == LOAD_COMPLETE){
                loadFragment();
            }
            progressBarDialog.dismiss();
        }
    };
    /**
     * Only value the worker posts; a message with any other what code just dismisses the dialog.
     */
    private static final int LOAD_COMPLETE = 1;
    private ProgressBarDialog progressBarDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_encoding);
        progressBarDialog = new ProgressBarDialog(this,R.style.progress_bar_dialog);
        // Not cancelable, so the dialog stays up until the handler dismisses it after the worker
        // reports back.
        progressBarDialog.setCancelable(false);
        String haid = getIntent().getStringExtra("haid");
        if (haid == null){
            finish();
            return;
        }
        // This haid skips the config download and loads straight away; every other haid waits for
        // downloadConfig to finish first.
        if ("01040102".equals(haid)){
            loadFragment();
        }else{
            downloadConfig();
        }



    }

    /**
     * 下载配置
     */
    private void downloadConfig() {
        progressBarDialog.show();
        ThreadPoolUtil.getDownloadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the download pool, off the main thread, so the HTTP call does not hold
                // up the UI; the gateway ID passed to init ties the parsed config to the current
                // gateway.
                String clientID = AppContext.getZytCore().getmZytInfo().getClientID();
                String configJson = DevicesHttp.getInstance().downloadConfig(clientID);
                ConfigEntity configEntity = new ConfigEntity();
                configEntity.init(configJson, AppContext.getZytCore().getmZytInfo().getGwID());
                configEntity.writeData();
                // Posted only after writeData returns, so loadFragment runs only once the new
                // configuration has been written.
                Message message = handler.obtainMessage();
                message.what = LOAD_COMPLETE;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 加载对应的界面
     */
    private void loadFragment() {
        Intent intent = getIntent();
        String subtype = intent.getStringExtra("subtype");// 设备区分
        String deviceID = intent.getStringExtra("deviceID");
        String haid = intent.getStringExtra("haid");
        // All three extras are required; if any is missing the activity finishes instead of
        // leaving an empty container.
        if(subtype == null||deviceID == null||haid == null){
            finish();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("deviceID",deviceID);
        // Subtype is tested before haid, so the special haid reaches the LED fragment only when
        // subtype matches none of the four codes: haid 01040102 with subtype X72C3 still shows
        // ProjLightEncodingFragment. If nothing matches, no fragment is placed.
        if(subtype.equals("X72C1")){
            //电视
            UIHelper.replaceFragment(this, R.id.tv_encoding, TvEncodingFragment.class.getName(),bundle);
        }else if(subtype.equals("X72C0")) {
            //空调
            UIHelper.replaceFragment(this, R.id.tv_encoding, AirEncodingFragment.class.getName(),bundle);
        }else if(subtype.equals("X72C3")){
            //投影仪
            UIHelper.replaceFragment(this, R.id.tv_encoding, ProjLightEncodingFragment.class.getName(),bundle);
        }else if(subtype.equals("X72C4")){
            //安得伲
            UIHelper.replaceFragment(this, R.id.tv_encoding, AndiranEncodingFrangment.class.getName(),bundle);
        }else if("01040102".equals(haid)){
            // These three extras are forwarded only in this branch; a missing extra goes into the
            // bundle as null.
            String label = intent.getStringExtra("label");
            String json = intent.getStringExtra("json");
            String type = intent.getStringExtra("type");
            bundle.putString("json",json);
            bundle.putString("label",label);
            bundle.putString("type",type);
            Log.e("Stone", "loadFragment(TvEncodingActivity.java:98)-->>传过来的json：" + json);
            UIHelper.replaceFragment(this, R.id.tv_encoding, LEDDimmableLightViewFragment.class.getName(),bundle);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
