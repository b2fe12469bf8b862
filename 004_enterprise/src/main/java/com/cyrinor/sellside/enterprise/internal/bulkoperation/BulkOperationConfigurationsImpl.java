/*
 * Registry of bulk operation configurations keyed by action ID, held in a HashMap that the
 * constructor creates. Callers build a BulkOperationConfigurationEntry, set its key and value, and
 * pass it to addConfiguration; getConfiguration later looks up by the same key.
 */
package com.cyrinor.sellside.enterprise.internal.bulkoperation;

import com.cyrinor.sellside.enterprise.capi.bulkoperation.BulkOperationConfiguration;
import com.cyrinor.sellside.enterprise.capi.bulkoperation.BulkOperationConfigurations;

import java.util.HashMap;
import java.util.Map;

public class BulkOperationConfigurationsImpl implements
		BulkOperationConfigurations {
	private Map<String, BulkOperationConfiguration> configurations;

	public BulkOperationConfigurationsImpl() {
		configurations = new HashMap<String, BulkOperationConfiguration>();
	}

	/**
	 * Only the entry's key is used for lookup; it is not compared with the value's getActionID. A
	 * second entry with an existing key replaces the first.
	 */
	public void addConfiguration(
			Map.Entry<String, BulkOperationConfiguration> configuration) {
		configurations.put(configuration.getKey(), configuration.getValue());
	}

	/**
	 * Returns null when no configuration was added under the given ID.
	 */
	public BulkOperationConfiguration getConfiguration(String actionID) {
		return configurations.get(actionID);
	}

	/**
	 * Mutable map entry used only to carry a key and value into addConfiguration; both start as
	 * null.
	 */
	public static class BulkOperationConfigurationEntry implements
			Map.Entry<String, BulkOperationConfiguration> {
		private String key;
		private BulkOperationConfiguration value;

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public BulkOperationConfiguration getValue() {
			return value;
		}

		public BulkOperationConfiguration setValue(
				BulkOperationConfiguration value) {
			// Follows the Map.Entry contract: returns the value replaced, null on first set.
			BulkOperationConfiguration old = this.value;
			this.value = value;
			return old;
		}

	}

}
