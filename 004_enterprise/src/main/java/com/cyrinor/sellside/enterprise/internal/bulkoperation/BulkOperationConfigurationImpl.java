/*
 * Holds the setup for one bulk operation: an action ID, names of three pipelines, and a set of
 * parameter names. Values are filled through setters and addParameterName, then read back through
 * the matching getters.
 */
package com.cyrinor.sellside.enterprise.internal.bulkoperation;

import com.cyrinor.sellside.enterprise.capi.bulkoperation.BulkOperationConfiguration;

import java.util.HashSet;
import java.util.Set;

public class BulkOperationConfigurationImpl implements BulkOperationConfiguration {

	/**
	 * All four strings start as null and stay null until their setter is called; nothing here
	 * checks that they were set.
	 */
	private String actionID, createProcessPipeline, confirmProcessPipeline,
			nextStepPipeline;
	/**
	 * A HashSet, so adding a name twice keeps one entry and the order of names is not kept.
	 */
	private Set<String> parameters = new HashSet<String>();

	public void setActionID(String actionID) {
		this.actionID = actionID;
	}

	public void setCreateProcessPipeline(String createProcessPipeline) {
		this.createProcessPipeline = createProcessPipeline;
	}

	public void setConfirmProcessPipeline(String confirmProcessPipeline) {
		this.confirmProcessPipeline = confirmProcessPipeline;
	}

	/**
	 * Writes the nextStepPipeline field, which getDetermineNextStepPipeline reads back.
	 */
	public void setDetermineNextStepPipeline(String nextStepPipeline) {
		this.nextStepPipeline = nextStepPipeline;
	}

	public String getActionID() {
		return actionID;
	}

	public String getCreateProcessPipeline() {
		return createProcessPipeline;
	}

	public String getConfirmProcessPipeline() {
		return confirmProcessPipeline;
	}

	public String getDetermineNextStepPipeline() {
		return nextStepPipeline;
	}

	public void addParameterName(String paramName) {
		parameters.add(paramName);
	}

	@Override
	public Set<String> getParameters() {
		// Returns the live set rather than a copy, so a caller's changes alter this configuration.
		return parameters;
	}
}
