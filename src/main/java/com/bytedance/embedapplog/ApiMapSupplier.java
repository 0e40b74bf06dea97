/*
 * Exposes one method returning a string-to-string HashMap, supplied by implementers.
 */
package com.bytedance.embedapplog;

import java.util.HashMap;

public interface ApiMapSupplier {

    HashMap<String, String> getApiMap();

}
