// Stand-in for the host platform's annotation of a class the pipeline engine runs as a node.
package com.cyrinor.beehive.pipeline.capi.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PipelineNode
{
    /**
     * The kinds of pipeline nodes.
     */
    enum Types
    {
        Node, EndNode
    }

    String name() default "";

    Types type() default Types.Node;

    boolean transactional() default false;

    Attribute[] attributes() default {};
}
