/*
 * Answers the SDK's HTTP calls inside the test process. start binds one server for the whole run.
 * handle routes each request by its path and last path segment to a generated picture, a generated
 * file, an HTML page or a JSON answer. The public lists and pointsOf let tests read back what was
 * sent. The instance and its catalogue are shared by every test, so a test that edits catalogue
 * must put it back.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the credit SDK's ad server, which can't be had: a plain HTTP service on
 * 127.0.0.1:80 (the hosts file beside this class points the SDK's server names here). Its answers
 * come from catalogue.json and from what it is sent and keeps: each device's points, grown by
 * addscore.bin and by reported installs, and the show, download and install logs. It serves the
 * pictures and download files its answers point to, and checks no signature.
 */
public final class AdServer {
	private static AdServer running;

	public final JSONObject catalogue;
	private final Map<String, Integer> points = new HashMap<String, Integer>();
	public final List<JSONObject> showLogs = new ArrayList<JSONObject>();
	public final List<Map<String, String>> downloadLogs = new ArrayList<Map<String, String>>();
	public final List<Map<String, String>> installLogs = new ArrayList<Map<String, String>>();

	private AdServer(JSONObject catalogue) {
		this.catalogue = catalogue;
	}

	/** Starts the server once for this process and returns it. */
	public static synchronized AdServer start() throws Exception {
		if (running == null) {
			String text = new String(Files.readAllBytes(new File("stubs/adserver/catalogue.json").toPath()),
					StandardCharsets.UTF_8);
			AdServer server = new AdServer(new JSONObject(text));
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			http.createContext("/", exchange -> server.handle(exchange));
			http.start();
			running = server;
		}
		return running;
	}

	public synchronized int pointsOf(String imei) {
		Integer total = points.get(imei);
		return total == null ? 0 : total;
	}

	private synchronized int addPoints(String imei, int amount) {
		int total = pointsOf(imei) + amount;
		points.put(imei, total);
		return total;
	}

