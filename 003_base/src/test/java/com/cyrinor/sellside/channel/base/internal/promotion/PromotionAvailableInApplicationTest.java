/*
 * Checks that the promotion application predicate accepts an application only when its UUID is
 * among the application IDs the promotion lists.
 */
package com.cyrinor.sellside.channel.base.internal.promotion;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.component.marketing.capi.rebate.Promotion;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class PromotionAvailableInApplicationTest
{
    /**
     * Only the UUID is stubbed, because the predicate compares applications by UUID.
     */
    private static Application application(String uuid)
    {
        Application application = mock(Application.class);
        when(application.getUUID()).thenReturn(uuid);
        return application;
    }

    @Test
    void applicationsOfThePromotionAreAccepted()
    {
        Promotion promotion = mock(Promotion.class);
        List<String> appIDs = Arrays.asList("shop-uuid", "outlet-uuid");
        // thenAnswer hands out a new iterator on each call. A single shared iterator would be used
        // up by the first apply, and later calls would see no IDs.
        when(promotion.createAppIDsIterator()).thenAnswer(i -> appIDs.iterator());
        PromotionAvailableInApplication available = new PromotionAvailableInApplication(promotion);

        assertTrue(available.apply(application("shop-uuid")));
        assertTrue(available.apply(application("outlet-uuid")));
        // A UUID the promotion does not list is rejected.
        assertFalse(available.apply(application("b2b-uuid")));
        // A promotion with nothing stubbed accepts no application.
        assertFalse(new PromotionAvailableInApplication(mock(Promotion.class)).apply(application("shop-uuid")));
    }
}
