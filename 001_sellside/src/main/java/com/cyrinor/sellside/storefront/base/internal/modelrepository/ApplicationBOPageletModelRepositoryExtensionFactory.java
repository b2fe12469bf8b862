package com.cyrinor.sellside.storefront.base.internal.modelrepository;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineContext;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.model.EMFPageletModelRepositoryContextFactory;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepositoryFunction;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepositoryImpl;

import java.util.Collection;
import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * A PageletModelRepository is assigned to each Application in the configuration. This extension factory
 * will create a new PageletModelRepository for an Application based on the cartridge names
 * of the configured ApplicationType.
 */
public class ApplicationBOPageletModelRepositoryExtensionFactory extends
		AbstractBusinessObjectExtensionFactory<ApplicationBO> {

	/**
	 * The extension ID
	 */
	public final static String					EXTENSION_ID		= "PageletModelRepository";

	/**
	 * The extension class
	 */
	public final static Class<?>				EXTENSION_CLASS		= ApplicationBOPageletModelRepository.class;

	/**
	 * Model context factory
	 */
	@Inject
	private EMFPageletModelRepositoryContextFactory				factory;

	/**
	 * Function for filtering the repository for model overriding
	 */
	@Inject
	@Named("FilterForModelOverriding")
	private ApplicationBOPageletModelRepositoryFunction			filter;

	@Override
	public BusinessObjectExtension<ApplicationBO> createExtension(ApplicationBO applicationBO) {

		// create the model context
		EMFEngineContext context = factory.createContext(applicationBO.getApplicationType().getCartridgeNamesList(), applicationBO.getApplicationType().getID());

		// apply custom filtering in order to perform type overriding
		Collection<ApplicationType> applicationTypes = Collections.singleton(applicationBO.getApplicationType());
		ApplicationBOPageletModelRepository original = new ApplicationBOPageletModelRepositoryImpl(EXTENSION_ID, applicationBO, context, applicationTypes);
		return (BusinessObjectExtension<ApplicationBO>) filter.apply(original);

	}

	/**
	 * This method returns {@link ApplicationBO} class.
	 */
	public Class<ApplicationBO> getExtendedType() {
		return ApplicationBO.class;
	}

}
