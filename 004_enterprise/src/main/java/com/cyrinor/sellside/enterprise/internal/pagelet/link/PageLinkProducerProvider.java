package com.cyrinor.sellside.enterprise.internal.pagelet.link;

import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.sellside.enterprise.capi.pagelet.link.LinkProducerProvider;

public class PageLinkProducerProvider implements LinkProducerProvider
{
    @Override
    public String produce(Object object)
    {
        PageletEntryPoint page = (PageletEntryPoint) object;
        StringBuilder sb = new StringBuilder();
        sb.append("page://");
        sb.append(page.getId());
        return sb.toString();
    }

    @Override
    public boolean isObjectSupported(Object object)
    {
        // Entry points whose isPage() is false are refused, so LinkProducerImpl tries the next
        // provider or throws.
        return object instanceof PageletEntryPoint && ((PageletEntryPoint) object).isPage();
    }

    @Override
    public int getPriority()
    {
        return 0;
    }
}
