package net.syvivel.mathletfactory.action.handler;

import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;

/**
 * Moves vectors of the plane on a canvas: dragging moves a vector's tip on the integer grid.
 */
public class Vector2DMouseGridTranslateHandler extends TranslateHandler
{
    public Vector2DMouseGridTranslateHandler(MMG2DCanvas canvas)
    {
        super(canvas, false, true);
    }
}
