/*
 * Registers the outgoing placeholders of template pagelets as they render, and keeps a component
 * hierarchy key in the current request's pipeline dictionary while they do. In the PRE_RENDERING
 * phase of a template rendered through an assignment inside a parent pagelet, it reads the current
 * key and picks an OutgoingContentProvider from how the assignment relates to the parent. It then
 * registers placeholders under that key and pushes a key derived from the assignment, saving the
 * previous one under a prefixed entry. POST_RENDERING restores the saved key, so nested templates
 * unwind like a stack, provided each pre phase is matched by a post phase.
 */
package com.cyrinor.sellside.pmc.internal.placeholder;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletPlaceholderMgr;
import com.cyrinor.component.pmc.capi.pagelet.Placeholder;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.rendering.AbstractRenderEventListener;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.component.pmc.capi.rendering.RenderProcessState;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelperProvider;
import com.cyrinor.sellside.pmc.internal.rendering.ComponentKey;
import com.cyrinor.sellside.pmc.internal.rendering.InheritanceChain;
import com.cyrinor.sellside.pmc.internal.rendering.SlotPageletAssignmentResolver;

import java.util.Optional;

import javax.inject.Inject;

/**
 * The {@link PlaceholderRegistrar} identifies outgoing placeholders.
 */
public class PlaceholderRegistrar extends AbstractRenderEventListener<Pagelet>
{

    /**
     * Prefix of the dictionary entry that saves the key in force before a template; the full entry
     * name is this prefix plus the new key.
     */
    private static final String PRE_RENDERING_COMPKEY = "PRE_RENDERING_ComponentHierarchyKey";

    @Inject
    private PlaceholderStackRegistryProvider stackRegProvider;

    @Inject
    private ContentSharingHelperProvider contentSharing;

    @Inject
    private PageletPlaceholderMgr ppMgr;

    @Inject
    private PlaceholderUtilsImpl phUtils;

    @Override
    public Class<Pagelet> getRenderedClass()
    {
        return Pagelet.class;
    }

    @Override
    public void notifyRendering(RenderEvent<Pagelet> renderEvent)
    {
        // The parent pagelet and assignment come from the render entity's context data and may be
        // absent, which skips the PRE_RENDERING branch.
        Pagelet owningPagelet = renderEvent.getRenderEntity().getContextData("ParentPagelet");
        PageletAssignment<?> pageletAssignment = renderEvent.getRenderEntity().getContextData(
                        "PageletAssignment");
        Pagelet pagelet = renderEvent.getRenderEntity().getRenderObject();
        PipelineDictionary dict = getDictionary();

        if (renderEvent.getRenderProcessState() == RenderProcessState.PRE_RENDERING && pageletAssignment != null
                        && pagelet.isTemplate() && owningPagelet != null)
        {

            // Null when no enclosing template has set a key yet in this request.
            String hierarchyKey = (String)dict.get("ComponentHierarchyKey");

            ComponentKey key = ComponentKey.fromString(hierarchyKey);
            Application application = renderEvent.getContextData("Application");
            // The registry comes from the injected provider, so all stacks registered during this
            // request are visible when resolving.
            OutgoingContentProvider ocp = determineResolver(pageletAssignment, owningPagelet, key, stackRegProvider.get(), application);
            // even though ocp already "owns" resolver instance, it's a delegating one for creating stacks
            PageletModelRepository pageletModelRepository = renderEvent.getContextData("PageletModelRepository");
            ocp.registerOutgoingPlaceholders(key, pageletModelRepository);

            ComponentKey newKey = key.createFromAssignment(pageletAssignment);
            // An empty string is saved when there was no previous key, so POST_RENDERING can tell
            // "no key before" apart from "nothing saved".
            dict.put(PRE_RENDERING_COMPKEY + newKey.toString(), hierarchyKey != null ? hierarchyKey : "");
            dict.put("ComponentHierarchyKey", newKey.toString());
        }

        // Unlike the pre phase, this branch does not check the assignment or parent; it only acts
        // if a saved entry exists for the current key.
        if (renderEvent.getRenderProcessState() == RenderProcessState.POST_RENDERING && pagelet.isTemplate())
        {
            String renderedKey = (String)dict.get("ComponentHierarchyKey");
            String hierarchyKey = renderedKey != null ? (String)dict.get(PRE_RENDERING_COMPKEY + renderedKey) : null;
            if (hierarchyKey != null)
                dict.remove(PRE_RENDERING_COMPKEY + renderedKey);
            // An empty saved value means no key existed before this template, so the key is
            // removed rather than set to the empty string.
            if (hierarchyKey != null && hierarchyKey.isEmpty())
                dict.remove("ComponentHierarchyKey");

            else if (hierarchyKey != null)
                dict.put("ComponentHierarchyKey", hierarchyKey);
        }
    }

