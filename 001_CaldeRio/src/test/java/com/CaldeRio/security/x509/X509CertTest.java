/*
 * Checks the RSA key that X509Cert reads against the key the JDK's CertificateFactory reads from
 * the same files. Also checks DERCode's integer, bit-string and sequence decoding, and its error
 * messages, on byte arrays built by hand.
 */
package com.CaldeRio.security.x509;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;
import java.util.Vector;

import org.junit.Test;

public class X509CertTest {
	// v3.der has the explicit version field, v1.der (openssl x509 -req -signkey) has none
	private void assertKeyAsJdkReadsIt(String file) throws Exception {
		// The path is relative to the working directory, so the test must run from the module
		// root.
		byte[] der = Files.readAllBytes(Paths.get("src/test/resources", file));
		RSAPublicKey jdk = (RSAPublicKey) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(der)).getPublicKey();
		RSAPublicKeyStructure key = new X509Cert(der).getRSAPubKey();
		assertEquals(jdk.getModulus(), key.getModulus());
		assertEquals(jdk.getPublicExponent(), key.getPubExp());
	}

	@Test
	public void readsTheKeyOfV3AndV1Certificates() throws Exception {
		assertKeyAsJdkReadsIt("v3.der");
		assertKeyAsJdkReadsIt("v1.der");
	}

	@Test
	public void noCertificateGivesNoKey() {
		// Input that is not a certificate gives null rather than an exception.
		assertNull(new X509Cert("not a certificate".getBytes()).getRSAPubKey());
	}

	/**
	 * Taking ints lets bytes above 0x7F be written as plain hex. The cast keeps the low 8 bits, so
	 * 0xFF becomes -1.
	 */
	private static byte[] bytes(int... b) {
		byte[] out = new byte[b.length];
		for (int i = 0; i < b.length; i++)
			out[i] = (byte) b[i];
		return out;
	}

	/**
	 * fail() throws AssertionError, an Error rather than an Exception, so it escapes the catch and
	 * the test fails when no exception is thrown.
	 */
	private static void assertFailsWith(String message, byte[] der) {
		try {
			DERCode.decodeDERInteger(der);
			fail();
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void derRules() throws Exception {
		// 0x82 says that two length bytes follow, and 0x0100 gives 256 content bytes after the
		// 4-byte header. The content is 0x01 followed by 255 zeros, which is 2^(255*8).
		byte[] longForm = new byte[4 + 256];
		System.arraycopy(bytes(0x02, 0x82, 0x01, 0x00, 0x01), 0, longForm, 0, 5);
		assertEquals(BigInteger.ONE.shiftLeft(255 * 8), DERCode.decodeDERInteger(longForm));

		// The leading 0x00 keeps 255 positive, while a lone 0xFF is -1 in two's complement.
		assertEquals(BigInteger.valueOf(255), DERCode.decodeDERInteger(bytes(0x02, 0x02, 0x00, 0xFF)));
		assertEquals(BigInteger.valueOf(-1), DERCode.decodeDERInteger(bytes(0x02, 0x01, 0xFF)));

		// The first content byte, 0x00, is the count of unused bits and is dropped from the
		// result.
		assertArrayEquals(bytes(0xAB, 0xCD), DERCode.decodeDERBitString(bytes(0x03, 0x03, 0x00, 0xAB, 0xCD)));

		// The messages must match exactly. Here tag 0x03 is a bit string, not an integer, and in
		// the next line the length 5 is longer than the one content byte left.
		assertFailsWith("Tagged is Wrong", bytes(0x03, 0x01, 0x00));
		assertFailsWith("Data has been Occrupt", bytes(0x02, 0x05, 0x01));

		// The sequence body 02 01 07 02 05 holds one whole integer and a second one whose 5
		// content bytes are absent. Only the whole one is returned, as raw bytes with its tag and
		// length.
		Vector vec = DERCode.decodeDERSequence(bytes(0x30, 0x05, 0x02, 0x01, 0x07, 0x02, 0x05));
		assertEquals(1, vec.size());
		assertArrayEquals(bytes(0x02, 0x01, 0x07), (byte[]) vec.elementAt(0));
	}
}
