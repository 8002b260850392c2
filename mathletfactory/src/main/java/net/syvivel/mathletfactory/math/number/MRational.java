/*
 * Every write goes through setFraction, which divides by the gcd and moves the sign to the
 * numerator, so the denominator stays positive and zero is stored as 0/1. Doubles become fractions
 * by continued fractions with denominators up to one million. Arithmetic with a non-rational
 * operand converts that operand the same way first.
 */
package net.syvivel.mathletfactory.math.number;

/**
 * An exact fraction of two long integers, kept in lowest terms with a positive denominator.
 */
public class MRational extends MNumber
{
    private long m_numerator;

    private long m_denominator = 1;

    public MRational()
    {
    }

    public MRational(long numerator, long denominator)
    {
        setFraction(numerator, denominator);
    }

    /** The fraction closest to the value with a denominator of at most one million. */
    public MRational(double value)
    {
        setDouble(value);
    }

    public long getNumerator()
    {
        return m_numerator;
    }

    public long getDenominator()
    {
        return m_denominator;
    }

    /** Sets the fraction and reduces it; a zero denominator throws an ArithmeticException. */
    public void setFraction(long numerator, long denominator)
    {
        if (denominator == 0)
            throw new ArithmeticException("denominator 0");
        long gcd = gcd(Math.abs(numerator), Math.abs(denominator));
        // A negative denominator makes the divisor negative, which moves the sign up: 3/-6 gives
        // gcd -3 and so -1/2.
        if (denominator < 0)
            gcd = -gcd;
        m_numerator = numerator / gcd;
        m_denominator = denominator / gcd;
    }

    private static long gcd(long a, long b)
    {
        // Euclid's algorithm, e.g. gcd(6, 4) goes to gcd(4, 2), then gcd(2, 0), which gives 2.
        return b == 0 ? (a == 0 ? 1 : a) : gcd(b, a % b);
    }

    public double getDouble()
    {
        return (double) m_numerator / m_denominator;
    }

    /** Continued-fraction approximation, exact for integers and short decimals. */
    public void setDouble(double value)
    {
        // Seeds for the convergent recurrence h = a*h + hPrev, k = a*k + kPrev. The first step
        // always gives k = 1, so setFraction never sees a zero denominator.
        long h = 1, hPrev = 0, k = 0, kPrev = 1;
        double rest = value;
        for (int i = 0; i < 40; i++)
        {
            long a = (long) Math.floor(rest);
            long hNext = a * h + hPrev, kNext = a * k + kPrev;
            // Keeps the last convergent whose denominator is at most one million.
            if (kNext > 1000000)
                break;
            hPrev = h; h = hNext; kPrev = k; k = kNext;
            // Stops when close enough, or when the remainder had no fractional part, which also
            // avoids dividing by zero below. For 0.75 the terms 0, 1, 3 give 0/1, 1/1, then 3/4.
            if (Math.abs(value - (double) h / k) < 1e-12 || rest == a)
                break;
            rest = 1.0 / (rest - a);
        }
        setFraction(h, k);
    }

    public void set(MNumber value)
    {
        // A fraction is copied exactly; other numbers go through their double value.
        if (value instanceof MRational)
            setFraction(((MRational) value).m_numerator, ((MRational) value).m_denominator);
        else
            setDouble(value.getDouble());
    }

    public MNumber copy()
    {
        return new MRational(m_numerator, m_denominator);
    }

    public MNumber add(MNumber summand)
    {
        MRational r = asRational(summand);
        // a/b + c/d = (ad + cb)/bd, then reduced: 1/2 + 1/3 gives 5/6.
        setFraction(m_numerator * r.m_denominator + r.m_numerator * m_denominator, m_denominator * r.m_denominator);
        return this;
    }

    public MNumber mult(MNumber factor)
    {
        MRational r = asRational(factor);
        // 2/3 times 3/4 gives 6/12, reduced to 1/2.
        setFraction(m_numerator * r.m_numerator, m_denominator * r.m_denominator);
        return this;
    }

    private static MRational asRational(MNumber n)
    {
        return n instanceof MRational ? (MRational) n : new MRational(n.getDouble());
    }

    /** Parses "p/q", an integer or a decimal. */
    public static MRational parse(String text)
    {
        // "3/4" gives two parts and an exact fraction, "0.75" one part read as a double, "1/2/3"
        // three parts and a NumberFormatException.
        String[] parts = text.trim().split("/");
        if (parts.length == 2)
            return new MRational(Long.parseLong(parts[0].trim()), Long.parseLong(parts[1].trim()));
        if (parts.length != 1)
            throw new NumberFormatException(text);
        return new MRational(Double.parseDouble(parts[0]));
    }

    public String toString()
    {
        return m_denominator == 1 ? Long.toString(m_numerator) : m_numerator + "/" + m_denominator;
    }
}
