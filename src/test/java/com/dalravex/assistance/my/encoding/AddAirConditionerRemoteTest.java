package com.dalravex.assistance.my.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.control.Appliances;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;
import com.dalravex.assistance.my.Settings;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Host;
import standin.StandIns;

/**
 * An air conditioner remote added by type, brand and model: its power-on code reaches the gateway
 * during the trial, a cooling temperature on the trial screen too; saved, its control screen from
 * the grid sends the heating and cooling temperatures and power off. A template air conditioner
 * (its codes built from a template) gets its power-on code before the user is asked as well.
 */
@RunWith(RobolectricTestRunner.class)
public class AddAirConditionerRemoteTest {
    /** Taps the temperature button at the index (18, 22, 24, 26, 30) of the cooling or heating row. */
    private static void temperature(View screen, int row, int index) throws InterruptedException {
        ((ViewGroup) ((ViewGroup) screen.findViewById(row)).getChildAt(index)).getChildAt(0).performClick();
        Host.idle(1500);
    }

    @Test
    public void addAirConditionerRemoteAndSetModeAndTemperature() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        MainActivity main = Accounts.registerAndLogIn();
        List<String> ir = StandIns.gateway("ZYT00001").irCodes;

        Remotes.startAdding(main);
        Remotes.pick("空调");
        Remotes.pick("美的");
        Remotes.pick("RN02A");
        Host.until(() -> ir.contains("AIRBOX_CTRL 0 B2,4D,BF,40,00,FF"), 20000, "the template's power-on code");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // no response
        Remotes.pick("R05/BGE");
        Remotes.confirm();
        assertEquals("AIRBOX_CTRL 0 2B09080050000020", ir.get(ir.size() - 1)); // power on, during the trial
        temperature(Settings.top(), R.id.line_cool, 3);
        assertEquals("AIRBOX_CTRL 0 2B09A10050000020", ir.get(ir.size() - 1)); // cooling 26℃
        Remotes.save("卧室空调");
        assertTrue(Host.texts(Settings.top()).contains("卧室空调"));
        Host.current().finish();
        Host.idle(1000);

        Appliances.openSpace(main, 1);
        Appliances.tap(main, "卧室空调");
        Host.idle(2000); // the screen fetches the remote's codes
        View screen = Host.current().getWindow().getDecorView();
        temperature(screen, R.id.line_heat, 0);
        assertTrue(ir.get(ir.size() - 1).matches("AIRBOX_CTRL eq\\d+ 2B09240050000020")); // heating 18℃
        assertTrue(Host.texts(Host.current()).contains("当前：制热18℃"));
        Host.click(R.id.font_on_off, 1500);
        assertTrue(ir.get(ir.size() - 1).matches("AIRBOX_CTRL eq\\d+ 2B01080050000020")); // off
    }
}
