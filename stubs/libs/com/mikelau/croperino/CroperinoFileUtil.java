/*
 * Stand-in for Croperino's file helper (com.mikelau.croperino), which no registry serves: keeps the
 * temporary picture file in the app's external files folder and copies a picked picture into it.
 */
package com.mikelau.croperino;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CroperinoFileUtil {

    private static File mFileTemp;

    public static void verifyStoragePermissions(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    public static void setupDirectory(Activity activity) {
        File dir = new File(activity.getExternalFilesDir(null), CroperinoConfig.directory);
        dir.mkdirs();
        mFileTemp = new File(dir, CroperinoConfig.imageName);
    }

    public static File getmFileTemp() {
        return mFileTemp;
    }

    /** Copies the picture that the gallery returned into the temporary file. */
    public static void newGalleryFile(Intent data, Activity activity) {
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(mFileTemp)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
