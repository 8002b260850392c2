package net.syvivel.mathletfactory.math.algebra.linalg;

import net.syvivel.mathletfactory.math.number.MNumber;

/**
 * A tuple of numbers of one number class. Entries are counted from 1.
 */
public class NumberTuple
{
    private final Class m_numberClass;

    private final MNumber[] m_entries;

    public NumberTuple(Class numberClass, int dimension)
    {
        m_numberClass = numberClass;
        m_entries = new MNumber[dimension];
        for (int i = 0; i < dimension; i++)
            m_entries[i] = MNumber.create(numberClass, 0);
    }

    public NumberTuple(Class numberClass, double first, double second)
    {
        this(numberClass, 2);
        setEntry(1, first);
        setEntry(2, second);
    }

    public Class getNumberClass()
    {
        return m_numberClass;
    }

    public int getDimension()
    {
        return m_entries.length;
    }

    /** Returns a copy of entry i. */
    public MNumber getEntry(int i)
    {
        return m_entries[i - 1].copy();
    }

    /** Returns entry i itself, so changes to the tuple show in it. */
    public MNumber getEntryRef(int i)
    {
        return m_entries[i - 1];
    }

    public void setEntry(int i, double value)
    {
        m_entries[i - 1].setDouble(value);
    }

    public void setEntry(int i, MNumber value)
    {
        m_entries[i - 1].set(value);
    }

    /** Takes over the entries of a tuple of the same dimension. */
    public void copyFrom(NumberTuple tuple)
    {
        for (int i = 1; i <= getDimension(); i++)
            setEntry(i, tuple.getEntryRef(i));
    }

    public String toString()
    {
        StringBuilder s = new StringBuilder("(");
        for (int i = 0; i < m_entries.length; i++)
            s.append(i == 0 ? "" : ", ").append(m_entries[i]);
        return s.append(")").toString();
    }
}
