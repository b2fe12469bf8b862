/*
 * Supplies a catalog category's display name as its string form for the localization string
 * conversion contract.
 */
package com.cyrinor.sellside.storefront.base.capi.characterhandling;

import com.cyrinor.beehive.core.capi.localization.characterhandling.StringConverter;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;

public class CatalogCategoryBOStringConverter implements StringConverter<CatalogCategoryBO>
{
    @Override
    public String convert(CatalogCategoryBO catalogCategoryBO) {
        return catalogCategoryBO.getDisplayName();
    }
}
