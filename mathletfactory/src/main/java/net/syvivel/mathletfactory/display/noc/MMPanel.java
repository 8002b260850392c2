package net.syvivel.mathletfactory.display.noc;

import java.awt.FlowLayout;

import javax.swing.JPanel;

import net.syvivel.mathletfactory.action.ActionManager;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;

/**
 * A panel that shows one mathlet object and, where the object is editable, lets the user
 * change it. The object renders the panel whenever it changes.
 */
public abstract class MMPanel extends JPanel
{
    protected final MMObjectIF m_object;

    protected MMPanel(MMObjectIF object)
    {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
        setOpaque(false);
        m_object = object;
        object.getMMState().m_panels.add(this);
    }

    /** Shows the object's current state. */
    public abstract void render();

    /** Starts an update cycle from the object after the user changed it. */
    protected void changed()
    {
        ActionManager.performActionCycleFromObject(m_object);
    }
}
