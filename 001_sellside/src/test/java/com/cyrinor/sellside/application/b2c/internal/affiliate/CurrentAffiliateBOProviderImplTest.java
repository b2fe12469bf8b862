/*
 * Checks that the current-affiliate provider reads partner and program UUIDs from the current
 * request's session and resolves them through the current application's affiliate repositories on
 * every call. startRequest puts a mocked request and app context into the static "current" slots
 * and attaches a real affiliate extension to the application; endRequest sets both slots back to
 * null so that no later test sees them.
 */
package com.cyrinor.sellside.application.b2c.internal.affiliate;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.marketing.capi.affiliate.AffiliatePartnerBO;
import com.cyrinor.component.marketing.capi.affiliate.AffiliatePartnerBORepository;
import com.cyrinor.component.marketing.capi.affiliate.AffiliateProgramBO;
import com.cyrinor.component.marketing.capi.affiliate.AffiliateProgramBORepository;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CurrentAffiliateBOProviderImplTest
{
    private final Session session = mock(Session.class);

    private final ApplicationBO application = mock(ApplicationBO.class);

    /**
     * JUnit Jupiter creates a new test instance per method by default, so each test gets its own
     * provider and mocks.
     */
    private final CurrentAffiliateBOProviderImpl provider = new CurrentAffiliateBOProviderImpl();

    @BeforeEach
    void startRequest()
    {
        Request request = mock(Request.class);
        when(request.getSession()).thenReturn(session);
        Request.setCurrent(request);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getVariable("CurrentApplicationBO")).thenReturn(application);
        AppContextUtil.setCurrentAppContext(appContext);
        // A real extension, so repository lookups go through application.getRepository, which each
        // test stubs or leaves returning null.
        ApplicationBOAffiliateExtensionFactory factory = new ApplicationBOAffiliateExtensionFactory();
        Object extension = factory.createExtension(application);
        when(application.getExtension("Affiliate")).thenReturn(extension);
    }

    @AfterEach
    void endRequest()
    {
        Request.setCurrent(null);
        AppContextUtil.setCurrentAppContext(null);
    }

    @Test
    void partnerAndProgramOfTheSessionAreLookedUpOnEachCall()
    {
        AffiliatePartnerBORepository partners = mock(AffiliatePartnerBORepository.class);
        AffiliateProgramBORepository programs = mock(AffiliateProgramBORepository.class);
        when(application.getRepository("AffiliatePartnerBORepository")).thenReturn(partners);
        when(application.getRepository("AffiliateProgramBORepository")).thenReturn(programs);
        AffiliatePartnerBO partnerA = mock(AffiliatePartnerBO.class);
        AffiliatePartnerBO partnerB = mock(AffiliatePartnerBO.class);
        AffiliateProgramBO program = mock(AffiliateProgramBO.class);
        when(partners.getAffiliatePartnerBOByID("PA")).thenReturn(partnerA);
        when(partners.getAffiliatePartnerBOByID("PB")).thenReturn(partnerB);
        when(programs.getAffiliateProgramBOByID("PR")).thenReturn(program);
        // Consecutive stubbing: the first read of the session gives "PA", the next "PB". The
        // second call therefore returning partnerB shows the provider reads the session again
        // instead of caching the first result.
        when(session.getObject("PartnerUUID")).thenReturn("PA", "PB");
        when(session.getObject("ProgramUUID")).thenReturn("PR");

        assertSame(partnerA, provider.getCurrentAffiliatePartnerBO());
        assertSame(partnerB, provider.getCurrentAffiliatePartnerBO());
        assertSame(program, provider.getCurrentAffiliateProgramBO());
    }

    @Test
    void withoutAffiliateInTheSessionThereIsNoneAndAMissingRepositoryFails()
    {
        // The session is not stubbed, so it reports no UUIDs and both getters are expected to
        // return null.
        assertNull(provider.getCurrentAffiliatePartnerBO());
        assertNull(provider.getCurrentAffiliateProgramBO());

        when(session.getObject("PartnerUUID")).thenReturn("PA");
        // A partner UUID is now present, but getRepository is not stubbed and returns null, and
        // the test expects a MissingExtensionException instead.
        assertThrows(MissingExtensionException.class, provider::getCurrentAffiliatePartnerBO);
    }
}
