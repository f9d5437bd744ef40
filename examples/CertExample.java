/*
 * Example: prints the RSA public key of a DER X.509 certificate file (see README.md).
 */
import com.CaldeRio.security.x509.RSAPublicKeyStructure;
import com.CaldeRio.security.x509.X509Cert;

import java.nio.file.Files;
import java.nio.file.Paths;

public class CertExample {
	public static void main(String[] args) throws Exception {
		RSAPublicKeyStructure key = new X509Cert(Files.readAllBytes(Paths.get(args[0]))).getRSAPubKey();
		if (key == null) {
			System.out.println("No RSA public key could be read from " + args[0]);
			return;
		}
		System.out.println("Modulus=" + key.getModulus().toString(16).toUpperCase());
		System.out.println("Exponent=" + key.getPubExp());
	}
}
