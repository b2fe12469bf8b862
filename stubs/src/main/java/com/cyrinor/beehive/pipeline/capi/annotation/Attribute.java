// Stand-in for the host platform's annotation of a named attribute of a pipeline node, shown in the pipeline editor.
package com.cyrinor.beehive.pipeline.capi.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Attribute
{
    String name();

    String value();
}
