/*
 * Verifies that OrderAuditor appends nothing to the audit element and never touches the registered
 * DataSource when the license manager has no "transaction-based-pricing" value.
 */
package com.cyrinor.sellside.enterprise.internal.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verifyNoInteractions;

import com.cyrinor.beehive.core.capi.license.LicenseMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.util.Date;

import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class OrderAuditorTest
{
    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    @Test
    void withoutTheTransactionBasedPricingLicenceNothingIsReported() throws Exception
    {
        // A fresh LicenseMgr with no values set. The later assertNull confirms that the pricing
        // key is absent.
        LicenseMgr licenseMgr = new LicenseMgr();
        NamingMgr.register(LicenseMgr.class, licenseMgr);
        DataSource database = mock(DataSource.class);
        NamingMgr.register(DataSource.class, database);
        // An empty "audit" root collects whatever the auditors append, so a child count of zero
        // means neither call wrote anything.
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element audit = document.createElement("audit");
        document.appendChild(audit);
        // The window runs from the epoch to now, so no orders are excluded by their dates.
        Date start = new Date(0);
        Date end = new Date();

        new OrderAuditor(52, "B2C", "app_sf_responsive").append(audit, start, end);
        new OrderAuditor(42, "B2B", "app_sf_b2b").append(audit, start, end);

        assertNull(licenseMgr.getLicenseValue("transaction-based-pricing"));
        assertEquals(0, audit.getChildNodes().getLength());
        // Neither auditor asked the mocked DataSource for anything, not even a connection.
        verifyNoInteractions(database);
    }
}
