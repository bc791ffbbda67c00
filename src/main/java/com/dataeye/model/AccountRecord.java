/*
 * Account fields that toBytes serializes in a fixed order of two UTF strings and six ints, and
 * that read takes back from a DataReader; isNew lives only in memory.
 */
package com.dataeye.model;

import com.dataeye.util.DataReader;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 账号记录
 */
public class AccountRecord {

	public String accountId = "";
	public String extra = ""; // 账号附加数据
	public boolean isNew = false; // 是否新账号, 不保存
	public int accountType = 0;
	public int level = 0;
	public int grade = 0;
	public int balance = 0;
	public int status = 0;
	public int registTime = 0; // 注册时间, 0 未注册

	public byte[] toBytes() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		try {
			out.writeUTF(accountId);
			out.writeUTF(extra);
			out.writeInt(accountType);
			out.writeInt(level);
			out.writeInt(grade);
			out.writeInt(balance);
			out.writeInt(status);
			out.writeInt(registTime);
		} catch (IOException e) {
			throw new IllegalStateException(e); // a byte array stream does not fail
		}
		// With both strings empty the result is 28 bytes: two 2-byte length prefixes and six
		// 4-byte ints.
		return bos.toByteArray();
	}

	// 按 toBytes 的顺序读取
	public void read(DataReader dr) throws IOException {
		// isNew is not touched, so a reused record keeps its old flag.
		accountId = dr.readString();
		extra = dr.readString();
		accountType = dr.readInt();
		level = dr.readInt();
		grade = dr.readInt();
		balance = dr.readInt();
		status = dr.readInt();
		registTime = dr.readInt();
	}
}
