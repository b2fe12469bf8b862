package com.cyrinor.sellside.enterprise.pipelet;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;

import java.util.Date;

import javax.inject.Inject;

/**
 * This pipelet can be used to determine whether content that is shared over the content sharing mechanism has been
 * changed since the last revalidate date. This marks a Page page as potential cache candidate
 * 
 */
public class CheckForChangedSharedCMSObjects extends Pipelet {

    private static final String LAST_SHARED_REVALIDATE_DATE = "LastSharedRevalidateDate";
    private static final Date DATE_NEVER_BEEN_SET = null;

    @Inject
    private ContentSharingProvider contentSharingProvider;

    @Override
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException {

        final Domain domain = contentSharingProvider.getContentRepositoryDomainByCurrentApplication();
        final ContentSharingProvider.Path sharingPath = contentSharingProvider.getSharingPath(domain);

        final Date thisLastSharedRevalidateDate = domain.getDate(LAST_SHARED_REVALIDATE_DATE);

        Boolean needRevalidate = false;

        for (final Domain sharingDomain : sharingPath) {
            final Date lastRevalidateDate = sharingDomain.getDate(LAST_SHARED_REVALIDATE_DATE);

            if (!isTimestampNewer(lastRevalidateDate, thisLastSharedRevalidateDate)) {
                needRevalidate = true;
                break;
            }
        }

        dict.put("LastRevalidateDate", thisLastSharedRevalidateDate);
        dict.put("NeedRevalidate", needRevalidate);

        return PIPELET_NEXT;
    }

    /**
     * Checks if {@code newDate} is newer than {@code oldDate}
     * 
     * @param oldDate
     * @param newDate
     */
    private boolean isTimestampNewer(final Date oldDate, final Date newDate) {

        if (newDate == DATE_NEVER_BEEN_SET) {
            return false;
        }

        if (oldDate == DATE_NEVER_BEEN_SET) {
            return true;
        }

        return oldDate.equals(newDate) || oldDate.before(newDate);
    }
}
