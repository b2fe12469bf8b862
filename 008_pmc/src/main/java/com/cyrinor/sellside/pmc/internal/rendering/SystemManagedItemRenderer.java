package com.cyrinor.sellside.pmc.internal.rendering;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;

import javax.inject.Inject;

/**
 * Base class for renderers which provides access to the content repository
 * domain, the current application and its pagelet model repository.
 *
 */
public abstract class SystemManagedItemRenderer
{

	/**
	 * Content sharing provider injected.
	 */
	@Inject
	private ContentSharingProvider contentSharingProvider;
	
	/**
	 * Provider of the current application injected.
	 */
	@Inject
	private CurrentApplicationBOProvider currentApplicationBO;

	/**
	 * @return {@link Domain} the content repository domain for the current
	 *         application.
	 */
	protected Domain getContentRepositoryDomain()
	{
		return contentSharingProvider.getContentRepositoryDomainByCurrentApplication();
	}
	
	/**
	 * @return Gets the application business object of the current
	 *         application
	 */
	protected ApplicationBO getExecutionApplicationBO() {
		return currentApplicationBO.get();
	}

	/**
	 * @return {@link PageletModelRepository} the pagelet model repository
	 *         of the current application
	 */
	
	protected PageletModelRepository getPageletModelRepository() {
		final ApplicationBO applicationBO = currentApplicationBO.get();
		PageletModelRepository pageletModelRepository = applicationBO.getExtension(ApplicationBOPageletModelRepository.class);
		return pageletModelRepository;
	}

}
