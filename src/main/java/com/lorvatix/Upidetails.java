/*
 * Shows a payment screen for one UPI ID passed in by intent. It fetches and displays a
 * verification charge, can verify the payee name, and pays in two server round trips: first a
 * charge quote, then, after the user confirms it, the transfer itself. Each request is an
 * XML-style string sent through CommonWebservice, built from the current text of the views plus
 * the intent's location values. Each callback treats STCODE 0 as success and STMSG as the message
 * to show. The views act as shared state, so whatever txtupiid, txtupiname, edtamount and edtmobno
 * hold when a request is built is what gets sent. A successful transfer stores the returned
 * balance in the CommonGeSe singleton and returns to InstantPayUPI.
 */
package com.lorvatix;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvalia.BaseActivity;
import com.norvalia.GetSet.CommonGeSe;
import com.norvalia.Interface.Websercall;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.github.javiersantos.bottomdialogs.BottomDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most screen state lives in the widgets; the intent extras are copied into the String and boolean
 * fields during onCreate.
 */
public class Upidetails extends BaseActivity {

    TextView btnverify;
    ImageView imgverify, imgbackarrow;
    EditText edtamount, txtupiname,edtmobno,edttpin;
    Button btnpay;

    TextView txtbalance, txtupiid,txtcharge;
    /**
     * UPI ID from the "upidata" extra. It is shown in txtupiid, but the confirmation summary in
     * Getupicharge reads this field directly rather than the view.
     */
    String upidetails;
    String upiname="";
    /**
     * Taken from extras and concatenated as-is into every request; a missing extra is null, and
     * string concatenation then sends the text "null".
     */
    String latitude, logitude,accuracy;
    /**
     * Set only by Getupicharge from the charge reply; the other callbacks declare a local stmsg
     * that hides this field.
     */
    String stmsg;
    /**
     * From the "vrify" extra, false when absent: true hides the verified tick, false shows the
     * verify button.
     */
    boolean verify = true;
     /**
      * Created once in onCreate and reused by FinalUPITrn, where each success overwrites its
      * title, message and OK listener before showing it.
      */
     AlertDialog.Builder builder;
    View contentView;
    View otpCustomView;
    private BottomDialog btmOTPDialog;
    private int OTPType = 0;
    String tempmob = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upidetails);
        this.useToolbar(getResources().getString(R.string.upi_details));
        imgbackarrow=(ImageView)findViewById(R.id.img_backarrow);

        imgbackarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        builder = new AlertDialog.Builder(this);

        btnpay = (Button) findViewById(R.id.btn_pay);
        edtamount = (EditText) findViewById(R.id.amount_edt);
        txtbalance = (TextView) findViewById(R.id.txt_currentbal);
        txtupiid = (TextView) findViewById(R.id.txt_upiid);
        txtupiname = (EditText) findViewById(R.id.txt_upiname);
        imgverify = (ImageView) findViewById(R.id.img_verify);
        btnverify = (TextView) findViewById(R.id.btn_verify);
        edttpin=(EditText)findViewById(R.id.tpin_edt);
        edtmobno=(EditText)findViewById(R.id.mobno_edt);
        txtcharge=(TextView)findViewById(R.id.txt_charge);

        Intent intent = getIntent();

        // Extras are read before any request goes out because GetCharge, called a few lines down,
        // already sends the location values.
        upidetails = intent.getStringExtra("upidata");
        upiname = intent.getStringExtra("uname");
        latitude = intent.getStringExtra("latitude");
        logitude = intent.getStringExtra("logitude");
        accuracy = intent.getStringExtra("accuracy");
        verify = intent.getBooleanExtra("vrify",false);

        // Masks the transaction pin with asterisks in place of the platform's default password
        // dots.
        edttpin.setTransformationMethod(new Upidetails.AsteriskPasswordTransformationMethod());

        // GetCharge reads the UPI ID from txtupiid, so that view is filled with upidetails first.
        txtupiid.setText(upidetails);
        GetCharge();

        // Only one view is switched in each branch; the other keeps the visibility the layout
        // gives it.
        if(verify){
            imgverify.setVisibility(View.GONE);
        }
        else
        {
            btnverify.setVisibility(View.VISIBLE);
        }

        // The singleton decides whether an SMS pin is needed; the same flag gates the pin check in
        // the pay handler, so both stay in step.
        if(CommonGeSe.GeSe.INSTANCE.getRequiredSmsPin())
        {
            edttpin.setVisibility(View.VISIBLE);
        }else{
            edttpin.setVisibility(View.GONE);
        }

        btnverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetupiidVerify();
            }
        });

        // Balance text comes from the CommonGeSe singleton, which FinalUPITrn updates after a
        // successful transfer.
        txtbalance.setText(CommonGeSe.GeSe.INSTANCE.getBal());
        txtupiid.setText(upidetails);

        // Runs once, and only if the amount already holds text at this point; nothing updates the
        // button label as the user types.
        if(!edtamount.getText().toString().isEmpty())
        {
            btnpay.setText(getResources().getString(R.string.btn_pay) + " \u20A8 " + edtamount.getText().toString());
        }

        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Integer.parseInt throws NumberFormatException on input that is not a whole
                // number, such as "10.5" or a value past the int range. It runs before the empty
                // checks, so such input is reported as an invalid amount before the other checks.
                int count = 0;

                // An empty amount skips parsing and is caught by the empty check below, after the
                // name check. Example: amount "" with a name filled in reaches the amount toast,
                // while amount "12a" fails parsing and shows the same toast at once. Only the
                // format is checked, so "0" or "-5" parse and go on.
                if(!edtamount.getText().toString().isEmpty()){

                    try {
                        count = Integer.parseInt(edtamount.getText().toString());
                    } catch (NumberFormatException e) {
                        toastValidationMessage(Upidetails.this , getResources().getString(R.string.plsenteramnt), R.drawable.error);
                        return;
                    }
                }

                // The name may have been filled and locked by GetupiidVerify, or typed by hand
                // when verification is not used.
                if(txtupiname.getText().toString().isEmpty()){
                    toastValidationMessage(Upidetails.this , getResources().getString(R.string.plsentername), R.drawable.error);
                    return;
                }

                if (edtamount.getText().toString().isEmpty()) {
                    toastValidationMessage(Upidetails.this , getResources().getString(R.string.plsenteramnt), R.drawable.error);
                    return;
                }
                if(edtmobno.getText().toString().length() == 0){
                    toastValidationMessage(Upidetails.this , getResources().getString(R.string.plsentermobileno), R.drawable.error);
                    return;
                }

                // The pin is checked through checkSMSPin only when the singleton asks for it. A
                // failure shows getErrorSMSPin's message and moves focus back to the pin field.
                if (CommonGeSe.GeSe.INSTANCE.getRequiredSmsPin()) {
                    String mpin = edttpin.getText().toString();

                    if (!checkSMSPin(Upidetails.this, mpin)) {
                        toastValidationMessage(Upidetails.this, getErrorSMSPin(), R.drawable.error);
                        edttpin.requestFocus();
                        return;
                    }
                }

                // All checks passed. This only asks the server for the transaction charge; the
                // transfer is sent later from that reply's confirmation dialog.
                Getupicharge();
            }
        });
    }

    /**
     * Asks the server for the verification charge of the UPI ID in txtupiid. The label shows STMSG
     * after the charge prefix whatever STCODE is, and a reply missing either key lands in the
     * catch and shows the generic error.
     */
    private void GetCharge(){
            CommonWebservice(this, "<REQTYPE>IPBPUVC</REQTYPE><UPIID>" + txtupiid.getText().toString() + "</UPIID><LG>" + logitude + "</LG><LT>" + latitude + "</LT>","IPBPUPI_VerifyChg","OtherService.asmx",new Websercall() {
                @Override
                public void websercallback(JSONObject result) {
                    try {
                        int stcode = result.getInt("STCODE");
                        String stmsg = result.getString("STMSG");

                        txtcharge.setText( getResources().getString(R.string.a_c_verify_charge)+stmsg );
                        closeProgressDialog();
                    } catch (Exception e) {
                        closeProgressDialog();
                        e.printStackTrace();
                        toastValidationMessage(Upidetails.this , getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                }
            });
        }

    /**
     * Verifies the UPI ID in txtupiid. On STCODE 0 the returned RNM becomes the payee name and the
     * name field is disabled, so later requests send the server's name, and the verify button is
     * swapped for the tick. Any other code shows STMSG and leaves the name editable.
     */
    private void GetupiidVerify() {

            CommonWebservice(this, "<REQTYPE>IPBPVU</REQTYPE><UPIID>" + txtupiid.getText().toString() + "</UPIID><LG>" + logitude + "</LG><LT>" + latitude + "</LT>","IPBP_VerifyUPI","OtherService.asmx",new Websercall() {
                @Override
                public void websercallback(JSONObject result) {
                    try {
                        int stcode = result.getInt("STCODE");
                        String stmsg = result.getString("STMSG");

                        if(stcode == 0){
                            txtupiname.setText(result.getString("RNM"));
                              txtupiname.setEnabled(false);
                            imgverify.setVisibility(View.VISIBLE);
                            btnverify.setVisibility(View.GONE);
                        }
                        else
                        {
                            toastValidationMessage(Upidetails.this ,stmsg, R.drawable.error);
                            closeProgressDialog();
                        }
                        closeProgressDialog();
                    } catch (Exception e) {
                        closeProgressDialog();
                        e.printStackTrace();
                        toastValidationMessage(Upidetails.this , getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                }
            });

    }

    /**
     * Sends the transfer with mobile, payee name, amount, UPI ID, location and accuracy, all read
     * from the views and fields at call time, together with an empty OTP element.
     */
    private void FinalUPITrn(final String otp) {


            CommonWebservice(this, "<REQTYPE>IPBPUTR</REQTYPE><CM>" + edtmobno.getText().toString() + "</CM><RNM>" + txtupiname.getText().toString() + "</RNM><AMT>" + edtamount.getText().toString() + "</AMT><UPIID>" + txtupiid.getText().toString() + "</UPIID><LG>" + logitude + "</LG><LT>" + latitude + "</LT><GAC>"+accuracy+"</GAC><OTP></OTP>","IPBPUPI_TranRequest","OtherService.asmx",new Websercall() {
                @Override
                public void websercallback(JSONObject jsonobj) {
                    try {
                        final int stcode = jsonobj.getInt("STCODE");
                        final String stmsg = jsonobj.getString("STMSG");
                        if (stcode == 0) {

                            builder.setTitle(R.string.app_name);
                            builder.setIcon(R.drawable.confirmation);
                            builder.setMessage(stmsg);

                                   builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            final AlertDialog alertDialog = (AlertDialog) dialog;
                                            (alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)).setClickable(false);
                                            dialog.dismiss();
                                            txtupiname.setText("");
                                            txtupiid.setText("");
                                            edtamount.setText("");
                                            txtupiname.setText("");

                                            // A reply without BALANCE is only logged, so the user
                                            // still leaves the screen and the old balance stays in
                                            // the singleton.
                                            try {
                                                CommonGeSe.GeSe.INSTANCE.setBal(jsonobj.getString("BALANCE"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // Called after the singleton's balance is set, so
                                            // updateHomeUI sees the new value.
                                            updateHomeUI(Upidetails.this);
                                            Intent intentLogin = new Intent(Upidetails.this, InstantPayUPI.class);
                                            // CLEAR_TOP closes any activities above an existing
                                            // InstantPayUPI in the task, and finish removes this
                                            // one.
                                            intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intentLogin);
                                            finish();
                                        }
                                    });
                                    // Not cancelable, so the OK button, whose handler navigates
                                    // away, is the way to close it.
                                    builder.setCancelable(false);
                                    builder.show();

                        } else {
                            toastValidationMessage(Upidetails.this , stmsg, R.drawable.error);
                            closeProgressDialog();
                        }
                        closeProgressDialog();
                    } catch (Exception e) {
                        closeProgressDialog();
                        e.printStackTrace();
                        toastValidationMessage(Upidetails.this , getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                }
            });
    }


    /**
     * Asks the server for the charge on this transfer, sending UPI ID, location, mobile and
     * amount. On STCODE 0 the charge text in STMSG is stored and shown in a summary dialog: Yes
     * sends the transfer through FinalUPITrn, while No or cancelling sends nothing.
     */
    private void Getupicharge() {


            CommonWebservice(this, "<REQTYPE>IPBPUGTC</REQTYPE><UPIID>"+txtupiid.getText().toString()+"</UPIID><LG>"+logitude+"</LG><LT>"+latitude+"</LT><CM>"+edtmobno.getText().toString()+"</CM><AMT>"+edtamount.getText().toString()+"</AMT>","IPBPUPI_GetTranCharge","OtherService.asmx",new Websercall() {
                @Override
                public void websercallback(JSONObject result) {
                    try {
                        int stcode = result.getInt("STCODE");
                        stmsg = result.getString("STMSG");
                        if (stcode == 0) {

                            // Example: amount "100" and charge message "5.00" give the lines
                            // "Amount :100" and "Charge :5.00". The UPI line uses the upidetails
                            // field, not the view.
                            final String upiiddetails = "UPi ID : " +upidetails+"\nName : "+txtupiname.getText().toString()+"\nAmount :"+ edtamount.getText().toString()+"\nCharge :"+stmsg;
                            new AwesomeInfoDialog(Upidetails.this)
                                    .setTitle(getResources().getString(R.string.app_name))
                                    .setMessage(upiiddetails)
                                    .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                    .setCancelable(true)
                                    .setPositiveButtonText(getString(R.string.dialog_yes_button))
                                    .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                    .setPositiveButtonTextColor(R.color.white)
                                    .setNegativeButtonText(getString(R.string.dialog_no_button))
                                    .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                    .setNegativeButtonTextColor(R.color.white)
                                    .setPositiveButtonClick(new Closure() {
                                        @Override
                                        public void exec() {
                                            FinalUPITrn("");
                                        }
                                    })
                                    .setNegativeButtonClick(new Closure() {
                                        @Override
                                        public void exec() {
                                        }
                                    })
                                    .show();

                        } else {
                            toastValidationMessage(Upidetails.this , stmsg, R.drawable.error);
                            closeProgressDialog();
                        }
                        closeProgressDialog();
                    } catch (Exception e) {
                        closeProgressDialog();
                        e.printStackTrace();
                        toastValidationMessage(Upidetails.this , getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                }
            });
    }

    private  void ResendOTP(String otp,String amt){

    }
    /**
     * Skips the platform's default back handling and instead returns to InstantPayUPI the same way
     * a finished transfer does, clearing activities above it and finishing this one. The toolbar
     * back arrow routes here too.
     */
    @Override
    public void onBackPressed() {
        Intent intentLogin = new Intent(Upidetails.this, InstantPayUPI.class);
        intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentLogin);
        finish();
    }


    /**
     * Swaps each character of a password field for '*' while keeping the text length, so cursor
     * and selection positions still line up with the real text.
     */
    public static class AsteriskPasswordTransformationMethod
            extends PasswordTransformationMethod
    {
        @Override
        public CharSequence getTransformation(CharSequence source, View view)
        {
            // A new wrapper is made per call, and it holds the source itself rather than a copy.
            return new Upidetails.AsteriskPasswordTransformationMethod.PasswordCharSequence(source);
        }

        private class PasswordCharSequence
                implements CharSequence
        {
            private CharSequence mSource;
            public PasswordCharSequence(CharSequence source)
            {
                mSource = source;
            }
            public char charAt(int index)
            {
                return '*'; // every character is shown masked
            }
            public int length()
            {
                // Length is read from the source on each call, so the mask follows the real text's
                // length.
                return mSource.length();
            }
            public CharSequence subSequence(int start, int end)
            {
                return mSource.subSequence(start, end);
            }
        }
    }
}
