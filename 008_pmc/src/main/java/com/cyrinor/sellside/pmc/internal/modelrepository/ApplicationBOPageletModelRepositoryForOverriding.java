/*
 * Wraps another repository and applies a map of qualified-name overrides, in which each key names
 * an element that is replaced by the element its value names. Chains such as A->B and B->C are
 * followed to their end. Collection getters drop every element whose name is a key, then pass the
 * rest through a transformer that walks the inverse map backwards and attaches the replaced names
 * as type aliases. A single lookup by any name in a chain builds the whole chain with overridePath
 * and returns the element at its end, so asking for A, B or C yields C with aliases A and B. Alias
 * resolution is deferred to a Factory that answers only while the current application's repository
 * has the same context id as the delegate had when the factory was built.
 */
package com.cyrinor.sellside.pmc.internal.modelrepository;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.BiMap;
import com.google.common.collect.Collections2;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.ImmutableSortedSet;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.emf.core.BaseElement;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.CallParameterInterfaceDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ComponentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterType;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletModel;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.TypeAliasCtnr;
import com.cyrinor.component.pmc.capi.definition.pagelet.TypeAliasFactory;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Wraps a repository and applies overrides: elements whose qualified name is a key of the overrides map are hidden,
 * the remaining elements get the hidden ones attached as type aliases.
 */
public class ApplicationBOPageletModelRepositoryForOverriding implements ApplicationBOPageletModelRepository {

	/**
	 * Source of every element, and also the repository through which alias names are later
	 * resolved, so elements hidden by this wrapper can still be reached as aliases.
	 */
	private ApplicationBOPageletModelRepository delegate;
	private BiMap<String, String> overrides;

	public ApplicationBOPageletModelRepositoryForOverriding( ApplicationBOPageletModelRepository delegate,
			Map<String, String> overrides )
	{
		this.delegate = delegate;
		// HashBiMap.create copies the map and throws IllegalArgumentException if two keys share a
		// value; the inverse view used for the backward walks relies on values being unique.
		this.overrides = HashBiMap.create( overrides );
	}

	@Override
	public Collection<CallParameterInterfaceDefinition> getCallParameterInterfaces()
	{
		// Collections2.filter and transform return lazy views over the delegate's collection, so
		// the predicate and transformer run again on each iteration, and each pass sets a fresh
		// alias factory on the elements it returns; every other collection getter here works the
		// same way.
		Collection<CallParameterInterfaceDefinition> filtered =
			Collections2.filter( delegate.getCallParameterInterfaces(),
				OverridePredicate
					.<CallParameterInterfaceDefinition> valueOf( overrides ) );

		Function<CallParameterInterfaceDefinition, CallParameterInterfaceDefinition> function = null;

		// The transformer gets the inverse map (value to key), so it can walk from an overriding
		// element back to each name it replaces.
		function =
			OverrideElementTransformer
				.<CallParameterInterfaceDefinition, CallParameterInterfaceDefinition> valueOf(
					overrides.inverse(), getContextId(), delegate );

		return Collections2.transform( filtered, function );
	}

	@Override
	public CallParameterInterfaceDefinition getCallParameterInterface( String qualifiedName )
	{
		// A name that is a key (replaced) or a value (replacing) belongs to a chain; any other
		// name goes to the delegate with no alias handling.
		if ( overrides.containsKey( qualifiedName ) || overrides.containsValue( qualifiedName ) )
		{
			Function<CallParameterInterfaceDefinition, CallParameterInterfaceDefinition> function = null;

			// With A->B and B->C, the path for A, B or C is A, B, C, and path.last() is C.
			SortedSet<String> path = overridePath( qualifiedName );

			function =
				OverrideElementTransformer
					.<CallParameterInterfaceDefinition, CallParameterInterfaceDefinition> valueOf(
						overrides.inverse(), getContextId(), delegate );

			// The end of the chain is fetched from the delegate and gets A and B attached as
			// aliases; if the delegate returns null, the transformer passes the null through.
			return function.apply( delegate.getCallParameterInterface( path.last() ) );
		}

		return delegate.getCallParameterInterface( qualifiedName );
	}

