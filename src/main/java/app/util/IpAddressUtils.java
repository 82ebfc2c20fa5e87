/*
 * Returns the host address of the first non-loopback address found across the network interfaces,
 * in enumeration order, which may be IPv4 or IPv6. An empty string, not null, means that no
 * address was found or that a SocketException was thrown.
 */
package app.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class IpAddressUtils {
    public static String getLocalIpAddress() {
        String ip = "";
        try {
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {
                NetworkInterface ni = en_netInterface.nextElement();
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                while (en_ip.hasMoreElements()) {
                    InetAddress ipAddr = en_ip.nextElement();
                    if (!ipAddr.isLoopbackAddress()) {
                        ip = ipAddr.getHostAddress().toString();
                        return ip;
                    }
                }
            }
        } catch (SocketException e) {
        }
        return ip;
    }
}
