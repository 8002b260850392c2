package net.syvivel.mathletfactory.display;

/**
 * Display properties of lines, segments and vectors, optionally with an arrow head at the end.
 */
public class LineDisplayProperties extends DisplayProperties
{
    public static final int NO_ARROW = 0;

    public static final int COMPLEX_ARROW_END = 1;

    private int m_arrowAtEnd = NO_ARROW;

    public int getArrowAtEnd()
    {
        return m_arrowAtEnd;
    }

    public void setArrowAtEnd(int arrow)
    {
        m_arrowAtEnd = arrow;
    }

    /** Lines are drawn without labels, so there is no label to show or hide. */
    public void setLabelDisplayed(boolean displayed)
    {
    }
}
