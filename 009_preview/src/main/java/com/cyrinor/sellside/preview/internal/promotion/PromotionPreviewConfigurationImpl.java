/*
 * Reads promotion preview settings for one preview context. The preview date and the inventory
 * flag come from configuration attributes looked up by ID in the context given at construction,
 * while user groups come from a provider looked up on each call. The date and flag getters fall
 * back to defaults when their attribute is missing or not selected.
 */
package com.cyrinor.sellside.preview.internal.promotion;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupProvider;
import com.cyrinor.component.marketing.capi.promotion.preview.PromotionPreviewConfiguration;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeSet;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;

import java.util.Collection;
import java.util.Date;

/**
 * Implementation for interface
 * 
 * @see PromotionPreviewConfiguration
 */
public class PromotionPreviewConfigurationImpl implements PromotionPreviewConfiguration
{
    /**
     * Read on every getter call, so attribute changes in the context show up without rebuilding
     * this object.
     */
    private PreviewContextBO previewCtx;

    // This constant is needed to get the proper configuration ID.
    private static final String DATE_ID = PreviewConfigurationAttributeSet.PreviewDate.getID();

    // This constant is needed to get the proper configuration ID.
    private static final String PROD_INV_IGNORE = PreviewConfigurationAttributeSet.ProductInventoryIgnored.getID();

	/**
	 * Constructor for filling members.
	 * 
	 * @param ctx
	 *            the current {@link PreviewContextBO}.
	 */
	public PromotionPreviewConfigurationImpl(PreviewContextBO ctx)
	{
		previewCtx = ctx;
	}

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.cyrinor.component.marketing.capi.promotion.preview.PromotionPreviewConfiguration#getDate()
     */
    @Override
	public Date getDate()
    {
        PreviewConfigurationAttribute<Date> cfgDate = previewCtx.getPreviewConfigurationAttribute(DATE_ID);
        // Missing or unselected attributes yield the current time at the moment of the call, so
        // two calls can return different dates.
        return cfgDate != null && cfgDate.isSelected() ? cfgDate.getSelectedValue().getValueObject() : new Date();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.cyrinor.component.marketing.capi.promotion.preview.PromotionPreviewConfiguration#getUserGroups()
     */
    @Override
	public Collection<UserGroup> getUserGroups()
    {
        // Resolved on each call rather than cached, so the groups follow whichever user is current
        // then.
        UserGroupProvider prov = NamingMgr.getProvider(UserGroupProvider.class);
        return prov.getCurrentUserUserGroups();
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.cyrinor.component.marketing.capi.promotion.preview.PromotionPreviewConfiguration#isShowAvailablePromotionsOnly()
	 */
	@Override
	public boolean isShowAvailablePromotionsOnly()
	{
		PreviewConfigurationAttribute<Boolean> cfgPII = previewCtx.getPreviewConfigurationAttribute(PROD_INV_IGNORE);

		if (null != cfgPII && cfgPII.isSelected())
		{
			boolean cfgPIIValue = cfgPII.getSelectedValue().getValueObject();
			// The flag is inverted: a selected value of true gives false, and false gives true.
			return !cfgPIIValue;
		}

		// Returns false when the attribute is missing or unselected.
		return false;
	}
}
