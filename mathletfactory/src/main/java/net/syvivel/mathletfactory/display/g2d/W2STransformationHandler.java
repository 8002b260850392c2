package net.syvivel.mathletfactory.display.g2d;

import java.awt.Component;

/**
 * Maps world coordinates to the pixels of a canvas: a world rectangle around a centre is fitted
 * into the canvas, with one scale for both axes (uniform) or one scale per axis.
 */
public class W2STransformationHandler
{
    private final Component m_component;

    private double m_centreX, m_centreY;

    private double m_width = 10, m_height = 10;

    private boolean m_uniform = true;

    public W2STransformationHandler(Component component)
    {
        m_component = component;
    }

    /** Shows at least dim world units along the shorter side of the canvas, at equal scales. */
    public void setUniformWorldDim(double dim)
    {
        m_width = dim;
        m_height = dim;
        m_uniform = true;
    }

    public void setWorldCentreCoordinates(double x, double y)
    {
        m_centreX = x;
        m_centreY = y;
    }

    /** Shows exactly the given world rectangle, each axis with its own scale. */
    public void setWorld(double centreX, double centreY, double width, double height)
    {
        setWorldCentreCoordinates(centreX, centreY);
        m_width = width;
        m_height = height;
        m_uniform = false;
    }

    /** Multiplies the visible world size by the factor; below 1 this zooms in. */
    public void zoom(double factor)
    {
        m_width *= factor;
        m_height *= factor;
    }

    private int screenWidth()
    {
        return m_component.getWidth() > 0 ? m_component.getWidth() : 400;
    }

    private int screenHeight()
    {
        return m_component.getHeight() > 0 ? m_component.getHeight() : 400;
    }

    /** Pixels per world unit along x. */
    public double getScaleX()
    {
        return m_uniform ? Math.min(screenWidth(), screenHeight()) / m_width : screenWidth() / m_width;
    }

    /** Pixels per world unit along y. */
    public double getScaleY()
    {
        return m_uniform ? Math.min(screenWidth(), screenHeight()) / m_height : screenHeight() / m_height;
    }

    public double toScreenX(double x)
    {
        return screenWidth() / 2.0 + (x - m_centreX) * getScaleX();
    }

    public double toScreenY(double y)
    {
        return screenHeight() / 2.0 - (y - m_centreY) * getScaleY();
    }

    public double toWorldX(double px)
    {
        return m_centreX + (px - screenWidth() / 2.0) / getScaleX();
    }

    public double toWorldY(double py)
    {
        return m_centreY - (py - screenHeight() / 2.0) / getScaleY();
    }

    public double getVisibleXMin()
    {
        return toWorldX(0);
    }

    public double getVisibleXMax()
    {
        return toWorldX(screenWidth());
    }

    public double getVisibleYMin()
    {
        return toWorldY(screenHeight());
    }

    public double getVisibleYMax()
    {
        return toWorldY(0);
    }
}
