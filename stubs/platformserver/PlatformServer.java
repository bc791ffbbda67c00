/*
 * Plain stand-in for the platform's account and pay server, for the example and the tests: an
 * HTTP server on loopback (the port of the settings' domain) that decodes each request as
 * NetworkUtil.encodeSignedRequest builds it, checks the sign, and keeps accounts, orders, codes
 * and bound numbers in memory. It answers {"ret":0,"data":{...}} or a non-zero ret with data.msg.
 */
package platformserver;

import com.galvolin.utils.EncryptUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class PlatformServer {

	private static PlatformServer running;

	private final String appKey;
	private final SecretKeySpec aesKey;
	private final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> channelAccounts = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> smsBound = new HashMap<String, String>();
	private final Random random = new Random();
	private int nextId = 10001;

	/** Starts the server of src/main/assets/galvolin.properties once, and returns it. */
	public static synchronized PlatformServer start() throws IOException {
		if (running == null) {
			java.util.Properties settings = new java.util.Properties();
			try (InputStream in = new FileInputStream("src/main/assets/galvolin.properties")) {
				settings.load(in);
			}
			running = new PlatformServer(settings);
		}
		return running;
	}

	private PlatformServer(java.util.Properties settings) throws IOException {
		appKey = settings.getProperty("appKey");
		aesKey = new SecretKeySpec(settings.getProperty("aesKey").getBytes(StandardCharsets.UTF_8), "AES");
		String domain = settings.getProperty("domain");
		int port = Integer.parseInt(domain.substring(domain.lastIndexOf(':') + 1));
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String answer;
		try {
			String form = "GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery()
					: new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JSONObject params = decode(formValue(form, "params"));
			synchronized (this) {
				answer = "{\"ret\":0,\"data\":" + route(exchange.getRequestURI().getPath(), params) + "}";
			}
		} catch (Refusal refusal) {
			answer = failure(refusal.ret, refusal.getMessage());
		} catch (Exception e) {
			answer = failure(1000, "bad request: " + e);
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static String failure(int ret, String message) {
		return "{\"ret\":" + ret + ",\"data\":{\"msg\":" + JSONObject.quote(message) + "}}";
	}

	private static String formValue(String form, String name) throws IOException {
		for (String pair : form.split("&")) {
			if (pair.startsWith(name + "="))
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
		}
		throw new IOException("no " + name);
	}

	/** Base64, AES, then {"sign","data"}: the sign covers the URL-encoded data and the app key. */
	private JSONObject decode(String encoded) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, aesKey);
		byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(encoded));
		JSONObject request = new JSONObject(new String(plain, StandardCharsets.UTF_8));
		String data = request.getString("data");
		if (!EncryptUtil.encryptString(data + appKey).equals(request.getString("sign")))
			throw new Refusal(1002, "sign error");
		return new JSONObject(URLDecoder.decode(data, "UTF-8"));
	}

	private JSONObject route(String path, JSONObject p) throws Exception {
		switch (path) {
		case "/api/user/tp_login":
			if (p.optString("tp_token").isEmpty())
				throw new Refusal(1003, "no channel session");
			JSONObject login = new JSONObject(tpLogin(p.getString("tp_name"), p.getString("tp_uid")).toString());
			login.remove("password");
			return login;
		case "/api/pay/create_order": {
			JSONObject account = signedIn(p.optString("account_id"), p.optString("token"));
			String orderId = "GV" + nextId++;
			JSONObject order = new JSONObject(p.toString()).put("order_id", orderId)
					.put("account_id", account.getString("account_id")).put("state", 0);
			order.remove("token");
			orders.put(orderId, order);
			return new JSONObject().put("order_id", orderId).put("config", new JSONObject());
		}
		case "/api/pay/update_order": {
			JSONObject order = orders.get(p.optString("order_id"));
			if (order == null)
				throw new Refusal(1301, "订单不存在");
			order.put("state", p.getInt("state"));
			return new JSONObject();
		}
		case "/api/user/send_code":
			signedIn(p.optString("user_id"), p.optString("login_token"));
			codes.put(p.getString("mobile"), String.format("%06d", random.nextInt(1000000)));
			return new JSONObject();
		case "/api/user/bind_mobile": {
			JSONObject account = signedIn(p.optString("user_id"), p.optString("login_token"));
			String mobile = p.getString("mobile");
			if (!p.optString("code").equals(codes.get(mobile)))
				throw new Refusal(1101, "验证码错误");
			codes.remove(mobile);
			account.put("mobile", mobile);
			return new JSONObject().put("mobile", mobile);
		}
		case "/api/user/bind_status": {
			JSONObject account = signedIn(p.optString("user_id"), p.optString("login_token"));
			String mobile = smsBound.get(account.getString("account_id") + " " + p.optString("imsi"));
			if (mobile == null)
				return new JSONObject().put("status", 0);
			account.put("mobile", mobile);
			return new JSONObject().put("status", 1).put("mobile", mobile);
		}
		case "/api/user/unbind_mobile": {
			JSONObject account = signedIn(p.optString("user_id"), p.optString("login_token"));
			String username = p.getString("username");
			for (JSONObject other : accounts.values()) {
				if (other != account && username.equals(other.optString("username")))
					throw new Refusal(1201, "用户名已存在");
			}
			account.put("username", username).put("password", p.getString("password")).put("mobile", "");
			String boundPrefix = account.getString("account_id") + " ";
			smsBound.keySet().removeIf(key -> key.startsWith(boundPrefix));
			return new JSONObject();
		}
		default:
			throw new Refusal(404, "no such api: " + path);
		}
	}

	private JSONObject signedIn(String accountId, String token) throws Refusal {
		JSONObject account = accounts.get(accountId);
		if (account == null || !account.optString("token").equals(token))
			throw new Refusal(1001, "登录已失效，请重新登录");
		return account;
	}

	/** Makes or finds the account of a channel's user, with a new token for this login. */
	public synchronized JSONObject tpLogin(String tpName, String tpUid) throws Exception {
		JSONObject account = channelAccounts.get(tpName + ":" + tpUid);
		if (account == null) {
			String accountId = String.valueOf(nextId++);
			account = new JSONObject().put("account_id", accountId).put("display_name", tpName + "_" + tpUid)
					.put("tp_name", tpName).put("tp_uid", tpUid).put("username", "").put("password", "")
					.put("mobile", "");
			channelAccounts.put(tpName + ":" + tpUid, account);
			accounts.put(accountId, account);
		}
		return account.put("token", UUID.randomUUID().toString().replace("-", ""));
	}

	public synchronized JSONObject account(String accountId) {
		return accounts.get(accountId);
	}

	public synchronized JSONObject order(String orderId) {
		return orders.get(orderId);
	}

	public synchronized String codeFor(String mobile) {
		return codes.get(mobile);
	}

	/** The carrier hands over an SMS "BIND <account id> <subscriber id>" sent from a number. */
	public synchronized void receiveSms(String fromNumber, String text) {
		String[] parts = text.split(" ");
		if (parts.length == 3 && parts[0].equals("BIND"))
			smsBound.put(parts[1] + " " + parts[2], fromNumber);
	}

	private static class Refusal extends Exception {
		final int ret;

		Refusal(int ret, String message) {
			super(message);
			this.ret = ret;
		}
	}
}
