package com.CaldeRio.security;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;

/**
 * Base of NetTran: holds the text of the last reply or error, and reads the settings file.
 */
public class Crypt {
	protected String lastErrMsg = "";

	protected String lastResult = "";

	public String getLastResult() {
		return this.lastResult;
	}

	// 查询失败的原因
	public String getLastErrMsg() {
		return this.lastErrMsg;
	}

	/**
	 * Reads <name>.properties from the classpath on each call.
	 * @return the value of key, or "" when the file or the key is missing
	 */
	protected String getProperties(String key, String name) {
		Properties props = new Properties();
		InputStream in = null;
		try {
			in = Crypt.class.getClassLoader().getResourceAsStream(name + ".properties");
			if (in == null)
				return "";
			props.load(in);
		} catch (Exception e) {
			return "";
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
		return props.getProperty(key, "");
	}

	// Form-encodes a request value as UTF-8, a space as %20; null is sent as "null" as before
	protected static String urlEncode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
