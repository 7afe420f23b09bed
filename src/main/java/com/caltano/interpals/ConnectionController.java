/*
 * Wraps HTTP calls to the server address taken from resources, and shares one session through the
 * app-wide CookieManager. login posts the credentials to login.php and stores each Set-Cookie
 * header under the server address. open attaches whatever cookie is stored there to every later
 * request, so test only passes after a login whose cookie the site still accepts. isOnline is a
 * separate check of the active network.
 */
package com.caltano.interpals;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Talks to the site; login keeps the session cookie in CookieManager, which all share. */
public class ConnectionController {
	private Context myContext;
	private String myServer;

	public ConnectionController(Context context) {
		myContext = context;
		myServer = context.getString(R.string.server_url);
	}

	public boolean isOnline() {
		ConnectivityManager manager = (ConnectivityManager) myContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return network != null && network.isConnected();
	}

	public boolean login(String login, String password) {
		try {
			HttpURLConnection connection = open("login.php");
			connection.setDoOutput(true);
			// Each value is URL-encoded, so an "&" or "=" inside a password cannot split the form
			// fields.
			connection.getOutputStream().write(("login=" + URLEncoder.encode(login, "UTF-8")
					+ "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
			if (connection.getResponseCode() != 200)
				return false;
			// Index 0 holds the status line, whose key is null, so the scan starts at 1 and stops
			// at the first missing key. Each Set-Cookie is stored separately, so several cookies
			// all reach CookieManager.
			for (int i = 1; connection.getHeaderFieldKey(i) != null; i++)
				if (connection.getHeaderFieldKey(i).equalsIgnoreCase("Set-Cookie"))
					CookieManager.getInstance().setCookie(myServer, connection.getHeaderField(i));
			// Any 200 counts as success, even when no cookie was sent.
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public boolean test() {
		try {
			return open("account.php").getResponseCode() == 200;
		} catch (IOException e) {
			return false;
		}
	}

	private HttpURLConnection open(String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(myServer + path).openConnection();
		// Null when nothing is stored for the address, and the request then goes out without a
		// cookie.
		String cookie = CookieManager.getInstance().getCookie(myServer);
		if (cookie != null)
			connection.setRequestProperty("Cookie", cookie);
		return connection;
	}
}