	@Override
	public <U extends ContentEntryPointDefinition> Collection<ContextObjectRelation<U>> getContextObjectRelations()
	{
		Collection<ContextObjectRelation<U>> unfiltered = delegate.<U> getContextObjectRelations();

		Collection<ContextObjectRelation<U>> filtered =
			Collections2.filter( unfiltered,
				OverridePredicate
					.<ContextObjectRelation<U>> valueOf( overrides ) );

		Function<ContextObjectRelation<U>, ContextObjectRelation<U>> function = null;

		function =
			OverrideElementTransformer
				.<ContextObjectRelation<U>, ContextObjectRelation<U>> valueOf(
					overrides.inverse(), getContextId(), delegate );

		return Collections2.transform( filtered, function );
	}

	@Override
	public <U extends ContentEntryPointDefinition> ContextObjectRelation<U> getContextObjectRelation(
			String qualifiedName )
	{
		if ( overrides.containsKey( qualifiedName ) || overrides.containsValue( qualifiedName ) )
		{
			Function<ContextObjectRelation<U>, ContextObjectRelation<U>> function = null;

			SortedSet<String> path = overridePath( qualifiedName );

			function =
				OverrideElementTransformer
					.<ContextObjectRelation<U>, ContextObjectRelation<U>> valueOf(
						overrides.inverse(), getContextId(), delegate );

			// Asking for a replaced name returns the relation at the chain's end, not the one
			// stored under that name.
			ContextObjectRelation<U> delegateRet = delegate.<U> getContextObjectRelation( path.last() );

			return function.apply( delegateRet );
		}

		return delegate.<U> getContextObjectRelation( qualifiedName );
	}

	@Override
	public <U extends ContentEntryPointDefinition> Collection<ContextObjectRelation<U>> getContextObjectRelations(
			String objectType )
	{
		// The delegate filters by object type before overrides are applied, so a relation hidden
		// here can still appear as an alias of a relation that passes the type filter.
		Collection<ContextObjectRelation<U>> unfiltered = delegate.<U> getContextObjectRelations( objectType );

		Collection<ContextObjectRelation<U>> filtered =
			Collections2.filter( unfiltered,
				OverridePredicate
					.<ContextObjectRelation<U>> valueOf( overrides ) );

		Function<ContextObjectRelation<U>, ContextObjectRelation<U>> function = null;

		function =
			OverrideElementTransformer
				.<ContextObjectRelation<U>, ContextObjectRelation<U>> valueOf(
					overrides.inverse(), getContextId(), delegate );

		return Collections2.transform( filtered, function );
	}

	@Override
	public <U extends ContentEntryPointDefinition> Collection<ContextObjectRelation<U>> getContextObjectRelations(
			Class<U> clazz )
	{
		// The class filter is applied by the delegate first, and the override filter then runs on
		// its result.
		Collection<ContextObjectRelation<U>> filtered =
			Collections2.filter( delegate.<U> getContextObjectRelations( clazz ),
				OverridePredicate
					.<ContextObjectRelation<U>> valueOf( overrides ) );

		Function<ContextObjectRelation<U>, ContextObjectRelation<U>> function = null;

		function =
			OverrideElementTransformer
				.<ContextObjectRelation<U>, ContextObjectRelation<U>> valueOf(
					overrides.inverse(), getContextId(), delegate );

		return Collections2.transform( filtered, function );
	}

	@Override
	public Collection<PageletDefinition> getPageletDefinitions()
	{
		Collection<PageletDefinition> filtered = Collections2.filter( delegate.getPageletDefinitions(),
			OverridePredicate
				.<PageletDefinition> valueOf( overrides ) );

		Function<PageletDefinition, PageletDefinition> function = null;

		function =
			OverrideElementTransformer.<PageletDefinition, PageletDefinition> valueOf(
				overrides.inverse(), getContextId(), delegate );

		return Collections2.transform( filtered, function );
	}

