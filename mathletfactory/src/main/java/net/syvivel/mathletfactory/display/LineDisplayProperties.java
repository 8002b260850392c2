package net.syvivel.mathletfactory.display;

/**
 * Display properties of lines, segments and vectors, optionally with an arrow head at the end.
 */
public class LineDisplayProperties extends DisplayProperties
{
    public static final int NO_ARROW = 0;

    public static final int COMPLEX_ARROW_END = 1;

    private int m_arrowAtEnd = NO_ARROW;

    private boolean m_labelDisplayed = true;

    public int getArrowAtEnd()
    {
        return m_arrowAtEnd;
    }

    public void setArrowAtEnd(int arrow)
    {
        m_arrowAtEnd = arrow;
    }

    public boolean isLabelDisplayed()
    {
        return m_labelDisplayed;
    }

    public void setLabelDisplayed(boolean displayed)
    {
        m_labelDisplayed = displayed;
    }
}