	private static Map<String, String> form(String text) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				String[] kv = pair.split("=", 2);
				values.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return values;
	}

	private JSONObject app(JSONObject entry) throws Exception {
		JSONObject app = new JSONObject(entry.toString());
		String id = entry.getString("id");
		app.put("idEncode", "e" + id);
		app.put("iconUrl", "http://api.example/images/app-" + id + ".png");
		app.put("downUrl", "http://api.example/files/" + entry.getString("appUid") + ".apk");
		return app;
	}

	/** The catalogue app whose id, encoded id or package name is given, or null. */
	private JSONObject findApp(String key) throws Exception {
		JSONArray apps = catalogue.getJSONArray("apps");
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			if (key != null && (key.equals(app.getString("id")) || key.equals("e" + app.getString("id"))
					|| key.equals(app.getString("appUid")))) {
				return app(app);
			}
		}
		return null;
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("optCode", new JSONObject().put("code", 0).put("desc", "ok"));
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (path.startsWith("/images/")) {
				send(exchange, "image/png", picture(name));
			} else if (path.startsWith("/files/")) {
				JSONObject app = findApp(name.replace(".apk", ""));
				// A name under /files/ that matches no catalogue app still gets 8192 bytes rather
				// than a 404. Only names that no branch or answer case knows reach the 404.
				byte[] file = new byte[app == null ? 8192 : app.getInt("size")];
				for (int i = 0; i < file.length; i++) {
					file[i] = (byte) (i * 31 + name.length());
				}
				send(exchange, "application/vnd.android.package-archive", file);
			} else if (name.endsWith(".jsp") || name.equals("webofferview.bin")) {
				send(exchange, "text/html; charset=utf-8", page(name, form(exchange.getRequestURI().getRawQuery()))
						.getBytes(StandardCharsets.UTF_8));
			} else {
				boolean json = body.startsWith("{");
				Map<String, String> values = json ? new HashMap<String, String>() : form(body);
				JSONObject request = json ? new JSONObject(body) : null;
				Object answer = answer(name, values, request);
				if (answer == null) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					send(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private Object answer(String name, Map<String, String> values, JSONObject request) throws Exception {
		String imei = request != null ? request.optString("imei") : values.get("imei");
		switch (name) {
		case "active.bin":
			return new JSONObject().put("code", 0).put("desc", "ok");
		case "getappconf.bin":
			return ok().put("productInfo", catalogue.getJSONObject("productInfo"));
		case "applist.bin": {
			JSONArray apps = catalogue.getJSONArray("apps");
			JSONArray page = new JSONArray();
			// Paging reads firstResult and maxResults from the form body. A request missing either
			// makes parseInt throw, which handle turns into a 500.
			int first = Integer.parseInt(values.get("firstResult"));
			int max = Integer.parseInt(values.get("maxResults"));
			for (int i = first; i < apps.length() && i < first + max; i++) {
				page.put(app(apps.getJSONObject(i)));
			}
			return ok().put("cpaApplications", page).put("productInfo", catalogue.getJSONObject("productInfo"));
		}
		case "cpaappconf.bin":
			return findApp(values.get("downAppidEncode"));
		case "mopenappconf.bin": {
			JSONObject app = findApp(values.get("downAppidEncode"));
			return app == null ? null : new JSONObject().put("id", app.get("id")).put("appUid", app.get("appUid"))
					.put("runAppScore", app.get("score"));
		}
		case "getpushadv20.bin":
			return ok().put("pushAd", catalogue.getJSONArray("pushAds"));
		case "getform.bin": {
			JSONArray forms = catalogue.getJSONArray("forms");
			JSONArray list = new JSONArray();
			for (int i = 0; i < forms.length() && i < Integer.parseInt(values.get("adcount")); i++) {
				list.put(forms.get(i));
			}
			return ok().put("adList", list);
		}
		case "showlog.bin": {
			JSONArray logs = request.optJSONArray("bannerShowLogs");
			synchronized (this) {
				for (int i = 0; logs != null && i < logs.length(); i++) {
					showLogs.add(logs.getJSONObject(i));
				}
			}
			return new JSONObject().put("code", 0).put("desc", "ok");
		}
		case "addscore.bin":
			return ok().put("cpaAppScore", new JSONObject().put("score",
					addPoints(imei, Integer.parseInt(values.get("score")))));
		case "getscore.bin":
			return ok().put("score", pointsOf(imei));
		case "installlog.bin": {
			JSONObject app = findApp(values.get("downAppId"));
			synchronized (this) {
				installLogs.add(values);
			}
			return ok().put("cpaAppScore", new JSONObject().put("score",
					addPoints(imei, app == null ? 0 : app.getInt("score"))));
		}
		case "downlog.bin":
			synchronized (this) {
				downloadLogs.add(values);
			}
			return ok();
		default:
			return null;
		}
	}

	private String page(String name, Map<String, String> query) throws Exception {
		StringBuilder html = new StringBuilder("<html><body>");
		if (name.equals("webofferview.bin")) {
			html.append("<h1>").append(pointsOf(query.get("imei"))).append(" points</h1>");
			JSONArray apps = catalogue.getJSONArray("apps");
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = apps.getJSONObject(i);
				html.append("<p><a href=\"mcpa://e").append(app.getString("id")).append("\">")
						.append(app.getString("name")).append("</a> +").append(app.getInt("score")).append("</p>");
			}
		} else if (name.equals("feedback.jsp")) {
			html.append("<h1>Feedback</h1><form method=\"post\"><textarea name=\"text\"></textarea>")
					.append("<input type=\"submit\"></form>");
		} else {
			JSONObject app = findApp(query.get("id"));
			html.append("<h1>").append(app == null ? "Offers" : app.getString("name")).append("</h1>");
		}
		return html.append("</body></html>").toString();
	}

	private static byte[] picture(String name) throws IOException {
		BufferedImage image = new BufferedImage(name.startsWith("banner") ? 320 : 48, 48, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.7f, 0.9f);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
