package com.cyrinor.sellside.enterprise.capi.pipeline.link;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.component.catalog.capi.link.LinkBO;
import com.cyrinor.component.catalog.capi.link.LinkType;
import com.cyrinor.component.catalog.capi.link.LinkTypeGroup;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;

/**
 * Container class for collecting a list of {@link LinkBO} objects.<br>
 * <br>
 * <b>IMPORTANT NOTE</b>: The method {@link #addLinkBOs(LinkTypeGroup, LinkDirection, LinkType, Collection)}
 * ensures that any existing link will be <strong>added</strong> to previous stored links. It can happen that
 * there are duplicate links in the list. Filtering of these duplicates must be implemented in the calling
 * code.<br>
 * <br>
 * <b>IMPORTANT NOTE</b>: The {@link LinkType} is unique within the same {@link LinkTypeGroup} only.
 */
public class LinkBOCtnr
{
    /**
     * Defines the link direction for the used {@link LinkBOCtnr}. The {@link LinkDirection} is
     * not defined by the container and must be stored additionally.
     */
    public static enum LinkDirection
    {
        INCOMING,
        OUTGOING;

        /**
         * Defines whether the constant is for INCOMING links.
         *
         * @return {@code true} in case the link constant represents INCOMING links; otherwise {@code false}.
         */
        public boolean isIncoming()
        {
            return this == INCOMING;
        }

        /**
         * Defines whether the constant is for OUTGOING links.
         *
         * @return {@code true} in case the link constant represents OUTGOING links; otherwise {@code false}.
         */
        public boolean isOutgoing()
        {
            return this == OUTGOING;
        }
    }

    /**
     * Returns the {@link LinkDirection}.
     *
     * @param name name of the {@link LinkDirection}.
     * @return the {@link LinkDirection} value
     */
    public LinkDirection getLinkDirection(final String name)
    {
        return LinkDirection.valueOf(name);
    }

    /**
     * Returns the {@link LinkTypeGroup}.
     *
     * @param name name of the {@link LinkTypeGroup}.
     * @return the {@link LinkTypeGroup} value
     */
    public LinkTypeGroup getLinkTypeGroup(final String name)
    {
        return LinkTypeGroup.valueOf(name);
    }

    private Map<LinkTypeGroup, LinkTypeGroupCtnr> linkBOsMap = new HashMap<LinkTypeGroup, LinkTypeGroupCtnr>();

    /**
     * Retrieves the list of {@link LinkBO} objects for the given {@link LinkTypeGroup}, {@link LinkDirection} and
     * {@link LinkType}.
     *
     * @param group the {@link LinkTypeGroup}
     * @param direction the {@link LinkDirection}
     * @param linkType the {@link LinkType}
     *
     * @return the list of {@link LinkBO} objects.
     */
    public Collection<LinkBO<BusinessObject, BusinessObject>> getLinkBOs(final LinkTypeGroup group, final LinkDirection direction,
                    final LinkType linkType)
    {
        requireNonNull(group, direction, linkType);

        Collection<LinkBO<BusinessObject, BusinessObject>> ret = null;

        final LinkTypeGroupCtnr linkTypeGroupCtnr = linkBOsMap.get(group);
        if (linkTypeGroupCtnr != null)
        {
            ret = linkTypeGroupCtnr.getLinkBOs(direction, linkType);
        }
        return ret;
    }


    /**
     * Returns the count of the links for the given {@link LinkTypeGroup}, {@link LinkDirection} and
     * {@link LinkType}
     *
     * @param group the {@link LinkTypeGroup}
     * @param direction the {@link LinkDirection}
     * @param linkType the {@link LinkType}
     * @return int number of {@link LinkBO} objects
     */
    public int getLinkBOsCnt(final LinkTypeGroup group, final LinkDirection direction, final LinkType linkType)
    {
        requireNonNull(group, direction, linkType);
        final Collection<LinkBO<BusinessObject, BusinessObject>> linkBOs = getLinkBOs(group, direction, linkType);
        return linkBOs != null ? linkBOs.size() : 0;
    }

