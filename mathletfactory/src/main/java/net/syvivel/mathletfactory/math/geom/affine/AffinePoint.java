package net.syvivel.mathletfactory.math.geom.affine;

import net.syvivel.mathletfactory.math.algebra.linalg.NumberTuple;

/**
 * A point of an affine space, given by its affine coordinates.
 */
public class AffinePoint
{
    protected final NumberTuple m_coordinates;

    public AffinePoint(Class numberClass, int dimension)
    {
        m_coordinates = new NumberTuple(numberClass, dimension);
    }

    public Class getNumberClass()
    {
        return m_coordinates.getNumberClass();
    }

    /** The affine coordinates themselves, so changes to the point show in them. */
    public NumberTuple getAffineCoordinatesOfPoint()
    {
        return m_coordinates;
    }

    /** New projective coordinates: the affine ones followed by 1. */
    public NumberTuple getProjectiveCoordinatesOfPoint()
    {
        int n = m_coordinates.getDimension();
        NumberTuple projective = new NumberTuple(getNumberClass(), n + 1);
        for (int i = 1; i <= n; i++)
            projective.setEntry(i, m_coordinates.getEntryRef(i));
        projective.setEntry(n + 1, 1);
        return projective;
    }
}
