package com.norvalia.PDF;

import com.tejpratapsingh.pdfcreator.activity.PDFViewerActivity;

/**
 * Viewer for the receipt PDF that PdfEditorExampleActivity creates; it is opened with the file
 * Uri in the "pdfFileUri" extra, which PDFViewerActivity reads and renders.
 */
public class PdfViewerExampleActivity extends PDFViewerActivity {
}
