package com.dalravex.assistance.my.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.commom.util.ThreadPoolUtil;
import com.dalravex.assistance.control.Appliances;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;
import com.dalravex.assistance.my.Settings;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Gateway;
import standin.Host;
import standin.StandIns;

/**
 * A TV remote added from the IR code cloud by type, brand and model: its power key reaches the
 * gateway during the trial, it is saved to the gateway and its codes to the cloud, its control
 * screen from the grid sends its keys; renamed from the list, and deleted: gone from the gateway
 * and the list.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTvRemoteTest {
    @Test
    public void addTvRemoteControlEditAndDeleteIt() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        MainActivity main = Accounts.registerAndLogIn();
        Gateway gateway = StandIns.gateway("ZYT00001");
        List<String> ir = gateway.irCodes;

        Remotes.startAdding(main);
        Remotes.pick("电视机");
        Remotes.pick("海信");
        Remotes.pick("CN-3B05"); // a model whose codes the cloud lacks: the app stays on the models
        Host.until(() -> "获取遥控器编码失败".equals(Host.lastToast()), 20000, "the failure");
        Remotes.pick("CN-22601");
        Remotes.confirm();
        assertEquals("AIRBOX_CTRL 0 04FB08F7", ir.get(ir.size() - 1)); // its power key, during the trial
        Remotes.save("客厅电视");
        assertTrue(Host.texts(Settings.top()).contains("客厅电视"));
        assertTrue(StandIns.cloud().irCodes.containsKey("电视机_海信_CN-22601"));
        Host.current().finish();
        Host.idle(1000);

        Appliances.openSpace(main, 1);
        Appliances.tap(main, "客厅电视");
        Host.idle(2000); // the screen fetches the remote's codes
        Host.click(R.id.tv_voice_increase, 1500);
        String sent = ir.get(ir.size() - 1);
        assertTrue(sent, sent.matches("AIRBOX_CTRL eq\\d+ 04FB11EE"));
        String device = sent.split(" ")[1];
        Host.current().finish();
        Host.idle(1000);

        Settings.open(main);
        Host.click(R.id.ll_encoding_setting, 1000);
        ListView list = (ListView) Settings.top().findViewById(R.id.lv_encode_setting);
        list.performItemClick(list.getChildAt(0), 0, 0); // edit: a new name
        Host.idle(1000);
        ((EditText) Settings.top().findViewById(R.id.edit_encode_name)).setText("卧室电视");
        Settings.tap(R.id.btn_encode_save, 500);
        Host.until(() -> Settings.top().findViewById(R.id.lv_encode_setting) != null && Host.texts(Settings.top()).contains("卧室电视"), 20000, "the new name");
        assertTrue(gateway.devices.containsKey(device)); // the same device, renamed
        // the phone turned while it is saved again: the old screen's result is dropped
        list = (ListView) Settings.top().findViewById(R.id.lv_encode_setting);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Host.idle(1000);
        CountDownLatch busy = new CountDownLatch(1), done = new CountDownLatch(1);
        ThreadPoolUtil.getSinglePool().execute(() -> { try { busy.await(); } catch (InterruptedException e) { } });
        Settings.tap(R.id.btn_encode_save, 0);
        ThreadPoolUtil.getSinglePool().execute(done::countDown);
        Host.rotate();
        busy.countDown();
        Host.until(() -> done.getCount() == 0, 20000, "the save done");
        Host.idle(1000);
        Host.current().finish();
        Host.idle(1000);
        Settings.open(main);
        Host.click(R.id.ll_encoding_setting, 1000);
        list = (ListView) Settings.top().findViewById(R.id.lv_encode_setting);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Host.idle(500);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_encode_setting)).setChecked(true);
        Settings.tap(R.id.label_settingBtn, 500);
        Host.until(() -> !gateway.devices.containsKey(device) && !Host.texts(Settings.top()).contains("卧室电视"), 20000, "the remote gone");
    }
}
