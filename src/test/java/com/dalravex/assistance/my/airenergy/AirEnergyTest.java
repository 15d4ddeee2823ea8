/*
 * Logs in, opens settings and the air-energy list, and adds a heat pump by device number and name.
 * It then opens that entry, checks that its number came back, renames it and checks that the list
 * still holds exactly one entry with the new name. Every field and list lookup goes through
 * Settings.top(), the view stacked last in the settings container.
 */
package com.dalravex.assistance.my.airenergy;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;
import com.dalravex.assistance.my.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** The air-energy list: a heat pump added with its device number, then renamed; both saved on the gateway. */
@RunWith(RobolectricTestRunner.class)
public class AirEnergyTest {
    /**
     * Sets the text directly on the field of the topmost screen instead of typing it key by key.
     */
    private static void fill(int id, String text) {
        ((EditText) Settings.top().findViewById(id)).setText(text);
    }

    /** Waits until the list is back on top and shows the name. */
    private static void listed(String name) throws InterruptedException {
        // Requiring the list view on top means the name must be shown by the list screen, not by
        // the form it came from.
        Host.until(() -> Settings.top().findViewById(R.id.listView) != null && Host.texts(Settings.top()).contains(name), 20000, name + " listed");
    }

    @Test
    public void addAndEditHeatPump() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        MainActivity main = Accounts.registerAndLogIn();

        Settings.open(main);
        Host.click(R.id.ll_air_energy_setting, 1000);
        // Opens the empty add form on top of the list.
        Settings.tap(R.id.tv_font_setting, 1000);
        fill(R.id.edit_air_energy_id, "HP-0001");
        fill(R.id.edit_air_energy_name, "空气能热水器");
        Settings.tap(R.id.btn_air_energy_save, 500);
        listed("空气能热水器");

        ListView list = (ListView) Settings.top().findViewById(R.id.listView);
        // The first row is the only entry so far, the heat pump just added.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Host.idle(1000);
        assertEquals("HP-0001", ((EditText) Settings.top().findViewById(R.id.edit_air_energy_id)).getText().toString());
        fill(R.id.edit_air_energy_name, "二楼热水器");
        Settings.tap(R.id.btn_air_energy_save, 500);
        listed("二楼热水器");
        // A count of one means the save replaced the edited heat pump instead of adding a second
        // entry.
        assertEquals(1, ((ListView) Settings.top().findViewById(R.id.listView)).getAdapter().getCount());
    }
}
