/*
 * Applies an imported price list's customer section to the database by maintaining a user group
 * that stands for the price list's target group. bulk first looks up the existing group by target
 * group ID and domain; when the element asks for removal, that group is deleted and committed.
 * assignCustomersToPriceList then walks the customer extensions, creating the group and linking it
 * to the matching price list on the first customer flagged for bulking, and adds each found
 * customer's profile user, plus all users of a group customer, to the group. Managers come from
 * injection, with a lookup through NamingMgr when a field is still null.
 */
package com.cyrinor.sellside.appbase.b2c.internal.pricing.customer;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.internal.impex.orm.ElementBulkerORM;
import com.cyrinor.beehive.xcs.capi.price.PriceTypeRegistry;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.customer.capi.CustomerBOGroupCustomerExtension;
import com.cyrinor.component.customer.capi.CustomerBORepository;
import com.cyrinor.component.customer.capi.impex.ElementCustomerExtension;
import com.cyrinor.component.pricing.capi.impex.extension.ElementBulkerORMPriceListExtension;
import com.cyrinor.component.pricing.capi.pricelist.PriceList;
import com.cyrinor.component.pricing.capi.pricelist.PriceListMgr;
import com.cyrinor.component.pricing.internal.impex.ElementPriceList;
import com.cyrinor.component.pricing.internal.pricelist.PriceListUserGroupType;
import com.cyrinor.component.user.capi.UserBO;

import java.util.ArrayList;
import java.util.Collection;