	@Override
	public PageletDefinition getPageletDefinition( String qualifiedName )
	{
		if ( overrides.containsKey( qualifiedName ) || overrides.containsValue( qualifiedName ) )
		{
			Function<PageletDefinition, PageletDefinition> function = null;

			SortedSet<String> path = overridePath( qualifiedName );

			function =
				OverrideElementTransformer.<PageletDefinition, PageletDefinition> valueOf(
					overrides.inverse(), getContextId(), delegate );

			// Same chain resolution as getCallParameterInterface, applied to pagelet definitions.
			return function.apply( delegate.getPageletDefinition( path.last() ) );
		}

		return delegate.getPageletDefinition( qualifiedName );
	}

	@Override
	public Collection<ConfigurationParameterType> getConfigurationParameterTypes()
	{
		Collection<ConfigurationParameterType> filtered = Collections2.filter(
			delegate.getConfigurationParameterTypes(),
			OverridePredicate
				.<ConfigurationParameterType> valueOf( overrides ) );

		Function<ConfigurationParameterType, ConfigurationParameterType> function = null;

		function =
			OverrideElementTransformer.<ConfigurationParameterType, ConfigurationParameterType> valueOf(
				overrides.inverse(), getContextId(), delegate );

		return Collections2.transform( filtered, function );
	}

	@Override
	public ConfigurationParameterType getConfigurationParameterType( String qualifiedName )
	{
		if ( overrides.containsKey( qualifiedName ) || overrides.containsValue( qualifiedName ) )
		{
			Function<ConfigurationParameterType, ConfigurationParameterType> function = null;

			SortedSet<String> path = overridePath( qualifiedName );

			function =
				OverrideElementTransformer.<ConfigurationParameterType, ConfigurationParameterType> valueOf(
					overrides.inverse(), getContextId(), delegate );

			// The delegate is asked only for the final name in the chain, never for the name the
			// caller passed when the two differ.
			return function.apply( delegate.getConfigurationParameterType( path.last() ) );
		}

		return delegate.getConfigurationParameterType( qualifiedName );
	}

	@Override
	public Collection<PageEntryPointDefinition> getPageEntryPointDefinitions()
	{
		Collection<PageEntryPointDefinition> filtered = Collections2.filter( delegate.getPageEntryPointDefinitions(),
			OverridePredicate
				.<PageEntryPointDefinition> valueOf( overrides ) );

		Function<PageEntryPointDefinition, PageEntryPointDefinition> function = null;

		function =
			OverrideElementTransformer.<PageEntryPointDefinition, PageEntryPointDefinition> valueOf(
				overrides.inverse(), getContextId(), delegate );

		return Collections2.transform( filtered, function );
	}

	@Override
	public PageEntryPointDefinition getPageEntryPointDefinition( String qualifiedName )
	{
		if ( overrides.containsKey( qualifiedName ) || overrides.containsValue( qualifiedName ) )
		{
			Function<PageEntryPointDefinition, PageEntryPointDefinition> function = null;

			SortedSet<String> path = overridePath( qualifiedName );

			function =
				OverrideElementTransformer.<PageEntryPointDefinition, PageEntryPointDefinition> valueOf(
					overrides.inverse(), getContextId(), delegate );

			return function.apply( delegate.getPageEntryPointDefinition( path.last() ) );
		}

		return delegate.getPageEntryPointDefinition( qualifiedName );
	}

	@Override
	public Collection<ComponentEntryPointDefinition> getComponentEntryPointDefinitions()
	{
		Collection<ComponentEntryPointDefinition> filtered = Collections2.filter(
			delegate.getComponentEntryPointDefinitions(),
			OverridePredicate
				.<ComponentEntryPointDefinition> valueOf( overrides ) );

		Function<ComponentEntryPointDefinition, ComponentEntryPointDefinition> function = null;

		function =
			OverrideElementTransformer.<ComponentEntryPointDefinition, ComponentEntryPointDefinition> valueOf(
				overrides.inverse(), getContextId(), delegate );

		return Collections2.transform( filtered, function );
	}

