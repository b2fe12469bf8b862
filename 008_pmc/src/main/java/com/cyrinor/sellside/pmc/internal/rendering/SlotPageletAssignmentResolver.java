package com.cyrinor.sellside.pmc.internal.rendering;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Iterators;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.foundation.capi.assignment.Assignment;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletPlaceholderMgr;
import com.cyrinor.component.pmc.capi.pagelet.Placeholder;
import com.cyrinor.component.pmc.capi.pagelet.PlaceholderDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.NoneOverridingPlaceholder;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.OverridingPlaceholder;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelper;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelperProvider;
import com.cyrinor.sellside.pmc.capi.PlaceholderUtils;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStackRegistry;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStacks;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.SortedSet;
import java.util.function.Function;

import javax.inject.Inject;

/**
 * The {@link SlotPageletAssignmentResolver} is returning a list of pageletAssignments of a
 * slot. It is also considering the overriding feature of PlaceholderDefinitions
 */
public class SlotPageletAssignmentResolver
{

    private PlaceholderStackRegistry stackReg;
    private PageletPlaceholderMgr ppMgr;
    private PlaceholderUtils phUtils;
    
    private final SortedSet<Domain> domains;
    private final boolean doOverrideLookup;

    private InheritanceChain      chain;
    
    public SlotPageletAssignmentResolver( Pagelet leaf, PlaceholderStackRegistry stackReg )
    {
        this( new InheritanceChain( leaf ), 
              stackReg,
              NamingMgr.getObjectGraph().getInstance( ContentSharingHelperProvider.class ).get(),
              NamingMgr.getObjectGraph().getInstance( PageletPlaceholderMgr.class ),
              com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderUtils.INSTANCE );
    }

    public SlotPageletAssignmentResolver( final Pagelet leaf, final PlaceholderStackRegistry stackReg,
                                          final ContentSharingHelper csHelper, final PageletPlaceholderMgr ppMgr,
                                          final PlaceholderUtils phUtils )
    {
        this( new InheritanceChain( leaf ), stackReg, csHelper, ppMgr, phUtils );
    }
    
    @Inject
    public SlotPageletAssignmentResolver( InheritanceChain chain, PlaceholderStackRegistry stackReg,
                                          ContentSharingHelper csHelper, PageletPlaceholderMgr ppMgr,
                                          PlaceholderUtils phUtils )
    {
        this.chain = chain;
        this.stackReg = stackReg;
        this.ppMgr = ppMgr;
        this.phUtils = phUtils;
        
        domains = csHelper.getDomainsAsSet();
        doOverrideLookup = domains.size() > 1;
    }

    /**
     * Returns the placeholderstack for a certain slot, which means the placeholders from highest override priority
     * going down to the last PH which maps to the slot directly. If the slot has no placeholder which targets it,
     * only an empty Dequeue is returned
     * 
     * @param slot the slot
     * @return the placeholderStack
     */
    private Deque<Placeholder> getPlaceholderStack( Slot slot )
    {
        // check whether direct children of the current leaf pagelets map to the slot
        final PlaceholderDefinition phd = slot.getPlaceholderDefinition();
        
        NoneOverridingPlaceholder ph = findAndGetParentPlaceholder( phd );
        return getPlaceholderStack( ph );
    }

    /**
     * Returns an placeholderstack from highest override priority going down to the last PH which maps to the slot
     * directly. If the slot has no placeholder which targets it, only an empty Dequeue is returned
     * 
     * @param ph the placeholder to start with
     * @return the placeholderStack
     */
    private Deque<Placeholder> getPlaceholderStack( NoneOverridingPlaceholder ph )
    {
        Deque<Placeholder> retval = new ArrayDeque<Placeholder>();

        if ( ph == null )
        {
            // we are in leaf page
            return retval;
        }

        // start with PH with highest override priority, or current PH if it is not overridden
        OverridingPlaceholder op = doOverrideLookup ? phUtils.findOverriding4Placeholder( domains, ph ) : null;

        buildPlaceholderStack( retval, ph, op );

        return retval;
    }

    /**
     * Builds a Placeholder stack for a given start placeholder and a corresponding overriding placeholder.
     * The placeholders are added to the front of the given stack, followed recursively by their parent placeholders.
     *
     * @param stack               the result stack
     * @param start               the start placeholder
     * @param ovStart             the overriding start placeholder that belongs to the given placeholder
     */
    public void buildPlaceholderStack( Deque<Placeholder> stack, NoneOverridingPlaceholder start,
                                       OverridingPlaceholder ovStart )
    {
        Placeholder el = ovStart != null ? ovStart : start;
        stack.addFirst( el );

        PlaceholderDefinition mappingReceiver = start.getSourcePlaceholderDefinition();

        NoneOverridingPlaceholder placeHolder = findAndGetParentPlaceholder( mappingReceiver );
        if ( placeHolder == null )
        {
            return;
        }

        OverridingPlaceholder op = doOverrideLookup ? phUtils.findOverriding4Placeholder( domains, placeHolder ) : null;

        if ( op == null )
        {
           buildPlaceholderStack( stack, placeHolder, null );
        }
        else
        {
            buildPlaceholderStack( stack, placeHolder, op );
        }
    }

