/*
 * Sends a chosen PDF to a paired Bluetooth printer. The two choices are kept in printer and pdf;
 * each pick updates its status text, and print refuses to run until both are set. Printing copies
 * the PDF's bytes unchanged over an RFCOMM socket on a background thread and posts the outcome to
 * the UI thread. The Bluetooth connect permission is requested at start. If it is missing, the
 * later SecurityExceptions are caught and shown as failures.
 */
package com.ellalia.activity;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ellalia.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Print screen: pick a paired Bluetooth printer and a PDF, and send the PDF to the printer over
 * the serial port profile.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The service record UUID passed to createRfcommSocketToServiceRecord.
     */
    static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    static final int REQUEST_PDF = 1;

    BluetoothDevice printer;
    Uri pdf;
    TextView printerInfoTableName, printerInfoTableAddress, printerSelectionStatus, pdfInfoTableName, pdfInfoTablePath,
            pdfSelectionStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_print_pdf);
        printerInfoTableName = findViewById(R.id.printerInfoTableName);
        printerInfoTableAddress = findViewById(R.id.printerInfoTableAddress);
        printerSelectionStatus = findViewById(R.id.printerSelectionStatus);
        pdfInfoTableName = findViewById(R.id.pdfInfoTableName);
        pdfInfoTablePath = findViewById(R.id.pdfInfoTablePath);
        pdfSelectionStatus = findViewById(R.id.pdfSelectionStatus);

        // Asked for once at start; the printer list and print handle a refusal through their
        // SecurityException catches.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
        }
        findViewById(R.id.selectPrinterButton).setOnClickListener(v -> showPrinters());
        findViewById(R.id.selectPDFButton).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("application/pdf");
            startActivityForResult(intent, REQUEST_PDF);
        });
        findViewById(R.id.printNowButton).setOnClickListener(v -> print());
    }

    /*
     * Used to list the paired printers; the one tapped is the printer
     */
    void showPrinters() {
        // getAdapter returns null on a device without Bluetooth, and a disabled adapter lists
        // nothing useful, so both show the same toast.
        BluetoothAdapter adapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            Toast.makeText(this, R.string.no_printer, Toast.LENGTH_LONG).show();
            return;
        }
        final List<BluetoothDevice> devices;
        try {
            // Copied into a list so that a tapped row's position indexes the device directly.
            devices = new ArrayList<>(adapter.getBondedDevices());
        } catch (SecurityException e) {
            Toast.makeText(this, R.string.no_printer, Toast.LENGTH_LONG).show();
            return;
        }
        List<String> names = new ArrayList<>();
        for (BluetoothDevice device : devices) {
            // The rows are in the same order as devices; each shows the name, then the address on
            // a second line.
            names.add(device.getName() + "\n" + device.getAddress());
        }
        final Dialog dialog = new Dialog(this);
        dialog.setTitle(R.string.discovered_printers);
        dialog.setContentView(R.layout.dialog_printer_connect);
        ListView list = dialog.findViewById(R.id.discoveredPrintersListView);
        list.setEmptyView(dialog.findViewById(R.id.discoveredPrintersEmptyView));
        list.setAdapter(new ArrayAdapter<>(this, R.layout.list_item_discovered_printer, R.id.printerName, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            printer = devices.get(position);
            printerInfoTableName.setText(printer.getName());
            printerInfoTableAddress.setText(printer.getAddress());
            // The status says what is still missing: a PDF, or nothing once both are chosen.
            printerSelectionStatus.setText(pdf == null ? R.string.select_pdf : R.string.ready_to_print);
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves any earlier PDF selected.
        if (requestCode == REQUEST_PDF && resultCode == RESULT_OK && data != null && data.getData() != null) {
            pdf = data.getData();
            pdfInfoTableName.setText(pdf.getLastPathSegment());
            pdfInfoTablePath.setText(pdf.toString());
            pdfSelectionStatus.setText(R.string.selected_a_pdf);
        }
    }

    /*
     * Used to send the PDF to the printer, away from the main thread
     */
    void print() {
        if (printer == null) {
            Toast.makeText(this, R.string.no_printer_selected, Toast.LENGTH_LONG).show();
            return;
        }
        if (pdf == null) {
            Toast.makeText(this, R.string.no_pdf_selected, Toast.LENGTH_LONG).show();
            return;
        }
        printerSelectionStatus.setText(R.string.connecting_to_printer);
        // Copies the current choices, so picking another printer or file during printing does not
        // change this job.
        final BluetoothDevice device = printer;
        final Uri file = pdf;
        new Thread(() -> {
            int result;
            // Both resources close when the block ends, the stream first and then the socket,
            // after the data is flushed.
            try (BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
                 InputStream in = getContentResolver().openInputStream(file)) {
                socket.connect();
                OutputStream out = socket.getOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the file. A 10,000-byte PDF is written as 4096,
                // 4096 and 1808 bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                out.flush();
                result = R.string.sent_to_printer;
            } catch (IOException | SecurityException e) {
                e.printStackTrace();
                result = R.string.print_failed;
            }
            final int status = result;
            // The status view is only changed on the UI thread.
            runOnUiThread(() -> printerSelectionStatus.setText(status));
        }).start();
    }
}
