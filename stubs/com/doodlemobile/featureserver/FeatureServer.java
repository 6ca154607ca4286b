// Server stand-in: the feature server that the full-screen ad client asks for the featured game.
// It answers the client's POST in the client's own format (DES and Base64 as DesCipher, JSON
// {code, msg} where msg is a list of {marketuri, featureuri}) and serves a placeholder image
// (one solid colour) for every featured game. It listens on this machine only.
// Run: java -cp target/classes com.doodlemobile.featureserver.FeatureServer PORT
package com.doodlemobile.featureserver;

import com.doodlemobile.gamecenter.common.DesCipher;
import com.doodlemobile.gamecenter.util.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class FeatureServer {
	private static final byte[] IMAGE = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAADAAAABQCAIAAADQlGGKAAAATElEQVR42u3OQQ0AAAgEoEtiMBMbyxbOBxsBSPW8EiEhISEhISEhISEhISEhISEhISEhISEhISEhISEhISEhISEhISEhISEhISGhGwscQ8EPaFW5HQAAAABJRU5ErkJggg==");
	/** The package of the game this server features. */
	public String featuredPackage = "com.example.featuredgame";
	private final HttpServer server;

	public FeatureServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/feature_server_v3/featurescreen", this::answer);
		server.createContext("/feature/", x -> send(x, 200, IMAGE));
		server.start();
	}

	/** The address the client's "feature.server" setting takes. */
	public String url() {
		return "http://localhost:" + server.getAddress().getPort() + "/feature_server_v3/featurescreen";
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange x) throws IOException {
		String api = null;
		for (String pair : new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
			if (pair.startsWith("api="))
				api = DesCipher.decrypt(URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8));
		if (!"POST".equals(x.getRequestMethod()) || !"DownloadScreenImageAPI".equals(api)) {
			send(x, 400, new byte[0]);
			return;
		}
		String games = "[{\"marketuri\":\"market://details?id=" + featuredPackage + "\",\"featureuri\":\"http://"
				+ x.getRequestHeaders().getFirst("Host") + "/feature/" + featuredPackage + ".jpg\"}]";
		String answer = "{\"code\":" + Constants.SUCCESS + ",\"msg\":\"" + games.replace("\"", "\\\"") + "\"}";
		send(x, 200, DesCipher.encrypt(answer).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange x, int status, byte[] body) throws IOException {
		x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		x.getResponseBody().write(body);
		x.close();
	}

	public static void main(String[] args) throws IOException {
		System.out.println("feature server: " + new FeatureServer(Integer.parseInt(args[0])).url());
	}
}
