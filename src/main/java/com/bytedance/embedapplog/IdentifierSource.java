/*
 * Contract for a source that can return an OAID string.
 */
package com.bytedance.embedapplog;

public interface IdentifierSource {
    String getOaid();
}
