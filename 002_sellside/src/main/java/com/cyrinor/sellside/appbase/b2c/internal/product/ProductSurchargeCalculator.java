package com.cyrinor.sellside.appbase.b2c.internal.product;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.pricing.capi.PriceType;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.pricing.capi.UserBOPricingPreferencesExtension;
import com.cyrinor.component.region.capi.region.Region;
import com.cyrinor.component.shipping.capi.productextracharge.ProductShippingSurcharge;
import com.cyrinor.component.shipping.capi.productextracharge.ProductShippingSurchargeRepository;
import com.cyrinor.component.user.capi.UserBO;
import com.cyrinor.sellside.appbase.b2c.internal.basket.GrossNetConverter;

import java.util.Set;

public class ProductSurchargeCalculator
{
	private GrossNetConverter grossNetConverter = new GrossNetConverter();

	public ProductSurchargeCalculator(GrossNetConverter grossNetConverter)
	{
		this.grossNetConverter = grossNetConverter;
	}

	public ProductSurchargeCalculator()
	{
	}

	/**
	 * Calculates the product surcharge amount
	 * 
	 * @param currencyMnemonic The currency mnemonic
	 * @param productBO The productBO in scope
	 * @param regions The delivery regions set of the products delivery address
	 * @param productShippingSurchargeRepository The shipping surcharge repository
	 * @param userBO The user whose price display preference and preferred shipping address are used
	 * @return The gross or net surcharge amount, or Money.NOT_AVAILABLE if there is no surcharge
	 */
	public Money getAmount(String currencyMnemonic, ProductBO productBO, Set<Region> regions, ProductShippingSurchargeRepository productShippingSurchargeRepository, UserBO userBO)
	{
		// Get the productPO
		Product product = (Product)((PersistentObjectBOExtension)productBO.getExtension(PersistentObjectBOExtension.class)).getPersistentObject();
		ProductShippingSurcharge productSurcharge = productShippingSurchargeRepository.getSurcharge(product, null, regions, currencyMnemonic);
		if(productSurcharge != null)
		{
			UserBOPricingPreferencesExtension pricePref = (UserBOPricingPreferencesExtension)userBO.getExtension(UserBOPricingPreferencesExtension.class);
			PriceType priceType = pricePref.getPriceDisplayPreferences().getPriceDisplayType();
			Money price = productSurcharge.getValue(currencyMnemonic);
			AddressBO address = userBO.getPreferredShippingAddressBO();
			if(priceType.equals(PriceType.GROSS))
			{
				return grossNetConverter.getGrossByProduct(productBO, address, price);
			}
			else
			{
				return grossNetConverter.getNetByProduct(productBO, address, price);
			}
		}
		else
		{
			return Money.NOT_AVAILABLE;
		}
	}
}
