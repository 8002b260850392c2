package net.syvivel.mathletfactory.mmobject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;

import net.syvivel.mathletfactory.action.ActionManager;
import net.syvivel.mathletfactory.action.updater.DependencyAdapter;
import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;

/**
 * A mathlet object: it can depend on other objects, be drawn on canvases and be shown in
 * panels. The state behind these default methods lives in the object's {@link MMObjectState}.
 */
public interface MMObjectIF
{
    /** The framework state of this object. */
    MMObjectState getMMState();

    /**
     * Registers an updater that recomputes this object from the given one, and runs it once.
     * A second registration for the same free object replaces the first.
     */
    default void dependsOn(MMObjectIF free, DependencyAdapter adapter)
    {
        ActionManager.addDependency(this, new MMObjectIF[] { free }, adapter);
    }

    /** As {@link #dependsOn(MMObjectIF, DependencyAdapter)}, for several free objects. */
    default void dependsOn(MMObjectIF[] free, DependencyAdapter adapter)
    {
        ActionManager.addDependency(this, free, adapter);
    }

    /** Shows the current state in every panel and canvas that shows this object. */
    default void render()
    {
        getMMState().render();
    }

    /** Draws the object; objects that have no picture draw nothing. */
    default void paint(Graphics2D g, MMG2DCanvas canvas)
    {
    }

    /** A new panel that shows this object and, where it is editable, lets the user change it. */
    default Component getAsContainerContent()
    {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " has no panel");
    }

    default String getLabel()
    {
        return getMMState().m_label;
    }

    default void setLabel(String label)
    {
        getMMState().m_label = label;
    }

    default boolean isVisible()
    {
        return getMMState().m_visible;
    }

    default void setVisible(boolean visible)
    {
        getMMState().m_visible = visible;
    }

    default boolean isEditable()
    {
        return getMMState().m_editable;
    }

    default void setEditable(boolean editable)
    {
        getMMState().m_editable = editable;
        render();
    }

    default DisplayProperties getDisplayProperties()
    {
        return getMMState().m_displayProperties;
    }

    default void setDisplayProperties(DisplayProperties properties)
    {
        getMMState().m_displayProperties = properties;
        render();
    }

    default void setObjectColor(Color color)
    {
        getDisplayProperties().setObjectColor(color);
    }
}
