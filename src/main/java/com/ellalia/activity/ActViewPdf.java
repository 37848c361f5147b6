/*
 * An activity that shows an invoice in two web views, one from the preview endpoint and one from
 * the customer HTML endpoint. When launched from a QR flow, both views instead load one viewer URL
 * built from the QR detail. A progress dialog covers the first five seconds regardless of page
 * loading. The two share labels send the matching web view to the system print service, and
 * onResume reports that print job's state once per request.
 */
package com.ellalia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalia.ActBase2;
import com.ellalia.rest.ApiClient;
import com.ellalia.R;

public class ActViewPdf extends ActBase2 {

    ProgressDialog dialog;
    WebView webView, webView_customer;
    TextView txtCancel, txtInvoiceId, txtDate, txtShare, txtPrint, txtShareCustomer;
    String fileName, invoiceId, invoiceNo, date, from;
    /**
     * URL prefixes come from the ApiClient base URL when the object is created; the invoice id is
     * appended later, so id 42 gives the base followed by mobileapp/preview?invoice_id=42.
     */
    String pdfurl = ApiClient.getClient().baseUrl() + "mobileapp/preview?invoice_id=";
    String customer_invoice_url, pdfurl_customer = ApiClient.getClient().baseUrl() + "mobileapp/invoiceHtml?invoice_id=";
    String qrcode = ApiClient.getClient().baseUrl() + "qr/qr.php?qr=";
    /**
     * Set when printing starts and cleared after one report in onResume, so ordinary resumes show
     * no print toast.
     */
    boolean printBtnPressed = false;
    PrintJob printJob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into relContent2, the container supplied by ActBase2, so its
        // views can be looked up only after this line.
        ViewGroup.inflate(this, R.layout.act_view_pdf, relContent2);
        try {
            Initialization();
        }catch (Exception e){
            e.printStackTrace();
        }
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txtPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Print label only starts MainActivity; printing the pages runs through the
                // two share labels.
                Intent i = new Intent(ActViewPdf.this, MainActivity.class);
                ActViewPdf.this.startActivity(i);
            }
        });
    }

    public void Initialization() {
        dialog = new ProgressDialog(this, R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        invoiceId = getIntent().getStringExtra("invoiceId");
        Log.d("InvoiceIDActViewPDF:", String.valueOf(invoiceId));
        customer_invoice_url = getIntent().getStringExtra("customer_invoice_url");
        invoiceNo = getIntent().getStringExtra("invoiceNo");
        Log.d("InvoiceNoActViewPDF:", String.valueOf(invoiceId));
        date = getIntent().getStringExtra("date");
        from = getIntent().getStringExtra("from");
        txtCancel = (TextView) findViewById(R.id.txtCancel);
        txtPrint = (TextView) findViewById(R.id.txtPrint);
        txtInvoiceId = (TextView) findViewById(R.id.txtInvoiceId);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtShare = (TextView) findViewById(R.id.txtShare);
        txtShareCustomer = (TextView) findViewById(R.id.txtShareCustomer);
        webView = (WebView) findViewById(R.id.webView);
        webView_customer = (WebView) findViewById(R.id.webView_customer);
        webView.getSettings().setJavaScriptEnabled(true);
        webView_customer.getSettings().setJavaScriptEnabled(true);
        // In the QR case both views load the same URL, and the invoice number and date labels are
        // left unset.
        if (from != null && from.length() > 0 && from.equals("qr")) {
            String qrCode = getIntent().getStringExtra("qrDetail");
            String url = "https://docs.google.com/viewer?embedded=true&url=" + qrcode + qrCode;
            webView.loadUrl(url);
            webView_customer.loadUrl(url);
        } else {
            txtInvoiceId.setText(invoiceNo);
            txtDate.setText("Date : " + date);
            // Both endpoints receive the same invoice id, so the two views show two renderings of
            // one invoice.
            String pdf = pdfurl + invoiceId;
            String pdf_customer = pdfurl_customer + invoiceId;
            webView.loadUrl(pdf);
            webView_customer.loadUrl(pdf_customer);
        }
        // Dismissed after a fixed 5000 ms, not when the pages finish loading.
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissWithTryCatch(dialog);
            }
        }, 5000);

        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView != null) {
                    // The suffix keeps job names distinct; for invoice 42 they are
                    // "42T_invoice.pdf" and "42C_invoice.pdf".
                    PrintTheWebPage(webView,"T");
                } else {
                    Toast.makeText(ActViewPdf.this, "WebPage not fully loaded", Toast.LENGTH_SHORT).show();
                }
            }
        });

        txtShareCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView_customer != null) {
                    PrintTheWebPage(webView_customer,"C");
                } else {
                    Toast.makeText(ActViewPdf.this, "WebPage not fully loaded", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*** Sends the given web page to the print service as a PDF job ***/
    private void PrintTheWebPage(WebView w, String print) {
        // Marks a pending print so that the next onResume reports its state.
        printBtnPressed = true;
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        String jobname = invoiceId + print + "_invoice.pdf";
        // Default attributes leave paper size and layout to the system print dialog; the job is
        // kept so that onResume can query it.
        printJob = printManager.print(jobname, w.createPrintDocumentAdapter(jobname), new PrintAttributes.Builder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The states are checked in a fixed order and only the first match is shown. If none
        // matches, no toast appears, but the flag is still cleared.
        if (printJob != null && printBtnPressed) {
            if (printJob.isCompleted())
                Toast.makeText(this, "Completed", Toast.LENGTH_SHORT).show();
            else if (printJob.isStarted())
                Toast.makeText(this, "isStarted", Toast.LENGTH_SHORT).show();
            else if (printJob.isBlocked())
                Toast.makeText(this, "isBlocked", Toast.LENGTH_SHORT).show();
            else if (printJob.isCancelled())
                Toast.makeText(this, "isCancelled", Toast.LENGTH_SHORT).show();
            else if (printJob.isFailed())
                Toast.makeText(this, "isFailed", Toast.LENGTH_SHORT).show();
            else if (printJob.isQueued())
                Toast.makeText(this, "isQueued", Toast.LENGTH_SHORT).show();
            printBtnPressed = false;
        }
    }

}
