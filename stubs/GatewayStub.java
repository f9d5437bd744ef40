/*
 * A stand-in for the payment gateway, which can't be had here: it answers the reconciliation
 * query that NetTran.GetResult sends, from the records in stubs/gateway-data.txt.
 * Run from the project's root: java stubs/GatewayStub.java
 * It listens on localhost:8034, the address in the shipped OpenVendorV34.properties.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GatewayStub {
	static final Path DATA = Path.of("stubs", "gateway-data.txt");

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8034), 0);
		server.createContext("/GetResult", ex -> {
			Map<String, String> p = new HashMap<>();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
			byte[] out = answer(p, Files.readAllLines(DATA)).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		System.out.println("Gateway stand-in listening on http://localhost:8034/GetResult");
	}

	// Lines: merchant|MerId|UserId|Pwd and record|MerId|ShoppingDate|PayAmount|OrderNo|PayNo|SystemSSN|RespCode|Reserved01|Reserved02
	static String answer(Map<String, String> p, List<String> lines) {
		String merId = p.getOrDefault("MerId", "");
		String orderNo = p.getOrDefault("OrderNo", "");
		String begin = p.getOrDefault("BeginTime", "");
		String end = p.getOrDefault("EndTime", "");
		boolean login = false;
		StringBuilder rows = new StringBuilder();
		for (String line : lines) {
			String[] f = line.split("\\|", -1);
			if (f.length < 4 || !f[1].equals(merId))
				continue;
			if (f[0].equals("merchant"))
				login = f[2].equals(p.get("UserId")) && f[3].equals(p.get("Pwd"));
			else if (f[0].equals("record") && f.length == 10
					&& (orderNo.isEmpty() || f[4].equals(orderNo))
					&& (begin.isEmpty() || f[2].compareTo(begin) >= 0)
					&& (end.isEmpty() || f[2].substring(0, Math.min(end.length(), f[2].length())).compareTo(end) <= 0))
				rows.append(String.join("\\n", List.of(f).subList(2, 10))).append('\n');
		}
		if (!login)
			return "Error: wrong UserId or Pwd for MerId " + merId;
		if (rows.length() == 0)
			return "Error: no matching record";
		return rows.toString();
	}
}
