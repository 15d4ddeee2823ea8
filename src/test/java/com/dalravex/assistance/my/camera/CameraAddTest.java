/*
 * Drives the LeChange camera list reached through the 我 tab's settings and checks each result both
 * on screen and in the camera cloud's record of the device. A back press while a serial is being
 * checked must leave neither a details screen nor the scanner behind. An offline serial leads to
 * Wi-Fi setup, and a wrong security code is refused before the right one saves. The camera is then
 * renamed and deleted, which clears its cloud owner, and added again from a generated QR preview
 * frame handed straight to the scanner fragment.
 */
package com.dalravex.assistance.my.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.libzxing.commom.CaptureFragment;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;
import com.dalravex.assistance.my.MyInfoActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;
import standin.StandIns;

/**
 * Settings → cameras → LeChange: a camera is added by its typed serial (an offline one asks for
 * its Wi-Fi first) and by a scanned QR code, listed, renamed and deleted, at the camera cloud and
 * in the gateway's configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraAddTest {
    /**
     * Serial of the camera that is added, renamed, deleted and added again; the typed path, the QR
     * payload and the cloud lookups all use it.
     */
    private static final String NEW = "4K02D6E7F8";

    /** The labels of the LeChange list, one per line. */
    private static String rows() {
        ListView list = (ListView) Host.current().findViewById(R.id.listView);
        StringBuilder sb = new StringBuilder();
        // Yields an empty string while the list or its adapter is missing, so waits on an exact
        // list keep polling; two cameras give "客厅摄像头\n门口摄像头\n".
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            sb.append(((HashMap<?, ?>) list.getAdapter().getItem(i)).get("label")).append('\n');
        }
        return sb.toString();
    }

    private static void open(String label) throws InterruptedException {
        ListView list = (ListView) Host.current().findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row carrying the label is clicked, with a null view; each row's position
            // doubles as its id.
            if (label.equals(((HashMap<?, ?>) list.getAdapter().getItem(i)).get("label"))) list.performItemClick(null, i, i);
        }
        Host.until(() -> Host.current().findViewById(R.id.saveBtn) != null, 20000, "the camera's details");
    }

    private static void scanner() throws InterruptedException {
        Host.click(R.id.tv_font_setting, 0);
        Host.until(() -> Host.current().findViewById(R.id.et_sn) != null, 20000, "the scanner");
    }

    private static void save(String name, String code, String listed) throws InterruptedException {
        // Waited for again so that a refused save, which leaves the details screen open, can be
        // refilled and retried.
        Host.until(() -> Host.current().findViewById(R.id.saveBtn) != null, 20000, "the camera's details");
        Host.type(R.id.nameEidtT, name);
        // A null code leaves the security code field untouched, as when only renaming.
        if (code != null) Host.type(R.id.et_security_code, code);
        Host.click(R.id.saveBtn, 0);
        // Passes only when the labels match exactly and in order, with one newline after each.
        Host.until(() -> rows().equals(listed), 20000, "the list " + listed);
    }

    /** The 我 tab → settings (the gateway found on the LAN) → cameras → LeChange. */
    static void openLeChange(MainActivity main) throws InterruptedException {
        ((ViewGroup) main.findViewById(R.id.menuContents)).getChildAt(3).performClick();
        Host.idle(1000);
        Host.click(R.id.line_setting, 0);
        Host.waitFor(MyInfoActivity.class, 20000);
        Host.click(R.id.ll_camera_setting, 1000);
        Host.click(R.id.ll_camera_lechange_setting, 0);
    }

    @Test
    public void addByTypedSerialAndScanRenameDelete() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        openLeChange(Accounts.registerAndLogIn());
        Host.until(() -> rows().equals("客厅摄像头\n"), 20000, "the LeChange list");

        // back while the serial is checked: the reply is dropped and the scanner leaves with the screen
        scanner();
        Host.type(R.id.et_sn, NEW);
        Host.current().findViewById(R.id.btn_confirm).performClick();
        // Back is pressed straight after confirming, before the serial check has answered.
        Host.current().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((FragmentActivity) Host.current()).getSupportFragmentManager().executePendingTransactions();
        Host.until(() -> Host.current().findViewById(R.id.et_sn) == null, 20000, "the LeChange list again");
        Host.idle(1000);
        // After another idle second no details screen has appeared, so the late answer to the
        // check was not acted on.
        assertNull(Host.current().findViewById(R.id.saveBtn));
        assertFalse(((FragmentActivity) Host.current()).getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CaptureFragment));

        scanner();
        Host.type(R.id.et_sn, "4K02F9A0B1");
        Host.click(R.id.btn_confirm, 0);
        // This serial's camera is offline, so confirming it asks for Wi-Fi credentials instead of
        // showing the details.
        Host.until(() -> Host.current().findViewById(R.id.wifi_password) != null, 20000, "the Wi-Fi set-up of an offline camera");
        Host.current().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.until(() -> Host.current().findViewById(R.id.et_sn) != null, 20000, "back at the scanner");
        Host.type(R.id.et_sn, NEW);
        Host.click(R.id.btn_confirm, 0);
        Host.until(() -> Host.current().findViewById(R.id.saveBtn) != null, 20000, "the camera's details");
        Host.type(R.id.nameEidtT, "门口摄像头");
        Host.type(R.id.et_security_code, "000000");
        Host.click(R.id.saveBtn, 0);
        // The code "000000" is refused; the details screen stays open, so save() below fills it
        // again with the right code.
        Host.until(() -> "安全码错误".equals(Host.lastToast()), 20000, "a wrong security code refused");
        save("门口摄像头", "R5T7WX", "客厅摄像头\n门口摄像头\n");
        // The cloud now records the logged-in account as the camera's owner.
        assertEquals(Accounts.PHONE, StandIns.cloud().camera().device(NEW).getString("owner"));

        open("门口摄像头");
        save("大门摄像头", null, "客厅摄像头\n大门摄像头\n");
        open("大门摄像头");
        Host.click(R.id.deleteBtn, 0);
        Host.until(() -> rows().equals("客厅摄像头\n"), 20000, "the list without the deleted camera");
        // Deleting resets the owner to an empty string at the cloud.
        assertEquals("", StandIns.cloud().camera().device(NEW).getString("owner"));

        scanner();
        BitMatrix qr = new QRCodeWriter().encode("{\"SN\":\"" + NEW + "\"}", BarcodeFormat.QR_CODE, 240, 240);
        // A 320×240 YUV 4:2:0 frame: 76,800 luma bytes followed by 38,400 chroma bytes.
        byte[] frame = new byte[320 * 240 * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            // Chroma bytes are set to 128. In the luma plane, columns 0–239 copy the 240×240 QR
            // matrix, with set modules as 0 and all other bytes as 255, including columns 240–319.
            // For example, i = 321 is column 1 of row 1.
            frame[i] = (byte) (i >= 320 * 240 ? 128 : i % 320 < 240 && qr.get(i % 320, i / 320) ? 0 : 255);
        }
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(320, 240);
        camera.setParameters(parameters);
        ((CaptureFragment) ((FragmentActivity) Host.current()).getSupportFragmentManager().findFragmentById(R.id.fl_content_mine).getChildFragmentManager().findFragmentById(R.id.fl_my_container)).onPreviewFrame(frame, camera);
        Host.until(() -> Host.current().findViewById(R.id.et_security_code) != null, 20000, "the scanned camera's details");
        // The scanned serial fills the device field, which shows that decoding reached the details
        // form.
        assertEquals(NEW, ((EditText) Host.current().findViewById(R.id.devicesID)).getText().toString());
        save("门口摄像头", "R5T7WX", "客厅摄像头\n门口摄像头\n");
        // The camera returns under the new name only; the name from the earlier rename is not
        // brought back.
        assertFalse(rows().contains("大门摄像头"));
    }
}
