/*
 * Sends each NetworkRequest synchronously through one shared Apache HttpClient backed by a
 * thread-safe connection pool, and turns every outcome into a Result that is delivered to the
 * request's response. The constructor fixes HTTP/1.1, 10-second connect and read timeouts, and the
 * http and https schemes. executeRequest checks connectivity first, then builds either a POST form
 * or a GET query from the param map. It checks the interrupted flag before and after the call, and
 * parses a 200 body as JSON with "ret" and "data". Result codes are -1 offline, 2 timeout or
 * interruption, 4 non-200 status, 5 other failures, and 6 unparseable body.
 */
package com.galvolin.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.Response.Result;
import com.galvolin.utils.Debug;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpNetworkClient extends NetworkClient {

	/**
	 * One client and one pool serve every request on this instance. ThreadSafeClientConnManager
	 * lets concurrent executeRequest calls share pooled connections.
	 */
	private HttpClient httpClient;
	private ClientConnectionManager connectionManager;
	
	protected HttpNetworkClient() {
		
		HttpParams httpParams = new BasicHttpParams();
		
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		// This charset applies only where an entity names none. POST bodies override it with
		// UTF-8.
		HttpProtocolParams.setContentCharset(httpParams, HTTP.ISO_8859_1);
		// With Expect: 100-continue off, POST bodies are sent at once instead of waiting for the
		// server's go-ahead.
		HttpProtocolParams.setUseExpectContinue(httpParams, false);
		HttpProtocolParams.setUserAgent(httpParams, "GalvolinSDK - Android - Version : 1.5.4");
		
		// Both values are in milliseconds: 10 seconds to connect and 10 seconds of read silence. A
		// connect timeout raises ConnectTimeoutException, and a read timeout raises
		// SocketTimeoutException, a kind of InterruptedIOException.
		httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
		httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
		
		
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SslSocketFactoryProvider.getSocketFactory(), 443));
		
		connectionManager = new ThreadSafeClientConnManager(
				httpParams, schemeRegistry);
		
		httpClient = new DefaultHttpClient(connectionManager, httpParams);
		
	}
	
	/**
	 * Returns true only when an active network exists and reports itself available, and a missing
	 * ConnectivityManager counts as offline. It checks the device's network only, not whether the
	 * server can be reached.
	 */
	public boolean isNetworkAvailable() {
		boolean available = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) GalvolinController.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable())
				available = true;
		}
		return available;
	}

	@Override
	protected void onRequestStart(NetworkRequest req) {

	}

	@Override
	protected void onRequestEnd(NetworkRequest req) {

	}
	

	@Override
	protected void executeRequest(NetworkRequest req) {
		Result result;

		// Offline requests never open a connection and get Result(-1).
		if (isNetworkAvailable()) {
			Debug.i("NetworkClientHttpClientImpl",
					"---------------Send Http Request---------------");

			Debug.i("NetworkClientHttpClientImpl",
					"RequestURL : " + req.getRequestAddress());

			try {
				HttpUriRequest httpRequest;

				if (req.getRequestMethod() == "POST") {
					httpRequest = new HttpPost(req.getRequestAddress());

					// Every param becomes a form field, and the body is URL-encoded as UTF-8.
					List<NameValuePair> paramList = new ArrayList<NameValuePair>();

					for (Map.Entry<String, String> entry : req.getParamMap()
							.entrySet()) {
						paramList.add(new BasicNameValuePair(entry.getKey(),
								entry.getValue()));
					}

					((HttpPost) httpRequest).setEntity(new UrlEncodedFormEntity(
							paramList, "UTF-8"));
				} else if (req.getRequestMethod() == "GET") {

					// Values are URL-encoded as UTF-8, but keys are appended as they are.
					StringBuilder url = new StringBuilder();
					url.append(req.getRequestAddress());
					url.append("?");
					for (Map.Entry<String, String> entry : req.getParamMap()
							.entrySet()) {
						url.append(entry.getKey());
						url.append("=");
						url.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
						url.append("&");
					}

					// This removes either the last "&" or, when the map is empty, the "?". For
					// example, {a=1} gives "addr?a=1&" and then "addr?a=1", while {} gives "addr?"
					// and then "addr".
					url.deleteCharAt(url.length() - 1);

					httpRequest = new HttpGet(url.toString());
				} else {
					// This exception is caught by the final catch (Exception) below and becomes
					// Result(5).
					throw new RuntimeException("Unknow Http Request Method : "
							+ req.getRequestMethod());
				}

				// A request interrupted before sending returns with no callback at all.
				if (req.isInterrupted())
					return;

				// The call blocks the calling thread until a response arrives or a timeout fires.
				HttpResponse httpResponse = httpClient.execute(httpRequest);

				if (req.isInterrupted()) {
					// the unread answer would keep its pooled connection
					EntityUtils.consume(httpResponse.getEntity());
					return;
				}

				if (httpResponse != null) {
					int responseCode = httpResponse.getStatusLine()
							.getStatusCode();
					if (responseCode == HttpStatus.SC_OK) {
						
						int ret;
						JSONObject data;
						
						try {
							String httpResponseResult = EntityUtils
									.toString(httpResponse.getEntity());
							
							Debug.i("NetworkClientHttpClientImpl", httpResponseResult);
							
							JSONObject jObject = new JSONObject(
									httpResponseResult);
							
							// A 200 body without an integer "ret" also throws JSONException and
							// gives 6. "data" is null when it is missing or is not an object.
							ret = jObject.getInt("ret");
							data = jObject.optJSONObject("data");
						}catch (JSONException e){
							// response body is not valid JSON
							ret = 6;
							data = null;
						}
						
						result = new Result(ret, data);
					} else {
						Debug.i("NetworkClientHttpClientImpl",
								"Server return error code : " + responseCode);
						// The error body is consumed so the connection returns to the pool before
						// the request is reported as code 4.
						EntityUtils.consume(httpResponse.getEntity());
						result = new Result(4, null);
					}
				} else {
					result = new Result(5, null);
				}
			} catch (ConnectTimeoutException e) {
				Debug.i("NetworkClientHttpClientImpl",
						"---------------Request Timed Out---------------");
				// Only a POST to the pingback-open or update-order paths is switched to GET and
				// run again. The rerun is no longer a POST, so it retries at most once, and it
				// delivers its own result, so this call returns without a second callback.
				String url = req.getRequestAddress();
				if(req.getRequestMethod() == "POST" && (url.contains("api/pingback/open") || url.contains("api/pay/update_order"))){
					Debug.w("NetworkClientHttpClientImpl", "Retry by GET");
					req.setRequestMethod("GET");
					executeRequest(req);
					return;
				}
				result = new Result(2, null);
			}catch (InterruptedIOException e) {
				Debug.i("NetworkClientHttpClientImpl",
						"---------------Request Interrupted---------------");
				String url = req.getRequestAddress();
				if(req.getRequestMethod() == "POST" && (url.contains("api/pingback/open") || url.contains("api/pay/update_order"))){
					Debug.w("NetworkClientHttpClientImpl", "Retry by GET");
					req.setRequestMethod("GET");
					executeRequest(req);
					return;
				}
				result = new Result(2, null);
			} catch (ClientProtocolException e) {
				Debug.i("NetworkClientHttpClientImpl",
						"---------------Request Failed---------------\r\n"
								+ " http execute throws ClientProtocolException");
				Debug.w(e);
				result = new Result(5, null);
			} catch (IOException e) {
				Debug.i("NetworkClientHttpClientImpl",
						"---------------Request Failed---------------\r\n"
								+ " http execute throws IOException");
				Debug.w(e);
				// General I/O failures get the same single GET retry as timeouts for those two
				// paths.
				String url = req.getRequestAddress();
				if(req.getRequestMethod() == "POST" && (url.contains("api/pingback/open") || url.contains("api/pay/update_order"))){
					Debug.w("NetworkClientHttpClientImpl", "Retry by GET");
					req.setRequestMethod("GET");
					executeRequest(req);
					return;
				}
				result = new Result(5, null);
			} catch (Exception e) {
				Debug.i("NetworkClientHttpClientImpl",
						"---------------Request Failed---------------\r\n"
								+ " http execute throws Unknown Exception");
				Debug.w(e);
				result = new Result(5, null);
			}
		} else {
			result = new Result(-1, null);
		}
		
		// A request interrupted during parsing still gets no callback, even though a result was
		// computed.
		if (req.getResponse() != null && !req.isInterrupted())
			req.getResponse().onResponse(result);
	}
}
