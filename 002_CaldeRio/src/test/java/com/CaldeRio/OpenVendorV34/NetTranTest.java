/*
 * Runs NetTran's row parsing, error codes and form encoding against a loopback HTTP server. Each
 * test chooses the reply, status and chunked mode and reads back the request line the server got.
 * The start method must run first, because it writes the properties file that gives NetTran the
 * server's port. Also checks that constructing NetTran installs the Bouncy Castle provider under
 * the name "BC".
 */
package com.CaldeRio.OpenVendorV34;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.Security;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NetTranTest {
	private HttpServer server;
	private int status = 200;
	private String reply = "";
	private boolean chunked;
	private String received;

	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			received = new Scanner(ex.getRequestBody(), "UTF-8").nextLine();
			byte[] body = reply.getBytes("UTF-8");
			// A length of 0 asks for chunked encoding, -1 for no body at all, and any other value
			// is the exact byte count.
			ex.sendResponseHeaders(status, chunked ? 0 : body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		// GetResultUrl goes through the same settings lookup as in use: OpenVendorV34.properties on the classpath
		OutputStream out = new FileOutputStream("target/test-classes/OpenVendorV34.properties");
		// The port is only known after the server starts, so the file is written per test, after
		// server.start().
		out.write(("GetResultUrl=http://localhost:" + server.getAddress().getPort() + "/q\n").getBytes("ISO-8859-1"));
		out.close();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private List query(NetTran tran) {
		// The empty OrderNo is still sent, as an empty value.
		return tran.getResultList("M1", "u1", "p1", "1", "", "2026-12-01", "2026-12-02", "");
	}

	@Test
	public void twoRowsGiveTwoAccounts() {
		reply = "d1\\n1.00\\nA1\\nP1\\nS1\\n00\\nr1\\nr2\nd2\\n2.00\\nA2\n";
		List list = query(new NetTran());
		assertEquals(2, list.size());
		Account a = (Account) list.get(0);
		assertEquals("d1|1.00|A1|P1|S1|00|r1|r2", a.getShoppingDate() + "|" + a.getPayAmount() + "|" + a.getOrderNo() + "|"
				+ a.getPayNo() + "|" + a.getSystemSSN() + "|" + a.getRespCode() + "|" + a.getReserved01() + "|" + a.getReserved02());
		Account b = (Account) list.get(1);
		assertEquals("A2", b.getOrderNo());
		assertNull(b.getPayNo());
		assertNull(b.getReserved02());
	}

	@Test
	public void newNetTranRegistersBouncyCastle() {
		// Removing the provider first means the assertion proves that the constructor itself adds
		// it. Removing a provider that is not installed does nothing.
		Security.removeProvider("BC");
		new NetTran();
		assertNotNull(Security.getProvider("BC"));
	}

	@Test
	public void errorsAreReportedInLastErrMsg() {
		NetTran tran = new NetTran();
		reply = "LOGIN FAILED";
		assertNull(query(tran));
		assertEquals("LOGIN FAILED", tran.getLastErrMsg());

		reply = "";
		assertNull(query(tran));
		assertTrue(tran.getLastErrMsg().startsWith("Error Number:-00001"));

		// A 404 gives the same -00006 as any other non-200 status.
		status = 404;
		reply = "x\n";
		assertNull(query(tran));
		assertTrue(tran.getLastErrMsg().startsWith("Error Number:-00006"));
	}

	@Test
	public void valuesAreFormEncodedAndChunkedRepliesAreRead() {
		NetTran tran = new NetTran();
		chunked = true;
		reply = "d1\\n1.00\\nA1\n";
		// The chunked reply has no length header, so NetTran must read to the end of the stream to
		// get the whole row.
		assertTrue(tran.GetResult("M1", "u1", "p&1+%", "1", "", "", "", "A B"));
		assertEquals(reply, tran.getLastResult());
		assertTrue(received.contains("&Pwd=p%261%2B%25&") && received.endsWith("&OrderNo=A%20B"));
	}
}
