/*
 * Deletes the audit items listed in a CSV export file. init reads the transaction block size and
 * file encoding from configuration, falling back to defaults. execute opens the file and hands it
 * to deleteElements, which reads each record's first column with readColumn and discards the rest
 * with skipRestOfRecord. That column is split into a four-part key, and the matching audit item is
 * removed. The current transaction is committed and restarted after every full block of removals,
 * so blocks committed before a malformed key is reached are not undone here.
 */
package com.cyrinor.sellside.enterprise.pipelet.auditing;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.component.auditing.orm.internal.AuditItemPO;
import com.cyrinor.component.auditing.orm.internal.AuditItemPOFactory;
import com.cyrinor.component.auditing.orm.internal.AuditItemPOKey;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

public class RemoveExportedAuditItems extends Pipelet
{
    @Inject
    private ORMMgr ormMgr;
    
    /**
     * Input parameter. Absolute path of csv file with audit item export data in format version 1.0.
     */
    public static final String DN_EXPORT_FILE_PATH = "ExportFilePath";

    /**
     * Configuration parameter for specifying the encoding of the export file.
     */
    public static final String CN_FILE_ENCODING = "FileEncoding";

    /**
     * Placeholder only; init always replaces it with the configured or default encoding.
     */
    private String cfg_fileEncoding = "";
    /**
     * Configuration parameter. Size of transaction blocks to use for deleting audit items.
     */
    public static final String CN_TRANSACTION_BLOCK_SIZE = "TransactionBlockSize";
    
    /**
     * Zero marks "not configured"; init replaces any value below 1 with the default.
     */
    private int cfg_transactionBlockSize = 0;
    
    private final int DEFAULT_TRANSACTION_BLOCK_SIZE = 1000;

    private final String DEFAULT_FILE_ENCODING = "UTF-8";


    @Override
    public void init()
    {
        try
        {
            // A non-numeric value such as "abc" throws NumberFormatException, which is swallowed,
            // leaving 0 so the default of 1000 applies; "-5" parses but is also replaced.
            String stringRepresentation = (String) getConfiguration().get(CN_TRANSACTION_BLOCK_SIZE);
            if (stringRepresentation != null)
            {
                cfg_transactionBlockSize = Integer.valueOf(stringRepresentation);
            }
        }
        catch (NumberFormatException ignore)
        {
        }

        if (cfg_transactionBlockSize < 1)
        {
            cfg_transactionBlockSize = DEFAULT_TRANSACTION_BLOCK_SIZE;
            Logger.debug(this, "Invalid value for " + CN_TRANSACTION_BLOCK_SIZE + ". Using default value ("
                            + DEFAULT_TRANSACTION_BLOCK_SIZE + ")");
        }

        // A missing, empty or whitespace-only encoding falls back to UTF-8.
        cfg_fileEncoding = (String) getConfiguration().get(CN_FILE_ENCODING);
        if (cfg_fileEncoding == null || (cfg_fileEncoding.trim()).length() == 0)
        {
            cfg_fileEncoding = DEFAULT_FILE_ENCODING;
        }
    }

    @Override
    public int execute(PipelineDictionary dict)
    {
        String filePath = (String)dict.getRequired(DN_EXPORT_FILE_PATH);
        
        // The caller's current transaction is committed and restarted inside deleteElements.
        // Removals after the last full block stay uncommitted in it.
        Transaction transaction = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
        
        BufferedReader reader = null;
        try
        {
            File txtFile = new File(filePath);
            InputStream fis = new FileInputStream(txtFile);
            // An unknown encoding name throws UnsupportedEncodingException, which is an
            // IOException and is handled by the second catch.
            InputStreamReader isr = new InputStreamReader(fis, cfg_fileEncoding);
            reader = new BufferedReader(isr);
            // A false result means a record's key column was malformed; the error is already
            // logged.
            if(deleteElements(filePath, reader, transaction))
            {
                return PIPELET_NEXT;
            }
            else
            {
                return PIPELET_ERROR;
            }
        }
        catch (FileNotFoundException e)
        {
            Logger.error(this, "Could not open export file '{}'.", filePath, e);
            return PIPELET_ERROR;
        }
        catch (IOException e)
        {
            Logger.error(this, "I/O error while verifying export file '{}'", filePath, e);
            return PIPELET_ERROR;
        }
        finally
        {
            // Errors on close are only logged and do not change the returned status.
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch (IOException ex)
            {
                Logger.error(this, "I/O error while closing export file '{}'", filePath, ex);
            }            
        }
    }
    
