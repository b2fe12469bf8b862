package com.cyrinor.sellside.enterprise.internal.pagelet.link;

import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.sellside.enterprise.capi.pagelet.link.LinkProducerProvider;

public class CategoryLinkProducerProvider implements LinkProducerProvider
{
    @Override
    public String produce(Object object)
    {
        // The cast is unchecked, but LinkProducerImpl only calls produce after isObjectSupported
        // has returned true.
        CatalogCategory category = (CatalogCategory) object;
        StringBuilder builder = new StringBuilder();
        builder.append("category://");
        builder.append(category.getName()).append('@');
        builder.append(category.getDomain().getDomainName());
        return builder.toString();
    }

    @Override
    public boolean isObjectSupported(Object object)
    {
        return object instanceof CatalogCategory;
    }

    @Override
    public int getPriority()
    {
        return 0;
    }
}
