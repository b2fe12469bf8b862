package com.cyrinor.sellside.preview.pipelet;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.sellside.preview.capi.call.ApplicationBOCallInterfaceExtension;

import java.util.Map;

/**
 * A {@link Pipelet} which will resolve the call target of an {@link ApplicationBOCallInterfaceExtension}
 * on an object and with provided additional parameter.
 *
 */
public class GetCallTarget extends Pipelet
{
    /**
     * required, in: {@link ApplicationBOCallInterfaceExtension}
     */
    public static final String DN_APPLICATION_BOCALL_INTERFACE_EXTENSION = "ApplicationBOCallInterfaceExtension";
    /**
     * Required, in: the object which should be represented as a call target
     */
    public static final String DN_OBJECT = "Object";
    /**
     * out: the resolved CallTarget
     */
    public static final String DN_CALL_TARGET = "CallTarget";
    /**
     * Optional, in: additional context parameters which may be used by the call in order
     * to generate the call target.
     */
    public static final String DN_PARAMETERS = "Parameters";

    @Override
    public int execute(PipelineDictionary dict)
    {
        Map<String, String> parameters = (Map<String, String>)dict.getOptional(DN_PARAMETERS);
        Object object = dict.getRequired(DN_OBJECT);
        ApplicationBOCallInterfaceExtension applicationBOCallInterfaceExtension = (ApplicationBOCallInterfaceExtension)dict.getRequired(DN_APPLICATION_BOCALL_INTERFACE_EXTENSION);
        String callTarget = null;
        Application application = (Application)dict.getOptional("PreviewTargetApplication");
        if(application != null)
        {
            // resolve the call target within the context of the preview target application
            try(ApplicationContext applicationContext = application.forceApplicationContext())
            {
                callTarget = applicationBOCallInterfaceExtension.call(object, parameters);
            }
        }
        else
        {
            callTarget = applicationBOCallInterfaceExtension.call(object, parameters);
        }
        if(callTarget == null || callTarget.isEmpty()) 
        {
            return PIPELET_ERROR;
        }
        dict.put(DN_CALL_TARGET, callTarget);
        return PIPELET_NEXT;
    }
}
