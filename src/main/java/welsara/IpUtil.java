package welsara;

import com.google.common.net.InetAddresses;

// Address helpers.
final class IpUtil {

    private IpUtil() {
    }

    // true for an IPv4 or IPv6 address literal (no name look-up)
    static boolean isIp(String text) {
        return text != null && InetAddresses.isInetAddress(text);
    }
}
