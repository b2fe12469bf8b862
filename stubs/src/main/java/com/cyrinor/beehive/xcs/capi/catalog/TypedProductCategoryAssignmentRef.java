// Stand-in for the host platform's reference to a typed product-to-category assignment: product, category, domain and type code.
package com.cyrinor.beehive.xcs.capi.catalog;

public class TypedProductCategoryAssignmentRef
{
    private final String productRef;
    private final String categoryRef;
    private final String domainName;
    private final String typeCodeName;

    public TypedProductCategoryAssignmentRef(String productRef, String categoryRef, String domainName, String typeCodeName)
    {
        this.productRef = productRef;
        this.categoryRef = categoryRef;
        this.domainName = domainName;
        this.typeCodeName = typeCodeName;
    }
}
