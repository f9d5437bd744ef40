/*
 * Queries a payment gateway for reconciliation records over HTTP and turns the reply into Account
 * objects. GetResult reads the target URL from the OpenVendorV34 properties, takes a row separator
 * from its rowspliter parameter and POSTs the query. It then stores the body in the inherited
 * lastResult, or a coded message in lastErrMsg, and returns whether it succeeded. getResultList
 * calls GetResult first and then splits the stored result, so it relies on GetResult having set
 * lastResult on the same object.
 */
package com.CaldeRio.OpenVendorV34;

import com.CaldeRio.security.Crypt;

import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class NetTran extends Crypt {
	/**
	 * Fixed descriptive text returned unchanged by getCurrVer; nothing in this class changes it.
	 */
	private String CurrVer = "示例公司支付网关商户接口 版本号:3.4.0.1 最后编译日期:2007-05-22";

	public NetTran() {
	}

	public String getCurrVer() {
		return CurrVer;
	}

	// ((C)) GetResult 检索对账信息(<e>Boolean</e>)...(MerId, UserId, Pwd, PaySuc,
	// ShoppingTime, BeginTime, EndTime, OrderNo)
	public boolean GetResult(String MerId, String UserId, String Pwd,
			String PaySuc, String ShoppingTime, String BeginTime,
			String EndTime, String OrderNo) {
		String augs;
		String strUrl;
		String strBuf;

		int ContentLen;
		int charcter;

		// Default row separator when the URL has no rowspliter parameter; a reply only counts as
		// data if it contains the separator.
		String strRowSpilit = "\n";
		int iIndex;
		int iToIndex = 0;
		StringBuffer sbTemp = null;

		InputStream in = null;
		HttpURLConnection conn;
		URL url = null;

		// 获取服务器URL
		strUrl = getProperties("GetResultUrl", "OpenVendorV34");
		if (strUrl.length() < 1) {
			lastErrMsg = "Error Number:-00008, Error Description: GETRESULT_GETURL_NULL（获取目标服务器URL失败）";
			return false;
		}

		// 从URL的rowspliter参数中取行分隔符
		iIndex = strUrl.indexOf("rowspliter=");
		// 11 is the length of "rowspliter=", so the separator is the text after it up to the next
		// & or the end, e.g. ?rowspliter=|&x=1 gives "|".
		if (iIndex != -1) {
			iToIndex = strUrl.indexOf("&", iIndex);
			if (iToIndex != -1) {
				strRowSpilit = strUrl.substring(iIndex + 11, iToIndex);
			} else {
				strRowSpilit = strUrl.substring(iIndex + 11);
			}
		}

		// Each value is form-encoded, so & + % and spaces reach the gateway as data.
		augs = "MerId=" + urlEncode(MerId) + "&UserId=" + urlEncode(UserId) + "&Pwd=" + urlEncode(Pwd)
				+ "&PaySuc=" + urlEncode(PaySuc) + "&ShoppingTime=" + urlEncode(ShoppingTime)
				+ "&BeginTime=" + urlEncode(BeginTime) + "&EndTime=" + urlEncode(EndTime)
				+ "&OrderNo=" + urlEncode(OrderNo);

		//将空字符转化为 %20	
		int start = 0;
		int end = 0;
		String temp = new String();
		// Rebuilds strUrl with each space replaced by %20, e.g. "a b c" becomes "a%20b%20c"; with
		// no space at all, start stays 0 and strUrl is left as it is.
		while (start < strUrl.length()) {
			end = strUrl.indexOf(" ", start);
			if (end != -1) {
				// 将占空符替换成正确的%20
				temp = temp.concat(strUrl.substring(start, end).concat("%20"));
				start = end + 1;
				if (start < strUrl.length()) {
					continue;
				} else {
					strUrl = temp;
					break;
				}
			}
			if (end == -1) {
				if (start != 0 && start < strUrl.length()) {
					temp = temp.concat(strUrl.substring(start, strUrl.length()));
					strUrl = temp;
				}
				break;
			}
		}
		
		temp = "";
		end = 0;
		start = 0;
		// Same space-to-%20 pass, applied to the request body.
		while (start < augs.length()) {
			end = augs.indexOf(" ", start);
			if (end != -1) {
				// 将占空符替换成正确的%20
				temp = temp.concat(augs.substring(start, end).concat("%20"));
				start = end + 1;
				if (start < augs.length()) {
					continue;
				} else {
					augs = temp;
					break;
				}
			}
			if (end == -1) {
				if (start != 0 && start < augs.length()) {
					temp = temp.concat(augs.substring(start, augs.length()));
					augs = temp;
				}
				break;
			}
		}
		charcter = 0;
		strBuf = new String();
		try {
			url = new URL(strUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			PrintWriter pw = new PrintWriter(conn.getOutputStream());
			pw.println(augs);
			pw.close();

			// 取处理后的结果
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				lastErrMsg = "Error Number:-00006, Error Description: GET_RESULT_ERROR（获取结果失败:"
						+ conn.getResponseMessage() + "）";
				conn.disconnect();
				return false;
			}

			ContentLen = conn.getContentLength();
			// Only a Content-Length of 0 is an empty body; a missing one (-1, as with chunked
			// replies) is read to its end.
			if (ContentLen != 0) {
				sbTemp = new StringBuffer();
				in = conn.getInputStream();
				// Each byte becomes one char, so the body is kept byte for byte rather than
				// decoded with a charset.
				while ((charcter = in.read()) != -1) {
					sbTemp.append((char) charcter);
				}

				strBuf = sbTemp.toString();
				try {
					if (in != null)
						in.close(); // 关闭输入流
				} catch (Exception e) {
				}
				conn.disconnect(); // 断开连接

				// A body without the row separator is taken as the gateway's error text and stored
				// in lastErrMsg as is.
				if (strBuf.indexOf(strRowSpilit) != -1) {
					lastResult = strBuf;
					return true;
				} else {
					lastErrMsg = strBuf;
					return false;
				}
			} else {
				lastErrMsg = "Error Number:-00001, Error Description: RETURN_BLANK（远程服务器返回空页面）";
				conn.disconnect();
				return false;
			}
		} catch (Exception e) {
			// Failures in URL parsing, connecting, writing or reading all end here as error -00009
			// with the exception message.
			lastErrMsg = "Error Number:-00009, Error Description: NETWORK_ERROR（网络故障:"
					+ e.getMessage() + "）";
			return false;
		}
	}

	/**************************************************
	 * 返回账号List
	 ***************************************************/
	public List getResultList(String MerId, String UserId, String Pwd,
			String PaySuc, String ShoppingTime, String BeginTime,
			String EndTime, String OrderNo) {
		// Returns null whenever GetResult fails, so callers must check for null before using the
		// list.
		if (!this.GetResult(MerId, UserId, Pwd, PaySuc, ShoppingTime,
				BeginTime, EndTime, OrderNo))
			return null;
		String result = this.getLastResult();
		String[] records = result.split("\n");
		List accounts = new ArrayList();
		for (int i = 0; i < records.length; i++) {
			// The regex "\\\\n" matches a backslash followed by n, so fields in a record are
			// divided by that two-character sequence.
			String[] elements = records[i].split("\\\\n");
			Account account = new Account();
			for (int j = 0; j < elements.length; j++) {
				// Fields map by position to the eight setters below; fields past the eighth are
				// ignored, and a short record leaves the later setters uncalled.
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
					;
				}
			}
			accounts.add(account);
		}
		return accounts;
	}

}
