/*
 * Stand-in for the PDFCreatorAndroid library (com.tejpratapsingh:pdfcreator, not served here):
 * FileManager, which keeps the generated files in a temp folder of the app's cache directory
 * (<cacheDir>/PDFCreator_temp).
 */
package com.tejpratapsingh.pdfcreator.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class FileManager {

    private static final String TEMP_FOLDER = "PDFCreator_temp";
    private static final FileManager INSTANCE = new FileManager();

    private FileManager() {
    }

    public static FileManager getInstance() {
        return INSTANCE;
    }

    /** Deletes every file in the temp folder. */
    public void cleanTempFolder(Context context) {
        deleteContents(tempFolder(context));
    }

    /**
     * Creates a new empty file with the given extension in the temp folder.
     * When deleteOnExit is true the file is also marked for deletion when the process ends.
     */
    public File createTempFile(Context context, String extension, boolean deleteOnExit) {
        File folder = tempFolder(context);
        String ext = extension == null || extension.isEmpty() ? "tmp" : extension.replaceFirst("^\\.", "");
        File file = new File(folder, "temp_" + UUID.randomUUID() + "." + ext);
        try {
            if (!file.createNewFile()) {
                throw new IOException("File already exists: " + file);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot create " + file, e);
        }
        if (deleteOnExit) {
            file.deleteOnExit();
        }
        return file;
    }

    private static File tempFolder(Context context) {
        File folder = new File(context.getCacheDir(), TEMP_FOLDER);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IllegalStateException("Cannot create " + folder);
        }
        return folder;
    }

    private static void deleteContents(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }
}
