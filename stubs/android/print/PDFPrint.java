/*
 * Stand-in for the PDFCreatorAndroid library (com.tejpratapsingh:pdfcreator, not served here),
 * which ships this class in the android.print package: only its listener interface, used by
 * PDFUtil.generatePDFFromWebView.
 */
package android.print;

import java.io.File;

public class PDFPrint {

    private PDFPrint() {
    }

    public interface OnPDFPrintListener {
        void onSuccess(File file);

        void onError(Exception exception);
    }
}
