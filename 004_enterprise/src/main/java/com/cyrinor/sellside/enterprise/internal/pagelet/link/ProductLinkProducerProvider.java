package com.cyrinor.sellside.enterprise.internal.pagelet.link;

import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.sellside.enterprise.capi.pagelet.link.LinkProducerProvider;

public class ProductLinkProducerProvider implements LinkProducerProvider
{
    @Override
    public String produce(Object object)
    {
        Product p = (Product) object;
        StringBuilder sb = new StringBuilder();
        sb.append("product://");
        sb.append(p.getSKU()).append('@');
        sb.append(p.getDomain().getDomainName());
        return sb.toString();
    }

    @Override
    public boolean isObjectSupported(Object object)
    {
        return object instanceof Product;
    }

    @Override
    public int getPriority()
    {
        // The category, page and product providers all return priority 0, so LinkProducerImpl
        // orders them by class name instead.
        return 0;
    }
}
