/*
 * Packs text into one Base64 line of zlib-compressed UTF-8 and unpacks it again, with both
 * directions sharing the UTF8 charset constant; the class has only static methods and a private
 * constructor.
 */
package com.dalravex.assistance.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/** 消息压缩：UTF-8 文本经 zlib 压缩后转为单行 Base64，及其逆操作。 */
public class ZipUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private ZipUtil() {
    }

    /** zlib-deflates the UTF-8 bytes of text and returns them as one-line Base64 (NO_WRAP). */
    public static String enCompressionBase64Str(String text) {
        Deflater deflater = new Deflater();
        // Null is compressed as an empty string, so null and "" give the same output.
        deflater.setInput((text == null ? "" : text).getBytes(UTF8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // deflate returns the number of bytes written into buf this round; after finish() the loop
        // keeps going until finished, so output longer than 1024 bytes is gathered over several
        // rounds.
        while (!deflater.finished())
            out.write(buf, 0, deflater.deflate(buf));
        // Frees the native zlib memory; the deflater cannot be used afterwards.
        deflater.end();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Inverse of enCompressionBase64Str; "" for null, non-Base64 or non-zlib input. */
    public static String deCompressBase64(String data) {
        if (data == null || data.trim().isEmpty())
            return "";
        Inflater inflater = new Inflater();
        try {
            // DEFAULT decoding also accepts line breaks, so wrapped Base64 decodes too; malformed
            // Base64 throws IllegalArgumentException, caught below.
            inflater.setInput(Base64.decode(data.trim(), Base64.DEFAULT));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                // A stream that asks for a preset dictionary also ends here, because none is ever
                // supplied.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
                    return ""; // truncated stream
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), UTF8);
        } catch (IllegalArgumentException | DataFormatException e) {
            return "";
        } finally {
            // Runs on every return, the early ones included, so the native inflater memory is
            // always freed.
            inflater.end();
        }
    }
}
