package net.syvivel.mathletfactory.action.handler;

import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;

/**
 * Moves points of the plane on a canvas: the arrow keys move the last picked point.
 */
public class Affine2DKeyboardTranslateHandler extends TranslateHandler
{
    public Affine2DKeyboardTranslateHandler(MMG2DCanvas canvas)
    {
        super(canvas, true, false);
    }
}
