package com.allerio.android.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.utils.FileUtils;
import com.ixnelio.common.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * File IO utility class.
 */
public class FileIoUtil {

    // default buffer size
    private static final int DEFAULT_BUFFER_SIZE = 1024;

    /**
     * Copy data to external private storage; file will be readable by others (except on someone's
     * locked-down system). Works only when external storage is available, so get state to check
     * for this prior to calling.
     *
     * @param context
     * @param srcFile
     * @param newFileName
     */
    public static void copyToExternalPrivateStorage(Context context, File srcFile, String newFileName) {
		// Any failure, including unavailable external storage, is silently ignored, so callers
		// cannot tell if the copy happened.
		try {
			// Get the external files directory
            File destFile = new File(context.getExternalFilesDir(null), newFileName);
            FileUtils.copyFile(srcFile, destFile);
		}
		catch (Exception e) {
			// no-op: do nothing
		}
    }

    /**
     * Get an asset input stream
     *
     * @param context
     * @param assetName
     * @return
     */
    public static InputStream getAssetStream(Context context, String assetName) {
        AssetManager mAssetsManager;
        InputStream res = null;
        try {
            mAssetsManager = context.getAssets();
            res = mAssetsManager.open(assetName);
        }
        catch (IOException e) {
            Log.err("^ FILEIO: ERROR opening asset '" + assetName + "': " + e.getMessage(), e);
        }
        // Returns null when the asset cannot be opened; the caller owns and must close the stream.
        return (res);
    }

