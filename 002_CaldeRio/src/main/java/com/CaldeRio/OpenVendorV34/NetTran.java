/*
 * Queries a payment gateway for order results by POSTing merchant and date criteria to a URL read
 * from the OpenVendorV34 properties, then parses the reply into Account records. GetResult makes
 * the network call and leaves either the raw reply in the inherited lastResult or an error text in
 * lastErrMsg. getResultList calls it and turns a successful reply into one Account per line.
 */
package com.CaldeRio.OpenVendorV34;

import com.CaldeRio.security.Crypt;

import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class NetTran extends Crypt {
	
	// 注册BouncyCastle安全提供者
	public NetTran(){
		// Security.addProvider changes nothing if a provider with that name is already installed,
		// so building many instances does not stack providers.
		Security.addProvider(new BouncyCastleProvider());

	}

	private String CurrVer = "示例集团支付网关商户接口 版本号:3.4.0.1 最后编译日期:2007-05-22";

	// 获取版本号
	public String getCurrVer() {
		return this.CurrVer;
	}

	/**
	 * 获取结果函数
	 * @return boolean
	 */
	public boolean GetResult(String MerId, String UserId, String Pwd, String PaySuc, String ShoppingTime, String BeginTime, String EndTime, String OrderNo) {
		// 获取要链接的URL
		String strUrl = getProperties("GetResultUrl", "OpenVendorV34");
		// An empty property value stops before any network call, and the caller reads the reason
		// from lastErrMsg.
		if (strUrl.length() < 1) {
			lastErrMsg = "Error Number:-00008, Error Description: GETRESULT_GETURL_NULL（获取目标服务器URL失败）";
			return false;
		}
		String augs = "MerId=" + urlEncode(MerId) + "&UserId=" + urlEncode(UserId) + "&Pwd=" + urlEncode(Pwd)
				+ "&PaySuc=" + urlEncode(PaySuc) + "&ShoppingTime=" + urlEncode(ShoppingTime)
				+ "&BeginTime=" + urlEncode(BeginTime) + "&EndTime=" + urlEncode(EndTime)
				+ "&OrderNo=" + urlEncode(OrderNo);

		// 去空格并加%20
		int start = 0;
		int end = 0;
		String temp = new String();

		while (start < strUrl.length()) {
			end = strUrl.indexOf(" ", start);
			if (end != -1) {
				temp = temp.concat(strUrl.substring(start, end).concat("%20"));
				start = end + 1;
				if (start < strUrl.length())
					continue;
				// Reached only when the last space was the final character, so nothing remains to
				// append.
				strUrl = temp;
			} else if (end == -1 && start != 0 && start < strUrl.length()) {
				temp = temp.concat(strUrl.substring(start, strUrl.length()));
				strUrl = temp;
			}
			break;
		}

		temp = "";
		end = 0;
		start = 0;

		while (start < augs.length()) {
			end = augs.indexOf(" ", start);
			if (end != -1) {
				temp = temp.concat(augs.substring(start, end).concat("%20"));
				start = end + 1;
				if (start < augs.length())
					continue;
				augs = temp;
			} else if (end == -1 && start != 0 && start < augs.length()) {
				temp = temp.concat(augs.substring(start, augs.length()));
				augs = temp;
			}
			break;
		}

		int charcter = 0;
		String strBuf = new String();
		URL url = null;
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			url = new URL(strUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");

			conn.setDoOutput(true);

			// println sends the body followed by a line separator, and closing the writer flushes
			// it before the response code is requested.
			PrintWriter pw = new PrintWriter(conn.getOutputStream());
			pw.println(augs);
			pw.close();

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				lastErrMsg = "Error Number:-00006, Error Description: GET_RESULT_ERROR（获取结果失败:"
						+ conn.getResponseMessage() + "）";
				conn.disconnect();
				return false;
			}
			// This is -1 when the server sends no Content-Length header (as with chunked replies);
			// such a reply is read to its end, and only a length of 0 is reported as blank.
			int ContentLen = conn.getContentLength();
			if (ContentLen == 0) {
				lastErrMsg = "Error Number:-00001, Error Description: RETURN_BLANK（远程服务器返回空页面）";
				conn.disconnect();
				return false;
			}

			in = conn.getInputStream();
			// Each byte read becomes one char, so the reply is not decoded as a multi-byte
			// charset.
			while ((charcter = in.read()) != -1) {
				strBuf += (char) charcter;
			}
			conn.disconnect();

			// A reply containing at least one newline counts as data; any other body is stored as
			// the gateway's error text.
			if (strBuf.indexOf("\n") != -1) {
				lastResult = strBuf;
				return true;
			} else {
				lastErrMsg = strBuf;
				return false;
			}

		} catch (Exception e) {
			lastErrMsg = "Error Number:-00009, Error Description: NETWORK_ERROR（网络故障:"
					+ e.getMessage() + "）";
			return false;
		}

	}

	/**
	 * 查询订单信息并以Account列表返回
	 * @return 查询失败时返回null
	 */
	public List getResultList(String MerId, String UserId, String Pwd, String PaySuc, String ShoppingTime, String BeginTime, String EndTime, String OrderNo) {
		if (!GetResult(MerId, UserId, Pwd, PaySuc, ShoppingTime, BeginTime, EndTime, OrderNo)) {
			return null;
		}

		String result = getLastResult();
		// String.split drops trailing empty strings, so a final newline adds no Account, but a
		// blank line in the middle still yields one with ShoppingDate "".
		String[] records = result.split("\n");

		List accounts = new ArrayList();
		for (int i = 0; i < records.length; i++) {

			// The regex matches the two characters backslash and n, which separate fields inside
			// one line. Fields map by position; any beyond the eighth are ignored, and missing
			// ones leave their properties null.
			String[] elements = records[i].split("\\\\n");
			Account account = new Account();
			for (int j = 0; j < elements.length; j++) {
				switch (j) {
					case 0:
							account.setShoppingDate(elements[0]);
							break;
					case 1:
							account.setPayAmount(elements[1]);
							break;
					case 2:
							account.setOrderNo(elements[2]);
							break;
					case 3:
							account.setPayNo(elements[3]);
							break;
					case 4:
							account.setSystemSSN(elements[4]);
							break;
					case 5:
							account.setRespCode(elements[5]);
							break;
					case 6:
							account.setReserved01(elements[6]);
							break;
					case 7:
							account.setReserved02(elements[7]);
							break;
					default:
						break;
				}
			}
			accounts.add(account);

		}
		return accounts;
	}

}
