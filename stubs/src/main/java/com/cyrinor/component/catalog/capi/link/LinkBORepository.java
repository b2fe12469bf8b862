// Stand-in for the host platform's repository of the incoming and outgoing links of a business object.
package com.cyrinor.component.catalog.capi.link;

import java.util.Collection;

public interface LinkBORepository<S, T>
{
    LinkBO<S, T> getOutgoingLinkBOByID(String linkBOID);

    LinkBO<S, T> getIncomingLinkBOByID(String linkBOID);

    Collection<LinkBO<S, T>> getOutgoingLinks(LinkType linkType);

    Collection<LinkBO<S, T>> getIncomingLinks(LinkType linkType);

    void removeOutgoingLink(LinkBO<S, T> linkBO);

    void removeIncomingLink(LinkBO<S, T> linkBO);
}
