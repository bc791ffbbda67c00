/*
 * Wraps a byte array in a DataInputStream. readInt takes four big-endian bytes, and readString
 * takes a 2-byte length and that many bytes; running out of data throws EOFException.
 */
package com.dataeye.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 读取 DataOutputStream 写出的数据
 */
public class DataReader {

	private final DataInputStream in;

	public DataReader(byte[] data) {
		in = new DataInputStream(new ByteArrayInputStream(data));
	}

	public int readInt() throws IOException {
		return in.readInt();
	}

	public String readString() throws IOException {
		return in.readUTF();
	}
}
