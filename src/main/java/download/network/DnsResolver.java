/*
 * Host-name lookup contract; DnsCache treats null or empty results as failure.
 */
package download.network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public interface DnsResolver {
    List<InetAddress> resolve(String host) throws UnknownHostException;
}
