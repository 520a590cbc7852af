/*
 * Lets the user pick a bank from a list the server supplies, enter an account number, IFSC and
 * beneficiary name, and register that account, while also listing the accounts already registered.
 * onCreate wires the views and then starts two independent asynchronous SOAP requests: getBankList
 * fills the autocomplete adapter and GetBeneficiaryList fills the RecyclerView. Picking a
 * suggestion stores BankName and BankId, which the submit handler checks before it sends the
 * add-account request. Every response is cut down to the JSON between its first '{' and last '}'
 * and read under MRRESP, where STCODE 0 means success and STMSG carries data or a message. After a
 * successful add, the beneficiary list is loaded again. The mobile number and SMS password in each
 * request come from the shared GeSe singleton.
 */
package com.lorvatix;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BaseActivity;
import com.norvalia.GetSet.CommonGeSe.GeSe;
import com.norvalia.GetSet.EKOBankGeSe;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PSSettlementActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance of this screen; only the bank-list response sets
     * it, and the item click listener reads from it.
     */
    static SelfBankAdapterSettelment dadapter;
    public static int connectTimeout = 60 * 1000;

    AutoCompleteTextView txt_banklist;
    Button BtnSubmit;
    RecyclerView rvbanklist;
    EditText edt_accountno, edt_benname, edt_ifsccode;
    /**
     * Replaced by a fresh list on each successful bank-list response.
     */
    ArrayList<SelfBankGese> banklistArray;
    /**
     * Boxed and null until the user picks a suggestion; the picked item's id is copied here.
     */
    Long BankId;
    /**
     * Stays empty until a suggestion is picked, and the submit handler treats empty as no bank
     * chosen.
     */
    String BankName = "";
    Spinner sp_bankoption;
    BaseActivity baseActivity;
    /**
     * Holds the registered accounts shown in the RecyclerView; it is cleared and refilled on each
     * successful beneficiary-list load.
     */
    private ArrayList<EKOBankGeSe> bankArray;

    BenficiryListAdapter benficiryListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pssettlement);

        getSupportActionBar();
        useToolbar(getResources().getString(R.string.psaeps_settelment));
        ImageView imgbackarrow = findViewById(R.id.img_backarrow);
        imgbackarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bankArray = new ArrayList<>();
        baseActivity = new BaseActivity();
        edt_accountno = findViewById(R.id.AccountNo);
        edt_ifsccode = findViewById(R.id.ifscCode);
        edt_benname = findViewById(R.id.AccountName);
        txt_banklist = findViewById(R.id.bankSpinner);
        rvbanklist = findViewById(R.id.bankList_lv);
        BtnSubmit = findViewById(R.id.btnSubmit);
        // The two requests run concurrently and their callbacks can arrive in either order; each
        // one fills only its own view.
        getBankList();
        GetBeneficiaryList();

        // Only a picked suggestion sets BankName and BankId; typed text alone leaves both as they
        // were, so submit still uses the last pick.
        txt_banklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {

                // Reads the item at the clicked position from the static adapter, which the
                // bank-list response must already have set.
                if (dadapter.getCount() > 0) {
                    SelfBankGese bankitem = dadapter.getItem(pos);
                    BankName = bankitem.getBankName();
                    BankId = bankitem.getBankid();
                    txt_banklist.setText(BankName);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        BtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and the first one that fails shows its message and
                // stops, so no request is sent until all pass.
                if (BankName.equals("")) {
                    toastValidationMessage(PSSettlementActivity.this, getResources().getString(R.string.pleaseselectbank), R.drawable.error);
                } else if (BankId == 0) {
                    toastValidationMessage(PSSettlementActivity.this, getResources().getString(R.string.pleaseselectbank), R.drawable.error);
                } else if (edt_accountno.getText().toString().equals("")) {
                    toastValidationMessage(PSSettlementActivity.this, getResources().getString(R.string.enteraccountnum), R.drawable.error);
                } else if (edt_ifsccode.getText().toString().equals("")) {
                    toastValidationMessage(PSSettlementActivity.this, getResources().getString(R.string.enterifsc), R.drawable.error);
                } else if (edt_benname.getText().toString().equals("")) {
                    toastValidationMessage(PSSettlementActivity.this, getResources().getString(R.string.entbenname), R.drawable.error);
                } else {

                    // The dialog opened here is closed inside the response and error callbacks
                    // below.
                    showProgressDialog(PSSettlementActivity.this);

                    // The three user-entered fields are escaped with htmlEncode, so characters
                    // such as '<' or '&' cannot break the XML; BankId and the stored credentials
                    // are inserted as they are.
                    String s = "<MRREQ><REQTYPE>PSAAC</REQTYPE><MOBILENO>" + GeSe.INSTANCE.getMobno() + "</MOBILENO><SMSPWD>" + GeSe.INSTANCE.getSmspwd()
                            + "</SMSPWD><BID>" + BankId + "</BID><ACNO>" + TextUtils.htmlEncode(edt_accountno.getText().toString()) + "</ACNO><IFSC>" + TextUtils.htmlEncode(edt_ifsccode.getText().toString())
                            + "</IFSC><BENAME>" + TextUtils.htmlEncode(edt_benname.getText().toString()) + "</BENAME></MRREQ>";
                    // The XML payload and the operation name are passed to soapRequestdata, and
                    // its result is sent as the raw request body.
                    String PS_POFSAddAccount = soapRequestdata(s, "PS_POFSAddAccount");
                    AndroidNetworking.post("https://api.service-host.example/mRechargeWSA/Otherservice.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(PS_POFSAddAccount.getBytes())
                            .setTag("PS_POFSAddAccount")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {

                                @Override
                                public void onResponse(String jsonObject) {

                                    // An empty body skips parsing altogether, so no toast is shown
                                    // for it.
                                    if (!jsonObject.isEmpty()) {
                                        try {
                                            // Keeps the text from the first '{' through the last
                                            // '}' inclusive, e.g. '<r>{"MRRESP":{...}}</r>'
                                            // becomes '{"MRRESP":{...}}'. If there is no '{',
                                            // indexOf returns -1 and substring throws, which the
                                            // catch below handles.
                                            jsonObject = jsonObject.substring(jsonObject.indexOf("{"), jsonObject.lastIndexOf("}") + 1);
                                            JSONObject json = new JSONObject(jsonObject);
                                            json = json.getJSONObject("MRRESP");
                                            // STCODE is read as an int here, while the two list
                                            // loaders read it as a string and compare it with "0".
                                            int stcode = json.getInt("STCODE");
                                            String stmsg = json.getString("STMSG");
                                            if (stcode == 0) {
                                                // Reloading makes the new account appear, but only
                                                // if the server reports it with the status the list
                                                // keeps.
                                                GetBeneficiaryList();
                                                baseActivity.toastValidationMessage(PSSettlementActivity.this, stmsg, R.drawable.succes);
                                            } else {
                                                baseActivity.toastValidationMessage(PSSettlementActivity.this, stmsg, R.drawable.error);
                                            }
                                            closeProgressDialog();

                                        } catch (Exception e) {
                                            closeProgressDialog();
                                            e.printStackTrace();
                                            baseActivity.toastValidationMessage(PSSettlementActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError error) {
                                    error.getErrorCode();
                                    closeProgressDialog();
                                    baseActivity.toastValidationMessage(PSSettlementActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            });

                }
            }
        });

    }

    /**
     * Fetches the registered accounts, keeps only those whose STATUS is "2", and installs a new
     * adapter for them; it is called from onCreate and again after each successful add.
     */
    private void GetBeneficiaryList() {
        baseActivity.showProgressDialog(PSSettlementActivity.this);
        // The TYPE element is sent empty.
        String smsString = "<MRREQ><REQTYPE>PSGPL</REQTYPE><MOBILENO>" + GeSe.INSTANCE.getMobno() + "</MOBILENO><SMSPWD>" + GeSe.INSTANCE.getSmspwd() + "</SMSPWD><TYPE></TYPE></MRREQ>";
        String Settlementdata = soapRequestdata(smsString, "PS_POGetBeneficiaryList");
        AndroidNetworking.post("https://api.service-host.example/mRechargeWSA/OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(Settlementdata.getBytes())
                .setTag("AEPSSettlement")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {

                    @Override
                    public void onResponse(String jsonObject) {
                        baseActivity.closeProgressDialog();
                        try {
                            // Unlike the submit handler, there is no empty-body guard. A response
                            // with no braces throws StringIndexOutOfBoundsException, which is
                            // caught below together with JSONException.
                            jsonObject = jsonObject.substring(jsonObject.indexOf("{"), jsonObject.lastIndexOf("}") + 1);
                            JSONObject json = new JSONObject(jsonObject);
                            Log.d("jsonObject", "" + json);
                            json = json.getJSONObject("MRRESP");
                            // STCODE is saved in the shared GeSe singleton and then read back from
                            // it for the success check.
                            GeSe.INSTANCE.setStcode(json.getString("STCODE"));
                            if (GeSe.INSTANCE.getStcode().equals("0")) {

                                // reloading after an added account must not repeat earlier entries
                                bankArray.clear();
                                // STMSG arrives as an array when there are several accounts, a
                                // single object when there is one, or another value such as a
                                // message; each shape is handled separately below.
                                Object obj = json.get("STMSG");

                                if (obj instanceof JSONArray) {
                                    baseActivity.closeProgressDialog();
                                    JSONArray jsonArray = json.getJSONArray("STMSG");
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject oneObject = jsonArray.getJSONObject(i);
                                        EKOBankGeSe data = new EKOBankGeSe();

                                        data.setIfsccode(oneObject.getString("IFSC"));
                                        data.setBankname(oneObject.getString("BNM"));
                                        data.setBankcode(oneObject.getString("ACNO"));
                                        data.setLBankId(oneObject.getLong("ACID"));
                                        data.setAccountname(oneObject.getString("ACNM"));
                                        data.setRecid(oneObject.getString("RECID"));
                                        data.setStatus(oneObject.getString("STATUS"));
                                        // Every entry is parsed, but only those whose STATUS
                                        // equals "2" are added; the rest are dropped.
                                        if (oneObject.getString("STATUS").equals("2")) {
                                            bankArray.add(data);
                                        }

                                    }
                                } else if (obj instanceof JSONObject) {
                                    baseActivity.closeProgressDialog();
                                    JSONObject oneObject = json.getJSONObject("STMSG");
                                    EKOBankGeSe data = new EKOBankGeSe();
                                    data.setIfsccode(oneObject.getString("IFSC"));
                                    data.setBankname(oneObject.getString("BNM"));
                                    data.setBankcode(oneObject.getString("ACNO"));
                                    data.setLBankId(oneObject.getLong("ACID"));
                                    data.setAccountname(oneObject.getString("ACNM"));
                                    data.setRecid(oneObject.getString("RECID"));
                                    data.setStatus(oneObject.getString("STATUS"));
                                    if (oneObject.getString("STATUS").equals("2")) {
                                        bankArray.add(data);
                                    }
                                } else {
                                    // A non-object STMSG is only stored, and the cleared list
                                    // leaves the RecyclerView empty.
                                    GeSe.INSTANCE.setStmsg(json.getString("STMSG"));
                                }

                                // bankArray is created in onCreate, so on success a new adapter
                                // and layout manager always replace the previous ones.
                                if (bankArray != null) {
                                    benficiryListAdapter = new BenficiryListAdapter(PSSettlementActivity.this, bankArray, R.layout.benficiry_list);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PSSettlementActivity.this);
                                    rvbanklist.setLayoutManager(linearLayoutManager);
                                    rvbanklist.setItemAnimator(new DefaultItemAnimator());
                                    rvbanklist.setAdapter(benficiryListAdapter);
                                }
                                closeProgressDialog();
                            } else {
                                // On a non-zero STCODE the server message is shown as an error,
                                // and the list on screen stays as it was.
                                GeSe.INSTANCE.setStmsg(json.getString("STMSG"));
                                closeProgressDialog();
                                toastValidationMessage(PSSettlementActivity.this, GeSe.INSTANCE.getStmsg(), R.drawable.error);

                            }

                        } catch (JSONException | StringIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        baseActivity.closeProgressDialog();
                    }
                });

    }

    /**
     * Fetches the banks offered in the autocomplete field; onCreate runs it once, and its response
     * sets the static dadapter.
     */
    private void getBankList() {
        // Same request shape as the beneficiary list; only REQTYPE and the operation name differ.
        String smsString = "<MRREQ><REQTYPE>PSGBL</REQTYPE><MOBILENO>" + GeSe.INSTANCE.getMobno() + "</MOBILENO><SMSPWD>" + GeSe.INSTANCE.getSmspwd() + "</SMSPWD><TYPE></TYPE></MRREQ>";
        String AepsBankListData = soapRequestdata(smsString, "PS_POGetBankList");
        AndroidNetworking.post("https://api.service-host.example/mRechargeWSA/OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(AepsBankListData.getBytes())
                .setTag("PS_POGetBankList")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {

                    @Override
                    public void onResponse(String jsonObject) {
                        baseActivity.closeProgressDialog();
                        try {
                            jsonObject = jsonObject.substring(jsonObject.indexOf("{"), jsonObject.lastIndexOf("}") + 1);
                            JSONObject json = new JSONObject(jsonObject);
                            Log.d("jsonObject", "" + json);
                            json = json.getJSONObject("MRRESP");
                            GeSe.INSTANCE.setStcode(json.getString("STCODE"));
                            if (GeSe.INSTANCE.getStcode().equals("0")) {

                                // A new list is built for each successful response rather than
                                // appending to the old one.
                                banklistArray = new ArrayList<SelfBankGese>();
                                Object obj = json.get("STMSG");
                                // An array STMSG gives one bank per element, and a single object
                                // gives one bank; each needs BID and BNM.
                                if (obj instanceof JSONArray) {
                                    JSONArray jsonArray = json.getJSONArray("STMSG");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject oneObject = jsonArray.getJSONObject(i);
                                        SelfBankGese data = new SelfBankGese();
                                        data.setBankid(oneObject.getLong("BID"));
                                        data.setBankName(oneObject.getString("BNM"));
                                        banklistArray.add(data);
                                        closeProgressDialog();
                                    }
                                } else if (obj instanceof JSONObject) {
                                    JSONObject oneObject = json.getJSONObject("STMSG");
                                    SelfBankGese data = new SelfBankGese();
                                    data.setBankid(oneObject.getLong("BID"));
                                    data.setBankName(oneObject.getString("BNM"));
                                    banklistArray.add(data);
                                    closeProgressDialog();
                                } else {
                                    GeSe.INSTANCE.setStmsg(json.getString("STMSG"));
                                    closeProgressDialog();
                                }

                                closeProgressDialog();
                                // Always non-null at this point, so the adapter is rebuilt on
                                // every successful response.
                                if (banklistArray != null) {

                                    // Kept in the static field so the item click listener can map
                                    // a clicked position back to its bank id.
                                    dadapter = new SelfBankAdapterSettelment(PSSettlementActivity.this, R.layout.listview_raw, banklistArray);
                                    txt_banklist.setAdapter(dadapter);
                                    closeProgressDialog();
                                }
                            } else {
                                // A non-zero STCODE shows the server's message as an error toast.
                                GeSe.INSTANCE.setStmsg(json.getString("STMSG"));
                                baseActivity.toastValidationMessage(PSSettlementActivity.this, GeSe.INSTANCE.getStmsg(), R.drawable.error);
                                closeProgressDialog();
                            }

                            closeProgressDialog();
                        } catch (JSONException e) {
                            closeProgressDialog();
                            e.printStackTrace();
                            baseActivity.toastValidationMessage(PSSettlementActivity.this, "PS_POGetBankList  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);

                        } catch (Exception e) {
                                closeProgressDialog();
                                e.printStackTrace();
                                baseActivity.toastValidationMessage(PSSettlementActivity.this, "PS_POGetBankList  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);

                            }
                    }

                    @Override
                    public void onError(ANError error) {
                    }
                });

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(PSSettlementActivity.this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "contact_us");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        // Ends this screen so it is not left on the back stack.
        finish();
    }
}
