/*
 * Stand-in for the WeKey passport server (test use only): a small HTTP server on 127.0.0.1 that
 * keeps accounts, devices, codes, journals, mails and feedback in memory and computes every answer
 * from the request. Also stands in for the user's phone (POST /sms) and mailbox (GET /confirm).
 */
package passport;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class PassportServer {
	private static final class Account {
		String uid, name, password, regdate, tel = "", email = "", snvalide = "0";
		final Set<String> devices = new HashSet<>();
		final List<Map<String, Object>> journal = new ArrayList<>(); // oldest first
	}

	private final HttpServer http;
	private final Envelope envelope = new Envelope();
	private final SecureRandom random = new SecureRandom();
	private final byte[] wekeySecret = new byte[20];
	private final Map<String, Account> byUid = new LinkedHashMap<>();
	private final Map<String, Integer> deviceCodes = new HashMap<>(); // uid + "\n" + token -> SMS code
	private final Map<String, String[]> phoneChanges = new HashMap<>(); // random -> {uid, telno}
	private final Map<String, String[]> pendingMails = new HashMap<>(); // token -> {uid, email}
	private final Map<String, String> smsDone = new HashMap<>(); // SMS text acted on -> uid
	private final List<String> outbox = new ArrayList<>();
	private final List<String> feedback = new ArrayList<>();
	private int nextUid = 1001;

	private PassportServer(int port) throws IOException {
		random.nextBytes(wekeySecret);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts on 127.0.0.1:port (0 = any free port). */
	public static PassportServer start(int port) {
		try {
			return new PassportServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** SMS and mail the server has sent ("SMS to TEL: text", "MAIL to ADDR: text"), newest last. */
	public synchronized List<String> outbox() {
		return new ArrayList<>(outbox);
	}

	/** Feedback received ("FEEDBACK from NAME <EMAIL, TEL>: text"), newest last. */
	public synchronized List<String> feedback() {
		return new ArrayList<>(feedback);
	}

	public static void main(String[] args) {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		PassportServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("passport stand-in on " + s.baseUrl());
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = form(ex.getRequestURI().getRawQuery());
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			boolean post = ex.getRequestMethod().equalsIgnoreCase("POST");
			Matcher avatar = Pattern.compile("/avatar/(\\d+)\\.png").matcher(path);
			if (post && path.equals("/sms")) {
				Map<String, String> f = form(body);
				String err = smsIn(f.getOrDefault("from", "").trim(), f.getOrDefault("text", "").trim());
				reply(ex, err == null ? 200 : 400, "text/plain", err == null ? "ok" : err);
			} else if (path.equals("/confirm")) {
				String[] mail = pendingMails.remove(query.getOrDefault("token", ""));
				Account a = mail == null ? null : byUid.get(mail[0]);
				if (a != null) {
					a.email = mail[1];
					System.out.println("MAIL confirmed: uid " + a.uid + " email " + a.email);
				}
				reply(ex, a == null ? 404 : 200, "text/plain",
						a == null ? "unknown or used confirmation link" : "邮箱已确认: " + mail[1]);
			} else if (avatar.matches() && byUid.containsKey(avatar.group(1))) {
				ex.getResponseHeaders().set("Content-Type", "image/png");
				reply(ex, 200, avatarPng(avatar.group(1)));
			} else if (post && (path.equals("/") || path.equals("/passport_server/qrcode_login/api_scan.php"))) {
				String route = path.equals("/") ? query.getOrDefault("r", "") : "qrcode";
				Map<String, Object> answer;
				try {
					answer = api(route, envelope.open(body));
				} catch (Envelope.Rejected e) {
					answer = answer(false, 0, e.getMessage());
				}
				reply(ex, 200, "text/plain", envelope.seal(answer));
			} else {
				reply(ex, 404, "text/plain", "not found");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", "error: " + e);
		}
	}

	private Map<String, Object> api(String route, Map<String, Object> in) {
		Account a = byUid.get(str(in, "uid"));
		switch (route) {
		case "WeKeyApi/RegisterProcess": return register(in);
		case "WeKeyApi/loginProcess": return login(in);
		case "WeKeyApi/BindPhoneAfterCode": return bindDevice(in, a);
		case "qrcode": return qrScan(in, a);
		case "WeKeyApi/FeedBack": {
			if (str(in, "content").trim().isEmpty()) return answer(false, 0, "反馈内容不能为空");
			String line = "FEEDBACK from " + str(in, "username") + " <" + str(in, "email") + ", "
					+ str(in, "tel") + ">: " + str(in, "content");
			feedback.add(line);
			System.out.println(line);
			return answer(true, 1, "感谢您的反馈");
		}
		}
		if (a == null) return answer(false, 0, route.startsWith("WeKeyApi/") ? "用户不存在" : "未知接口");
		switch (route) {
		case "WeKeyApi/CreateWeKey": return answer(true, 1, "获取成功", "newwekey", weKey(a.uid));
		case "WeKeyApi/LoginLog": return journalPage(a, in.get("page"));
		case "WeKeyApi/ChangeSnValide": {
			String flag = str(in, "flag");
			if (!flag.equals("0") && !flag.equals("1")) return answer(false, 0, "参数错误");
			a.snvalide = flag;
			return answer(true, 1, "修改成功", "1", flag);
		}
		case "WeKeyApi/UnBindToken":
			if (!a.name.equals(str(in, "username"))) return answer(false, 0, "用户名不匹配");
			a.devices.remove(str(in, "token"));
			deviceCodes.remove(a.uid + "\n" + str(in, "token"));
			return answer(true, 1, "解绑成功");
		case "WeKeyApi/IosPhoneChange": {
			String tel = str(in, "telno");
			if (!tel.matches("\\d{11}")) return answer(false, 0, "手机号格式错误");
			String code = String.valueOf(100000 + random.nextInt(900000));
			phoneChanges.put(code, new String[] {a.uid, tel});
			return answer(true, 1, "请用新手机号发送短信", "random", code);
		}
		case "WeKeyApi/SendInterface":
			return a.uid.equals(smsDone.get(str(in, "content"))) ? answer(true, 1, "已收到短信")
					: answer(false, 0, "尚未收到短信");
		case "WeKeyApi/BindEmail": {
			String email = str(in, "email");
			if (!a.name.equals(str(in, "username"))) return answer(false, 0, "用户名不匹配");
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return answer(false, 0, "邮箱格式错误");
			String token = Envelope.md5(a.uid + email + random.nextLong());
			pendingMails.put(token, new String[] {a.uid, email});
			send("MAIL to " + email + ": 请点击链接确认绑定邮箱 " + baseUrl() + "/confirm?token=" + token);
			String msg = "确认邮件已发送至" + email + "，请查收";
			return answer(true, 1, msg, "msg", msg);
		}
		default:
			return answer(false, 0, "未知接口");
		}
	}

	private Map<String, Object> register(Map<String, Object> in) {
		String name = str(in, "username"), password = str(in, "password");
		if (name.isEmpty() || password.isEmpty()) return answer(false, 0, "用户名和密码不能为空");
		for (Account other : byUid.values())
			if (other.name.equalsIgnoreCase(name)) return answer(false, 0, "用户名已存在");
		Account a = new Account();
		a.uid = String.valueOf(nextUid++);
		a.name = name;
		a.password = password;
		a.regdate = now();
		byUid.put(a.uid, a);
		Map<String, Object> m = answer(true, 1, "注册成功", "uid", a.uid, "username", a.name, "email",
				a.email, "password", a.password, "need_change_email", a.email.isEmpty() ? 1 : 0);
		System.out.println("REGISTER uid " + a.uid + " username " + a.name);
		return m;
	}

	private Map<String, Object> login(Map<String, Object> in) {
		Account a = byName(str(in, "login"));
		if (a == null || !a.password.equals(str(in, "password"))) return answer(false, 0, "用户名或密码错误");
		String token = str(in, "token");
		int bindToken = 0, code = 0;
		if (a.tel.isEmpty()) a.devices.add(token); // no phone to check with: the device counts as bound
		else if (!a.devices.contains(token)) {
			bindToken = 1;
			code = 100000 + random.nextInt(900000);
			deviceCodes.put(a.uid + "\n" + token, code);
			send("SMS to " + a.tel + ": 【WeKey】新设备登录验证码 " + code + "，请勿告诉他人");
		}
		log(a, "1", "密码登录");
		return answer(true, 1, "登录成功", "uid", a.uid, "username", a.name, "email", a.email,
				"regdate", a.regdate, "bindToken", bindToken, "avatar",
				"127.0.0.1:" + getPort() + "/avatar/" + a.uid + ".png", "tel", a.tel, "password",
				a.password, "snvalideMust", a.snvalide, "messageCode", code, "need_change_email",
				a.email.isEmpty() ? 1 : 0);
	}

	private Map<String, Object> bindDevice(Map<String, Object> in, Account a) {
		if (a == null || !a.name.equals(str(in, "username")) || !a.password.equals(str(in, "password")))
			return answer(false, 0, "用户名或密码错误");
		if (!a.tel.equals(str(in, "tel"))) return answer(false, 0, "手机号不匹配");
		String token = str(in, "token");
		if (!a.devices.contains(token) && deviceCodes.remove(a.uid + "\n" + token) == null)
			return answer(false, 0, "请先登录获取验证码");
		a.devices.add(token);
		return answer(true, 1, "绑定成功");
	}

	private Map<String, Object> qrScan(Map<String, Object> in, Account a) {
		if (a == null) return answer(false, 0, "用户不存在");
		if (str(in, "qrcode").isEmpty()) return answer(false, 0, "二维码无效");
		log(a, "2", "扫码登录");
		System.out.println("QR login uid " + a.uid + ": " + str(in, "qrcode"));
		return answer(true, 1, "扫码登录成功");
	}

	private Map<String, Object> journalPage(Account a, Object pageField) {
		if (a.journal.isEmpty()) return answer(false, 0, "没有登录日志");
		int page = 1;
		try {
			page = Math.max(1, Integer.parseInt(String.valueOf(pageField)));
		} catch (NumberFormatException e) {
			// page missing or not a number: first page
		}
		List<Object> rows = new ArrayList<>();
		for (int i = a.journal.size() - 1 - (page - 1) * 10; i >= 0 && rows.size() < 10; i--)
			rows.add(a.journal.get(i));
		Map<String, Object> m = answer(true, 1, "获取成功");
		m.put("data", rows);
		return m;
	}

	/** Text SMS from a phone to the service number; null when acted on, else an error text. */
	private String smsIn(String from, String text) {
		System.out.println("SMS in from " + from + ": " + text);
		if (!from.matches("\\d{11}")) return "error: from must be an 11-digit phone number";
		Matcher bind = Pattern.compile("[A-Za-z]{2}(\\d+)").matcher(text);
		String[] change = phoneChanges.get(text);
		Account a;
		if (bind.matches() && (a = byUid.get(bind.group(1))) != null) {
			if (!a.tel.isEmpty()) return "error: account " + a.uid + " already has a phone";
		} else if (change != null && change[1].equals(from) && (a = byUid.get(change[0])) != null) {
			phoneChanges.remove(text);
		} else {
			return "error: text matches no account and no pending phone change";
		}
		for (Account other : byUid.values())
			if (other != a && other.tel.equals(from)) return "error: phone bound to another account";
		a.tel = from;
		smsDone.put(text, a.uid);
		System.out.println("PHONE uid " + a.uid + " is now " + from);
		return null;
	}

	private String weKey(String uid) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(wekeySecret, "HmacSHA1"));
			byte[] h = mac.doFinal((uid + ":" + System.currentTimeMillis() / 60000).getBytes(StandardCharsets.UTF_8));
			int o = h[h.length - 1] & 0xf; // dynamic truncation, as in HOTP
			int bin = (h[o] & 0x7f) << 24 | (h[o + 1] & 0xff) << 16 | (h[o + 2] & 0xff) << 8 | (h[o + 3] & 0xff);
			return String.format("%06d", bin % 1000000);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private byte[] avatarPng(String uid) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((uid.hashCode() * 0.137f) % 1f, 0.5f, 0.9f);
		for (int y = 0; y < 64; y++)
			for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private void log(Account a, String appid, String type) {
		Map<String, Object> e = new LinkedHashMap<>();
		e.put("appid", appid);
		e.put("logintype", type);
		e.put("area", "本机");
		e.put("logintime", now());
		e.put("appname", "WeKey");
		a.journal.add(e);
	}

	private void send(String line) {
		outbox.add(line);
		System.out.println(line);
	}

	private Account byName(String name) {
		for (Account a : byUid.values())
			if (a.name.equals(name)) return a;
		return null;
	}

	/** success, code, msg and, when pairs are given, a data object made of them. */
	private static Map<String, Object> answer(boolean success, int code, String msg, Object... pairs) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("success", success);
		m.put("code", code);
		m.put("msg", msg);
		if (pairs.length > 0) {
			Map<String, Object> data = new LinkedHashMap<>();
			for (int i = 0; i < pairs.length; i += 2) data.put((String) pairs[i], pairs[i + 1]);
			m.put("data", data);
		}
		return m;
	}

	private static String str(Map<String, Object> in, String name) {
		Object v = in.get(name);
		return v == null ? "" : String.valueOf(v);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s != null && !s.isEmpty())
			for (String kv : s.split("&")) {
				int eq = kv.indexOf('=');
				m.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return m;
	}

	private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		reply(ex, status, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
