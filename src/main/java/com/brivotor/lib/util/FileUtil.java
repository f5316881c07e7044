/*
 * Reads a whole file into a byte array sized from the file's length. It returns null when the file
 * is null, missing or not a regular file; on a read error the exception is printed and the array
 * is still returned.
 */
package com.brivotor.lib.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtil {

	/**
	 * get byte array from file
	 * 
	 * @param file
	 */
	public static byte[] getBytesFromFile(File file) {

		if (null == file || !file.exists() || !file.isFile()) {
			return null;
		}

		byte[] rt = new byte[(int) file.length()];
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(file));
			bis.read(rt, 0, rt.length);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// bis stays null if opening the file failed, so close only when a stream exists.
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return rt;
	}
}
