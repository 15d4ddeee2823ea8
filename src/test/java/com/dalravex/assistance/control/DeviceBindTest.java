/*
 * Long-presses the 客厅灯 tile by calling the grid's long-click listener directly, which opens the
 * device controls screen. There it opens the light setting and picks the first entry of the dialog
 * list, 卧室灯. It checks the binding in two places: light1's binding-name attribute at the gateway,
 * and the database rows of both lights with their btype values.
 */
package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.control.devices.DevicesControlsActivity;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.solrono.assistance.HA_ATTRID_E;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Host;
import standin.StandIns;

/** A long press on a switch binds it to another light: the gateway and the database keep it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindTest {
    @Test
    public void bindSwitchToAnotherLight() throws Exception {
        MainActivity main = Screens.logIn(1);
        View tile = Appliances.tile(main, "客厅灯");
        GridView grid = (GridView) tile.getParent();
        // The listener is called directly with the tile's child index as its position, as a long
        // press on that tile would.
        grid.getOnItemLongClickListener().onItemLongClick(grid, tile, grid.indexOfChild(tile), 0);
        Host.waitFor(DevicesControlsActivity.class, 3000);

        Host.click(R.id.ll_light_setting, 500);
        // The latest shown dialog is the chooser that the light-setting click just opened.
        ListView choices = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        assertEquals("卧室灯", choices.getItemAtPosition(0));
        // No row view is passed; the position alone selects the first choice.
        choices.performItemClick(null, 0, 0);
        Host.idle(1500);

        assertEquals("light2", StandIns.gateway("ZYT00001").state("light1", HA_ATTRID_E.HA_ATTRID_BINDING_NAME));
        // Device rows are looked up by the eq- prefixed name together with the gateway id.
        DevicesEntity bound = AppContext.getDBManager().getDevice("eq-light1", "ZYT00001");
        assertEquals("light2", bound.getBname());
        assertEquals("X711A", bound.getBtype());
        // Binding also updates the other light's row, which gets X711B against light1's X711A.
        assertEquals("X711B", AppContext.getDBManager().getDevice("eq-light2", "ZYT00001").getBtype());
    }
}
