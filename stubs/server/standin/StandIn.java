/*
 * Stand-in for the app's ERP back end (MS SQL Server reached over TDS/jTDS and through the
 * proc/Query.php HTTP gateway, plus the HTTP APIs), started in-process by the tests and the start
 * command: an in-memory H2 database loaded from stubs/server/sql, an HTTP server on 127.0.0.1 set
 * as the JVM's HTTP proxy (so every http:// URL of the app arrives here) and a TDS listener.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandIn {
	static final String URL = "jdbc:h2:mem:erp;MODE=MSSQLServer;DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE";

	private static SqlBatch batch;
	private static HttpServer http;
	private static TdsServer tds;
	private static final Set<String> paid = ConcurrentHashMap.newKeySet();

	private StandIn() {
	}

	/**
	 * starts the database, the HTTP face and the TDS face once (per class loader: each Robolectric
	 * sandbox has its own); every call points the JVM's HTTP proxy at this server
	 */
	public static synchronized void start() {
		if (http == null) {
			try {
				// The data lives only in memory until the JVM exits, unlike the ERP's own
				// database, which keeps it.
				Connection conn = org.h2.Driver.load().connect(URL, new Properties());
				batch = new SqlBatch(conn);
				batch.reload();
				tds = TdsServer.start(batch);
				http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
				http.createContext("/", new Gateway(batch));
				http.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "standin-http");
					t.setDaemon(true);
					return t;
				}));
				http.start();
			} catch (Exception e) {
				throw new IllegalStateException("the stand-in did not start", e);
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
		System.setProperty("http.nonProxyHosts", "");
	}

	/** drops every table and loads schema and seed again; forgets payments */
	public static synchronized void reload() {
		try {
			batch.reload();
		} catch (SQLException e) {
			throw new IllegalStateException("the stand-in's seed did not load", e);
		}
		paid.clear();
	}

	/** runs SQL against the stand-in's database, e.g. to read what a screen saved; ? take params */
	public static List<Table> sql(String sql, String... params) throws SQLException {
		return batch.run(sql, Arrays.asList(params));
	}

	/** the payment check (MoisAPI/nicepay/check) answers paid for this order id */
	public static void setPaid(String moid) {
		paid.add(moid);
	}

	static boolean isPaid(String moid) {
		return moid != null && paid.contains(moid);
	}

	public static int tdsPort() {
		return tds.port();
	}

	public static int httpPort() {
		return http.getAddress().getPort();
	}
}
