package net.syvivel.mathletfactory.math.number;

import java.math.BigDecimal;

/**
 * A real number in double precision.
 */
public class MDouble extends MNumber
{
    private double m_value;

    public MDouble()
    {
    }

    public MDouble(double value)
    {
        m_value = value;
    }

    public double getDouble()
    {
        return m_value;
    }

    public void setDouble(double value)
    {
        m_value = value;
    }

    public void set(MNumber value)
    {
        setDouble(value.getDouble());
    }

    public MNumber copy()
    {
        return new MDouble(m_value);
    }

    public MNumber add(MNumber summand)
    {
        setDouble(m_value + summand.getDouble());
        return this;
    }

    public MNumber mult(MNumber factor)
    {
        setDouble(m_value * factor.getDouble());
        return this;
    }

    /** The value rounded to four decimals, without trailing zeros. */
    public String toString()
    {
        return format(m_value);
    }

    /** Formats a double rounded to four decimals, without trailing zeros. */
    public static String format(double value)
    {
        if (Double.isNaN(value) || Double.isInfinite(value))
            return Double.toString(value);
        String s = BigDecimal.valueOf(Math.round(value * 1e4) / 1e4).stripTrailingZeros().toPlainString();
        return s.equals("-0") ? "0" : s;
    }
}
