package com.cyrinor.sellside.pmc.internal.rendering;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.foundation.capi.assignment.Assignment;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletPlaceholderMgr;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelperProvider;
import com.cyrinor.component.pmc.internal.pagelet.PageletAssignment2PageletMapper;
import com.cyrinor.sellside.pmc.capi.PlaceholderUtils;
import com.cyrinor.sellside.pmc.capi.rendering.pipeline.ApplicationBOPageletPipelineExecutor;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStackRegistry;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStackRegistryProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * {@link SlotPageletResolver} provides services to determine the pagelets or pagelet assignments for a certain slot.
 * If a {@link SlotDefinition} has a pagelet pipeline and the attribute "pageletAssignmentsEnabled" is not set
 * to true, then the {@link #getPagelets(PipelineDictionary, Slot, Pagelet, Application, PageletModelRepository)}
 * method will execute the pipeline defined in the {@link SlotDefinition} as pageletpipeline. Otherwise the pagelets
 * are taken from the resolved pagelet assignments.
 *
 * The pagelet assignments are resolved by
 * {@link #getPageletAssignments(PipelineDictionary, Slot, Pagelet, Application, PageletModelRepository)} with a
 * {@link SlotPageletAssignmentResolver}. If the {@link SlotDefinition} has a pagelet pipeline, the
 * {@link ApplicationBOPageletPipelineExecutor} is used for resolving the pagelet assignments.
 */
public enum SlotPageletResolver
{
    INSTANCE;

    @Inject
    private CurrentApplicationBOProvider currentApplicationBO;
    @Inject
    private PlaceholderStackRegistryProvider stackReg;
    @Inject
    private ContentSharingHelperProvider provider;
    @Inject
    private PageletPlaceholderMgr ppMgr;
    @Inject
    private PlaceholderUtils phUtils;

    private SlotPageletResolver()
    {
        NamingMgr.injectMembers( this );
    }

    /**
     * Calls {@link #getPagelets(PipelineDictionary, Slot, Pagelet, Application, PageletModelRepository)} with the
     * parent pagelet of the slot as context pagelet
     * @param slot the {@link Slot} to which the pagelets should be resolved
     * @param application the {@link Application} context in which the pagelet assignments in the {@link Slot} should be resolved
     * @return the collection of {@link Pagelet}s that are resolved for the {@link Slot} 
     */
    public Collection<? extends Pagelet> getPagelets(  PipelineDictionary pipelineDictionary,
                                                       Slot slot,
                                                       Application application,
                                                       PageletModelRepository pageletModelRepository )
    {
        return getPagelets( pipelineDictionary, slot, slot.getParentPagelet(), application, pageletModelRepository );
    }

    /**
     * Tries to resolve the Collection of pagelets inside a certain {@link Slot}
     * @param slot the {@link Slot} to which the pagelets should be resolved
     * @param contextPagelet the pagelet which is the resolving context {@link Pagelet}
     * @param application the {@link Application} context in which the pagelet assignments in the {@link Slot} should be resolved
     * @return the collection of {@link Pagelet}s that are resolved for the {@link Slot} 
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Collection<? extends Pagelet> getPagelets( PipelineDictionary pipelineDictionary, 
                                                      Slot slot,
                                                      Pagelet contextPagelet,
                                                      Application application,
                                                      PageletModelRepository pageletModelRepository )
    {
        SlotDefinition slotDefinition = 
                        (SlotDefinition)pageletModelRepository.getSlotDefinition( slot.getDefinitionQualifiedName() );
        Date date = RenderUtils.getDate();
        
        Collection<Pagelet> pagelets = new ArrayList<Pagelet>();
        // In this case, use the pageletPipeline
        if ( slotDefinition.getPageletPipeline() != null && 
             slotDefinition.getPageletPipeline().getReferencedName() != null &&
             !slotDefinition.isPageletAssignmentsEnabled() )
        {
            ApplicationBO applicationBO = (ApplicationBO)currentApplicationBO.get();
            ApplicationBOPageletPipelineExecutor pageletPipelineExecutor = 
                                                    (ApplicationBOPageletPipelineExecutor)applicationBO.getExtension( ApplicationBOPageletPipelineExecutor.class );

            Iterator<? extends Pagelet> pageletsIterator = pageletPipelineExecutor.getPagelets( slot, date );
            pageletsIterator.forEachRemaining( pagelets::add );
        }
        else
        {
            // Fetch pageletAssignments
            Collection<Assignment<Pagelet, ?>> pageletAssignments = 
                                                      getPageletAssignments( pipelineDictionary, 
                                                                             slot,
                                                                             contextPagelet, 
                                                                             application,
                                                                             pageletModelRepository );
            
            pagelets = Collections2.transform( pageletAssignments, (Function)PageletAssignment2PageletMapper.INSTANCE );
        }
        return pagelets;
    }

    /**
     * Tries to resolve the Collection of pageletAssignments inside a certain {@link Slot}
     * @param slot the {@link Slot} to which the pagelets should be resolved
     * @param contextPagelet the pagelet which is the resolving context {@link Pagelet}
     * @param application the {@link Application} context in which the pagelet assignments in the {@link Slot} should be resolved
     * @return the collection of {@link Assignment}s that are resolved for the {@link Slot} 
     */
    @SuppressWarnings("unchecked")
    public Collection<Assignment<Pagelet, ?>> getPageletAssignments( PipelineDictionary pipelineDictionary, 
                                                                     Slot slot, 
                                                                     Pagelet contextPagelet, 
                                                                     Application application,
                                                                     PageletModelRepository pageletModelRepository )
    {
        SlotDefinition slotDefinition = 
                        (SlotDefinition)pageletModelRepository.getSlotDefinition( slot.getDefinitionQualifiedName() );
        Date date = RenderUtils.getDate();

        Domain contentRepositoryDomain = provider.get(application).getDomainsAsSet().first();

        Collection<Assignment<Pagelet, ?>> pageletAssignments = new ArrayList<>();
        
        // In this case, use the pageletPipeline
        if ( slotDefinition.getPageletPipeline() != null && 
             slotDefinition.getPageletPipeline().getReferencedName() != null )
        {
            ApplicationBO applicationBO = (ApplicationBO)currentApplicationBO.get();
            ApplicationBOPageletPipelineExecutor pageletPipelineExecutor = 
                                                    (ApplicationBOPageletPipelineExecutor)applicationBO.getExtension( ApplicationBOPageletPipelineExecutor.class );
            
            if ( !slotDefinition.isPageletAssignmentsEnabled() )
            {
                throw new RuntimeException( 
                                "This slot has pageletAssignmentsEnabled=\"false\" and therefore can only return Pagelets "
                                                + "instead of PageletAssignments: " + slotDefinition );
            }
            
            // Fetch pageletAssignments from placeholders
            String hierarchyKey = pipelineDictionary.getOptional( "ComponentHierarchyKey" );
            ComponentKey key = ComponentKey.fromString( hierarchyKey );
            
            SlotPageletAssignmentResolver resolver = 
                            new SlotPageletAssignmentResolver( contextPagelet, stackReg.get() );
            
            
            Iterator<? extends Assignment<Pagelet, ? extends ContentEntryPoint<?>>> pageletAssignmentsIterator = 
                    pageletPipelineExecutor.getPageletAssignments( resolver.getSlotAssignments( slot,
                                                                                                contentRepositoryDomain,
                                                                                                key,
                                                                                                date,
                                                                                                pageletModelRepository ),
                                                                   slot, 
                                                                   date );
            pageletAssignmentsIterator.forEachRemaining( pageletAssignments::add );
        }
        else
        {            
            // Fetch pageletAssignments from placeholders
            String hierarchyKey = pipelineDictionary.getOptional( "ComponentHierarchyKey" );
            ComponentKey key = ComponentKey.fromString( hierarchyKey );
            
            SlotPageletAssignmentResolver resolver = 
                            new SlotPageletAssignmentResolver( contextPagelet, 
                                                               stackReg.get(),
                                                               provider.get( application ),
                                                               ppMgr,
                                                               phUtils );
            
            pageletAssignments = resolver.getSlotAssignments( slot,
                                                              contentRepositoryDomain,
                                                              key,
                                                              date,
                                                              pageletModelRepository );
        }
        
        return pageletAssignments;
    }
}
