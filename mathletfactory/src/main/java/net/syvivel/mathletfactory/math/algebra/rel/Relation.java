package net.syvivel.mathletfactory.math.algebra.rel;

import java.util.function.Predicate;

import net.syvivel.mathletfactory.math.algebra.op.Operation;

/**
 * A relation on real tuples, given either by a test or by comparing two operations whose
 * variable is the tuple's first entry.
 */
public class Relation
{
    private final Predicate<double[]> m_test;

    /** A relation given by a test on the tuple. */
    public Relation(Predicate<double[]> test)
    {
        m_test = test;
    }

    /** The relation "left comparator right" with comparator ">=" or "<=". */
    public Relation(Operation left, String comparator, Operation right)
    {
        this(comparator.equals(">=") ? v -> left.evaluate(v[0]) >= right.evaluate(v[0])
            : v -> left.evaluate(v[0]) <= right.evaluate(v[0]));
    }

    /** Nothing to prepare: the test is ready once the relation is built. */
    public void prepareEvaluateFast()
    {
    }

    /** Whether the tuple satisfies the relation. */
    public boolean evaluateFast(double[] values)
    {
        return m_test.test(values);
    }
}
