/*
 * Builds an XML audit section of order volumes for one channel type, but only when the license
 * enables transaction-based pricing. append opens a single JDBC connection and adds an
 * order-report element carrying the date range and channel type. appendOrderVolumes then adds one
 * order-volume element for each repository of the configured type code that joins to an
 * organization. appendOrderCount and appendOrderTotals fill each element from LICENSETRANSACTION
 * rows of type 'order' in that repository's domain, and appendOrderTotals calls
 * determineOrderAmount once per currency. The connection and both date bounds are passed down
 * through every helper, and SQL failures come back as AuditException.
 */
package com.cyrinor.sellside.enterprise.internal.license;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.license.AbstractAuditorImpl;
import com.cyrinor.beehive.core.capi.license.AuditException;
import com.cyrinor.beehive.core.capi.license.Auditor;
import com.cyrinor.beehive.core.capi.license.LicenseMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OrderAuditor  extends AbstractAuditorImpl implements Auditor
{

			/** channel type code*/
			private int channelTypeCode = 0;
			
		    /** The type of the channel.*/
		    private String channelType = null;		
		    
		    /** Cartridge name*/		
		    private String cartridgeName = null;

		    /**
		     * Creates an auditor for the given channel type and cartridge.
		     */
		    public OrderAuditor(int chTypeCode, String chType, String cName)
		    {
		        // The type code is the only field that shapes the SQL, through the RP.TYPECODE
		        // filter; channelType is only written out as the channel-type attribute.
		        channelTypeCode = chTypeCode;        
		        channelType = chType;	
		        cartridgeName = cName;
		    }

		    /**
		     * Appends the nodes for order volume audit to the given parent node.
		     */
		    public void append(Element parent, Date startDate, Date endDate) throws AuditException
		    {	
			    // Any license value other than exactly "enabled", including null, returns early
			    // without appending anything to parent.
			    LicenseMgr licenseMgr = NamingMgr.getManager(LicenseMgr.class);
			    String prop = licenseMgr.getLicenseValue("transaction-based-pricing");
			    if(!"enabled".equals(prop))
			    	return;			
		        
	            Connection conn = null;
	            try
	            {
	                // This one connection is shared by every helper query, and it is closed only
	                // in the finally block below.
	                conn= JDBCUtils.getConnection();	                
	                java.sql.Date sqlStartDate = new java.sql.Date(startDate.getTime());
	                // Adding one day turns the queries' exclusive bound CREATIONDATE < end into a
	                // range that covers the end date itself. For example, an end date of 03/31 at
	                // midnight gives a bound of 04/01 at midnight.
	                java.sql.Date sqlEndDate = new java.sql.Date(endDate.getTime() + (long)24*60*60*1000);
	                
	                Document document = parent.getOwnerDocument();

	                // The report node is attached before any query runs, so it stays in parent
	                // even if a later query throws.
	                Element orNode = document.createElement("order-report");		                
	   			    parent.appendChild(orNode);
	            
	   			    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
	   			    String fromString = formatter.format(startDate);
	   			    // The "to" attribute shows the end date as the caller passed it, not the bound
	   			    // extended by one day.
	   			    String toString = formatter.format(endDate);
	   			    
	                orNode.setAttribute("from", fromString);
	                orNode.setAttribute("to", toString);
	                orNode.setAttribute("channel-type", channelType);

	                appendOrderVolumes(document, orNode, sqlStartDate, sqlEndDate, conn);
	            }
	            catch (SQLException | SystemException exception)
	            {
	                // Only the message is carried over into the AuditException; the original
	                // exception and its stack trace are not attached.
	                throw new AuditException(exception.getMessage());
	            }
	            finally
	            {
	                if (conn != null)
	                {
	                    try
	                    {
	                        conn.close();
	                    }
	                    catch (SQLException sqlException)
	                    {
	                        // An exception thrown here from the finally block replaces any
	                        // exception already leaving the try block.
	                        throw new AuditException(sqlException.getMessage());
	                    }
	                }
	            }
		    }

		    private void appendOrderVolumes(Document doc, Element parent, java.sql.Date sqlStartDate, java.sql.Date sqlEndDate, Connection conn) throws AuditException
		    {
		    	PreparedStatement ps = null;
		    	try
		    	{	    		
		    		// The integer type code is concatenated into the SQL text. The query yields
		    		// one row per repository whose DOMAINID matches an organization's
		    		// ORGANIZATIONDOMAINID.
		    		ps = conn.prepareStatement("SELECT RP.REPOSITORYDOMAINID, RP.ID, ORG.ID FROM REPOSITORY RP, ORGANIZATION ORG " + 
		    				"WHERE RP.DOMAINID=ORG.ORGANIZATIONDOMAINID AND RP.TYPECODE="+channelTypeCode);                        		    			    		
		    		ResultSet rs = ps.executeQuery();	                    
		    		
		    		while(rs.next())
		    		{
		    			// REPOSITORYDOMAINID is the key used to filter license transactions; it is
		    			// not written to the XML.
		    			String domainID = rs.getString(1);
		    			String channelID = rs.getString(2);
		    			String orgID = rs.getString(3);

		    			Element ovNode = doc.createElement("order-volume");
		    			parent.appendChild(ovNode);
		                
		    			ovNode.setAttribute("channel-id", channelID);
		    			ovNode.setAttribute("organization-id", orgID);		    			
		                
		                // The count element is always appended before the currency totals within
		                // each order-volume element.
		                appendOrderCount(doc, ovNode, sqlStartDate, sqlEndDate, conn, domainID);	
		                appendOrderTotals(doc, ovNode, sqlStartDate, sqlEndDate, conn, domainID);
		    		}

		    		// The result set is closed explicitly only on the success path; the statement
		    		// is closed in the finally block.
		    		rs.close();
	                    
		    	}
		    	catch (SQLException sq)
		    	{
		    		throw new AuditException(sq.getMessage());
		    	}
		    	finally
		    	{
		    		if(ps != null)
		    		{
		    			try
	                    {
	                        ps.close();                
	                    }
	                    catch (SQLException sq)
	                    {
	                        // Close failures are only logged at debug level, so the outcome of the
	                        // query stands.
	                        Logger.debug(this, sq.getMessage(), sq);
	                    }
		    		}
		    	}
		    }	
		    
		    private void appendOrderCount(Document doc, Element parent, java.sql.Date sqlStartDate, java.sql.Date sqlEndDate, Connection conn, String domainID) throws AuditException
		    {
		    	PreparedStatement ps = null;
		    	try
		    	{
		    		// The start bound is inclusive and the end bound exclusive. COUNT without
		    		// GROUP BY returns exactly one row, so an order-count element is added even
		    		// when it is 0.
		    		ps = conn.prepareStatement("SELECT COUNT(UUID) FROM LICENSETRANSACTION WHERE TYPE = 'order' AND DOMAINID=? AND CREATIONDATE>=? AND CREATIONDATE<?");
		    		ps.setString(1, domainID);
		    		ps.setDate(2, sqlStartDate);
		    		ps.setDate(3, sqlEndDate);
		    		ResultSet rs = ps.executeQuery();

		    		if(rs.next())
		    		{
		    			int count = rs.getInt(1);

		    			Element countNode = doc.createElement("order-count");		                
		    			countNode.appendChild(doc.createTextNode(String.valueOf(count)));	                
		    			parent.appendChild(countNode);
		    		}

		    		rs.close(); 
		    	}
		    	catch (SQLException sq)
		    	{
		    		throw new AuditException(sq.getMessage());
		    	}
		    	finally
		    	{
		    		if(ps != null)
		    		{
		    			try
	                    {
	                        ps.close();                
	                    }
	                    catch (SQLException sq)
	                    {
	                        Logger.debug(this, sq.getMessage(), sq);
	                    }
		    		}
		    	}
		    }
		    
		    private void appendOrderTotals(Document doc, Element parent, java.sql.Date sqlStartDate, java.sql.Date sqlEndDate, Connection conn, String domainID) throws AuditException
		    {		    	
		    	PreparedStatement ps = null;
		    	try
		    	{
		    		// Each distinct currency code yields one order-total element; a domain with no
		    		// orders in the range gets none.
		    		ps = conn.prepareStatement("SELECT DISTINCT(GRANDTOTALGROSSPRICECODE) FROM LICENSETRANSACTION WHERE TYPE = 'order' AND DOMAINID=? AND CREATIONDATE>=? AND CREATIONDATE<?");
		    		ps.setString(1, domainID);
		    		ps.setDate(2, sqlStartDate);
		    		ps.setDate(3, sqlEndDate);
		    		ResultSet rs = ps.executeQuery();

		    		while(rs.next())
		    		{
		    			String currencyCode = rs.getString(1);
		    			
		    			// A separate SUM query runs for each currency on the same connection while
		    			// this result set is still open.
		    			String amount = determineOrderAmount(currencyCode, sqlStartDate, sqlEndDate, conn, domainID);

		    			Element totalNode = doc.createElement("order-total");
		    			totalNode.setAttribute("currency", currencyCode);
		    			totalNode.appendChild(doc.createTextNode(amount));
		    			parent.appendChild(totalNode);
		    		}

		    		rs.close(); 
		    	}
		    	catch (SQLException sq)
		    	{
		    		throw new AuditException(sq.getMessage());
		    	}
		    	finally
		    	{
		    		if(ps != null)
		    		{
		    			try
	                    {
	                        ps.close();                
	                    }
	                    catch (SQLException sq)
	                    {
	                        Logger.debug(this, sq.getMessage(), sq);
	                    }
		    		}
		    	}
		    }	
		    
		    private String determineOrderAmount(String currencyCode, java.sql.Date sqlStartDate, java.sql.Date sqlEndDate, Connection conn, String domainID) throws AuditException
		    {		    	
		    	PreparedStatement ps = null;		    	
		    	try
		    	{
		    		// This uses the same domain and date filters as the other two queries,
		    		// narrowed to one currency code.
		    		ps = conn.prepareStatement("SELECT SUM(GRANDTOTALGROSSPRICEVALUE) FROM LICENSETRANSACTION WHERE TYPE = 'order' AND DOMAINID=?  AND CREATIONDATE>=? AND CREATIONDATE<? AND GRANDTOTALGROSSPRICECODE=?");
		    		ps.setString(1, domainID);
		    		ps.setDate(2, sqlStartDate);
		    		ps.setDate(3, sqlEndDate);
		    		ps.setString(4, currencyCode);
		    		ResultSet rs = ps.executeQuery();
		    			    		
		    		if(rs.next())
		    		{				
		    			BigDecimal big = rs.getBigDecimal(1);
		    			// The amount is rendered with BigDecimal.toString, so the scale returned
		    			// by the database is kept, for example "120.50".
		    			return big.toString();
		    		}
		    		else {
		    			return "0";
		    		}
		    	}
		    	catch (SQLException sq)
		    	{
		    		throw new AuditException(sq.getMessage());
		    	}
		    	finally
		    	{
		    		
		    		if(ps != null)
		    		{
		    			try
	                    {
	                        ps.close();                
	                    }
	                    catch (SQLException sq)
	                    {
	                        // Close failures here are logged and swallowed as well, so a value
	                        // already computed is still returned.
	                        Logger.debug(this, sq.getMessage(), sq);
	                    }
		    		}
		    	}
		    }
		

}