	@Override
	public ComponentEntryPointDefinition getComponentEntryPointDefinition( String qualifiedName )
	{
		if ( overrides.containsKey( qualifiedName ) || overrides.containsValue( qualifiedName ) )
		{
			Function<ComponentEntryPointDefinition, ComponentEntryPointDefinition> function = null;

			SortedSet<String> path = overridePath( qualifiedName );

			function =
				OverrideElementTransformer.<ComponentEntryPointDefinition, ComponentEntryPointDefinition> valueOf(
					overrides.inverse(), getContextId(), delegate );

			return function.apply( delegate.getComponentEntryPointDefinition( path.last() ) );
		}

		return delegate.getComponentEntryPointDefinition( qualifiedName );
	}

	@Override
	public Collection<SlotDefinition> getSlotDefinitions()
	{
		Collection<SlotDefinition> filtered = Collections2.filter( delegate.getSlotDefinitions(),
			OverridePredicate
				.<SlotDefinition> valueOf( overrides ) );

		Function<SlotDefinition, SlotDefinition> function = null;

		function =
			OverrideElementTransformer.<SlotDefinition, SlotDefinition> valueOf( overrides.inverse(),
				getContextId(), delegate );

		return Collections2.transform( filtered, function );
	}

	@Override
	public SlotDefinition getSlotDefinition( String qualifiedName )
	{
		if ( overrides.containsKey( qualifiedName ) || overrides.containsValue( qualifiedName ) )
		{
			Function<SlotDefinition, SlotDefinition> function = null;

			SortedSet<String> path = overridePath( qualifiedName );

			function =
				OverrideElementTransformer.<SlotDefinition, SlotDefinition> valueOf( overrides.inverse(),
					getContextId(), delegate );

			return function.apply( delegate.getSlotDefinition( path.last() ) );
		}

		return delegate.getSlotDefinition( qualifiedName );
	}

	@SuppressWarnings("unchecked")
	@Override
	public <U extends EObject> U getReferencedModelElement( String qualifiedName, EClass modelElement )
	{
		if ( overrides.containsKey( qualifiedName ) || overrides.containsValue( qualifiedName ) )
		{
			SortedSet<String> path = overridePath( qualifiedName );

			// headSet of the last name holds every name before it in chain order, e.g. A and B for
			// the path A, B, C.
			SortedSet<String> typeAliases = path.headSet( path.last() );

			U ret = delegate.getReferencedModelElement( path.last(), modelElement );

			// it should not fail if an element is not a type alias container
			if ( ret instanceof TypeAliasCtnr )
			{
				@SuppressWarnings("rawtypes")
				TypeAliasCtnr<BaseElement> override = ( (TypeAliasCtnr) ret );

				if ( typeAliases.size() > 0 )
				{
					TypeAliasFactory<BaseElement> f =
						Factory.<BaseElement> valueOf( getContextId(), typeAliases, modelElement, delegate );

					override.setTypeAliasFactory( f );
				}
			}

			return ret;
		}

		return delegate.getReferencedModelElement( qualifiedName, modelElement );
	}

	/**
	 * Builds the whole chain that contains qualifiedName, ordered from the first replaced name to
	 * the final override. The forward walk appends successors until it reaches a name that is not
	 * a key, and the backward walk through the inverse prepends predecessors. The overrides must
	 * not form a cycle, or one of the loops never ends.
	 */
	private SortedSet<String> overridePath( String qualifiedName )
	{
		LinkedList<String> ret = new LinkedList<String>();

		String last = qualifiedName;

		while ( overrides.containsKey( last ) )
		{
			ret.addLast( last );

			last = overrides.get( last );
		}

		// The end of the chain is appended even when qualifiedName is not a key, so the path
		// always holds at least that name.
		ret.addLast( last );

		if ( overrides.containsValue( qualifiedName ) )
		{

			@SuppressWarnings({ "unchecked" })
			Map<String, String> inverse = (Map) overrides.inverse();

			String first = qualifiedName;

			while ( inverse.containsKey( first ) )
			{
				first = inverse.get( first );

				ret.addFirst( first );
			}
		}

		// CMP orders names by their position in ret, so the sorted set keeps chain order instead
		// of alphabetical order and last() is the final override; e.g. ret A, B, C gives indexes
		// 0, 1, 2.
		return ImmutableSortedSet.copyOf( CMP.valueOf(ret), ret );
	}

