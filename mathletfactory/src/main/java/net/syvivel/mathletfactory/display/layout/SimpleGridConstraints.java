package net.syvivel.mathletfactory.display.layout;

/**
 * The cell of a component in a {@link SimpleGridLayout}; columns and rows count from 1.
 */
public class SimpleGridConstraints
{
    final int m_column, m_row;

    public SimpleGridConstraints(int column, int row)
    {
        m_column = column;
        m_row = row;
    }
}
