/*
 * Appends each string plus a newline to a fixed file on external storage, opening and closing it
 * on every call; I/O errors are only printed.
 */
package com.pellebex.appx;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

class AppXLogFile {

	private static RandomAccessFile raf = null;
	private static File file = new File("/sdcard/logFile.txt");

	public static void WriteToLog(String info) {
		try {
			raf = new RandomAccessFile(file, "rw");
			raf.seek(file.length());
			raf.writeBytes(info + "\n");

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (raf != null) {
					raf.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
