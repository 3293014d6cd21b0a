/*
 * Maps a string to a bucket by taking the CRC-32 of its UTF-8 bytes modulo a divisor.
 */
package com.wellatra.mengdian.uc.portrayal.datatransfer.util;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * crc32工具
 */
public class CRCUtils {

    /**
     * 对字符串取crc32并对mod取模
     * @param value
     * @param mod
     * @return
     */
    public static Long crc32Mod(String value, int mod) {
        CRC32 crc32 = new CRC32();
        crc32.update(value.getBytes(StandardCharsets.UTF_8));
        // getValue is unsigned in a long, so the remainder is never negative.
        return crc32.getValue() % mod;
    }
}
