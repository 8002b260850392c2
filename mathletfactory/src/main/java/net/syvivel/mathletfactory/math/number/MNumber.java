package net.syvivel.mathletfactory.math.number;

/**
 * A number of one of the framework's number classes. The arithmetic methods change this number
 * and return it, so a caller that must keep the operand takes a {@link #copy()} first.
 */
public abstract class MNumber
{
    /**
     * Returns a new number of the given number class (MDouble, MRational or one of their
     * subclasses) holding the given value.
     */
    public static MNumber create(Class numberClass, double value)
    {
        if (numberClass != null && MRational.class.isAssignableFrom(numberClass))
            return new MRational(value);
        return new MDouble(value);
    }

    public abstract double getDouble();

    public abstract void setDouble(double value);

    /** Sets this number to the value of the given one. */
    public abstract void set(MNumber value);

    /** Returns a new number of the same kind with the same value. */
    public abstract MNumber copy();

    /** Adds the given number to this one and returns this number. */
    public abstract MNumber add(MNumber summand);

    /** Multiplies this number by the given one and returns this number. */
    public abstract MNumber mult(MNumber factor);
}
