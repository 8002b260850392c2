/*
 * Places each component in the grid cell named by its SimpleGridConstraints and stretches it to
 * fill that cell. Every call recomputes the column widths and row heights from the components'
 * preferred sizes, so nothing is cached and invalidateLayout has nothing to clear. Rows always
 * keep their preferred heights; only the widths of columns that are not fixed follow the
 * container.
 */
package net.syvivel.mathletfactory.display.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Lays out components in a grid of columns and rows given by {@link SimpleGridConstraints}.
 * Fixed columns keep the width of their widest component; the other columns share the rest
 * of the width equally. Each row is as high as its highest component.
 */
public class SimpleGridLayout implements LayoutManager2
{
    private final int m_columns, m_rows;

    private final Set<Integer> m_fixed = new HashSet<>();

    /**
     * Each component needs constraints whose column runs from 1 to the column count and whose row
     * runs from 1 to the row count, since these index the size array directly.
     */
    private final Map<Component, SimpleGridConstraints> m_cells = new HashMap<>();

    public SimpleGridLayout(int columns, int rows, Container target)
    {
        m_columns = columns;
        m_rows = rows;
    }

    /** Keeps the column (counted from 1) at the width of its widest component. */
    public void fixColumn(int column)
    {
        m_fixed.add(column);
    }

    public void addLayoutComponent(Component component, Object constraints)
    {
        m_cells.put(component, (SimpleGridConstraints) constraints);
    }

    public void addLayoutComponent(String name, Component component)
    {
    }

    public void removeLayoutComponent(Component component)
    {
        m_cells.remove(component);
    }

    /** The preferred widths of the columns and heights of the rows, in one array. */
    private int[] sizes()
    {
        // Columns take the first m_columns entries and rows the rest: with 2 columns and 3 rows
        // the array has 5 entries, and row 2 sits at index 3. A column or row with no component
        // stays 0.
        int[] sizes = new int[m_columns + m_rows];
        for (Map.Entry<Component, SimpleGridConstraints> e : m_cells.entrySet())
        {
            Dimension d = e.getKey().getPreferredSize();
            int c = e.getValue().m_column - 1, r = m_columns + e.getValue().m_row - 1;
            sizes[c] = Math.max(sizes[c], d.width);
            sizes[r] = Math.max(sizes[r], d.height);
        }
        return sizes;
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        int[] sizes = sizes();
        int width = 0, height = 0;
        for (int i = 0; i < m_columns; i++)
            width += sizes[i];
        for (int i = m_columns; i < sizes.length; i++)
            height += sizes[i];
        Insets in = parent.getInsets();
        return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        // The grid never reports a minimum below its preferred size.
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent)
    {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void layoutContainer(Container parent)
    {
        int[] sizes = sizes();
        Insets in = parent.getInsets();
        // The free width is the inner width less the fixed columns, and the flexible columns split
        // it equally, with integer division dropping the remainder. For 300 pixels with a fixed
        // column of 80 and two others, each of the others gets 110. Math.max(1, flexible) avoids
        // dividing by zero when all columns are fixed, and a negative remainder gives width 0.
        int free = parent.getWidth() - in.left - in.right, flexible = 0;
        for (int c = 1; c <= m_columns; c++)
            if (m_fixed.contains(c))
                free -= sizes[c - 1];
            else
                flexible++;
        for (int c = 1; c <= m_columns; c++)
            if (!m_fixed.contains(c))
                sizes[c - 1] = Math.max(0, free / Math.max(1, flexible));
        for (Map.Entry<Component, SimpleGridConstraints> e : m_cells.entrySet())
        {
            // A cell's origin sums the sizes of the columns to its left and the rows above it,
            // using the flexible widths just set.
            int x = in.left, y = in.top;
            for (int c = 1; c < e.getValue().m_column; c++)
                x += sizes[c - 1];
            for (int r = 1; r < e.getValue().m_row; r++)
                y += sizes[m_columns + r - 1];
            e.getKey().setBounds(x, y, sizes[e.getValue().m_column - 1], sizes[m_columns + e.getValue().m_row - 1]);
        }
    }

    public float getLayoutAlignmentX(Container target)
    {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target)
    {
        return 0.5f;
    }

    public void invalidateLayout(Container target)
    {
    }
}
