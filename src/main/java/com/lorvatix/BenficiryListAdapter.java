/*
 * Shows one row per bank entry and, when a row's button is tapped, opens a dialog that collects
 * document images for that entry's bank id and uploads them. Each picked image goes through
 * URItoBitmap and bitmapToBase64, and the resulting text and its extension are stored in adapter
 * fields. The dialog's submit handler later reads those fields. The document type is also an
 * adapter field, switched by the dialog's radio listener. On submit, the handler checks that the
 * required images are present, builds an XML request, wraps it with soapRequestdata, posts it, and
 * shows the message from a JSON object cut out of the reply.
 */
package com.lorvatix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BaseActivity;
import com.norvalia.GetSet.CommonGeSe;
import com.norvalia.GetSet.EKOBankGeSe;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.List;

import org.json.JSONObject;

/**
 * Keeps the list reference it was given, so getItemCount and binding always read the list's
 * current contents.
 */
public class BenficiryListAdapter extends RecyclerView.Adapter<BenficiryListAdapter.MyViewHolder> {
    private List<EKOBankGeSe> serviceArray;
    private Context context;
    /**
     * Layout inflated for every row; it must contain each id that MyViewHolder looks up.
     */
    private int resourceLay;

    /**
     * Document images and their extensions are held on the adapter, not on the dialog; they are
     * cleared each time the dialog is opened for a row.
     */
    private String panBase64Str = "";
    private String aadharBase64Str = "";
    private String passbookBase64Str = "";
    private String aadharbackBase64Str = "";
    private String panExt = "";
    private String aadharExt = "";
    private String passbookExt = "";
    private String aadharbackExt = "";
    /**
     * Sent as the DOCTYPE element. Because it lives on the adapter, it keeps its value from one
     * dialog to the next unless the PAN radio starts out checked or the Aadhaar radio changes.
     */
    String sDType = "PAN";
    /**
     * Created here with new and used for toasts, the connectivity check, the progress dialog and
     * SOAP wrapping.
     */
    BaseActivity baseActivity = new BaseActivity();


    public BenficiryListAdapter(Context context, List<EKOBankGeSe> serviceArray, int resource) {
        this.serviceArray = serviceArray;
        this.context = context;
        this.resourceLay = resource;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup view, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout params resolve against it.
        View ListItems = LayoutInflater.from(view.getContext()).inflate(resourceLay, view, false);
        return new MyViewHolder(ListItems);
    }

