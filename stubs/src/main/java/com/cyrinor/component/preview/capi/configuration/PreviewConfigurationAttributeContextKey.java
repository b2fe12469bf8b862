// Stand-in for the host platform's annotation naming the context keys a preview configuration attribute reads.
package com.cyrinor.component.preview.capi.configuration;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PreviewConfigurationAttributeContextKey
{
    String[] value();
}
