/*
 * A plane point that is also a drawable, movable object: coordinates come from Affine2DPoint,
 * display state is its own, and painting is handed to Affine2DPointTransformer.
 */
package net.syvivel.mathletfactory.mmobject.geom.affine;

import java.awt.Graphics2D;

import net.syvivel.mathletfactory.action.handler.Translatable;
import net.syvivel.mathletfactory.display.PointDisplayProperties;
import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;
import net.syvivel.mathletfactory.math.geom.affine.Affine2DPoint;
import net.syvivel.mathletfactory.mmobject.MMObjectState;
import net.syvivel.mathletfactory.transformer.g2d.Affine2DPointTransformer;

/**
 * A point of the plane that is drawn as a disc and can be moved by translate handlers.
 */
public class MMAffine2DPoint extends Affine2DPoint implements Translatable
{
    /**
     * Point display properties supply the disc radius that the transformer reads; other properties
     * would fall back to its default radius.
     */
    private final MMObjectState m_state = new MMObjectState("", new PointDisplayProperties());

    public MMAffine2DPoint(Class numberClass)
    {
        super(numberClass);
    }

    public MMAffine2DPoint(Class numberClass, double x, double y)
    {
        super(numberClass, x, y);
    }

    public MMObjectState getMMState()
    {
        return m_state;
    }

    public void paint(Graphics2D g, MMG2DCanvas canvas)
    {
        Affine2DPointTransformer.paint(g, canvas, this, getDisplayProperties());
    }
}
