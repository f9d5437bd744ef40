/*
 * Parses DER-encoded bytes as tag, length and value: each public decoder checks the expected tag
 * byte, reads the length and returns the content. SEQUENCE content is further split into whole
 * encoded elements. Only single-byte tags are handled, and malformed or truncated input raises an
 * Exception.
 */
package com.CaldeRio.security.x509;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.Vector;

/**
 * 对DER编码的解析
 */
public class DERCode
{
	/**
	 * 对DER编码的Sequence编码对象进行解码
	 * 
	 * @param seq
	 * @return Vector 其中的每个元素为Byte[]
	 * @throws Exception
	 */
	public static Vector decodeDERSequence(byte[] seq) throws Exception
	{
		Vector vec = new Vector();
		// 0x30 is the SEQUENCE tag; the loop below reads whole elements until readDERObject
		// throws, which is how the end is detected, so a corrupt element just ends the list early.
		byte[] tmp = getDERObjectContent(0x30, seq);
		
		ByteArrayInputStream bis = new ByteArrayInputStream(tmp);
		try
		{
			// 逐个读取元素，直到读完或出错为止
			try
			{
				while (true)
				{
					byte[] obj = readDERObject(bis);
					vec.addElement(obj);
				}
			}
			catch (Exception e)
			{
			}
		}
		finally
		{
			try
			{
				if (bis != null)
					bis.close();
			}
			catch (Exception e)
			{
			}
		}
		return vec;
	}

	/**
	 * 对DER编码的Integer对象进行解码
	 * 
	 * @param integer
	 * @return BigInteger
	 * @throws Exception
	 */
	public static BigInteger decodeDERInteger(byte[] integer) throws Exception
	{
		byte[] tmp = getDERObjectContent(0x02, integer);
		// BigInteger reads the content as big-endian two's complement, so a leading 0x00 keeps a
		// positive value positive.
		return new BigInteger(tmp);
	}

	/**
	 * 对DER编码的Bit String对象进行解码
	 * 
	 * @param bit
	 * @return byte[]
	 * @throws Exception
	 */
	public static byte[] decodeDERBitString(byte[] bit) throws Exception
	{
		byte[] tmp = getDERObjectContent(0x03, bit);
		if (tmp.length < 1)
			throw new Exception("Data has been Occrupt");
		// The first content byte of a BIT STRING counts unused trailing bits; it is dropped and
		// the remaining bytes returned.
		byte[] out = new byte[tmp.length - 1];
		System.arraycopy(tmp, 1, out, 0, out.length);
		return out;
	}

	/**
	 * 从DER编码的对象中获取固定Tagged对象中的内容
	 * 
	 * @param tag
	 * @param der
	 * @throws Exception
	 */
	private static byte[] getDERObjectContent(int tag, byte[] der) throws Exception
	{
		ByteArrayInputStream bis = new ByteArrayInputStream(der);
		try
		{
			int tagged = bis.read();
			if (tagged != tag)
				throw new Exception("Tagged is Wrong");
			int length = readLength(bis);
			// A -1 from readLength (the 0x80 indefinite form) is rejected here, as is any length
			// longer than the bytes left.
			if (length < 0 || length > bis.available())
				throw new Exception("Data has been Occrupt");
			byte[] tmp = new byte[length];
			if (bis.read(tmp) != length)
				throw new Exception("Data has been Occrupt");
			return tmp;
		}
		catch (Exception e)
		{
			// Rethrows with only the message, so the original exception type and stack trace are
			// lost.
			throw new Exception(e.getMessage());
		}
		finally
		{
			try
			{
				if (bis != null)
					bis.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * 读取DER编码对象的长度
	 * 
	 * @param bis
	 * @throws Exception
	 */
	private static int readLength(ByteArrayInputStream bis) throws Exception
	{
		int length = bis.read();
		if (length < 0)
		{
			throw new Exception("Eof Reached");
		}
		if (length < 128)
		{
			return length;
		}
		if (length == 0x80)
		{
			return -1;
		}
		// Long form: the low seven bits give how many length bytes follow, read big-endian; e.g.
		// 0x82 0x01 0x00 gives 256.
		int seg = length & 0x7f;
		length = 0;
		for (int i = 0; i < seg; i++)
		{
			length = (length << 8) + bis.read();
		}
		return length;
	}

	/**
	 * 读取一个DER编码对象（含Tag和长度）
	 * 
	 * @param bis
	 * @throws Exception
	 */
	private static byte[] readDERObject(ByteArrayInputStream bis) throws Exception
	{
		// Unlike getDERObjectContent, the returned bytes keep the tag and length header, so each
		// element can be passed straight to a decode method.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte tag = (byte) bis.read();
		if (tag == -1)
		{
			throw new Exception("Eof Reached");
		}
		bos.write(tag);
		int length = bis.read();
		if (length == -1)
		{
			throw new Exception("Eof Reached");
		}
		if (length >= 0x80)
		{
			bos.write(length);
			int seg = length - 0x80;
			length = 0;
			for (int i = 0; i < seg; i++)
			{
				int tmpbyte = bis.read();
				bos.write(tmpbyte);
				// Stops on end of input, which read reports as -1, and before the next shift could
				// overflow int.
				if (tmpbyte < 0 || length > (Integer.MAX_VALUE >> 8))
					throw new Exception("Data has been Occrupt");
				length = (length << 8) + tmpbyte;
			}
			if (length < 0 || length > bis.available())
				throw new Exception("Data has been Occrupt");
			byte[] tmp = new byte[length];
			if (bis.read(tmp) != length)
				throw new Exception("Data has been Occrupt");
			bos.write(tmp);
		}
		else
		{
			bos.write(length);
			if (length > bis.available())
				throw new Exception("Data has been Occrupt");
			byte[] tmp = new byte[length];
			if (bis.read(tmp) != length)
				throw new Exception("Data has been Occrupt");
			bos.write(tmp);
		}
		return bos.toByteArray();
	}
}
