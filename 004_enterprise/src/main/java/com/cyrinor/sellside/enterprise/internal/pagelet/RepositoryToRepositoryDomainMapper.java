/*
 * Turns a repository into the domain it exposes, as an ObjectMapper for callers that convert
 * repositories to domains.
 */
package com.cyrinor.sellside.enterprise.internal.pagelet;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.component.mvc.capi.catalog.Repository;

public class RepositoryToRepositoryDomainMapper implements ObjectMapper<Repository, Domain>
{
	@Override
	public Domain resolve(Repository source)
	{
		return source.getRepositoryDomain();
	}
}
