// Stand-in for the host platform's basket extension giving the promotions (rebates) applied to a basket and their totals.
package com.cyrinor.component.basket.capi.extension;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;

public interface BasketBOAppliedRebateExtension<T extends BusinessObject> extends BusinessObjectExtension<T>
{
    Collection<String> getDynamicDiscountMessages(LocaleInformation locale);

    Money getItemValueRebatesTotal();

    Money getItemValueRebatesTotalNet();

    Money getItemValueRebatesTotalGross();

    Money getValueRebatesTotal();

    Money getValueRebatesTotalNet();

    Money getValueRebatesTotalGross();

    Money getItemShippingRebatesTotal();

    Money getItemShippingRebatesTotalNet();

    Money getItemShippingRebatesTotalGross();

    Money getBucketShippingRebatesTotal();

    Money getBucketShippingRebatesTotalNet();

    Money getBucketShippingRebatesTotalGross();

    Money getBasketShippingRebatesTotal();

    Money getBasketShippingRebatesTotalNet();

    Money getBasketShippingRebatesTotalGross();

    Money getBasketValueRebatesTotalNet();

    Money getBasketValueRebatesTotalGross();

    Money getShippingRebatesTotal();

    Money getShippingRebatesTotalNet();

    Money getShippingRebatesTotalGross();

    Money getRebatesTotal();

    Money getRebatesTotalNet();

    Money getRebatesTotalGross();

    Money getRebatesTotalNet(String campaignCode);

    Money getRebatesTotalGross(String campaignCode);

    Collection<? extends AppliedRebateBO> getAppliedItemValueRebates();

    Collection<? extends AppliedRebateBO> getAppliedItemValueRebates(boolean promotionCodeBased);

    Collection<? extends AppliedRebateBO> getAppliedBasketValueRebates();

    Collection<? extends AppliedRebateBO> getAppliedBasketValueRebates(boolean promotionCodeBased);

    Collection<? extends AppliedRebateBO> getAppliedBasketShippingRebates();

    Collection<? extends AppliedRebateBO> getAppliedShippingRebates();

    Collection<? extends AppliedRebateBO> getAppliedShippingRebates(boolean promotionCodeBased);

    Collection<? extends AppliedRebateBO> getAppliedRebates();

    Collection<? extends AppliedRebateBO> getAppliedRebates(String promotionCode);

    Collection<? extends AppliedRebateBO> getAppliedRebates(boolean promotionCodeBased);

    Collection<String> getAssignedPromoCodes();

    Collection<? extends AppliedTax> getBasketRebatesGroupedByTaxRate();

    Collection<? extends AppliedTax> getShippingRebatesGroupedByTaxRate();
}
