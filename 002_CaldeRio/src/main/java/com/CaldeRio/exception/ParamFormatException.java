/*
 * Checked exception that only forwards an optional message to Exception.
 */
package com.CaldeRio.exception;

public class ParamFormatException extends Exception{
	public ParamFormatException(){}
	public ParamFormatException(String msg)
	{
		super(msg);
	}
	private static final long serialVersionUID = 1L;
}
