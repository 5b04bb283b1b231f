/*
 * Stand-in for the ERP's MS SQL Server: the stand-in's TDS face. A small TDS 7.1 listener for
 * jTDS 1.3.1 as the app's MSSQLConn/DBConnectTask use it (jdbc:jtds:sqlserver://host:port/BICTDB,
 * Statement.executeQuery): PRELOGIN without encryption, LOGIN7 with any user/password, SQL batches
 * handed to Batch and answered as result sets of NVARCHAR columns, or an ERROR token.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.List;

public final class TdsServer {
	private static final Charset UCS2 = StandardCharsets.UTF_16LE;
	// SQL_Latin1_General_CP1_CI_AS (NVARCHAR 값은 UCS-2라 정렬 규칙만 알림)
	private static final byte[] COLLATION = {0x09, 0x04, (byte) 0xD0, 0x00, 0x34};
	// 접속 직후 jTDS가 스스로 보내는 배치 (앱 SQL 아님)
	private static final String JTDS_INIT = "SELECT @@MAX_PRECISION";

	private final ServerSocket server;
	private final Batch batch;

	private TdsServer(ServerSocket server, Batch batch) {
		this.server = server;
		this.batch = batch;
	}

	/** listens on 127.0.0.1, a free port; one daemon thread per connection */
	public static TdsServer start(Batch batch) throws IOException {
		TdsServer tds = new TdsServer(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()), batch);
		daemon(tds::accept, "tds-accept");
		return tds;
	}

	public int port() {
		return server.getLocalPort();
	}

	private static void daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	private void accept() {
		while (true) {
			try {
				Socket s = server.accept();
				daemon(() -> new Session(s).serve(), "tds-" + s.getPort());
			} catch (IOException e) {
				return;
			}
		}
	}

	/** one client connection */
	private final class Session {
		private final Socket socket;
		private int packetSize = 4096;

		Session(Socket socket) {
			this.socket = socket;
		}

		void serve() {
			try (Socket s = socket) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				OutputStream out = s.getOutputStream();
				while (true) {
					// 요청 메시지: 패킷들을 EOM(status bit 0x01)까지 이어 붙임
					int type = -1;
					ByteArrayOutputStream msg = new ByteArrayOutputStream();
					boolean eom = false;
					while (!eom) {
						byte[] h = new byte[8];
						in.readFully(h);
						type = h[0] & 0xFF;
						eom = (h[1] & 0x01) != 0;
						byte[] body = new byte[((h[2] & 0xFF) << 8 | (h[3] & 0xFF)) - 8];
						in.readFully(body);
						msg.write(body);
					}
					byte[] p = msg.toByteArray();
					Tokens r = new Tokens();
					switch (type) {
					case 0x12: // PRELOGIN: VERSION, ENCRYPTION = ENCRYPT_NOT_SUP, INSTOPT
						r.b(0x00).b(0).b(16).b(0).b(6);
						r.b(0x01).b(0).b(22).b(0).b(1);
						r.b(0x02).b(0).b(23).b(0).b(1);
						r.b(0xFF);
						r.b(8).b(0).b(0x07).b(0xF7).b(0).b(0);
						r.b(2).b(0);
						break;
					case 0x10: // LOGIN7
						login(p, r);
						break;
					case 0x01: // SQL batch (TDS 7.1로 협상하므로 7.2의 ALL_HEADERS는 없음)
						sql(new String(p, UCS2), r);
						break;
					case 0x06: // ATTENTION: 응답은 이미 끝났으므로 취소 확인만
						r.done(0x20, 0, 0);
						break;
					default: // 그 밖의 요청(RPC, 트랜잭션 관리): 앱이 쓰지 않음, 빈 DONE
						r.done(0, 0, 0);
						break;
					}
					send(out, r.toByteArray());
				}
			} catch (IOException e) {
				// 접속 종료
			}
		}

		/**
		 * Accepts any user and password without checking them, unlike SQL Server, which rejects a
		 * login it cannot authenticate.
		 */
		private void login(byte[] p, Tokens r) {
			int size = le32(p, 8);
			if (size > 0) {
				packetSize = size;
			}
			String db = new String(p, le16(p, 68), le16(p, 70) * 2, UCS2);
			String lang = new String(p, le16(p, 64), le16(p, 66) * 2, UCS2);
			r.env(1, db.isEmpty() ? "BICTDB" : db, "master");
			r.b(0xE3).s(8).b(7).b(5).w(COLLATION).b(0);
			r.env(2, lang.isEmpty() ? "us_english" : lang, "");
			String name = "Microsoft SQL Server";
			r.b(0xAD).s(1 + 4 + 1 + name.length() * 2 + 4).b(1);
			r.w(new byte[] {0x71, 0, 0, 1}); // 어떤 요청에도 TDS 7.1 (big endian)
			r.bvar(name).b(8).b(0).b(0x07).b(0xF7);
			r.env(4, String.valueOf(packetSize), String.valueOf(packetSize));
			r.done(0, 0, 0);
		}

		private void sql(String text, Tokens r) {
			if (text.trim().startsWith(JTDS_INIT)) { // jTDS 접속 설정: 최대 정밀도만 돌려 줌
				r.table(List.of(""), List.of(List.of("38")));
				r.done(0x10, 0xC1, 1);
				return;
			}
			List<Table> tables;
			try {
				tables = batch.run(text);
			} catch (SQLException e) {
				String m = e.getMessage() == null ? "" : e.getMessage();
				// Every failure goes out as error 50000, state 1, class 16, unlike SQL Server,
				// which sends the number of the actual error.
				r.b(0xAA).s(4 + 1 + 1 + 2 + m.length() * 2 + 1 + 1 + 2);
				r.i(50000).b(1).b(16).s(m.length()).w(m.getBytes(UCS2)).b(0).b(0).s(1);
				r.done(0x02, 0, 0);
				return;
			}
			if (tables.isEmpty()) {
				r.done(0, 0, 0);
			}
			for (int i = 0; i < tables.size(); i++) {
				Table t = tables.get(i);
				r.table(t.columns, t.rows);
				r.done(0x10 | (i < tables.size() - 1 ? 0x01 : 0), 0xC1, t.rows.size());
			}
		}

		/** response split into packets of the negotiated size (type 0x04, last one EOM) */
		private void send(OutputStream out, byte[] data) throws IOException {
			int max = packetSize - 8;
			int id = 1;
			for (int off = 0; off == 0 || off < data.length; off += max, id++) {
				int n = Math.min(max, data.length - off);
				boolean last = off + n >= data.length;
				out.write(new byte[] {4, (byte) (last ? 1 : 0), (byte) ((n + 8) >> 8), (byte) (n + 8), 0, 0, (byte) id, 0});
				out.write(data, off, n);
			}
			out.flush();
		}

		/** token stream writer (little endian) */
		private final class Tokens extends ByteArrayOutputStream {
			Tokens b(int v) {
				write(v);
				return this;
			}

			Tokens s(int v) {
				return b(v).b(v >> 8);
			}

			Tokens i(int v) {
				return s(v).s(v >> 16);
			}

			Tokens w(byte[] v) {
				write(v, 0, v.length);
				return this;
			}

			/** B_VARCHAR: char count, UCS-2 */
			Tokens bvar(String v) {
				return b(v.length()).w(v.getBytes(UCS2));
			}

			Tokens env(int type, String now, String old) {
				return b(0xE3).s(1 + 1 + now.length() * 2 + 1 + old.length() * 2).b(type).bvar(now).bvar(old);
			}

			Tokens done(int status, int cmd, int count) {
				return b(0xFD).s(status).s(cmd).i(count);
			}

			/** COLMETADATA (NVARCHAR(4000), nullable) and ROW tokens */
			void table(List<String> columns, List<List<String>> rows) {
				b(0x81).s(columns.size());
				for (String c : columns) {
					s(0).s(0x0001).b(0xE7).s(8000);
					w(COLLATION);
					bvar("computed".equals(c) ? "" : c); // 이름 없는 컬럼은 ""
				}
				for (List<String> row : rows) {
					b(0xD1);
					for (String v : row) {
						if (v == null) {
							s(0xFFFF);
						} else {
							byte[] u = v.getBytes(UCS2);
							s(u.length).w(u);
						}
					}
				}
			}
		}
	}

	private static int le16(byte[] p, int off) {
		return (p[off] & 0xFF) | (p[off + 1] & 0xFF) << 8;
	}

	private static int le32(byte[] p, int off) {
		return le16(p, off) | le16(p, off + 2) << 16;
	}
}
