/*
 * Collects a date range, a status and the ID typed into et_upiId, sends them as a SOAP request,
 * and turns the JSON reply into report rows. onCreate fills the status spinner and a label-to-ID
 * map from two string arrays, sets both dates to today, and wires the two date pickers and the
 * report button. The button reads the current texts and calls getReports. On a zero STCODE,
 * getReports refills the shared static scanArray and opens ScanQRPayReport only if at least one
 * row was parsed. The date parts live in static fields that the picker callbacks update and
 * onCreate resets.
 */
package com.lorvatix;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.BaseActivity;
import com.norvalia.GetSet.CommonGeSe;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.lorvatix.Adapter.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScanQRPayReportInput extends BaseActivity {

    ImageView imgbackarrow;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * Static, so every instance of this activity shares them; onCreate resets them to today. Each
     * picker both starts from and writes back to its own three fields. Months here run 1 to 12,
     * while Calendar and DatePicker count from 0.
     */
    static int fromyear;
    static int frommonth;
    static int fromday;
    static int toyear;
    static int tomonth;
    static int today;
    /**
     * Public and static, so the parsed rows outlive this activity. It is cleared only when a reply
     * has STCODE 0, so an error reply leaves the previous rows in place.
     */
    public static ArrayList<ScanQRpayReportGeSe> scanArray = new ArrayList<ScanQRpayReportGeSe>();
    static TextView dateFromEdit , dateToEdit ;
    Button trnreport_btn;
    Calendar c;
    Spinner spinnerStatus;
    /**
     * The "-1" default is replaced on each button press by the ID mapped from the selected label,
     * and it becomes null if that label has no entry in detailStatus.
     */
    String stusId = "-1";
    String frmdate, todate;
    String currentdate;
    EditText et_upiId;
    /**
     * Maps each spinner label to the status ID sent in the ST tag; filled once in onCreate.
     */
    HashMap<String,String> detailStatus;
    String opertorID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanpayqrbarcode_report_layout);
        useToolbar( getResources().getString(R.string.scanandpayrpt));
        imgbackarrow = (ImageView) findViewById(R.id.img_backarrow);
        imgbackarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        trnreport_btn = (Button) findViewById(R.id.btn_trnreport);
        detailStatus = new HashMap<String, String>();
        dateFromEdit = (TextView) findViewById(R.id.setTrnFromdate);
        dateToEdit = (TextView) findViewById(R.id.setTrnTodate);
        spinnerStatus = (Spinner)findViewById(R.id.trn_status);
        et_upiId=(EditText)findViewById(R.id.et_upiId);
        final String[] detailStatusArr = getResources().getStringArray(R.array.scanstatusOption);
        // The two arrays pair by index, so label i maps to ID i. The ID array must be at least as
        // long as the label array or the loop below throws, and a duplicate label keeps the ID of
        // its last occurrence.
        final String[] detailStatusID = getResources().getStringArray(R.array.scanstatusID);
        ArrayList<String> detailStatusArrayList = new ArrayList<String>(Arrays.asList(detailStatusArr));

        for (int i = 0; i < detailStatusArr.length; i++) {
            detailStatus.put(detailStatusArr[i], detailStatusID[i]);
        }

        SpinnerAdapter adapter = new SpinnerAdapter(ScanQRPayReportInput.this, R.layout.listview_raw, R.id.desc, detailStatusArrayList);
        spinnerStatus.setAdapter(adapter);

        // Uses the device's default time zone, so "today" is the local date.
        c = Calendar.getInstance();

        fromyear = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so January gives 0 and is stored as 1.
        frommonth = c.get(Calendar.MONTH) + 1;
        fromday = c.get(Calendar.DAY_OF_MONTH);

        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;

        // No zero padding: day 5 of month 3 gives "5/3/" followed by the year, and this exact text
        // is what the request later sends.
        currentdate = fromday + "/" + frommonth + "/" + fromyear;

        dateFromEdit.setText(currentdate);
        dateToEdit.setText(currentdate);

        dateFromEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on each tap, seeded from the current from-date fields; the
                // month is passed as frommonth - 1 because the picker expects 0 to 11.
                fromDatePickerDialog = new DatePickerDialog(ScanQRPayReportInput.this,  new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
                        fromday=dayOfMonth;
                        frommonth=monthOfYear+1;
                        fromyear=year;

                        // After a pick the text ends with a space, and the button handler sends
                        // that text unchanged.
                        dateFromEdit.setText(fromday + "/" + frommonth + "/" + fromyear + " ");
                    }
                },fromyear, frommonth - 1, fromday);

                fromDatePickerDialog.show();
            }
        });


        dateToEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pattern as the from-date picker, but it reads and writes the to-date
                // fields.
                toDatePickerDialog = new DatePickerDialog(ScanQRPayReportInput.this,  new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
                        today=dayOfMonth;
                        tomonth=monthOfYear+1;
                        toyear=year;

                        dateToEdit.setText(today + "/" + tomonth + "/" + toyear + " ");
                    }
                },toyear, tomonth - 1, today);

                toDatePickerDialog.show();
            }
        });



        trnreport_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItemPosition returns -1 when nothing is selected, for example when
                // the adapter is empty.
                if (spinnerStatus.getSelectedItemPosition() < 0) {
                    toastValidationMessage(ScanQRPayReportInput.this, getResources().getString(R.string.plsselectstatusoption), R.drawable.error);
                    spinnerStatus.requestFocus();
                    return;
                }
                String statusVal = spinnerStatus.getSelectedItem().toString();
                // The displayed label is turned back into its ID through detailStatus.
                stusId = detailStatus.get(statusVal);
                frmdate = dateFromEdit.getText().toString();
                todate = dateToEdit.getText().toString();
                String upiID=et_upiId.getText().toString();

                getReports(frmdate, todate,stusId,upiID);
            }
        });
    }

    /**
     * Runs one report request. The progress dialog stays up until a callback or onPause closes it.
     * On success with rows, it opens ScanQRPayReport. An STCODE error or a parse failure shows a
     * toast, and a network error is only logged.
     */
    private void getReports(String frmdate, String todate,String status,String upiID) {
        try {
            // With no connection it returns before a dialog is shown or a request is sent.
            if (!isInternetConnected(ScanQRPayReportInput.this)) {
                toastValidationMessage(ScanQRPayReportInput.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }
            String REQ = "PEAPOUTR";
            String PermanentDynQr = "PEAPO_UPITranReport";
            // Each value is placed into its tag as given. The mobile number and password come from
            // CommonGeSe.GeSe.INSTANCE, and ACNO is always sent empty.
            String soapStr = "<MRREQ><REQTYPE>" + REQ + "</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.INSTANCE.getMobno() + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.INSTANCE.getSmspwd() + "</SMSPWD><FDT>" + frmdate + "</FDT><TDT>" + todate + "</TDT><ST>"+status +"</ST><TRNID>"+upiID +"</TRNID><ACNO></ACNO></MRREQ>";
            String inputRequest = soapRequestdata(soapStr,PermanentDynQr);
            showProgressDialog(ScanQRPayReportInput.this);
            // The body is the bytes of the wrapped envelope in the platform default charset, sent
            // as a SOAP 1.2 content type. The tag lets the networking library identify this
            // request.
            AndroidNetworking.post("https://api.topup-service.example/mRechargeWSA/OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(inputRequest.getBytes())
                    .setTag(PermanentDynQr)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            closeProgressDialog();
                            // An empty reply ends here with the dialog already closed and no
                            // message.
                            if (!response.isEmpty()) {
                                try {
                                    // the JSON payload is wrapped inside the SOAP envelope
                                    response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    // If the reply holds no braces, indexOf gives -1 and substring
                                    // throws. The catch below turns that, and any missing key,
                                    // into the generic error toast.
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONObject jResultData = jsonObject.getJSONObject("MRRESP");
                                    int StCode = jResultData.getInt("STCODE");
                                    closeProgressDialog();
                                    Log.d("ReportLog",jResultData.toString());
                                    // A nonzero STCODE means STMSG holds the error text to show
                                    // instead of rows.
                                    if (StCode != 0) {
                                        closeProgressDialog();
                                        toastValidationMessage(ScanQRPayReportInput.this, jResultData.getString("STMSG"), R.drawable.error);
                                    } else {
                                        // STMSG is an array when there are several rows and a
                                        // single object when there is one. Any other type adds
                                        // nothing and ends at the empty-list check.
                                        Object rowObject = jResultData.get("STMSG");
                                        scanArray.clear();
                                        if (rowObject instanceof JSONArray) {
                                            JSONArray jsonArray = jResultData.getJSONArray("STMSG");

                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    // Every key is required: getString or getLong throws
                                                    // on a missing key, and the rows already added
                                                    // before that stay in scanArray. getLong also
                                                    // accepts RNO sent as a numeric string.
                                                    JSONObject jsonobj = jsonArray.getJSONObject(i);
                                                    ScanQRpayReportGeSe tbd = new ScanQRpayReportGeSe();
                                                    tbd.setTransactionID(jsonobj.getString("TID"));
                                                    tbd.setTransactionDate(jsonobj.getString("TD"));
                                                    tbd.setCustomerName(jsonobj.getString("CN"));
                                                    tbd.setCustomerMobileNo(jsonobj.getString("CM"));
                                                    tbd.setRecipientName(jsonobj.getString("RN"));
                                                    tbd.setRecipientMobileNo(jsonobj.getString("RM"));
                                                    tbd.setBankName(jsonobj.getString("BN"));
                                                    tbd.setAccountNo(jsonobj.getString("AC"));
                                                    tbd.setAmount(jsonobj.getString("AMT"));
                                                    tbd.setBankRefNo(jsonobj.getString("UTR"));
                                                    tbd.setTransactionFee(jsonobj.getString("FEE"));
                                                    tbd.setChannel(jsonobj.getString("CH"));
                                                    tbd.setStatusMsg(jsonobj.getString("ST"));
                                                    tbd.setStatus(jsonobj.getString("STC"));
                                                    tbd.setRemarks(jsonobj.getString("REM"));
                                                    tbd.setRecipientNo(jsonobj.getLong("RNO"));
                                                    scanArray.add(tbd);

                                                }

                                        } else if (rowObject instanceof JSONObject) {
                                                // Uses the same key-to-setter mapping as the loop
                                                // above, so both must change together.
                                                JSONObject jsonobj = jResultData.getJSONObject("STMSG");
                                                ScanQRpayReportGeSe tbd = new ScanQRpayReportGeSe();
                                                tbd.setTransactionID(jsonobj.getString("TID"));
                                                tbd.setTransactionDate(jsonobj.getString("TD"));
                                                tbd.setCustomerName(jsonobj.getString("CN"));
                                                tbd.setCustomerMobileNo(jsonobj.getString("CM"));
                                                tbd.setRecipientName(jsonobj.getString("RN"));
                                                tbd.setRecipientMobileNo(jsonobj.getString("RM"));
                                                tbd.setBankName(jsonobj.getString("BN"));
                                                tbd.setAccountNo(jsonobj.getString("AC"));
                                                tbd.setAmount(jsonobj.getString("AMT"));
                                                tbd.setBankRefNo(jsonobj.getString("UTR"));
                                                tbd.setTransactionFee(jsonobj.getString("FEE"));
                                                tbd.setChannel(jsonobj.getString("CH"));
                                                tbd.setStatusMsg(jsonobj.getString("ST"));
                                                tbd.setStatus(jsonobj.getString("STC"));
                                                tbd.setRemarks(jsonobj.getString("REM"));
                                                tbd.setRecipientNo(jsonobj.getLong("RNO"));
                                                scanArray.add(tbd);
                                            }
                                            // With no rows the activity stays on this screen and
                                            // shows no message.
                                            if (scanArray.size() <= 0) {
                                                return;
                                            }
                                            Intent intent = new Intent(ScanQRPayReportInput.this, ScanQRPayReport.class);
                                            startActivity(intent);
                                    }
                                }catch (Exception e) {
                                    // Catches parse failures from this reply only. Exceptions
                                    // thrown while the request is being built are caught by the
                                    // outer catch instead.
                                    closeProgressDialog();
                                    e.printStackTrace();
                                    toastValidationMessage(ScanQRPayReportInput.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                            }
                        }
                        @Override
                        public void onError(ANError anError) {
                            closeProgressDialog();
                            // In both branches the user sees nothing, and only the log records the
                            // failure.
                            if (anError.getErrorCode() != 0) {
                                closeProgressDialog();
                                Log.d("ReportLog", "onError errorCode : " + anError.getErrorCode());
                                Log.d("ReportLog", "onError errorBody : " + anError.getErrorBody());
                                Log.d("ReportLog", "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d("ReportLog", "onError errorDetail : " + anError.getErrorDetail());
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called. Instead HomePage is started with FLAG_ACTIVITY_CLEAR_TOP, which
        // finishes the activities above an existing HomePage, including this one. The extra tells
        // HomePage that the user came back from a report.
        Intent intent = new Intent(ScanQRPayReportInput.this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage","report");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the dialog from outliving the visible screen. A reply that arrives later still
        // runs its callback, which can start ScanQRPayReport.
        closeProgressDialog();
    }
}
