/*
 * Scan-and-pay screen that fills a UPI id and payee name, either from typing or from a QR code
 * that the Play Services vision barcode detector reads off a camera preview. It forwards both,
 * with the stored location, to Upidetails. The detector and camera source are rebuilt in onResume
 * and released in onPause. Detections arrive off the UI thread and are posted back to it before
 * setScannedData parses them. Back always goes to HomePage rather than to the previous screen.
 */
package com.lorvatix;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.norvalia.BaseActivity;
import com.norvalia.GetSet.CommonGeSe;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

/**
 * InstantPay UPI "scan and pay" entry: the camera preview scans a UPI QR code and fills the UPI
 * id (pa=) and payee name (pn=); both can also be typed. Submit opens Upidetails with the UPI id
 * in "upidata", the name in "uname" and the stored location, where the payment is verified and
 * sent. Upidetails returns here when the payment is done or on back.
 */
public class InstantPayUPI extends BaseActivity {

    /**
     * Request code passed with the camera permission prompt in onCreate.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 201;

    SurfaceView surfaceView;
    EditText edtupiid, edtupiname;
    TextView txtBarcodeValue;
    Button btnSubmit;
    ImageView imgbackarrow;
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_payupi);
        useToolbar(getResources().getString(R.string.scanandpay));

        imgbackarrow = findViewById(R.id.img_backarrow);
        imgbackarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Asks for the camera only when it is not already granted. The preview starts later from
        // surfaceCreated or onResume, and both check the permission again, so a refusal leaves the
        // preview blank while typing still works.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }

        surfaceView = findViewById(R.id.surfaceView);
        edtupiid = findViewById(R.id.et_upi);
        edtupiname = findViewById(R.id.et_name);
        txtBarcodeValue = findViewById(R.id.txtBarcodeValue);
        btnSubmit = findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the UPI id is required; an empty payee name is sent as an empty "uname".
                if (edtupiid.getText().toString().trim().isEmpty()) {
                    toastValidationMessage(InstantPayUPI.this, "Please Enter UPI ID", R.drawable.error);
                    edtupiid.requestFocus();
                    return;
                }
                Intent intent = new Intent(InstantPayUPI.this, Upidetails.class);
                intent.putExtra("upidata", edtupiid.getText().toString().trim());
                intent.putExtra("uname", edtupiname.getText().toString().trim());
                // Location is read from the shared CommonGeSe store, not from a fresh fix. The
                // keys must stay as spelled, "logitude" included, for the receiving screen to find
                // them.
                intent.putExtra("latitude", CommonGeSe.GeSe.INSTANCE.getLatitude());
                intent.putExtra("logitude", CommonGeSe.GeSe.INSTANCE.getLongitude());
                intent.putExtra("accuracy", CommonGeSe.GeSe.INSTANCE.getAccuracy());
                intent.putExtra("vrify", false);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
    }

    /**
     * Builds a new detector and camera source on every resume; onPause releases them.
     */
    private void initialiseDetectorsAndSources() {
        // Only QR codes are decoded, and 1920x1080 is a requested preview size with autofocus on.
        barcodeDetector = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.QR_CODE).build();
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setRequestedPreviewSize(1920, 1080).setAutoFocusEnabled(true).build();

        // surfaceCreated starts the camera when the surface first appears. onResume covers the
        // case where the surface is still valid, so the preview restarts after returning to the
        // screen.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                try {
                    if (ActivityCompat.checkSelfPermission(InstantPayUPI.this, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        cameraSource.start(surfaceView.getHolder());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                cameraSource.stop();
            }
        });

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // The processor runs off the UI thread, so the first code's text is posted through
                // txtBarcodeValue to the UI thread. The same code seen in many frames is applied
                // again each time, overwriting any edits in both fields.
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if (barcodes.size() != 0) {
                    txtBarcodeValue.post(new Runnable() {
                        @Override
                        public void run() {
                            setScannedData(barcodes.valueAt(0).displayValue);
                        }
                    });
                }
            }
        });
    }

    /**
     * A UPI QR payload looks like "upi://pay?pa=name@bank&pn=Payee%20Name&...". Codes without a
     * "pa" parameter are ignored.
     */
    private void setScannedData(String data) {
        if (data == null) {
            return;
        }
        int q = data.indexOf('?');
        String query = q >= 0 ? data.substring(q + 1) : data;
        String upiid = "";
        String name = "";
        // A repeated parameter keeps its last value, and Uri.decode turns %20 into a space.
        for (String param : query.split("&")) {
            if (param.startsWith("pa=")) {
                upiid = Uri.decode(param.substring(3)).trim();
            } else if (param.startsWith("pn=")) {
                name = Uri.decode(param.substring(3)).trim();
            }
        }
        // Codes without pa= leave the fields untouched. A code with pa= but no pn= clears the name
        // field.
        if (upiid.isEmpty()) {
            return;
        }
        txtBarcodeValue.setText(upiid);
        edtupiid.setText(upiid);
        edtupiname.setText(name);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // cameraSource is null only before the first resume; release frees the camera while the
        // screen is paused.
        if (cameraSource != null) {
            cameraSource.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initialiseDetectorsAndSources();
        // The surface can survive a pause, so surfaceCreated may not fire again. The camera is
        // therefore started here directly when the surface is still valid and permission is held.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                cameraSource.start(surfaceView.getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP brings back an existing HomePage instead of stacking a new one, backpage
        // "home" tells it which page to show, and finish removes this screen.
        Intent intent = new Intent(InstantPayUPI.this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
}
