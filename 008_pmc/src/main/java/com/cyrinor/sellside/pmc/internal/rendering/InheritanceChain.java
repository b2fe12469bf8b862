package com.cyrinor.sellside.pmc.internal.rendering;

import com.cyrinor.component.pmc.capi.pagelet.Pagelet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The template inheritance chain of a pagelet: the pagelet itself (the leaf) followed by the template it inherits
 * from, that template's parent and so on up to the top template. Iteration runs from the leaf to the top.
 */
public class InheritanceChain implements Iterable<Pagelet>
{
    /** leaf first, top last; never empty */
    private final List<Pagelet> pagelets;

    /**
     * Builds the chain of the given leaf pagelet by following its parents.
     *
     * @param leaf the pagelet whose inheritance is followed
     */
    public InheritanceChain(Pagelet leaf)
    {
        List<Pagelet> chain = new ArrayList<>();
        for (Pagelet current = leaf; current != null; current = current.hasParent() ? current.getParent() : null)
        {
            chain.add(current);
        }
        this.pagelets = Collections.unmodifiableList(chain);
    }

    private InheritanceChain(List<Pagelet> pagelets)
    {
        this.pagelets = pagelets;
    }

    /**
     * @return true if the leaf inherits from at least one template
     */
    public boolean containsInheritedElements()
    {
        return pagelets.size() > 1;
    }

    /**
     * @return true if the pagelet is the leaf or one of the templates it inherits from
     */
    public boolean contains(Pagelet pagelet)
    {
        return pagelets.contains(pagelet);
    }

    /**
     * Cuts the chain at the given pagelet: the pagelets that inherit from it are dropped, so that it becomes the leaf.
     *
     * @param pagelet a pagelet of this chain
     * @return the chain from the given pagelet up to the top
     * @throws IllegalArgumentException if the pagelet is not part of this chain
     */
    public InheritanceChain tailChain(Pagelet pagelet)
    {
        int index = pagelets.indexOf(pagelet);
        if (index < 0)
        {
            throw new IllegalArgumentException("The pagelet is not part of the inheritance chain: " + pagelet);
        }
        return index == 0 ? this : new InheritanceChain(pagelets.subList(index, pagelets.size()));
    }

    /**
     * @return the top template, which inherits from no other
     */
    public Pagelet getTop()
    {
        return pagelets.get(pagelets.size() - 1);
    }

    /**
     * @return the pagelet the chain was built for
     */
    public Pagelet getLeaf()
    {
        return pagelets.get(0);
    }

    @Override
    public Iterator<Pagelet> iterator()
    {
        return pagelets.iterator();
    }

    @Override
    public int hashCode()
    {
        return pagelets.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }
        return pagelets.equals(((InheritanceChain)obj).pagelets);
    }
}
