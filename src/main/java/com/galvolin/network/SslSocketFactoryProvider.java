/*
 * Returns Apache HttpClient's default SSL socket factory.
 */
package com.galvolin.network;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SslSocketFactoryProvider {

	public static SSLSocketFactory getSocketFactory() {
		return SSLSocketFactory.getSocketFactory();
	}
}
