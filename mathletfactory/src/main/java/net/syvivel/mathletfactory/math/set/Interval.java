/*
 * Holds both bounds as numbers of its number class, so a rational class gives fraction bounds. The
 * setters change the existing bound objects in place rather than replacing them, so the bounds
 * keep their kind and numbers returned by the getters show later changes. The overloads with a
 * trailing flag pass the rest on and drop that flag.
 */
package net.syvivel.mathletfactory.math.set;

import net.syvivel.mathletfactory.math.number.MNumber;

/**
 * A real interval. The flag after each bound says whether that bound is open; false means
 * closed, as in [a, b].
 */
public class Interval
{
    private final Class m_numberClass;

    /**
     * The getters return these objects themselves, so changing a returned bound changes the
     * interval.
     */
    private final MNumber m_lower, m_upper;

    private boolean m_lowerOpen, m_upperOpen;

    public Interval(Class numberClass, double lower, boolean lowerOpen, double upper, boolean upperOpen)
    {
        m_numberClass = numberClass;
        m_lower = MNumber.create(numberClass, lower);
        m_upper = MNumber.create(numberClass, upper);
        m_lowerOpen = lowerOpen;
        m_upperOpen = upperOpen;
    }

    /** The last flag has no effect. */
    public Interval(Class numberClass, double lower, boolean lowerOpen, double upper, boolean upperOpen,
        boolean unused)
    {
        this(numberClass, lower, lowerOpen, upper, upperOpen);
    }

    /** A copy of the given interval. */
    public Interval(Interval interval)
    {
        // The bounds are rebuilt from their double values in the same number class.
        this(interval.m_numberClass, interval.m_lower.getDouble(), interval.m_lowerOpen,
            interval.m_upper.getDouble(), interval.m_upperOpen);
    }

    public MNumber getLowerBoundaryVal()
    {
        return m_lower;
    }

    public MNumber getUpperBoundaryVal()
    {
        return m_upper;
    }

    public boolean isLowerBoundaryOpen()
    {
        return m_lowerOpen;
    }

    public boolean isUpperBoundaryOpen()
    {
        return m_upperOpen;
    }

    public void setLowerBoundary(MNumber value, boolean open)
    {
        // set keeps this bound's kind: a rational bound given a double value takes a fraction near
        // it.
        m_lower.set(value);
        m_lowerOpen = open;
    }

    public void setUpperBoundary(MNumber value, boolean open)
    {
        m_upper.set(value);
        m_upperOpen = open;
    }

    public void setBoundary(double lower, boolean lowerOpen, double upper, boolean upperOpen)
    {
        m_lower.setDouble(lower);
        m_upper.setDouble(upper);
        m_lowerOpen = lowerOpen;
        m_upperOpen = upperOpen;
    }

    /** The last flag has no effect. */
    public void setBoundary(double lower, boolean lowerOpen, double upper, boolean upperOpen, boolean unused)
    {
        setBoundary(lower, lowerOpen, upper, upperOpen);
    }

    public void setBoundary(MNumber lower, boolean lowerOpen, MNumber upper, boolean upperOpen)
    {
        setLowerBoundary(lower, lowerOpen);
        setUpperBoundary(upper, upperOpen);
    }

    /** The last flag has no effect. */
    public void setBoundary(MNumber lower, boolean lowerOpen, MNumber upper, boolean upperOpen, boolean unused)
    {
        setBoundary(lower, lowerOpen, upper, upperOpen);
    }

    /** Whether x lies in the interval. */
    public boolean contains(double x)
    {
        double a = m_lower.getDouble(), b = m_upper.getDouble();
        // Open flags make the comparison strict: for [1, 2) contains(1) is true and contains(2) is
        // false.
        return (m_lowerOpen ? x > a : x >= a) && (m_upperOpen ? x < b : x <= b);
    }
}
