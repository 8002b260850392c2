package net.syvivel.mathletfactory.action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.syvivel.mathletfactory.action.updater.DependencyAdapter;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;

/**
 * Keeps the dependencies between mathlet objects and runs the update cycles that follow a
 * change.
 */
public class ActionManager
{
    /** The framework's logger; the applets set its level. */
    public static final Logger LOGGER = Logger.getLogger("net.syvivel.mathletfactory");

    private static final List<Runnable> s_cycleListeners = new ArrayList<>();

    private static int s_registrations;

    /** An updater of one dependant from its free objects. */
    public static final class Dependency
    {
        private final MMObjectIF m_dependant;

        private final MMObjectIF[] m_free;

        private final int m_order;

        private DependencyAdapter m_adapter;

        private Dependency(MMObjectIF dependant, MMObjectIF[] free, int order)
        {
            m_dependant = dependant;
            m_free = free;
            m_order = order;
        }

        private void run()
        {
            try
            {
                m_adapter.doUpdate(m_dependant, m_free);
            }
            catch (RuntimeException e)
            {
                LOGGER.log(Level.SEVERE, "update of " + m_dependant.getClass().getSimpleName() + " failed", e);
            }
        }
    }

    /**
     * Registers the adapter as the updater of the dependant from the free objects and runs it
     * once. A registration for the same dependant and free objects replaces the earlier one.
     */
    public static synchronized void addDependency(MMObjectIF dependant, MMObjectIF[] free, DependencyAdapter adapter)
    {
        Dependency dependency = null;
        for (Dependency d : dependant.getMMState().m_dependencies)
            if (d.m_free.length == free.length && containsAll(List.of(d.m_free), free))
                dependency = d;
        if (dependency == null)
        {
            dependency = new Dependency(dependant, free.clone(), ++s_registrations);
            dependant.getMMState().m_dependencies.add(dependency);
            for (MMObjectIF f : free)
                if (indexOf(f.getMMState().m_dependants, dependant) < 0)
                    f.getMMState().m_dependants.add(dependant);
        }
        dependency.m_adapter = adapter;
        dependency.run();
    }

    /** Runs the listener at the start of every update cycle. */
    public static synchronized void addCycleListener(Runnable listener)
    {
        s_cycleListeners.add(listener);
    }

    /**
     * Updates every object that depends on the given one, directly or not, each once and each
     * after the objects it depends on that the cycle reaches; where dependencies form a loop,
     * the object nearest to the origin goes first. Then every touched object is rendered.
     */
    public static synchronized void performActionCycleFromObject(MMObjectIF origin)
    {
        for (Runnable listener : s_cycleListeners)
            listener.run();
        Map<MMObjectIF, Integer> depth = new IdentityHashMap<>();
        depth.put(origin, 0);
        List<MMObjectIF> remaining = new ArrayList<>();
        List<MMObjectIF> queue = new ArrayList<>(List.of(origin));
        for (int i = 0; i < queue.size(); i++)
            for (MMObjectIF d : queue.get(i).getMMState().m_dependants)
                if (!depth.containsKey(d))
                {
                    depth.put(d, depth.get(queue.get(i)) + 1);
                    queue.add(d);
                    remaining.add(d);
                }
        Set<MMObjectIF> done = Collections.newSetFromMap(new IdentityHashMap<>());
        done.add(origin);
        List<MMObjectIF> order = new ArrayList<>(List.of(origin));
        while (!remaining.isEmpty())
        {
            MMObjectIF next = null;
            for (MMObjectIF o : remaining)
                if (isReady(o, depth, done) && (next == null || rank(o) < rank(next)))
                    next = o;
            if (next == null)
                for (MMObjectIF o : remaining)
                    if (next == null || depth.get(o) < depth.get(next)
                        || depth.get(o).equals(depth.get(next)) && rank(o) < rank(next))
                        next = o;
            remaining.remove(indexOf(remaining, next));
            for (Dependency d : next.getMMState().m_dependencies)
                for (MMObjectIF f : d.m_free)
                    if (done.contains(f))
                    {
                        d.run();
                        break;
                    }
            done.add(next);
            order.add(next);
        }
        for (MMObjectIF o : order)
            o.render();
    }

    /** Whether every free object of o that the cycle reaches is updated already. */
    private static boolean isReady(MMObjectIF o, Map<MMObjectIF, Integer> reached, Set<MMObjectIF> done)
    {
        for (Dependency d : o.getMMState().m_dependencies)
            for (MMObjectIF f : d.m_free)
                if (reached.containsKey(f) && !done.contains(f))
                    return false;
        return true;
    }

    /** The registration order of the object's first dependency. */
    private static int rank(MMObjectIF o)
    {
        return o.getMMState().m_dependencies.get(0).m_order;
    }

    /** The index of the object in the list, compared by identity, or -1. */
    private static int indexOf(List<MMObjectIF> list, MMObjectIF o)
    {
        for (int i = 0; i < list.size(); i++)
            if (list.get(i) == o)
                return i;
        return -1;
    }

    private static boolean containsAll(List<MMObjectIF> list, MMObjectIF[] objects)
    {
        for (MMObjectIF o : objects)
            if (indexOf(list, o) < 0)
                return false;
        return true;
    }
}
