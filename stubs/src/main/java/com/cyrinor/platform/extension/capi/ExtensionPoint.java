// Stand-in for the host platform's annotation of a method where Java extensions of a type plug in.
package com.cyrinor.platform.extension.capi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ExtensionPoint
{
    Class<?> type();

    String id();
}
