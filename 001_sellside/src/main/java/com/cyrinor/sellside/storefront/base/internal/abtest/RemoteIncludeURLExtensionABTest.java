/*
 * Builds the extra remote-include URL parameters that carry A/B test context by walking outward
 * from the current template execution's URL composer through each parent, for as long as the
 * composer is an A/B test composition. The outermost test's pagelet ID and group UUID become the
 * top-level parameters. Each inner test's parameters are folded into one nested click value, which
 * is URL-encoded again at each level. A failure is logged, and the map is returned as it stood.
 */
package com.cyrinor.sellside.storefront.base.internal.abtest;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.url.URLComposer;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;
import com.cyrinor.beehive.core.internal.template.TemplateURLComposition;
import com.cyrinor.beehive.core.internal.url.URLParameter;
import com.cyrinor.component.marketing.internal.abtest.ABTestURLComposition;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.sellside.pmc.capi.rendering.RemoteIncludeURLExtensionHandler;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.inject.Singleton;

/**
 * Enricher for AB Test IDs to remote include URLs.
 */
@Singleton
public class RemoteIncludeURLExtensionABTest implements RemoteIncludeURLExtensionHandler {

	/** The Constant AB_TEST_OBJECT_ID_PARAM_NAME. */
	public static final String AB_TEST_OBJECT_ID_PARAM_NAME = "RemoteIncludeABTestObjectID";

	/** The Constant AB_TEST_GROUP_ID_PARAM_NAME. */
	public static final String AB_TEST_GROUP_ID_PARAM_NAME = "RemoteIncludeABTestGroupID";

	/** The Constant NESTED_ABTEST_CLICK_PARAM_NAME. */
	public static final String NESTED_ABTEST_CLICK_PARAM_NAME = "RemoteIncludeNestedABTestClick";


	/* (non-Javadoc)
	 * @see com.cyrinor.sellside.pmc.capi.rendering.RemoteIncludeURLExtensionHandler#extendURLParameters
	 * (com.cyrinor.component.pmc.capi.pagelet.Pagelet, com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment, com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	@Override
	public Map<String, String> extendURLParameters(Pagelet assignedPagelet,
					PageletAssignment<? extends ContentEntryPoint<?>> pageletAssignment, PipelineDictionary dictionary) {

		// Stays empty when no A/B test composition is found, so callers get an empty map rather
		// than null.
		Map<String, String> retMap = new HashMap<>();
		try {
			TemplateExecutionConfig templateExecutionConfig = TemplateURLComposition.getTemplateExecutionConfig();
			URLComposer urlComposer = templateExecutionConfig.getURLComposer();
			String testObjectID = null;
			String abtestgroupuuid = null;
			String remoteIncludeNestedTestObjectClick = null;

			// Example: with inner test A whose parent is test B, the first pass only records A's
			// IDs. The second pass packs A's IDs into the nested value and records B's, so the
			// result carries B at top level and encoded A nested.
			while (urlComposer instanceof ABTestURLComposition) {
				// check if the current renderer was called from a previous renderer and was running in ABTest
				ABTestURLComposition abtestUrlComp = (ABTestURLComposition) urlComposer;

				// need to save the current click testobject/abtest group
				if (testObjectID != null && abtestgroupuuid != null) {
					Vector<URLParameter> vUrlParams = new Vector<URLParameter>();
					vUrlParams.add(new URLParameter(AB_TEST_OBJECT_ID_PARAM_NAME, testObjectID));
					vUrlParams.add(new URLParameter(AB_TEST_GROUP_ID_PARAM_NAME, abtestgroupuuid));

					// Adding the earlier nested value here lets three or more levels nest inside
					// one another.
					if (remoteIncludeNestedTestObjectClick != null) {
						vUrlParams.add(new URLParameter(NESTED_ABTEST_CLICK_PARAM_NAME, remoteIncludeNestedTestObjectClick));
					}
					// URL encode the nested parameters
					remoteIncludeNestedTestObjectClick = URLEncoder.encode(URLParameter.encodeURLParameters(vUrlParams),
									"UTF-8");
				}
				// save for new checks/loop
				testObjectID = abtestUrlComp.getPageletID();
				// These hold the level seen last until the next pass packs them or the loop ends.
				abtestgroupuuid = abtestUrlComp.getABTestGroupUUID();

				// next run
				urlComposer = abtestUrlComp.getParentURLComposer();
			}

			// Is our test running in test?
			if (testObjectID != null && abtestgroupuuid != null) {
				// Added only when both values from the last pass are non-null; otherwise the map
				// stays empty.
				retMap.put(AB_TEST_OBJECT_ID_PARAM_NAME, testObjectID);
				retMap.put(AB_TEST_GROUP_ID_PARAM_NAME, abtestgroupuuid);
				if (remoteIncludeNestedTestObjectClick != null) {
					retMap.put(NESTED_ABTEST_CLICK_PARAM_NAME, remoteIncludeNestedTestObjectClick);
				}
			}

		} catch (Exception e) {
			// The exception is swallowed, so this method never throws and returns whatever was put
			// before the failure.
			Logger.error(this, "Exception when converting remote URL with abtest parameters.", e);
		}
		return retMap;
	}
}
