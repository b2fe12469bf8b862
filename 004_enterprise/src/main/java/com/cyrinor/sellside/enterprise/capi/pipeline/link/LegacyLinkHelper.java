package com.cyrinor.sellside.enterprise.capi.pipeline.link;

import com.cyrinor.beehive.xcs.capi.catalog.TypedProductCategoryAssignmentRef;
import com.cyrinor.component.catalog.capi.link.LinkType;
import com.cyrinor.component.catalog.capi.link.LinkTypeGroup;

/**
 * Class for encapsulating legacy code
 */
@Deprecated
public class LegacyLinkHelper
{
    /**
     * Returns a legacy link ref for compatibility purpose.
     *
     * @param aProduct
     * @param aCategory
     * @param aDomain
     * @param aTypeCodeName
     * @return
     */
    public TypedProductCategoryAssignmentRef getTypedProductCategoryAssignmentRef(final String aProduct,
                    final String aCategory, final String aDomain, final String aTypeCodeName)
    {
        return new TypedProductCategoryAssignmentRef(aProduct, aCategory, aDomain, aTypeCodeName);
    }

    /**
     * Returns the type code name
     *
     * @param linkType the link type
     * @param aGroup the legacy group code
     * @return the legacy string type code
     */
    public String getLegacyTypeCodeName(LinkType linkType, LinkTypeGroup aGroup)
    {
        if (LinkTypeGroup.CATEGORY_CATEGORY == aGroup || LinkTypeGroup.CATEGORY_PRODUCT == aGroup)
        {
            return linkType.getID() + "_C";
        }
        else
        {
            return linkType.getID();
        }
    }
}
