/*
 * Handles pagelet render events to support AB testing of pagelets. Each event whose context holds
 * an AbstractTemplate first rewraps the current template execution's URL composer with the plain
 * AB test builder. In PRE_RENDERING the listener then saves that composer in the render entity's
 * context data. For qualifying pagelets it reads the AB test group UUIDs assigned in the session,
 * and for each group that tests the pagelet it fires a remote include of a view-logging pipeline
 * and layers an ABTestURLComposition onto the composer. POST_RENDERING puts the saved composer
 * back, so the PRE and POST events of one entity work as a pair on the composer that
 * TemplateURLComposition shares across the template execution.
 */
package com.cyrinor.sellside.storefront.base.internal.abtest;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.url.Action;
import com.cyrinor.beehive.core.capi.url.Parameters;
import com.cyrinor.beehive.core.capi.url.URLComposer;
import com.cyrinor.beehive.core.capi.url.URLComposition;
import com.cyrinor.beehive.core.internal.template.AbstractTemplate;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;
import com.cyrinor.beehive.core.internal.template.TemplateURLComposition;
import com.cyrinor.component.marketing.capi.abtest.ABTestGroup;
import com.cyrinor.component.marketing.capi.abtest.ABTestMgr;
import com.cyrinor.component.marketing.internal.abtest.ABTestURLComposerBuilder;
import com.cyrinor.component.marketing.internal.abtest.ABTestURLComposition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ComponentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.rendering.AbstractRenderEventListener;
import com.cyrinor.component.pmc.capi.rendering.RenderEntity;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.component.pmc.capi.rendering.RenderProcessState;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.servlet.ServletException;

/**
 * Support for AB testing. Remote includes with no ABTest will not be changed
 * For remote includes marked as ABTest testobject
 * - Set the ABTestURLComposer
 * - Log the ViewABTesting event for pagelets under AB test
 */
public class ABTestRenderEventListener extends AbstractRenderEventListener<Pagelet> {

    /**
     * Key in the render entity's context data under which PRE_RENDERING stores the composer that
     * POST_RENDERING puts back.
     */
    private static final String ORIGINAL_URL_COMPOSER = "OriginalURLComposer";

    /**
     * Filled by the NamingMgr.injectMembers call in the constructor and used to resolve group
     * UUIDs and to test whether a pagelet is under a group's test.
     */
    @Inject
    private ABTestMgr abTestMgr;

    /**
     * default Constructor.
     */
    public ABTestRenderEventListener() {
        // The listener is created with new, so injection is triggered here and abTestMgr is set
        // before any event is handled.
        NamingMgr.injectMembers(this);
    }

