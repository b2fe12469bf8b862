// Stand-in for the host platform's annotation of an interface that describes a group of configuration properties.
package com.cyrinor.platform.property.capi.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PropertyGroup
{
}
