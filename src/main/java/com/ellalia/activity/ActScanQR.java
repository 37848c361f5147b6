/*
 * Takes a camera picture and reads a QR code or barcode from it, returning the text as the result.
 * The camera is started only on first creation, so a recreated screen does not open it again. When
 * the picture comes back, its pixels go through ZXing's MultiFormatReader. A readable code sets
 * RESULT_OK with "scanValue"; any other outcome keeps the cancelled result set in onCreate. Every
 * path finishes the screen.
 */
package com.ellalia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.ellalia.ActBase2;
import com.ellalia.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Reads a product's QR code or barcode from a camera picture and returns its text as the String
 * extra "scanValue".
 */
public class ActScanQR extends ActBase2 {

    static final int REQUEST_PICTURE = 1;
    ImageView barcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.act_scan_code, relContent2);
        barcode = findViewById(R.id.barcode);
        // ActAddProducts reads the result's extras whatever the result, so there is always an intent
        setResult(RESULT_CANCELED, new Intent());
        // A null bundle means a fresh start; after recreation the camera result is still delivered
        // to onActivityResult.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A different request, a cancelled camera or a picture without extras ends the screen with
        // the cancelled result.
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            finish();
            return;
        }
        // With no output location, ACTION_IMAGE_CAPTURE returns a small thumbnail Bitmap under the
        // "data" extra.
        Bitmap picture = (Bitmap) data.getExtras().get("data");
        barcode.setImageBitmap(picture);
        // One int per pixel, row by row; a 160 by 120 thumbnail gives 19200 entries, and the
        // stride equals the width.
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        try {
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
            setResult(RESULT_OK, new Intent().putExtra("scanValue", text));
        } catch (NotFoundException e) {
            Toast.makeText(this, "No code found in the picture", Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
