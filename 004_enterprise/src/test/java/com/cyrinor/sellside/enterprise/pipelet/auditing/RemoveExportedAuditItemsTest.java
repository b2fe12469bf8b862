/*
 * Tests a pipelet that reads an exported semicolon-separated audit file and splits the first
 * column of each data row into a primary key: event date in milliseconds, transaction ID, event ID
 * and item ID. It removes the matching audit item through the registered factory and commits the
 * current transaction in blocks. Setup registers mocked ORM services and the item factory with
 * NamingMgr, and teardown clears them. The item helper stubs one key lookup, while run writes the
 * file and then configures and executes a new pipelet, which returns 1 on success and 2 on error.
 */
package com.cyrinor.sellside.enterprise.pipelet.auditing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.environment.ORMEngine;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;
import com.cyrinor.component.auditing.orm.internal.AuditItemPO;
import com.cyrinor.component.auditing.orm.internal.AuditItemPOFactory;
import com.cyrinor.component.auditing.orm.internal.AuditItemPOKey;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RemoveExportedAuditItemsTest
{
    /**
     * The first line is not parsed as a key, since the successful runs would otherwise fail on it.
     */
    private static final String HEADER = "UUID;User;Action\n";

    @TempDir
    Path folder;

    /**
     * Returned as the current transaction, so the pipelet's begin and commit calls are counted on
     * this mock.
     */
    private final Transaction transaction = mock(Transaction.class);

    private final AuditItemPOFactory items = mock(AuditItemPOFactory.class);

    @BeforeEach
    void startHost()
    {
        TransactionManager transactions = mock(TransactionManager.class);
        when(transactions.getCurrentTransaction()).thenReturn(transaction);
        ORMEngine engine = mock(ORMEngine.class);
        when(engine.getTransactionManager()).thenReturn(transactions);
        ORMMgr ormMgr = mock(ORMMgr.class);
        when(ormMgr.getORMEngine()).thenReturn(engine);
        NamingMgr.register(ORMMgr.class, ormMgr);
        NamingMgr.registerFactory(AuditItemPO.class, items);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    private AuditItemPO item(long eventDate, String transactionID, int eventID, int itemID, boolean removed)
    {
        AuditItemPO item = mock(AuditItemPO.class);
        when(item.isRemoved()).thenReturn(removed);
        // Mockito matches the key by equals, so the stub is hit only when the parsed values equal
        // these exactly.
        when(items.getObjectByPrimaryKey(new AuditItemPOKey(new Date(eventDate), transactionID, eventID, itemID)))
                        .thenReturn(item);
        return item;
    }

    private int run(String blockSize, String encoding, String content) throws Exception
    {
        Path file = folder.resolve("export.csv");
        // With no encoding configured the content is written as UTF-8, and otherwise in the
        // configured charset, so the pipelet must decode with the same one.
        Files.write(file, content.getBytes(encoding == null ? StandardCharsets.UTF_8 : Charset.forName(encoding)));
        RemoveExportedAuditItems pipelet = new RemoveExportedAuditItems();
        NamingMgr.injectMembers(pipelet);
        pipelet.getConfiguration().put("TransactionBlockSize", blockSize);
        pipelet.getConfiguration().put("FileEncoding", encoding);
        pipelet.init();
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("ExportFilePath", file.toString());
        return pipelet.execute(dict);
    }

    @Test
    void exportedItemsAreRemovedAndCommittedInBlocks() throws Exception
    {
        AuditItemPO first = item(1000, "tx1", 1, 1, false);
        AuditItemPO removed = item(1000, "tx1", 1, 2, true);
        AuditItemPO third = item(2000, "tx2", 5, 1, false);
        AuditItemPO fifth = item(3000, "tx;3", 7, 9, false);

        // The rows cover several cases: a quoted key next to a quoted column holding a semicolon,
        // spaces around key parts with a CRLF ending, an already removed item, a key with no
        // stubbed item (the factory mock returns null) and a quoted key containing a semicolon
        // with no final newline. Three items are removed with block size 2, and begin and commit
        // are each expected once.
        assertEquals(1, run("2", null, HEADER + "\"1000,tx1,1,1\";admin;\"update; price\"\n" + "1000, tx1, 1, 2;admin;delete\r\n"
                        + "2000,tx2,5,1;guest;create\n" + "4000,tx9,1,1;guest;create\n" + "\"3000,tx;3,7,9\";x;y"));

        verify(first).remove();
        verify(removed, never()).remove();
        verify(third).remove();
        verify(fifth).remove();
        verify(transaction, times(1)).commit();
        verify(transaction, times(1)).begin();
    }

    @Test
    void lineBreakInsideAQuotedLaterColumnDoesNotStartANewRecord() throws Exception
    {
        AuditItemPO first = item(1000, "tx1", 1, 1, false);
        AuditItemPO second = item(2000, "tx2", 5, 1, false);

        // The quoted third column spans two lines, yet only two records are read and both items
        // are removed.
        assertEquals(1, run("10", null, HEADER + "1000,tx1,1,1;admin;\"first line\nsecond line\"\n2000,tx2,5,1;guest;create\n"));

        verify(first).remove();
        verify(second).remove();
    }

    @Test
    void defaultBlockSizeAndTheConfiguredEncodingAreUsed() throws Exception
    {
        AuditItemPO first = item(1000, "tx-é", 1, 1, false);
        AuditItemPO second = item(1000, "tx-é", 1, 2, false);

        // A non-numeric block size falls back to a default, which must exceed two since no commit
        // is expected; the é is written and read as ISO-8859-1.
        assertEquals(1, run("many", "ISO-8859-1", HEADER + "1000,tx-é,1,1;a;b\n1000,tx-é,1,2;a;b\n"));

        verify(first).remove();
        verify(second).remove();
        verify(transaction, never()).commit();
    }

    @Test
    void malformedRowOrMissingFileIsAnError() throws Exception
    {
        AuditItemPO first = item(1000, "tx1", 1, 1, false);
        // The second row has only three key parts, so the result is 2, and the first row was
        // already removed before it.
        assertEquals(2, run("1", null, HEADER + "1000,tx1,1,1;a;b\n1000,tx1,1;a;b\n1000,tx1,1,2;a;b\n"));
        verify(first).remove();
        // A key date that is not a number is also an error.
        assertEquals(2, run("1", null, HEADER + "today,tx1,1,1;a;b\n"));

        RemoveExportedAuditItems pipelet = new RemoveExportedAuditItems();
        NamingMgr.injectMembers(pipelet);
        pipelet.init();
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("ExportFilePath", folder.resolve("missing.csv").toString());
        // A file that does not exist yields the error code, while a missing ExportFilePath entry
        // throws.
        assertEquals(2, pipelet.execute(dict));
        dict.remove("ExportFilePath");
        assertThrows(NoSuchElementException.class, () -> pipelet.execute(dict));
    }
}
