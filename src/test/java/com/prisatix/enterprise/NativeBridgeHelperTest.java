package com.prisatix.enterprise;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * PrisaTix Enterprise: A JS bridge helper szabályai, Android nélkül.
 */
public class NativeBridgeHelperTest {

    @Test
    public void vibrationDurationDefaultsAndIsClamped() {
        assertEquals(60, NativeBridgeHelper.clampVibrationDuration(0));
        assertEquals(10, NativeBridgeHelper.clampVibrationDuration(5));
        assertEquals(250, NativeBridgeHelper.clampVibrationDuration(250));
        assertEquals(1000, NativeBridgeHelper.clampVibrationDuration(5000));
    }

    @Test
    public void deviceInfoJsonEscapesValuesAndDefaultsNulls() {
        assertEquals("{\"isNative\":true,\"platform\":\"android\",\"manufacturer\":\"Generic\","
                        + "\"model\":\"Industrial Terminal\",\"osVersion\":\"Android 14\","
                        + "\"appVersion\":\"5.2.0-industrial\"}",
                NativeBridgeHelper.formatDeviceInfoJson(null, null, null, null));
        assertEquals("{\"isNative\":true,\"platform\":\"android\",\"manufacturer\":\"Ze\\\"bra\","
                        + "\"model\":\"TC\\\\21\\n\",\"osVersion\":\"Android 15\",\"appVersion\":\"1\\t0\"}",
                NativeBridgeHelper.formatDeviceInfoJson("Ze\"bra", "TC\\21\n", "15", "1\t0"));
    }

    @Test
    public void printJobNameIsSanitizedOrDefaulted() {
        assertEquals("a_b_c_d_e_f_g_h_i_j",
                NativeBridgeHelper.sanitizePrintJobName(" a\\b/c:d*e?f\"g<h>i|j "));
        assertEquals(NativeBridgeHelper.DEFAULT_PRINT_JOB_NAME,
                NativeBridgeHelper.sanitizePrintJobName("  "));
        assertEquals(NativeBridgeHelper.DEFAULT_PRINT_JOB_NAME,
                NativeBridgeHelper.sanitizePrintJobName(null));
    }
}
