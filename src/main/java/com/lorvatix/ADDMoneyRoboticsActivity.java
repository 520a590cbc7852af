/*
 * Lets the user top up a wallet by payment link: the button handler checks the entered amount,
 * picks a wallet, then getUPITRN posts a SOAP-wrapped XML request and opens the returned URL in a
 * custom tab. When CommonGeSe reports isDMR() as 2, the user chooses between two wallets through
 * walletSelection, and the request is sent from selectCall. Otherwise wallet 1 is stored and the
 * request goes out at once. The chosen wallet is kept in the shared Constvalue singleton, and the
 * returned order id and URL are kept in UpiTrnGese.
 */
package com.lorvatix;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.norvalia.BaseActivity;
import com.norvalia.CustomTabHelper;
import com.norvalia.GetSet.CommonGeSe;
import com.norvalia.Interface.clearControl;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.lorvatix.GetSet.UpiTrnGese;

import org.json.JSONObject;

public class ADDMoneyRoboticsActivity extends BaseActivity implements clearControl {
    Context context;
    /**
     * samount and sremarks are refilled from the inputs each time getUPITRN runs, so they hold the
     * text of the last request sent.
     */
    String TAG = "MainActivity", samount, sremarks = "";
    EditText et_amount, et_remarks;
    WebView mWebView;
    /**
     * Only reassigned when the amount field has text; the empty-field branch below is checked
     * first, so a value left from an earlier click is never acted on.
     */
    double amount;
    Button upibtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_moneyrobotic_activity);

        useToolbar(getString(R.string.add_money));

        // Remote debugging of WebView content is turned on only for builds marked debuggable.
        if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))
            WebView.setWebContentsDebuggingEnabled(true);



        context = this;

        et_amount = (EditText) findViewById(R.id.et_amount);
        et_remarks = (EditText) findViewById(R.id.et_remarks);
        upibtn = (Button) findViewById(R.id.upibtn);
        upibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-numeric entry such as "." is treated as zero, so it fails the amount
                // check below.
                if (!et_amount.getText().toString().isEmpty()) {
                    try {
                        amount = Double.parseDouble(et_amount.getText().toString());
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                }
                // Emptiness is checked before the numeric value, so an empty field gets the "enter
                // amount" message rather than the "correct amount" one.
                if (et_amount.getText().toString().isEmpty()) {
                    toastValidationMessage(ADDMoneyRoboticsActivity.this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
                    et_amount.requestFocus();
                } else if (amount <= 0) {
                    toastValidationMessage(ADDMoneyRoboticsActivity.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                    et_amount.requestFocus();
                } else {
                    // With a value of 2 the user picks a wallet from the dialog, and the request
                    // is then sent from selectCall. With any other value wallet 1 is used.
                    if (CommonGeSe.GeSe.INSTANCE.isDMR() == 2) {
                        CharSequence[] WalletList = new CharSequence[]{"Regular Wallet","DMR Wallet"};
                        walletSelection(ADDMoneyRoboticsActivity.this, WalletList);
                    }
                    else {
                        // The choice is stored before the call because getUPITRN receives the
                        // value read back from the shared selection.
                        BaseActivity.Constvalue.INSTANCE.setSelectedWallet(1);
                        getUPITRN(BaseActivity.Constvalue.INSTANCE.getSelectedWallet());
                    }

                }
            }
        });
    }
    private void getUPITRN(int wallet) {
        samount = et_amount.getText().toString(); // recharge amount
        sremarks = et_remarks.getText().toString(); // remarks

        try {
            if (isInternetConnected(ADDMoneyRoboticsActivity.this)) {

                showProgressDialog(ADDMoneyRoboticsActivity.this);
                // make request
                String vJSON = "<MRREQ><REQTYPE>UPIPGTRN</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.INSTANCE.getMobno() + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.INSTANCE.getSmspwd() + "</SMSPWD><AMT>" + samount
                        + "</AMT><CUMOBILE>" + CommonGeSe.GeSe.INSTANCE.getMobno() + "</CUMOBILE><WT>"+wallet+"</WT><REM>"+ sremarks +"</REM></MRREQ>";

                // The XML payload is wrapped into a SOAP envelope for the UPIPG_Transaction
                // operation and posted as the request body.
                String sJSON = soapRequestdata(vJSON, "UPIPG_Transaction");
                AndroidNetworking.post("https://www.misrecharge.com/mRechargeWSA/OtherService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(sJSON.getBytes())
                        .setTag("UPIPG_Transaction")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if (!response.isEmpty()) {
                                    closeProgressDialog();
                                    try {
                                        // Keeps the text from the first "{" to the last "}",
                                        // cutting a JSON object out of the SOAP reply. A reply
                                        // with no braces makes substring throw, which the catch
                                        // below turns into the generic error toast.
                                        response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject res = new JSONObject(response);
                                        res = res.getJSONObject("MRRESP");
                                        int st = res.getInt("STCODE");
                                        res.getString("STMSG");
                                        closeProgressDialog();
                                        // STCODE 0 means success, and STMSG is then an object
                                        // carrying ORDID and URL. With any other code STMSG is
                                        // read as plain text and shown to the user.
                                        if (st == 0) {
                                            JSONObject obj = res.getJSONObject("STMSG");
                                            UpiTrnGese.setOprid(obj.getString("ORDID"));
                                            UpiTrnGese.setUrl(obj.getString("URL"));

                                            // A success reply with an empty URL cannot open a
                                            // payment page, so the user is told to contact the
                                            // admin.
                                            if (!UpiTrnGese.getUrl().isEmpty()) {
                                                CustomTabHelper.openCustomTab(ADDMoneyRoboticsActivity.this, UpiTrnGese.getUrl());
                                            } else {
                                                toastValidationMessage(ADDMoneyRoboticsActivity.this, "URL not found, please contact admin", R.drawable.error);
                                            }
                                        } else {
                                            toastValidationMessage(ADDMoneyRoboticsActivity.this, res.getString("STMSG"), R.drawable.error);
                                        }
                                        closeProgressDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        toastValidationMessage(ADDMoneyRoboticsActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        closeProgressDialog();
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                closeProgressDialog();
                                toastValidationMessage(ADDMoneyRoboticsActivity.this, error.toString(), R.drawable.error);
                            }
                        });
            } else {
                toastValidationMessage(ADDMoneyRoboticsActivity.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception e) {
            closeProgressDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void onClearControl() {

    }

    @Override
    public void selectCall(int wallet) {
        try {
            getUPITRN(BaseActivity.Constvalue.INSTANCE.getSelectedWallet());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
