/*
 * Stores a point of the plane with x in entry 1 and y in entry 2 of the inherited coordinate
 * tuple, counted from 1. The setters write into that tuple directly, so the tuple from
 * getAffineCoordinatesOfPoint shows each change.
 */
package net.syvivel.mathletfactory.math.geom.affine;

/**
 * A point of the affine plane.
 */
public class Affine2DPoint extends AffinePoint
{
    public Affine2DPoint(Class numberClass)
    {
        super(numberClass, 2);
    }

    public Affine2DPoint(Class numberClass, double x, double y)
    {
        this(numberClass);
        setXY(x, y);
    }

    public double getXAsDouble()
    {
        return m_coordinates.getEntryRef(1).getDouble();
    }

    public double getYAsDouble()
    {
        return m_coordinates.getEntryRef(2).getDouble();
    }

    public void setX(double x)
    {
        m_coordinates.setEntry(1, x);
    }

    public void setY(double y)
    {
        m_coordinates.setEntry(2, y);
    }

    public void setXY(double x, double y)
    {
        setX(x);
        setY(y);
    }
}
