/*
 * Stand-in for the price-tag printer device on a POS (http://<POS IP>:3000/request/printf/list and
 * /request/serial/tag): answers the device's print templates and records the tags it is sent,
 * backed by the stand-in's tables PT_DEVICE_PRINTF and PT_DEVICE_SENT
 * (stubs/server/sql/schema_items.sql). The device is told apart by the host of the request URL.
 */
package standin;

import org.json.JSONObject;

import java.net.URI;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class PriceTagApi {
	private PriceTagApi() {
	}

	/** printf/list: {"items":[{"descr","printf"}]} of the device; serial/tag: records baud, port, tag */
	static String answer(URI uri, Map<String, String> form, SqlBatch batch) {
		try {
			String host = String.valueOf(uri.getHost());
			if (uri.getPath().endsWith("/request/printf/list")) {
				List<Table> t = batch.run("SELECT DESCR, PRINTF FROM PT_DEVICE_PRINTF WHERE IP_ADDR = ? ORDER BY SEQ",
						Arrays.asList(host));
				StringBuilder sb = new StringBuilder("{\"items\":[");
				for (int r = 0; r < t.get(0).rows.size(); r++) {
					List<String> row = t.get(0).rows.get(r);
					sb.append(r > 0 ? "," : "").append("{\"descr\":").append(JSONObject.quote(row.get(0)))
							.append(",\"printf\":").append(JSONObject.quote(row.get(1))).append('}');
				}
				return sb.append("]}").toString();
			}
			// 출력 요청: 받은 그대로 기록한다
			batch.run("INSERT INTO PT_DEVICE_SENT (IP_ADDR, BAUD, PORT, TAG) VALUES (?, ?, ?, ?)",
					Arrays.asList(host, String.valueOf(form.get("baud")), String.valueOf(form.get("port")), String.valueOf(form.get("tag"))));
			// Only records the tag and answers ok, unlike the device, which prints it.
			return "{\"result\":\"ok\"}";
		} catch (SQLException e) {
			return "{\"result\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
		}
	}
}
