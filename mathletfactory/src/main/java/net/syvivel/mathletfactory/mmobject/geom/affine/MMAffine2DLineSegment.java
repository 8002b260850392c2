/*
 * Holds a plane segment as four plain coordinates and draws it through the canvas, with an arrow
 * head at the end when the display properties request one. The setters that take a point read its
 * coordinates once, so later moves of that point do not move the segment.
 */
package net.syvivel.mathletfactory.mmobject.geom.affine;

import java.awt.Graphics2D;

import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.display.LineDisplayProperties;
import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;
import net.syvivel.mathletfactory.math.geom.affine.Affine2DPoint;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.MMObjectState;

/**
 * A segment of the plane from an initial to an end point, with an arrow head at the end where
 * its line display properties ask for one. Points given to it are copied.
 */
public class MMAffine2DLineSegment implements MMObjectIF
{
    private final MMObjectState m_state = new MMObjectState("", new LineDisplayProperties());

    private double m_x1, m_y1, m_x2, m_y2;

    /**
     * The number class is not used, and all four coordinates stay 0, so the segment is a single
     * point at the origin until both ends are set.
     */
    public MMAffine2DLineSegment(Class numberClass)
    {
    }

    public MMAffine2DLineSegment(Class numberClass, double x1, double y1, double x2, double y2)
    {
        setInitialPoint(x1, y1);
        setEndPoint(x2, y2);
    }

    public MMObjectState getMMState()
    {
        return m_state;
    }

    public void setInitialPoint(Affine2DPoint point)
    {
        setInitialPoint(point.getXAsDouble(), point.getYAsDouble());
    }

    public void setInitialPoint(double x, double y)
    {
        m_x1 = x;
        m_y1 = y;
    }

    public void setEndPoint(Affine2DPoint point)
    {
        setEndPoint(point.getXAsDouble(), point.getYAsDouble());
    }

    public void setEndPoint(double x, double y)
    {
        m_x2 = x;
        m_y2 = y;
    }

    public void paint(Graphics2D g, MMG2DCanvas canvas)
    {
        DisplayProperties d = getDisplayProperties();
        // The cast is guarded, so any display properties that are not line properties draw no
        // arrow.
        boolean arrow = d instanceof LineDisplayProperties && ((LineDisplayProperties) d).getArrowAtEnd() != LineDisplayProperties.NO_ARROW;
        canvas.drawSegment(g, m_x1, m_y1, m_x2, m_y2, d.withTransparency(d.getObjectColor()), d.getLineWidth(), arrow);
    }
}
