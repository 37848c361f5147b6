/*
 * Keeps text lines in one file, data.txt, at the root of external storage. saveToFile appends each
 * call's data as a new line, and ReadFile returns the whole file as one string. Both build the
 * same path from static fields, and both log I/O errors at debug level instead of throwing them.
 */
package com.ellalia.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileHelper {
    final static String fileName = "data.txt";
    /**
     * This is resolved once when the class loads, so the storage root stays fixed for the rest of
     * the process.
     */
    final static String path = Environment.getExternalStorageDirectory().getAbsolutePath();
    static final String TAG = FileHelper.class.getName();

    /**
     * Returns null if the file is missing or can't be read, and the file's text otherwise.
     */
    public static String ReadFile(Context context) {
        String ret = null;
        try {
            InputStream inputStream = new FileInputStream(new File(path + File.separator + fileName));

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String receiveString = "";
            StringBuilder stringBuilder = new StringBuilder();

            // readLine strips each line ending, so the separator is added back. A last line that
            // had no separator still gets one, so "a" then "b" comes back as "a\nb\n".
            while ((receiveString = bufferedReader.readLine()) != null) {
                stringBuilder.append(receiveString + System.getProperty("line.separator"));
            }

            inputStream.close();
            ret = stringBuilder.toString();
            bufferedReader.close();
        } catch (FileNotFoundException e) {
            Log.d(TAG, e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
        }
        return ret;
    }

    /**
     * Returns true only when the write and the close both succeed. An IOException from close in
     * the finally block is caught below and gives false.
     */
    public static boolean saveToFile(String data) {
        try {
            File directory = new File(path);
            // The mkdir result is ignored. If the directory already exists, nothing changes.
            directory.mkdir();
            File file = new File(path + File.separator + fileName);
            if (!file.exists())
                file.createNewFile();
            // The true flag opens the file in append mode, so earlier lines stay. Saving "x" adds
            // "x" plus the line separator at the end.
            FileOutputStream fileOutput = new FileOutputStream(file, true);

            try {
                fileOutput.write((data + System.getProperty("line.separator")).getBytes());
            } finally {
                fileOutput.close();
            }
            return true;
        } catch (FileNotFoundException e) {
            Log.d(TAG, e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
        }

        return false;
    }
}
