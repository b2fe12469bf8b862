/*
 * Puts the assignment's UUID and a code for the kind of entry point it targets into a new map of
 * remote-include URL parameters. The kind is chosen by testing the target against slot, pagelet
 * entry point and the two placeholder types in that order, and the first match wins. With no
 * assignment the map stays empty. An unrecognized target leaves only the UUID and an error log
 * entry.
 */
package com.cyrinor.sellside.pmc.internal.rendering;

import static com.cyrinor.sellside.pmc.internal.rendering.RemoteIncludeUrlProvider.PAGELET_ASSIGNMENT_TYPE_KEY;
import static com.cyrinor.sellside.pmc.internal.rendering.RemoteIncludeUrlProvider.PAGELET_ASSIGNMENT_TYPE_PEP;
import static com.cyrinor.sellside.pmc.internal.rendering.RemoteIncludeUrlProvider.PAGELET_ASSIGNMENT_TYPE_PH;
import static com.cyrinor.sellside.pmc.internal.rendering.RemoteIncludeUrlProvider.PAGELET_ASSIGNMENT_TYPE_SLOT;
import static com.cyrinor.sellside.pmc.internal.rendering.RemoteIncludeUrlProvider.PAGELET_ASSIGNMENT_UUID_KEY;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.NoneOverridingPlaceholder;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.OverridingPlaceholder;
import com.cyrinor.sellside.pmc.capi.rendering.RemoteIncludeURLExtensionHandler;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

/**
 * This handler returns the UUID of the {@link PageletAssignment} as well as its type as string.
 */
@Singleton
public class RemoteIncludeURLExtensionAssignment implements RemoteIncludeURLExtensionHandler
{

    @Override
    public Map<String, String> extendURLParameters(Pagelet pagelet,
                    PageletAssignment<? extends ContentEntryPoint<?>> pageletAssignment,
                    PipelineDictionary dictionary)
    {
        Map<String, String> parameters = new HashMap<>();

        // A null assignment yields an empty map rather than null.
        if (pageletAssignment == null)
        {
            return parameters;
        }
        
        parameters.put(PAGELET_ASSIGNMENT_UUID_KEY, pageletAssignment.getUUID());

        ContentEntryPoint<?> assignedContentEntryPoint = pageletAssignment.getTo();
        // Class.isInstance returns false for null, so a null target skips every branch and reaches
        // the error log below.
        if (Slot.class.isInstance(assignedContentEntryPoint))
        {
            parameters.put(PAGELET_ASSIGNMENT_TYPE_KEY, PAGELET_ASSIGNMENT_TYPE_SLOT);
        }
        else if (PageletEntryPoint.class.isInstance(assignedContentEntryPoint))
        {
            parameters.put(PAGELET_ASSIGNMENT_TYPE_KEY, PAGELET_ASSIGNMENT_TYPE_PEP);
        }
        else if (NoneOverridingPlaceholder.class.isInstance(assignedContentEntryPoint)
                        || OverridingPlaceholder.class.isInstance(assignedContentEntryPoint))
        {
            // Both placeholder kinds share one type code, so the receiver cannot tell overriding
            // from non-overriding placeholders.
            parameters.put(PAGELET_ASSIGNMENT_TYPE_KEY, PAGELET_ASSIGNMENT_TYPE_PH);
        }
        else
        {
            // The ternary keeps the log call from dereferencing a null target, and the map is
            // still returned with the UUID set.
            Logger.error(this, "This type of ContentEntryPoint ({}) is not handled yet.",
                            assignedContentEntryPoint != null ? assignedContentEntryPoint.getClass().getName() : null);
        }

        return parameters;
    }
}
