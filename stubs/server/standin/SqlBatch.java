/*
 * Stand-in for the ERP back end (MS SQL Server and its stored procedures): runs the SQL the app
 * sends against the stand-in's H2 database. "EXEC NAME args" runs sql/proc/NAME.sql with the
 * arguments bound as parameters (format: see sql/schema.sql); any other statement runs as given.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.jdbc.JdbcException;

public final class SqlBatch implements Batch {
	private static final Pattern EXEC = Pattern.compile("\\s*exec(?:ute)?\\s+(?:\\[?dbo\\]?\\.)?\\[?(\\w+)\\]?(.*)",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern ARG = Pattern.compile("\\?(\\d+)");
	private static final Pattern NAME = Pattern.compile("[\\p{L}_][\\p{L}\\p{N}_]*(\\(\\p{IsHangul}+\\)[\\p{L}\\p{N}_]*)?");

	private final Connection conn;

	SqlBatch(Connection conn) {
		this.conn = conn;
	}

	@Override
	public List<Table> run(String sql) throws SQLException {
		return run(sql, Collections.<String>emptyList());
	}

	/** params: values for the bare ? arguments of an EXEC (the gateway's params field), or for the ? of a literal statement */
	public synchronized List<Table> run(String sql, List<String> params) throws SQLException {
		try {
			return runBatch(sql, params);
		} catch (SQLException e) {
			// 서버 메세지처럼 H2 메세지에서 SQL 문 부분을 뺀다
			if (e instanceof JdbcException) {
				throw new SQLException(((JdbcException) e).getOriginalMessage(), e.getSQLState(), e.getErrorCode());
			}
			throw e;
		}
	}

	/** RAISERROR('메세지'): 프로시저가 서버 오류를 낸다 (schema.sql 의 ALIAS) */
	public static String raiserror(String message) throws SQLException {
		throw new SQLException(message, "45000", 50000);
	}

	private List<Table> runBatch(String sql, List<String> params) throws SQLException {
		Matcher m = EXEC.matcher(sql);
		if (!m.matches()) {
			return execute(sql, params);
		}
		String name = m.group(1).toUpperCase();
		String text = resource("sql/proc/" + name + ".sql");
		if (text == null) {
			throw new SQLException("procedure " + name + " not in the stand-in");
		}
		List<String> args = arguments(m.group(2), params);
		List<Table> out = new ArrayList<Table>();
		for (String st : statements(text)) {
			// ?n -> ? 로 바꾸고 n 번째 인자를 바인딩
			List<String> values = new ArrayList<String>();
			Matcher a = ARG.matcher(st);
			StringBuffer sb = new StringBuffer();
			while (a.find()) {
				int n = Integer.parseInt(a.group(1));
				// A ?n past the given arguments binds NULL and extra arguments are ignored, unlike
				// SQL Server, which rejects a missing parameter without a default and too many
				// arguments.
				values.add(n <= args.size() ? args.get(n - 1) : null);
				a.appendReplacement(sb, "?");
			}
			a.appendTail(sb);
			out.addAll(execute(sb.toString(), values));
		}
		return out;
	}

	/** drops every table and loads sql/schema.sql, sql/schema_*.sql, sql/seed.sql, sql/seed_*.sql again */
	public synchronized void reload() throws SQLException {
		try (Statement st = conn.createStatement()) {
			st.execute("DROP ALL OBJECTS");
		}
		List<String> files = new ArrayList<String>();
		String[] names = sqlDir().list();
		Arrays.sort(names);
		for (String kind : new String[] { "schema", "seed" }) {
			files.add(kind + ".sql");
			for (String name : names) {
				if (name.startsWith(kind + "_") && name.endsWith(".sql")) {
					files.add(name);
				}
			}
		}
		for (String file : files) {
			for (String st : statements(resource("sql/" + file))) {
				try {
					execute(st, Collections.<String>emptyList());
				} catch (SQLException e) {
					throw new SQLException(file + ": " + e.getMessage(), e);
				}
			}
		}
	}

	// 테스트 클래스 경로의 sql/ 폴더 (target/test-classes/sql)
	private static File sqlDir() {
		try {
			return new File(SqlBatch.class.getClassLoader().getResource("sql/schema.sql").toURI()).getParentFile();
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	private List<Table> execute(String sql, List<String> values) throws SQLException {
		List<Table> out = new ArrayList<Table>();
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < values.size(); i++) {
				ps.setString(i + 1, values.get(i));
			}
			boolean rows = ps.execute();
			while (rows || ps.getUpdateCount() != -1) {
				if (rows) {
					try (ResultSet rs = ps.getResultSet()) {
						out.add(table(rs));
					}
				}
				rows = ps.getMoreResults();
			}
		}
		return out;
	}

	private static Table table(ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		List<String> columns = new ArrayList<String>();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			String label = md.getColumnLabel(i);
			// 식 그대로의 열이나 computed 라고 이름 붙인 열은 이름 없는 열
			columns.add(NAME.matcher(label).matches() && !label.equalsIgnoreCase("computed") ? label : "");
		}
		List<List<String>> rows = new ArrayList<List<String>>();
		while (rs.next()) {
			List<String> row = new ArrayList<String>();
			for (int i = 1; i <= columns.size(); i++) {
				row.add(rs.getString(i));
			}
			rows.add(row);
		}
		return new Table(columns, rows);
	}

	/** the literal arguments of an EXEC: 'text' (with '' for '), N'text', numbers, NULL; a bare ? takes the next param */
	static List<String> arguments(String text, List<String> params) throws SQLException {
		List<String> out = new ArrayList<String>();
		String s = text.trim();
		if (s.endsWith(";")) {
			s = s.substring(0, s.length() - 1).trim();
		}
		int i = 0;
		int next = 0;
		while (i < s.length()) {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
			if (i + 1 < s.length() && (s.charAt(i) == 'N' || s.charAt(i) == 'n') && s.charAt(i + 1) == '\'') {
				i++;
			}
			if (i < s.length() && s.charAt(i) == '\'') {
				StringBuilder sb = new StringBuilder();
				i++;
				while (true) {
					if (i >= s.length()) {
						throw new SQLException("unclosed quotation mark in EXEC arguments: " + text);
					}
					char c = s.charAt(i++);
					if (c == '\'') {
						if (i < s.length() && s.charAt(i) == '\'') {
							i++;
						} else {
							break;
						}
					}
					sb.append(c);
				}
				out.add(sb.toString());
			} else {
				// A named argument such as @p = 1 is passed whole as one positional value, unlike
				// SQL Server, which binds it by parameter name.
				int end = s.indexOf(',', i);
				String token = (end < 0 ? s.substring(i) : s.substring(i, end)).trim();
				i = end < 0 ? s.length() : end;
				if (token.equals("?")) {
					out.add(next < params.size() ? params.get(next) : null);
					next++;
				} else if (token.equalsIgnoreCase("NULL")) {
					out.add(null);
				} else {
					out.add(token);
				}
			}
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
			if (i < s.length()) {
				if (s.charAt(i) != ',') {
					throw new SQLException("incorrect syntax in EXEC arguments: " + text);
				}
				i++;
			}
		}
		return out;
	}

	/** statements of a SQL file: '--' lines dropped, split at ';' ending a line */
	private static List<String> statements(String text) {
		StringBuilder sb = new StringBuilder();
		for (String line : text.split("\r?\n")) {
			if (!line.trim().startsWith("--")) {
				sb.append(line).append('\n');
			}
		}
		List<String> out = new ArrayList<String>();
		for (String st : sb.toString().split(";[ \t]*\n")) {
			String t = st.trim();
			if (t.endsWith(";")) {
				t = t.substring(0, t.length() - 1);
			}
			if (t.length() > 0) {
				out.add(t);
			}
		}
		return out;
	}

	private static String resource(String path) {
		try (InputStream in = SqlBatch.class.getClassLoader().getResourceAsStream(path)) {
			return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(path, e);
		}
	}
}
