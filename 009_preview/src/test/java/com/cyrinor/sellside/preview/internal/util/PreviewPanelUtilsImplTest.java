/*
 * Checks sorting of preview attribute values through the shared utility instance. A comparator is
 * made for a comparator class and cached per class. A collection is sorted by that comparator, and
 * values that compare as equal collapse into one entry. Locale values sort by their display names
 * in the current request's locale. A comparator class that cannot be instantiated yields null.
 */
package com.cyrinor.sellside.preview.internal.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;
import com.cyrinor.sellside.preview.internal.webforms.comparator.CurrencyPCAVComparator;
import com.cyrinor.sellside.preview.internal.webforms.comparator.LocaleInformationPCAVComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PreviewPanelUtilsImplTest
{
    @AfterEach
    void clearHost()
    {
        // The locale test installs a current request; clearing it keeps that request from leaking
        // into other tests.
        Request.setCurrent(null);
    }

    /**
     * A currency value whose Currency answers the given name, which is what the currency
     * comparator compares.
     */
    private static PreviewConfigurationAttributeValue currency(String name)
    {
        Currency currency = mock(Currency.class);
        when(currency.getCurrencyName()).thenReturn(name);
        PreviewConfigurationAttributeValue value = mock(PreviewConfigurationAttributeValue.class);
        when(value.getValueObject(Currency.class)).thenReturn(currency);
        return value;
    }

    /**
     * The display name is stubbed only for the given locale, so sorting must ask in the request's
     * locale to get these names.
     */
    private static PreviewConfigurationAttributeValue locale(String displayName, LocaleInformation inLocale)
    {
        LocaleInformation locale = mock(LocaleInformation.class);
        when(locale.getDisplayName(inLocale)).thenReturn(displayName);
        PreviewConfigurationAttributeValue value = mock(PreviewConfigurationAttributeValue.class);
        when(value.getValueObject(LocaleInformation.class)).thenReturn(locale);
        return value;
    }

    @SuppressWarnings("unchecked")
    private static <T> Comparator<T> comparator(Class<?> type)
    {
        // The unchecked casts let one helper request any comparator class and use the result with
        // any element type.
        return (Comparator<T>)PreviewPanelUtilsImpl.INSTANCE.getComparator((Class<Comparator<Object>>)type);
    }

    @Test
    void valuesAreSortedWithTheCachedComparatorOfTheClass()
    {
        PreviewConfigurationAttributeValue usd = currency("US Dollar");
        PreviewConfigurationAttributeValue eur = currency("Euro");
        PreviewConfigurationAttributeValue chf = currency("Swiss Franc");
        Comparator<PreviewConfigurationAttributeValue> byName = comparator(CurrencyPCAVComparator.class);

        List<PreviewConfigurationAttributeValue> sorted = new ArrayList<>(
                        PreviewPanelUtilsImpl.INSTANCE.getSorted(Arrays.asList(usd, eur, chf, eur), byName));

        // Alphabetical by currency name: "Euro", "Swiss Franc", "US Dollar".
        assertEquals(Arrays.asList(eur, chf, usd), sorted);
        assertInstanceOf(CurrencyPCAVComparator.class, byName);
        // A second request for the same class returns the identical, cached comparator.
        assertSame(byName, comparator(CurrencyPCAVComparator.class));
        // A set already ordered by the same comparator comes back in that order, chf before usd.
        TreeSet<PreviewConfigurationAttributeValue> alreadySorted = new TreeSet<>(byName);
        alreadySorted.addAll(Arrays.asList(usd, chf));
        assertEquals(Arrays.asList(chf, usd), new ArrayList<>(PreviewPanelUtilsImpl.INSTANCE.getSorted(alreadySorted, byName)));
    }

    @Test
    void localesAreSortedByTheirNamesInTheRequestsLocale()
    {
        LocaleInformation german = mock(LocaleInformation.class);
        Request request = mock(Request.class);
        when(request.getLocale()).thenReturn(german);
        Request.setCurrent(request);
        // In the request locale the names sort "Daenisch", "Englisch", "Franzoesisch", which is
        // the expected order below.
        PreviewConfigurationAttributeValue english = locale("Englisch", german);
        PreviewConfigurationAttributeValue french = locale("Franzoesisch", german);
        PreviewConfigurationAttributeValue danish = locale("Daenisch", german);

        List<PreviewConfigurationAttributeValue> sorted = new ArrayList<>(PreviewPanelUtilsImpl.INSTANCE
                        .getSorted(Arrays.asList(french, english, danish), new LocaleInformationPCAVComparator()));

        assertEquals(Arrays.asList(danish, english, french), sorted);
    }

    @Test
    void comparatorThatCannotBeMadeIsNull()
    {
        // Comparator is an interface and cannot be instantiated, so no comparator is returned.
        assertNull(comparator(Comparator.class));
    }
}
