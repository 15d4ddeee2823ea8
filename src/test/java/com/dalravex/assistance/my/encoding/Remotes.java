package com.dalravex.assistance.my.encoding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.widget.sortlistview.SortModel;
import com.dalravex.assistance.my.Settings;

import org.robolectric.shadows.ShadowAlertDialog;

import standin.Host;

/** Test helper: the screens that add an IR remote, as a user goes through them. */
final class Remotes {
    /** From the main screen: settings, the remotes list, and its add button. */
    static void startAdding(Activity main) throws InterruptedException {
        Settings.open(main);
        Host.click(R.id.ll_encoding_setting, 1000);
        Settings.tap(R.id.tv_font_setting, 500);
    }

    /** Taps the row of the type, brand or model list on top once the list has come in. */
    static void pick(String label) throws InterruptedException {
        Host.until(() -> row(label) >= 0, 20000, "a row " + label);
        ListView list = (ListView) Settings.top().findViewById(R.id.lv_content);
        list.performItemClick(null, row(label), 0);
        Host.idle(500);
    }

    private static int row(String label) {
        ListView list = (ListView) Settings.top().findViewById(R.id.lv_content);
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            if (label.equals(((SortModel) list.getAdapter().getItem(i)).getData())) return i;
        }
        return -1;
    }

    /** Answers the "did the device respond?" question with 确定 once it is asked. */
    static void confirm() throws InterruptedException {
        Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("响应"), 20000, "the question");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(1000);
    }

    /** On the trial screen: 添加, then names the remote and saves it; back on the list. */
    static void save(String name) throws InterruptedException {
        Settings.tap(R.id.label_settingBtn, 1000);
        ((EditText) Settings.top().findViewById(R.id.edit_encode_name)).setText(name);
        Settings.tap(R.id.btn_encode_save, 500);
        Host.until(() -> Settings.top().findViewById(R.id.lv_encode_setting) != null, 20000, "the remotes list");
    }
}
