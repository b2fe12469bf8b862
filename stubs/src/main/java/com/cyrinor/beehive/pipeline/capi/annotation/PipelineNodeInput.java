// Stand-in for the host platform's annotation of the input of a pipeline node.
package com.cyrinor.beehive.pipeline.capi.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PipelineNodeInput
{
    String name() default "";
}
