package com.cyrinor.sellside.pmc.capi.configuration;

import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;

/**
 * This interface provides a method to export information of
 * the configured LayOut for a given PageEntryPoint.
 *
 */
public interface PageEntryPointInteractionProcessorConfiguration {
    
    PageletAssignment<PageletEntryPoint> getPageletAssignment(PageletEntryPoint entryPoint);

}
