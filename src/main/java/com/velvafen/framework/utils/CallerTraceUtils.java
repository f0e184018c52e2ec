/*
 * Returns the name of the method that called getMethodName, taken from a fresh stack trace.
 */
package com.velvafen.framework.utils;

public class CallerTraceUtils {

	public static String getMethodName() {
		StackTraceElement e = new Throwable().getStackTrace()[1];
		return e.getMethodName();
	}

}
