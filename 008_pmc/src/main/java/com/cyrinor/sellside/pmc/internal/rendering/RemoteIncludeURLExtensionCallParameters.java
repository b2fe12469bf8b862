/*
 * Builds remote-include URL parameters from the call parameter definitions of the pagelet's
 * definition, which it looks up in the current application's pagelet model repository. Each
 * definition gives at most one entry. A definition with a non-blank 'from' name is sent as a
 * '#name#' placeholder. Otherwise the dictionary value under the parameter's name is serialized. A
 * missing mandatory value is only logged. The repository is fetched again from the current app
 * context on every call.
 */
package com.cyrinor.sellside.pmc.internal.rendering;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.emf.core.Parameter;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.CallParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.transfer.TransferableObjectMgr;
import com.cyrinor.sellside.pmc.capi.PageletModelUtils;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.capi.rendering.RemoteIncludeURLExtensionHandler;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

/**
 * Extracts the call parameters of the relevant pagelet (defined by its pagelet definition).
 * Mandatory parameters must be available in the given dictionary, optional parameters can also be omitted.
 */
@Singleton
public class RemoteIncludeURLExtensionCallParameters implements RemoteIncludeURLExtensionHandler
{
    @Override
    public Map<String, String> extendURLParameters(Pagelet pagelet,
                    PageletAssignment<? extends ContentEntryPoint<?>> pageletAssignment,
                    PipelineDictionary dictionary)
    {
        PageletModelRepository pmr = getPageletModelRepository();
        // The pagelet must be non-null, and its definition qualified name selects the definition
        // whose call parameters are read.
        PageletDefinition pd = pmr.getPageletDefinition(pagelet.getDefinitionQualifiedName());
        Map<String, String> parameters = new HashMap<>();

        // Definitions that are plain Parameter objects and not CallParameterDefinition have no
        // from name, so they go straight to the dictionary lookup.
        for (Parameter parameterDefinition : PageletModelUtils.INSTANCE.getCallParameterDefinitions(pmr, pd))
        {
            String parameterName = parameterDefinition.getName();
            String fromName = null;
            if (parameterDefinition instanceof CallParameterDefinition)
            {
                fromName = ((CallParameterDefinition)parameterDefinition).getFrom();
            }
            // Whitespace-only from names count as absent. For example, a from of "  " falls
            // through to the dictionary, while a from of "Product" yields the value "#Product#".
            if (fromName != null && fromName.trim().length() > 0)
            {
                /*
                 * Pass the variable name as is, as the value is not known here.
                 */
                parameters.put(parameterName, "#" + fromName + "#");
            }
            else if (dictionary.containsKey(parameterName))
            {
                // Presence is checked with containsKey, so a key stored with a null value still
                // reaches encode.
                String value = encode(dictionary.get(parameterName));
                parameters.put(parameterName, value);
            }
            else if (!parameterDefinition.isOptional())
            {
                // A missing mandatory value adds no entry and throws nothing, so the URL is built
                // without it. Missing optional values are skipped silently.
                Logger.error(this, "Cannot find mapping value for mandatory parameter '{}'.", parameterName);
            }
        }

        return parameters;
    }

    private String encode(Object obj)
    {
        // Values are turned into strings by the TransferableObjectMgr, which is looked up from
        // NamingMgr on each call.
        return NamingMgr.getManager(TransferableObjectMgr.class).getObjectSerialized(obj);
    }

    private PageletModelRepository getPageletModelRepository()
    {
        // Relies on the app context holding an ApplicationBO under "CurrentApplicationBO". Any
        // other stored type makes this cast throw ClassCastException.
        ApplicationBO applicationBO = (ApplicationBO)AppContextUtil.getCurrentAppContext().getVariable("CurrentApplicationBO");
        PageletModelRepository pageletModelRepository = (PageletModelRepository)applicationBO
                        .getExtension(ApplicationBOPageletModelRepository.class);
        return pageletModelRepository;
    }
}
