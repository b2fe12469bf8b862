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
 * It is possible to mark links on both side as shared. The shared links should be removed
 * at both side to keep the link in a consistent state. This class provides a pipeline node
 * to check whether a list of outgoing or incoming links is marked as shared.
 */
@PipelineNode
public class CheckSharedLinks
{
    @PipelineNodeOutput
    NoSharedLinksDetected noSharedLinksDetected;

    @PipelineNodeOutput
    SharedLinksDetected sharedLinksDetected;

    @PipelineNodeOutput
    NoLinksDetected noLinksDetected;

    @PipelineNodeOutput
    Error error;

    /**
     * Process each link defined by the given ids. The link will be retrieved for the defined
     * link direction from the link repository. In case that any link returns true to
     * {@link LinkBO#isShared()} the process will stop and continue the processing on
     * {@link SharedLinksDetected}. If no link returns true, the processing will
     * continue on {@link NoSharedLinksDetected}.
     *
     * @param anInput input
     * @return {@link SharedLinksDetected}, {@link NoSharedLinksDetected}, {@link NoLinksDetected} or {@link Error}
     */
    @PipelineNodeInput
    public Object execute(final Input anInput)
    {
        final Iterator<String> ids = anInput.getIDs();

        if (ids != null && ids.hasNext())
        {
            boolean isOutgoingLinks = false;
            final LinkBORepository<BusinessObject, BusinessObject> linkBORepository = anInput.getLinkBORepository();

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
                    return this.error;
            }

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

                if (linkBO != null && linkBO.isShared())
                {
                    return this.sharedLinksDetected;
                }
            }
            return this.noSharedLinksDetected;
        }
        return this.noLinksDetected;
    }

    /**
     * Next termination path for found shared links.
     *
     */
    public static interface SharedLinksDetected
    {
    }

    /**
     * Next termination path in case that no shared links exists.
     *
     */
    public static interface NoSharedLinksDetected
    {
    }

    /**
     * Next termination path in case that no links are defined.
     *
     */
    public static interface NoLinksDetected
    {
    }

    /**
     * Next termination path for errors
     *
     */
    public static interface Error
    {
    }

    /**
     * The input interface of this pipeline node
     */
    public static interface Input
    {
        /**
         * Defines the IDs of the links which should be checked.
         *
         * @return the IDs of the links
         */
        @Nullable
        public abstract Iterator<String> getIDs();

        /**
         * Returns the corresponding link repository.
         *
         * @return the corresponding link repository
         */
        public abstract LinkBORepository<BusinessObject, BusinessObject> getLinkBORepository();

        /**
         * Defines the link direction.
         *
         * @return the link direction
         */
        public abstract String getLinkDirection();
    }
}
