/*
 * Runs a scan-and-pay screen: a camera preview feeds a barcode detector, and a UPI QR code it
 * reads fills the payee ID and name fields, which the user can also type by hand. A verify action
 * sends the payee name and UPI ID to a SOAP web service and writes back the receiver name it
 * returns, while the submit action checks the sender, payee and amount, asks for confirmation and
 * posts the payment request to the same service. Both requests wrap their fields in an XML body
 * and read a JSON object embedded in the reply text. The activity is its own LocationListener and
 * writes each fix to the shared CommonGeSe store, where the payment request reads it. The detector
 * and camera source are rebuilt in each onResume and released in onPause, and location updates are
 * removed in onDestroy.
 */
package com.lorvatix;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BaseActivity;
import com.norvalia.GetSet.CommonGeSe;
import com.norvalia.Interface.Websercall;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing LocationListener lets getLocation register this activity for updates and lets
 * stopUsingGPS remove that same instance.
 */
public class ScanQRBarcodeActivity extends BaseActivity implements LocationListener {

    /**
     * Form fields for the sender's mobile and name, the payee UPI ID and name, and the amount; the
     * scanner and the verify reply write into the payee fields.
     */
    EditText edtsendmobno, edtsendname, edtupiname, edtupiid, et_amount;
    ImageView imgbackarrow, imgclose;
    TextView tv_verify;

    /**
     * Passed to requestLocationUpdates as the smallest movement between updates, in meters.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters
    /**
     * Smallest time between location updates in milliseconds: 1000 * 60 is one minute.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;
    private static final int REQUEST_CAMERA_PERMISSION = 201;
    SurfaceView surfaceView;
    /**
     * Both are replaced on every onResume by initialiseDetectorsAndSources, and onPause releases
     * the camera source, so a given pair is only in use between those two calls.
     */
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    TextView txtBarcodeValue;
    RecyclerView recyclerview;
    Button btn_submit;
    LinearLayout layout_scandata;
    LinearLayout layout_scantext;
    /**
     * intentData keeps the raw text of the latest decoded barcode, and upiid keeps the payee
     * address cut from it.
     */
    String intentData = "";
    String upiid = "";
    String upiname = "";
    boolean isverify = false;
    /**
     * Starts true and is set to false when a UPI code is read, which makes the verify label stop
     * taking taps.
     */
    Boolean scanboolen = true;

    Calendar c;
    /**
     * These are static, so every instance of the activity shares them, and each onCreate
     * overwrites them.
     */
    private static int fromyear, frommonth, fromday, toyear, tomonth, today;
    String currentdate;

    AlertDialog.Builder builder;

    View contentView;

    /**
     * amount is parsed from the amount field by the click handlers; latitude, longitude and
     * accurcy mirror the latest fix and stay 0.0 until one arrives.
     */
    double amount, latitude, longitude, accurcy;
    /**
     * Set by getLocation from the provider state; canGetLocation becomes true only when GPS is on.
     */
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;

