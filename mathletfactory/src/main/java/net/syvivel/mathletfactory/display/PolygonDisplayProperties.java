package net.syvivel.mathletfactory.display;

/**
 * Display properties of polygons and curves.
 */
public class PolygonDisplayProperties extends DisplayProperties
{
    public PolygonDisplayProperties()
    {
    }

    public PolygonDisplayProperties(PolygonDisplayProperties p)
    {
        super(p);
    }
}
