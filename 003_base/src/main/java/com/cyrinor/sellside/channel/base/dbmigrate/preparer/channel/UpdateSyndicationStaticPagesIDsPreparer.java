/*
 * Rewrites the pipe-separated StaticPagesIDs text of each syndication so that it holds pagelet
 * entry point UUIDs instead of IDs. Migrate first reads all syndication UUIDs over the current
 * JDBC connection and closes the result set and statement. It then loads each syndication through
 * the syndication manager, resolves every ID in the syndication's domain and writes the joined
 * UUIDs back.
 */
package com.cyrinor.sellside.channel.base.dbmigrate.preparer.channel;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.orm.capi.jdbc.JDBCManager;
import com.cyrinor.component.foundation.capi.syndication.Syndication;
import com.cyrinor.component.foundation.capi.syndication.SyndicationMgr;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPointMgr;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * This preparer migrates a syndication static pages' IDs to the related PEPs UUIDs
 *
 */
public class UpdateSyndicationStaticPagesIDsPreparer extends Preparer
{
	@Inject
	private PageletEntryPointMgr pepMgr;
	@Inject
	private SyndicationMgr syndicationMgr;
	@Inject
	private JDBCManager jdbcMgr;

	private final String ALL_SYNDICATIONS_QUERY = "SELECT uuid FROM syndication";

	/**
	 * The pipe is escaped because an unescaped pipe means regex alternation and would not split on
	 * the character.
	 */
	private Pattern pattern = Pattern.compile("\\|");

	public boolean migrate()
	{
		Connection connection = null;
		Statement statement = null;
		ResultSet resultSet = null;

		// UUIDs are gathered before any syndication is loaded, so the cursor is closed before the
		// manager calls run.
		Collection<String> syndicationUUIDs = new ArrayList<String>();
		try
		{
			connection = jdbcMgr.getCurrentConnection();
			statement = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			statement.execute(ALL_SYNDICATIONS_QUERY);
			resultSet = statement.getResultSet();
			while (!resultSet.isClosed() && resultSet.next())
			{
				syndicationUUIDs.add(resultSet.getString("uuid"));
			}
		}
		catch (SQLException e)
		{
			// Any SQL failure while reading ends the migration with false before any syndication
			// is changed.
			Logger.error(this, "Could not establish database connection: {}", e.getMessage());
			return false;
		}
		finally
		{
			// Each close sits in its own try, so a failure closing the result set still lets the
			// statement close.
			try
			{
				if (resultSet != null)
				{
					resultSet.close();
				}
			}
			catch (SQLException e)
			{
				Logger.error(this, "Could not close result set: {}", e.getMessage());
			}
			try
			{
				if (statement != null)
				{
					statement.close();
				}
			}
			catch (SQLException e)
			{
				Logger.error(this, "Could not close statement: {}", e.getMessage());
			}
		}

		for (String synUuid : syndicationUUIDs)
		{
			Syndication syndication = syndicationMgr.getSyndicationByUUID(synUuid);
			String staticPagesIDs = syndication.getText("StaticPagesIDs");
			if (staticPagesIDs == null || staticPagesIDs.isEmpty())
			{
				continue;
			}
			StringBuffer uuidStrBuffer = new StringBuffer();
			Collection<String> pageletEntryPointIDs = Arrays.asList(pattern.split(staticPagesIDs));
			Domain synDomain = syndication.getDomain();
			boolean firstRun = true;
			// IDs with no matching entry point are dropped, and firstRun puts a pipe only between
			// found UUIDs, so "A|B|C" with B unresolved becomes "uuidA|uuidC".
			for (String pageletEntryPointID : pageletEntryPointIDs)
			{
				PageletEntryPoint pep = pepMgr.getPageletEntryPointByID(synDomain, pageletEntryPointID, true);
				if (pep != null)
				{
					if (!firstRun)
					{
						uuidStrBuffer.append("|");
					}
					uuidStrBuffer.append(pep.getUUID());
					firstRun = false;
				}
			}
			// If no ID resolves, the attribute is overwritten with an empty string.
			syndication.putText("StaticPagesIDs", uuidStrBuffer.toString());

		}
		return true;
	}

	@Override
	public boolean prepare()
	{
		return false;
	}

}
