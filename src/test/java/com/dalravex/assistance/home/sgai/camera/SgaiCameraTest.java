/*
 * Checks the sgai home's camera player: it waits until the camera shows as online, starts playback
 * in the home's frame, switches to full screen and returns with back. Every step is judged by view
 * visibility, because playback starts and stops in the background.
 */
package com.dalravex.assistance.home.sgai.camera;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;

import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.ProductFlavorData;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.home.sgai.video.LCVideoFullActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** The sgai flavour's home plays the gateway's camera, in its frame and in full screen. */
@RunWith(RobolectricTestRunner.class)
public class SgaiCameraTest {
    @Test
    public void homePlaysItsCamera() throws Exception {
        ProductFlavorData.authorities = GlobalVariable.authorities = GlobalVariable.authoritiesSgai;
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        MainActivity main = Accounts.registerAndLogIn();
        // isShown is true only when the button and all its ancestors are visible, so this waits
        // for the whole camera panel to appear.
        Host.until(() -> main.findViewById(R.id.play_btn) != null && main.findViewById(R.id.play_btn).isShown(), 20000, "the camera online, ready to play");
        assertEquals("客厅摄像头", Host.texts(main.findViewById(R.id.camera_content)).split("\n")[0]);

        Host.click(R.id.play_btn, 0);
        // Playback counts as started only when both the loading indicator and the play-button
        // layout are GONE, and the check of fail_layout right after rules out the failure state.
        Host.until(() -> main.findViewById(R.id.play_load).getVisibility() == View.GONE
                && main.findViewById(R.id.play_btn_layout).getVisibility() == View.GONE, 20000, "the camera playing");
        assertEquals(View.GONE, main.findViewById(R.id.fail_layout).getVisibility());

        Host.click(R.id.menu_full_layout, 0);
        LCVideoFullActivity full = Host.waitFor(LCVideoFullActivity.class, 20000);
        assertEquals(View.VISIBLE, full.findViewById(R.id.menu_rotate_layout).getVisibility());
        // Back is sent straight to the full-screen activity's onKeyDown; the test then waits for
        // the home's play_window to show again.
        full.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.waitFor(MainActivity.class, 20000);
        Host.until(() -> main.findViewById(R.id.play_window) != null && main.findViewById(R.id.play_window).isShown(), 20000, "the camera back in the home's frame");
    }
}
