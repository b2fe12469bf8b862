package com.cyrinor.sellside.pmc.capi.rendering.pipeline;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.foundation.capi.assignment.Assignment;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Business Object Extension to find Pagelets suited for a given ContentEntryPoint.
 */
@SuppressWarnings("PMD.ShortClassName")
public interface ApplicationBOPageletPipelineExecutor extends BusinessObjectExtension<ApplicationBO>
{

    /** Extension id to fetch this extension */
    String EXTENSION_ID = "PageletPipelineExecutor";

    /**
     * Gets all pagelets connected to the passed contentEntryPoint.
     * 
     * @param p_contentEntryPoint
     *            the contentEntryPoint to get all pagelets for.
     * @return all connected pagelets
     */
    <S extends ContentEntryPoint<S>> Iterator<? extends Pagelet> getPagelets( ContentEntryPoint<S> p_contentEntryPoint );

    /**
     * Gets all pagelets connected to the passed contentEntryPoint for a specified date.
     * 
     * @param p_contentEntryPoint
     *            the contentEntryPoint to get all pagelets for.
     * @param date
     *            the date to resolve dynamic contents for, null for static.
     * @return all connected pagelets for the passed date.
     */
    <S extends ContentEntryPoint<S>> Iterator<? extends Pagelet> getPagelets( ContentEntryPoint<S> p_contentEntryPoint,
                                                                              Date date );

    /**
     * Gets all assignments pointing to usable/publishable pagelets connected to the passed contentEntryPoint.
     * 
     * @param pageletAssignments
     *            the set of CategoryAssignments of Pagelets to process, must not be <code>null</code>!
     * @param p_contentEntryPoint
     *            the contentEntryPoint to get only connected assignments.
     * @return all assignments connected to the connected pagelet.
     */
    <S extends ContentEntryPoint<S>> Iterator<? extends Assignment<Pagelet, S>> getPageletAssignments( Collection<? extends Assignment<Pagelet, ?>> pageletAssignments,
                                                                                                       ContentEntryPoint<S> p_contentEntryPoint );

    /**
     * Gets all assignments pointing to usable/publishable pagelets connected to the passed contentEntryPoint.
     * 
     * @param pageletAssignments
     *            the set of CategoryAssignments of Pagelets to process, must not be <code>null</code>!
     * @param p_contentEntryPoint
     *            the contentEntryPoint to get only connected assignments.
     * @param date
     *            the date to resolve dynamic contents for, null for static.
     * @return all assignments connected to the connected pagelet.
     */
    <S extends ContentEntryPoint<S>> Iterator<? extends Assignment<Pagelet, S>> getPageletAssignments( Collection<? extends Assignment<Pagelet, ?>> pageletAssignments,
                                                                                                       ContentEntryPoint<S> p_contentEntryPoint,
                                                                                                       Date date );

}
