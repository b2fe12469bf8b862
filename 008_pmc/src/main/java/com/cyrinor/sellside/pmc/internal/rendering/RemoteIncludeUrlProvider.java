package com.cyrinor.sellside.pmc.internal.rendering;

import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.url.Action;
import com.cyrinor.beehive.core.capi.url.Parameters;
import com.cyrinor.beehive.core.capi.url.URLComposition;
import com.cyrinor.beehive.core.capi.url.URLRewriteHandler;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.platform.extension.capi.ExtensionPoint;
import com.cyrinor.sellside.pmc.capi.rendering.RemoteIncludeURLExtensionHandler;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * This service creates URLs for rendering of {@link Pagelet}s as part of the remote rendering framework.
 */

public class RemoteIncludeUrlProvider
{
    /**
     * Parameter holding the component hierarchy key.
     */
    public static final String COMPONENT_HIERARCHY_KEY = "ComponentHierarchyKey";

    /** Pipeline Parameter. */
    static final String PAGELET_UUID_KEY = "PageletUUID";

    /**
     * Optional Pipeline Parameter. If the remote rendering was initiated for a pagelet
     * assignment (maybe implicitly by rendering a slot) the corresponding ID will be set. Otherwise it is empty.
     */
    public static final String PAGELET_ASSIGNMENT_UUID_KEY = "PageletAssignmentUUID";

    /** Optional Pipeline Parameter. */
    public static final String PAGELET_ASSIGNMENT_TYPE_KEY = "PageletAssignmentType";

    /** This is the value for the {@link #PAGELET_ASSIGNMENT_TYPE_KEY} */
    public static final String PAGELET_ASSIGNMENT_TYPE_SLOT = "Slot";

    /** This is the value for the {@link #PAGELET_ASSIGNMENT_TYPE_KEY} */
    public static final String PAGELET_ASSIGNMENT_TYPE_PEP = "PageletEntryPoint";

    /** This is the value for the {@link #PAGELET_ASSIGNMENT_TYPE_KEY} */
    public static final String PAGELET_ASSIGNMENT_TYPE_PH = "Placeholder";

    /** Optional Pipeline Parameter. */
    static final String SLOT_UUID_KEY = "SlotUUID";

    private CurrentApplicationBOProvider applicationBO;

    @Inject
    public RemoteIncludeUrlProvider(CurrentApplicationBOProvider applicationBO)
    {
        this.applicationBO = applicationBO;
    }

    /**
     * Overloads without a dictionary argument use this, so they depend on a current request being
     * available.
     */
    private static PipelineDictionary getCurrentDictionary()
    {
        return Request.getCurrent().getPipelineDictionary();
    }

    /**
     * Creates the URL for a {@link Pagelet}
     * 
     * @param pagelet
     *            The {@link Pagelet} for which the URL is being created.
     * @return String the URL which shall be used for remote includes
     */
    public String getUrlString(Pagelet pagelet)
    {
        return getUrlString((pagelet), getCurrentDictionary());
    }

    /**
     * Creates the URL for a {@link Pagelet}
     * 
     * @param pagelet
     *            The {@link Pagelet} for which the URL is being created.
     * @param pageletAssignment
     *            The {@link PageletAssignment} of which the rendering is being requested.
     * @return String the URL which shall be used for remote includes
     */
    public String getUrlString(Pagelet pagelet,
                    PageletAssignment<? extends ContentEntryPoint<?>> pageletAssignment)
    {
        // The dictionary comes from the current request.
        return getUrlString(pagelet, pageletAssignment, getCurrentDictionary());
    }

    /**
     * Creates the URL for a {@link Pagelet}
     * 
     * @param pagelet
     *            The {@link Pagelet} for which the URL is being created.
     * @param dictionary
     *            The dictionary which contains values for the {@link CallParameterDefinition}s.
     * @return String the URL which shall be used for remote includes
     */
    public String getUrlString(Pagelet pagelet, PipelineDictionary dictionary)
    {
        // Neither an assignment nor a slot is given, so only PageletUUID and handler parameters
        // appear.
        return getParameterString(pagelet, null, null, dictionary);
    }

    /**
     * Creates the URL for a {@link Pagelet}
     * 
     * @param pagelet
     *            The {@link Pagelet} for which the URL is being created.
     * @param slot
     *            The {@link Slot} the URL is requested for.
     * @return String the URL which shall be used for remote includes
     */
    public String getUrlString(Pagelet pagelet, Slot slot)
    {
        // The dictionary comes from the current request. No assignment is passed to the handlers.
        return getParameterString(pagelet, null, slot, getCurrentDictionary());
    }

    /**
     * Creates the URL for a {@link Pagelet}
     * 
     * @param pagelet
     *            The {@link Pagelet} for which the URL is being created.
     * @param slot
     *            The {@link Slot} the URL is requested for.
     * @param dictionary
     *            The dictionary which contains values for the {@link CallParameterDefinition}s.
     * @return String the URL which shall be used for remote includes
     */
    public String getUrlString(Pagelet pagelet, Slot slot, PipelineDictionary dictionary)
    {
        return getParameterString(pagelet, null, slot, dictionary);
    }

