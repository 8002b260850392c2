package net.syvivel.mathletfactory.mmobject.algebra.linalg;

import net.syvivel.mathletfactory.math.algebra.linalg.NumberTuple;

/**
 * The plane R^2 with its standard basis, over one number class; it makes its vectors.
 */
public class MMDefaultR2
{
    private final Class m_numberClass;

    public MMDefaultR2(Class numberClass)
    {
        m_numberClass = numberClass;
    }

    /** A new vector with the given coordinates. */
    public MMDefaultR2Vector getNewFromCoordinates(NumberTuple coordinates)
    {
        MMDefaultR2Vector vector = getNewFromDefaultCoordinates();
        vector.setCoordinates(coordinates);
        return vector;
    }

    /** A new zero vector. */
    public MMDefaultR2Vector getNewFromDefaultCoordinates()
    {
        return new MMDefaultR2Vector(m_numberClass);
    }
}
