/*
 * Walks every network interface and every address on it, and returns the first non-loopback
 * address as a string. It returns null when there is none or when listing the interfaces throws.
 */
package com.velvafen.framework.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceUtils {
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<?> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();

				for (Enumeration<?> enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr
							.nextElement();

					// The first match wins, so the result depends on enumeration order and may be
					// an IPv4 or IPv6 address.
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {

		}
		return null;
	}
}