    @SuppressWarnings("checkstyle:MagicNumber")
    @Override
    public void notifyRendering(RenderEvent<Pagelet> event) {
        try {
            RenderEntity<Pagelet> entity = event.getRenderEntity();

            // May be absent or of another type, and it is only used in PRE_RENDERING, where
            // anything other than a PageletAssignment is treated as a page render.
            Object pla = entity.getContextData(PageletAssignment.class.getSimpleName());
            Object template = entity.getContextData("Template");
            // Without an AbstractTemplate no logging include can be issued, so the event is
            // ignored, and the composer rewrap further down is skipped as well.
            if (template == null || (!(template instanceof AbstractTemplate))) {
                return;
            }
            // Composer state is read and written through this config, so the changes made here
            // carry over to later render events of the same template execution.
            TemplateExecutionConfig templateExecutionConfig = TemplateURLComposition.getTemplateExecutionConfig();
            RenderProcessState renderProcessState = event.getRenderProcessState();
            Pagelet pagelet = entity.getRenderObject();

            // clean up urlcomposer stack
            restoreURLCompAfterRemoteIncl();

            // The composer has already been rewrapped at this point, so PRE_RENDERING saves the
            // rewrapped composer, and in POST_RENDERING the saved one replaces the rewrap.
            switch (renderProcessState) {
                case PRE_RENDERING:

                    URLComposer urlComposer = templateExecutionConfig.getURLComposer();
                    AbstractTemplate abstractTemplate = (AbstractTemplate) template;

                    // Saved before checkForABTestObjectViewed stacks any ABTestURLComposition
                    // layers, so POST_RENDERING drops the layers that were added for this pagelet.
                    entity.setContextData(ORIGINAL_URL_COMPOSER, urlComposer);

                    if (pla != null && pla instanceof PageletAssignment) {
                        PageletAssignment<?> pageletAssignment = (PageletAssignment<?>) pla;
                        checkForABTestObjectViewed(pageletAssignment, pagelet, abstractTemplate);
                    } else {
                        checkForABTestObjectViewed(null, pagelet, abstractTemplate);
                    }

                    break;
                case POST_RENDERING:
                    // If nothing was stored for this entity, the rewrapped composer from the start
                    // of this method stays in place.
                    Object o = entity.getContextData(ORIGINAL_URL_COMPOSER);
                    if (o != null && o instanceof URLComposer) {
                        URLComposer urlComp = (URLComposer) o;
                        templateExecutionConfig.setURLComposer(urlComp);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so an AB test lookup or include failure does
            // not stop the rendering of the pagelet.
            Logger.error(this,
                            "Exception when handling RenderEvent in ABTestRenderEventListener"
                                            + " with the RenderEntity ID " + event.getRenderEntity().getId(),
                            e);
        }
    }

    /**
     * if the pagelet is assigned to a pagelet entry point, the viewed events are only handled for container
     * pagelets that are not rendered as remote include.
     *
     * @param pageletAssignment the assignment of the pagelet, or null for a page render
     * @param pagelet the rendered pagelet
     * @param abstractTemplate the template used for rendering
     * @throws ServletException
     */
    private void checkForABTestObjectViewed(PageletAssignment<?> pageletAssignment, Pagelet pagelet,
                    AbstractTemplate abstractTemplate) throws ServletException {

        //Null PLA means page render, should be considered as ABTest object
        if (pageletAssignment != null && pageletAssignment.getTo() instanceof PageletEntryPoint) {

            // An assignment to an entry point fires events only when the pagelet definition is a
            // container, the target is a page or a non-remote-include component entry point, and
            // the pagelet itself is not a remote include.
            PageletEntryPoint targetEntryPoint = (PageletEntryPoint) pageletAssignment.getTo();

            if (pagelet.getPageletDefinition().isContainer()) {
                // isPage short-circuits first, so the cast to ComponentEntryPointDefinition is
                // reached only for non-page entry points.
                if (targetEntryPoint.isPage() || !((ComponentEntryPointDefinition) targetEntryPoint
                                .getContentEntryPointDefinition()).isRemoteInclude()) {

                    if (!pagelet.getPageletDefinition().isRemoteInclude()) {
                        handleABTestObjectViewedEvents(abstractTemplate, pagelet);
                    }
                }
            }
        } else {
            // Null assignments and assignments to targets other than a PageletEntryPoint are
            // always handled.
            handleABTestObjectViewedEvents(abstractTemplate, pagelet);
        }
    }

    /**
     * Restricts this listener to render events whose render object is a Pagelet.
     */
    @Override
    public Class<Pagelet> getRenderedClass() {
        return Pagelet.class;
    }

    /**
     * Replaces the URL composer of the current template execution by a plain AB test composer.
     */
    protected static void restoreURLCompAfterRemoteIncl() {
        // Runs at the start of every render event that has a template, before either phase's own
        // logic.
        TemplateExecutionConfig templateExecutionConfig = TemplateURLComposition.getTemplateExecutionConfig();
        URLComposer urlComposerOld = templateExecutionConfig.getURLComposer();
        urlComposerOld = new ABTestURLComposerBuilder().buildPlainABTestComposer(urlComposerOld);
        templateExecutionConfig.setURLComposer(urlComposerOld);
    }

    //helper method to handle abtest object viewed events
    @SuppressWarnings("unchecked")
    protected void handleABTestObjectViewedEvents(AbstractTemplate abstractTemplate, Pagelet pagelet) {

        // The request bound to the current thread supplies both the session that holds the group
        // UUIDs and the servlet response that receives the include.
        Request request = Request.getCurrent();
        TemplateExecutionConfig templateExecutionConfig = TemplateURLComposition.getTemplateExecutionConfig();
        // The logging URL is built with a fresh URLComposition rather than with the template's
        // current composer.
        URLComposition urlComposition = new URLComposition();

        // get the assigned abtest group uuids from the session
        Object currentAssignedABTest = request.getSession().getObject("T_CurrentAssignedABTestGroupUUIDs");

        // If the session attribute is missing or is not a List, nothing is logged and the composer
        // is left unchanged.
        if (currentAssignedABTest != null && currentAssignedABTest instanceof java.util.List) {
            List<ABTestGroup> groups = new ArrayList<>();

            java.util.List<Object> listABTestGroupUUIDs = (java.util.List<Object>) currentAssignedABTest;

            // Null entries are skipped and all other entries are converted with toString, so the
            // UUIDs may be stored in the session as any type.
            for (Object uuid : listABTestGroupUUIDs) {
                if (uuid != null) {
                    groups.add(abTestMgr.getABTestGroup(uuid.toString()));
                }
            }
            for (ABTestGroup group : groups) {
                // Each matching group logs once and adds one layer. For example, two matching
                // groups give two ViewABTesting includes and two nested ABTestURLComposition
                // layers, with the second group's layer outermost.
                if (abTestMgr.isUnderABTest(pagelet, group)) {
                    // get remote URL for AB test event logging
                    Parameters parameters = new Parameters();
                    parameters.addParameter("TestObjectID", pagelet.getUUID());
                    parameters.addParameter("ABTestGroupID", group.getUUID());
                    // log ViewABTesting event
                    //template inline include of pipeline
                    abstractTemplate.processRemoteIncludeAutomatic(request.getServletResponse(),
                                    urlComposition.createURL(new Action("ViewABTesting-CallLogPageletViewEvents"),
                                                    parameters),
                                    null, null, null);

                    // Wraps whatever the config currently holds, so the layers added by earlier
                    // groups in this loop end up inside this one.
                    URLComposer urlComposer = new ABTestURLComposition(templateExecutionConfig.getURLComposer(),
                                    pagelet.getUUID(), group);
                    templateExecutionConfig.setURLComposer(urlComposer);
                }
            }
        }
    }
}
