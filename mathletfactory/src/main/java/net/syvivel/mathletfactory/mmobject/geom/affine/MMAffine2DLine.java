/*
 * Draws the infinite line through two plane points by stretching one segment far past every side
 * of the visible world. The constructor keeps the two point objects themselves, so moving either
 * one moves the line on the next paint, which reads their current coordinates, derives a unit
 * direction and hands a long segment to the canvas.
 */
package net.syvivel.mathletfactory.mmobject.geom.affine;

import java.awt.Graphics2D;

import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.display.LineDisplayProperties;
import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;
import net.syvivel.mathletfactory.display.g2d.W2STransformationHandler;
import net.syvivel.mathletfactory.math.geom.affine.Affine2DPoint;
import net.syvivel.mathletfactory.math.geom.affine.AffinePoint;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.MMObjectState;

/**
 * The line through two points of the plane, drawn across the whole visible world. It follows
 * the points it was given.
 */
public class MMAffine2DLine implements MMObjectIF
{
    private final MMObjectState m_state = new MMObjectState("", new LineDisplayProperties());

    /**
     * Shares the point objects with the caller; only the first two entries are read, and paint
     * casts both to Affine2DPoint.
     */
    private AffinePoint[] m_points;

    public MMAffine2DLine(MMAffine2DPoint first, MMAffine2DPoint second)
    {
        setFromPoints(new AffinePoint[] { first, second });
    }

    public MMObjectState getMMState()
    {
        return m_state;
    }

    /** The line through the first two of the points. */
    public void setFromPoints(AffinePoint[] points)
    {
        // The clone copies the array only, so later changes to the caller's array have no effect,
        // while the point objects stay shared.
        m_points = points.clone();
    }

    public void paint(Graphics2D g, MMG2DCanvas canvas)
    {
        Affine2DPoint p = (Affine2DPoint) m_points[0], q = (Affine2DPoint) m_points[1];
        double dx = q.getXAsDouble() - p.getXAsDouble(), dy = q.getYAsDouble() - p.getYAsDouble();
        double length = Math.hypot(dx, dy);
        // Coinciding points give no direction, and NaN coordinates give none either, so nothing is
        // drawn.
        if (length == 0 || Double.isNaN(length))
            return;
        W2STransformationHandler w2s = canvas.getW2STransformationHandler();
        // Any visible point lies at most the distance from p to the lower-left visible corner plus
        // the visible diagonal away from p, so this reach puts both ends outside the view. For
        // example, with view [-5,5] by [-5,5] and p at the origin, reach = 2·14.14 + 7.07 ≈ 35.4.
        double reach = 2 * Math.hypot(w2s.getVisibleXMax() - w2s.getVisibleXMin(), w2s.getVisibleYMax() - w2s.getVisibleYMin())
            + Math.hypot(p.getXAsDouble() - w2s.getVisibleXMin(), p.getYAsDouble() - w2s.getVisibleYMin());
        DisplayProperties d = getDisplayProperties();
        canvas.drawSegment(g, p.getXAsDouble() - reach * dx / length, p.getYAsDouble() - reach * dy / length,
            p.getXAsDouble() + reach * dx / length, p.getYAsDouble() + reach * dy / length,
            d.withTransparency(d.getObjectColor()), d.getLineWidth(), false);
    }
}