	@Override
	public Collection<ConfigurationParameterDefinition> getConfigurationParameterDefinitions()
	{
		// Configuration parameter definitions are not subject to overrides and come from the
		// delegate unfiltered.
		return delegate.getConfigurationParameterDefinitions();
	}

	@Override
	public ConfigurationParameterDefinition getConfigurationParameterDefinition( String qualifiedName )
	{
		return delegate.getConfigurationParameterDefinition( qualifiedName );
	}

	@Override
	public PageletModel getPageletModel( String model )
	{
		return delegate.getPageletModel( model );
	}

	@Override
	public String getExtensionID()
	{
		return delegate.getExtensionID();
	}

	@Override
	public ApplicationBO getExtendedObject()
	{
		return (ApplicationBO) delegate.getExtendedObject();
	}

	@Override
	public BusinessObjectContext getContext()
	{
		return delegate.getContext();
	}

	@Override
	public Collection<PageletModel> getPageletModels()
	{
		return delegate.getPageletModels();
	}

	@Override
	public Collection<String> getResourceSetIds()
	{
		return delegate.getResourceSetIds();
	}

	@Override
	public boolean isVisible( ReferenceableElement element )
	{
		return delegate.isVisible( element );
	}

	@Override
	public String getContextId()
	{
		// This is also the context id captured by each alias Factory created here.
		return delegate.getContextId();
	}

	@Override
	public Collection<ApplicationType> getApplicationTypes()
	{
		return delegate.getApplicationTypes();
	}

	/**
	 * Keeps an element only if its qualified name is not a key of the overrides, i.e. only if
	 * nothing replaces it; a null map hides nothing.
	 */
	private static class OverridePredicate<F extends ReferenceableElement> implements Predicate<F> {

		private Map<String, String> overrides;

		@Override
		public boolean apply( F re )
		{
			return !overrides.containsKey( re.getQualifiedName() );
		}

		static <F extends ReferenceableElement> OverridePredicate<F> valueOf( Map<String, String> overrides )
		{
			OverridePredicate<F> op = new OverridePredicate<F>();

			if ( overrides != null )
			{
				// Collections.unmodifiableMap is a read-only view of the given map, not a copy.
				op.overrides = Collections.unmodifiableMap( overrides );
			}
			else
			{
				op.overrides = Collections.emptyMap();
			}

			return op;
		}
	}

	/**
	 * Walks the inverse map from an element's own name back through each name it replaces and, if
	 * there are any, sets a Factory that holds them oldest first. The element is changed in place
	 * and the same instance is returned.
	 */
	private static class OverrideElementTransformer<F extends TypeAliasCtnr<T> & ReferenceableElement, T extends BaseElement> implements
			Function<F, F> {

		private Map<String, String> overrides;
		private String contextId;

		private PageletModelRepository factory;

		@Override
		public F apply( F from )
		{
			if ( from == null )
			{
				return null;
			}

			String current = from.getQualifiedName();

			LinkedList<String> typeAliases = new LinkedList<String>();

			while ( overrides.containsKey( current ) )
			{
				current = overrides.get( current );

				// addFirst puts earlier names in front: for C with inverse C->B and B->A, the list
				// becomes B, then A, B.
				typeAliases.addFirst( current );
			}

			// Elements that replace nothing are returned without a factory being set.
			if ( typeAliases.size() > 0 )
			{
				// The element's own EClass is stored so the alias names are later resolved as the
				// same kind of model element.
				TypeAliasFactory<T> f =
					Factory
						.<T> valueOf( contextId, typeAliases, from.eClass(), factory );

				from.setTypeAliasFactory( f );
			}

			return from;
		}

		static <F extends TypeAliasCtnr<T> & ReferenceableElement, T extends BaseElement> OverrideElementTransformer<F, T> valueOf(
				Map<String, String> overrides, String contextId, PageletModelRepository factory )
		{
			OverrideElementTransformer<F, T> op = new OverrideElementTransformer<F, T>();

			op.factory = factory;

			op.contextId = contextId;

			if ( overrides != null )
			{
				op.overrides = Collections.unmodifiableMap( overrides );
			}
			else
			{
				op.overrides = Collections.emptyMap();
			}

			return op;
		}
	}