public class ElementBulkerORMPriceListCustomerExtensionImpl extends ElementBulkerORM implements
				ElementBulkerORMPriceListExtension
{
	@Inject
	private PriceListMgr priceListMgr;

	@Inject
	private UserGroupMgr userGroupMgr;

	@Inject
	private UserMgr userMgr;

	@Inject
	private ComponentMgr componentMgr;

	/**
	 * Customer type extension name that marks a customer whose member users must also be added to
	 * the group.
	 */
	private static final String GROUP_CUSTOMER = "GroupCustomer";

	public void bulk(ElementPriceList elementPriceList, Controller controller)
	{
		UserGroup targetGroup = getUserGroupMgr().getUserGroup(elementPriceList.getTargetGroupID(), elementPriceList.getDomainID());

		Collection<ElementCustomerExtension> customerExtensions = elementPriceList
						.getExtensionElements(ElementCustomerExtension.class);

		// Removal only happens when the group exists; a missing group leaves nothing to delete and
		// falls through to assignment.
		if (elementPriceList.removeFromDatabase() && targetGroup != null)
		{
			getUserGroupMgr().removeUserGroup(targetGroup);
			// Cleared so that the assignment step creates a fresh group instead of using the
			// removed one.
			targetGroup = null;

			// With no customers to assign, the removal is committed and processing stops here.
			if (customerExtensions == null || customerExtensions.size() == 0)
			{
				storeTransaction();

				return;
			}

			// Commits the removal before the group is re-created from the customer extensions.
			storeTransaction();
		}

		assignCustomersToPriceList(customerExtensions, elementPriceList, targetGroup);
	}

	private void assignCustomersToPriceList(Collection<ElementCustomerExtension> customerExtensions,
					ElementPriceList elementPriceList, UserGroup targetGroup)
	{
		// process customer extension elements
		if (customerExtensions != null)
		{
			for (ElementCustomerExtension customerExtension : customerExtensions)
			{
				// Only customers whose bulk flag was set during validation change the group; the
				// others are skipped.
				if (!customerExtension.getBulkFlag())
				{
					continue;
				}

				// The group is created lazily on the first flagged customer, so no empty group is
				// stored when none is flagged, and the price list is assigned to it only at
				// creation.
				if (targetGroup == null)
				{
					targetGroup = getUserGroupMgr().createUserGroup(elementPriceList.getTargetGroupID(),
									domainMgr.getDomainByUUID(elementPriceList.getDomainID()));

					targetGroup.setUserGroupType(PriceListUserGroupType.INSTANCE);
					assignPriceListToUserGroup(elementPriceList, targetGroup);
				}

				String customerID = customerExtension.getCustomerID();
				CustomerBO customerBO = getCustomerBOByCustomerNo(customerID);

				// Customer numbers with no matching customer, or with no customer repository in
				// the current application, are skipped without error.
				if (customerBO != null)
				{
					User user = getUserMgr().resolveUserFromID(customerBO.getCustomerBOProfileID());
					getUserGroupMgr().addUserToUserGroup(user, targetGroup);
					Collection<UserBO> userBOs = getUserBOs(customerBO);
					for (UserBO userBO : userBOs)
					{
						getUserGroupMgr().addUserToUserGroup(getUser(userBO), targetGroup);
					}
				}
			}
		}
	}

	private Collection<UserBO> getUserBOs(CustomerBO customerBO)
	{
		Collection<UserBO> userBOs = new ArrayList<>();
		// For any other customer type the returned list is empty, so only the profile user is
		// added.
		if (customerBO.getCustomerType().isApplicableExtension(GROUP_CUSTOMER))
		{
			// we need to add all users of the group since price list
			// assignments are based on customer objects, not
			// their users
			CustomerBOGroupCustomerExtension<CustomerBO> extension = customerBO.getExtension(CustomerBOGroupCustomerExtension.class);
			userBOs = extension.getAllUserBOs();
		}

		return userBOs;
	}

	private CustomerBO getCustomerBOByCustomerNo(String customerNo)
	{
		CustomerBORepository customerBORepository = getCustomerBORepository();

		if (customerBORepository != null)
		{
			return customerBORepository.getCustomerBOByCustomerNo(customerNo);
		}

		return null;
	}

	private CustomerBORepository getCustomerBORepository()
	{
		// The repository comes from the application business object stored in the current
		// application context; null is returned when none is set.
		ApplicationBO appBO = (ApplicationBO) AppContextUtil.getCurrentAppContext()
						.getVariable("CurrentApplicationBO");

		if (appBO != null)
		{
			return (CustomerBORepository) appBO.getRepository("CustomerBORepository");
		}

		return null;
	}

	private User getUser(UserBO userBO)
	{

		// Builds a User handle from the business object's ID alone, for use with the user group
		// manager.
		return new User(userBO.getID());
	}

	private void assignPriceListToUserGroup(ElementPriceList elementPriceList, UserGroup userGroup)
	{
		Domain domain = domainMgr.getDomainByUUID(elementPriceList.getDomainID());
		PriceTypeRegistry priceTypeRegistry = (PriceTypeRegistry) componentMgr.getGlobalComponentInstance("priceTypeRegistry");

		// For example TYPE_SCALE becomes SCALE, which the global price type registry then resolves
		// to a price type.
		String priceType = removePriceTypeSpecialCharacters(elementPriceList.getPriceType());
		PriceList priceList = getPriceListMgr().getPriceList(domain, elementPriceList.getID(),
						priceTypeRegistry.getPriceType(priceType));

		// If no price list exists for this domain, ID and price type, the group is left without a
		// price list assignment.
		if (priceList == null)
		{
			return;
		}

		getPriceListMgr().assignUserGroupToPriceList(userGroup, priceList);
	}

	/**
	 * Nothing is buffered in this class, so finishing always reports success.
	 */
	public boolean finish()
	{
		return true;
	}

	public boolean bulk(Element element)
	{
		// Not handled here
		return true;
	}

	private PriceListMgr getPriceListMgr()
	{
		// Lookup used when injection left the field null; the user group and user manager getters
		// follow the same pattern.
		if (priceListMgr == null)
		{
			priceListMgr = (PriceListMgr) NamingMgr.getManager(PriceListMgr.class);
		}
		return priceListMgr;
	}

	private UserGroupMgr getUserGroupMgr()
	{
		if (userGroupMgr == null)
		{
			userGroupMgr = (UserGroupMgr) NamingMgr.getManager(UserGroupMgr.class);
		}
		return userGroupMgr;
	}

	private UserMgr getUserMgr()
	{
		if (userMgr == null)
		{
			userMgr = (UserMgr) NamingMgr.getManager(UserMgr.class);
		}
		return userMgr;
	}

	/**
	 * Removes the special character like <code>TYPE_</code> (prefix of a price type) from a priceType Ex.: <br>
	 * <br>
	 * <code>TYPE_FIX</code> --> <code>FIX</code><br>
	 * <code>TYPE_SCALE</code> --> <code>SCALE</code><br>
	 * 
	 * @param priceType
	 * @return
	 */
	private String removePriceTypeSpecialCharacters(String priceType)
	{
		// remove prefix "TYPE_"
		int underscorePosition = priceType.indexOf('_');
		// Keeps the text from the first underscore on and deletes every underscore in it: TYPE_FIX
		// gives _FIX, then FIX.
		return priceType.substring(underscorePosition, priceType.length()).replace("_", "");
	}

}
