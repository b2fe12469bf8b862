package com.cyrinor.sellside.enterprise.internal.pagelet.link;

import com.google.common.collect.ImmutableSortedSet;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.pipeline.capi.annotation.Attribute;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNode;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeInput;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeOutput;
import com.cyrinor.sellside.enterprise.capi.pagelet.link.LinkProducer;
import com.cyrinor.sellside.enterprise.capi.pagelet.link.LinkProducerProvider;

import java.util.Comparator;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;

import javax.inject.Inject;

/**
 * The <code>LinkProducer</code> node is implemented by this class. This node accepts Link Producer providers
 * registered within this component. The provider with the highest priority is evaluated first and stops the resolution.
 */
@com.cyrinor.beehive.pipeline.capi.annotation.PipelineNode(name = "LinkProducer",
    type = PipelineNode.Types.Node, attributes = {@Attribute(name = "Group", value = "Pagelet")})
public class LinkProducerImpl implements LinkProducer
{
    /**
     * The pipelet name this class implements.
     */
    public static final String NAME = "LinkProducer";

    /**
     * All link producer providers in application context.
     */
    protected SortedSet<LinkProducerProvider> providers;

    private static final Comparator<LinkProducerProvider> PRIORITY_COMPARATOR =
        new Comparator<LinkProducerProvider>()
        {
            @Override
            public int compare(LinkProducerProvider o1, LinkProducerProvider o2)
            {
                int p1 = o1.getPriority();
                int p2 = o2.getPriority();
                // make it stable
                if (p1 == p2)
                {
                    Logger.debug(this, "Encountered two providers with the same priority,"
                                    + " using their class names for comparison instead: {} {}.", o1, o2);
                    return o1.getClass().getName().compareTo(o2.getClass().getName());
                }
                else
                {
                    // biggest first
                    return p1 > p2 ? -1 : 1;
                }

            }
        };

    /**
     * The result of the link produce operation.
     */
    @PipelineNodeOutput(name = "linkValue")
    private Link link;

    /**
     * Constructor with providers.
     *
     * @param providers dependency injection
     */
    @Inject
    public LinkProducerImpl(Set<LinkProducerProvider> providers)
    {
        ImmutableSortedSet.Builder<LinkProducerProvider> builder = ImmutableSortedSet
            .orderedBy(PRIORITY_COMPARATOR);
        this.providers = builder.addAll(providers).build();
    }

    @Override
    public String produceLink(Object object)
    {
        Objects.requireNonNull(object, "Object is mandatory");
        for (LinkProducerProvider provider : providers)
        {
            if (provider.isObjectSupported(object))
            {
                Logger.debug(this, "Using '{}' for link production of object '{}'.", provider.getClass()
                                .getName(), object);
                return provider.produce(object);
            }
        }
        throw new IllegalArgumentException("Please implement a " + LinkProducerProvider.class
                        + " to handle " + object);
    }

    /**
     * Pipelet implementation.
     */
    @PipelineNodeInput(name = "produceLink")
    public Link produceLink(Input io)
    {
        link.setLink(produceLink(io.getObject()));
        return link;
    }

    /**
     * Input interface of the node.
     */
    public interface Input
    {
        /**
         * @return the object for link production
         */
        Object getObject();
    }

    /**
     * Output interface of the node.
     */
    public interface Link
    {
        /**
         * Sets the produced link.
         *
         * @param producedLink the produced link
         */
        void setLink(String producedLink);
    }
}
