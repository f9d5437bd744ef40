/*
 * Example: queries the gateway named by GetResultUrl for reconciliation records and prints them.
 * Arguments: MerId UserId Pwd PaySuc ShoppingTime BeginTime EndTime OrderNo (see README.md)
 */
import com.CaldeRio.OpenVendorV34.Account;
import com.CaldeRio.OpenVendorV34.NetTran;

import java.util.List;

public class QueryExample {
	public static void main(String[] args) {
		NetTran tran = new NetTran();
		List list = tran.getResultList(args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7]);
		if (list == null) {
			System.out.println(tran.getLastErrMsg());
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			Account a = (Account) list.get(i);
			System.out.println(a.getShoppingDate() + " | " + a.getPayAmount() + " | " + a.getOrderNo() + " | " + a.getPayNo()
					+ " | " + a.getSystemSSN() + " | " + a.getRespCode() + " | " + a.getReserved01() + " | " + a.getReserved02());
		}
	}
}
