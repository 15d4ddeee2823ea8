/*
 * Immutable values for one addApart call: device, action, line name, space name, and apartment
 * account.
 */
package com.dalravex.assistance.control.devices.heating

import com.dalravex.assistance_core.dbbean.DevicesEntity

data class HeatingSetupParam(
        val device: DevicesEntity,
        val action: String,
        val lineName: String,
        val lineSpace: String,
        val apartAccount: String
)
