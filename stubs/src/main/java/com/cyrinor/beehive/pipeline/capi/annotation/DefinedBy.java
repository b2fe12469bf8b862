// Stand-in for the host platform's annotation of an input value that a configuration parameter of the node defines.
package com.cyrinor.beehive.pipeline.capi.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DefinedBy
{
    String parameter();
}
