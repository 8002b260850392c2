package net.syvivel.mathletfactory.math.set;

import java.util.ArrayList;
import java.util.List;

import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.math.number.MNumber;

/**
 * A finite union of intervals. It holds copies of the intervals it is given.
 */
public class FiniteBorelSet
{
    private final List<Interval> m_intervals = new ArrayList<>();

    public FiniteBorelSet(Interval interval)
    {
        addInterval(interval);
    }

    public Interval[] getIntervals()
    {
        return m_intervals.toArray(new Interval[0]);
    }

    /** The interval with the given index, counted from 0. */
    public Interval getInterval(int index)
    {
        return m_intervals.get(index);
    }

    public void setEmpty()
    {
        m_intervals.clear();
    }

    public void addInterval(Interval interval)
    {
        m_intervals.add(new Interval(interval));
    }

    /** The smallest lower bound of the intervals. */
    public MNumber getLowerBound()
    {
        double min = Double.POSITIVE_INFINITY;
        for (Interval i : m_intervals)
            min = Math.min(min, i.getLowerBoundaryVal().getDouble());
        return new MDouble(min);
    }

    /** The largest upper bound of the intervals. */
    public MNumber getUpperBound()
    {
        double max = Double.NEGATIVE_INFINITY;
        for (Interval i : m_intervals)
            max = Math.max(max, i.getUpperBoundaryVal().getDouble());
        return new MDouble(max);
    }

    /** Whether x lies in one of the intervals. */
    public boolean contains(double x)
    {
        for (Interval i : m_intervals)
            if (i.contains(x))
                return true;
        return false;
    }
}
