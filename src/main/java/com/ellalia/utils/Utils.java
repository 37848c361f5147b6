package com.ellalia.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class Utils {

    /*
     * Copy stream from one stream to another
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        // Copies in 1024-byte chunks until read returns -1; an exception ends the copy and is rethrown unchecked,
        // and neither stream is closed here.
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            while (true) {
                // Read bytes from input stream
                int count = is.read(bytes, 0, buffer_size);
                // The last read can be shorter than the buffer, so only count bytes are written.
                if (count == -1)
                    break;
                // Write bytes to output stream
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Joins lines with no separator, e.g. "a\nb" becomes "ab"; null input gives "". The stream is
     * closed even if reading throws.
     */
    public static String streamToString(InputStream inputStream) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader bReader = null;
        String line = "";
        if (inputStream != null) {
            try {
                bReader = new BufferedReader(
                        new InputStreamReader(inputStream));
                while ((line = bReader.readLine()) != null) {
                    sb.append(line);
                }
                bReader.close();
            } finally {
                inputStream.close();
            }
        }
        return sb.toString();
    }
}
