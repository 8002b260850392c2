package net.syvivel.mathletfactory.action.handler;

import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;

/**
 * Moves vectors of the plane on a canvas: the arrow keys move the last picked vector's tip by
 * one unit of the integer grid.
 */
public class Vector2DKeyboardGridTranslateHandler extends TranslateHandler
{
    public Vector2DKeyboardGridTranslateHandler(MMG2DCanvas canvas)
    {
        super(canvas, true, true);
    }
}
