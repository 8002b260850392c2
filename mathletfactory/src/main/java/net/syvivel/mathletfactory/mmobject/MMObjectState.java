package net.syvivel.mathletfactory.mmobject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import net.syvivel.mathletfactory.action.ActionManager;
import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;
import net.syvivel.mathletfactory.display.noc.MMPanel;

/**
 * What every mathlet object carries: label, flags, display properties, the canvases and panels
 * that show it, and its dependencies.
 */
public class MMObjectState
{
    String m_label;

    boolean m_visible = true;

    boolean m_editable;

    DisplayProperties m_displayProperties;

    /** The canvases the object was added to. */
    public final List<MMG2DCanvas> m_canvases = new ArrayList<>();

    /** The panels made for the object. */
    public final List<MMPanel> m_panels = new ArrayList<>();

    /** The dependencies that update this object, in order of registration. */
    public final List<ActionManager.Dependency> m_dependencies = new ArrayList<>();

    /** The objects that depend on this one, in order of registration. */
    public final List<MMObjectIF> m_dependants = new ArrayList<>();

    public MMObjectState(String label, DisplayProperties displayProperties)
    {
        m_label = label;
        m_displayProperties = displayProperties;
    }

    /**
     * Refreshes the panels and repaints the canvases. Panels on screen are refreshed on the event
     * thread; panels not yet shown at once, so that a main method building and packing its window
     * never waits for the event thread while that waits for the window's lock.
     */
    public void render()
    {
        for (MMG2DCanvas canvas : m_canvases)
            canvas.repaint();
        if (m_panels.isEmpty())
            return;
        Runnable refresh = () -> {
            for (MMPanel panel : new ArrayList<>(m_panels))
                panel.render();
        };
        if (SwingUtilities.isEventDispatchThread() || m_panels.stream().noneMatch(MMPanel::isShowing))
            refresh.run();
        else
            SwingUtilities.invokeLater(refresh);
    }
}
