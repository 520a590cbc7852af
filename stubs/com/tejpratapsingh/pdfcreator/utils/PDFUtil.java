/*
 * Stand-in for the PDFCreatorAndroid library (com.tejpratapsingh:pdfcreator, not served here):
 * PDFUtil.generatePDFFromWebView.
 *
 * The WebView's rendered page is drawn, scaled to the page width, onto A4 pages (as many as the
 * content height needs) of an android.graphics.pdf.PdfDocument, which is written to the given
 * file. Where PdfDocument has no native support (the Robolectric host), each page is drawn into a
 * Bitmap instead and the file is written as a plain PDF holding one page image per page. The
 * listener then gets onSuccess(file), or onError(exception) if the file could not be made.
 * Call it on the main thread (WebView must be drawn there).
 */
package com.tejpratapsingh.pdfcreator.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.print.PDFPrint;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;

public class PDFUtil {

    /** A4 in PostScript points (1/72 inch). */
    private static final int PAGE_WIDTH = 595;
    private static final int PAGE_HEIGHT = 842;
    /** Pixels per point of the page images of the fallback writer. */
    private static final int IMAGE_SCALE = 2;

    private PDFUtil() {
    }

    /**
     * Unlike the library, which hands the WebView's print document adapter to PDFPrint and reports
     * to the listener through the print callbacks, this stub draws the view onto pages itself. It
     * calls onSuccess or onError synchronously, before this method returns, and skips the call
     * when the listener is null.
     */
    public static void generatePDFFromWebView(File file, WebView webView, PDFPrint.OnPDFPrintListener listener) {
        try {
            if (file == null) {
                throw new IllegalArgumentException("No output file");
            }
            if (webView == null) {
                throw new IllegalArgumentException("No WebView");
            }
            Layout layout = new Layout(webView);
            try {
                writeWithPdfDocument(file, webView, layout);
            } catch (IOException e) {
                throw e;
            } catch (RuntimeException | LinkageError e) {
                // PdfDocument needs native support; without it, write the pages as images.
                try {
                    writeAsPageImages(file, webView, layout);
                } catch (IOException | RuntimeException fallbackError) {
                    fallbackError.addSuppressed(e);
                    throw fallbackError;
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
            return;
        }
        if (listener != null) {
            listener.onSuccess(file);
        }
    }

    /** How the WebView content is cut into pages. */
    private static final class Layout {
        final int viewWidth;
        final int viewHeight;
        final float scale;
        final int pageSpan;
        final int pages;

        Layout(WebView webView) {
            float density = webView.getResources().getDisplayMetrics().density;
            viewWidth = webView.getWidth();
            int contentHeight = Math.round(webView.getContentHeight() * density);
            viewHeight = Math.max(contentHeight, webView.getHeight());
            scale = viewWidth > 0 ? (float) PAGE_WIDTH / viewWidth : 1f;
            pageSpan = Math.max(1, (int) Math.floor(PAGE_HEIGHT / scale));
            pages = Math.max(1, (int) Math.ceil((double) viewHeight / pageSpan));
        }

        /** Draws page i on a canvas whose units are PDF points. */
        void drawPage(Canvas canvas, WebView webView, int i) {
            canvas.drawColor(Color.WHITE);
            if (viewWidth > 0 && viewHeight > 0) {
                canvas.scale(scale, scale);
                canvas.translate(0f, -(float) i * pageSpan);
                webView.draw(canvas);
            }
        }
    }

    private static void writeWithPdfDocument(File file, WebView webView, Layout layout) throws IOException {
        PdfDocument document = new PdfDocument();
        try {
            for (int i = 0; i < layout.pages; i++) {
                PdfDocument.PageInfo info = new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, i + 1).create();
                PdfDocument.Page page = document.startPage(info);
                layout.drawPage(page.getCanvas(), webView, i);
                document.finishPage(page);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                document.writeTo(out);
            }
        } finally {
            document.close();
        }
    }

    private static void writeAsPageImages(File file, WebView webView, Layout layout) throws IOException {
        int w = PAGE_WIDTH * IMAGE_SCALE;
        int h = PAGE_HEIGHT * IMAGE_SCALE;
        List<byte[]> images = new ArrayList<>();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        try {
            int[] pixels = new int[w * h];
            for (int i = 0; i < layout.pages; i++) {
                bitmap.eraseColor(Color.WHITE);
                Canvas canvas = new Canvas(bitmap);
                canvas.scale(IMAGE_SCALE, IMAGE_SCALE);
                layout.drawPage(canvas, webView, i);
                bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                byte[] rgb = new byte[w * h * 3];
                for (int p = 0, o = 0; p < pixels.length; p++) {
                    int c = pixels[p];
                    int alpha = (c >>> 24) & 0xFF;
                    // Blend on white so transparent pixels come out white.
                    rgb[o++] = (byte) blend((c >> 16) & 0xFF, alpha);
                    rgb[o++] = (byte) blend((c >> 8) & 0xFF, alpha);
                    rgb[o++] = (byte) blend(c & 0xFF, alpha);
                }
                images.add(deflate(rgb));
            }
        } finally {
            bitmap.recycle();
        }
        writeImagePdf(file, images, w, h);
    }

    private static int blend(int channel, int alpha) {
        return (channel * alpha + 255 * (255 - alpha)) / 255;
    }

    private static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater(Deflater.BEST_SPEED);
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 4 + 64);
        byte[] buffer = new byte[64 * 1024];
        while (!deflater.finished()) {
            int n = deflater.deflate(buffer);
            out.write(buffer, 0, n);
        }
        deflater.end();
        return out.toByteArray();
    }

    /**
     * Writes a PDF 1.4 file: object 1 the catalog, 2 the page tree, and for page i the objects
     * 3+3i (page), 4+3i (content stream) and 5+3i (the page image).
     */
    private static void writeImagePdf(File file, List<byte[]> images, int imageWidth, int imageHeight) throws IOException {
        int objectCount = 2 + 3 * images.size();
        long[] offsets = new long[objectCount + 1];
        CountingStream out = new CountingStream(new FileOutputStream(file));
        try {
            out.ascii("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
            offsets[1] = out.count;
            out.ascii("1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
            StringBuilder kids = new StringBuilder();
            for (int i = 0; i < images.size(); i++) {
                kids.append(3 + 3 * i).append(" 0 R ");
            }
            offsets[2] = out.count;
            out.ascii("2 0 obj\n<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + images.size() + " >>\nendobj\n");
            for (int i = 0; i < images.size(); i++) {
                int pageObj = 3 + 3 * i;
                int contentObj = pageObj + 1;
                int imageObj = pageObj + 2;
                offsets[pageObj] = out.count;
                out.ascii(pageObj + " 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + PAGE_WIDTH + " " + PAGE_HEIGHT
                        + "] /Resources << /XObject << /Im0 " + imageObj + " 0 R >> >> /Contents " + contentObj + " 0 R >>\nendobj\n");
                byte[] content = ("q " + PAGE_WIDTH + " 0 0 " + PAGE_HEIGHT + " 0 0 cm /Im0 Do Q\n").getBytes(StandardCharsets.US_ASCII);
                offsets[contentObj] = out.count;
                out.ascii(contentObj + " 0 obj\n<< /Length " + content.length + " >>\nstream\n");
                out.write(content);
                out.ascii("endstream\nendobj\n");
                byte[] image = images.get(i);
                offsets[imageObj] = out.count;
                out.ascii(imageObj + " 0 obj\n<< /Type /XObject /Subtype /Image /Width " + imageWidth + " /Height " + imageHeight
                        + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + image.length + " >>\nstream\n");
                out.write(image);
                out.ascii("\nendstream\nendobj\n");
            }
            long xref = out.count;
            out.ascii("xref\n0 " + (objectCount + 1) + "\n0000000000 65535 f \n");
            for (int n = 1; n <= objectCount; n++) {
                out.ascii(String.format(java.util.Locale.ROOT, "%010d 00000 n \n", offsets[n]));
            }
            out.ascii("trailer\n<< /Size " + (objectCount + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        } finally {
            out.close();
        }
    }

    private static final class CountingStream extends OutputStream {
        private final OutputStream out;
        long count;

        CountingStream(OutputStream out) {
            this.out = out;
        }

        void ascii(String s) throws IOException {
            write(s.getBytes(StandardCharsets.ISO_8859_1));
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            count++;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            count += len;
        }

        @Override
        public void close() throws IOException {
            out.close();
        }
    }
}
