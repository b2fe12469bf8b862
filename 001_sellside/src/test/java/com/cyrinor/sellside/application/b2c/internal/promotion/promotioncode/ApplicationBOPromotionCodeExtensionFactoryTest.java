/*
 * Checks that the promotion code extension returns the PromotionCodeBORepository of the
 * application it was created for, looked up by repository name, and throws
 * MissingExtensionException when that application has no such repository.
 */
package com.cyrinor.sellside.application.b2c.internal.promotion.promotioncode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.promotion.capi.PromotionCodeBORepository;
import com.cyrinor.sellside.application.b2c.capi.promotion.promotioncode.ApplicationBOPromotionCodeExtension;

import org.junit.jupiter.api.Test;

class ApplicationBOPromotionCodeExtensionFactoryTest
{
    private final ApplicationBOPromotionCodeExtensionFactory factory = new ApplicationBOPromotionCodeExtensionFactory();

    @Test
    void eachApplicationHandsOutItsOwnCodeRepository()
    {
        PromotionCodeBORepository siteCodes = mock(PromotionCodeBORepository.class);
        PromotionCodeBORepository channelCodes = mock(PromotionCodeBORepository.class);
        ApplicationBO site = mock(ApplicationBO.class);
        ApplicationBO channel = mock(ApplicationBO.class);
        when(site.getRepository("PromotionCodeBORepository")).thenReturn(siteCodes);
        when(channel.getRepository("PromotionCodeBORepository")).thenReturn(channelCodes);

        // Created for the site application; its ID is expected to be "PromotionCode".
        ApplicationBOPromotionCodeExtension extension = (ApplicationBOPromotionCodeExtension)factory.createExtension(site);

        assertEquals("PromotionCode", extension.getExtensionID());
        assertSame(siteCodes, extension.getPromotionCodeBORepository());
        // A second extension made by the same factory for another application returns that
        // application's repository, so extensions do not share a repository.
        assertSame(channelCodes, ((ApplicationBOPromotionCodeExtension)factory.createExtension(channel))
                        .getPromotionCodeBORepository());
    }

    @Test
    void missingRepositoryFails()
    {
        ApplicationBOPromotionCodeExtension extension = (ApplicationBOPromotionCodeExtension)factory
                        .createExtension(mock(ApplicationBO.class));

        // The bare application mock returns null for the repository, which the extension turns
        // into a MissingExtensionException.
        assertThrows(MissingExtensionException.class, extension::getPromotionCodeBORepository);
    }
}
