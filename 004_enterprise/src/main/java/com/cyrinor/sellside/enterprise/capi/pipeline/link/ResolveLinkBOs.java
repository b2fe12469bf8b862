package com.cyrinor.sellside.enterprise.capi.pipeline.link;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNode;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeInput;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeOutput;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeParameter;
import com.cyrinor.component.catalog.capi.link.LinkBO;
import com.cyrinor.component.catalog.capi.link.LinkBORepository;
import com.cyrinor.component.catalog.capi.link.LinkType;
import com.cyrinor.component.catalog.capi.link.LinkTypeGroup;

import java.util.Collection;

import javax.annotation.Nullable;

/**
 * This class provides a generic node to resolve and store a set of {@link LinkBO} objects.<br>
 * The node resolves the links for the given {@link LinkBOCtnr.LinkDirection} and adds all resolved
 * links to a defined {@link LinkBOCtnr} object.
 * <br>
 * <b>Important note:</b> Depending on the defined {@link LinkBOCtnr.LinkDirection} the node retrieves
 * incoming or outgoing links. All defined link types will be retrieved using this direction.
 * <br>
 * <br>
 * <b>Important note:</b> Because the {@link LinkType} is unique within the same {@link LinkTypeGroup} only,
 * this node must be called for each {@link LinkTypeGroup}. If this node will be called several times for the
 * same group, the link object are stored additionally and duplicated might exists - the example shows the
 * behavior:<br>
 * <br>
 * <b>GROUP1; OUTGOING; LINKTYPE1</b>: linkBO1; linkBO2<br>
 * <b>GROUP1; OUTGOING; LINKTYPE1</b>: linkBO2; linkBO3<br>
 * <br>
 * The container contains the LinkBO list:
 * <br>
 * <b>GROUP1; OUTGOING; LINKTYPE1 --> [linkBO1; linkBO2; linkBO2; linkBO3]
 */
@PipelineNode
public class ResolveLinkBOs
{
    @PipelineNodeOutput
    Next next;

    @PipelineNodeParameter
    LinkTypeGroup linkTypeGroup;

    @PipelineNodeParameter
    LinkBOCtnr.LinkDirection direction;

    /**
     * The node iterates through the defined list of link types in the dictionary and calls the
     * corresponding method at the {@link LinkBORepository} depending on the link direction.
     *
     * For each {@link LinkType} the resolved {@link LinkBO} objects will be added to the container
     * {@link LinkBOCtnr}.
     *
     * @param anInput the input context
     * @return the result of the process
     */
    @PipelineNodeInput
    public Next execute(final Input anInput)
    {
        LinkBOCtnr ctnr = anInput.getLinkBOCtnr();
        if (ctnr == null)
        {
            ctnr = new LinkBOCtnr();
        }
        final LinkBORepository<BusinessObject, BusinessObject> linkBORepository = anInput.getLinkBORepository();

        final Collection<LinkType> linkTypes = anInput.getLinkTypes();
        for (final LinkType linkType : linkTypes)
        {
            Collection<LinkBO<BusinessObject, BusinessObject>> links = null;
            switch (direction)
            {
                case INCOMING:
                    links = linkBORepository.getIncomingLinks(linkType);
                    break;
                case OUTGOING:
                    links = linkBORepository.getOutgoingLinks(linkType);
                    break;
                default:
                    throw new IllegalArgumentException("Not supported " + direction);
            }
            ctnr.addLinkBOs(linkTypeGroup, direction, linkType, links);
        }

        // Update the link BO container
        next.setLinkBOCtnr(ctnr);
        return next;
    }

    public static interface Next
    {
        /**
         * Set the link BO container at the next stage in the pipeline
         * @param ctnr The container
         */
        void setLinkBOCtnr(LinkBOCtnr ctnr);
    }

    /**
     * The input interface of this pipeline node
     */
    public static interface Input
    {
        /**
         * Returns the corresponding link repository.
         *
         * @return the corresponding link repository
         */
        public abstract LinkBORepository<BusinessObject, BusinessObject> getLinkBORepository();

        /**
         * Defines a list of all relevant {@link LinkType} objects.
         *
         * @return List of all relevant {@link LinkType} objects
         */
        public Collection<LinkType> getLinkTypes();


        /**
         * Returns the already used {@link LinkBOCtnr} if available.
         *
         * @return the {@link LinkBOCtnr} if available
         */
        @Nullable
        public LinkBOCtnr getLinkBOCtnr();
    }

}
