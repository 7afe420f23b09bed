package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the web site that the app signs in to, on this machine. login.php checks the posted
 * login and password against the accounts given on the command line and sets a session cookie;
 * every other page needs it. Run: java stubs/SiteStub.java [port] login:password ...
 */
public class SiteStub {
	static final List<String> PAGES = List.of("account.php", "pm.php", "friends.php", "wall.php",
			"albums.php", "search.php", "phpBB/");

	public static void main(String[] args) throws IOException {
		int first = args.length > 0 && args[0].matches("\\d+") ? 1 : 0;
		Map<String, String> accounts = new HashMap<>(), sessions = new HashMap<>();
		for (int i = first; i < args.length; i++)
			accounts.put(args[i].split(":", 2)[0], args[i].split(":", 2)[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost",
				first == 1 ? Integer.parseInt(args[0]) : 8080), 0);
		// One dispatcher thread serves every request, so the maps need no lock.
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath().substring(1);
			String member = sessions.get(String.valueOf(exchange.getRequestHeaders()
					.getFirst("Cookie")).replaceAll(".*SID=([^;]*).*", "$1"));
			if (path.equals("login.php")) {
				Map<String, String> form = new HashMap<>();
				for (String field : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&"))
					form.put(field.split("=")[0], URLDecoder.decode(field.substring(field.indexOf('=') + 1), UTF_8));
				member = form.get("login");
				if (!accounts.containsKey(member) || !accounts.get(member).equals(form.get("password")))
					member = null;
				else {
					String id = UUID.randomUUID().toString();
					sessions.put(id, member);
					exchange.getResponseHeaders().add("Set-Cookie", "SID=" + id + "; Path=/");
				}
			} else if (member != null && !PAGES.contains(path) && !accounts.containsKey(path)) {
				reply(exchange, 404, "No such page");
				return;
			}
			if (member == null)
				reply(exchange, 403, "Not signed in");
			else
				reply(exchange, 200, "<h1>" + path + "</h1><p>Signed in as " + member + "</p>");
		});
		server.start();
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
