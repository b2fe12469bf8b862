/*
 * Keeps a search index configuration in step with the values entered for a pagelet's configuration
 * parameters. For each parameter it derives one or more qualified names and moves each name into
 * the IndexedQNames custom value of the attributes selected for it. It also adds or drops a column
 * attribute named after the parameter, depending on an _AsCol entry in the form record. A final
 * pass over all attributes rebuilds the configuration-wide IndexedQNames list, and
 * IndexedParameterSelected reports whether any name was linked or any column attribute was added
 * in this run.
 */
package com.cyrinor.sellside.enterprise.pipelet.searchindex;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterType;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.search.capi.Attribute;
import com.cyrinor.component.search.capi.CustomValue;
import com.cyrinor.component.search.capi.SearchIndexConfiguration;
import com.cyrinor.component.search.capi.dataprovider.JavaBeanExtractorUtil;
import com.cyrinor.sellside.pmc.capi.PageletModelUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UpdateIndexedQNamesConfiguration extends Pipelet
{
	/**
	 * Key of the custom value that holds qualified names, used both on single attributes and on
	 * the configuration as a whole.
	 */
	private static String INDEXED_QNAMES = "IndexedQNames";
	
	/*
	 * @see
	 * com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor
	 * . beehive.core.capi.pipeline.PipelineDictionary)
	 */
	@Override
	@SuppressWarnings("unchecked")
    public int execute( PipelineDictionary aDict ) throws PipeletExecutionException
	{
		SearchIndexConfiguration sic = (SearchIndexConfiguration) aDict.getRequired("SearchIndexConfiguration");
		Attribute defaultAttribute = (Attribute) aDict.getRequired("DefaultAttribute");
		// Maps form keys (qualified names and their _AsCol variants) to submitted values; a
		// missing key means the parameter was cleared.
		final Map<String, Object> contentParameterMap = (Map<String, Object>) aDict.getRequired("ContentFormRecord");
		final PageletDefinition pageletDef = (PageletDefinition) aDict.getRequired("PageletDefinition");
		final PageletModelRepository pageletModel = (PageletModelRepository) aDict.getRequired("PageletModelRepository");
		
		// Set once any name is attached to an attribute or a column attribute is created; exported
		// as the string true or false.
		boolean hasIndexedParameter = false;
		//Iterate over the configuration parameters and update SearchIndexConfiguration
		final List<ConfigurationParameterDefinition> cpds = pageletDef.getConfigurationParameterDefinitions(); 
		for (ConfigurationParameterDefinition cpd : cpds)
		{
			// The type is resolved through the model repository so that the Java type of its
			// values can be inspected for bean properties.
			final ConfigurationParameterType cpt = PageletModelUtils.INSTANCE.getConfigurationParameterType(cpd.getTypeReference(), pageletModel);
			List<String> qualifiedNames = new ArrayList<String>();
			final Collection<String> propNames = JavaBeanExtractorUtil.INSTANCE.getPropertyNames(cpt.getParameterValueHandler().getConfigurationParameterValueType());
			// A value type without bean properties yields the bare qualified name; otherwise each
			// property gets its own key, e.g. parameter P with properties id and name yields P|id
			// and P|name.
			if(propNames.isEmpty())
			{
				qualifiedNames.add(cpd.getQualifiedName());
			}
			else
			{
				for(String propName:propNames)
				{
					qualifiedNames.add(cpd.getQualifiedName()+"|"+propName);
				}
			}
			
			for(String qualifiedName:qualifiedNames)
			{
				if (contentParameterMap.containsKey(qualifiedName))
				{
					final Object parameterValue = contentParameterMap.get(qualifiedName);
					// A String value names one attribute; the name is removed everywhere first so
					// it ends up on that single attribute. If no attribute has that name, nothing
					// changes.
					if(parameterValue instanceof String)
					{//Single selection
						if(sic.getAttributeByName((String)parameterValue)!=null)
						{
							//Single selection case
							removeIndexedQName(sic, qualifiedName);
							insertIndexedQName(sic.getAttributeByName((String)parameterValue), qualifiedName);
							hasIndexedParameter=true;
						}
					}
					else
					{//Multi selection
						// Any non-String value is cast to a list of attribute names. Old bindings
						// are cleared first, then the name is added to each listed attribute that
						// exists, so one name may sit on several attributes.
						removeIndexedQName(sic, qualifiedName);
						List<String> parameterTargets = (List<String>) parameterValue;
						//Multiselection case
						for(String target:parameterTargets)
						{
							if(sic.getAttributeByName(target)!=null)
							{
								insertIndexedQName(sic.getAttributeByName(target),qualifiedName);
								hasIndexedParameter=true;
							}
						}
					}
				}
				else
				{//The parameter is removed
					removeIndexedQName(sic, qualifiedName);
				}
				
				// Uses the parameter's own qualified name, not the per-property key, so it runs
				// once per derived key; after the first run creates or removes the attribute,
				// later runs find nothing left to do.
				final String qualifiedNameAsCol = cpd.getQualifiedName()+"_AsCol";
				if(sic.getAttributeByName(cpd.getQualifiedName())!=null)
				{
					if (!contentParameterMap.containsKey(qualifiedNameAsCol))
					{
						//Remove the attribute from SearchIndexConfiguration
						sic.removeFromAttributes(sic.getAttributeByName(cpd.getQualifiedName()));
					}                    
				}
			    else 
			    {
					if(contentParameterMap.containsKey(qualifiedNameAsCol))
					{
						// The column attribute copies the default attribute and takes the
						// parameter's display name and description in the configuration's locale.
						final Attribute a = defaultAttribute.newInstance(defaultAttribute);
						a.setName(cpd.getQualifiedName());
						a.setDisplayName(cpd.getDisplayName().get(sic.getLocale().getLocaleID()));
						a.setDescription(cpd.getDescription().get(sic.getLocale().getLocaleID()));
						sic.addToAttributes(a);
						hasIndexedParameter=true;
					}
				}
			}
		}
		
		//Update IndexedQNames valuelist in SearchIndexConfiguration
		final Iterator<Attribute> aIt = sic.createAttributesIterator();
		// Rebuilt from scratch on every run: names of all non-standard attributes, then each
		// attribute's IndexedQNames entries not yet listed.
		final List<String> indexedQNames = new ArrayList<>();
		while(aIt.hasNext())
		{
			final Attribute a = aIt.next();
			if(!a.isStandard())
			{
				indexedQNames.add(a.getName());
			}
			final Object iqnObject = a.get(UpdateIndexedQNamesConfiguration.INDEXED_QNAMES);
			// Read in the two forms the helpers store: an iterator of names or a single String.
			if(iqnObject instanceof Iterator)
			{
				final Iterator<String> iqnIt = (Iterator<String>)iqnObject;
				while(iqnIt.hasNext())
				{
					final String value = iqnIt.next();
					if(!indexedQNames.contains(value))
					{
						indexedQNames.add(value);
					}
				}
			}
			else if(iqnObject instanceof String)
			{
				if(!indexedQNames.contains((String)iqnObject))
				{
					indexedQNames.add((String)iqnObject);
				}
			}
		}
		sic.setCustomValue(UpdateIndexedQNamesConfiguration.INDEXED_QNAMES, indexedQNames.iterator());
		
		aDict.put("IndexedParameterSelected", Boolean.toString(hasIndexedParameter));
		return PIPELET_NEXT;
	}
	
	/**
	 * The first name is stored as a plain String; later names are handed to the existing custom
	 * value.
	 */
	private void insertIndexedQName(Attribute a, String indexedQName)
	{
		final CustomValue cv = a.getCustomValue(UpdateIndexedQNamesConfiguration.INDEXED_QNAMES);
		if(cv==null)
		{
			a.setCustomValue(UpdateIndexedQNamesConfiguration.INDEXED_QNAMES, indexedQName);
		}
		else
		{
			cv.addValue(indexedQName, true);
		}
		
	}
	
	/**
	 * Multi-valued entries are copied minus the name and stored back as a fresh iterator, since
	 * reading consumed the old one; a single String equal to the name is cleared to null, other
	 * single values stay.
	 */
	@SuppressWarnings("unchecked")
	private void removeIndexedQName(SearchIndexConfiguration sic, String indexedQName)
	{
		final Iterator<Attribute> aIt = sic.createAttributesIterator();
		while(aIt.hasNext())
		{
			final Attribute a = aIt.next();
			final CustomValue cv = a.getCustomValue(UpdateIndexedQNamesConfiguration.INDEXED_QNAMES);
			if(cv!=null)
			{
				if(cv.getValue() instanceof Iterator)
				{
					final Iterator<String> cvIt = (Iterator<String>)cv.getValue();
					List<String> values = new ArrayList<>();
					while (cvIt.hasNext())
					{
						final String value = cvIt.next();
						if (!indexedQName.equals(value))
						{
							values.add(value);
						}
					}
					a.setCustomValue(UpdateIndexedQNamesConfiguration.INDEXED_QNAMES, values.iterator() );
				}
				else
				{
					if(indexedQName.equals(cv.getValue()))
					{
						a.setCustomValue(UpdateIndexedQNamesConfiguration.INDEXED_QNAMES, null);
					}
				}
			}
		}
	}
}
