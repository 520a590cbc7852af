package com.norvalia.PDF;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.print.PDFPrint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.norvalia.GetSet.CommonGeSe;
import com.norvalia.R;
import com.tejpratapsingh.pdfcreator.activity.PDFViewerActivity;
import com.tejpratapsingh.pdfcreator.utils.FileManager;
import com.tejpratapsingh.pdfcreator.utils.PDFUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * One activity instance renders one receipt: all data arrives through the launching Intent, is
 * fixed in onCreate, and is never reloaded. The only later actions are the options menu (close or
 * print) and the asynchronous PDF callback wired up in onCreate.
 */
public class PdfEditorExampleActivity extends AppCompatActivity {
    /**
     * Log tag for the debug line that records the extracted page source when a print request
     * arrives.
     */
    private static final String TAG = "PdfEditorActivity";
    PDFViewerActivity pdfViewerActivity = new PDFViewerActivity();
    private WebView webView;
    /**
     * Fields for the default receipt template, used when PID matches none of the named receipt
     * types. Every field starts as an empty string, so a missing extra shows as an empty cell
     * rather than "null". PID is never displayed; it only chooses the template.
     */
    String trnid = "", trndate = "", servicename = "", custmob = "", status = "", amount = "", charge = "", totalamt = "", PID = "";
    /**
     * Bill-payment fields, shown only by the template chosen when PID is "10". The field
     * billtrndate is filled from the extra "billtransactiondate", not from an extra with its own
     * name.
     */
    String billtotalamt = "", billfirmanme = "", billtrndate = "", billerid = "", billtrnid = "", billtrnmode = "", billcuname = "";
    /**
     * More bill-payment values for the "10" template: period, bill number, bill and due dates,
     * convenience fee (billsercharge), biller name, initiating channel (billichannel) and approval
     * number.
     */
    String billperiod = "", billno = "", billdate = "", billduedate = "", billsercharge = "", billername = "", billichannel = "", billapprovalno = "";
    /**
     * Last bill-payment fields. The "10" template shows billcustmobno under "Customer No" and
     * billrefmobno under "Mobile Number", so callers must put each number in the matching extra.
     */
    String billtrnstatus ="" , billrefmobno = "", billcustmobno = "", billamount = "";
    /**
     * Transfer receipt fields, shared by the "dmrbill" template and the scan-and-pay template;
     * both read the same dmr-prefixed values. dmrReceipetMobno is read from an extra with that
     * same spelling.
     */
    String dmtcustcareno = "" , dmrbtid ="" , dmrtrandate ="" , dmrCustName ="" , dmrCustMobno ="" , dmrReceipetMobno ="";
    /**
     * Beneficiary and bank details plus status and money values for the transfer templates. dmrAmt
     * comes from the extra "dmramt", so the key and the field name differ in case.
     */
    String dmrReceiptname = "" , dmrBankName ="" , dmrAccontno ="" , dmrBankrefno ="" , dmrstatus = "", dmrAmt ="" , dmrfee = "";
    /**
     * Total and tax values for the transfer receipt; dmrtotal fills the "Total" row of both
     * transfer templates.
     */
    String dmrtotal ="" , dmrgst= "";


    /**
     * Fields shared by the "card", "aadharcard" and "cms" templates. Their labels differ by
     * template. sAdharno appears as "Credit card No", "Aadhaar No" or "Biller Name", and sAccBal
     * as "Account Bal" or "Biller ID". The caller must fill them to suit the PID it sends.
     */
    String sTrnId = "", sTrndate = "", sAdharno = "", sCustmobno = "", sBankname = "",sAccBal = "", sRrn = "", sStatustext = "";
    /**
     * Money and mode values for the same three templates: sAmount, sCharge and sTotal fill the
     * Amount, Charge and Total rows, and sMode the "Transaction Mode" row.
     */
    String sAmount= "", sCharge = "", sTotal = "", sMode = "";
    /**
     * Fields for the "IPcreditcard" template only. IPAccno is shown under the "Card No" label and
     * IPRecipientName under "Card Holder Name".
     */
    String IPTrnId = "", IPTrndate = "", IPBankname = "", IPAccno = "",  IPRecipientName = "";
    /**
     * Status, amount, fee and bank reference for the "IPcreditcard" receipt; IPtrnfee fills its
     * "Charge" row.
     */
    String IPStatustext = "" , IPAmount= "" , IPtrnfee = "" , IPbankref = "";

