/*
 * Stand-in for the notice/push server of the 독서 groups (manLessRoom/appApi/*.php: apiGetBonjum,
 * apiNoticeSave, apiGetNotice, apiNoticeUpdateCheck, apiSelectPush, apiGetPushList), backed by the
 * stand-in's tables NOTICE, PUSH_LOG and STORE (stubs/server/sql/schema_promo.sql).
 */
package standin;

import org.json.JSONObject;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class NoticeApi {
	private NoticeApi() {
	}

	/** the API's JSON answer for the request path (by its file name) and form fields */
	static String answer(String path, Map<String, String> form, SqlBatch batch) {
		try {
			return run(path, form, batch);
		} catch (SQLException e) {
			return "{\"resultCode\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
		}
	}

	private static String run(String path, Map<String, String> form, SqlBatch batch) throws SQLException {
		String api = path.substring(path.lastIndexOf('/') + 1);
		if (api.equals("apiGetBonjum.php")) {
			// 내 점포의 상점레벨 (ST004A01 본점이면 전체회원에게 보낼 수 있다)
			return Gateway.array(batch.run("SELECT ST_LEVEL FROM STORE WHERE GROUP_ID = ? AND STORE_ID = ?",
					args(form, "groupId", "storeId")));
		} else if (api.equals("apiNoticeSave.php")) {
			if ("UPDATE".equals(form.get("gubun"))) {
				// 작성자(WRITE_ID)는 그대로 둔다. computed = 고친 공지 수
				batch.run("UPDATE NOTICE SET SUBJECT = ?, CONTENTS = ?, ARTICLE_TYPE = ?, PASS = ?, IS_SHOW = ? "
						+ "WHERE GROUP_ID = ? AND ARTICLE_ID = CAST(? AS INT)",
						args(form, "title", "content", "noticeType", "pass", "isShow", "groupId", "aId"));
				return Gateway.array(batch.run("SELECT CAST(COUNT(*) AS VARCHAR) AS computed FROM NOTICE "
						+ "WHERE GROUP_ID = ? AND ARTICLE_ID = CAST(? AS INT) AND SUBJECT = ? AND PASS = ?",
						args(form, "groupId", "aId", "title", "pass")));
			}
			// INSERT: computed = 새 글 번호
			batch.run("INSERT INTO NOTICE (GROUP_ID, ARTICLE_STORE_ID, SUBJECT, CONTENTS, WRITE_ID, WRITE_DATE, ARTICLE_TYPE, PASS, IS_SHOW) "
					+ "VALUES (?, ?, ?, ?, ?, FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd'), ?, ?, ?)",
					args(form, "groupId", "storeId", "title", "content", "memId", "noticeType", "pass", "isShow"));
			return Gateway.array(batch.run("SELECT CAST(MAX(ARTICLE_ID) AS VARCHAR) AS computed FROM NOTICE WHERE GROUP_ID = ?",
					args(form, "groupId")));
		} else if (api.equals("apiGetNotice.php")) {
			// 그룹의 전체회원 공지와 이 상점의 공지, 최근 글부터 (noticeSeq 가 있으면 그 글만)
			return Gateway.array(batch.run("SELECT GROUP_ID, CAST(ARTICLE_ID AS VARCHAR) AS ARTICLE_ID, ARTICLE_STORE_ID, SUBJECT, CONTENTS, "
					+ "WRITE_ID, WRITE_DATE, ARTICLE_TYPE FROM NOTICE "
					+ "WHERE GROUP_ID = ? AND (ARTICLE_TYPE = '1' OR ARTICLE_STORE_ID = ?) "
					+ "AND (COALESCE(?, '') = '' OR CAST(ARTICLE_ID AS VARCHAR) = ?) ORDER BY ARTICLE_ID DESC",
					args(form, "groupId", "storeId", "noticeSeq", "noticeSeq")));
		} else if (api.equals("apiNoticeUpdateCheck.php")) {
			// 비밀번호가 맞으면 그 글 번호 한 행, 틀리면 빈 배열
			return Gateway.array(batch.run("SELECT CAST(ARTICLE_ID AS VARCHAR) AS ARTICLE_ID FROM NOTICE "
					+ "WHERE GROUP_ID = ? AND CAST(ARTICLE_ID AS VARCHAR) = ? AND PASS = ?",
					args(form, "groupId", "aId", "pass")));
		} else if (api.equals("apiSelectPush.php")) {
			batch.run("INSERT INTO PUSH_LOG (GROUP_ID, STORE_ID, SEND_TYPE, TITLE, CONTENT, WRITER, PUSH_DATETIME) "
					+ "VALUES (?, ?, ?, ?, ?, ?, FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'))",
					args(form, "groupId", "storeId", "sendType", "title", "content", "writer"));
			return "{\"resultCode\":\"complete\"}";
		} else if (api.equals("apiGetPushList.php")) {
			// 이 상점에서 보낸 푸시, 최근 것부터
			return Gateway.array(batch.run("SELECT CAST(P.PUSH_SEQ AS VARCHAR) AS PushSeq, P.TITLE AS PushTitle, P.CONTENT AS PushContent, "
					+ "P.PUSH_DATETIME AS PushDateTime, P.SEND_TYPE AS PushType, COALESCE(G.GROUP_NAME, '') AS MemberGroup, "
					+ "COALESCE(U.USER_NAME, P.WRITER) AS MemberName, LEFT(P.PUSH_DATETIME, 10) AS PushDate, P.MOVE_URL AS MoveUrl, "
					+ "P.STORE_ID AS PushStoreCode FROM PUSH_LOG P "
					+ "LEFT JOIN SYS_GROUP G ON G.GROUP_ID = P.GROUP_ID "
					+ "LEFT JOIN STORE_USER U ON U.GROUP_ID = P.GROUP_ID AND U.STORE_ID = P.STORE_ID AND U.USER_ID = P.WRITER "
					+ "WHERE P.GROUP_ID = ? AND P.STORE_ID = ? ORDER BY P.PUSH_SEQ DESC",
					args(form, "groupId", "storeId")));
		}
		return null;
	}

	private static List<String> args(Map<String, String> form, String... names) {
		String[] out = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			out[i] = form.get(names[i]);
		}
		return Arrays.asList(out);
	}
}
