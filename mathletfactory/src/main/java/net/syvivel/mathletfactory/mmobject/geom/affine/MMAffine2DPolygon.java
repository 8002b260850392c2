/*
 * Draws a closed plane polygon whose vertex coordinates are copied out of the given points, so
 * later moves of those points leave the polygon unchanged until setVertex is called again. Paint
 * builds one screen path through the vertices in index order, fills it when the display properties
 * ask for it, then outlines it.
 */
package net.syvivel.mathletfactory.mmobject.geom.affine;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;

import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.display.PolygonDisplayProperties;
import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;
import net.syvivel.mathletfactory.display.g2d.W2STransformationHandler;
import net.syvivel.mathletfactory.math.geom.affine.Affine2DPoint;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.MMObjectState;

/**
 * A closed polygon of the plane, filled where its display properties say so. The vertices are
 * copied from the given points; they are counted from 0.
 */
public class MMAffine2DPolygon implements MMObjectIF
{
    private final MMObjectState m_state = new MMObjectState("", new PolygonDisplayProperties());

    /**
     * The number of vertices is fixed at construction; each entry holds x at index 0 and y at
     * index 1 in world coordinates.
     */
    private final double[][] m_vertices;

    public MMAffine2DPolygon(Affine2DPoint[] vertices)
    {
        m_vertices = new double[vertices.length][];
        for (int i = 0; i < vertices.length; i++)
            setVertex(i, vertices[i]);
    }

    public MMObjectState getMMState()
    {
        return m_state;
    }

    public void setVertex(int index, Affine2DPoint point)
    {
        // The index must lie in 0 to count minus 1; the array cannot grow.
        m_vertices[index] = new double[] { point.getXAsDouble(), point.getYAsDouble() };
    }

    /** A polygon is always drawn closed. */
    public boolean isClosed()
    {
        return true;
    }

    public void paint(Graphics2D g, MMG2DCanvas canvas)
    {
        W2STransformationHandler w2s = canvas.getW2STransformationHandler();
        Path2D.Double path = new Path2D.Double();
        for (int i = 0; i < m_vertices.length; i++)
        {
            double x = w2s.toScreenX(m_vertices[i][0]), y = w2s.toScreenY(m_vertices[i][1]);
            // The first vertex starts the path and each later vertex adds an edge from the one
            // before.
            if (i == 0)
                path.moveTo(x, y);
            else
                path.lineTo(x, y);
        }
        // Closing adds the edge from the last vertex back to the first.
        path.closePath();
        DisplayProperties d = getDisplayProperties();
        // Filling comes before the outline so the border stays visible on top of the fill.
        if (d.isFilled())
        {
            g.setColor(d.withTransparency(d.getObjectColor()));
            g.fill(path);
        }
        // The border uses the border color without transparency and the line width, not the border
        // width.
        g.setColor(d.getBorderColor());
        g.setStroke(new BasicStroke((float) d.getLineWidth()));
        g.draw(path);
    }
}
