/*
 * Exposes a stored AlertPO as a product notification: a watched product, the user who owns it, a
 * price and an email address. Price and email are kept as attributes on the alert under the keys
 * "Value" and "NotificationMailAddress". Each setter writes straight into the wrapped alert, and
 * each getter reads it back out. Product and user are held as persistent references and are turned
 * into business objects on demand through repositories.
 */
package com.cyrinor.sellside.appbase.b2c.internal.product.notification;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.AbstractPersistentObjectBO;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.mvc.internal.alert.AlertPO;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.ProductBORepository;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;
import com.cyrinor.component.user.capi.UserBO;
import com.cyrinor.component.user.capi.UserBORepository;
import com.cyrinor.sellside.appbase.b2c.capi.product.notification.ProductNotificationBO;

public class ORMProductNotificationBOImpl extends
				AbstractPersistentObjectBO<AlertPO> implements ProductNotificationBO
{
	private final String NOTIFICATION_MAIL_ADDRESS = "NotificationMailAddress";
	private AlertPO alertPO;

	public ORMProductNotificationBOImpl(BusinessObjectContext context,
					AlertPO extendedObject)
	{
		super(extendedObject, context);
		// The same AlertPO handed to the superclass is kept here as well, so every accessor below
		// works on that one persistent object.
		this.alertPO = extendedObject;
	}

	@Override
	public UserBO getUserBO()
	{
		// The user repository comes from the current application's ApplicationBO, whereas
		// getProductBO resolves its repository through this object's own business object context.
		ApplicationBO applicationBO = (ApplicationBO)AppContextUtil.getCurrentAppContext()
						.getVariable("CurrentApplicationBO");
		UserBORepository repos = (UserBORepository)applicationBO
						.getRepository("UserBORepository");
		UserBO userBO = repos.getUserBOByID(alertPO.getUserID());
		return userBO;
	}

	@Override
	public ProductBO getProductBO()
	{
		Product product = alertPO.getProduct();
		BusinessObjectContext ctx = getContext();

		BusinessObjectRepositoryContext repositoryContext = (BusinessObjectRepositoryContext)ctx
						.getVariable("CurrentBusinessObjectRepositoryContext");

		ProductBORepository productBORepository = (ProductBORepository)repositoryContext
						.getRepository("ProductBORepository");

		// The product is looked up by SKU, not by product reference, so the stored product must
		// carry a SKU.
		ProductBO productBO = productBORepository.getProductBOBySKU(product.getSKU());

		if (productBO.isOnline())
		{
			return productBO;
		}
		// An offline product yields null even though the alert still references it, so callers
		// must handle a missing product.
		return null;
	}

	@Override
	public Money getNotificationPrice()
	{
		// Reads the same "Value" key that setNotificationPrice writes.
		Money money = alertPO.getMoney("Value");
		return money;
	}

	@Override
	public String getNotificationEmail()
	{
		AttributeValue av = alertPO
						.getAttributeValue(NOTIFICATION_MAIL_ADDRESS);
		return av.getStringValue();
	}

	@Override
	public void setNotificationPrice(Money price)
	{
		alertPO.putMoney("Value", price);
	}

	@Override
	public void setNotificationEmail(String notificationEmail)
	{
		alertPO.putString(NOTIFICATION_MAIL_ADDRESS, notificationEmail);
	}

	@Override
	public void setProductBO(ProductBO productBO)
	{
		// The business object is unwrapped through its PersistentObjectBOExtension to reach the
		// persistent product, and the cast requires that object to be a ProductPO.
		ProductPO productPO = (ProductPO)((PersistentObjectBOExtension)productBO.getExtension(PersistentObjectBOExtension.class)).getPersistentObject();
		alertPO.setProduct(productPO);
	}

	@Override
	public void delete()
	{
		// Removes the underlying persistent alert, not just this wrapper.
		alertPO.remove();
	}
}
