/*
 * Holds an RSA public key as its modulus and public exponent, both set once in the constructor and
 * exposed through getters.
 */
package com.CaldeRio.security.x509;

import java.math.BigInteger;

public class RSAPublicKeyStructure implements KeyStructure
{
	private BigInteger modulus;
	private BigInteger pubexp;

	public RSAPublicKeyStructure(BigInteger _modulus, BigInteger _pubexp)
	{
		modulus = _modulus;
		pubexp = _pubexp;
	}

	public BigInteger getModulus()
	{
		return this.modulus;
	}

	public BigInteger getPubExp()
	{
		return this.pubexp;
	}
}
