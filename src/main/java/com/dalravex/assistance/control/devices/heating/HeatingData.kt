/*
 * Holds one heating unit's display state beside its DevicesExtParamEntity; the temperature strings
 * show a dash placeholder until set.
 */
package com.dalravex.assistance.control.devices.heating

import com.dalravex.assistance_core.dbbean.DevicesExtParamEntity

data class HeatingData(val apart:DevicesExtParamEntity,
                  var temperature:String = "",
                  var on_off:Boolean = false,
                  var online:Boolean = false,
                  var curTemp:String = "——",
                  var setTemp:String = "——")
