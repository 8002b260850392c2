package net.syvivel.mathletfactory.action.handler;

import net.syvivel.mathletfactory.mmobject.MMObjectIF;

/**
 * An object the user can move on a canvas, grabbed at the position (x, y).
 */
public interface Translatable extends MMObjectIF
{
    double getXAsDouble();

    double getYAsDouble();

    void setXY(double x, double y);

    /** Lets the handler move this object. */
    default void addHandler(TranslateHandler handler)
    {
        handler.attach(this);
    }
}
