package net.syvivel.mathletfactory.action.updater;

import net.syvivel.mathletfactory.mmobject.MMObjectIF;

/**
 * Updates a dependant object from the objects it depends on. A subclass overrides one of the
 * three variants; the framework calls the array variant, which falls back to the single one,
 * which falls back to the one without arguments.
 */
public class DependencyAdapter
{
    public void doUpdate()
    {
    }

    public void doUpdate(MMObjectIF dependant, MMObjectIF free)
    {
        doUpdate();
    }

    public void doUpdate(MMObjectIF dependant, MMObjectIF[] free)
    {
        doUpdate(dependant, free[0]);
    }
}
