package net.syvivel.mathletfactory.appletskeleton.g2d;

import java.awt.GridLayout;

import javax.swing.JPanel;

import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;

/**
 * The skeleton of an applet with three canvases above each other, all showing the same world
 * rectangle.
 */
public abstract class UpperMiddleLowerG2DCanvasApplet extends G2DCanvasApplet
{
    private final MMG2DCanvas m_upper = new MMG2DCanvas(), m_middle = new MMG2DCanvas(), m_lower = new MMG2DCanvas();

    public void init()
    {
        super.init();
        JPanel center = new JPanel(new GridLayout(3, 1, 0, 3));
        center.add(m_upper);
        center.add(m_middle);
        center.add(m_lower);
        setCenter(center);
    }

    public MMG2DCanvas getUpperCanvas()
    {
        return m_upper;
    }

    public MMG2DCanvas getMiddleCanvas()
    {
        return m_middle;
    }

    public MMG2DCanvas getLowerCanvas()
    {
        return m_lower;
    }

    protected MMG2DCanvas[] getCanvases()
    {
        return new MMG2DCanvas[] { m_upper, m_middle, m_lower };
    }

    /** Sets the visible world width of all three canvases. */
    public void setWorldWidth(double width)
    {
        m_worldWidth = width;
        adjustWorld2Screen();
    }

    /** Sets the visible world height of all three canvases. */
    public void setWorldHeight(double height)
    {
        m_worldHeight = height;
        adjustWorld2Screen();
    }
}