    /**
     * Runs the whole receipt flow in a fixed order: read the extras, escape them, configure the
     * WebView and its print callback, build the time footer, then load exactly one template.
     * Escaping must come before template building, because the templates concatenate the fields as
     * they stand at that moment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any other Activity work; AppCompat needs it to set up the window and
        // action bar.
        super.onCreate(savedInstanceState);
        // The layout has to be set before findViewById can locate the WebView later in this
        // method.
        setContentView(R.layout.activity_pdf_editor);

        // The action bar is null when the theme provides none, so every call on it is guarded by
        // this check to avoid a NullPointerException.
        if (getSupportActionBar() != null) {
            // Shows the up arrow; tapping it is delivered to onOptionsItemSelected as
            // android.R.id.home, which closes the activity.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Pdf Editor");
            // Paints the action bar with the primary colour resource, loaded as a drawable through
            // ContextCompat.
            getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.color.colorPrimary));

        }

        // The launching Intent carries every value shown on the receipt; the extras read below are
        // the only input this screen has.
        Intent intent = getIntent();
        // Each extra is read only when present, so an absent key leaves the field at its
        // empty-string default. If the key is present but holds no String, getStringExtra returns
        // null and the field becomes null.
        if (intent.hasExtra("trnid")) {
            trnid = intent.getStringExtra("trnid");
        }
        // Read as text and shown unchanged; no date parsing or formatting happens here, so the
        // caller decides the format.
        if (intent.hasExtra("trndate")) {
            trndate = intent.getStringExtra("trndate");
        }
        // Service label for the default template's "Service" row.
        if (intent.hasExtra("servicename")) {
            servicename = intent.getStringExtra("servicename");
        }
        // Shown under "Cust ID/No" on the default receipt.
        if (intent.hasExtra("custmob")) {
            custmob = intent.getStringExtra("custmob");
        }

        // Status text is copied as sent; no value is checked or mapped before display.
        if (intent.hasExtra("status")) {
            status = intent.getStringExtra("status");
        }
        // Amount, charge and total are kept as strings and never parsed, so no arithmetic links
        // them. The receipt shows whatever three values the caller sends, even if they do not add
        // up.
        if (intent.hasExtra("amount")) {
            amount = intent.getStringExtra("amount");
        }
        if (intent.hasExtra("charge")) {
            charge = intent.getStringExtra("charge");
        }
        // The key is "totalamount" while the field is totalamt; callers must use the key spelling.
        if (intent.hasExtra("totalamount")) {
            totalamt = intent.getStringExtra("totalamount");
        }
        // PID decides which template onCreate loads. When the extra is absent it stays "", which
        // matches no named case and falls through to the default template. A present but null PID
        // would make the later equals calls throw.
        if (intent.hasExtra("PID")) {
            PID = intent.getStringExtra("PID");
        }





        // The bill-payment extras that follow all feed the "10" template only.
        if (intent.hasExtra("billtotalamt")) {
            billtotalamt = intent.getStringExtra("billtotalamt");
        }
        if (intent.hasExtra("billfirmanme")) {
            billfirmanme = intent.getStringExtra("billfirmanme");
        }
        // The key and the field differ here: "billtransactiondate" fills billtrndate, shown as
        // "Transaction Date And Time".
        if (intent.hasExtra("billtransactiondate")) {
            billtrndate = intent.getStringExtra("billtransactiondate");
        }
        // Shown in the "Biller ID" row of the bill receipt.
        if (intent.hasExtra("billerid")) {
            billerid = intent.getStringExtra("billerid");
        }

        // Shown as "Transaction ID" on the bill receipt.
        if (intent.hasExtra("billtrnid")) {
            billtrnid = intent.getStringExtra("billtrnid");
        }
        // Shown as "Payment Mode" on the bill receipt.
        if (intent.hasExtra("billtrnmode")) {
            billtrnmode = intent.getStringExtra("billtrnmode");
        }
        if (intent.hasExtra("billcuname")) {
            billcuname = intent.getStringExtra("billcuname");
        }
        // Shown in the "Bill Period" row, placed between "Bill Date" and "Bill Number".
        if (intent.hasExtra("billperiod")) {
            billperiod = intent.getStringExtra("billperiod");
        }
        if (intent.hasExtra("billno")) {
            billno = intent.getStringExtra("billno");
        }

        // Bill date and due date are shown as text; nothing compares or validates them.
        if (intent.hasExtra("billdate")) {
            billdate = intent.getStringExtra("billdate");
        }
        if (intent.hasExtra("billduedate")) {
            billduedate = intent.getStringExtra("billduedate");
        }
        // Shown as "Customer Convenience Fees" on the bill receipt.
        if (intent.hasExtra("billsercharge")) {
            billsercharge = intent.getStringExtra("billsercharge");
        }
        if (intent.hasExtra("billername")) {
            billername = intent.getStringExtra("billername");
        }

        if (intent.hasExtra("billichannel")) {
            billichannel = intent.getStringExtra("billichannel");
        }
        if (intent.hasExtra("billapprovalno")) {
            billapprovalno = intent.getStringExtra("billapprovalno");
        }
        // Shown under "Transaction Status" on the bill receipt.
        if (intent.hasExtra("billtrnstatus")) {
            billtrnstatus = intent.getStringExtra("billtrnstatus");
        }
        if (intent.hasExtra("billrefmobno")) {
            billrefmobno = intent.getStringExtra("billrefmobno");
        }

        if (intent.hasExtra("billcustmobno")) {
            billcustmobno = intent.getStringExtra("billcustmobno");
        }
        // Shown as "Bill Amount", next to the fee and the total read above.
        if (intent.hasExtra("billamount")) {
            billamount = intent.getStringExtra("billamount");
        }


        // The transfer extras start here; dmr-prefixed values feed both the "dmrbill" template and
        // the scan-and-pay template.
        if (intent.hasExtra("dmtcustcareno")) {
            dmtcustcareno = intent.getStringExtra("dmtcustcareno");
        }
        // Shown as "Trn ID" at the top of both transfer receipts.
        if (intent.hasExtra("dmrbtid")) {
            dmrbtid = intent.getStringExtra("dmrbtid");
        }
        if (intent.hasExtra("dmrtrandate")) {
            dmrtrandate = intent.getStringExtra("dmrtrandate");
        }

        // Sender details: the name goes to the "Sender" row and the mobile number to "Sender No".
        if (intent.hasExtra("dmrCustName")) {
            dmrCustName = intent.getStringExtra("dmrCustName");
        }
        if (intent.hasExtra("dmrCustMobno")) {
            dmrCustMobno = intent.getStringExtra("dmrCustMobno");
        }
        // The key keeps the field's own spelling, "dmrReceipetMobno"; it fills the "Beneficiary
        // No" row.
        if (intent.hasExtra("dmrReceipetMobno")) {
            dmrReceipetMobno = intent.getStringExtra("dmrReceipetMobno");
        }
        if (intent.hasExtra("dmrReceiptname")) {
            dmrReceiptname = intent.getStringExtra("dmrReceiptname");
        }
        // Bank name and account number are shown in bold on the transfer receipts.
        if (intent.hasExtra("dmrBankName")) {
            dmrBankName = intent.getStringExtra("dmrBankName");
        }
        if (intent.hasExtra("dmrAccontno")) {
            dmrAccontno = intent.getStringExtra("dmrAccontno");
        }
        // Shown under "Bank Ref No" on the transfer receipts.
        if (intent.hasExtra("dmrBankrefno")) {
            dmrBankrefno = intent.getStringExtra("dmrBankrefno");
        }
        if (intent.hasExtra("dmrstatus")) {
            dmrstatus = intent.getStringExtra("dmrstatus");
        }
        // Lower-case key "dmramt" fills dmrAmt; a caller using the field's casing would leave the
        // Amount cell empty.
        if (intent.hasExtra("dmramt")) {
            dmrAmt = intent.getStringExtra("dmramt");
        }
        // Fee and total fill the "Charges" and "Total" rows of the transfer receipts.
        if (intent.hasExtra("dmrfee")) {
            dmrfee = intent.getStringExtra("dmrfee");
        }
        if (intent.hasExtra("dmrtotal")) {
            dmrtotal = intent.getStringExtra("dmrtotal");
        }
        if (intent.hasExtra("dmrgst")) {
            dmrgst = intent.getStringExtra("dmrgst");
        }

// card bill
        if (intent.hasExtra("sTrnId")) {
            // The s-prefixed extras below are shared by the card, Aadhaar and cms templates, so
            // one set of keys serves three layouts.
            sTrnId = intent.getStringExtra("sTrnId");
        }
        if (intent.hasExtra("sTrndate")) {
            sTrndate = intent.getStringExtra("sTrndate");
        }
        // Holds whatever identifier the chosen template shows in its third detail row: card
        // number, Aadhaar number, or biller name for cms.
        if (intent.hasExtra("sAdharno")) {
            sAdharno = intent.getStringExtra("sAdharno");
        }

        if (intent.hasExtra("sCustmobno")) {
            sCustmobno = intent.getStringExtra("sCustmobno");
        }
        if (intent.hasExtra("sBankname")) {
            sBankname = intent.getStringExtra("sBankname");
        }
        // Shown as "Account Bal" on the card and Aadhaar receipts, but as "Biller ID" on the cms
        // receipt.
        if (intent.hasExtra("sAccBal")) {
            sAccBal = intent.getStringExtra("sAccBal");
        }
        // Shown under "Bank Ref NO" on all three s-prefixed templates.
        if (intent.hasExtra("sRrn")) {
            sRrn = intent.getStringExtra("sRrn");
        }
        // Status text, placed after Amount, Charge and Total on these receipts.
        if (intent.hasExtra("sStatustext")) {
            sStatustext = intent.getStringExtra("sStatustext");
        }
        if (intent.hasExtra("sAmount")) {
            sAmount = intent.getStringExtra("sAmount");
        }
        if (intent.hasExtra("sCharge")) {
            sCharge = intent.getStringExtra("sCharge");
        }

        if (intent.hasExtra("sTotal")) {
            sTotal = intent.getStringExtra("sTotal");
        }
        // Shown under "Transaction Mode", the last detail row of the card, Aadhaar and cms
        // receipts.
        if (intent.hasExtra("sMode")) {
            sMode = intent.getStringExtra("sMode");
        }

        // The IP-prefixed extras below fill only the "IPcreditcard" template.
        if (intent.hasExtra("IPTrnId")) {
            IPTrnId = intent.getStringExtra("IPTrnId");
        }
        if (intent.hasExtra("IPTrndate")) {
            IPTrndate = intent.getStringExtra("IPTrndate");
        }
        // Shown as "Bank Name"; the template puts this value in the cell whose id is txtTxDate.
        if (intent.hasExtra("IPBankname")) {
            IPBankname = intent.getStringExtra("IPBankname");
        }
        // Shown under the "Card No" label on the IPcreditcard receipt.
        if (intent.hasExtra("IPAccno")) {
            IPAccno = intent.getStringExtra("IPAccno");
        }

        // Shown as "Card Holder Name".
        if (intent.hasExtra("IPRecipientName")) {
            IPRecipientName = intent.getStringExtra("IPRecipientName");
        }

        if (intent.hasExtra("IPStatustext")) {
            IPStatustext = intent.getStringExtra("IPStatustext");
        }
        // Amount and fee fill the "Amount" and "Charge" rows; no total row exists in this
        // template.
        if (intent.hasExtra("IPAmount")) {
            IPAmount = intent.getStringExtra("IPAmount");
        }
        if (intent.hasExtra("IPtrnfee")) {
            IPtrnfee = intent.getStringExtra("IPtrnfee");
        }

        // Shown as "Bank Ref NO" on the IPcreditcard receipt.
        if (intent.hasExtra("IPbankref")) {
            IPbankref = intent.getStringExtra("IPbankref");
        }

        // All displayed values are escaped exactly once, here, before they are concatenated into
        // markup. Escaping turns characters like & < > " into entities, so "A&B" becomes "A&amp;B"
        // and a value cannot break the table. Escaping again would show the entity text, for
        // example "&amp;amp;". Any new field put into a template needs the same escaping. A null
        // value stays null and would appear as "null" in the page.
        trnid = escapeHtml(trnid);
        trndate = escapeHtml(trndate);
        servicename = escapeHtml(servicename);
        custmob = escapeHtml(custmob);
        status = escapeHtml(status);
        amount = escapeHtml(amount);
        charge = escapeHtml(charge);
        totalamt = escapeHtml(totalamt);

        // Bill-payment fields, escaped in the same single pass as the rest.
        billtotalamt = escapeHtml(billtotalamt);
        billfirmanme = escapeHtml(billfirmanme);
        billtrndate = escapeHtml(billtrndate);
        billerid = escapeHtml(billerid);
        billtrnid = escapeHtml(billtrnid);
        billtrnmode = escapeHtml(billtrnmode);
        billcuname = escapeHtml(billcuname);
        billperiod = escapeHtml(billperiod);
        billno = escapeHtml(billno);
        billdate = escapeHtml(billdate);
        billduedate = escapeHtml(billduedate);
        billsercharge = escapeHtml(billsercharge);
        billername = escapeHtml(billername);
        billichannel = escapeHtml(billichannel);
        billapprovalno = escapeHtml(billapprovalno);
        billtrnstatus = escapeHtml(billtrnstatus);
        billrefmobno = escapeHtml(billrefmobno);
        billcustmobno = escapeHtml(billcustmobno);
        billamount = escapeHtml(billamount);

        // Transfer fields, escaped once here for both transfer templates.
        dmtcustcareno = escapeHtml(dmtcustcareno);
        dmrbtid = escapeHtml(dmrbtid);
        dmrtrandate = escapeHtml(dmrtrandate);
        dmrCustName = escapeHtml(dmrCustName);
        dmrCustMobno = escapeHtml(dmrCustMobno);
        dmrReceipetMobno = escapeHtml(dmrReceipetMobno);
        dmrReceiptname = escapeHtml(dmrReceiptname);
        dmrBankName = escapeHtml(dmrBankName);
        dmrAccontno = escapeHtml(dmrAccontno);
        dmrBankrefno = escapeHtml(dmrBankrefno);
        dmrstatus = escapeHtml(dmrstatus);
        dmrAmt = escapeHtml(dmrAmt);
        dmrfee = escapeHtml(dmrfee);
        dmrtotal = escapeHtml(dmrtotal);
        dmrgst = escapeHtml(dmrgst);

        // Shared card, Aadhaar and cms fields are escaped once, whichever of those templates is
        // used.
        sTrnId = escapeHtml(sTrnId);
        sTrndate = escapeHtml(sTrndate);
        sAdharno = escapeHtml(sAdharno);
        sCustmobno = escapeHtml(sCustmobno);
        sBankname = escapeHtml(sBankname);
        sAccBal = escapeHtml(sAccBal);
        sRrn = escapeHtml(sRrn);
        sStatustext = escapeHtml(sStatustext);
        sAmount = escapeHtml(sAmount);
        sCharge = escapeHtml(sCharge);
        sTotal = escapeHtml(sTotal);
        sMode = escapeHtml(sMode);

        // IP-prefixed fields are escaped last. PID is left as it is because it is only compared,
        // never written into markup.
        IPTrnId = escapeHtml(IPTrnId);
        IPTrndate = escapeHtml(IPTrndate);
        IPBankname = escapeHtml(IPBankname);
        IPAccno = escapeHtml(IPAccno);
        IPRecipientName = escapeHtml(IPRecipientName);
        IPStatustext = escapeHtml(IPStatustext);
        IPAmount = escapeHtml(IPAmount);
        IPtrnfee = escapeHtml(IPtrnfee);
        IPbankref = escapeHtml(IPbankref);



        // Needs setContentView to have run already; the layout must hold a WebView with this id.
        webView = (WebView) findViewById(R.id.webViewEditor);
        // Script is needed for the print action, which runs a javascript: URL in this page to read
        // back its markup.
        webView.getSettings().setJavaScriptEnabled(true);

        // Zoom is turned on so the narrow receipt table can be pinch-enlarged.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Keeps pinch zoom working while hiding the on-screen zoom buttons, so they stay off the
        // receipt.
        webView.getSettings().setDisplayZoomControls(false);

        webView.setWebViewClient(new MyWebViewClient(new MyWebViewClient.OnSourceReceived() {
            @Override
            public void success(String html) {
                // The received markup is only logged. The PDF below is drawn from the WebView
                // itself, not from this string.
                Log.d(TAG, "success: html: " + html);
                // Clears earlier temp files first, so repeated prints do not pile up old PDFs in
                // the temp folder.
                FileManager.getInstance().cleanTempFolder(getApplicationContext());
                // A fresh temp file with a pdf extension receives the rendered output; it is final
                // so the inner callback can read it.
                final File savedPDFFile = FileManager.getInstance().createTempFile(getApplicationContext(), "pdf", false);

                // Renders the current WebView content into savedPDFFile and reports back through
                // the listener. Success opens the viewer; failure only prints a stack trace, so
                // the user sees no message.
                PDFUtil.generatePDFFromWebView(savedPDFFile, webView, new PDFPrint.OnPDFPrintListener() {
                    @Override
                    public void onSuccess(File file) {
                        // Builds a file URI from the file created above, rather than from the
                        // callback's file argument.
                        Uri savedPDFFileUri = Uri.fromFile(savedPDFFile);

                        // The viewer is started from the callback, so it opens only after the PDF
                        // has been written.
                        Intent intent = new Intent(com.norvalia.PDF.PdfEditorExampleActivity.this, PdfViewerExampleActivity.class);
                        // The viewer must read the file back under the key "pdfFileUri"; the Uri
                        // travels as a Parcelable extra.
                        intent.putExtra("pdfFileUri", savedPDFFileUri);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Exception exception) {
                        // Errors are printed to the log and the flow stops; no viewer opens and
                        // the temp file stays where it is.
                        exception.printStackTrace();
                    }
                });
            }
        }));

        // Takes the current moment once, so every footer field below comes from the same instant.
        Calendar cal = Calendar.getInstance();
        // Fixing the zone to Asia/Calcutta makes the stamp show India time whatever the device's
        // own zone is.
        TimeZone tz = TimeZone.getTimeZone("Asia/Calcutta");
        cal.setTimeZone(tz);
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the usual month number; a month index of
        // 2 becomes 3.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Only the firm name is escaped, then the line-break tag is appended, so it stays real
        // markup. Numbers are not zero-padded: day 5, month 3, 09:07:03 gives "5:3:<year>:9:7:3".
        // A firm "A&B" shows as "A&amp;B" followed by a line break. The firm comes from a shared
        // singleton and must not be null, or toString throws.
        String footer = escapeHtml(CommonGeSe.GeSe.INSTANCE.getFirm().toString()) + "<br/> at " + day + ":" + month + ":" + year + ":" + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
        // Built in the same way and from the same instant as footer; the scan-and-pay, card,
        // IPcreditcard, Aadhaar and cms templates use this one.
        String footercopy = escapeHtml(CommonGeSe.GeSe.INSTANCE.getFirm().toString()) + "<br/> at " + day + ":" + month + ":" + year + ":" + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
        
        // The first matching case wins and equals is case-sensitive, so "DMRBILL" falls to the
        // default template. This branch lays out the dmr-prefixed values with the time footer. Its
        // IFSC, Mode and note rows are styled display:none and are never filled, so they do not
        // render.
        if (PID.equals("dmrbill")) {
            // loadData shows the receipt in place. The print menu later reads back exactly this
            // DOM, so any markup added here also reaches the PDF.
            webView.loadData
                    ("" +
                            "" +
                            "<!DOCTYPE html>\n" +
                            "<html>\n" +
                            "<body>\n" +
                            "   <table style=\"width: 250px; margin: 0px  auto auto auto; border: none; height: 100px;\">\n" +
                            "            <tbody><tr style=\"border: none;\">\n" +
                            "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                            "                    <img alt=\"logo\" longdesc=\"logo comp\" src=https://portal.example/Web/images/logo.png style=\"width:100px; height:34px;\">\n" +
                            "                </td>\n" +
                            "            </tr>\n" +
                            "            <tr>\n" +
                            "                <td>\n" +
                            "                    <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                            "                        <tbody><tr style=\"border: none;padding:0px;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\"> Trn ID</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"TrnID\" colspan=\"2\" style=\"font-size: 12px;\">"+dmrbtid+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: 0px;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Sender</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"SenderName\" colspan=\"2\" style=\"font-size: 12px;\">"+dmrCustName+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Sender No</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"SenderMobie\" style=\"font-size: 12px;\">"+dmrCustMobno+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Beneficiary</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"RecipientName\" style=\"font-size: 12px; font-weight:bold;\">"+dmrReceiptname+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Beneficiary No</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"RecipientMobile\" style=\"font-size: 12px;\">"+dmrReceipetMobno+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Bank Name</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"BankName\" style=\"font-size: 12px; font-weight:bold;\">"+dmrBankName+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Account No</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"Account\" style=\"font-size: 12px; font-weight:bold;\">"+dmrAccontno+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr id=\"trifsc\" style=\"border: none;\">\n" +
                            "                            <td>\n" +
                            "                        </td></tr><tr style=\"border: none;\">\n" +
                            "                            <td id=\"ifsc\" class=\"newStyle2\" style=\"font-size: 12px; display: none;\">IFSC</td>\n" +
                            "                            <td id=\"ifscd\" class=\"auto-style2\" style=\"display: none;\">:</td>\n" +
                            "                            <td id=\"txtifsc\" style=\"font-size: 12px; font-weight: bold; display: none;\"></td>\n" +
                            "                        </tr>\n" +
                            "\n" +
                            "                        \n" +
                            "                        \n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Amount</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"Amount\" style=\"font-size: 12px; font-weight:bold;\">"+dmrAmt+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr id=\"trMode\" style=\"border: none; display: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Mode</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtMode\" style=\"font-size: 12px;\"></td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Trn Date</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtTxDate\" style=\"font-size: 12px;\">"+dmrtrandate+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Bank Ref No</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtBankRefNo\" style=\"font-size: 12px;\">"+dmrBankrefno+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Status</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+dmrstatus+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Charges</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+dmrfee+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Total</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+dmrtotal+"</td>\n" +
                            "                        </tr>\n" +
                            "                    </tbody></table>\n" +
                            "                </td>\n" +
                            "            </tr>\n" +
                            "            <tr>\n" +
                            "                <td style=\"text-align: center; font-size:10px;\" id=\"txtFooter\">"+footer+"</td>\n" +
                            "            </tr>\n" +
                            "            <tr>\n" +
                            "                <td style=\"text-align: right; font-size: 10px; color: red; display: none;\" id=\"txtNote\">\n" +
                            "                    <font name=\"Times new Roman\">\n" +
                            "                        <p class=\"newStyle1\">Note :- Customer Transation charges is minimum Rs.10/- and maximum 1% of transaction amount.</p>\n" +
                            "                    </font>\n" +
                            "                </td>\n" +
                            "            </tr>\n" +
                            "    </table>\n" +
                            "</body>\n" +
                            "</html>\n", "text/HTML", "UTF-8" );
        }
        else if (PID.equals(getResources().getString(R.string.scanandpay))) {
            // Matched against a string resource, not a literal, so the value of
            // R.string.scanandpay decides this case. The layout uses the same dmr-prefixed fields
            // as the "dmrbill" receipt but with footercopy, and it has no note row.
            webView.loadData
                    ("" +
                            "" +
                            "<!DOCTYPE html>\n" +
                            "<html>\n" +
                            "<body>\n" +
                            "   <table style=\"width: 250px; margin: 0px  auto auto auto; border: none; height: 100px;\">\n" +
                            "            <tbody><tr style=\"border: none;\">\n" +
                            "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                            "                    <img alt=\"logo\" longdesc=\"logo comp\" src=https://portal.example/Web/images/logo.png style=\"width:100px; height:34px;\">\n" +
                            "                </td>\n" +
                            "            </tr>\n" +
                            "            <tr>\n" +
                            "                <td>\n" +
                            "                    <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                            "                        <tbody><tr style=\"border: none;padding:0px;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\"> Trn ID</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"TrnID\" colspan=\"2\" style=\"font-size: 12px;\">"+dmrbtid+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: 0px;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Sender</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"SenderName\" colspan=\"2\" style=\"font-size: 12px;\">"+dmrCustName+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Sender No</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"SenderMobie\" style=\"font-size: 12px;\">"+dmrCustMobno+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Beneficiary</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"RecipientName\" style=\"font-size: 12px; font-weight:bold;\">"+dmrReceiptname+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Beneficiary No</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"RecipientMobile\" style=\"font-size: 12px;\">"+dmrReceipetMobno+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Bank Name</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"BankName\" style=\"font-size: 12px; font-weight:bold;\">"+dmrBankName+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Account No</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"Account\" style=\"font-size: 12px; font-weight:bold;\">"+dmrAccontno+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr id=\"trifsc\" style=\"border: none;\">\n" +
                            "                            <td>\n" +
                            "                        </td></tr><tr style=\"border: none;\">\n" +
                            "                            <td id=\"ifsc\" class=\"newStyle2\" style=\"font-size: 12px; display: none;\">IFSC</td>\n" +
                            "                            <td id=\"ifscd\" class=\"auto-style2\" style=\"display: none;\">:</td>\n" +
                            "                            <td id=\"txtifsc\" style=\"font-size: 12px; font-weight: bold; display: none;\"></td>\n" +
                            "                        </tr>\n" +
                            "\n" +
                            "                        \n" +
                            "                        \n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Amount</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"Amount\" style=\"font-size: 12px; font-weight:bold;\">"+dmrAmt+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr id=\"trMode\" style=\"border: none; display: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Mode</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtMode\" style=\"font-size: 12px;\"></td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Trn Date</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtTxDate\" style=\"font-size: 12px;\">"+dmrtrandate+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Bank Ref No</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtBankRefNo\" style=\"font-size: 12px;\">"+dmrBankrefno+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Status</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+dmrstatus+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Charges</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+dmrfee+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Total</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+dmrtotal+"</td>\n" +
                            "                        </tr>\n" +
                            "                    </tbody></table>\n" +
                            "                </td>\n" +
                            "            </tr>\n" +
                            "            <tr>\n" +
                            "                <td style=\"text-align: center; font-size:10px;\" id=\"txtFooter\">"+footercopy+"</td>\n" +
                            "            </tr>\n" +
                            "    </table>\n" +
                            "</body>\n" +
                            "</html>\n", "text/HTML", "UTF-8" );
        }
        else if (PID.equals("card")) {
            // Card receipt: adds a "PAYMENT RECEIPT" heading and lists the s-prefixed values, with
            // sAdharno in the "Credit card No" row.
            webView.loadData
                    ("" +
                            "" +
                            "<!DOCTYPE html>\n" +
                            "<html>\n" +
                            "<body>\n" +
                            "   <table style=\"width: 250px; margin: 0px  auto auto auto; border: none; height: 100px;\">\n" +
                            "            <tbody><tr style=\"border: none;\">\n" +
                            "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                            "                    <img alt=\"logo\" longdesc=\"logo comp\" src=https://portal.example/Web/images/logo.png style=\"width:100px; height:50px;\">\n" +
                            "                </td>\n" +
                            "            </tr>\n" +
                            "            <tr style=\"border: none;\">\n" +
                            "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                            "                    <div style=\"height: 15px; width:100%;\">\n" +
                            "                        <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                            "                            <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                            "                        </h4>\n" +
                            "                    </div>\n" +
                            "                </td>\n" +
                            "            </tr>\n" +
                            "            <tr>\n" +
                            "                <td>\n" +
                            "                    <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                            "                        <tbody><tr style=\"border: none;padding:0px;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\"> Trn ID</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"TrnID\" colspan=\"2\" style=\"font-size: 12px;\">"+sTrnId+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr id=\"trMode\" style=\"border: none; display: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Mode</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtMode\" style=\"font-size: 12px;\"></td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Transaction Date</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtTxDate\" style=\"font-size: 12px;\">"+sTrndate+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Customer Mobil</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtBankRefNo\" style=\"font-size: 12px;\">"+sCustmobno+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Bank Name</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sBankname+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Bank Ref NO</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sRrn+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Credit card No</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sAdharno+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Account Bal</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sAccBal+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Amount</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sAmount+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Charge</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sCharge+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Total</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sTotal+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Status</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sStatustext+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Transaction Mode</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sMode+"</td>\n" +
                            "                        </tr>\n" +
                            "                    </tbody></table>\n" +
                            "                </td>\n" +
                            "            </tr>\n" +
                            "            <tr>\n" +
                            "                <td style=\"text-align: center; font-size:10px;\" id=\"txtFooter\">"+footercopy+"</td>\n" +
                            "            </tr>\n" +
                            "            <tr>\n" +
                            "                <td style=\"text-align: right; font-size: 10px; color: red; display: none;\" id=\"txtNote\">\n" +
                            "                    <font name=\"Times new Roman\">\n" +
                            "                        <p class=\"newStyle1\">Note :- Customer Transation charges is minimum Rs.10/- and maximum 1% of transaction amount.</p>\n" +
                            "                    </font>\n" +
                            "                </td>\n" +
                            "            </tr>\n" +
                            "    </table>\n" +
                            "</body>\n" +
                            "</html>\n", "text/HTML", "UTF-8" );
        }

        else if (PID.equals("IPcreditcard")) {
            // The IPcreditcard receipt reads only IP-prefixed fields, in this order: bank, card
            // number, amount, charge, bank reference, date, holder name and status.
            webView.loadData
                    ("" +
                            "" +
                            "<!DOCTYPE html>\n" +
                            "<html>\n" +
                            "<body>\n" +
                            "   <table style=\"width: 250px; margin: 0px  auto auto auto; border: none; height: 100px;\">\n" +
                            "            <tbody><tr style=\"border: none;\">\n" +
                            "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                            "                    <img alt=\"logo\" longdesc=\"logo comp\" src=https://portal.example/Web/images/logo.png style=\"width:100px; height:50px;\">\n" +
                            "                </td>\n" +
                            "            </tr>\n" +
                            "            <tr style=\"border: none;\">\n" +
                            "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                            "                    <div style=\"height: 15px; width:100%;\">\n" +
                            "                        <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                            "                            <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                            "                        </h4>\n" +
                            "                    </div>\n" +
                            "                </td>\n" +
                            "            </tr>\n" +
                            "            <tr>\n" +
                            "                <td>\n" +
                            "                    <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                            "                        <tbody><tr style=\"border: none;padding:0px;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\"> Trn ID</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"TrnID\" colspan=\"2\" style=\"font-size: 12px;\">"+IPTrnId+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr id=\"trMode\" style=\"border: none; display: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Mode</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtMode\" style=\"font-size: 12px;\"></td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Bank Name</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtTxDate\" style=\"font-size: 12px;\">"+IPBankname+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Card No</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtBankRefNo\" style=\"font-size: 12px;\">"+IPAccno+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Amount</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+IPAmount+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Charge</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+IPtrnfee+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Bank Ref NO</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+IPbankref+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Transaction Date</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+IPTrndate+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Card Holder Name</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+IPRecipientName+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Status</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+IPStatustext+"</td>\n" +
                            "                    </tbody></table>\n" +
                            "                </td>\n" +
                            "            </tr>\n" +
                            "            <tr>\n" +
                            "                <td style=\"text-align: center; font-size:10px;\" id=\"txtFooter\">"+footercopy+"</td>\n" +
                            "            </tr>\n" +
                            "            <tr>\n" +
                            "                <td style=\"text-align: right; font-size: 10px; color: red; display: none;\" id=\"txtNote\">\n" +
                            "                    <font name=\"Times new Roman\">\n" +
                            "                        <p class=\"newStyle1\">Note :- Customer Transation charges is minimum Rs.10/- and maximum 1% of transaction amount.</p>\n" +
                            "                    </font>\n" +
                            "                </td>\n" +
                            "            </tr>\n" +
                            "    </table>\n" +
                            "</body>\n" +
                            "</html>\n", "text/HTML", "UTF-8" );
        }


// adhar bill
        else if (PID.equals("aadharcard")) {
            // The Aadhaar receipt has the same row layout as the card receipt, except that
            // sAdharno is labelled "Aadhaar No".
            webView.loadData
                    ("" +
                            "" +
                            "<!DOCTYPE html>\n" +
                            "<html>\n" +
                            "<body>\n" +
                            "   <table style=\"width: 250px; margin: 0px  auto auto auto; border: none; height: 100px;\">\n" +
                            "            <tbody><tr style=\"border: none;\">\n" +
                            "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                            "                    <img alt=\"logo\" longdesc=\"logo comp\" src=https://portal.example/Web/images/logo.png style=\"width:100px; height:50px;\">\n" +
                            "                </td>\n" +
                            "            </tr>\n" +
                            "            <tr style=\"border: none;\">\n" +
                            "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                            "                    <div style=\"height: 15px; width:100%;\">\n" +
                            "                        <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                            "                            <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                            "                        </h4>\n" +
                            "                    </div>\n" +
                            "                </td>\n" +
                            "            </tr>\n" +
                            "            <tr>\n" +
                            "                <td>\n" +
                            "                    <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                            "                        <tbody><tr style=\"border: none;padding:0px;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\"> Trn ID</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"TrnID\" colspan=\"2\" style=\"font-size: 12px;\">"+sTrnId+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr id=\"trMode\" style=\"border: none; display: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Mode</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtMode\" style=\"font-size: 12px;\"></td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Transaction Date</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtTxDate\" style=\"font-size: 12px;\">"+sTrndate+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Customer Mobil</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtBankRefNo\" style=\"font-size: 12px;\">"+sCustmobno+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Bank Name</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sBankname+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Bank Ref NO</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sRrn+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Aadhaar No</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sAdharno+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Account Bal</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sAccBal+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Amount</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sAmount+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Charge</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sCharge+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Total</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sTotal+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Status</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sStatustext+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Transaction Mode</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sMode+"</td>\n" +
                            "                        </tr>\n" +
                            "                    </tbody></table>\n" +
                            "                </td>\n" +
                            "            </tr>\n" +
                            "            <tr>\n" +
                            "                <td style=\"text-align: center; font-size:10px;\" id=\"txtFooter\">"+footercopy+"</td>\n" +
                            "            </tr>\n" +
                            "            <tr>\n" +
                            "                <td style=\"text-align: right; font-size: 10px; color: red; display: none;\" id=\"txtNote\">\n" +
                            "                    <font name=\"Times new Roman\">\n" +
                            "                        <p class=\"newStyle1\">Note :- Customer Transation charges is minimum Rs.10/- and maximum 1% of transaction amount.</p>\n" +
                            "                    </font>\n" +
                            "                </td>\n" +
                            "            </tr>\n" +
                            "    </table>\n" +
                            "</body>\n" +
                            "</html>\n", "text/HTML", "UTF-8" );
        }
        else if (PID.equals("cms")) {
            // The cms receipt has no "Bank Name" row and relabels the shared fields: sAdharno
            // appears as "Biller Name" and sAccBal as "Biller ID".
            webView.loadData
                    ("" +
                            "" +
                            "<!DOCTYPE html>\n" +
                            "<html>\n" +
                            "<body>\n" +
                            "   <table style=\"width: 250px; margin: 0px  auto auto auto; border: none; height: 100px;\">\n" +
                            "            <tbody><tr style=\"border: none;\">\n" +
                            "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                            "                    <img alt=\"logo\" longdesc=\"logo comp\" src=https://portal.example/Web/images/logo.png style=\"width:100px; height:50px;\">\n" +
                            "                </td>\n" +
                            "            </tr>\n" +
                            "            <tr style=\"border: none;\">\n" +
                            "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                            "                    <div style=\"height: 15px; width:100%;\">\n" +
                            "                        <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                            "                            <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                            "                        </h4>\n" +
                            "                    </div>\n" +
                            "                </td>\n" +
                            "            </tr>\n" +
                            "            <tr>\n" +
                            "                <td>\n" +
                            "                    <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                            "                        <tbody><tr style=\"border: none;padding:0px;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\"> Trn ID</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"TrnID\" colspan=\"2\" style=\"font-size: 12px;\">"+sTrnId+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr id=\"trMode\" style=\"border: none; display: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Mode</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtMode\" style=\"font-size: 12px;\"></td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Transaction Date</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtTxDate\" style=\"font-size: 12px;\">"+sTrndate+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Customer Mobil</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtBankRefNo\" style=\"font-size: 12px;\">"+sCustmobno+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Bank Ref NO</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sRrn+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Biller Name</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sAdharno+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Biller ID</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sAccBal+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Amount</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sAmount+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Charge</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sCharge+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Total</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sTotal+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Status</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sStatustext+"</td>\n" +
                            "                        </tr>\n" +
                            "                        <tr style=\"border: none;\">\n" +
                            "                            <td class=\"newStyle2\" style=\"font-size: 12px;\">Transaction Mode</td>\n" +
                            "                            <td class=\"auto-style2\">:</td>\n" +
                            "                            <td id=\"txtStatus\" style=\"font-size: 12px;\">"+sMode+"</td>\n" +
                            "                        </tr>\n" +
                            "                    </tbody></table>\n" +
                            "                </td>\n" +
                            "            </tr>\n" +
                            "            <tr>\n" +
                            "                <td style=\"text-align: center; font-size:10px;\" id=\"txtFooter\">"+footercopy+"</td>\n" +
                            "            </tr>\n" +
                            "            <tr>\n" +
                            "                <td style=\"text-align: right; font-size: 10px; color: red; display: none;\" id=\"txtNote\">\n" +
                            "                    <font name=\"Times new Roman\">\n" +
                            "                        <p class=\"newStyle1\">Note :- Customer Transation charges is minimum Rs.10/- and maximum 1% of transaction amount.</p>\n" +
                            "                    </font>\n" +
                            "                </td>\n" +
                            "            </tr>\n" +
                            "    </table>\n" +
                            "</body>\n" +
                            "</html>\n", "text/HTML", "UTF-8" );
        }
        else if (PID.equals("10")) {
            // The "10" template is the bill-payment layout. It shows two logos side by side,
            // separates every bill-prefixed row with a rule, and ends with a fixed thank-you line
            // instead of the time footer.
            webView.loadData
                    ("" +
                            "" +
                            "<!DOCTYPE html>\n" +
                            "<html>\n" +
                            "<body>\n" +
                            "    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n" +
                            "<tr>\n" +
                            "<td style=\"border-bottom: none\">\n" +
                            "<table style=\"border-bottom: none;width:100%;\">\n" +
                            "<tr>\n" +
                            "<td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:left;\">\n" +
                            "<img alt=\"logo\" longdesc=\"logo comp\" src=https://portal.example/Web/images/logo.png style=\"width:100px; height:50px;\" />\n" +
                            "</td>\n" +
                            "<td class=\"auto-style2\">&nbsp;</td>\n" +
                            "<td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:right;\">\n" +
                            "<img alt=\"logo\" longdesc=\"logo comp\" src=https://portal.example/web/Images/Be_Assured.png style=\"width:100px; height:50px;\" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "</table>\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td>\n" +
                            "<table style=\"width: 100%; padding: 2px 2px 2px 2px; border-top: none;margin-bottom: auto; border-radius: 10px 10px; height: 100px; align:center;\">\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Firm Name</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtfirmname \"  style=\"font-family:7px;\">"+billfirmanme+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px\" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Biller Name</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtBillerName\" style=\"font-family:7px;\">"+billername+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px\" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Biller ID</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtBillerId \" style=\"font-family:7px;\">"+billerid+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Customer No</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtcusmob\" style=\"font-family:7px;\">"+billcustmobno+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Transaction ID</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txttrnId \" style=\"font-family:7px;\">"+billtrnid+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Customer Name</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" trCustName \" style=\"font-family:7px;\">"+billcuname+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Mobile Number</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtMobileNo \" style=\"font-family:7px;\">"+billrefmobno+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<tr id=\" trBillDate \">\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Date</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtBillDate \" style=\"font-family:7px;\">"+billdate+"</td>\n" +
                            "</tr>\n" +
                            "<tr id=\" lineBillperiod \">\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr id=\" trBillPeriod \">\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Period</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtBillPeriod \" style=\"font-family:7px;\">"+billperiod+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Number</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtBillNo \" style=\"font-family:7px;\">"+billno+"</td>\n" +
                            "</tr>\n" +
                            "<tr id=\" tdDD \">\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr id=\" trDueDate \">\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Due Date</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtDueDate \"style=\"font-family:7px;\">"+billduedate+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Amount</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtBillAmount \"style=\"font-family:7px;\">"+billamount+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Customer Convenience Fees</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtSCharge \"style=\"font-family:7px;\">"+ billsercharge +"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Total amount</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtTotalAmount \" style=\"font-family:7px;\">"+billtotalamt+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Transaction Date And Time</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtTrnDate \" style=\"font-family:7px;\">"+billtrndate+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Initiating Channel</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtInitChannel \" style=\"font-family:7px;\">"+billichannel+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Payment Mode</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\"txtTrnMode\" style=\"font-family:7px;\">"+billtrnmode+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "</td>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\"height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Transaction Status</td>\n" +
                            "<td class=\"auto -style2\">:</td>\n" +
                            "<td id=\" txtStatus\" style=\"font-family:7px;\">"+billtrnstatus+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px\"/>\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Approval Number</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtApprovalNo \" style=\"font-family:7px;\">"+billapprovalno+"</td>\n" +
                            "</tr>\n" +
                            "</table>\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<td style=\" text -align: center\" id=\"txtFooter\"><font name=\"Times new Roman\"> <span class=\"newStyle1\">Thanks for your Business !</span> </font></td>\n" +
                            "        </tr>\n" +
                            "                </table>\n" +
                            "            </td>\n" +
                            "        </tr>\n" +
                            "        <tr>\n" +
                            "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                            "                <font name=\"Times new Roman\"> <span class=\"newStyle1\"></span> </font>\n" +
                            "            </td>\n" +
                            "        </tr>\n" +
                            "    </table>\n" +
                            "</body>\n" +
                            "</html>\n", "text/HTML", "UTF-8" );
        }
        else {
            // Fallback for any other PID, including "" when the extra is absent. It shows the
            // eight general fields and the time footer.
            webView.loadData
                ("" +
                        "" +
                        "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "<body>\n" +
                        "    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n" +
                        "        <tr style=\"border: none;\">\n" +
                        "            <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                        "                <img alt=\"logo\" longdesc=\"logo comp\" src=https://portal.example/Web/images/logo.png  width=\"100\" \n" +
                        "     height=\"50\"/>\n" +
                        "            </td>\n" +
                        "        </tr>\n" +
                        "        <tr style=\"border: none;\">\n" +
                        "            <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                        "                <h5 class=\"auto-style4\" style=\"text-align:center;\"></h5>\n" +
                        "                <div style=\"height: 15px; width:100%;\">\n" +
                        "                    <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                        "                        <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                        "                    </h4>\n" +
                        "                </div>\n" +
                        "            </td>\n" +
                        "        </tr>\n" +
                        "        <tr>\n" +
                        "            <td>\n" +
                        "                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                        "                    <tr style=\"border: none;padding:0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Txn No.</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 12px;\">" + trnid + "</td>\n" +
                        "                    </tr>\n" +
                        "                    <tr style=\"border: 0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Txn Date</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtTxDate\" style=\"font-size: 12px;\">" + trndate + "</td>\n" +
                        "                    </tr>\n" +
                        "                    <tr style=\"border: none;padding:0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Service</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtSN\" style=\"font-size: 12px;\">" + servicename + "</td>\n" +
                        "                    </tr>\n" +
                        "                    <tr style=\"border: 0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Cust ID/No </td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtCustMob\" style=\"font-size: 12px;\">" + custmob + "</td>\n" +
                        "                    </tr>\n" +
                        "                    <tr style=\"border: 0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Status</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtStatus\" style=\"font-size: 12px;\">" + status + "</td>\n" +
                        "                    </tr>\n" +
                        "                    <tr style=\"border: 0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Amount</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtAmt\" style=\"font-size: 12px;\">" + amount + "</td>\n" +
                        "                    </tr>\n" +
                        "                       <tr style=\"border: 0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Charge</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtAmt\" style=\"font-size: 12px;\">" + charge + "</td>\n" +
                        "                    </tr>\n" +
                        "                     <tr style=\"border: 0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Total Amount</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtAmt\" style=\"font-size: 12px;\">" + totalamt + "</td>\n" +
                        "                    </tr>\n" +
                        "                </table>\n" +
                        "            </td>\n" +
                        "        </tr>\n" +
                        "            <tr>\n" +
                        "                <td style=\"text-align: center; font-size:10px;\" id=\"txtFooter\">" + footer + "</td>\n" +
                        "            </tr>\n" +
                        "        <tr>\n" +
                        "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                        "                <font name=\"Times new Roman\"> <span class=\"newStyle1\"></span> </font>\n" +
                        "            </td>\n" +
                        "        </tr>\n" +
                        "    </table>\n" +
                        "</body>\n" +
                        "</html>\n", "text/HTML", "UTF-8" );
        }
        }

    /**
     * Returns null for null input and otherwise HTML-encodes the value. TextUtils.htmlEncode
     * replaces <, >, &, ' and ", and its numeric apostrophe entity is then swapped for the named
     * one. For example, "O'Neil & Co" becomes "O&apos;Neil &amp; Co".
     */
    private static String escapeHtml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value).replace("&#39;", "&apos;");
    }

    /**
     * Builds the action bar menu, which holds the print item handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pdf_editor, menu);
        // Returning true makes the menu visible.
        return true;
    }

    /**
     * Handles two items, up navigation and print; every selection still reaches the superclass,
     * whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closes the receipt screen; nothing is saved, since the PDF exists only after a
            // print.
            finish();
        } else if (item.getItemId() == R.id.menuPrintPdf) {
            // Navigates to a source:// URL carrying the page HTML, picked up by MyWebViewClient
            webView.loadUrl("javascript:this.document.location.href = 'source://' + encodeURI(document.documentElement.outerHTML);");
        }
        // Reached for every item, including home and print after they have been handled, so the
        // superclass still sees each selection.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Adds nothing to the default back handling.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    public static class MyWebViewClient extends WebViewClient {
        private final OnSourceReceived onSourceReceived;

        public MyWebViewClient(OnSourceReceived onSourceReceived) {
            this.onSourceReceived = onSourceReceived;
        }

        /**
         * Called for navigations the page starts, such as the one made by the print script.
         * Returning true consumes the URL; returning false lets the WebView load it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The prefix marks URLs that carry page source rather than an address to visit; the
            // check is case-sensitive.
            if (url.startsWith("source://")) {
                try {
                    String html = URLDecoder.decode(url, "UTF-8").substring(9);
                    // Runs on the thread that called this method, so the callback can use the
                    // WebView directly.
                    onSourceReceived.success(html);
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this branch is not
                    // expected to run. If it did, the error would be logged, no PDF made, and the
                    // URL still consumed.
                    Log.e("example", "failed to decode source", e);
                }
                // Consuming the URL stops the WebView from navigating to it, so the receipt stays
                // on screen while the PDF is made.
                return true;
            }
            // Other URLs are left to the WebView's default loading.
            return false;
        }

        /**
         * The single callback receives the decoded page markup; it has no error method, so decode
         * failures only reach the log.
         */
        public interface OnSourceReceived {
            void success(String html);
        }
    }
}
