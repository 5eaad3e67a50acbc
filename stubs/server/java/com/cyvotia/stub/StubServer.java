// Stand-in for the app's own server (config.json's "cyvotia_host": feeds, images, pages, the
// live config, session pings and message posts): a small loopback HTTP server. It serves files
// from a folder (stubs/server/www), or what a run put() in their place, answers any POST and
// GET /session with 200 "OK", and keeps every request it gets so a run can read them.
package com.cyvotia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

	/** The config that names the port, and the folder served, relative to the project root. */
	public static final String CONFIG_FILE = "src/main/assets/config.json";
	public static final String WWW = "stubs/server/www";

	private static final byte[] NOT_FOUND = "Not Found".getBytes(StandardCharsets.UTF_8);
	private static final byte[] OK = "OK".getBytes(StandardCharsets.UTF_8);

	/** A request as it came. */
	public static final class Request {
		public final String method;
		/** Path and query as sent, e.g. "/session?udid=1&app=2". */
		public final String uri;
		/** Header names in lower case. */
		public final Map<String, List<String>> headers;
		public final byte[] body;

		Request(String method, String uri, Map<String, List<String>> headers, byte[] body) {
			this.method = method;
			this.uri = uri;
			this.headers = headers;
			this.body = body;
		}

		public String path() {
			int q = uri.indexOf('?');
			return q < 0 ? uri : uri.substring(0, q);
		}

		public String query() {
			int q = uri.indexOf('?');
			return q < 0 ? null : uri.substring(q + 1);
		}

		public String header(String name) {
			List<String> values = headers.get(name.toLowerCase());
			return values == null || values.isEmpty() ? null : values.get(0);
		}

		/** The content of the multipart/form-data part of that name, or null. */
		public byte[] part(String name) {
			String type = header("content-type");
			Matcher b = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (b == null || !b.find()) {
				return null;
			}
			String text = new String(body, StandardCharsets.ISO_8859_1);
			String[] parts = text.split(Pattern.quote("--" + b.group(1)));
			for (String p : parts) {
				int headEnd = p.indexOf("\r\n\r\n");
				if (headEnd < 0 || !p.substring(0, headEnd).contains("name=\"" + name + "\"")) {
					continue;
				}
				String content = p.substring(headEnd + 4);
				if (content.endsWith("\r\n")) {
					content = content.substring(0, content.length() - 2);
				}
				return content.getBytes(StandardCharsets.ISO_8859_1);
			}
			return null;
		}

		@Override
		public String toString() {
			return method + " " + uri;
		}
	}

	private final HttpServer server;
	private final File root;
	private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	/** What put() set, by path; paths remove() made answer 404. */
	private final Map<String, byte[]> overrides = new ConcurrentHashMap<String, byte[]>();
	private final Map<String, Boolean> missing = new ConcurrentHashMap<String, Boolean>();

	private StubServer(int port, File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Serves stubs/server/www on the port of config.json's cyvotia_host (both from the working directory). */
	public static StubServer start() throws IOException {
		String config = new String(Files.readAllBytes(new File(CONFIG_FILE).toPath()), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("\"cyvotia_host\"\\s*:\\s*\"[^\"]*?:(\\d+)").matcher(config);
		if (!m.find()) {
			throw new IOException("no port in cyvotia_host of " + CONFIG_FILE);
		}
		return new StubServer(Integer.parseInt(m.group(1)), new File(WWW));
	}

	public void stop() {
		server.stop(0);
	}

	/** Every request so far, oldest first (a copy). */
	public List<Request> requests() {
		synchronized (requests) {
			return new ArrayList<Request>(requests);
		}
	}

	/** The requests so far whose path is this one. */
	public List<Request> requests(String path) {
		List<Request> found = new ArrayList<Request>();
		for (Request r : requests()) {
			if (key(r.path()).equals(key(path))) {
				found.add(r);
			}
		}
		return found;
	}

	public void clearRequests() {
		requests.clear();
	}

	/** Serves body at path from now on, in place of the folder's file. */
	public void put(String path, byte[] body) {
		missing.remove(key(path));
		overrides.put(key(path), body);
	}

	/** Makes path answer 404 from now on, folder file or not. */
	public void remove(String path) {
		overrides.remove(key(path));
		missing.put(key(path), Boolean.TRUE);
	}

	/** Repeated slashes are one, so "http://host:port/" + "/feeds/x" finds "/feeds/x". */
	private static String key(String path) {
		return ("/" + path).replaceAll("/+", "/");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, List<String>> headers = new TreeMap<String, List<String>>();
			for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
				headers.put(h.getKey().toLowerCase(), h.getValue());
			}
			String method = ex.getRequestMethod();
			String uri = ex.getRequestURI().toString();
			Request request = new Request(method, uri, headers, body);
			requests.add(request);

			String path = key(request.path());
			if ("POST".equals(method) || ("GET".equals(method) && path.equals("/session"))) {
				send(ex, 200, "text/plain", OK);
				return;
			}
			byte[] out = null;
			if (!missing.containsKey(path)) {
				out = overrides.get(path);
				File file = new File(root, path.substring(1));
				if (out == null && file.isFile()) {
					out = Files.readAllBytes(file.toPath());
				}
			}
			if (out == null) {
				send(ex, 404, "text/plain", NOT_FOUND);
			} else {
				send(ex, 200, contentType(path), out);
			}
		} finally {
			ex.close();
		}
	}

	private static String contentType(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".rss")) return "application/rss+xml";
		if (p.endsWith(".xml")) return "text/xml";
		if (p.endsWith(".html")) return "text/html";
		if (p.endsWith(".png")) return "image/png";
		if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
		return "application/octet-stream";
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
