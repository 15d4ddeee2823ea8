/*
 * Logs in, then adds an interceptor to the MQTT broker that counts connects and lost connections
 * for the app's client id only. Sending CONNECTIVITY_ACTION as a broadcast must bring exactly one
 * drop and one new connect. The light in space 1 must then switch on, which shows that commands
 * travel over the new link.
 */
package com.dalravex.assistance_core.service;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.control.Appliances;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;
import com.solrono.assistance.HA_ATTRID_E;

import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptConnectionLostMessage;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Host;
import standin.StandIns;

/** A connectivity change reaches the manifest's receiver, which drops the MQTT link and makes it again. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityChangeTest {
    @Test
    public void connectivityChangeRestartsTheMqttLink() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        MainActivity main = Accounts.registerAndLogIn();
        // Client id the app connects with; the interceptor ignores every other client's events.
        String app = AppContext.getZytInfo().getClientID();
        AtomicInteger connects = new AtomicInteger();
        // a link's end: its channel closes, whether the app said DISCONNECT first or its new
        // connection (same client id) took the session over before that DISCONNECT arrived
        AtomicInteger drops = new AtomicInteger();
        // Added after login, so the app's first connection is not counted and both counters start
        // at zero.
        StandIns.broker().addInterceptHandler(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                // Name under which the broker knows this handler.
                return "connectivity-test";
            }

            // Session loop errors are ignored; only the two counters matter to the test.
            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onConnect(InterceptConnectMessage msg) {
                if (app.equals(msg.getClientID())) connects.incrementAndGet();
            }

            @Override
            public void onConnectionLost(InterceptConnectionLostMessage msg) {
                if (app.equals(msg.getClientID())) drops.incrementAndGet();
            }
        });

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Both counters must read 1 together; an extra drop or connect would push one past 1 and
        // the wait would time out.
        Host.until(() -> drops.get() == 1 && connects.get() == 1, 30000, "the app's MQTT link dropped and made again");

        Appliances.openSpace(main, 1);
        Appliances.tap(main, "客厅灯");
        // X7101 is the on/off string that ProtocolMessageTest shows for HA_ATTR_ON.
        Host.until(() -> "X7101".equals(StandIns.gateway("ZYT00001").state("light1", HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS)),
                30000, "light1 on over the new link");
    }
}
