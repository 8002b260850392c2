package net.syvivel.mathletfactory.appletskeleton.g2d;

import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;

/**
 * The skeleton of an applet with one canvas.
 */
public abstract class SingleG2DCanvasApplet extends G2DCanvasApplet
{
    private final MMG2DCanvas m_canvas = new MMG2DCanvas();

    public void init()
    {
        super.init();
        setCenter(m_canvas);
    }

    public MMG2DCanvas getCanvas2D()
    {
        return m_canvas;
    }

    /** The same canvas as {@link #getCanvas2D()}. */
    public MMG2DCanvas getCanvas()
    {
        return m_canvas;
    }

    protected MMG2DCanvas[] getCanvases()
    {
        return new MMG2DCanvas[] { m_canvas };
    }
}
