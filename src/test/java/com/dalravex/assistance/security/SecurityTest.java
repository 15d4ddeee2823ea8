/*
 * Logs in, opens the second tab and taps its arm button twice, reading after each tap the button's
 * label and the IAS status that gateway ZYT00001 stores for ias1. It then starts SecurityActivity
 * for perimeter arming and for disarming through a PIN popup. There a wrong PIN is refused with
 * 密码错误 and leaves the status as it was, while 123456 disarms. Last, cancelling the 消警 PIN popup
 * must leave 撤防 disabled while unarmed.
 */
package com.dalravex.assistance.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;
import com.solrono.assistance.HA_ATTRID_E;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Host;
import standin.StandIns;

/**
 * Security: the tab's arm/disarm button, and the security screen's arm, perimeter arm and
 * disarm, which asks for the PIN of the gateway's configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    private static String armed() {
        // Reads what the gateway recorded rather than what the screen shows, so each assertion
        // checks that the command reached it.
        return StandIns.gateway("ZYT00001").state("ias1", HA_ATTRID_E.HA_ATTRID_IAS_STATUS);
    }

    private static String label(int id) {
        // Text of a view in the activity on top; used for the tab button's label and the status
        // line.
        return ((TextView) Host.current().findViewById(id)).getText().toString();
    }

    /** Types the PIN on the password pad of the popup. */
    private static void enterPin(String pin) throws InterruptedException {
        // Types on the keypad inside the most recent popup window the application has shown.
        Host.pad(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), pin);
    }

    @Test
    public void armAndDisarmFromTabAndSecurityScreen() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        MainActivity main = Accounts.registerAndLogIn();
        ((ViewGroup) main.findViewById(R.id.menuContents)).getChildAt(1).performClick();
        Host.idle(1500);
        assertEquals("未布防", label(R.id.label_settingBtn));
        Host.click(R.id.label_settingBtn, 1500);
        assertEquals("X7250", armed());
        assertEquals("室内布防", label(R.id.label_settingBtn));
        // A second tap moves the status to X7252, the same value that the PIN disarm below
        // produces alongside 当前状态：未布防.
        Host.click(R.id.label_settingBtn, 1500);
        assertEquals("X7252", armed());

        Host.start(SecurityActivity.class);
        Host.idle(1500);
        Host.click(R.id.line_around_security, 1500);
        assertEquals("X7251", armed());
        assertEquals("当前状态：周界布防", label(R.id.security_status));

        Host.click(R.id.line_close_security, 300);
        enterPin("111111");
        assertEquals("密码错误", Host.lastToast());
        // A refused PIN leaves the perimeter-armed status unchanged.
        assertEquals("X7251", armed());
        Host.click(R.id.line_close_security, 300);
        // 123456 is the PIN the test expects the gateway's configuration to hold.
        enterPin("123456");
        assertEquals("X7252", armed());
        assertEquals("当前状态：未布防", label(R.id.security_status));

        // 消警, then 取消 on its PIN popup: 撤防 stays off while unarmed
        Host.click(R.id.line_clear_security, 300);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cancel_popup).performClick();
        Host.idle(300);
        assertFalse("撤防 enabled while unarmed", Host.current().findViewById(R.id.line_close_security).isEnabled());
    }
}
