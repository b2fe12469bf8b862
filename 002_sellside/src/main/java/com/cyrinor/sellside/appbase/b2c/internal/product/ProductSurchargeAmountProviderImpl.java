/*
 * Supplies a product's shipping surcharge for a given user, currency and set of regions. The
 * Product and User passed in are first resolved to their business objects, ProductBO and UserBO,
 * through repositories taken from the current application context. The calculation itself is
 * delegated to a ProductSurchargeCalculator that each provider instance creates and owns.
 */
package com.cyrinor.sellside.appbase.b2c.internal.product;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.ProductBORepository;
import com.cyrinor.component.region.capi.region.Region;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;
import com.cyrinor.component.shipping.capi.productextracharge.ProductShippingSurchargeRepository;
import com.cyrinor.component.shipping.internal.shippinginformation.handler.ProductSurchargeAmountProvider;
import com.cyrinor.component.user.capi.UserBO;
import com.cyrinor.component.user.capi.UserBORepository;

import java.util.Set;

public class ProductSurchargeAmountProviderImpl implements ProductSurchargeAmountProvider
{
	private ProductSurchargeCalculator productSurchargeCalculator;

	public ProductSurchargeAmountProviderImpl()
	{
		// Perform injection
		NamingMgr.getObjectGraph().injectMembers(this);

		// The calculator is created after member injection has run, and one instance is kept for
		// every call on this provider.
		this.productSurchargeCalculator = new ProductSurchargeCalculator();
	}

	@Override
	public Money getSurchargeAmount(String currencyMnemonic, Product product, User user,
					Set<Region> regions, ProductShippingSurchargeRepository productShippingSurchargeRepository)
	{
		// retrieve context and get repository
		AppContext appContext = AppContextUtil.getCurrentAppContext();
		// The repository context is looked up again on every call rather than cached, so the
		// repositories used are those of whichever application context is current at call time.
		BusinessObjectRepositoryContext boRepositoryContext = (BusinessObjectRepositoryContext)appContext
						.getVariable("CurrentBusinessObjectRepositoryContext");
		UserBORepository userBORepository = (UserBORepository)boRepositoryContext.getRepository("UserBORepository");
		ProductBORepository productBORepository = (ProductBORepository)boRepositoryContext
						.getRepository("ProductBORepository");
		// The user is looked up by ID, so a null user fails here with a NullPointerException
		// before any calculation starts.
		UserBO userBO = userBORepository.getUserBOByID(user.getID());
		ProductBO productBO = productBORepository.getProductBOByProductRef(product.getProductRef());
		// Currency, regions and the surcharge repository are passed through unchanged, and only
		// product and user are swapped for their business objects.
		return productSurchargeCalculator.getAmount(currencyMnemonic, productBO, regions, productShippingSurchargeRepository, userBO);
	}
}
