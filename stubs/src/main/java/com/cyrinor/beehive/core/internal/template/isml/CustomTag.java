// Stand-in for the host platform's custom ISML tag: the template engine calls processOpenTag where the tag stands.
package com.cyrinor.beehive.core.internal.template.isml;

import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.internal.template.AbstractTemplate;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.jsp.PageContext;

public abstract class CustomTag
{
    public abstract void processOpenTag(PageContext pageContext, ServletResponse response, AbstractTemplate template,
                    int line) throws IOException, ServletException;
}
