/*
 * Supplies ViewPager pages that show PM2.5, temperature and humidity readings. Each page is
 * inflated from home_sensor when the pager asks for it and given the icon typeface. Its labels are
 * filled from sensorData's extdata map when a result of 1 is present. The page count follows
 * list_device, with one page when that list is null or empty.
 */
package com.dalravex.assistance.commom.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.dalravex.assistance_core.httpbaen.HomeSensorDataEntity;
import com.dalravex.assistance_core.utils.LogUtil;

import java.util.List;

public class OfficeSensorAdapter extends PagerAdapter {

    private List<DevicesEntity> list_device;
    private Context context;

    public OfficeSensorAdapter(Context context) {
        this.context = context;
    }

    private HomeSensorDataEntity sensorData;
    /**
     * Holds only the page most recently built by instantiateItem.
     */
    private ViewGroup viewGroup;

    @Override
    public int getCount() {
        // One page is shown even with no devices, so the sensor layout is always visible.
        if (list_device == null || list_device.size() == 0) {
            return 1;
        }
        return list_device.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key object because instantiateItem returns the inflated view itself.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        View indexView = (View) object;
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        viewGroup = (ViewGroup) View.inflate(context, R.layout.home_sensor, null);
        // The tag records the position the page was built for.
        viewGroup.setTag(position);
        container.addView(viewGroup, position);

        TextView pm = viewGroup.findViewById(R.id.fa_home_pm);
        TextView tem = viewGroup.findViewById(R.id.fa_home_tem);
        TextView humidity = viewGroup.findViewById(R.id.fa_home_humidity);
        pm.setTypeface(TypefaceUtil.getFontTypeface());
        tem.setTypeface(TypefaceUtil.getFontTypeface());
        humidity.setTypeface(TypefaceUtil.getFontTypeface());
        TextView label_pm = viewGroup.findViewById(R.id.label_home_pm);
        TextView label_tem = viewGroup.findViewById(R.id.label_home_tem);
        TextView label_humidity = viewGroup.findViewById(R.id.label_home_humidity);
        // Values are written only when sensorData is present and its result is 1; otherwise the
        // labels keep the text from the layout.
        if (sensorData != null && sensorData.getResult() == 1) {
            LogUtil.e("sensorData", "=pm2.5=" + sensorData.getExtdata().get("HA_ATTRID_PM25") + "ug/m3" + "tem=" + sensorData.getExtdata().get("HA_ATTRID_CUR_TEMP") + "℃" + "humidity=" + sensorData.getExtdata().get("HA_ATTRID_HUMIDITY") + "%RH");
            label_pm.setText(sensorData.getExtdata().get("HA_ATTRID_PM25") + "ug/m3");
            label_tem.setText(sensorData.getExtdata().get("HA_ATTRID_CUR_TEMP") + "℃");
            label_humidity.setText(sensorData.getExtdata().get("HA_ATTRID_HUMIDITY") + "%RH");
        }
        return viewGroup;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        return;
    }
}