    /**
     * Read a file as a JSON array.
     *
     * @param filePath whole path & filename
     */
    public static JSONArray readFileAsJsonArray(String filePath) {
        // Reads the whole file as UTF-8 text before parsing, so memory use grows with file size.
        StringBuilder fileData = new StringBuilder(DEFAULT_BUFFER_SIZE);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(filePath), "UTF-8"));
            char[] buf = new char[DEFAULT_BUFFER_SIZE];
            int numRead = 0;
            while ((numRead = reader.read(buf)) != -1) {
                String readData = String.valueOf(buf, 0, numRead);
                fileData.append(readData);
                // A fresh buffer each pass is not required, since String.valueOf already copies
                // the characters.
                buf = new char[DEFAULT_BUFFER_SIZE];
            }
            reader.close();
            return (new JSONArray(fileData.toString()));
        }
        catch (FileNotFoundException e) {
            Log.err("^ FILEIO: readFileAsJsonArray() FileNotFoundException: " + e.getMessage(), e);
        }
        catch (IOException e) {
            Log.err("^ FILEIO: readFileAsJsonArray() IOException: " + e.getMessage(), e);
        }
        catch (JSONException e) {
            Log.err("^ FILEIO: readFileAsJsonArray() JSONException: " + e.getMessage(), e);
        }
        // Null for a missing file, a read error or invalid JSON alike.
        return (null);
    }

    /**
     * Read a file as a JSON object.
     *
     * @param filePath whole path & filename
     */
    public static JSONObject readFileAsJsonObject(String filePath) {
        StringBuilder fileData = new StringBuilder(DEFAULT_BUFFER_SIZE);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(filePath), "UTF-8"));
            char[] buf = new char[DEFAULT_BUFFER_SIZE];
            int numRead = 0;
            while ((numRead = reader.read(buf)) != -1) {
                String readData = String.valueOf(buf, 0, numRead);
                fileData.append(readData);
                buf = new char[DEFAULT_BUFFER_SIZE];
            }
            reader.close();
            return (new JSONObject(fileData.toString()));
        }
        catch (FileNotFoundException e) {
            Log.err("^ FILEIO: readFileAsJsonObject() FileNotFoundException: ", e);
        }
        catch (IOException e) {
            Log.err("^ FILEIO: readFileAsJsonObject() IOException: ", e);
        }
        catch (JSONException e) {
            Log.err("^ FILEIO: readFileAsJsonObject() JSONException: ", e);
        }
        return (null);
    }

    /**
     * Read a file as a string.
     *
     * @param filePath whole path & filename
     * @return the file contents as a string or null if it wasn't a file at that path
     */
    public static String readFileAsString(String filePath) {
    	
    	String result = null;
    	
    	if (filePath != null) {
            filePath = filePath.replace("file://", "");
    		File f = new File(filePath);
    		if (f.exists()) {
	            StringBuilder fileData = new StringBuilder(DEFAULT_BUFFER_SIZE);
	            try {
	                BufferedReader reader = new BufferedReader(new InputStreamReader(
	                		StreamUtils.getDecompressedStream(new FileInputStream(f)), "UTF-8"));
	                char[] buf = new char[DEFAULT_BUFFER_SIZE];
	                
	                int numRead = 0;
	                while ((numRead = reader.read(buf)) != -1) {
	                    String readData = String.valueOf(buf, 0, numRead);
	                    fileData.append(readData);
	                    buf = new char[DEFAULT_BUFFER_SIZE];
	                }
	                reader.close();
	                result = fileData.toString();
	            }
	            catch (FileNotFoundException e) {
	                Log.warn("^ FILEIO: readFileAsString() - FileNotFoundException: " + e.getMessage());
	            }
	            catch (IOException e) {
	                Log.warn("^ FILEIO: readFileAsString() - IOException: " + e.getMessage());
	            }
    		}
    		else {
    			Log.warn("^ FILEIO: readFileAsString() - File not found.");
    		}
    	}
    	
        // Null when the path is null, the file is missing or reading fails; an empty file gives
        // "".
        return result;
    }
    
    /**
     * Reads comma-separated lines and keeps only those with exactly two fields. "a,b,c" is
     * dropped, and "a," splits into one field and is dropped too.
     */
    public static List<String[]> readTwoColumnFile(String filePath) {
    	List<String[]> valuesList = new ArrayList<String[]>();
        
        if (filePath != null) {
            filePath = filePath.replace("file://", "");
        	File f = new File(filePath);
            if (f.exists()) {
            	FileInputStream fstream;
				try {
					fstream = new FileInputStream(filePath);
	            	DataInputStream in = new DataInputStream(fstream);
	            	BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
					
	            	String strLine;
					while ((strLine = br.readLine()) != null)   {
						String[] lineArr = strLine.split(",");
						if (lineArr.length == 2) {
							valuesList.add(lineArr);
						}
	            	}
					in.close();
				} catch (Exception e) {
					Log.err("^ FILEIO: readTwoColumnFile() - Error: " + e.getMessage());
				}            	
            }
    		else {
    			Log.warn("^ FILEIO: readTwoColumnFile() - File not found.");
    		}
        }
        
        // Never null; on any failure the list holds only the lines read so far.
        return valuesList;
    }
    
    /**
     * Write data to external private storage; file will be readable by others (except on someone's
     * locked-down system). Works only when external storage is available, so get state to check
     * for this prior to calling.
     *
     * @param context
     * @param filename
     * @param contents
     */
    public static void writeToExternalPrivateStorage(Context context, String filename, String contents) {
        // Get the external files directory
        File externalDir = new File(context.getExternalFilesDir(null), filename);
        String finalFilename = externalDir.getAbsolutePath();

        // Write to external storage
        writeToFile(finalFilename, contents, false, false, false);
    }

    /**
     * Write string data to file with/without gzip compression.
     *
     * @param file
     * @param text
     * @param append
     * @param newline
     * @param compress
     * @return true for a successful write, and false for failure
     */
    public static boolean writeToFile(String file, String text, boolean append, boolean newline, boolean compress) {
        long time1 = System.currentTimeMillis();
        boolean res = true;
        FileOutputStream fos = null;
        try {
            // With append=true and compress=true, a new gzip member is added after the existing
            // content.
            fos = new FileOutputStream(file, append);
            Writer outputWriter = null;

            if (compress) {
                final int gzipBufferSize = 10 * 1024; // 10 KB
                outputWriter = new OutputStreamWriter(new GZIPOutputStream(fos, gzipBufferSize), "UTF-8");
            }
            else {
                outputWriter = new OutputStreamWriter(fos, "UTF-8");
            }
            BufferedWriter bw = new BufferedWriter(outputWriter);
            bw.write(text);
            if (newline) {
                bw.newLine();
            }
            // Closing the BufferedWriter flushes it and finishes the gzip trailer; the finally
            // close on fos is then a second close.
            bw.close();
        }
        catch (Exception e) {
            Log.err("^ FILEIO: Error when writing to '" + file + "': ", e);
            res = false;
        }
        finally {
            StreamUtils.close(fos);
        }
        long time2 = System.currentTimeMillis();

        // The size shown is the character count, not bytes written, so it is off for multibyte or
        // compressed output.
        Log.debug("^ FILEIO: writeToFile('" + file + "') Size: " + StringUtils.getHumanReadableByteCount(text.length(), false) + " Time: "
                + StringUtils.getHumanReadableTime(time2 - time1));
        return (res);
    }
}
