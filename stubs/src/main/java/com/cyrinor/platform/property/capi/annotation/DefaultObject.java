// Stand-in for the host platform's annotation naming the class of the default values of a property group.
package com.cyrinor.platform.property.capi.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DefaultObject
{
    Class<?> value();
}
