package com.cyrinor.sellside.pmc.internal.rendering;

import com.google.common.base.Predicate;
import com.google.common.collect.Maps;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.internal.template.AbstractTemplate;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public enum PipelineDictionaries
{
	INSTANCE;

	public PipelineDictionary getNextToCurrentDictionary()
	{
		final TemplateExecutionConfig tec = AbstractTemplate.getTemplateExecutionConfig();
		final PipelineDictionary originalDictionary = tec.getPipelineDictionary();
		PipelineDictionary nextToCurrentDictionary = null;
		synchronized (tec)
		{
			tec.popPipelineDictionary();
			nextToCurrentDictionary = tec.getPipelineDictionary();
			tec.pushPipelineDictionary(originalDictionary);
		}
		return nextToCurrentDictionary;
	}

	PipelineDictionary getCurrentDictionary()
	{
		return Request.getCurrent().getPipelineDictionary();
	}

	void copyDictionary(PipelineDictionary source, PipelineDictionary target, String... keyFilters)
	{
		target.putAll(Maps.filterKeys(source, new KeyPredicate(keyFilters)));
	}

	static class KeyPredicate implements Predicate<Object>
	{
		private final Set<String> filterKeys;

		public KeyPredicate(String[] keyFilters)
		{
			this.filterKeys = new HashSet<>(Arrays.asList(keyFilters));
		}

		@Override
		public boolean apply(Object obj)
		{
			return obj instanceof String ? !filterKeys.contains(obj) : true;
		}
	}
}
