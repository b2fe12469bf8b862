/*
 * Resolves a call target from a required URL string through the required
 * ApplicationBOCallInterfaceExtension and publishes it under "CallTarget". A null or empty result
 * ends on PIPELET_ERROR.
 */
package com.cyrinor.sellside.preview.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.sellside.preview.capi.call.ApplicationBOCallInterfaceExtension;

/**
 * Checks for the specific call target variant the URL string.
 */
public class ResolveCallTarget extends Pipelet
{
    public static final String DN_APPLICATION_BOCALL_INTERFACE_EXTENSION = "ApplicationBOCallInterfaceExtension";

    public static final String DN_URLSTRING = "URLString";

    public static final String DN_CALL_TARGET = "CallTarget";

    public int execute(PipelineDictionary dict)
    {
        String uRLString = (String) dict.getRequired(DN_URLSTRING);
        ApplicationBOCallInterfaceExtension applicationBOCallInterfaceExtension = (ApplicationBOCallInterfaceExtension) dict.getRequired(DN_APPLICATION_BOCALL_INTERFACE_EXTENSION);

        // How the URL maps to a target is decided entirely by the extension's resolve method.
        String callTarget = applicationBOCallInterfaceExtension.resolve(uRLString);

        // A null result and an empty string both count as no target; the error branch puts
        // nothing.
        if (callTarget == null || callTarget.isEmpty())
        {
            return PIPELET_ERROR;
        }

        dict.put(DN_CALL_TARGET, callTarget);
        return PIPELET_NEXT;
    }
}
