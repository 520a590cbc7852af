/*
 * Stand-in for the PDFCreatorAndroid library (com.tejpratapsingh:pdfcreator, not served here):
 * PDFViewerActivity, the library's PDF viewer screen.
 *
 * When started with a Uri extra "pdfFileUri" (as the app does), it renders every page of that PDF
 * with android.graphics.pdf.PdfRenderer into images shown one under the other in a scrolling list;
 * if the file cannot be read, it shows the reason instead.
 */
package com.tejpratapsingh.pdfcreator.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PDFViewerActivity extends AppCompatActivity {

    private static final String EXTRA_PDF_URI = "pdfFileUri";

    public PDFViewerActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent() == null ? null : getIntent().getParcelableExtra(EXTRA_PDF_URI);
        if (uri == null) {
            return;
        }
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        pages.setBackgroundColor(Color.LTGRAY);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(pages, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scroll);

        int targetWidth = getResources().getDisplayMetrics().widthPixels;
        int gap = Math.round(8 * getResources().getDisplayMetrics().density);
        try (ParcelFileDescriptor fd = getContentResolver().openFileDescriptor(uri, "r");
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int width = Math.max(1, targetWidth);
                    int height = Math.max(1, Math.round((float) page.getHeight() * width / Math.max(1, page.getWidth())));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(this);
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.bottomMargin = gap;
                    pages.addView(image, lp);
                }
            }
        } catch (Exception e) {
            TextView error = new TextView(this);
            error.setText("Cannot show the PDF: " + e.getMessage());
            error.setPadding(gap * 2, gap * 2, gap * 2, gap * 2);
            pages.addView(error);
        }
    }
}
