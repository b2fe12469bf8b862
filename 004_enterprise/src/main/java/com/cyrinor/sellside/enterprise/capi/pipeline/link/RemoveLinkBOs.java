package com.cyrinor.sellside.enterprise.capi.pipeline.link;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNode;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeInput;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeOutput;
import com.cyrinor.component.catalog.capi.link.LinkBO;
import com.cyrinor.component.catalog.capi.link.LinkBORepository;

import java.util.Iterator;

import javax.annotation.Nullable;

/**
 * The class provides the possibility to remove links directly in the pipeline by using the provided
 * link BO repository.<br>
 * <br>
 * <b>Important note</b>: This class based node added to the pipeline must be in a BO transaction.
 */
@PipelineNode(transactional = true)
public class RemoveLinkBOs
{

    @PipelineNodeOutput
    Next next;

    /**
     * Removes the local links with the IDs of the pipeline dictionary for the defined link direction
     * from the persistency.<br>
     * <br>
     * <b>Important note:</b> The node removes only the links defined in the pipeline dictionary.
     * Links which are not local are skipped.
     *
     * @param anInput the input context
     * @return the result of the process
     */
    @PipelineNodeInput
    public Object execute(final Input anInput)
    {
        final Iterator<String> ids = anInput.getIDs();

        if (ids != null && ids.hasNext())
        {
            boolean isOutgoingLinks = false;

            switch (anInput.getLinkDirection().toUpperCase())
            {
                case "OUTGOING":
                    isOutgoingLinks = true;
                    break;
                case "INCOMING":
                    isOutgoingLinks = false;
                    break;
                default:
                    Logger.error(this, "Unsupported link direction {}!", anInput.getLinkDirection());
                    return this.next;
            }

            final LinkBORepository<BusinessObject, BusinessObject> linkBORepository = anInput.getLinkBORepository();
            LinkBO<BusinessObject, BusinessObject> linkBO = null;

            while (ids.hasNext())
            {
                final String linkBOID = ids.next();

                if (isOutgoingLinks)
                {
                    linkBO = linkBORepository.getOutgoingLinkBOByID(linkBOID);
                }
                else
                {
                    linkBO = linkBORepository.getIncomingLinkBOByID(linkBOID);
                }

                if (linkBO != null && linkBO.isLocal())
                {
                    if (isOutgoingLinks)
                    {
                        linkBORepository.removeOutgoingLink(linkBO);
                    }
                    else
                    {
                        linkBORepository.removeIncomingLink(linkBO);
                    }
                }
            }
        }
        return this.next;
    }

    /**
     * Next termination path for the remove option.
     */
    public static interface Next
    {
    }

    /**
     * The input interface of this pipeline node
     */
    public static interface Input
    {
        /**
         * Defines the IDs of the links which should be removed.
         *
         * @return the IDs of the links
         */
        @Nullable
        public Iterator<String> getIDs();

        /**
         * Returns the corresponding link repository.
         *
         * @return the corresponding link repository
         */
        public LinkBORepository<BusinessObject, BusinessObject> getLinkBORepository();

        /**
         * Defines the link direction.
         *
         * @return the link direction
         */
        public String getLinkDirection();

    }

}
