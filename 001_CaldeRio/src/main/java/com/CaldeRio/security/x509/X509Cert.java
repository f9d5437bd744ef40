/*
 * Extracts the RSA public key from a DER-encoded X.509 certificate: the outer sequence is split
 * into its three parts, then the TBS part is walked to the subject public key info. Any parse
 * failure is only printed, leaving getRSAPubKey returning null.
 */
package com.CaldeRio.security.x509;

import java.util.Vector;

/**
 * X509证书解析
 */
public class X509Cert
{
	private byte[] TBSCertificate = null;
	private byte[] signatureAlgID = null;
	private byte[] signatureValue = null;
	private RSAPublicKeyStructure rsaPubKey = null;
	public X509Cert(byte[] cert)
	{
		try
		{
			Vector vec = DERCode.decodeDERSequence(cert);
			TBSCertificate = (byte[]) vec.elementAt(0);
			signatureAlgID = (byte[]) vec.elementAt(1);
			signatureValue = (byte[]) vec.elementAt(2);
			this.decodeTbsCertificate();
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
	}
	
	public RSAPublicKeyStructure getRSAPubKey()
	{
		return this.rsaPubKey;
	}
	
	private void decodeTbsCertificate() throws Exception
	{
		Vector vec = DERCode.decodeDERSequence(TBSCertificate);
		byte[] obj = (byte[])vec.elementAt(0);
		byte tag = obj[0];
		// 第一个元素为显式标记的版本号时，后续字段位置后移一位
		int start = -1;
		// An explicitly tagged version has the high bit set, e.g. 0xA0, so start becomes 0 and the
		// key info is element 6; otherwise start stays -1 and it is element 5.
		if ((tag & 0x80) != 0)
			start = 0;
		
		Vector spki = DERCode.decodeDERSequence((byte[]) vec.elementAt(start + 6));
		byte[] pubkeyAlgID = (byte[]) spki.elementAt(0);
		byte[] pubkey = DERCode.decodeDERBitString((byte[])spki.elementAt(1));
		Vector modAndexp = DERCode.decodeDERSequence(pubkey);
		this.rsaPubKey = new RSAPublicKeyStructure(DERCode.decodeDERInteger((byte[]) modAndexp.elementAt(0)), 
				DERCode.decodeDERInteger((byte[])modAndexp.elementAt(1)));
	}
}
