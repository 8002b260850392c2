package net.syvivel.mathletfactory.action.handler;

import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;

/**
 * Moves points of the plane on a canvas: dragging moves a point.
 */
public class Affine2DMouseTranslateHandler extends TranslateHandler
{
    public Affine2DMouseTranslateHandler(MMG2DCanvas canvas)
    {
        super(canvas, false, false);
    }
}
