package com.raldador.tools;

import a5game.common.XTool;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads a .xd table: gzip of an int record count, then each record's fields in column order as
 * written by DataOutputStream (writeInt, writeFloat, writeUTF). A reader gives the fields one by one
 * in the order the consumer asks for them; past the end it gives 0, 0f and "".
 */
public class XDReader {

	private DataInputStream in;
	private int recordCount;

	/**
	 * Returns null if the file is missing or is not a table.
	 */
	public static XDReader create(String path) {
		DataInputStream in = XTool.getXdFileDataInput(path);
		if (in == null) {
			return null;
		}
		XDReader reader = new XDReader();
		reader.in = in;
		try {
			// The count header comes first. A file too short to hold it is closed and treated like
			// a missing one.
			reader.recordCount = in.readInt();
		} catch (IOException e) {
			reader.close();
			return null;
		}
		return reader;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public int readInt() {
		try {
			// Each read advances the stream, so calls must follow the column order. A truncated
			// table gives 0 here, and callers cannot tell that from a real zero.
			return in.readInt();
		} catch (IOException e) {
			return 0;
		}
	}

	public float readFloat() {
		try {
			return in.readFloat();
		} catch (IOException e) {
			return 0f;
		}
	}

	public String readString() {
		try {
			return in.readUTF();
		} catch (IOException e) {
			return "";
		}
	}

	public void close() {
		try {
			// An error on close is dropped. The reader cannot be used afterwards either way.
			in.close();
		} catch (IOException e) {
		}
	}
}
