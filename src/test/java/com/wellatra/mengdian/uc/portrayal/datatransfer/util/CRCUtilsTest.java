/*
 * Checks crc32Mod against the standard CRC-32 check value.
 */
package com.wellatra.mengdian.uc.portrayal.datatransfer.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CRCUtilsTest {

    @Test
    public void crc32ModUsesTheStandardCrc32() {
        // CRC-32 of "123456789" is 0xCBF43926, above Integer.MAX_VALUE.
        assertEquals(Long.valueOf(0xCBF43926L % 32), CRCUtils.crc32Mod("123456789", 32));
    }
}
