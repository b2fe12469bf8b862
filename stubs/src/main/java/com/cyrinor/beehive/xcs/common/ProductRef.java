// Stand-in for the host platform's product reference: a value naming a product by its SKU and its repository domain name.
package com.cyrinor.beehive.xcs.common;

import java.util.Objects;

public final class ProductRef
{
    private final String productSKU;
    private final String domainName;

    public ProductRef(String productSKU, String domainName)
    {
        this.productSKU = productSKU;
        this.domainName = domainName;
    }

    public String getProductSKU()
    {
        return productSKU;
    }

    public String getDomainName()
    {
        return domainName;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof ProductRef))
        {
            return false;
        }
        ProductRef other = (ProductRef)obj;
        return Objects.equals(productSKU, other.productSKU) && Objects.equals(domainName, other.domainName);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(productSKU, domainName);
    }
}