    /**
     * Returns the first placeholder of the inheritance chain whose target placeholder definition is the given one,
     * or null if there is none
     */
    public NoneOverridingPlaceholder findAndGetParentPlaceholder( PlaceholderDefinition sourcePHD )
    {
        if ( sourcePHD == null )
        {
            return null;
        }

        for ( Pagelet p : chain )
        {
            Iterator<? extends NoneOverridingPlaceholder> ph =
                ppMgr.getPageletPlaceholdersByPagelet( p ).iterator();
            while ( ph.hasNext() )
            {
                NoneOverridingPlaceholder placeholder = ph.next();
                String targetPhdUUID = placeholder.getTargetPlaceholderDefinition().getUUID();
                if ( targetPhdUUID.equals( sourcePHD.getUUID() ) )
                {
                    return placeholder;
                }
            }

        }
        return null;
    }

    @SuppressWarnings("javadoc")
    public List<Assignment<Pagelet, ?>> getSlotAssignments( Slot targetSlot, Domain domain, ComponentKey key, Date date,
                                                          PageletModelRepository pageletModelRepository )
    {
        return processPlaceholder( targetSlot, 
                                   determinePlaceholdersFor( targetSlot, key ), 
                                   domain, 
                                   date, 
                                   pageletModelRepository );
    }

    @SuppressWarnings("javadoc")
    public Deque<? extends Placeholder> determinePlaceholdersFor( NoneOverridingPlaceholder targetPlaceholder,
                                                                  ComponentKey key )
    {
        Objects.requireNonNull( targetPlaceholder );
        return determinePlaceholdersFor( getPlaceholderStack( targetPlaceholder ), (ContentEntryPoint<?>) targetPlaceholder, key );
    }
    
    @SuppressWarnings("javadoc")
    public Deque<? extends Placeholder> determinePlaceholdersFor( Slot targetSlot, ComponentKey key )
    {
        Objects.requireNonNull( targetSlot );
        return determinePlaceholdersFor( getPlaceholderStack( targetSlot ), targetSlot, key );
    }
    
    private Deque<? extends Placeholder> determinePlaceholdersFor( Deque<Placeholder> placeholderStack, 
                                                                   ContentEntryPoint<?> target,
                                                                   ComponentKey key )
    {
        Deque<Placeholder> processingList = new LinkedList<>();

        PlaceholderStacks stacks = stackReg.getDirectly( key );
        if ( stacks != null )
        {
            // Theoretically it is possible that there is more than one stack,
            // so we have to iterate over all PHDs of the pagelet and look whether we find matches
            Iterator<PlaceholderDefinition> placeholderDefinitions = chain.getLeaf()
                            .createPlaceholderDefinitionsIterator();
            while ( placeholderDefinitions.hasNext() )
            {
                PlaceholderDefinition phd = placeholderDefinitions.next();
                Slot tSlot = phUtils.getTargetSlot( phd );
                if ( target.equals( tSlot ) || target.equals( phd.getTargetPlaceholder() ) )
                {
                    if ( !stacks.containsEntry( phd ) )
                    {
                        continue;
                    }
                    Deque<Placeholder> externStack = stacks.getStack( phd );
                    externStack.addAll( placeholderStack );
                    Iterators.addAll( processingList, externStack.descendingIterator() );
                    // remember it, in case we have to many levels of externals and therefore have to do some
                    // interantional recursion
                    placeholderStack = externStack;
                }
            }
        }

        if ( placeholderStack.size() > 0 )
        {
            // also search for extern stacks, if our current page is not the page
            // in which the placeholder (=parentPlaceholder) is part
            Placeholder last = placeholderStack.peek();
            Deque<? extends Placeholder> relatedProcessList = resolveRelatedPlaceholders( key, stackReg, last );

            if ( processingList.isEmpty() && relatedProcessList.isEmpty() )
            {
                Iterators.addAll( processingList, placeholderStack.descendingIterator() );
            }
            else if ( processingList.isEmpty() )
            {
                processingList.add( last );
                processingList.addAll( relatedProcessList );
            }
            else
            {
                processingList.addAll( relatedProcessList );
            }
        }
        return processingList;
    }

    private Deque<? extends Placeholder> resolveRelatedPlaceholders( ComponentKey key,
                                                                     PlaceholderStackRegistry stackReg,
                                                                     Placeholder last )
    {
        Deque<Placeholder> ret = new LinkedList<Placeholder>();

        for ( ComponentKey subKey : key )
        {
            PlaceholderStacks stacks = stackReg.getDirectly( subKey );
            if ( stacks == null )
            {
                continue;
            }

            Deque<Placeholder> stack = stacks.getStack( last.getTargetPlaceholderDefinition() );
            if ( stack.isEmpty() )
            {
                stack = stacks.getStackRelatedTo( last.getTargetPlaceholderDefinition(), ppMgr, key );
            }
            if ( stack.size() > 0 )
            {
                // copy content
                // do not add last element, because last element is already in the return collection if we did
                // this for first time
                Predicate<Placeholder> predicate = Predicates.not( Predicates.equalTo( last ) );
                Iterator<Placeholder> iterator = Iterators.filter(
                                                                  stack.descendingIterator(),
                                                                  predicate );
                Iterators.addAll( ret, iterator );

                last = stack.peek();
            }
            else
            {
                // nothing found, stop
                break;
            }
        }
        return ret;
    }

