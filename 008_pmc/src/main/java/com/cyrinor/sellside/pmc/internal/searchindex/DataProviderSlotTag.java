/*
 * Lets this slot tag hand out render events and slot content through its own methods. The two
 * event methods pass every argument unchanged to the superclass preprocess and postprocess calls.
 * Slot assignments come from the resolver; when the slot definition names a pipeline with
 * assignments enabled, they are first run through the pipeline executor. Pagelets can also be read
 * straight from that executor.
 */
package com.cyrinor.sellside.pmc.internal.searchindex;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.internal.template.AbstractTemplate;
import com.cyrinor.component.foundation.capi.assignment.Assignment;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.sellside.pmc.internal.rendering.ComponentKey;
import com.cyrinor.sellside.pmc.internal.rendering.SlotPageletAssignmentResolver;
import com.cyrinor.sellside.pmc.internal.rendering.SlotTag;

import java.util.Date;
import java.util.Iterator;

import javax.servlet.jsp.PageContext;

public class DataProviderSlotTag extends SlotTag {

    /**
     * Returns exactly what the superclass preprocess step produces, with no argument changed on
     * the way.
     */
    protected RenderEvent<Pagelet> getRenderPageletPreprocessEvent(Pagelet childPagelet,
                                    Slot slot, Pagelet parentPagelet,
                                    Assignment<Pagelet,?> pageletAssignment,
                                    PageContext pageContext,
                                    ServletResponse response,
                                    AbstractTemplate abstractTemplate,
                                    PipelineDictionary pipelineDict) {
        return super.renderPageletPreprocess(childPagelet, slot, parentPagelet, pageletAssignment, pageContext, response, abstractTemplate, pipelineDict);
    }

    /**
     * Forwards to the superclass postprocess step, together with the event that the matching
     * preprocess call returned.
     */
    protected RenderEvent<Pagelet> getRenderPageletPostprocessEvent(Pagelet childPagelet,
                                    Slot slot,
                                    Pagelet parentPagelet,
                                    Assignment<Pagelet, ?> pageletAssignment,
                                    PageContext pageContext,
                                    ServletResponse response,
                                    AbstractTemplate abstractTemplate,
                                    PipelineDictionary pipelineDict,
                                    RenderEvent<Pagelet> preprocessRenderEvent) {
        return super.renderPageletPostprocess(childPagelet, slot, parentPagelet, pageletAssignment, pageContext, response, abstractTemplate, pipelineDict, preprocessRenderEvent);
    }

    /**
     * Package-private, so only code in this package can call it; the result is an iterator, not
     * the collection itself.
     */
    Iterator<? extends Assignment<Pagelet, ?>> getPageletAssignments(SlotPageletAssignmentResolver resolver, Slot slot, SlotDefinition slotDefinition,
                    Date renderDate, PageletModelRepository pageletModelRepository, ComponentKey parentComponentKey) {
        // Looked up once and used by both branches, so the pipeline path and the plain path read
        // assignments from the same content repository domain.
        Domain contentRepositoryDomain = getContentRepositoryDomainByCurrentApplication();
        // All three checks must pass; a pipeline reference without a referenced name, or with
        // assignments disabled, falls through to the plain resolver result below.
        if ((slotDefinition.getPageletPipeline() != null) && (slotDefinition.getPageletPipeline().getReferencedName() != null) && (slotDefinition.isPageletAssignmentsEnabled())) {
            // the slot pipeline works on the assignments of the slot
            return getPageletPipelineExecutor().getPageletAssignments(resolver.getSlotAssignments(slot, contentRepositoryDomain, parentComponentKey, renderDate, pageletModelRepository), (ContentEntryPoint) slot, renderDate);
        }
        // Without a usable pipeline, the resolver's assignments are returned as the resolver
        // delivers them.
        return resolver.getSlotAssignments(slot, contentRepositoryDomain, parentComponentKey, renderDate, pageletModelRepository).iterator();
    }

    /**
     * The slot must also be a ContentEntryPoint, because the cast throws ClassCastException
     * otherwise; the pipeline branch above uses the same cast.
     */
    Iterator<? extends Pagelet> getPageletsFromSlotPipeline(Slot slot, Date renderDate) {
        return getPageletPipelineExecutor().getPagelets((ContentEntryPoint) slot, renderDate);
    }
}
