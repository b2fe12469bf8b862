/*
 * Builds a pagelet model repository extension for an application business object, offered only
 * when the application holds a "ChannelApps_52" named object, which is read as an app registry.
 * createExtension asks a SelectedAppProviderSessionStrategy, built fresh from the current session
 * and request, whether one app is selected. If one is, only that app's cartridge names are
 * collected and its ID becomes the context ID. Otherwise the cartridge names of every registered
 * app are merged. The cartridge list and ID go to the injected EMF context factory, and that
 * context backs the returned ApplicationBOPageletModelRepositoryImpl together with all registered
 * app types.
 */
package com.cyrinor.sellside.enterprise.internal.pagelet.modelrepository;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppRegistry;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineContext;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.model.EMFPageletModelRepositoryContextFactory;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepositoryImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Creates an repository with all models that are available for an application (granted by cartridges configuration).
 */
public class ApplicationBOPageletModelRepositoryExtensionFactory extends
		AbstractBusinessObjectExtensionFactory<ApplicationBO>
{
	private static final Class<?> EXTENSION_CLASS = ApplicationBOPageletModelRepositoryImpl.class;

	/**
	 * Extension ID given to every repository this factory creates.
	 */
	private static final String EXTENSION_ID = "PageletModelRepository";

	/**
	 * Turns the collected cartridge names and context ID into the EMF engine context that the
	 * repository loads its models from.
	 */
	@Inject
	private EMFPageletModelRepositoryContextFactory factory;

	/**
	 * The session and request managers are not read here; createExtension hands them to a new
	 * selection strategy on each call, so the selection reflects the session and request current
	 * at that moment.
	 */
	@Inject
	private SessionMgr sessionMgr;

	@Inject
	private RequestMgr requestMgr;

	/**
	 * Applicable only for applications that provide a channel app registry.
	 */
	@Override
	public boolean isApplicable(BusinessObject object)
	{
		// The base rule is applied first, and only objects passing it are cast to ApplicationBO
		// below.
		if (!super.isApplicable(object))
		{
			return false;
		}

		ApplicationBO appImpl = (ApplicationBO)object;
		// Applicability depends only on the named object being present; createExtension reads the
		// same name and casts it to AppRegistry.
		return appImpl.getNamedObject("ChannelApps_52") != null;

	}

	@Override
	public BusinessObjectExtension<ApplicationBO> createExtension(ApplicationBO appImpl)
	{
		// The context ID defaults to the application's own type ID and is replaced only when a
		// selected app is found in the registry.
		final ApplicationType type = appImpl.getApplicationType();

		String ctxId = type.getID();
		AppRegistry appRegistry = (AppRegistry)appImpl.getNamedObject("ChannelApps_52");

		// Sets drop cartridge names shared by several apps, so the list built from them has no
		// defined order.
		final Set<String> cartridgeNames = new HashSet<>();
		final Collection<ApplicationType> applicationTypes = new HashSet<>();

		SelectedAppProvider appProvider = new SelectedAppProviderSessionStrategy(sessionMgr, requestMgr);
		
		// Example: registry holds apps X and Y and the selection is X; cartridges come from X only
		// and ctxId becomes X's ID, while applicationTypes still holds both X and Y.
		if (appProvider.isAppSelected())
		{
			String selectedAppType = appProvider.getSelectedAppID();
			
			ApplicationType selected = (ApplicationType)appRegistry.getApp(selectedAppType);

			// An ID not found in the registry leaves the cartridge set empty and ctxId at the
			// application's type ID.
			if (selected != null)
			{
				cartridgeNames.addAll(selected.getCartridgeNamesList());
				ctxId = selected.getID();
			}

			for (App app : appRegistry.getApps())
			{
				applicationTypes.add((ApplicationType)app);
			}
		}
		else
		{
			for (App app : appRegistry.getApps())
			{
				cartridgeNames.addAll(((ApplicationTypeImpl)app).getCartridgeNamesList());
				applicationTypes.add((ApplicationType)app);
			}
		}

		List<String> cartridges = new ArrayList<>(cartridgeNames);
		EMFEngineContext context = factory.createContext(cartridges, ctxId);

		return (BusinessObjectExtension<ApplicationBO>) new ApplicationBOPageletModelRepositoryImpl(EXTENSION_ID, appImpl, context,
				applicationTypes);
	}

	/**
	 * Returns the {@link ApplicationBO} class as type.
	 */
	public Class<ApplicationBO> getExtendedType()
	{
		return ApplicationBO.class;
	}
}