    /**
     * Picks the pagelet whose inheritance chain drives resolution. If the assignment targets the
     * parent itself or a pagelet in its inheritance chain, the parent is used. Otherwise the
     * assignment's own pagelet is used, unless stacks already registered under this key yield a
     * provider that reuses their chain.
     */
    private OutgoingContentProvider determineResolver(PageletAssignment<?> pageletAssignment, Pagelet owningPagelet, ComponentKey key,
                    PlaceholderStackRegistry stackReg, Application application)
    {
        SlotPageletAssignmentResolver resolver = null;
        Pagelet determined = getOwningPageletByPageletAssignment(pageletAssignment);
        if (owningPagelet.equals(determined))
            resolver = new SlotPageletAssignmentResolver(owningPagelet, stackReg);
        else
        {
            InheritanceChain chain = new InheritanceChain(owningPagelet);
            if (!chain.contains(determined))
            {
                // this is target pagelet from noninherited pagis in case of overriding
                Optional<PlaceholderStacks> previousStack = stackReg.get(key);
                resolver = new SlotPageletAssignmentResolver(determined, stackReg);
                OutgoingContentProvider other = new OutgoingContentProvider(resolver, false, contentSharing.get(application), phUtils, ppMgr);
                // If providerFromPreviousStack returns null, map gives an empty Optional and the
                // provider built on the determined pagelet is used instead.
                return previousStack.map(ps -> providerFromPreviousStack(ps, determined, stackReg, key, application)).orElse(other);
            }
            else
                // the assignment is an inherited one
                resolver = new SlotPageletAssignmentResolver(owningPagelet, stackReg);
        }
        return new OutgoingContentProvider(resolver, false, contentSharing.get(application), phUtils, ppMgr);
    }

    /**
     * First tries the chain of the stacks found under the key itself. Failing that, it walks the
     * sub keys of the key and returns the first provider whose stored chain contains the
     * determined pagelet, or null if none does.
     */
    private OutgoingContentProvider providerFromPreviousStack(PlaceholderStacks previousStack, Pagelet determined, PlaceholderStackRegistry stackReg, ComponentKey key,
                    Application application)
    {
        SlotPageletAssignmentResolver previousContext = previousStack.getContext();
        InheritanceChain chain = previousContext.getChain();
        if (chain.contains(determined))
        {
            // In that case re-use chain, but build resolver context with inheritance chain of current
            // otherwise if would create the same behavior as resolver from pagis.
            // The chain must be cut, otherwise the inheriters would be considered and that's not valid in navigation when
            // override.
            SlotPageletAssignmentResolver resolver = new SlotPageletAssignmentResolver(chain.tailChain(determined), stackReg, contentSharing.get(),
                            ppMgr, phUtils);
            return new OutgoingContentProvider(resolver, true, contentSharing.get(application), phUtils, ppMgr);
        }

        // Sub keys are tried in the order the ComponentKey iterator yields them, so the first
        // match wins.
        for (ComponentKey subKey : key)
        {
            Optional<PlaceholderStacks> subStack = stackReg.get(subKey);
            OutgoingContentProvider ret = subStack
                            .map(s -> s.getContext())
                            .map(pc -> providerReusingInheritanceChain(pc, determined, stackReg, application))
                            .orElse(null);
            if (ret != null)
                return ret;
        }
        return null;
    }

    /**
     * Same rule as the first branch of providerFromPreviousStack, applied to one stored context;
     * null when the determined pagelet is not in its chain.
     */
    private OutgoingContentProvider providerReusingInheritanceChain(SlotPageletAssignmentResolver previousContext, Pagelet determined, PlaceholderStackRegistry stackReg,
                    Application application)
    {
        InheritanceChain chain = previousContext.getChain();
        if (chain.contains(determined))
        {
            // In that case re-use chain, but build resolver context with inheritance chain of current
            // otherwise if would create the same behavior as resolver from pagis.
            // The chain must be cut, otherwise the inheriters would be considered and that's not valid in navigation when
            // override.
            SlotPageletAssignmentResolver resolver = new SlotPageletAssignmentResolver(chain.tailChain(determined),
                            stackReg,
                            contentSharing.get(),
                            ppMgr, phUtils);
            return new OutgoingContentProvider(resolver, true, contentSharing.get(application), phUtils, ppMgr);
        }
        return null;
    }

    /**
     * A slot yields its parent pagelet and a placeholder yields its template; any other target
     * type fails with an AssertionError naming the class.
     */
    private Pagelet getOwningPageletByPageletAssignment(PageletAssignment<?> pageletAssignment)
    {
        Object to = pageletAssignment.getTo();
        if (to instanceof Slot)
            return Slot.class.cast(to).getParentPagelet();
        else if (to instanceof Placeholder)
            return Placeholder.class.cast(to).getTemplate();
        throw new AssertionError("Unsupported object type in role to of pagelet-assignment "
                        + to.getClass().getName());
    }

    /**
     * The dictionary belongs to the current request, so the hierarchy key state lasts only for
     * that request.
     */
    private PipelineDictionary getDictionary()
    {
        Request request = Request.getCurrent();
        return request.getPipelineDictionary();
    }

}
