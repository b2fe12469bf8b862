/*
 * Tests PageletTemplateTree in two modes. With a PageletDefinition node, isNode, isLeaf and
 * getChildren run the "content/GetPageletTemplateTree" query through QueryMgr, with parameters set
 * per call. With a Pagelet template node, answers come from the pagelet's own child lists, minus
 * excluded UUIDs. startHost puts an Application into the current AppContext and registers the
 * QueryMgr and ORMMgr mocks. clearHost resets both after each test. The template-mode test runs
 * without startHost.
 */
package com.cyrinor.sellside.enterprise.internal.pagelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.ORMEngine;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.orm.capi.jdbc.JDBCManager;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class PageletTemplateTreeTest
{
    private final QueryMgr queryMgr = mock(QueryMgr.class);

    private final JDBCManager jdbcManager = mock(JDBCManager.class);

    private final Query query = mock(Query.class);

    private final Domain contentDomain = mock(Domain.class);

    private final Repository repository = mock(Repository.class);

    private final PageletModelRepository pageletModel = mock(PageletModelRepository.class);

    /**
     * The pagelet test stubs the child lists for contentDomain, so this is the domain under which
     * the tree reads a template's children.
     */
    PageletTemplateTreeTest()
    {
        when(repository.getRepositoryDomain()).thenReturn(contentDomain);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        // The current AppContext is static too, so it is reset along with NamingMgr.
        AppContextUtil.setCurrentAppContext(null);
    }

    private void startHost() throws Exception
    {
        Application application = mock(Application.class);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getVariable("Application")).thenReturn(application);
        AppContextUtil.setCurrentAppContext(appContext);
        // The query is loaded for the Application found under "Application" in the current
        // AppContext, which is why startHost must run before newInstance.
        when(queryMgr.loadQuery(application, "content/GetPageletTemplateTree")).thenReturn(query);
        ORMEngine ormEngine = mock(ORMEngine.class);
        when(ormEngine.getJDBCManager()).thenReturn(jdbcManager);
        ORMMgr ormMgr = mock(ORMMgr.class);
        when(ormMgr.getORMEngine()).thenReturn(ormEngine);
        when(jdbcManager.getCurrentConnection()).thenReturn(mock(Connection.class));
        NamingMgr.register(QueryMgr.class, queryMgr);
        NamingMgr.register(ORMMgr.class, ormMgr);
    }

    private static Pagelet pagelet(String uuid, String name)
    {
        Pagelet pagelet = mock(Pagelet.class);
        when(pagelet.getUUID()).thenReturn(uuid);
        when(pagelet.getDisplayName()).thenReturn(name);
        return pagelet;
    }

    @Test
    @SuppressWarnings("unchecked")
    void queryTreeIsRunWithTheRepositoryParentExclusionsModeAndLocale() throws Exception
    {
        startHost();
        PageletDefinition parent = mock(PageletDefinition.class);
        PageletDefinition node = mock(PageletDefinition.class);
        LocaleInformation locale = mock(LocaleInformation.class);
        Iterator<Pagelet> templates = Collections.<Pagelet>emptyList().iterator();

        // The exclusions include a null entry. The captured ExcludedPagelets holds only "t1", so
        // nulls are dropped.
        PageletTemplateTree tree = PageletTemplateTree.newInstance(parent, repository, pageletModel, Arrays.asList("t1", null));

        verify(query).setParameter("ContentRepository", repository);
        ArgumentCaptor<Object> value = ArgumentCaptor.forClass(Object.class);
        verify(query).setParameter(eq("PageletDefinition"), value.capture());
        // The parent is passed as an iterator whose first element is the parent definition, not as
        // the definition itself.
        assertSame(parent, ((Iterator<?>)value.getValue()).next());
        verify(query).setParameter(eq("ExcludedPagelets"), value.capture());
        assertEquals(Arrays.asList("t1"), new ArrayList<>((Collection<String>)value.getValue()));

        // The consecutive counts are 2 and then 0. isNode sees 2 and answers true, and isLeaf sees
        // 0 and answers true. Each call sets Mode to its own argument first.
        when(queryMgr.executeCountQuery(eq(query), any())).thenReturn(2, 0);
        assertTrue(tree.isNode(node, "templates"));
        assertTrue(tree.isLeaf(node, "pagelets"));
        verify(query).setParameter("Mode", "templates");
        verify(query).setParameter("Mode", "pagelets");

        when(queryMgr.executeObjectsQuery(eq(query), any())).thenReturn((Iterator)templates);
        // getChildren hands back the query's iterator itself and sets the Locale parameter for
        // that run.
        assertSame(templates, tree.getChildren(locale, node, "all"));
        verify(query).setParameter("Locale", locale);

        when(queryMgr.executeCountQuery(eq(query), any())).thenThrow(new QueryRejectedException("busy"));
        // A rejected count query makes isNode fail with a RuntimeException. assertThrows would
        // also accept a subclass.
        assertThrows(RuntimeException.class, () -> tree.isNode(node, "all"));
    }

    @Test
    void childrenOfADefinitionAreQueriedWithThatDefinitionAsParent() throws Exception
    {
        startHost();
        PageletDefinition node = mock(PageletDefinition.class);
        PageletDefinition other = mock(PageletDefinition.class);
        // This overload takes a null parent and no exclusions.
        PageletTemplateTree tree = PageletTemplateTree.newInstance(null, repository, pageletModel);
        tree.isNode(node, "templates");

        // The captured PageletDefinition is the last one set, and it is "other" even after the
        // earlier isNode call on "node". The parent parameter is therefore reset on every call
        // rather than fixed at construction.
        tree.getChildren(null, other, "all");

        ArgumentCaptor<Object> parent = ArgumentCaptor.forClass(Object.class);
        verify(query, atLeastOnce()).setParameter(eq("PageletDefinition"), parent.capture());
        assertSame(other, ((Iterator<?>)parent.getValue()).next());
    }

    @Test
    void childrenOfATemplateLeaveOutTheExcludedPagelets()
    {
        Pagelet template = pagelet("t0", "Base");
        Pagelet child = pagelet("t1", "Child");
        Pagelet excluded = pagelet("t2", "Excluded");
        // Child templates are [child, excluded], child pagelets are [excluded], and all children
        // are [child, excluded].
        doReturn(Arrays.asList(child, excluded)).when(template).getChildTemplates(contentDomain);
        doReturn(Arrays.asList(excluded)).when(template).getChildPagelets(contentDomain);
        doReturn(Arrays.asList(child, excluded)).when(template).getChildren(contentDomain);
        when(template.hasChildPagelets(contentDomain)).thenReturn(true);

        // Excluding "t2" leaves [child] among the templates, so the template is a node, and leaves
        // no pagelets, so it is a leaf. "PAGELETS" in capitals shows that the mode is matched
        // ignoring case. The two-argument getChildren acts like "all", and an unknown mode yields
        // an empty list.
        PageletTemplateTree tree = PageletTemplateTree.newInstance(repository, pageletModel, Arrays.asList("t2"));
        assertTrue(tree.isNode(template, "templates"));
        assertTrue(tree.isLeaf(template, "PAGELETS"));
        assertEquals(Arrays.asList(child), new ArrayList<>(tree.getChildren(null, template, "all")));
        assertEquals(Arrays.asList(child), new ArrayList<>(tree.getChildren(null, template)));
        assertTrue(tree.getChildren(null, template, "other").isEmpty());

        // Without exclusions, isNode takes its answer from the pagelet rather than from the child
        // lists. "pagelets" follows the stubbed hasChildPagelets. "templates" is false, even
        // though getChildren lists both child templates.
        PageletTemplateTree all = PageletTemplateTree.newInstance(repository, pageletModel, null);
        assertTrue(all.isNode(template, "pagelets"), "without exclusions the pagelet tells");
        assertFalse(all.isNode(template, "templates"));
        assertEquals(2, all.getChildren(null, template, "templates").size());
    }
}
