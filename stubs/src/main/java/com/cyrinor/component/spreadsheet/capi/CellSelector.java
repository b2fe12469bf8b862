// Stand-in for the host platform's spreadsheet cell selectors: a Cell, a Group, a GroupSet or a SubGroup (one group per parent item) names cells by their group and ID.
package com.cyrinor.component.spreadsheet.capi;

public interface CellSelector<T>
{
    /**
     * One cell: an item ID within a group.
     */
    public class Cell<T> implements CellSelector<T>
    {
        private final String group;
        private final String id;

        public Cell(String group, String id)
        {
            this.group = group;
            this.id = id;
        }

        public String getGroup()
        {
            return group;
        }

        public String getID()
        {
            return id;
        }
    }

    /**
     * All cells of one group.
     */
    public class Group<T> implements CellSelector<T>
    {
        private final String group;

        public Group(String group)
        {
            this.group = group;
        }

        public String getGroup()
        {
            return group;
        }
    }

    /**
     * All groups whose name starts with a prefix; a trailing '#' in the pattern stands for the varying rest of the name.
     */
    public class GroupSet<T> implements CellSelector<T>
    {
        private final String groupPrefix;

        public GroupSet(String pattern)
        {
            this.groupPrefix = pattern.endsWith("#") ? pattern.substring(0, pattern.length() - 1) : pattern;
        }

        public String getGroupPrefix()
        {
            return groupPrefix;
        }

        /**
         * The rest of a group name of this set after the prefix, or null if the group does not belong to the set.
         */
        public String getGroupExtension(String group)
        {
            return group.startsWith(groupPrefix) ? group.substring(groupPrefix.length()) : null;
        }
    }

    /**
     * One group per item of a parent selector: the group of the parent item with ID x is named "name.x".
     */
    public class SubGroup<P extends ComputedItem, T> implements CellSelector<T>
    {
        private final CellSelector<? extends P> parent;
        private final String name;

        public SubGroup(CellSelector<? extends P> parent, String name)
        {
            this.parent = parent;
            this.name = name;
        }

        public String getName()
        {
            return name;
        }

        public String getGroup(P parentItem)
        {
            return name + "." + parentItem.getID();
        }

        public Group<T> getGroup(Cell<? extends P> parentCell)
        {
            return new Group<>(name + "." + parentCell.getID());
        }

        public Cell<P> getParentCell(ComputedItem child)
        {
            String parentID = child.getGroup().substring(name.length() + 1);
            String parentGroup;
            if (parent instanceof Group)
            {
                parentGroup = ((Group<?>)parent).getGroup();
            }
            else
            {
                parentGroup = ((SubGroup<?, ?>)parent).getName();
            }
            return new Cell<>(parentGroup, parentID);
        }
    }
}