    /**
     * Last fix from getLastKnownLocation. It keeps its value across getLocation calls, so a fix
     * already held stops the GPS lookup.
     */
    Location location;
    protected LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_qrbarcocde);
        useToolbar(getResources().getString(R.string.scanandpay2));

        imgbackarrow = findViewById(R.id.img_backarrow);
        imgbackarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow goes through onBackPressed, so it takes the same route
                // home as the system back key.
                onBackPressed();
            }
        });

        String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        // Camera permission is asked together with location permission (request code 1) when both
        // are missing, or alone with request code 101. getLocation runs here when location
        // permission was already granted, and otherwise from the permission-result callback.
        boolean needCamera = checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;

        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, needCamera ? new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION} : PERMISSIONS, 1);
        } else {
            if (needCamera) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 101);
            }
            getLocation();
        }

        // The builder is kept in a field and reused for the success dialog in GetFinalData, so
        // each use overwrites its title, icon, message and button.
        builder = new AlertDialog.Builder(ScanQRBarcodeActivity.this);
        c = Calendar.getInstance();
        fromyear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the +1 makes March 3; the to-date fields start equal to
        // the from-date ones.
        frommonth = c.get(Calendar.MONTH) + 1;
        fromday = c.get(Calendar.DAY_OF_MONTH);
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;

        // Day/month/year with no zero padding: day 5 of month 3 gives "5/3/" followed by the year.
        currentdate = fromday + "/" + frommonth + "/" + fromyear;

        surfaceView = findViewById(R.id.surfaceView);
        edtsendmobno = findViewById(R.id.sender_mobile);
        edtsendname = findViewById(R.id.sender_name);
        edtupiid = findViewById(R.id.et_upi);
        et_amount = findViewById(R.id.et_amount);
        tv_verify = findViewById(R.id.tv_verify);
        edtupiname = findViewById(R.id.et_name);
        recyclerview = findViewById(R.id.recyclerview);
        txtBarcodeValue = findViewById(R.id.txtBarcodeValue);
        btn_submit = findViewById(R.id.btnSubmit);
        layout_scandata = findViewById(R.id.layout_scandata);
        layout_scantext = findViewById(R.id.layout_scantext);
        imgclose = findViewById(R.id.imgclose);

        // Tapping the collapsed scan bar opens the scan panel, and imgclose reverses this; every
        // toggle sets the two layouts together, one visible and one gone.
        layout_scantext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_scandata.setVisibility(View.VISIBLE);
                layout_scantext.setVisibility(View.GONE);
            }
        });

        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_scandata.setVisibility(View.GONE);
                layout_scantext.setVisibility(View.VISIBLE);
            }
        });

        // scanboolen is still true at this point, so the verify label starts out clickable; the
        // scan callback turns this off later.
        if (scanboolen) {
            tv_verify.setClickable(true);
        }

        tv_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A filled amount field is parsed first, and a bad number ends the handler; the
                // name checks below run only when the amount field is empty. For example "12.5"
                // parses to 12.5, while "12,5" shows the correct-amount message.
                if (et_amount.getText().toString().length() != 0) {
                    try {
                        amount = Double.parseDouble(et_amount.getText().toString());
                    } catch (NumberFormatException e) {
                        toastValidationMessage(ScanQRBarcodeActivity.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                        return;
                    }
                } else {
                    // An empty name and a name of one or two characters get the same message;
                    // three characters such as "abc" pass.
                    if (edtupiname.getText().toString().length() == 0) {
                        toastValidationMessage(ScanQRBarcodeActivity.this, "Please Enter Name", R.drawable.error);
                        edtupiname.requestFocus(0);
                        return;
                    }
                    if (edtupiname.getText().toString().length() < 3) {
                        toastValidationMessage(ScanQRBarcodeActivity.this, "Please Enter Name", R.drawable.error);
                        edtupiname.requestFocus(0);
                        return;
                    }
                }

                // Read at tap time and passed on to getVerify; this local upiid hides the field of
                // the same name.
                String bnnm = edtupiname.getText().toString();
                String upiid = edtupiid.getText().toString();

                getVerify(bnnm, upiid);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty amount field leaves the earlier value in amount, which is why the
                // empty-field check comes before the amount <= 0 check below.
                if (!et_amount.getText().toString().isEmpty()) {
                    amount = Double.parseDouble(et_amount.getText().toString());
                }
                // Checks run in a fixed order and stop at the first failure, moving focus to that
                // field: sender mobile, sender name, UPI ID, payee name, then amount.
                if (edtsendmobno.getText().toString().isEmpty()) {
                    toastValidationMessage(ScanQRBarcodeActivity.this, "Please Enter Sender Mobile No", R.drawable.error);
                    edtsendmobno.requestFocus();
                    return;
                }
                if (edtsendname.getText().toString().isEmpty()) {
                    toastValidationMessage(ScanQRBarcodeActivity.this, "Please Enter Sender Name", R.drawable.error);
                    edtsendname.requestFocus();
                    return;
                }

                if (edtupiid.getText().toString().equals("")) {
                    toastValidationMessage(ScanQRBarcodeActivity.this, "Please Enter UPI ID", R.drawable.error);
                    edtupiid.requestFocus();
                    return;
                }

                if (edtupiname.getText().toString().isEmpty()) {
                    toastValidationMessage(ScanQRBarcodeActivity.this, "Please Enter Name", R.drawable.error);
                    edtupiname.requestFocus(0);
                    return;
                }
                // The payee name needs at least three characters, the same rule the verify handler
                // applies.
                if (edtupiname.getText().toString().length() < 3) {
                    toastValidationMessage(ScanQRBarcodeActivity.this, "Please Enter Name", R.drawable.error);
                    edtupiname.requestFocus(0);
                    return;
                }
                if (et_amount.getText().toString().length() == 0) {
                    toastValidationMessage(ScanQRBarcodeActivity.this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
                    return;
                }
                // Zero and negative amounts are refused: "0" gives 0.0 and "-5" gives -5.0, and
                // both stop here.
                if (amount <= 0) {
                    toastValidationMessage(ScanQRBarcodeActivity.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                    return;
                }

                // The values are copied into locals now, and the Yes closure sends these copies,
                // so they match the text shown in the confirmation message.
                String amt = et_amount.getText().toString();
                String benuid = edtupiid.getText().toString();
                String sename = edtsendname.getText().toString();
                String semobno = edtsendmobno.getText().toString();
                String benename = edtupiname.getText().toString();

                // Confirmation text lists the UPI ID, payee name and amount as typed.
                String msg = "UPi ID : " + edtupiid.getText().toString() + "\n" + "Name : " + edtupiname.getText().toString() + "\nAmount :" + et_amount.getText().toString();
                AwesomeInfoDialog dialog = new AwesomeInfoDialog(ScanQRBarcodeActivity.this).
                        setTitle(getResources().getString(R.string.app_name))
                        .setMessage(msg).setColoredCircle(R.color.dialogInfoBackgroundColor)
                        .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white).setCancelable(true);

                // Only Yes sends the payment; the No closure is empty.
                dialog.setPositiveButtonText(getString(R.string.dialog_yes_button))
                        .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                        .setPositiveButtonTextColor(R.color.white)
                        .setNegativeButtonText(getString(R.string.dialog_no_button))
                        .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                        .setNegativeButtonTextColor(R.color.white)
                        .setPositiveButtonClick(new Closure() {
                            @Override
                            public void exec() {
                                // GetFinalData receives the values captured when Submit was
                                // tapped.
                                GetFinalData(amt, benuid, semobno, sename, benename);
                            }
                        })
                        .setNegativeButtonClick(new Closure() {
                            @Override
                            public void exec() {
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * This runs on every onResume, so each resume builds a new detector and camera source, and
     * onPause releases the previous one. The camera starts once the preview surface exists, or from
     * onResume when the surface already exists.
     */
    private void initialiseDetectorsAndSources() {

        Toast.makeText(getApplicationContext(), "Barcode scanner started", Toast.LENGTH_SHORT).show();

        // ALL_FORMATS lets the detector report any supported barcode type; payloads without "pa="
        // are dropped later during parsing.
        barcodeDetector = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.ALL_FORMATS).build();

        // The preview size is only a request; the camera source picks the nearest size the device
        // supports.
        cameraSource = new CameraSource.Builder(this, barcodeDetector).setRequestedPreviewSize(1920, 1080).setAutoFocusEnabled(true).build();

        // The camera starts when the preview surface appears and stops when the surface goes away,
        // because start needs a live surface holder.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                try {
                    // On every level, a missing CAMERA permission leaves the preview blank
                    // without any message.
                    if (Build.VERSION.SDK_INT == 34) {
                        if (ActivityCompat.checkSelfPermission(ScanQRBarcodeActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        cameraSource.start(surfaceView.getHolder());
                    } else {
                        if (ActivityCompat.checkSelfPermission(ScanQRBarcodeActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        cameraSource.start(surfaceView.getHolder());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the preview only; the camera source itself is released in onPause.
                cameraSource.stop();
            }
        });

        // Detection results arrive off the UI thread, so the field updates below are posted to the
        // view's thread.
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
                Toast.makeText(getApplicationContext(), "To prevent memory leaks barcode scanner has been stopped", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();

                // When several codes are in view only the first is used, and every frame that
                // holds a code repeats the parsing and writes the fields again.
                if (barcodes.size() != 0) {
                    txtBarcodeValue.post(new Runnable() {
                        @Override
                        public void run() {
                            intentData = barcodes.valueAt(0).displayValue;

                            // UPI QR payload: payee address after "pa=", payee name in the following "pn=" parameter
                            String[] dd = intentData.split("pa=");
                            // A code without "pa=" leaves every field unchanged.
                            if (dd.length < 2) return;

                            String temp = dd[1].trim();
                            String[] parts = temp.split("&");
                            upiid = parts[0];

                            // The name is the second parameter with "pn=" removed, so the example
                            // gives "Jo%20Li"; if some other parameter comes second its text is
                            // used, and with no second parameter the name is empty.
                            String name = parts.length > 1 ? parts[1] : "";
                            name = name.replace("pn=", "");

                            // Only %20 is decoded, to a space, turning "Jo%20Li" into "Jo Li";
                            // other percent escapes stay as they are.
                            if (name.contains("%20")) {
                                name = name.replace("%20", " ");
                            }

                            edtupiid.setText(upiid);
                            edtupiname.setText(name);

                            // After a read the scan panel collapses back to the bar, and the
                            // verify label stops taking taps.
                            layout_scandata.setVisibility(View.GONE);
                            layout_scantext.setVisibility(View.VISIBLE);

                            scanboolen = false;
                            if (scanboolen == false) {
                                tv_verify.setClickable(false);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera and its detector built in initialiseDetectorsAndSources; onResume
        // builds new ones.
        cameraSource.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initialiseDetectorsAndSources();
        // A surface that outlived the pause (the permission dialog only pauses this screen) gets
        // no new surfaceCreated, so the new camera source is started here.
        Surface surface = surfaceView.getHolder().getSurface();
        // The camera starts here only with a valid surface and a granted CAMERA permission;
        // otherwise surfaceCreated starts it later, and without the permission neither place does.
        if (surface != null && surface.isValid()
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                cameraSource.start(surfaceView.getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 leads to getLocation, and only when both location permissions are
        // now granted; the camera-only request 101 needs nothing here because onResume starts the
        // camera once the dialog closes.
        if (requestCode == 1 && hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
            getLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this activity as a location listener before teardown, so no further fixes reach
        // it.
        stopUsingGPS();
        super.onDestroy();
    }

    private void GetFinalData(String amt, String benuid, String semobno, String sename, String benename) {
        // User-typed values go through escapeXml, while the values from the shared store go in as
        // they are, with the mobile number and SMSPWD trimmed. The XML and the operation name go
        // to soapRequestdata, whose result is the body posted below.
        String stringToParse = soapRequestdata("<MRREQ><REQTYPE>PEAPOUTR</REQTYPE>" +
                "<MOBILENO>" + CommonGeSe.GeSe.INSTANCE.getMobno().trim() + "</MOBILENO>" +
                "<SMSPWD>" + CommonGeSe.GeSe.INSTANCE.getSmspwd().trim() + "</SMSPWD>" +
                "<AMT>" + escapeXml(amt) + "</AMT>" +
                "<UPIID>" + escapeXml(benuid) + "</UPIID>" +
                "<LG>" + CommonGeSe.GeSe.INSTANCE.getLongitude() + "</LG>" +
                "<LT>" + CommonGeSe.GeSe.INSTANCE.getLatitude() + "</LT>" +
                "<GAC>" + CommonGeSe.GeSe.INSTANCE.getAccuracy() + "</GAC>" +
                "<CUMOB>" + escapeXml(semobno) + "</CUMOB>" +
                "<CUNM>" + escapeXml(sename) + "</CUNM>" +
                "<BNM>" + escapeXml(benename) + "</BNM>" +
                "</MRREQ>", "PEAPO_UPITransaction");

        // Both response callbacks close this progress dialog.
        showProgressDialog(this);

        // Posts the body as raw bytes with a SOAP 1.2 content type; getBytes uses the platform
        // charset, which is UTF-8 on Android.
        AndroidNetworking.post("https://www.payservice.example/WSA/OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(stringToParse.getBytes())
                .setTag("PEAPO_UPITransaction")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String responsedata) {
                        closeProgressDialog();

                        // An empty reply only closes the progress dialog and shows nothing.
                        if (!responsedata.isEmpty()) {
                            try {
                                String tempstr = responsedata;
                                // The reply wraps its JSON in other text, so this keeps the span
                                // from the first "{" to the last "}": "<x>{"MRRESP":{...}}</x>"
                                // becomes the inner JSON. With no "{", indexOf gives -1, substring
                                // throws, and the catch shows the generic error.
                                tempstr = tempstr.substring(tempstr.indexOf("{"), tempstr.lastIndexOf("}") + 1);
                                JSONObject jobj = new JSONObject(tempstr);
                                jobj = jobj.getJSONObject("MRRESP");
                                // STCODE 0 means success; any other code shows STMSG in an error
                                // toast.
                                int resCode = jobj.getInt("STCODE");
                                String resMSG = jobj.getString("STMSG");

                                if (resCode == 0) {
                                    JSONObject finalJobj = jobj;
                                    // The dialog cannot be cancelled, so OK is the only way out,
                                    // and OK clears the form, stores the balance and returns home.
                                    builder.setTitle(R.string.app_name);
                                    builder.setIcon(R.drawable.succes);
                                    builder.setMessage(resMSG);
                                    builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            AlertDialog alertDialog = (AlertDialog) dialog;
                                            // The OK button is made unclickable before the dialog
                                            // is dismissed.
                                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setClickable(false);
                                            dialog.dismiss();

                                            edtsendmobno.setText("");
                                            edtsendname.setText("");
                                            edtupiid.setText("");
                                            edtupiname.setText("");
                                            et_amount.setText("");

                                            try {
                                                // A BALANCE from the payment reply is stored first,
                                                // and a missing key is only printed; getBalance then
                                                // fetches the balance again.
                                                String closingBal = finalJobj.getString("BALANCE");
                                                CommonGeSe.GeSe.INSTANCE.setBal(closingBal);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            getBalance();

                                            // Same navigation as onBackPressed: HomePage with
                                            // CLEAR_TOP and backpage=home, then this screen
                                            // finishes.
                                            Intent intent = new Intent(ScanQRBarcodeActivity.this, HomePage.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.putExtra("backpage", "home");
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                            finish();
                                        }
                                    });
                                    builder.setCancelable(false);
                                    builder.show();

                                } else {
                                    toastValidationMessage(ScanQRBarcodeActivity.this, resMSG, R.drawable.error);
                                    closeProgressDialog();
                                }
                                closeProgressDialog();
                            } catch (Exception ex) {
                                closeProgressDialog();
                                ex.printStackTrace();
                                toastValidationMessage(ScanQRBarcodeActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        String err;

                        // A non-zero error code is logged with the error body and detail,
                        // otherwise only the detail; the user sees the generic error either way.
                        if (anError.getErrorCode() != 0) {
                            err = anError.getErrorCode() + "-" + anError.getErrorBody() + "-" + anError.getErrorDetail();
                        } else {
                            err = anError.getErrorDetail();
                        }
                        Log.d("ContentValues", err);
                        closeProgressDialog();
                        toastValidationMessage(ScanQRBarcodeActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                });
    }

    /**
     * Replaces the five XML special characters with entities, so "Tom & "Jo"" becomes "Tom &amp;
     * &quot;Jo&quot;"; null is returned unchanged.
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // "&" must be replaced first. Otherwise the "&" inside the entities added by the later
        // replacements would be escaped again: "a<b" would become "a&amp;lt;b" instead of
        // "a&lt;b".
        return value.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    /**
     * Refreshes the balance in the shared store through BaseActivity.CommonWebservice, whose
     * callback receives the reply as a JSONObject.
     */
    private void getBalance() {

        // A separate BaseActivity instance makes the call; this activity is passed as the context
        // and as the target of the error toast.
        BaseActivity ba = new BaseActivity();

        try {
            ba.CommonWebservice(this, "<REQTYPE>BAL</REQTYPE>", "GetBalance", "service.asmx", new Websercall() {
                @Override
                public void websercallback(JSONObject obj) {
                    try {
                        int statuscode = obj.getInt("STCODE");
                        // On success STMSG is an object holding BALANCE and, when present, OS; on
                        // failure STMSG is the message text shown in the toast.
                        if (statuscode == 0) {
                            JSONObject jObj = obj.getJSONObject("STMSG");
                            CommonGeSe.GeSe.INSTANCE.setBal(jObj.getString("BALANCE"));
                            if (jObj.has("OS")) {
                                CommonGeSe.GeSe.INSTANCE.setOutstanding(jObj.getString("OS"));
                            }
                        } else {
                            ba.toastValidationMessage(ScanQRBarcodeActivity.this, obj.getString("STMSG"), R.drawable.error);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The second parameter, ifsc, carries the UPI ID from the payee field; the first is the payee
     * name.
     */
    private void getVerify(String bnm, String ifsc) {
        try {
            // Without a connection no request is sent and no progress dialog opens.
            if (!isInternetConnected(ScanQRBarcodeActivity.this)) {
                toastValidationMessage(ScanQRBarcodeActivity.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }

            // Name and UPI ID are escaped, while the account values from the shared store are
            // trimmed and inserted as they are.
            String stringToParse = soapRequestdata("<MRREQ><REQTYPE>PEAPOUV</REQTYPE>" +
                    "<MOBILENO>" + CommonGeSe.GeSe.INSTANCE.getMobno().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + CommonGeSe.GeSe.INSTANCE.getSmspwd().trim() + "</SMSPWD>" +
                    "<BN>" + escapeXml(bnm) + "</BN>" +
                    "<UPIID>" + escapeXml(ifsc) + "</UPIID>" +
                    "</MRREQ>", "PEAPO_UPIVerify");

            // Both callbacks close this progress dialog.
            showProgressDialog(this);

            AndroidNetworking.post("https://www.payservice.example/WSA/OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(stringToParse.getBytes())
                    .setTag("PEAPO_UPIVerify")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String responsedata) {
                            closeProgressDialog();

                            if (!responsedata.isEmpty()) {
                                try {
                                    String tempstr = responsedata;
                                    // Same JSON extraction as the payment reply: the first "{"
                                    // through the last "}".
                                    tempstr = tempstr.substring(tempstr.indexOf("{"), tempstr.lastIndexOf("}") + 1);
                                    JSONObject jobj = new JSONObject(tempstr);
                                    jobj = jobj.getJSONObject("MRRESP");
                                    int resCode = jobj.getInt("STCODE");

                                    closeProgressDialog();

                                    Log.d("UpiVerify", jobj.toString());

                                    // On success the RNM value replaces whatever payee name was
                                    // typed or scanned. A reply without STMSG, RNM or IFSC throws
                                    // here and ends in the generic error toast.
                                    if (resCode == 0) {

                                        jobj.getString("STMSG");
                                        String ReceiverName = jobj.getString("RNM");
                                        jobj.getString("IFSC");
                                        edtupiname.setText(ReceiverName);
                                        toastValidationMessage(ScanQRBarcodeActivity.this, "Verify Scusseful \n" + jobj.getString("STMSG"), R.drawable.succes);

                                    } else {
                                        toastValidationMessage(ScanQRBarcodeActivity.this, jobj.getString("STMSG"), R.drawable.error);
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    toastValidationMessage(ScanQRBarcodeActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // No error details are logged here; only the generic toast appears.
                            anError.getErrorCode();
                            closeProgressDialog();
                            toastValidationMessage(ScanQRBarcodeActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the location permissions: without them requestLocationUpdates throws a
     * SecurityException, which the catch prints, and location keeps its earlier value.
     */
    public Location getLocation() {
        try {
            locationManager = (LocationManager) this
                    .getSystemService(Context.LOCATION_SERVICE);

            isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With GPS off only the settings prompt appears and no provider is asked for updates,
            // even when the network provider is on; canGetLocation then stays false.
            if (!isGPSEnabled) {
                showSettingsAlert();
            } else {
                this.canGetLocation = true;

                // The network provider is tried first, and its last known fix, if any, is copied
                // into the fields and the shared store.
                if (isNetworkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            accurcy = location.getAccuracy();
                            // Stored as strings; GetFinalData reads them back into the LG, LT and
                            // GAC elements.
                            CommonGeSe.GeSe.INSTANCE.setLongitude(String.valueOf(longitude));
                            CommonGeSe.GeSe.INSTANCE.setLatitude(String.valueOf(latitude));
                            CommonGeSe.GeSe.INSTANCE.setAccuracy(String.valueOf(accurcy));
                        }
                    }
                }

                if (isGPSEnabled) {
                    // GPS updates are requested only when the network step left location null, so
                    // a cached network fix skips them. Because location keeps its value between
                    // calls, a later call that already holds a fix skips them too.
                    if (location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                                accurcy = location.getAccuracy();
                                CommonGeSe.GeSe.INSTANCE.setLongitude(String.valueOf(longitude));
                                CommonGeSe.GeSe.INSTANCE.setLatitude(String.valueOf(latitude));
                                CommonGeSe.GeSe.INSTANCE.setAccuracy(String.valueOf(accurcy));
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns the held fix, or null when none was found or the lookup threw.
        return location;

    }

    /**
     * Does nothing when getLocation never ran, since locationManager is still null then.
     */
    public void stopUsingGPS() {
        if (locationManager != null) {
            locationManager.removeUpdates(ScanQRBarcodeActivity.this);
        }
    }

    /**
     * Returns the held fix's latitude, or else the last stored value, which is 0.0 before any fix;
     * getLongitude works the same way.
     */
    public double getLatitude() {
        if (location != null) {
            latitude = location.getLatitude();
        }

        return latitude;
    }

    public double getLongitude() {
        if (location != null) {
            longitude = location.getLongitude();
        }

        return longitude;
    }

    /**
     * True once getLocation has found GPS on; nothing in this class sets it back to false.
     */
    public boolean canGetLocation() {
        return this.canGetLocation;
    }

    /**
     * Settings opens the system location settings. onResume does not call getLocation, so turning
     * GPS on there starts no updates until getLocation runs again.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ScanQRBarcodeActivity.this);

        alertDialog.setTitle("GPS settings");

        alertDialog
                .setMessage("GPS is not enabled. Do you want to go to settings menu?");

        alertDialog.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        ScanQRBarcodeActivity.this.startActivity(intent);
                    }
                });

        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }

    /**
     * Latitude, longitude and accuracy are all written to the shared store here.
     */
    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Every fix from either registered provider overwrites the fields and the store, so the
        // payment request reads whichever fix arrived last.
        longitude = location.getLongitude();
        latitude = location.getLatitude();
        accurcy = location.getAccuracy();
        CommonGeSe.GeSe.INSTANCE.setLatitude(String.valueOf(latitude));
        CommonGeSe.GeSe.INSTANCE.setLongitude(String.valueOf(longitude));
        CommonGeSe.GeSe.INSTANCE.setAccuracy(String.valueOf(accurcy));
    }

    @Override
    public void onLocationChanged(@NonNull List<Location> locations) {
        // The interface default passes each location in the batch to the single-location method
        // above.
        LocationListener.super.onLocationChanged(locations);
    }

    /**
     * This and the provider callbacks below only delegate to the interface defaults.
     */
    @Override
    public void onFlushComplete(int requestCode) {
        LocationListener.super.onFlushComplete(requestCode);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        LocationListener.super.onStatusChanged(provider, status, extras);
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
        LocationListener.super.onProviderEnabled(provider);
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
        LocationListener.super.onProviderDisabled(provider);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onBackPressed() {
        // Back always goes to HomePage with CLEAR_TOP and backpage=home instead of the default
        // back behavior, then finishes this screen.
        Intent intent = new Intent(ScanQRBarcodeActivity.this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
}
