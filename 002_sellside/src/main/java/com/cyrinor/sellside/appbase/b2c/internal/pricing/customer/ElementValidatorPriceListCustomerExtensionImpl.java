/*
 * Validates the customer section of imported price list elements and decides for each customer
 * whether the bulker should rebuild the group assignment. Validation itself is delegated to the
 * base customer validator, and the overridden hook decides the bulk flag. That hook leaves the
 * flag unset only when the element's import mode is 32 and the customer's profile user is already
 * in the user group of the matching price list, which it checks by looking up an assignment record
 * through the persistent-object factory.
 */
package com.cyrinor.sellside.appbase.b2c.internal.pricing.customer;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ExtensibleElementBusinessObject;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.user.UserGroupUserAssignmentPO;
import com.cyrinor.beehive.core.internal.user.UserGroupUserAssignmentPOFactory;
import com.cyrinor.beehive.core.internal.user.UserGroupUserAssignmentPOKey;
import com.cyrinor.beehive.xcs.capi.price.DynamicPriceType;
import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.customer.capi.impex.ElementCustomerExtension;
import com.cyrinor.component.customer.capi.impex.extension.BaseElementValidatorCustomerExtension;
import com.cyrinor.component.pricing.capi.impex.extension.ElementValidatorPriceListExtension;
import com.cyrinor.component.pricing.capi.pricelist.PriceList;
import com.cyrinor.component.pricing.capi.pricelist.PriceListMgr;
import com.cyrinor.component.pricing.internal.impex.ElementPriceList;

public class ElementValidatorPriceListCustomerExtensionImpl extends BaseElementValidatorCustomerExtension implements
				ElementValidatorPriceListExtension
{
	/**
	 * Factory for user group assignment records, looked up on first use.
	 */
	private UserGroupUserAssignmentPOFactory userGroupUserAssignFactory;

	@Inject
	private PriceListMgr priceListMgr;

	@Inject
	private DomainMgr domainMgr;

	public boolean isValid(ElementPriceList elementPriceList, Controller controller)
	{
		return super.isValid(elementPriceList, controller);
	}

	/**
	 * Overrides the setting of the bulk flag to prevent bulking mode for a merged price list if a (potentially) new
	 * target user group is to be assigned explicitly to a product.
	 */
	@Override
	protected <T extends ExtensibleElementBusinessObject> void setElementCustomerExtensionBulkFlag(
					ElementCustomerExtension elementCustomerExtension, T element, CustomerBO customerBO)
	{
		/**
		 * If the import mode is 32 and there is an explicit assignment, we don't need to educe but only to overwrite
		 * assigned price information without manipulating the group and assignment database table.
		 */
		if (32 == element.getImportMode() && isCustomerExplicitlyAssigned(customerBO, (ElementPriceList) element))
		{
			// Returning leaves the bulk flag as it was, so the bulker does not touch this
			// customer.
			return;
		}

		elementCustomerExtension.setBulkFlag(true);
	}

	private boolean isCustomerExplicitlyAssigned(CustomerBO customerBO, ElementPriceList elementPriceList)
	{
		// The price list is resolved from the element's domain and ID, with its price type wrapped
		// in a DynamicPriceType.
		PriceList priceList = getPriceListMgr().getPriceList(getDomainMgr().getDomainByUUID(elementPriceList.getDomainID()),
						elementPriceList.getID(), new DynamicPriceType(elementPriceList.getPriceType()));
		// No existing price list means no group and therefore no explicit assignment.
		if (priceList == null)
		{
			return false;
		}

		// The group ID is the price list UUID prefixed with PriceList_, so for UUID abc the key is
		// PriceList_abc, the element's domain ID and the customer's profile ID.
		UserGroupUserAssignmentPOKey key = new UserGroupUserAssignmentPOKey("PriceList_"
						+ priceList.getUUID(), elementPriceList.getDomainID(), customerBO.getCustomerBOProfileID());

		// An existing record with that key means the customer is explicitly assigned.
		return getUserGroupUserAssignFactory().getObjectByPrimaryKey(key) != null;
	}

	private PriceListMgr getPriceListMgr()
	{
		if (priceListMgr == null)
		{
			priceListMgr = (PriceListMgr) NamingMgr.getManager(PriceListMgr.class);
		}
		return priceListMgr;
	}

	private DomainMgr getDomainMgr()
	{
		if (domainMgr == null)
		{
			domainMgr = NamingMgr.getManager(DomainMgr.class);
		}
		return domainMgr;
	}

	private UserGroupUserAssignmentPOFactory getUserGroupUserAssignFactory()
	{
		if (userGroupUserAssignFactory == null)
		{
			userGroupUserAssignFactory = (UserGroupUserAssignmentPOFactory) NamingMgr.getInstance().lookupFactory(
							UserGroupUserAssignmentPO.class);
		}
		return userGroupUserAssignFactory;
	}

}
