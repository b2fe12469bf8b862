/*
 * Checks the product notification extension that the factory attaches to a user: notifications are
 * alerts of the alert manager, reused per product when one exists and otherwise created in the
 * domain that owns the user's organization. Set-up wires a chain of mocks: the user "U-1" has a
 * profile whose domain is the organization domain, and that organization's owning domain is shop,
 * which is the domain new alerts must be created in. Products are found by SKU in the product
 * repository that the user's context supplies, and each alert points at the persistent product
 * behind a product business object.
 */
package com.cyrinor.sellside.appbase.b2c.internal.user.notification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.mvc.capi.alert.AlertMgr;
import com.cyrinor.component.mvc.capi.alert.PriceConditionHandler;
import com.cyrinor.component.mvc.capi.alert.StockConditionHandler;
import com.cyrinor.component.mvc.internal.alert.AlertPO;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.ProductBORepository;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;
import com.cyrinor.component.user.capi.UserBO;
import com.cyrinor.sellside.appbase.b2c.capi.product.notification.ProductNotificationBO;
import com.cyrinor.sellside.appbase.b2c.capi.user.notification.UserBOProductNotificationExtension;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UserBOProductNotificationExtensionFactoryTest
{
    private final AlertMgr alertMgr = mock(AlertMgr.class);

    private final ProductBORepository products = mock(ProductBORepository.class);

    private final Domain shop = mock(Domain.class);

    /**
     * The user's current alerts; getAlerts serves a copy of this list, so alerts created during a
     * test appear only if the test adds them here.
     */
    private final List<AlertPO> alerts = new ArrayList<>();

    private UserBOProductNotificationExtension notifications;

    @BeforeEach
    void setUpHost()
    {
        // the alerts of the user's organization are kept in the organization's domain
        Domain userDomain = mock(Domain.class);
        Profile profile = mock(Profile.class);
        when(profile.getDomain()).thenReturn(userDomain);
        ProfileMgr profileMgr = mock(ProfileMgr.class);
        // Matches any user whose ID is "U-1", so the extension may pass a different user object
        // than the mock built below.
        when(profileMgr.getProfile(argThat(user -> "U-1".equals(user.getID())))).thenReturn(profile);
        Organization organization = mock(Organization.class);
        when(organization.getOwningDomain()).thenReturn(shop);
        OrganizationStructureMgr organizationMgr = mock(OrganizationStructureMgr.class);
        when(organizationMgr.getOrganizationByOrganizationDomain(userDomain)).thenReturn(organization);
        // Each call gets a new iterator over a snapshot, so the extension can read the alerts more
        // than once.
        when(alertMgr.getAlerts(argThat(user -> "U-1".equals(user.getID())))).thenAnswer(call -> new ArrayList<>(alerts).iterator());
        NamingMgr.register(AlertMgr.class, alertMgr);
        NamingMgr.register(ProfileMgr.class, profileMgr);
        NamingMgr.register(OrganizationStructureMgr.class, organizationMgr);

        BusinessObjectRepositoryContext repositories = mock(BusinessObjectRepositoryContext.class);
        when(repositories.getRepository("ProductBORepository")).thenReturn(products);
        BusinessObjectContext context = mock(BusinessObjectContext.class);
        // The extension reaches the product repository through the user's context variable under
        // this name, not through the NamingMgr.
        when(context.getVariable("CurrentBusinessObjectRepositoryContext")).thenReturn(repositories);
        UserBO user = mock(UserBO.class);
        when(user.getID()).thenReturn("U-1");
        when(user.getContext()).thenReturn(context);
        notifications = (UserBOProductNotificationExtension)new UserBOProductNotificationExtensionFactory().createExtension(user);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    @SuppressWarnings("unchecked")
    private ProductBO product(String sku, boolean online)
    {
        Product productPO = mock(Product.class);
        when(productPO.getSKU()).thenReturn(sku);
        PersistentObjectBOExtension<Product> poExtension = mock(PersistentObjectBOExtension.class);
        when(poExtension.getPersistentObject()).thenReturn(productPO);
        ProductBO product = mock(ProductBO.class);
        when(product.getSKU()).thenReturn(sku);
        when(product.isOnline()).thenReturn(online);
        when(product.getExtension(PersistentObjectBOExtension.class)).thenReturn(poExtension);
        when(products.getProductBOBySKU(sku)).thenReturn(product);
        return product;
    }

    /**
     * Builds an alert for the product's persistent object with the given handler class name and
     * makes it findable by UUID through the alert manager.
     */
    private AlertPO alert(String uuid, ProductBO product, String handler)
    {
        Product productPO = (Product)product.getExtension(PersistentObjectBOExtension.class).getPersistentObject();
        AlertPO alert = mock(AlertPO.class);
        when(alert.getUUID()).thenReturn(uuid);
        when(alert.getProduct()).thenReturn(productPO);
        when(alert.getHandlerClassName()).thenReturn(handler);
        when(alertMgr.getAlert(uuid)).thenReturn(alert);
        return alert;
    }

    @Test
    void notificationOfAProductIsReusedAndANewOneIsCreatedAsAlertOfTheUsersOrganization()
    {
        ProductBO shoe = product("SHOE", true);
        AlertPO existing = alert("A-1", shoe, PriceConditionHandler.class.getName());
        // Only the shoe's alert is in the user's list; the bag's alert A-2 is reachable only as
        // the return value of createAlert.
        alerts.add(existing);
        ProductBO bag = product("BAG", true);
        AlertPO created = alert("A-2", bag, StockConditionHandler.class.getName());
        Product bagPO = (Product)bag.getExtension(PersistentObjectBOExtension.class).getPersistentObject();
        // Expects the new stock alert in the shop domain with 0 as second argument, the stock
        // handler, user "U-1" and the bag's persistent product; the lambda parameter is typed
        // because createAlert takes the core User type.
        when(alertMgr.createAlert(eq(shop), eq(0), any(StockConditionHandler.class),
                        argThat((com.cyrinor.beehive.core.capi.user.User user) -> "U-1".equals(user.getID())), eq(bagPO)))
                        .thenReturn(created);

        ProductNotificationBO price = notifications.createPriceNotification(shoe, "me@example.com", new Money("EUR", BigDecimal.TEN));
        ProductNotificationBO stock = notifications.createInStockNotification(bag, "me@example.com");

        assertEquals("A-1", price.getID());
        verify(existing).putString("NotificationMailAddress", "me@example.com");
        // The existing alert is updated in place with the mail address and the price limit.
        verify(existing).putMoney("Value", new Money("EUR", BigDecimal.TEN));
        // Proves the price notification reused A-1 instead of creating a second alert for the same
        // product.
        verify(alertMgr, never()).createAlert(any(), eq(0), any(PriceConditionHandler.class), any(), any());
        assertEquals("A-2", stock.getID());
        verify(created).putString("NotificationMailAddress", "me@example.com");
        assertTrue(notifications.isHandledBy(PriceConditionHandler.class, price));
        // isHandledBy is expected to compare the alert's handler class name, so the stock
        // notification is not handled by PriceConditionHandler.
        assertFalse(notifications.isHandledBy(PriceConditionHandler.class, stock));
    }

    @Test
    void notificationsOfTheUserShowOnlyOnlineProducts()
    {
        ProductBO shoe = product("SHOE", true);
        alerts.add(alert("A-1", shoe, null));
        // The offline product's alert is still listed, in list order after A-1.
        alerts.add(alert("A-3", product("OLD", false), null));

        List<ProductNotificationBO> listed = new ArrayList<>(notifications.getProductNotificationBOs());

        assertEquals(Arrays.asList("A-1", "A-3"), Arrays.asList(listed.get(0).getID(), listed.get(1).getID()));
        assertSame(shoe, listed.get(0).getProductBO());
        // An offline product is expected to come back as null from getProductBO, while its
        // notification stays in the list.
        assertNull(listed.get(1).getProductBO());
        assertInstanceOf(ProductNotificationBO.class, notifications.getProductNotificationBOByID("A-3"));
    }
}
