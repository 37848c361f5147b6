/*
 * Stand-in for Croperino (com.mikelau.croperino), which no registry serves: starts the platform's
 * camera or gallery for a result; the camera writes into the temporary file. No cropping.
 */
package com.mikelau.croperino;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

public class Croperino {

    public static void prepareCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".croperino", CroperinoFileUtil.getmFileTemp()));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, CroperinoConfig.REQUEST_TAKE_PHOTO);
    }

    public static void prepareGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, CroperinoConfig.REQUEST_PICK_FILE);
    }
}
