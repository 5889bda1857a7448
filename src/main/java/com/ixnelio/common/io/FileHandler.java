/*
 * Copies streams to files, deletes files down a directory tree, lists a directory and opens a file
 * as a UTF-8 Gson JsonReader. The only state the methods share is the fixed buffer size.
 */
package com.ixnelio.common.io;

import com.ixnelio.common.utils.CommonLog;
import com.google.gson.stream.JsonReader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.inject.Inject;

/**
 * Reading and writing of files.
 */
public class FileHandler {

    /**
     * Chunk size in bytes for both the read buffer and the BufferedOutputStream. The constructor
     * always sets it to 1024.
     */
    final int bufferSize;

    /**
     * Constructor.
     */
    @Inject
    public FileHandler() {
        this.bufferSize = 1024;
    }

    /**
     * Writes an inputstream to path on the device.
     * 
     * @param inputStream
     * @param finalPath
     * @param createDirectory
     * @throws IOException
     */
    public void writeToFile(InputStream inputStream, String finalPath, boolean createDirectory) throws IOException {

        File outputFile = new File(finalPath);

        // getParent is null for a bare name such as "a.txt", so no directory is made then. The
        // result of mkdirs is not checked; a missing directory surfaces as FileNotFoundException
        // from FileOutputStream.
        if (createDirectory && outputFile.getParent() != null) {
            final File parentDir = new File(outputFile.getParent());
            parentDir.mkdirs();
        }

        BufferedOutputStream bufferedOutputStream = null;
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream, this.bufferSize);
            byte[] dataBuffer = new byte[this.bufferSize];
            int bytesRead = 0;
            // read returns -1 at end of stream, which ends the loop. A read of 0 bytes writes
            // nothing and reads again.
            while ((bytesRead = inputStream.read(dataBuffer, 0, this.bufferSize)) >= 0) {
                bufferedOutputStream.write(dataBuffer, 0, bytesRead);
            }
        } finally {
            // Closing the buffered stream flushes it and closes the file stream; the caller's
            // inputStream stays open.
            if (bufferedOutputStream != null) {
                bufferedOutputStream.close();
            }
        }
    }

    /**
     * Recursively deletes a file or the contents of a directory. This function can even deal with subdirectories.
     * 
     * @param file
     * @throws IOException
     */
    public void delete(File file) throws IOException {
        // Only plain files are removed; directories, the top one included, are walked but kept. A
        // failed delete is logged, not thrown.
        if (file.isDirectory()) {
            File[] fileList = file.listFiles();
            for (File temp : fileList) {
                delete(temp);
            }
        } else {
            if (!file.delete()) {
                CommonLog.warn("^ DSS: Could not delete file: " + file.getAbsolutePath());
            }
        }
    }

    public File[] listFiles(File directory) {
        return directory.listFiles();
    }

    /**
     * The caller must close the returned reader to release the underlying file stream.
     */
    public JsonReader readFileAsJson(File file) throws UnsupportedEncodingException, FileNotFoundException {
        return new JsonReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
    }
}
