package com.cyrinor.sellside.preview.capi.webform;

import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;

import java.util.Collection;
import java.util.Comparator;
import java.util.SortedSet;

/**
 * This interface provides utility methods to be usable from generics free
 * EL in the preview panel page.
 */
public interface PreviewPanelUtils
{
    /**
     * Not usable for resolving string ids.<br/>
     * Example for usage: <br/>
     * <br/>
     * {@code  <iscsf:NumberComparator var="comparator" comparator="${PipelineDictionaryKey.PREVIEW_CATALOG_COMPARATOR_NUMBER}" /> }<br/>
     * {@code  <iscsf:getPreviewAttributes var="availableCatalogs" previewContext="${previewContext}" pattern="PreviewCatalog-" /> } <br/>
     * {@code  <iscsf:getSorted var="sortedCatalogs" elements="${availableCatalogs}" comparator="${comparator}" /> } 
     * 
     * @param <T>           generic type of the elements
     * @param sortElements  the elements
     * @param comparator    the comparator defining the sort order
     * @return  the sorted elements
     */
    public <T extends PreviewConfigurationAttributeValue>
    SortedSet<T> getSorted(Collection<? extends T> sortElements, Comparator<T> comparator);
    
    /**
     * Create a comparator from a comparator class. The comparator class must provide
     * a public parameterless constructor.
     * 
     * @param <T>               generic class of the comparator
     * @param comparatorClass   the comparator class 
     * @return  the instantiated comparator
     * @throws IllegalArgumentException on any instantiation problem
     */
    public <T> Comparator<? super T> getComparator(Class<? extends Comparator<? super T>> comparatorClass);
}