    /**
     * The method processes the given placeholders and slot and returns a list of resolved pagelet specifications
     * @param slot the slot from which the pagelets should be filled
     * @param processing the ordered list of {@link Placeholder}s that will be processed for the {@link Slot} 
     * @param domain the domain which should be resolved
     * @param date the date on which the content will be resolved
     * @return the list of {@link Assignment}s that was determined for the {@link Slot}
     */
    private List<Assignment<Pagelet, ?>> processPlaceholder( Slot slot, 
                                                                   Deque<? extends Placeholder> processing,
                                                                   Domain domain,
                                                                   Date date,
                                                                   PageletModelRepository pageletModelRepository )
    {
        Optional<ContentEntryPoint<?>> override = 
                      Optional.ofNullable( doOverrideLookup ? phUtils.findOverriding4Slot( domains, slot ) : null );

        List<Assignment<Pagelet, ?>> ret = new LinkedList<>( override.orElse( slot )
                                                                     .getPageletAssignments( date, domain, pageletModelRepository ) );

        processing.stream()
                  .map( findOverriding4Placeholder() )
                  .forEach( 
                            ph->{
                                if ( !ph.isHideTargetContent() )
                                {
                                    if ( ph.isPlaceTargetContentOnTop() )
                                    {
                                        ret.addAll( 0, ph.getPageletAssignments( date, domain, pageletModelRepository ) );
                                    }
                                    else
                                    {
                                        ret.addAll( ret.size(), ph.getPageletAssignments( date, domain, pageletModelRepository ) );
                                    }
                                } 
                                else
                                {
                                    ret.clear();
                                    ret.addAll( ph.getPageletAssignments( date, domain, pageletModelRepository ) );
                                }
                            } );
        
        return ret;
    }
    
    
    /**
     * determines render queue in the correct sequence of processing
     * @param slot the slot whose content starts the queue
     * @param placeholderQueue the placeholders to be processed for the slot
     * @return the unmodifiable render queue
     */
    public Collection<RenderQueueElement> determineRenderQueue( Slot slot, Deque<? extends Placeholder> placeholderQueue )
    {
        List<RenderQueueElement> renderQueue = new LinkedList<>();
        
        final Optional<ContentEntryPoint<?>> override = 
                                   Optional.ofNullable( doOverrideLookup ? phUtils.findOverriding4Slot( domains, slot ) : null );

        renderQueue.add( new RenderQueueElement( override.orElse( slot ) ) );

        placeholderQueue.stream()
                        .map( findOverriding4Placeholder() )
                            .forEach( placeholder ->{
                                if ( placeholder.isHideTargetContent() )
                                {
                                    renderQueue.forEach( renderQueueElement->renderQueueElement.setHideContent( true ) );
                                }
                                if ( placeholder.isPlaceTargetContentOnTop() )
                                {
                                    renderQueue.add( 0, new RenderQueueElement( (ContentEntryPoint<?>) placeholder ) );
                                }
                                else
                                {
                                    renderQueue.add( new RenderQueueElement( (ContentEntryPoint<?>) placeholder ) );
                                }
                            } );
        
        return Collections.unmodifiableCollection( renderQueue );
        
    }

    /**
     * Returns the inheritance chain that is considered for resolving the assignments
     * @return the {@link InheritanceChain}
     */
    public InheritanceChain getChain()
    {
        return this.chain;
    }
    
    /**
     * Maps a placeholder to its overriding placeholder, if override lookup is active and one exists
     */
    private Function<Placeholder, Placeholder> findOverriding4Placeholder()
    {
        return new Function<Placeholder, Placeholder>()
        {
            @Override
            public Placeholder apply( Placeholder input )
            {
                if ( doOverrideLookup && !input.isOverride() )
                {
                    OverridingPlaceholder op =
                                    phUtils.findOverriding4Placeholder( domains,
                                                                                          (NoneOverridingPlaceholder) input );
                    return op != null ? op : input;
                }
                return input;
            }
        };
    }
    
    
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ( ( chain == null ) ? 0 : chain.hashCode() );
        result = prime * result + ( ( domains == null ) ? 0 : domains.hashCode() );
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals( Object obj )
    {
        if ( this == obj )
            return true;
        if ( obj == null )
            return false;
        if ( getClass() != obj.getClass() )
            return false;
        SlotPageletAssignmentResolver other = (SlotPageletAssignmentResolver) obj;
        if ( chain == null )
        {
            if ( other.chain != null )
                return false;
        }
        else if ( !chain.equals( other.chain ) )
            return false;
        if ( domains == null )
        {
            if ( other.domains != null )
                return false;
        }
        else if ( !domains.equals( other.domains ) )
            return false;
        return true;
    }

}
