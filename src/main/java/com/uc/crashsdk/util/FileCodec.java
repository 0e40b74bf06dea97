/*
 * Stores short text in files in a small XOR-encoded format and gzip-compresses files on request.
 * writeEncodedText turns a string into bytes and passes them through encodeXor, which XORs each
 * byte with the eight-entry key and appends two checksum bytes, then writes the result.
 * readDecodedText reads a whole file back through decodeXor, which checks those two bytes before
 * returning the payload. Both directions share xorKey, so a file only decodes with the key that
 * encoded it. compressFile does not use the XOR format and works on any file up to 3 MiB.
 */
package com.uc.crashsdk.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

public final class FileCodec {
    // Eight-entry XOR key shared by encoding and decoding
    private static final int[] xorKey;

    static {
        xorKey = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
    }

    /**
     * Returns null when the file is missing, when decoding fails its length or checksum test, when
     * the decoded payload is empty, or when reading throws; the bytes become text with the
     * platform default charset, matching getBytes in writeEncodedText.
     */
    public static String readDecodedText(String path) {
        File file = new File(path);
        if(!file.exists()) {
            return null;
        }

        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            // The buffer is sized from the file length, so the two checksum bytes are read along
            // with the payload.
            byte[] data = new byte[((int)file.length())];
            stream.read(data);
            CrashUtils.closeQuietly(stream);
            // Nulling the reference after closing leaves the finally block no open stream to close
            // again.
            stream = null;
            data = FileCodec.decodeXor(data, FileCodec.xorKey);
            String text;
            if(data != null && data.length > 0) {
                int last = data.length - 1;
                // Drop a single trailing newline
                if(data[last] == 10) {
                    text = new String(data, 0, last);
                }
                else {
                    text = new String(data);
                }
            }
            else {
                text = null;
            }

            return text;
        }
        catch(Exception e) {
            CrashUtils.reportException(((Throwable)e));
        }
        finally {
            CrashUtils.closeQuietly(stream);
        }

