/*
 * Stand-in for two parts of the ERP back end the order screens use: the push API
 * proc/apiSelectPush.php (NetAll 1162, "발주확인" to the head office after an order; kept in
 * PUSH_LOG, which the push list shows) and the SQL function dbo.fn_sb_app_balance (MS SQL Server
 * scalar function, registered as an H2 alias by sql/schema_orders.sql; NetSql 1150 reads it
 * "* (-1)" as the receivable).
 */
package standin;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Map;

public final class OrderApi {
	private OrderApi() {
	}

	/** proc/apiSelectPush.php: groupId, storeId (본점/지사), title, content -> PUSH_LOG; the app does not read the answer */
	static String answer(Map<String, String> form, SqlBatch batch) {
		try {
			batch.run("INSERT INTO PUSH_LOG (GROUP_ID, STORE_ID, SEND_TYPE, TITLE, CONTENT, WRITER, PUSH_DATETIME) "
					+ "VALUES (?, ?, '1', ?, ?, '', FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'))",
					Arrays.asList(form.get("groupId"), form.get("storeId"), form.get("title"), form.get("content")));
			return "{\"resultCode\":\"complete\"}";
		} catch (SQLException e) {
			return "{\"resultCode\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}";
		}
	}

	/** 선입금 (STORE_SUB.PO_DEPOSIT_AMT) - 그 본점 (hq, '' = 모든 발주처) 으로 낸 발주의 합계금액, 원 단위 */
	public static long sbAppBalance(Connection conn, String gid, String hq, String store, String yn) throws SQLException {
		String sql = "SELECT COALESCE((SELECT SUM(PO_DEPOSIT_AMT) FROM STORE_SUB WHERE GROUP_ID = ? AND STORE_ID = ?), 0)"
				+ " - COALESCE((SELECT SUM(D.TOTAL) FROM PO_MAST M JOIN PO_DETAIL D ON D.GROUP_ID = M.GROUP_ID AND D.PO_NUMB = M.PO_NUMB"
				+ " WHERE M.GROUP_ID = ? AND M.STORE_ID = ? AND (? = '' OR M.MEM_NO = ?)), 0)";
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			String h = hq == null ? "" : hq;
			ps.setString(1, gid);
			ps.setString(2, store);
			ps.setString(3, gid);
			ps.setString(4, store);
			ps.setString(5, h);
			ps.setString(6, h);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				BigDecimal b = rs.getBigDecimal(1);
				return b == null ? 0 : b.longValue();
			}
		}
	}
}
