// Stand-in for the host platform's order product line item business object: product, quantity, prices, taxes, surcharges and fulfillment status.
package com.cyrinor.component.order.capi;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.Extensible;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.calculation.capi.orderprocess.CostInformationBO;
import com.cyrinor.component.calculation.capi.orderprocess.SurchargeBO;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.VariationInformationBO;

public interface OrderProductLineItemBO extends BusinessObject
{
    void objectInvalid(BusinessObject source);

    OrderBO getOrderBO();

    LineItemCtnrCalculationResultView getCalculationResultView();

    Extensible getCustomAttributes();

    int getPosition();

    Quantity getQuantity();

    boolean isRootLineItem();

    boolean isFreeGift();

    boolean isHiddenGift();

    String getFulfillmentStatus();

    void setFulfillmentStatus(String status);

    String getFulfillmentStatusDisplayName();

    Date getDesiredDeliveryDate();

    void setDesiredDeliveryDate(Date date);

    ProductBO getProduct();

    ProductBO getProductBO();

    ProductRef getProductRef();

    String getProductSKU();

    String getProductName();

    String getProductShortDescription();

    String getProductThumbnail();

    String getManufacturerID();

    String getManufacturerName();

    VariationInformationBO getVariationInformationBO();

    Collection<AttributeValue> getOrderRequiredAttributes();

    Collection<? extends OrderBundledProductLineItemBO> getBundleProductLineItemBOs();

    boolean hasShippingRestriction();

    AddressBO getShipToAddressBO();

    Money getSingleBasePrice();

    Money getSingleBasePriceNet();

    Money getSingleBasePriceGross();

    Money getDiscountedSingleBasePrice();

    Money getDiscountedSingleBasePriceNet();

    Money getDiscountedSingleBasePriceGross();

    Money getDiscountedSingleBasePriceRemainder();

    Money getDiscountedSingleBasePriceNetRemainder();

    Money getDiscountedSingleBasePriceGrossRemainder();

    Money getPrice();

    Money getPriceNet();

    Money getPriceGross();

    Money getDiscountedPrice();

    Money getDiscountedPriceNet();

    Money getDiscountedPriceGross();

    Money getGiftingTotal();

    Money getGiftingTotalNet();

    Money getGiftingTotalGross();

    Money getShippingCosts();

    Money getShippingTotalWithoutSurcharges();

    Money getShippingTotal();

    Money getShippingTotalNet();

    Money getShippingTotalGross();

    List<? extends AppliedTax> getSalesTaxes();

    List<? extends AppliedTax> getShippingTaxes();

    Money getShippingTaxTotal();

    Money getSalesTaxTotal();

    Collection<CostInformationBO> getDutyBOs();

    Money getDutiesTotal();

    Collection<? extends SurchargeBO> getAllItemSurchargeBOs();

    Collection<? extends SurchargeBO> getItemSurchargeBOs();

    Collection<? extends SurchargeBO> getItemImportSurchargeBOs();

    Collection<? extends SurchargeBO> getDistributedBucketSurchargeBOs();

    Collection<? extends AppliedTax> getSurchargeTaxTotalsByTaxRate();

    Money getSurchargesTotal();

    Money getSurchargesTotalNet();

    Money getSurchargesTotalGross();

    Money getPLISurchargesTotal();

    Money getPLISurchargesTotalNet();

    Money getPLISurchargesTotalGross();

    Money getItemSurchargesTotalNet();

    Money getItemSurchargesTotalGross();

    Money getImportSurchargesTotal();

    Money getDistributedBucketSurchargesTotal();

    Money getDistributedBucketSurchargesTotalNet();

    Money getDistributedBucketSurchargesTotalGross();

    /**
     * @deprecated use the purchase currency of the order
     */
    @Deprecated
    default String getPurchaseCurrencyCode()
    {
        return getOrderBO().getPurchaseCurrency().getMnemonic();
    }

    /**
     * @deprecated use the custom attributes
     */
    @Deprecated
    default String getStringAttribute(String name)
    {
        return getCustomAttributes().getString(name);
    }
}