    /**
     * Creates the URL for a {@link Pagelet}
     * 
     * @param pagelet
     *            The {@link Pagelet} for which the URL is being created.
     * @param pageletAssignment
     *            The {@link PageletAssignment} of which the rendering is being requested.
     * @param dictionary
     *            The dictionary which contains values for the {@link CallParameterDefinition}s.
     * @return String the URL which shall be used for remote includes
     */
    public String getUrlString(Pagelet pagelet,
                    PageletAssignment<? extends ContentEntryPoint<?>> pageletAssignment,
                    PipelineDictionary dictionary)
    {
        // The assignment adds no URL parameter here; it reaches the URL only through what the
        // extension handlers return.
        return getParameterString(pagelet, pageletAssignment, null, dictionary);
    }

    private String getParameterString(Pagelet pagelet,
                    PageletAssignment<? extends ContentEntryPoint<?>> pageletAssignment, Slot slot,
                    PipelineDictionary dictionary)
    {
        // A new composition is built for each URL, so the rewrite handler below applies only to
        // this URL.
        URLComposition composer = new URLComposition();

        // URLs must not be rewritten.
        composer.getURLComposer().setURLRewriteHandler(new URLRewriteHandler()
        {

            // All three methods return null, including both compact variants, one with and one
            // without the app URL ID.
            @Override
            public String expand(String aScheme, String aHost, String aPort, String aPath, String aQuery)
            {
                return null;
            }

            @Override
            public StringBuffer compact(String aProtocol, String aHost, String aPort, String aServerGroup,
                            Domain aDomain, String aLocale, String aCurrency, String aPipeline, String aPGID,
                            String query)
            {
                return null;
            }

            @Override
            public StringBuffer compact(String aProtocol, String aHost, String aPort, String aServerGroup,
                            Domain aDomain, String aLocale, String anAppurlid, String aCurrency, String aPipeline,
                            String aPGID, String query)
            {
                return null;
            }
        });

        // Every remote include URL targets the same render pipeline, whatever the pagelet, slot or
        // assignment.
        Action action = new Action(getRenderPipeline());

        Parameters parameters = new Parameters();
        // The pagelet must not be null. Its UUID is the only parameter that every URL carries.
        parameters.addParameter(PAGELET_UUID_KEY, pagelet.getUUID());
        // Without a slot, no SlotUUID parameter is added.
        if (slot != null)
        {
            parameters.addParameter(SLOT_UUID_KEY, slot.getUUID());
        }

        // This runs after the core parameters are set, so handlers always extend a parameter set
        // that already holds the pagelet ID.
        callRemoteIncludeURLExtensionHandlers(pagelet, pageletAssignment, slot, dictionary, parameters);

        return composer.createURL(action, parameters);
    }

    private String getRenderPipeline()
    {
        return "Render-StartExternal";
    }

    @ExtensionPoint(
                    type = RemoteIncludeURLExtensionHandler.class,
                    id = "RemoteIncludes.extendURL")
    private void callRemoteIncludeURLExtensionHandlers(Pagelet pagelet,
                    PageletAssignment<? extends ContentEntryPoint<?>> pageletAssignment, Slot slot,
                    PipelineDictionary dictionary, Parameters parameters)
    {

        // This ID must stay equal to the id in the @ExtensionPoint annotation, or the registered
        // handlers are not found.
        List<RemoteIncludeURLExtensionHandler> remoteHandlers = getJavaExtensions(
                        RemoteIncludeURLExtensionHandler.class, "RemoteIncludes.extendURL");

        for (RemoteIncludeURLExtensionHandler remoteHandler : remoteHandlers)
        {
            // Handlers receive the pagelet, assignment and dictionary but never the slot, so a
            // handler cannot read the slot directly. Any slot information is present only as the
            // SlotUUID parameter.
            Map<String, String> ret = remoteHandler.extendURLParameters(pagelet, pageletAssignment, dictionary);
            // A handler may return null or an empty map to add nothing.
            if (ret != null && !ret.isEmpty())
            {
                for (Map.Entry<String, String> entry : ret.entrySet())
                {
                    // Handler entries are added after PageletUUID and SlotUUID, in the order of
                    // the handler list and of each map.
                    parameters.addParameter(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    private <T> List<T> getJavaExtensions(Class<T> extensionClass, String extensionPointID)
    {
        // The application is looked up on every call, so the handlers come from the application
        // type of the current call and not from construction time.
        ApplicationBO applicationBO = this.applicationBO.get();
        ApplicationType applicationType = applicationBO.getApplicationType();
        return applicationType.getJavaExtensions(extensionClass, extensionPointID);
    }

}
