/*
 * Stand-in for the ERP back end's HTTP side: the proc/Query.php SQL gateway and the HTTP APIs the
 * app calls. Every http:// request of the app arrives here through the JVM's proxy setting, with
 * its full URL; requests are told apart by path, whatever the host.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Gateway implements HttpHandler {
	private final SqlBatch batch;

	Gateway(SqlBatch batch) {
		this.batch = batch;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			int status = 200;
			String body;
			// 경로별 응답: 공지/푸시 API, apiSelectPush.php, 프라이스택 장치 (printf/list, serial/tag) 는 여기에 추가
			if (path.endsWith("/proc/Query.php")) {
				body = query(form);
			} else if (path.endsWith("/MoisAPI/nicepay/check")) {
				body = "{\"PaySuccess\":\"" + StandIn.isPaid(form.get("moid")) + "\"}";
			} else {
				status = 404;
				body = "not in the stand-in: " + ex.getRequestURI();
			}
			byte[] out = body.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
			ex.sendResponseHeaders(status, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} finally {
			ex.close();
		}
	}

	/** proc/Query.php: target FIRSTLOGIN answers the central DB's address, MOIS (or none) runs the batch in sql */
	private String query(Map<String, String> form) {
		if ("FIRSTLOGIN".equals(form.get("target"))) {
			return "{\"ddns\":\"127.0.0.1," + StandIn.tdsPort() + "\"}";
		}
		try {
			String sql = new String(Base64.getMimeDecoder().decode(String.valueOf(form.get("sql"))), StandardCharsets.UTF_8);
			List<String> params = form.containsKey("params") ? strings(form.get("params")) : new ArrayList<String>();
			List<Table> tables = batch.run(sql, params);
			StringBuilder sb = new StringBuilder("{\"resultCode\":\"complete\",\"resultData\":[");
			if (!tables.isEmpty()) {
				Table t = tables.get(0);
				for (int r = 0; r < t.rows.size(); r++) {
					sb.append(r > 0 ? ",{" : "{");
					for (int c = 0; c < t.columns.size(); c++) {
						String col = t.columns.get(c);
						String v = t.rows.get(r).get(c);
						sb.append(c > 0 ? "," : "").append(quote(col.isEmpty() ? "computed" : col)).append(':');
						sb.append(v == null ? "null" : quote(v));
					}
					sb.append('}');
				}
			}
			return sb.append("]}").toString();
		} catch (SQLException | RuntimeException e) {
			return "{\"resultCode\":" + quote(String.valueOf(e.getMessage())) + ",\"resultData\":\"\"}";
		}
	}

	private static Map<String, String> form(String body) {
		Map<String, String> out = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return out;
	}

	private static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	/** a JSON array of strings (or nulls), as ConnSql sends params */
	private static List<String> strings(String json) {
		List<String> out = new ArrayList<String>();
		String s = json.trim();
		int i = 1;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (c == '"') {
				StringBuilder sb = new StringBuilder();
				i++;
				while (s.charAt(i) != '"') {
					char d = s.charAt(i++);
					if (d == '\\') {
						char e = s.charAt(i++);
						switch (e) {
						case 'n': sb.append('\n'); break;
						case 't': sb.append('\t'); break;
						case 'r': sb.append('\r'); break;
						case 'b': sb.append('\b'); break;
						case 'f': sb.append('\f'); break;
						case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
						default: sb.append(e);
						}
					} else {
						sb.append(d);
					}
				}
				i++;
				out.add(sb.toString());
			} else if (s.startsWith("null", i)) {
				out.add(null);
				i += 4;
			} else if (c == ',' || c == ']' || Character.isWhitespace(c)) {
				i++;
			} else {
				// 숫자 등 따옴표 없는 값은 글자 그대로
				int end = i;
				while (end < s.length() && ",] \t\r\n".indexOf(s.charAt(end)) < 0) {
					end++;
				}
				out.add(s.substring(i, end));
				i = end;
			}
		}
		return out;
	}
}
