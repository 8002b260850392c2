package net.syvivel.mathletfactory.display;

/**
 * Display properties of a point, drawn as a disc of the given radius in pixels.
 */
public class PointDisplayProperties extends DisplayProperties
{
    private int m_pointRadius = 4;

    public PointDisplayProperties()
    {
    }

    public PointDisplayProperties(PointDisplayProperties p)
    {
        super(p);
        m_pointRadius = p.m_pointRadius;
    }

    public int getPointRadius()
    {
        return m_pointRadius;
    }

    public void setPointRadius(int radius)
    {
        m_pointRadius = radius;
    }
}
