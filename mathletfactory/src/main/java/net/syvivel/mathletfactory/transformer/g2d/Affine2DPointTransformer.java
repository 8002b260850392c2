/*
 * Draws a plane point as a filled disc centred on its screen position, outlined in dark gray when
 * the border width is positive.
 */
package net.syvivel.mathletfactory.transformer.g2d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.display.PointDisplayProperties;
import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;
import net.syvivel.mathletfactory.display.g2d.W2STransformationHandler;
import net.syvivel.mathletfactory.math.geom.affine.Affine2DPoint;

/**
 * Draws points of the plane as discs, outlined where the border width is positive.
 */
public class Affine2DPointTransformer
{
    public static void paint(Graphics2D g, MMG2DCanvas canvas, Affine2DPoint point, DisplayProperties p)
    {
        W2STransformationHandler w2s = canvas.getW2STransformationHandler();
        // The radius is in screen pixels; display properties that are not point properties get 4.
        double r = p instanceof PointDisplayProperties ? ((PointDisplayProperties) p).getPointRadius() : 4;
        // The bounding box starts r to the left of and above the centre and is 2r wide; a centre
        // at screen (100, 50) with r = 4 gives the box (96, 46, 8, 8).
        Ellipse2D disc = new Ellipse2D.Double(w2s.toScreenX(point.getXAsDouble()) - r,
            w2s.toScreenY(point.getYAsDouble()) - r, 2 * r, 2 * r);
        g.setColor(p.withTransparency(p.getObjectColor()));
        g.fill(disc);
        if (p.getBorderWidth() > 0)
        {
            g.setColor(p.withTransparency(Color.darkGray));
            // The outline uses whatever stroke g already holds.
            g.draw(disc);
        }
    }
}