	/**
	 * Holds alias names and resolves them lazily through the repository it was given; whether they
	 * apply depends on the application current at call time, not at creation.
	 */
	private static class Factory<T extends BaseElement> implements TypeAliasFactory<T>
	{
		private String targetContextId;

		private Collection<String> typeAliases;

		private PageletModelRepository factory;

		private EClass modelElement;

		public boolean isApplicable()
		{
			// Requires a current app context that holds an ApplicationBO under
			// CurrentApplicationBO; this lookup is repeated on every call.
			ApplicationBO appl =
				(ApplicationBO) AppContextUtil.getCurrentAppContext().getVariable( "CurrentApplicationBO" );

			ApplicationBOPageletModelRepository repo =
				appl.getExtension( ApplicationBOPageletModelRepository.class );

			// Aliases apply only while the current application's repository reports the context id
			// captured when this factory was built.
			return repo != null && repo.getContextId().equals( targetContextId );
		}

		public static <T extends BaseElement> TypeAliasFactory<T> valueOf( String contextId,
				Collection<String> typeAliases, EClass modelElement, PageletModelRepository factory )
		{
			Factory<T> f = new Factory<T>();

			f.targetContextId = contextId;

			f.typeAliases = typeAliases;

			f.modelElement = modelElement;

			f.factory = factory;

			return f;
		}

		public Collection<TypeAliasCtnr<T>> getTypeAliases()
		{
			ApplicationBO appl =
				(ApplicationBO) AppContextUtil.getCurrentAppContext().getVariable( "CurrentApplicationBO" );

			ApplicationBOPageletModelRepository repo =
				appl.getExtension( ApplicationBOPageletModelRepository.class );

			if ( repo != null && repo.getContextId().equals( targetContextId ) )
			{
				// Returns a lazy view: each alias name is fetched from the repository on each
				// iteration and cast unchecked to TypeAliasCtnr.
				return Collections2.transform( typeAliases, function( factory, modelElement ) );
			}

			// Outside the matching context the element has no aliases.
			return Collections.emptySet();
		}

		private Function<String, TypeAliasCtnr<T>> function(
				final PageletModelRepository modelRepository, final EClass modelElement )
		{
			return new Function<String, TypeAliasCtnr<T>>()
			{
				@Override
				public TypeAliasCtnr<T> apply( String s )
				{
					return (TypeAliasCtnr<T>) modelRepository.getReferencedModelElement( s, modelElement );
				}
			};
		}
	};

	/**
	 * Compares strings by their index in a fixed list, so a sorted set that uses it keeps the
	 * list's order; a string absent from the list gets index -1 and sorts before every string in
	 * it.
	 */
	private static class CMP implements Comparator<String> {
		
		private List<String> list;
		
		public static CMP valueOf( List<String> path) {
			
			CMP ret = new CMP();
			
			ret.list = path;
			
			return ret;
		}

		@Override
		public int compare( String s1, String s2 )
		{
			int index1 = list.indexOf( s1 );
			int index2 = list.indexOf( s2 );
			
			// The difference cannot overflow because both indexes lie between -1 and the list
			// size.
			return index1 - index2;
		}
		
	}
	
}
