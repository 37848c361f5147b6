/*
 * Exercises the product screens in Robolectric: adding and updating a work-order product, filling
 * the form from a scanned label, picking a place on the map, attaching photos, loading QR and
 * invoice pages, and printing a PDF over Bluetooth. Most tests go through start, which logs in
 * first, then drive views with text and clicks and check either the widgets or what the server
 * recorded. Robolectric never delivers results from started activities by itself, so each camera,
 * picker or scan step takes the next started intent from the shadow and answers it with
 * receiveResult. The screen under test must be set up before its outgoing intent can be read.
 */
package com.ellalia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.activity.ActAddProducts;
import com.ellalia.activity.ActAttachments;
import com.ellalia.activity.ActMap;
import com.ellalia.activity.ActScanQR;
import com.ellalia.activity.ActViewPdf;
import com.ellalia.activity.MainActivity;
import com.ellalia.model.WorkOrderProduct;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mikelau.croperino.CroperinoFileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

public class ProductsTest extends AppTestBase {

    /** Logs in (ActMain saves the warranty codes that the product screen offers) and starts a screen. */
    private <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
        logInAndOpenMain();
        // The screen is built only after this preference exists, so it is set up with the warranty
        // codes already saved rather than without them.
        waitFor(() -> App.sharePreference.getArrayListWarrantyCode("ArraylistWarrantyCode") != null);
        // setClass fills in the component on the caller's intent, so callers pass only extras;
        // setup() runs create, start and resume before the activity is returned.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** ActAddProducts for WO-0501, as the work-order screen starts it. */
    private ActAddProducts addToWorkOrder() throws Exception {
        // An empty proId together with from=workorder starts the add flow; the update test passes
        // from=update and a whole product instead of location and coordinate extras.
        Intent intent = new Intent().putExtra("userId", "901").putExtra("caseId", "301").putExtra("woId", "501")
                .putExtra("from", "workorder").putExtra("proId", "").putExtra("locId", "11").putExtra("locName", "Main office")
                .putExtra("curLat", "24.7136").putExtra("curLng", "46.6753").putExtra("add_area", "King Fahd Rd, Al Olaya");
        ActAddProducts add = start(ActAddProducts.class, intent);
        // The location name comes from the extras but the brand is loaded after start, so waiting
        // for both means later typing and clicks act on a filled form.
        waitFor(() -> text(add, R.id.txtLocation).equals("Main office") && text(add, R.id.txtBrand).equals("Cool Air"));
        return add;
    }

