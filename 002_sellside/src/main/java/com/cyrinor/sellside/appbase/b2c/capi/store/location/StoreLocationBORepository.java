package com.cyrinor.sellside.appbase.b2c.capi.store.location;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

import java.util.Collection;

/**
 * This interface represents the repository for {@link StoreLocationBO}.
 */
@Deprecated
public interface StoreLocationBORepository extends BusinessObjectRepository
{
    /**
     * Gets a specific {@link StoreLocationBO} for the given ID.
     * 
     * @param id
     *            the ID of the requested {@link StoreLocationBO}
     * @return the specific {@link StoreLocationBO}
     */
    public StoreLocationBO getStoreLocationBOByID(String id);

    /**
     * Gets all {@link StoreLocationBO}s.
     * 
     * @return all {@link StoreLocationBO}s
     */
    public Collection<StoreLocationBO> getStoreLocationsBOs();

    /**
     * Gets all filtered {@link StoreLocationBO}s.
     * 
     * @param isoCountryCode
     *            filter for the ISO country code
     * @param region
     *            filter for the region
     * @param city
     *            filter for the city
     * @return all filtered {@link StoreLocationBO}s
     */
    public Collection<StoreLocationBO> getStoreLocationsBOs(String isoCountryCode, String region, String city);
}