    /**
     * Adds a list of new {@link LinkBO} objects to the container for the given {@link LinkTypeGroup}, {@link LinkDirection}
     * and {@link LinkType}.<br>
     * <br>
     * <b>Important note:</b> Adding links to the container doesn't resolve single link objects automatically.<br>
     * <br>
     * <b>Important note:</b> Links with the same group, link type and direction are not detected, checked and filtered.
     * It can happen that there are duplicate links in the list. Filtering of these duplicates must be implemented in the
     * calling code.
     * @param group the {@link LinkTypeGroup} to which a list of {@link LinkBO} objects should be added
     * @param direction the {@link LinkDirection} to which a list of {@link LinkBO} objects should be added
     * @param linkType the {@link LinkType} to which a list of {@link LinkBO} objects should be added
     * @param links List of {@link LinkBO} objects
     */
    public void addLinkBOs( final LinkTypeGroup group, final LinkDirection direction, final LinkType linkType,
                    final Collection<LinkBO<BusinessObject, BusinessObject>> links )
    {
        Objects.requireNonNull(links, "The links cannot be null");
        requireNonNull(group, direction, linkType);

        LinkTypeGroupCtnr linkTypeGroupCtnr = linkBOsMap.get(group);
        if (linkTypeGroupCtnr == null)
        {
            linkTypeGroupCtnr = new LinkTypeGroupCtnr();
            linkBOsMap.put(group, linkTypeGroupCtnr);
        }

        linkTypeGroupCtnr.addLinkBOs(direction, linkType, links);
    }

   private static void requireNonNull(final LinkTypeGroup group, final LinkDirection direction, final LinkType linkType)
   {
       Objects.requireNonNull(group, "The group cannot be null");
       Objects.requireNonNull(direction, "The direction cannot be null");
       Objects.requireNonNull(linkType, "The link type cannot be null");
   }

    /**
     * Container class to store {@link LinkBO} objects depending on the {@link LinkDirection}
     * and the {@link LinkType}.
     */
    private static class LinkTypeGroupCtnr
    {
        private Map<LinkDirection, Map<LinkType, Collection<LinkBO<BusinessObject, BusinessObject>>>> linkDirectionToLinkBOMap =
                        new HashMap<LinkDirection, Map<LinkType, Collection<LinkBO<BusinessObject, BusinessObject>>>>();

        /**
         * Retrieves the list of {@link LinkBO} objects for the given {@link LinkDirection} and
         * {@link LinkType}.
         *
         * @param direction the {@link LinkDirection}
         * @param linkType the {@link LinkType}
         * @return the list of {@link LinkBO} objects.
         */
        Collection<LinkBO<BusinessObject, BusinessObject>> getLinkBOs(final LinkDirection direction, final LinkType linkType)
        {
            Collection<LinkBO<BusinessObject, BusinessObject>> linkBOList = null;

            final Map<LinkType, Collection<LinkBO<BusinessObject, BusinessObject>>> linkBOMap = linkDirectionToLinkBOMap
                            .get(direction);

            if (linkBOMap != null)
            {
                linkBOList = linkBOMap.get(linkType);
            }

            return linkBOList;
        }

        /**
         * Adds a list of new {@link LinkBO} objects to the container for the given {@link LinkDirection}
         * and {@link LinkType}.<br>
         * <br>
         * <b>Important note:</b> Adding links to the container doesn't resolve single link objects automatically.
         * <br>
         * <b>Important note:</b> Links with the same group, link type and direction are not detected, checked and
         * filtered.
         *
         * @param direction the {@link LinkDirection}
         * @param linkType link type
         * @param links list of links to add
         */
        void addLinkBOs(final LinkDirection direction, final LinkType linkType, final Collection<LinkBO<BusinessObject, BusinessObject>> links)
        {
            Map<LinkType, Collection<LinkBO<BusinessObject, BusinessObject>>> linkBOMap = linkDirectionToLinkBOMap.get(direction);

            if (linkBOMap == null)
            {
                linkBOMap = new HashMap<LinkType, Collection<LinkBO<BusinessObject, BusinessObject>>>();
                linkDirectionToLinkBOMap.put(direction, linkBOMap);
            }

            Collection<LinkBO<BusinessObject, BusinessObject>> existingLinks = linkBOMap.get(linkType);

            if (existingLinks == null)
            {
                existingLinks = new LinkedList<LinkBO<BusinessObject, BusinessObject>>();
                linkBOMap.put(linkType, existingLinks);
            }

            existingLinks.addAll(links);
        }
    }
}
