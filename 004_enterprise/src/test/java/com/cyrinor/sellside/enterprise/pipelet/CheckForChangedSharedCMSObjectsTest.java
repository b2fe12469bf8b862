/*
 * Tests a pipelet that decides whether the current application's content repository needs
 * revalidation, based on the LastSharedRevalidateDate of its own domain and of the other domains
 * on its sharing path. The provider mock returns a three-domain path made of content, master and
 * partner. Each check call stubs the three dates and runs the pipelet on a fresh dictionary. The
 * provider is registered and injected into the pipelet before every test, and the registry is
 * cleared after each one.
 */
package com.cyrinor.sellside.enterprise.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;

import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CheckForChangedSharedCMSObjectsTest
{
    private final ContentSharingProvider provider = mock(ContentSharingProvider.class);

    private final Domain content = mock(Domain.class);

    private final Domain master = mock(Domain.class);

    private final Domain partner = mock(Domain.class);

    private final CheckForChangedSharedCMSObjects pipelet = new CheckForChangedSharedCMSObjects();

    @BeforeEach
    void setUpSharingPath() throws Exception
    {
        when(provider.getContentRepositoryDomainByCurrentApplication()).thenReturn(content);
        // The sharing path lists the content domain first, followed by master and partner.
        when(provider.getSharingPath(content)).thenReturn(ContentSharingProvider.Path.getInstance(ContentSharingProvider.Path.class,
                        Arrays.asList(content, master, partner)));
        NamingMgr.register(ContentSharingProvider.class, provider);
        // Injection runs after registration, so the registered mock is the one placed into the
        // pipelet.
        NamingMgr.injectMembers(pipelet);
    }

    @AfterEach
    void clearHost()
    {
        // Clearing the registry stops this provider from leaking into other test classes.
        NamingMgr.clear();
    }

    /**
     * Stubs the revalidation date of each domain on the path, runs the pipelet, asserts the exit
     * code 1 and returns the filled dictionary.
     */
    private PipelineDictionary check(Date own, Date masterDate, Date partnerDate) throws Exception
    {
        when(content.getDate("LastSharedRevalidateDate")).thenReturn(own);
        when(master.getDate("LastSharedRevalidateDate")).thenReturn(masterDate);
        when(partner.getDate("LastSharedRevalidateDate")).thenReturn(partnerDate);
        PipelineDictionary dict = new PipelineDictionaryImpl();
        assertEquals(1, pipelet.execute(dict));
        return dict;
    }

    @Test
    void revalidationIsNeededWhenADomainOnThePathWasRevalidatedLater() throws Exception
    {
        Date t1 = new Date(1000);
        Date t2 = new Date(2000);
        Date t3 = new Date(3000);

        // Own date 2000 is later than master's 1000 and partner has none, so no revalidation is
        // needed and the own date is output as LastRevalidateDate.
        PipelineDictionary dict = check(t2, t1, null);
        assertEquals(t2, dict.get("LastRevalidateDate"));
        assertEquals(Boolean.FALSE, dict.get("NeedRevalidate"));

        // Partner's 3000 is after the own 2000, so revalidation becomes necessary.
        assertEquals(Boolean.TRUE, check(t2, t1, t3).get("NeedRevalidate"));

        // With no own date, LastRevalidateDate is null, and revalidation is needed even though no
        // other domain has a date either.
        dict = check(null, null, null);
        assertNull(dict.get("LastRevalidateDate"));
        assertEquals(Boolean.TRUE, dict.get("NeedRevalidate"), "a domain never revalidated needs it");
    }
}
