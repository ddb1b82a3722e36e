/*
 * Stand-in for the FGwan SDK's account server (the sign-in service behind
 * https://app.gamesdk.example:9000/user/, which can't be had here): an HTTPS server on the loopback
 * address, port 9000, with the key and certificate of the javax.net.ssl.keyStore setting, that keeps its accounts in memory and answers the account centre's form
 * posts with JSON {"code": 1 or 0, "msg": ...}. Codes and new passwords it would text or mail go
 * to an outbox, kept by address.
 */
package com.fgwansdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

public class AccountServer {
	static class Account {
		String password;
		String mobile;
		String email;
		String pendingMobile;
		String code;
	}

	private static final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	private static final Map<String, String> outbox = new ConcurrentHashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();
	private static HttpsServer server;

	/** Starts the server with no accounts and an empty outbox. */
	public static void start() throws IOException {
		accounts.clear();
		outbox.clear();
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 9000), 0);
		try {
			server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		server.createContext("/user/", AccountServer::handle);
		server.start();
	}

	public static void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Adds an account; an empty mobile or email is one not bound. */
	public static void addAccount(String name, String password, String mobile, String email) {
		Account account = new Account();
		account.password = password;
		account.mobile = mobile;
		account.email = email;
		accounts.put(name, account);
	}

	/** The last code or password sent to a mobile number or email address, or null. */
	public static String sentTo(String address) {
		return outbox.get(address);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, Object> answer = new HashMap<String, Object>();
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String field : body.split("&")) {
			String[] pair = field.split("=", 2);
			if (pair.length == 2) {
				form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
						URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
			}
		}
		String name = form.get("username");
		Account account = name == null ? null : accounts.get(name);
		String path = exchange.getRequestURI().getPath();
		if (account == null) {
			answer(answer, 0, "no such account");
		} else if (path.equals("/user/repassword.php")) {
			if (account.password.equals(form.get("password")) && form.get("password_new") != null) {
				account.password = form.get("password_new");
				answer(answer, 1, "password changed");
			} else {
				answer(answer, 0, "wrong password");
			}
		} else if (path.equals("/user/userinfo.php")) {
			answer(answer, 1, "ok");
			answer.put("mobile", account.mobile);
			answer.put("email", account.email);
		} else if (path.equals("/user/sendmobilecode.php") && form.get("mobile") != null) {
			account.pendingMobile = form.get("mobile");
			account.code = newCode();
			outbox.put(account.pendingMobile, account.code);
			answer(answer, 1, "code sent");
		} else if (path.equals("/user/bindmobile.php")) {
			if (account.code != null && account.code.equals(form.get("code"))) {
				account.mobile = account.pendingMobile;
				account.code = null;
				answer(answer, 1, "mobile bound");
			} else {
				answer(answer, 0, "wrong code");
			}
		} else if (path.equals("/user/sendemailcode.php") && form.get("email") != null) {
			outbox.put(form.get("email"), newCode());
			answer(answer, 1, "mail sent");
		} else if (path.equals("/user/findpassword.php")) {
			String bound = "1".equals(form.get("type")) ? account.email : account.mobile;
			String address = form.get("address");
			if (!bound.isEmpty() && bound.equals(address)) {
				account.password = newCode();
				outbox.put(address, account.password);
				answer(answer, 1, "new password sent");
			} else {
				answer(answer, 0, "account and address do not match");
			}
		} else {
			answer(answer, 0, "bad request");
		}
		byte[] bytes = new JSONObject(answer).toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void answer(Map<String, Object> answer, int code, String msg) {
		answer.put("code", code);
		answer.put("msg", msg);
	}

	private static String newCode() {
		return String.valueOf(100000 + random.nextInt(900000));
	}
}
