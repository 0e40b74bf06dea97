// Stand-in for RxBus's @Tag (com.hwangjr.rxbus): the tag a @Subscribe method listens on.
package com.hwangjr.rxbus.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Tag {
    String value();
}
