/*
 * Declares a single lookup that turns a host string into another string.
 */
package app.network.probe;

/**
 * 服务解析接口
 *
 */
public interface HostResolver {
    String resolve(String host);
}
