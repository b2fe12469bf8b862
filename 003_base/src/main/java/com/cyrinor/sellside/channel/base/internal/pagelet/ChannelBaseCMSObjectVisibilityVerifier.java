package com.cyrinor.sellside.channel.base.internal.pagelet;

import com.google.common.collect.Multimap;
import com.cyrinor.beehive.core.capi.security.ormvisibility.PipelineIdentifier;
import com.cyrinor.sellside.enterprise.internal.pagelet.security.AbstractCMSORMObjectVisibilityVerifier;
import com.cyrinor.sellside.enterprise.internal.pagelet.security.CMSORMObjectVisibilityVerifierHelper;

import java.util.Collection;

/**
 * This class is responsible for checking security constraints before retrieving object by primary key. For specific
 * object attribute see
 * {@link com.cyrinor.sellside.enterprise.internal.pagelet.security.CMSORMObjectVisibilityVerifierHelper#getPipelineToPKModel(AbstractCMSORMObjectVisibilityVerifier)}
 * .
 * 
 */
public class ChannelBaseCMSObjectVisibilityVerifier extends AbstractCMSORMObjectVisibilityVerifier
{
	private Multimap<PipelineIdentifier, String> map;

	/**
	 * Constructor, which initializes the helper, for pipeline to primary key mapping.
	 * 
	 */
	public ChannelBaseCMSObjectVisibilityVerifier()
	{
		this.map = CMSORMObjectVisibilityVerifierHelper.INSTANCE.getPipelineToPKModel(this);
	}

	/**
	 * Returns the cartridge of the class itself to load the mapping file.
	 */
	@Override
	protected String getCartridge()
	{
		return "sld_ch_base";
	}

	/**
	 * Returns the checked pipelines, extracted from the pipeline to primary key mapping.
	 */
	@Override
	public Collection<PipelineIdentifier> getCheckedPipelines()
	{
		return this.map.keySet();
	}

	/**
	 * Returns the primary keys, which reside behind the requested pipeline. First the pipeline with the domain segment
	 * is compared with a lookup-map holding the key information. If no values are found here, the lookup is repeated
	 * with the pipeline identified by cartridge and pipeline name only.
	 * 
	 * @param requestPipeline
	 *            The requested pipeline, for which the related primary keys should be returned
	 * 
	 * @return The primary keys related to the given pipeline identifier.
	 */
	@Override
	protected Collection<String> getPrimaryKeysBy(PipelineIdentifier requestPipeline)
	{
		// Direct match, including domain information
		Collection<String> primaryKeys = this.map.get(requestPipeline);
		if (primaryKeys.isEmpty())
		{
			// Retry without the segment information.
			PipelineIdentifier other = new PipelineIdentifier(requestPipeline.getCartridge(), requestPipeline
				.getPipeline());

			primaryKeys = this.map.get(other);
		}
		return primaryKeys;
	}
}
