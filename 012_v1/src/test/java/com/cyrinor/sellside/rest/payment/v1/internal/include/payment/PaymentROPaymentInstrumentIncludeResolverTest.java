/*
 * Mocks a host application whose repositories hold baskets, basket and user instruments, and an
 * invoice service. It wires the payment and common include and mapper modules around that host.
 * hostWithPaymentInstruments is package-visible and is shared with the payment method include
 * test. The test resolves "paymentInstrument" for payments that reach an instrument through the
 * basket, through the basket's user, through a service configuration id, or not at all, and checks
 * the ids included.
 */
package com.cyrinor.sellside.rest.payment.v1.internal.include.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.localization.provider.CurrentLocaleProvider;
import com.cyrinor.component.address.capi.TransientAddressBOFactory;
import com.cyrinor.component.address.capi.resolver.AddressBOResolver;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketBORepository;
import com.cyrinor.component.payment.capi.PaymentInstrumentBO;
import com.cyrinor.component.payment.capi.PaymentInstrumentBORepository;
import com.cyrinor.component.payment.capi.PaymentServiceBO;
import com.cyrinor.component.payment.capi.PaymentServiceBORepository;
import com.cyrinor.component.user.capi.UserBO;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.sellside.rest.common.v1.capi.include.IncludeResolver;
import com.cyrinor.sellside.rest.common.v1.internal.modules.AppSfRestCommonIncludeModule;
import com.cyrinor.sellside.rest.common.v1.internal.modules.AppSfRestCommonMapperModule;
import com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentInstrumentRO;
import com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentRO;
import com.cyrinor.sellside.rest.payment.v1.internal.modules.AppSfRestPaymentIncludeModule;
import com.cyrinor.sellside.rest.payment.v1.internal.modules.AppSfRestPaymentMapperModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class PaymentROPaymentInstrumentIncludeResolverTest
{
    /** The host's services: baskets B1 (instrument I1) and B2 (no instruments) of a user with instrument U1; service ISH_INVOICE. */
    static Injector hostWithPaymentInstruments()
    {
        // The card service has one instrument parameter group. As PaymentInstrumentROMapperTest
        // shows, instruments of such a service keep their own id (I1, U1) when mapped.
        PaymentServiceBO card = mock(PaymentServiceBO.class);
        when(card.getPaymentInstrumentParameters()).thenReturn(List.of(mock(PropertyGroupDescriptor.class)));
        // Only I1 gets an account identifier, which lets the assertions tell the basket
        // instrument's RO apart from the user instrument's.
        PaymentInstrumentBO basketInstrument = mock(PaymentInstrumentBO.class);
        when(basketInstrument.getID()).thenReturn("I1");
        when(basketInstrument.getAccountIdentifier()).thenReturn("**** 1111");
        when(basketInstrument.getPaymentServiceBO()).thenReturn(card);
        PaymentInstrumentBO userInstrument = mock(PaymentInstrumentBO.class);
        when(userInstrument.getID()).thenReturn("U1");
        when(userInstrument.getPaymentServiceBO()).thenReturn(card);
        PaymentInstrumentBORepository basketInstruments = mock(PaymentInstrumentBORepository.class);
        when(basketInstruments.getPaymentInstrumentBOByID("I1")).thenReturn(basketInstrument);
        PaymentInstrumentBORepository userInstruments = mock(PaymentInstrumentBORepository.class);
        when(userInstruments.getPaymentInstrumentBOByID("U1")).thenReturn(userInstrument);
        UserBO user = mock(UserBO.class);
        // The user's "PaymentInstrument" extension is the second place an id is looked up, after
        // the basket's own "Payment" extension misses.
        when(user.getExtension("PaymentInstrument")).thenReturn(userInstruments);
        BasketBO basket = mock(BasketBO.class);
        when(basket.getExtension("Payment")).thenReturn(basketInstruments);
        when(basket.getUserBO()).thenReturn(user);
        // The anonymous basket has no stubbed getUserBO, so its user is null. Its instrument
        // repository is a bare mock that returns null for every id.
        BasketBO anonymousBasket = mock(BasketBO.class);
        when(anonymousBasket.getExtension("Payment")).thenReturn(mock(PaymentInstrumentBORepository.class));
        BasketBORepository baskets = mock(BasketBORepository.class);
        when(baskets.getBasketBO("B1")).thenReturn(basket);
        when(baskets.getBasketBO("B2")).thenReturn(anonymousBasket);
        // getPaymentInstrumentParameters is not stubbed on the invoice service, so Mockito returns
        // an empty list and the service counts as parameterless. It is then found only through its
        // configuration id, which is also the included key.
        PaymentServiceBO invoice = mock(PaymentServiceBO.class);
        when(invoice.getPaymentServiceConfigurationID()).thenReturn("ISH_INVOICE");
        PaymentServiceBORepository services = mock(PaymentServiceBORepository.class);
        when(services.getPaymentServiceBOByPaymentServiceConfigurationID("ISH_INVOICE")).thenReturn(invoice);
        // The application hands out repositories by name; the resolvers reach baskets and services
        // only through these two names.
        ApplicationBO application = mock(ApplicationBO.class);
        when(application.getRepository("BasketBORepository")).thenReturn(baskets);
        when(application.getRepository("PaymentServiceBORepository")).thenReturn(services);
        return Guice.createInjector(new AppSfRestPaymentIncludeModule(), new AppSfRestPaymentMapperModule(),
                        new AppSfRestCommonIncludeModule(), new AppSfRestCommonMapperModule(), binder -> {
                            // The current application is bound as a lambda that always returns the
                            // mocked application above.
                            binder.bind(CurrentApplicationBOProvider.class).toInstance(() -> application);
                            // The remaining bindings are bare mocks of services the common modules
                            // need but this test never calls.
                            binder.bind(AddressBOResolver.class).toInstance(mock(AddressBOResolver.class));
                            binder.bind(CurrentLocaleProvider.class).toInstance(mock(CurrentLocaleProvider.class));
                            binder.bind(TransientAddressBOFactory.class).toInstance(mock(TransientAddressBOFactory.class));
                        });
    }

    private static PaymentRO payment(String basket, String instrument)
    {
        PaymentRO payment = new PaymentRO();
        payment.setBasket(basket);
        payment.setPaymentInstrument(instrument);
        return payment;
    }

    @Test
    void includesTheInstrumentOfEachPaymentFromBasketUserOrService()
    {
        IncludeResolver<Collection<PaymentRO>> resolver = hostWithPaymentInstruments()
                        .getInstance(new Key<IncludeResolver<Collection<PaymentRO>>>() {});

        // Tracing the six payments: (B1, I1) is found in the basket, and (B1, U1) in the basket's
        // user. (B2, ISH_INVOICE) is found through the service. (B2, U1) has no user and misses;
        // U1 still appears because of the second payment. (null, I1) has no basket and (B1, null)
        // has no instrument. Equal ids merge into one key, leaving three.
        Map<String, Map<String, Object>> included = resolver.resolve(List.of(payment("B1", "I1"), payment("B1", "U1"),
                        payment("B2", "ISH_INVOICE"), payment("B2", "U1"), payment(null, "I1"), payment("B1", null)),
                        List.of("paymentInstrument"));

        Map<String, Object> instruments = new TreeMap<>(included.get("paymentInstrument"));
        assertEquals(List.of("I1", "ISH_INVOICE", "U1"), List.copyOf(instruments.keySet()));
        assertEquals("**** 1111", ((PaymentInstrumentRO)instruments.get("I1")).getAccountIdentifier());
        // The user instrument's RO keeps its id U1; that is the only field checked, since the user
        // instrument's mock has no account identifier.
        assertEquals("U1", ((PaymentInstrumentRO)instruments.get("U1")).getId());
        assertEquals("ISH_INVOICE", ((PaymentInstrumentRO)instruments.get("ISH_INVOICE")).getId());
        // When the one instrument can't be found, the include group is still present but empty. By
        // contrast, the method resolver returns an empty top-level map for an unknown include
        // name.
        assertEquals(Map.of("paymentInstrument", Map.of()), resolver.resolve(List.of(payment("B1", "GONE")),
                        List.of("paymentInstrument")));
    }
}