    private boolean deleteElements(String filePath, BufferedReader reader, Transaction txn)
                    throws IOException
    {
        AuditItemPOFactory itemFactory = NamingMgr.getInstance().lookupFactory(AuditItemPO.class);
        
        String uuid = null;
        String transactionID = null;
        String[] uuidarr = null;
        Date eventDate = null;
        Long eventDateLong = null;
        int eventID = 0;
        int itemID = 0;
        int counter = 0;
        
        // jump over header
        reader.readLine();
        
        uuid = readColumn(reader);
        while (uuid != null)
        {
            
            // With unquoted whitespace dropped and ';' as the column separator, a column like
            // "1300000000000,TX1,5,2" gives event date millis 1300000000000, transaction "TX1",
            // event 5 and item 2.
            uuidarr = uuid.split(",");
            
            if (uuidarr.length != 4)
            {
                Logger.error(this, "Invalid UUID column format '{}' of CSV line in audit item export file '{}'.", uuid, filePath);
                return false;
            }
            
            try 
            {
                eventDateLong = Long.parseLong(uuidarr[0]);
                eventDate = new Date(eventDateLong.longValue());
                transactionID = uuidarr[1];
                eventID = Integer.parseInt(uuidarr[2]);
                itemID  = Integer.parseInt(uuidarr[3]);
            }
            catch(NumberFormatException ne)
            {
                Logger.error(this, "Invalid UUID column value '{}' of CSV line in audit item export file '{}'.", uuid, filePath);
                return false;
            }
            // Consumes the remaining columns of the record, so quoted newlines inside them do not
            // start a new record.
            skipRestOfRecord(reader);
            
            // build the key
            // find the audit item
            // delete it
            // increase the counter
            // try to commit
            AuditItemPOKey key = new AuditItemPOKey(eventDate, transactionID, eventID, itemID);
            AuditItemPO ai = itemFactory.getObjectByPrimaryKey(key);
            
            // Missing or already removed items are skipped and not counted, so they never trigger
            // a commit.
            if((ai != null) && !ai.isRemoved())
            {
                ai.remove();
                counter++;
                // With a block size of 1000, 2500 removals commit after the 1000th and 2000th, and
                // leave 500 in the open transaction.
                if(counter % cfg_transactionBlockSize == 0)
                { 
                    txn.commit();
                    txn.begin();
                }
            }
            
            uuid = readColumn(reader);
        }
        
        return true;
    }
    
    /**
     * Reads up to and including the next newline that lies outside quotes, or to end of stream.
     * Each quote flips the quoted state, so a doubled quote leaves it unchanged.
     */
    private void skipRestOfRecord(BufferedReader reader) throws IOException
    {
        boolean quoted = false;
        int current = reader.read();
        while (current != -1 && (quoted || current != '\n'))
        {
            if (current == '"')
            {
                quoted = !quoted;
            }
            current = reader.read();
        }
    }

    /**
     * Returns null only when the stream is already at its end. An empty column yields "". Unquoted
     * whitespace, including '\r', is dropped. An unquoted ';' or '\n' ends the column and is
     * consumed.
     */
    private String readColumn(BufferedReader reader) throws IOException
    {
        StringBuilder sb = new StringBuilder();
        int current;
        boolean quoted = false;
        boolean anyRead = false;

        current = reader.read();
        while (current != -1)
        {
            anyRead = true;
            if (current == '"')
            {
                // The one-character mark allows a lookahead. A doubled quote appends a single
                // quote and keeps the quoted state. Otherwise the state flips and reset makes the
                // peeked character be processed next.
                reader.mark(1);
                int next = reader.read();
                // escape with "" -> skip second quote
                if (next == '"')
                {
                    sb.append((char)current);
                    current = reader.read();
                    continue;
                }
                quoted = !quoted;
                reader.reset();
            }
            else if (!quoted && (current == '\n' || current == ';'))
            {
                break;
            }
            else if (!quoted && Character.isWhitespace((char)current))
            {
                // skip whitespace unless quoted
            }
            else
            {
                sb.append((char)current);
            }

            current = reader.read();
        }

        if (anyRead)
        {
            // Consumes any run of '\n' and '\r' after the column. This keeps trailing blank lines
            // from looking like another record, so the next call returns null at the end.
            do
            {
                // skip following line breaks (last line might not end with newline)
                reader.mark(1);
                current = reader.read();
            } while (current != -1 && (current == '\n' || current == '\r'));
            // Steps back to the first character that is not a line break, so the next read starts
            // there.
            reader.reset();

            return sb.toString();
        }
        else
        {
            return null;
        }
    }
}
