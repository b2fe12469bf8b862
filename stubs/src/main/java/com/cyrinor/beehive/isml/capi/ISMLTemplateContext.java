// Stand-in for the host platform's context in which ISML templates run.
package com.cyrinor.beehive.isml.capi;

public interface ISMLTemplateContext
{
}
