package net.syvivel.mathletfactory.math.algebra.rel;

import java.util.function.Predicate;

import net.syvivel.mathletfactory.math.algebra.op.Operation;

/**
 * A relation on real tuples, given either by a test or by comparing two operations whose
 * variable is the tuple's first entry.
 */
public class Relation
{
    private Predicate<double[]> m_test;

    private final Operation m_left;

    private final String m_comparator;

    private final Operation m_right;

    /** A relation given by a test on the tuple. */
    public Relation(Predicate<double[]> test)
    {
        m_test = test;
        m_left = null;
        m_comparator = null;
        m_right = null;
    }

    /** The relation "left comparator right" with comparator ">=" or "<=". */
    public Relation(Operation left, String comparator, Operation right)
    {
        m_left = left;
        m_comparator = comparator;
        m_right = right;
    }

    /** Prepares fast evaluation; optional, evaluateFast prepares itself when needed. */
    public void prepareEvaluateFast()
    {
        if (m_test != null)
            return;
        Operation left = m_left, right = m_right;
        m_test = m_comparator.equals(">=") ? v -> left.evaluate(v[0]) >= right.evaluate(v[0])
            : v -> left.evaluate(v[0]) <= right.evaluate(v[0]);
    }

    /** Whether the tuple satisfies the relation. */
    public boolean evaluateFast(double[] values)
    {
        prepareEvaluateFast();
        return m_test.test(values);
    }
}
