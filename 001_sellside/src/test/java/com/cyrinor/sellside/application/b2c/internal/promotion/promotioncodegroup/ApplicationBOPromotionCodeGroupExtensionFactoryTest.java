/*
 * Checks that the promotion code group extension hands out the PromotionCodeGroupBORepository of
 * its own application, fetched by repository name, and throws MissingExtensionException when the
 * application returns none.
 */
package com.cyrinor.sellside.application.b2c.internal.promotion.promotioncodegroup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.promotion.capi.PromotionCodeGroupBORepository;
import com.cyrinor.sellside.application.b2c.capi.promotion.promotioncodegroup.ApplicationBOPromotionCodeGroupExtension;

import org.junit.jupiter.api.Test;

class ApplicationBOPromotionCodeGroupExtensionFactoryTest
{
    private final ApplicationBOPromotionCodeGroupExtensionFactory factory = new ApplicationBOPromotionCodeGroupExtensionFactory();

    @Test
    void eachApplicationHandsOutItsOwnCodeGroupRepository()
    {
        PromotionCodeGroupBORepository siteGroups = mock(PromotionCodeGroupBORepository.class);
        PromotionCodeGroupBORepository channelGroups = mock(PromotionCodeGroupBORepository.class);
        ApplicationBO site = mock(ApplicationBO.class);
        ApplicationBO channel = mock(ApplicationBO.class);
        when(site.getRepository("PromotionCodeGroupBORepository")).thenReturn(siteGroups);
        when(channel.getRepository("PromotionCodeGroupBORepository")).thenReturn(channelGroups);

        // Bound to the site application and expected to report "PromotionCodeGroup" as its ID.
        ApplicationBOPromotionCodeGroupExtension extension = (ApplicationBOPromotionCodeGroupExtension)factory.createExtension(site);

        assertEquals("PromotionCodeGroup", extension.getExtensionID());
        assertSame(siteGroups, extension.getPromotionCodeGroupBORepository());
        // The same factory, used for a second application, gives an extension bound to that
        // application's repository, not the site's.
        assertSame(channelGroups, ((ApplicationBOPromotionCodeGroupExtension)factory.createExtension(channel))
                        .getPromotionCodeGroupBORepository());
    }

    @Test
    void missingRepositoryFails()
    {
        ApplicationBOPromotionCodeGroupExtension extension = (ApplicationBOPromotionCodeGroupExtension)factory
                        .createExtension(mock(ApplicationBO.class));

        // getRepository is not stubbed, so it returns null, and the getter is expected to fail
        // instead of passing that null on.
        assertThrows(MissingExtensionException.class, extension::getPromotionCodeGroupBORepository);
    }
}
