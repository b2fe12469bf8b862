/*
 * Checks the attribute mappers from the common mapper module. The single-value mapper turns an
 * AttributeValue type code into a datatype name plus the matching typed value, and returns null
 * for codes it does not know. The collection mapper walks an ExtensibleObject's values into a map
 * by name. It keeps unlocalized values and values of the current locale, and leaves out values
 * that cannot be mapped. Both tests share one injector whose locale provider mock is stubbed per
 * test.
 */
package com.cyrinor.sellside.rest.common.v1.internal.mapper.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.provider.CurrentLocaleProvider;
import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.component.address.capi.TransientAddressBOFactory;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.AttributeRO;
import com.cyrinor.sellside.rest.common.v1.internal.modules.AppSfRestCommonMapperModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AttributeROMapperTest
{
    private final CurrentLocaleProvider localeProvider = mock(CurrentLocaleProvider.class);

    /**
     * The locale provider is a field so the second test can stub the current locale on the same
     * instance the mapper receives.
     */
    private final Injector injector = Guice.createInjector(new AppSfRestCommonMapperModule(), binder -> {
        binder.bind(CurrentLocaleProvider.class).toInstance(localeProvider);
        binder.bind(TransientAddressBOFactory.class).toInstance(mock(TransientAddressBOFactory.class));
    });

    /**
     * A value counts as localized exactly when a locale id is given; null means unlocalized.
     */
    private static AttributeValue value(String name, int type, String localeID)
    {
        AttributeValue value = mock(AttributeValue.class);
        when(value.getName()).thenReturn(name);
        when(value.getType()).thenReturn(type);
        when(value.isLocalized()).thenReturn(localeID != null);
        when(value.getLocaleID()).thenReturn(localeID);
        return value;
    }

    @Test
    void mapsEachTypeCodeToItsDatatypeAndValue()
    {
        Date date = new Date(0);
        Money money = new Money("EUR", BigDecimal.TEN);
        Quantity quantity = new Quantity(BigDecimal.ONE, "kg");
        // The type codes used are 1 to 3 and 8 to 14. Codes 4 to 7 have no mapping here.
        List<AttributeValue> values = List.of(value("int", 1, null), value("double", 2, null), value("string", 3, null),
                        value("long", 8, null), value("boolean", 9, null), value("date", 10, null), value("decimal", 11, null),
                        value("money", 12, null), value("quantity", 13, null), value("text", 14, null));
        when(values.get(0).getIntValue()).thenReturn(42);
        when(values.get(1).getDoubleValue()).thenReturn(0.5);
        when(values.get(2).getStringValue()).thenReturn("red");
        when(values.get(3).getLongValue()).thenReturn(7L);
        when(values.get(4).getBooleanValue()).thenReturn(true);
        when(values.get(5).getDateValue()).thenReturn(date);
        when(values.get(6).getDecimalValue()).thenReturn(BigDecimal.ONE);
        when(values.get(7).getMoneyValue()).thenReturn(money);
        when(values.get(8).getQuantityValue()).thenReturn(quantity);
        when(values.get(9).getTextValue()).thenReturn("long text");
        // expected and datatypes run in parallel with values by index. For example, index 3 has
        // code 8, which should give LONG with the value 7L.
        List<Object> expected = List.of(42, 0.5, "red", 7L, true, date, BigDecimal.ONE, money, quantity, "long text");
        List<String> datatypes = List.of("INTEGER", "DOUBLE", "STRING", "LONG", "BOOLEAN", "DATE", "DECIMAL", "MONEY", "QUANTITY",
                        "TEXT");

        ObjectMapper<AttributeValue, AttributeRO> mapper = injector.getInstance(new Key<ObjectMapper<AttributeValue, AttributeRO>>() {});
        for (int i = 0; i < values.size(); i++)
        {
            AttributeRO attribute = mapper.resolve(values.get(i));
            assertEquals(values.get(i).getName(), attribute.getName());
            assertEquals(datatypes.get(i), attribute.getDatatype());
            assertEquals(expected.get(i), attribute.getValue());
        }
        // Code 5 falls in the gap between known codes, 99 lies above them and -1 lies below. Each
        // is expected to map to null rather than throw.
        assertNull(mapper.resolve(value("unknown", 5, null)));
        assertNull(mapper.resolve(value("beyond", 99, null)));
        assertNull(mapper.resolve(value("negative", -1, null)));
    }

    @Test
    void collectionKeepsTheCurrentLocaleAndSkipsWhatCannotBeMapped()
    {
        LocaleInformation english = mock(LocaleInformation.class);
        when(english.getLocaleID()).thenReturn("en_US");
        // The current locale is en_US. A localized value survives only if its locale id matches
        // this one.
        when(localeProvider.getCurrentLocale()).thenReturn(english);
        AttributeValue color = value("color", 3, null);
        when(color.getStringValue()).thenReturn("red");
        AttributeValue title = value("title", 3, "en_US");
        when(title.getStringValue()).thenReturn("Shirt");
        AttributeValue germanTitle = value("title", 3, "de_DE");
        when(germanTitle.getStringValue()).thenReturn("Hemd");
        // The German title comes before the English one and is still dropped, so the kept title
        // follows the locale, not the order. The code-6 value has no mapping and is left out of
        // the map.
        List<AttributeValue> values = List.of(color, germanTitle, title, value("unknown", 6, null));
        ExtensibleObject object = mock(ExtensibleObject.class);
        // thenReturn gives one iterator that can be walked only once, which is enough because
        // resolve is called once.
        when(object.createAttributeValuesIterator()).thenReturn(values.iterator());

        Map<String, AttributeRO> attributes = injector
                        .getInstance(new Key<ObjectMapper<ExtensibleObject, Map<String, AttributeRO>>>() {}).resolve(object);

        // The keys are sorted before comparing, so the test does not depend on the map's iteration
        // order.
        assertEquals(List.of("color", "title"), attributes.keySet().stream().sorted().toList());
        assertEquals("red", attributes.get("color").getValue());
        assertEquals("Shirt", attributes.get("title").getValue());
    }
}