    /**
     * Opens the Uri through the content resolver and decodes it in one pass. A stream that cannot
     * be opened, or data that is not a decodable image, gives null.
     */
    public static Bitmap URItoBitmap(Context context, Uri photoUri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(photoUri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Reads the entry at the holder's adapter position instead of the position argument.
        final EKOBankGeSe list = serviceArray.get(holder.getAdapterPosition());

        // A placeholder entry named "select" in any letter case fills only the name view; its
        // other text views are not set here.
        if (list.getBankname().equalsIgnoreCase("select")) {
            holder.txtBankName.setText(list.getBankname());
        } else {
            holder.txtBankName.setText(list.getBankname());
            // The account number view is filled from getBankcode.
            holder.txtAccountNo.setText(list.getBankcode());
            holder.txtAccountName.setText(list.getAccountname());
            holder.txtIFSCCode.setText(list.getIfsccode());

        }
        // Each bind sets a new listener that replaces the previous one, and the listener captures
        // this row's entry so the dialog gets its bank id.
        holder.btnkyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetKyc_dialog( list.getLBankId());
            }
        });

    }


    /**
     * Builds a new dialog on each tap, and the bank id is captured for the BID element. Images,
     * extensions and document type live in adapter fields, so only one dialog's data is held at a
     * time.
     */
    private void GetKyc_dialog( final Long bankid) {
        final Dialog mDialog = new Dialog(context, R.style.AppBottomSheetDialogTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.ps_kyc_upload);
        panBase64Str = aadharBase64Str = passbookBase64Str = aadharbackBase64Str = "";
        panExt = aadharExt = passbookExt = aadharbackExt = "";

        final ImageView imgpassbook = mDialog.findViewById(R.id.proof_passbook_image);
        final ImageView imgepancard = mDialog.findViewById(R.id.proof_pancard_image);
        final ImageView imgadharback = mDialog.findViewById(R.id.proof_aadhaarcardback_image);
        final ImageView imgadharfront = mDialog.findViewById(R.id.proof_aadhaarcard_image);
        final Button btnSubmit = mDialog.findViewById(R.id.btnSubmit);
        final LinearLayout layout = mDialog.findViewById(R.id.pancard_layout);
        final LinearLayout adharlayout = mDialog.findViewById(R.id.layout_adharcard);
        final RadioButton button = mDialog.findViewById(R.id.radio_pan);
        final RadioButton rd_adhharcard = mDialog.findViewById(R.id.radio_adhar);

        // Only the starting checked state is read here. When PAN starts checked, the Aadhaar
        // section is hidden; otherwise sDType keeps its earlier value until the Aadhaar radio
        // changes.
        if (button.isChecked()) {
            sDType = "PAN";
            adharlayout.setVisibility(View.GONE);
        }


        // Only the Aadhaar radio is listened to. Checking it selects AADHAAR and shows both
        // Aadhaar images, and unchecking it goes back to PAN and hides them.
        rd_adhharcard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (rd_adhharcard.isChecked()) {
                    sDType = "AADHAAR";
                    adharlayout.setVisibility(View.VISIBLE);
                } else {
                    sDType = "PAN";
                    adharlayout.setVisibility(View.GONE);
                }
            }
        });


        imgpassbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each of the four image views starts a picker with code 0 on the context cast to
                // Activity, so the adapter must be built with an Activity context or the cast
                // throws ClassCastException.
                new PickerBuilder((Activity) context, 0)
                        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                            @Override
                            public void onImageReceived(Uri imageUri) {
                                // The type check is a substring test on the whole Uri text. A Uri
                                // whose path ends in photo.png passes, but an image Uri without
                                // .jpg, .jpeg or .png anywhere in it is rejected. A Uri containing
                                // .png takes the PNG branch, and .jpg and .jpeg are both stored as
                                // jpg.
                                if (imageUri.toString().contains(".jpg") ||
                                        imageUri.toString().contains(".jpeg")
                                        || imageUri.toString().contains(".png")) {
                                    imgpassbook.setImageURI(imageUri);

                                    // If decoding fails the bitmap is null and the encode step
                                    // below gives an empty string.
                                    Bitmap _bitmap = URItoBitmap(context, imageUri);
                                    if (imageUri.toString().contains(".png")) {
                                        passbookExt = "png";
                                        // Quality 40 only matters for JPEG, because PNG
                                        // compression is lossless and ignores the quality hint.
                                        passbookBase64Str = bitmapToBase64(_bitmap, Bitmap.CompressFormat.PNG, 40);

                                    } else {
                                        passbookExt = "jpg";
                                        passbookBase64Str = bitmapToBase64(_bitmap, Bitmap.CompressFormat.JPEG, 40);
                                    }
                                } else {
                                    // A rejected pick leaves the preview and the stored text from
                                    // any earlier pick unchanged.
                                    baseActivity.toastValidationMessage(context, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                }
                            }
                        })
                        .setImageName("PassBook")
                        .setImageFolderName("DocKYCFolder")
                        .setCropScreenColor(Color.CYAN)
                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                            // A refused permission does nothing here, so the image field stays as
                            // it was and submit reports it as missing if it is empty.
                            @Override
                            public void onPermissionRefused() {

                            }
                        })
                        .start();
            }
        });

        // Same flow as the passbook picker, but it fills panBase64Str and panExt.
        imgepancard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PickerBuilder((Activity) context, 0)
                        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                            @Override
                            public void onImageReceived(Uri imageUri) {
                                if (imageUri.toString().contains(".jpg") ||
                                        imageUri.toString().contains(".jpeg")
                                        || imageUri.toString().contains(".png")) {
                                    imgepancard.setImageURI(imageUri);

                                    Bitmap _bitmap = URItoBitmap(context, imageUri);
                                    if (imageUri.toString().contains(".png")) {
                                        panExt = "png";
                                        panBase64Str = bitmapToBase64(_bitmap, Bitmap.CompressFormat.PNG, 40);

                                    } else {
                                        panExt = "jpg";
                                        panBase64Str = bitmapToBase64(_bitmap, Bitmap.CompressFormat.JPEG, 40);
                                    }
                                } else {
                                    baseActivity.toastValidationMessage(context, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                }
                            }
                        })
                        .setImageName("PanCard")
                        .setImageFolderName("DocKYCFolder")
                        .setCropScreenColor(Color.CYAN)
                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                            @Override
                            public void onPermissionRefused() {

                            }
                        })
                        .start();
            }
        });
        // Same flow again, filling the Aadhaar front fields that DOCTYPE AADHAAR requires.
        imgadharfront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PickerBuilder((Activity) context, 0)
                        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                            @Override
                            public void onImageReceived(Uri imageUri) {
                                if (imageUri.toString().contains(".jpg") ||
                                        imageUri.toString().contains(".jpeg")
                                        || imageUri.toString().contains(".png")) {
                                    imgadharfront.setImageURI(imageUri);

                                    Bitmap _bitmap = URItoBitmap(context, imageUri);
                                    if (imageUri.toString().contains(".png")) {
                                        aadharExt = "png";
                                        aadharBase64Str = bitmapToBase64(_bitmap, Bitmap.CompressFormat.PNG, 40);

                                    } else {
                                        aadharExt = "jpg";
                                        aadharBase64Str = bitmapToBase64(_bitmap, Bitmap.CompressFormat.JPEG, 40);
                                    }
                                } else {
                                    baseActivity.toastValidationMessage(context, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                }
                            }
                        })
                        .setImageName("AadharCard")
                        .setImageFolderName("DocKYCFolder")
                        .setCropScreenColor(Color.CYAN)
                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                            @Override
                            public void onPermissionRefused() {

                            }
                        })
                        .start();
            }
        });
        // Same flow for the Aadhaar back image, which is also required only when the type is
        // AADHAAR.
        imgadharback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PickerBuilder((Activity) context, 0)
                        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                            @Override
                            public void onImageReceived(Uri imageUri) {
                                if (imageUri.toString().contains(".jpg") ||
                                        imageUri.toString().contains(".jpeg")
                                        || imageUri.toString().contains(".png")) {
                                    imgadharback.setImageURI(imageUri);

                                    Bitmap _bitmap = URItoBitmap(context, imageUri);
                                    if (imageUri.toString().contains(".png")) {
                                        aadharbackExt = "png";
                                        aadharbackBase64Str = bitmapToBase64(_bitmap, Bitmap.CompressFormat.PNG, 40);

                                    } else {
                                        aadharbackExt = "jpg";
                                        aadharbackBase64Str = bitmapToBase64(_bitmap, Bitmap.CompressFormat.JPEG, 40);
                                    }
                                } else {
                                    baseActivity.toastValidationMessage(context, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                }
                            }
                        })
                        .setImageName("AadharCardback")
                        .setImageFolderName("DocKYCFolder")
                        .setCropScreenColor(Color.CYAN)
                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                            @Override
                            public void onPermissionRefused() {

                            }
                        })
                        .start();
            }
        });
        // The passbook and PAN images are always required, and both Aadhaar images too when the
        // Aadhaar type is chosen.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first missing image, so each tap shows
                // at most one message.
                if (passbookBase64Str.equals("")) {
                    baseActivity.toastValidationMessage(context, context.getResources().getString(R.string.plsenterpassbookimg), R.drawable.error);
                    return;
                }
                if (panBase64Str.equals("")) {
                    baseActivity.toastValidationMessage(context, context.getResources().getString(R.string.plsenterpanimg), R.drawable.error);
                    return;
                }
                // In PAN mode, empty Aadhaar fields pass this check and are sent as empty
                // elements.
                if (sDType.equals("AADHAAR") && (aadharBase64Str.equals("") || aadharbackBase64Str.equals(""))) {
                    baseActivity.toastValidationMessage(context, context.getResources().getString(R.string.plsenteraadharimg), R.drawable.error);
                    return;
                }
                try {
                    // Connectivity is checked before the progress dialog appears, so this early
                    // return leaves no dialog open.
                    if (!baseActivity.isInternetConnected(context)) {
                        baseActivity.toastValidationMessage(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);
                        return;
                    }
                    baseActivity.showProgressDialog(context);
                    // The values are joined directly into the XML. Base64 text holds only letters,
                    // digits, +, /, = and line breaks, and each extension is png, jpg or empty.
                    // The mobile number and password are read from the CommonGeSe.GeSe singleton
                    // at the moment of submit.
                    final String mReq = "<MRREQ><REQTYPE>PSUD</REQTYPE>" +
                            "<MOBILENO>" + CommonGeSe.GeSe.INSTANCE.getMobno() + "</MOBILENO>" +
                            "<SMSPWD>" + CommonGeSe.GeSe.INSTANCE.getSmspwd() + "</SMSPWD>" +
                            "<DOCTYPE>" + sDType.trim() + "</DOCTYPE>" +
                            "<BID>" + String.valueOf(bankid) + "</BID>" +
                            "<PBOOK>" + passbookBase64Str + "</PBOOK>" +
                            "<PBOOKE>" + passbookExt + "</PBOOKE>" +
                            "<PCARD>" + panBase64Str + "</PCARD>" +
                            "<PCARDE>" + panExt + "</PCARDE>" +
                            "<ACARDF>" + aadharBase64Str + "</ACARDF>" +
                            "<ACARDFE>" + aadharExt + "</ACARDFE>" +
                            "<ACARDB>" + aadharbackBase64Str + "</ACARDB>" +
                            "<ACARDBE>" + aadharbackExt + "</ACARDBE></MRREQ>";

                    // The operation name given to soapRequestdata is also used as the network
                    // request's tag.
                    String envelope = baseActivity.soapRequestdata(mReq, "PS_POFSUploadDocument");
                    // The envelope is sent as a byte body using the platform default charset of
                    // getBytes, at HIGH priority.
                    AndroidNetworking.post("https://www.service-host.example/mRechargeWSA/OtherService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(envelope.getBytes())
                            .setTag("PS_POFSUploadDocument")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String s) {
                                    // The progress dialog is closed before any other check, so an
                                    // empty response dismisses it and shows nothing else.
                                    baseActivity.closeProgressDialog();
                                    if (!s.isEmpty()) {
                                        baseActivity.closeProgressDialog();
                                        try {
                                            // The JSON payload is embedded inside the SOAP response
                                            JSONObject json = new JSONObject(s.substring(s.indexOf("{"), s.lastIndexOf("}") + 1));
                                            Log.d("KycUpload", "" + json);
                                            JSONObject jobj = json.getJSONObject("MRRESP");

                                            // An STCODE of 0 shows STMSG with the success icon,
                                            // and any other code shows it with the error icon. If
                                            // MRRESP, STCODE or STMSG is missing, a JSONException
                                            // is thrown and handled by the catch.
                                            int resCode = jobj.getInt("STCODE");
                                            if (resCode == 0) {
                                                baseActivity.toastValidationMessage(context, jobj.getString("STMSG"), R.drawable.succes);

                                            } else {
                                                baseActivity.toastValidationMessage(context, jobj.getString("STMSG"), R.drawable.error);
                                            }

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            baseActivity.toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError error) {
                                    baseActivity.closeProgressDialog();
                                    // A nonzero code logs the code, body and detail, while a zero
                                    // code logs only the detail. Either way, the generic error
                                    // toast follows.
                                    if (error.getErrorCode() != 0) {
                                        Log.d("KycUpload", "onError errorCode : " + error.getErrorCode());
                                        Log.d("KycUpload", "onError errorBody : " + error.getErrorBody());
                                        Log.d("KycUpload", "onError errorDetail : " + error.getErrorDetail());
                                    } else {
                                        Log.d("KycUpload", "onError errorDetail : " + error.getErrorDetail());
                                    }
                                    baseActivity.toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            });

                } catch (Exception ex) {
                    // Exceptions thrown while building or sending the request are only printed,
                    // and the user sees no message for them.
                    try {
                        ex.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Shown only after every listener is attached, so the first tap already reaches its
        // handler.
        mDialog.show();
    }

    @Override
    public int getItemCount() {
        return serviceArray.size();
    }

    /**
     * Looks up the row views once for each inflated row. An id missing from resourceLay leaves its
     * field null, and binding that field throws NullPointerException.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtBankName;
        TextView txtBranchName;
        TextView txtAccountNo;
        TextView txtAccountName;
        TextView txtIFSCCode;
        TextView txtAccountType;
        Button btnkyc;

        MyViewHolder(final View view) {
            super(view);

            txtBankName = (TextView) view.findViewById(R.id.txtBankName);
            txtBranchName = (TextView) view.findViewById(R.id.txtBranchName);
            txtAccountNo = (TextView) view.findViewById(R.id.txtAccNo);
            txtAccountName = (TextView) view.findViewById(R.id.txtAccountHolderName);
            txtIFSCCode = (TextView) view.findViewById(R.id.txtIFSCCode);
            txtAccountType = (TextView) view.findViewById(R.id.txtAccType);
            // The KYC button is found by the id btnSubmit inside the row layout, which is separate
            // from the dialog's own btnSubmit.
            btnkyc = (Button) view.findViewById(R.id.btnSubmit);
        }
    }

    /**
     * Compresses and then encodes with Base64.DEFAULT, which adds line breaks every 76 characters;
     * e.g. 3000 bytes give 4000 characters over 53 lines. A null bitmap gives an empty string.
     */
    public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat image_type, int quality) {
        if (bitmap == null) return "";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // ByteArrayOutputStream holds only memory, so it is not closed.
        bitmap.compress(image_type, quality, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return android.util.Base64.encodeToString(byteArray, Base64.DEFAULT);
    }
}
