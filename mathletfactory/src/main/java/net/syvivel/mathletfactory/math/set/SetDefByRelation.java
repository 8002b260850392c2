package net.syvivel.mathletfactory.math.set;

import net.syvivel.mathletfactory.math.algebra.rel.Relation;

/**
 * The set of the real numbers that satisfy a relation.
 */
public class SetDefByRelation
{
    private final Relation m_relation;

    public SetDefByRelation(Relation relation)
    {
        m_relation = relation;
    }

    /** The relation that holds exactly for the members of the set. */
    public Relation getRelation()
    {
        return m_relation;
    }
}
