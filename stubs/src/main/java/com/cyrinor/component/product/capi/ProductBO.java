// Stand-in for the host platform's product business object: SKU, texts, price, quantities, master/variation state, default category, links and cache keys.
package com.cyrinor.component.product.capi;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;
import com.cyrinor.component.mvc.capi.product.ServiceTypeBO;

public interface ProductBO extends BusinessObject
{
    String getSKU();

    ProductRef getProductRef();

    ProductBORepository getRepository();

    String getShortDescription();

    String getLongDescription();

    String getManufacturerName();

    String getManufacturerSKU();

    Money getPrice();

    Quantity getMinOrderQuantity();

    Quantity getStepQuantity();

    Integer getReadyForShipmentMin();

    Integer getReadyForShipmentMax();

    ServiceTypeBO getServiceTypeBO();

    boolean isOnline();

    boolean isMastered();

    boolean isProductMaster();

    ProductBO getProductBOMaster();

    ProductBO getDefaultVariationProductBO();

    CatalogCategoryBO getDefaultCatalogCategory();

    Collection<? extends ProductBO> getSortedOutgoingProductBOLinks(String linkTypeID);

    Collection<String> getCacheKeys();

    AttributeValue getAttributeValue(String name);
}
