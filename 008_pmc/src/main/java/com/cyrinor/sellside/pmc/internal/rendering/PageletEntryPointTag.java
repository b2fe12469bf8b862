package com.cyrinor.sellside.pmc.internal.rendering;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPointMgr;

public class PageletEntryPointTag extends AbstractPageletEntryPointTag
{
	private static final String PAGELET_ENTRY_POINT = "PageletEntryPoint"; //$NON-NLS-1$

	private static String PAGELET_ENTRY_POINT_UUID = "PageletEntryPointUUID"; //$NON-NLS-1$
	private static String PAGELET_ENTRY_POINT_ID = "PageletEntryPointID"; //$NON-NLS-1$

	/**
	 * Get pagelet entry point.
	 * 
	 * @param pipelineDictionary
	 *            pipeline dictionary
	 * @return pagelet entry point instance, or null if none is found
	 */
	@Override
	public PageletEntryPoint getPageletEntryPoint(PipelineDictionary pipelineDictionary)
	{
		// FIRST tries to find $PageletEntryPoint$ in pipeline dictionary.
		if (pipelineDictionary.containsKey(PAGELET_ENTRY_POINT))
		{
			final PageletEntryPoint _pep = (PageletEntryPoint) pipelineDictionary.get(PAGELET_ENTRY_POINT);
			if (_pep != null)
			{
				return _pep;
			}
		}

		final PageletEntryPointMgr pepMgr = NamingMgr.getManager(PageletEntryPointMgr.class);
		// SECOND tries to get pep by $PageletEntryPointUUID$.
		if (pipelineDictionary.containsKey(PAGELET_ENTRY_POINT_UUID))
		{
			final String uuid = (String) pipelineDictionary.get(PAGELET_ENTRY_POINT_UUID);
			if (uuid != null)
			{
				final PageletEntryPoint _pep = pepMgr.getPageletEntryPoint(uuid);
				if (_pep != null)
				{
					return _pep;
				}
				Logger.error(this, "Could not find pagelet entry point with uuid='{}'.", uuid); //$NON-NLS-1$
			}
		}

		// THIRD tries to get pep by $PageletEntryPointID$.
		String id = null;
		if (pipelineDictionary.containsKey(PAGELET_ENTRY_POINT_ID))
		{
			id = (String) pipelineDictionary.get(PAGELET_ENTRY_POINT_ID);
			if (id != null)
			{
				PageletEntryPoint pep = null;

				// 3.1 System managed item lookup comes first.
				final Domain repDomain = getContentRepositoryDomain();
				pep = getLookupSystemManagedItem(PageletEntryPoint.class).getSystemManagedItem(id);

				// 3.2. If not found check the domains of the sharing path.
				if (pep == null)
				{
					final ContentSharingProvider provider = NamingMgr.getProvider(ContentSharingProvider.class);
					final Iterable<Domain> sharingPath = provider.getSharingPath(repDomain);
					for (final Domain d : sharingPath)
					{
						pep = pepMgr.getPageletEntryPointByID(d, id);
						if (pep != null)
						{
							return pep;
						}
					}
				}

				if (pep != null)
				{
					return pep;
				}
				Logger.error(this, "Could not find pagelet entry point with id='{}' in domain '{}'.", id, //$NON-NLS-1$
								repDomain.getDomainName());
			}
		}

		return null;
	}
}
