package com.cyrinor.sellside.enterprise.capi.application;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This is the abstract base class for an Application BO Application Selector Extension.
 * 
 * @param <A>
 *            The {@link ApplicationBO} type this extension applies to.
 * 
 * @param <T>
 *            The type of the data owner of the extension.
 * 
 * @see ApplicationBOApplicationSelectorExtension
 */
public abstract class AbstractApplicationBOApplicationSelectorExtensionImpl<T, A extends ApplicationBO>
                extends AbstractBusinessObjectExtension<A>
                implements ApplicationBOApplicationSelectorExtension<A>
{
    private T dataOwner;

    /**
     * The constructor of this class.
     * 
     * @param extensionID
     *            the extension ID.
     * @param extendedObject
     *            the extended object.
     * @param dataOwner
     *            the data owner.
     */
    public AbstractApplicationBOApplicationSelectorExtensionImpl(String extensionID, final A extendedObject,
                    T dataOwner)
    {
        super(extensionID, extendedObject);
        this.dataOwner = dataOwner;
    }

    /**
     * Returns the data owner of this extension.
     * 
     * @return the data owner of this extension.
     */
    public T getDataOwner()
    {
        return dataOwner;
    }

    /**
     * @see com.cyrinor.sellside.enterprise.capi.application.ApplicationBOApplicationSelectorExtension#getDisplayName()
     */
    @Override
    public String getDisplayName()
    {
        return getExtendedObject().getDisplayName();
    }

    /**
     * @see com.cyrinor.sellside.enterprise.capi.application.ApplicationBOApplicationSelectorExtension#getSortedApplications(java.util.Collection)
     */
    @Override
    public List<ApplicationBO> getSortedApplications(Collection<? extends ApplicationBO> applications)
    {
        // Sorts a copy, so the given collection stays unchanged; an empty collection yields an
        // empty list.
        ArrayList<ApplicationBO> result = new ArrayList<ApplicationBO>(applications);
        // Collections.sort is stable, so applications with equal paths keep their input order.
        Collections.sort(result, OrderComparator.INSTANCE);
        return result;
    }

    /**
     * Orders applications by their data owner path IDs, segment by segment.
     */
    private static class OrderComparator implements Comparator<ApplicationBO>
    {
        public static final OrderComparator INSTANCE = new OrderComparator();

        /**
         * @see java.util.Comparator#compare(Object,Object)
         */
        @Override
        public int compare(ApplicationBO o1, ApplicationBO o2)
        {
            List<String> p1 = null;
            ApplicationBOApplicationSelectorExtension<?> e1 = o1.getExtension(ApplicationBOApplicationSelectorExtension.class);
            if (e1 != null)
            {
                p1 = e1.getDataOwnerPathIDs();
            }

            List<String> p2 = null;
            ApplicationBOApplicationSelectorExtension<?> e2 = o2.getExtension(ApplicationBOApplicationSelectorExtension.class);
            if (e2 != null)
            {
                p2 = e2.getDataOwnerPathIDs();
            }

            // The same list instance, or null on both sides, counts as equal, so applications
            // lacking path IDs tie with each other.
            if (p1 == p2)
            {
                return 0;
            }

            // Applications with no selector extension or no path IDs sort after all others.
            if (p1 == null)
            {
                return 1;
            }

            if (p2 == null)
            {
                return -1;
            }

            int min = Math.min(p1.size(), p2.size());
            for (int i = 0; i < min; i++)
            {
                String s1 = p1.get(i);
                String s2 = p2.get(i);
                // A null path segment sorts after any non-null segment at the same position.
                if (s1 == null)
                {
                    return 1;
                }
                if (s2 == null)
                {
                    return -1;
                }

                // Case-sensitive comparison by character value, so "Z" sorts before "a".
                int compare = s1.compareTo(s2);
                if (compare != 0)
                {
                    return compare;
                }
            }

            // All shared positions are equal here, so the shorter path sorts first: [A] comes
            // before [A, B].
            return p1.size() - p2.size();
        }
    }

}
