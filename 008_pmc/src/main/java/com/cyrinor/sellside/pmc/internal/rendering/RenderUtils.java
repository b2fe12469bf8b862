package com.cyrinor.sellside.pmc.internal.rendering;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBODateTimeExtension;
import com.cyrinor.component.foundation.capi.assignment.Assignment;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.sellside.pmc.capi.rendering.ApplicationBORenderingExtension;

import java.util.Collection;
import java.util.Date;
import java.util.stream.Stream;

/**
 * Utility class used by the classes working with the rendering framework.
 */

public class RenderUtils {
    public static final String SN_DATE = "redsys_workingdate";

    private RenderUtils() {
        // Not used.
    }

    /**
     * Retrieves the working date from the pipeline dictionary
     *
     * @param dict
     *            Pipeline dictionary
     * @return Date from the pipeline dictionary if exists, otherwise the working date of the current request.
     */
    public static Date getDate(PipelineDictionary dict) {
        Date date = null;
        String s = (String) dict.get(SN_DATE);
        if (s != null) {
            date = new Date(Long.parseLong(s));
        }
        if (date != null) {
            return date;
        } else {
            return getDate();
        }
    }

    /**
     * Retrieves the working date from the current request
     *
     * @return Date from the request or session if exists, otherwise the current date of the application BO.
     */
    public static Date getDate() {
        return getDate(Request.getCurrent());
    }

    /**
     * Retrieves the working date from the request
     * 
     * @return Date from the request or session if exists, otherwise the current date of the application BO.
     * @param request
     *            The request
     */
    public static Date getDate(Request request) {
        Date date = (Date) request.getObject(SN_DATE);
        if (date != null) {
            return date;
        } else {
            date = (Date) request.getSession().getObject(SN_DATE);
            if (date != null) {
                return date;
            } else {
                ApplicationBO applicationBO = (ApplicationBO) AppContextUtil.getCurrentAppContext()
                        .getVariable("CurrentApplicationBO");
                date = getApplicationBOExtension(applicationBO, ApplicationBODateTimeExtension.class).getCurrentDate();
                request.putObject(SN_DATE, date);
                return date;
            }
        }
    }

    /**
     * Checks condition against a counter.
     * 
     * @param upperBound
     *            The upper bound, 0 means unlimited
     * @param multiple
     *            Allow multiple assignments
     * @param counter
     *            The actual counter
     * @return <code>true</code> if it is recommended to continue processing a iterative loop, <code>false</code> if it
     *         is not.
     */
    public static boolean checkCounter(int upperBound, boolean multiple, int counter) {
        return (multiple && (upperBound == 0 || counter < upperBound)) || counter < 1;
    }

    /**
     * Checks if remote rendering is enabled in the settings.
     *
     * @return <code>true</code> if remote rendering is enabled else <code>false</code>.
     */
    public static boolean isRemoteRenderingEnabled() {
        ApplicationBO applicationBO = (ApplicationBO) AppContextUtil.getCurrentAppContext()
                .getVariable("CurrentApplicationBO");
        return isRemoteRenderingEnabled(applicationBO);
    }

    /**
     * Checks if remote rendering is enabled in the settings.
     * 
     * @param applicationBO
     *            Application business object
     * 
     * @return <code>true</code> if remote rendering is enabled else <code>false</code>.
     */
    public static boolean isRemoteRenderingEnabled(ApplicationBO applicationBO) {

        return getApplicationBOExtension(applicationBO, ApplicationBORenderingExtension.class).isRemoteRenderingEnabled();
    }

    /**
     * An extension getter from AppBO.
     *
     * @param applicationBO
     *            The application business object
     * @param clazz
     *            A business object extension class
     * @param <T>
     *            A business object extension class
     * @return T The extension, or <code>null</code> if no application business object is given
     */
    public static <T extends BusinessObjectExtension<ApplicationBO>> T getApplicationBOExtension(
            ApplicationBO applicationBO, Class<T> clazz) {

        if (applicationBO == null) {
            return null;
        }

        T extension = applicationBO.getExtension(clazz);
        if (extension == null) {
            throw new RuntimeException("Unable to get extension '" + clazz.getName() + "'.");
        } else {
            return clazz.cast(extension);
        }

    }

    /**
     * Streams and casts a Stream of Assignments, it supposes that the Assignments contained are of the correct type.
     * 
     * @param assignments
     *            Collection of assignments
     * @return A stream of PageletAssignments combined with their target entry point.
     */
    public static Stream<PageletAssignment<? extends ContentEntryPoint<?>>> getPageletAssignments(
            Collection<? extends Assignment<Pagelet, ?>> assignments) {
        return assignments.stream().map(as -> PageletAssignment.class.cast(as));
    }

    /**
     * Gets the contained pagelet assignments as a stream
     * 
     * @param cep
     *            The content entry point holding the assignments
     * @param date
     *            The date to validate the assignments against
     * @param contentRepositoryDomain
     *            The content repository domain
     * @param pageletModelRepository
     *            The repository
     * @return A stream of pagelet assignments
     */
    public static Stream<PageletAssignment<? extends ContentEntryPoint<?>>> getPageletAssignments(
            ContentEntryPoint<?> cep, Date date, Domain contentRepositoryDomain,
            PageletModelRepository pageletModelRepository) {
        return getPageletAssignments(
                cep.getPageletAssignments(date, contentRepositoryDomain, pageletModelRepository));
    }

    /**
     * Limits a stream if required.
     * 
     * @param pageletAssignments
     *            The stream to limit
     * @param upperBound
     *            The upper limit (maximum), 0 means unlimited if multiple is set
     * @param multiple
     *            If not set, the stream is limited to one element
     * @param <T>
     *            A type for the stream
     * @return A stream either unchanged or limited.
     */
    public static <T> Stream<T> limit(Stream<T> pageletAssignments, int upperBound, boolean multiple) {
        if (multiple && upperBound == 0) {
            return pageletAssignments;
        } else {
            if (!multiple) {
                return pageletAssignments.limit(1);
            } else {
                return pageletAssignments.limit(upperBound);
            }
        }
    }
}