    /**
     * Replaces the whole field content; a view under that id that is not an EditText fails with
     * ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void productIsAddedToTheWorkOrder() throws Exception {
        ActAddProducts add = addToWorkOrder();
        // The first category is shown without any choice being made, which is why the server later
        // receives type "1".
        assertEquals("Split", text(add, R.id.txtCategory));
        type(add, R.id.etSerialNo, "SN-9001");
        type(add, R.id.etModelNo, "SPL-12");
        type(add, R.id.etProductName, "Split AC 12000 BTU");

        add.findViewById(R.id.txtAddProduct).performClick();
        waitFor(() -> "Product added to the work order".equals(ShadowToast.getTextOfLatestToast()));

        // The server's work order 501 already holds two products, so the new one is at index 2;
        // the refused test counts on the same two.
        JsonObject product = server.products("501").get(2);
        assertEquals("SN-9001", product.get("serial_number").getAsString());
        assertEquals("Split AC 12000 BTU", product.get("productName").getAsString());
        // Brand and type are sent as ids, "1" for the loaded brand and the default category, and
        // location_id carries the locId extra "11".
        assertEquals("1", product.get("brand").getAsString());
        assertEquals("1", product.get("type").getAsString());
        assertEquals("11", product.get("location_id").getAsString());
    }

    @Test
    public void productWithoutSerialNumberIsRefused() throws Exception {
        ActAddProducts add = addToWorkOrder();
        type(add, R.id.etModelNo, "SPL-12");

        add.findViewById(R.id.txtAddProduct).performClick();

        // The toast is read straight after the click with no wait, so the serial check happens
        // before any request is made.
        assertEquals("Please enter serial number.", ShadowToast.getTextOfLatestToast());
        // Still the two products the work order started with: nothing was posted.
        assertEquals(2, server.products("501").size());
    }

    @Test
    public void installedProductIsUpdated() throws Exception {
        // A window unit: not the first type
        WorkOrderProduct installed = new WorkOrderProduct();
        // Only id, name and serial are set here; the model, area, location and category checked
        // below are loaded from the server for product 802.
        installed.product_id = "802";
        installed.productName = "Window AC 18000 BTU";
        installed.serial_number = "SN-802";
        Intent intent = new Intent().putExtra("from", "update").putExtra("product", installed).putExtra("woId", "501")
                .putExtra("userId", "901").putExtra("caseId", "301");
        ActAddProducts update = start(ActAddProducts.class, intent);
        Spinner types = update.findViewById(R.id.spinCategory);
        // All three values arrive asynchronously; the category spinner must hold both types before
        // its selection can be read.
        waitFor(() -> text(update, R.id.etModelNo).equals("WIN-18") && text(update, R.id.txtLocation).equals("Main office") && types.getCount() == 2);
        assertEquals("Office", text(update, R.id.etAreaTitle));
        assertEquals("Window", text(update, R.id.txtCategory));

        type(update, R.id.etModelNo, "WIN-18X");
        update.findViewById(R.id.txtAddProduct).performClick();
        // The server copy changes only when the update request lands, so the test polls it rather
        // than the screen.
        waitFor(() -> server.product("802").get("model_number").getAsString().equals("WIN-18X"));

        // Fields that were not edited go back unchanged, including type "2" for the non-first
        // category.
        assertEquals("SN-802", server.product("802").get("serial_number").getAsString());
        assertEquals("Office", server.product("802").get("area_title").getAsString());
        assertEquals("2", server.product("802").get("type").getAsString());
    }

    @Test
    public void scannedCodeFillsTheProductFields() throws Exception {
        ActAddProducts add = addToWorkOrder();
        add.findViewById(R.id.txtScan).performClick();
        // txtScan starts the scanner for a result; its intent is kept so the answer can later be
        // routed back under the same request.
        Intent scanIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        ActScanQR scan = Robolectric.buildActivity(ActScanQR.class, scanIntent).setup().get();

        // The camera (a device here) photographs the unit's label
        BitMatrix code = new QRCodeWriter().encode("OR-55001:B1:SPL-30:Split AC 30000 BTU:Split:Split", BarcodeFormat.QR_CODE, 200, 200);
        // The payload's first, third and fourth colon-separated fields are the serial, model and
        // name expected in the form at the end.
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // The matrix is copied pixel by pixel, black for set modules and white otherwise,
                // giving the scanner a real image to decode.
                picture.setPixel(x, y, code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;
        // The photo is returned as a Bitmap under "data", the extra the camera uses for
        // thumbnails; decoding it makes the scanner finish at once.
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertTrue(scan.isFinishing());
        // The scanner's own result code and intent are handed to the product screen by hand,
        // paired with the original scan intent.
        shadowOf(add).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());

        assertEquals("OR-55001", text(add, R.id.etSerialNo));
        assertEquals("SPL-30", text(add, R.id.etModelNo));
        assertEquals("Split AC 30000 BTU", text(add, R.id.etProductName));
        assertEquals("Split", text(add, R.id.txtCategory));
    }

    @Test
    public void placeOnTheMapComesBackToTheCaller() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off the simulated fix below would not be reported.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent intent = new Intent().putExtra("latitude", "24.7").putExtra("longitude", "46.6").putExtra("address", "King Fahd Rd, Al Olaya");
        ActMap map = start(ActMap.class, intent);

        // The fix differs from the extras (24.7, 46.6), so the result shows which pair the map
        // sends back: the fix's coordinates with the address passed in.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.6995);
        fix.setLongitude(46.6848);
        shadowOf(locations).simulateLocation(fix);
        // Runs the queued location callbacks before the button is pressed.
        shadowOf(map.getMainLooper()).idle();

        map.findViewById(R.id.txtSetLocation).performClick();
        // The map answers with code 100 rather than RESULT_OK.
        assertEquals(100, shadowOf(map).getResultCode());
        assertEquals("King Fahd Rd, Al Olaya", shadowOf(map).getResultIntent().getStringExtra("address"));
        assertEquals("24.6995", shadowOf(map).getResultIntent().getStringExtra("latitude"));
        assertEquals("46.6848", shadowOf(map).getResultIntent().getStringExtra("longitude"));
    }

    @Test
    public void photoIsUploadedAndListed() throws Exception {
        Intent intent = new Intent().putExtra("from", "update").putExtra("woId", "501").putExtra("productId", "801")
                .putExtra("userId", "901").putExtra("caseId", "301");
        ActAttachments attachments = start(ActAttachments.class, intent);
        attachments.findViewById(R.id.txtAddAttachment).performClick();
        // The camera/gallery choice shows in a tooltip popup
        View capture = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                attachments.getString(R.string.strTakePicture));
        // Choosing the camera entry starts a capture for a result.
        capture.performClick();

        Intent camera = shadowOf(attachments).getNextStartedActivityForResult().intent;
        // The screen reads the captured photo from the crop library's temp file, so a 4×4 PNG is
        // written there before the result arrives.
        try (FileOutputStream out = new FileOutputStream(CroperinoFileUtil.getmFileTemp())) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // No data intent is passed: the image is taken from the temp file, not from extras.
        shadowOf(attachments).receiveResult(camera, Activity.RESULT_OK, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        RecyclerView list = attachments.findViewById(R.id.recycleAttachments);
        // After the dialog is confirmed the upload runs; the list shows the photo only once the
        // server has it.
        waitFor(() -> count(list) == 1);
        assertEquals(1, server.product("801").getAsJsonArray("images").size());

        // And one from the photo library
        attachments.findViewById(R.id.txtAddAttachment).performClick();
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                attachments.getString(R.string.strPhotoLibrary)).performClick();
        Intent gallery = shadowOf(attachments).getNextStartedActivityForResult().intent;
        // The library entry starts ACTION_PICK, and the reply below carries the chosen file's Uri
        // as data.
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = new File(attachments.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(attachments).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second upload is added to the first: both the list and the server's images array
        // grow to two.
        waitFor(() -> count(list) == 2);
        assertEquals(2, server.product("801").getAsJsonArray("images").size());
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    @Test
    public void qrAndInvoicePagesComeFromTheServer() throws Exception {
        ActViewPdf qr = start(ActViewPdf.class, new Intent().putExtra("from", "qr").putExtra("qrDetail", "SN-801"));
        String qrUrl = shadowOf((WebView) qr.findViewById(R.id.webView)).getLastLoadedUrl();
        // The WebView loads a wrapper whose url= parameter holds the server's QR page for the
        // serial; the message shows the actual URL on failure.
        assertTrue(qrUrl, qrUrl.endsWith("url=" + server.url() + "qr/qr.php?qr=SN-801"));
        // Everything after "url=" (4 characters) is fetched directly; a PNG signature shows the
        // server answers with an image.
        assertTrue(fetch(qrUrl.substring(qrUrl.indexOf("url=") + 4)).startsWith("\u0089PNG"));

        // Built with the QR screen as context, so the invoice view opens without logging in again.
        ActViewPdf invoice = Robolectric.buildActivity(ActViewPdf.class, new Intent(qr, ActViewPdf.class).putExtra("invoiceId", "2201")
                .putExtra("invoiceNo", "SDC-2201").putExtra("date", "2026-12-16")).setup().get();
        String preview = shadowOf((WebView) invoice.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.url() + "mobileapp/preview?invoice_id=2201", preview);
        assertTrue(fetch(preview).contains("Invoice SDC-2201"));
        // The customer copy is a second WebView with its own URL; only its content is checked.
        String customer = shadowOf((WebView) invoice.findViewById(R.id.webView_customer)).getLastLoadedUrl();
        assertTrue(fetch(customer).contains("Customer copy"));
    }

    @Test
    public void printScreenSendsThePdfToThePairedPrinter() throws Exception {
        // Listing bonded devices and connecting need this permission on newer SDKs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bluetooth = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Field printer");
        // The single bonded printer is row 0 of the printer dialog.
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(printer));
        // MainActivity is built without logging in; it needs only the Bluetooth setup above.
        MainActivity print = Robolectric.buildActivity(MainActivity.class).setup().get();

        print.findViewById(R.id.selectPrinterButton).performClick();
        Dialog printers = ShadowDialog.getLatestDialog();
        ListView list = printers.findViewById(R.id.discoveredPrintersListView);
        // Choosing row 0 selects the printer, shown by its address.
        shadowOf(list).performItemClick(0);
        assertEquals("00:11:22:33:44:55", text(print, R.id.printerInfoTableAddress));

        File pdf = new File(print.getCacheDir(), "invoice.pdf");
        // These exact bytes are compared with what the printer received at the end.
        byte[] content = "%PDF-1.4 invoice SDC-2201".getBytes(StandardCharsets.US_ASCII);
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write(content);
        }
        print.findViewById(R.id.selectPDFButton).performClick();
        Intent picker = shadowOf(print).getNextStartedActivityForResult().intent;
        // The picker is answered with a file Uri to the PDF just written.
        shadowOf(print).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        print.findViewById(R.id.printNowButton).performClick();
        waitFor(() -> text(print, R.id.printerSelectionStatus).equals(print.getString(R.string.sent_to_printer)));

        // Reads back from the shadow socket's output sink what the app wrote to the printer.
        InputStream sent = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        // readNBytes stops at the PDF's length, so the check holds the file's bytes from the first
        // one written.
        assertArrayEquals(content, sent.readNBytes(content.length));
    }
}
