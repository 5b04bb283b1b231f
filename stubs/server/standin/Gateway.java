/*
 * Stand-in for the ERP back end's HTTP side: the proc/Query.php SQL gateway and the HTTP APIs the
 * app calls. Every http:// request of the app arrives here through the JVM's proxy setting, with
 * its full URL; requests are told apart by path, whatever the host.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
			} else if (path.endsWith("/appApi/apiGetBonjum.php")) {
				body = NoticeApi.answer(path, form, batch);
			} else if (path.endsWith("/appApi/apiNoticeSave.php")) {
				body = NoticeApi.answer(path, form, batch);
			} else if (path.endsWith("/appApi/apiGetNotice.php")) {
				body = NoticeApi.answer(path, form, batch);
			} else if (path.endsWith("/appApi/apiNoticeUpdateCheck.php")) {
				body = NoticeApi.answer(path, form, batch);
			} else if (path.endsWith("/appApi/apiSelectPush.php")) {
				body = NoticeApi.answer(path, form, batch);
			} else if (path.endsWith("/appApi/apiGetPushList.php")) {
				body = NoticeApi.answer(path, form, batch);
			} else if (path.endsWith("/request/printf/list")) {
				body = PriceTagApi.answer(ex.getRequestURI(), form, batch);
			} else if (path.endsWith("/request/serial/tag")) {
				body = PriceTagApi.answer(ex.getRequestURI(), form, batch);
			} else if (path.endsWith("/proc/apiSelectPush.php")) {
				body = OrderApi.answer(form, batch);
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
			return "{\"resultCode\":\"complete\",\"resultData\":" + array(tables) + "}";
		} catch (SQLException | JSONException | RuntimeException e) {
			return "{\"resultCode\":" + JSONObject.quote(String.valueOf(e.getMessage())) + ",\"resultData\":\"\"}";
		}
	}

	/** the first result set as a JSON array of objects (values as strings, columns in order; an unnamed column is "computed"; no result set is []) */
	static String array(List<Table> tables) {
		StringBuilder sb = new StringBuilder("[");
		if (!tables.isEmpty()) {
			Table t = tables.get(0);
			for (int r = 0; r < t.rows.size(); r++) {
				sb.append(r > 0 ? ",{" : "{");
				for (int c = 0; c < t.columns.size(); c++) {
					String col = t.columns.get(c);
					String v = t.rows.get(r).get(c);
					sb.append(c > 0 ? "," : "").append(JSONObject.quote(col.isEmpty() ? "computed" : col)).append(':');
					sb.append(v == null ? "null" : JSONObject.quote(v));
				}
				sb.append('}');
			}
		}
		return sb.append(']').toString();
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

	/** a JSON array of strings (or nulls), as ConnSql sends params */
	private static List<String> strings(String json) throws JSONException {
		JSONArray arr = new JSONArray(json);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < arr.length(); i++) {
			out.add(arr.isNull(i) ? null : arr.getString(i));
		}
		return out;
	}
}
