/*
 * Checks that an action cycle over objects that depend on each other in a loop runs each updater
 * once, after the objects it reads, and that a second dependency registration replaces the first.
 * Each updater is wrapped so that its name lands in a shared log in the order the updaters run.
 */
package net.syvivel.mathletfactory.action;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.action.updater.DependencyAdapter;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.number.MMDouble;

class ActionManagerTest
{
    private final List<String> m_log = new ArrayList<>();

    private DependencyAdapter logging(String name, Runnable update)
    {
        return new DependencyAdapter()
        {
            public void doUpdate()
            {
                m_log.add(name);
                update.run();
            }
        };
    }

    /** Handles and an interval linked both ways, as in the interval mathlets. */
    @Test
    void cycleUpdatesEachObjectOnceAfterWhatItDependsOn()
    {
        MMDouble lower = new MMDouble(-1), upper = new MMDouble(1), width = new MMDouble(), area = new MMDouble();
        width.dependsOn(new MMObjectIF[] { lower, upper }, logging("width", () -> width.setDouble(upper.getDouble() - lower.getDouble())));
        upper.dependsOn(width, logging("upper", () -> upper.setDouble(lower.getDouble() + width.getDouble())));
        area.dependsOn(new MMObjectIF[] { width, upper }, logging("area", () -> area.setDouble(width.getDouble() * upper.getDouble())));
        assertEquals(List.of("width", "upper", "area"), m_log, "each updater runs once when registered");
        assertEquals(2, area.getDouble());
        m_log.clear();
        // From lower = -3 the cycle must give width = 1 - (-3) = 4, then upper = -3 + 4 = 1, then
        // area = 4 * 1 = 4, even though width and upper depend on each other.
        lower.setDouble(-3);
        ActionManager.performActionCycleFromObject(lower);
        assertEquals(List.of("width", "upper", "area"), m_log);
        assertEquals(4 * 1, area.getDouble());
        m_log.clear();
        area.dependsOn(new MMObjectIF[] { upper, width }, logging("area2", () -> area.setDouble(0)));
        ActionManager.performActionCycleFromObject(upper);
        // Starting from upper, upper itself is not rerun and the replaced area updater never
        // appears in the log.
        assertEquals(List.of("area2", "width", "area2"), m_log, "the second registration replaced the first");
    }
}