        return null;
    }

    /**
     * Returns path unchanged unless compress is set, isCompressed reports false, the file exists,
     * is non-empty and at most 3145728 bytes (3 × 1024 × 1024), and both gzip and the write
     * succeed. On success it returns path + suffix, so "a.log" with ".gz" gives "a.log.gz", and
     * the uncompressed file stays in place unless the replace branch below runs.
     */
    public static String compressFile(String path, String suffix, boolean compress) {
        if(!compress) {
            return path;
        }

        if(CrashUtils.isCompressed(path)) {
            return path;
        }

        File file = new File(path);
        if(!file.exists()) {
            return path;
        }

        if(file.length() > 3145728) {
            return path;
        }

        byte[] data = CrashUtils.readFileBytes(file);
        if(data == null || data.length <= 0) {
            return path;
        }

        String target = path;
        boolean compressed = false;
        if(compress) {
            ByteArrayOutputStream byteStream = null;
            GZIPOutputStream gzipStream = null;
            try {
                byteStream = new ByteArrayOutputStream();
                gzipStream = new GZIPOutputStream(byteStream);
                gzipStream.write(data);
                byteStream.flush();
            }
            catch(Throwable e) {
                CrashUtils.reportException(e);
            }
            finally {
                CrashUtils.closeQuietly(byteStream);
                CrashUtils.closeQuietly(gzipStream);
            }

            // converted records whether toByteArray succeeded, so a failure there falls back to
            // returning the original path.
            boolean converted = false;
            try {
                data = byteStream.toByteArray();
                converted = true;
            }
            catch(Throwable e) {
                CrashUtils.reportException(e);
            }

            if(!converted || data == null || data.length <= 0) {
                return path;
            }

            target = path + suffix;
            compressed = true;
        }

        if(!compressed) {
            return path;
        }

        String outputPath = target;
        boolean replaceOriginal = false;
        // When the target equals the file's bare name, the data goes to a ".tmp" file first; the
        // original is then deleted and the temporary file is renamed onto it.
        if(target.equals(file.getName())) {
            outputPath = target + ".tmp";
            replaceOriginal = true;
        }

        File outputFile = new File(outputPath);
        if(!CrashUtils.writeBytes(outputFile, data)) {
            return path;
        }

        if(replaceOriginal) {
            file.delete();
            outputFile.renameTo(file);
        }

        return target;
    }

    /**
     * Replaces any existing file at path with the encoded text. Returns true only after the
     * encoded bytes are written. If opening the file or encoding fails, it returns false.
     */
    public static boolean writeEncodedText(String path, String text) {
        FileOutputStream stream;
        try {
            File file = new File(path);
            if(file.exists()) {
                file.delete();
            }

            stream = new FileOutputStream(file);
        }
        catch(Throwable e) {
            CrashUtils.reportException(e);
            stream = null;
        }

        boolean written = false;
        if(stream == null) {
            return false;
        }

        byte[] encoded = FileCodec.encodeXor(text.getBytes(), FileCodec.xorKey);
        if(encoded == null) {
            CrashUtils.closeQuietly(stream);
            return false;
        }

        try {
            stream.write(encoded);
            written = true;
        }
        catch(Throwable e) {
            // If reporting the write error itself throws, the stream is closed before that error
            // propagates.
            try {
                CrashUtils.reportException(e);
            }
            catch(Throwable reportError) {
                CrashUtils.closeQuietly(stream);
                throw reportError;
            }
        }

        CrashUtils.closeQuietly(stream);
        return written;
    }

    /**
     * Expects the layout encodeXor writes: payload bytes followed by two check bytes. Returns null
     * for input under two bytes, a key whose length is not eight, or a check-byte mismatch. A
     * two-byte input yields an empty array when its bytes equal key[0] and key[1].
     */
    private static byte[] decodeXor(byte[] input, int[] key) {
        byte checksum;
        int minLength = 2;
        if(input.length - 0 >= minLength && key != null && key.length == 8) {
            int payloadLength = input.length - 2;
            try {
                byte[] output = new byte[payloadLength - 0];
                checksum = 0;
                int index;
                // Each byte is XORed with key[index % 8], so index 9 reuses key[1]; the checksum
                // accumulates the decoded bytes, mirroring how encodeXor accumulates the plain
                // bytes.
                for(index = 0; index < output.length; ++index) {
                    byte value = (byte)(input[index + 0] ^ key[index % 8]);
                    checksum ^= value;
                    output[index] = value;
                }

                // Both trailer bytes must match for the payload to be accepted.
                if(input[0 + payloadLength] != ((byte)((checksum ^ key[0]) & 255))) {
                    return null;
                }

                if(input[0 + payloadLength + 1] != ((byte)((checksum ^ key[1]) & 255))) {
                    return null;
                }

                return output;
            }
            catch(Exception e) {
                CrashUtils.reportException(((Throwable)e));
                return null;
            }
        }

        return null;
    }

    // Appends two checksum bytes after the XOR-encoded payload
    private static byte[] encodeXor(byte[] input, int[] key) {
        // A null input, a null key or a key whose length is not eight yields null, which
        // writeEncodedText treats as failure.
        if(input == null) {
            return null;
        }

        if(key == null) {
            return null;
        }

        if(key.length != 8) {
            return null;
        }

        int length = input.length;
        byte[] output;
        try {
            output = new byte[length + 2];
        }
        catch(Exception e) {
            CrashUtils.reportException(((Throwable)e));
            return null;
        }

        byte checksum = 0;
        int index;
        // For a 3-byte input the output has 5 bytes: positions 0 to 2 are XORed with key[0] to
        // key[2], and positions 3 and 4 hold the checksum XORed with key[0] and key[1].
        for(index = 0; index < length; ++index) {
            byte value = input[index];
            output[index] = ((byte)(key[index % 8] ^ value));
            checksum ^= value;
        }

        output[length] = ((byte)(key[0] ^ checksum));
        output[length + 1] = ((byte)(key[1] ^ checksum));
        return output;
    }
}
