package net.syvivel.mathletfactory.transformer.g2d;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.util.function.DoubleUnaryOperator;

import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;
import net.syvivel.mathletfactory.display.g2d.W2STransformationHandler;
import net.syvivel.mathletfactory.math.set.FiniteBorelSet;
import net.syvivel.mathletfactory.math.set.Interval;

/**
 * Draws the graph of a real function over the visible part of its domain as a polyline that
 * breaks where the function is undefined or jumps off the canvas, optionally with a marker at
 * each bound of the domain (filled where the bound is closed). Plane curves use its polyline too.
 */
public class OneChainInRTransformer
{
    public static void paint(Graphics2D g, MMG2DCanvas canvas, DoubleUnaryOperator f, FiniteBorelSet domain,
        int vertices, DisplayProperties p, boolean boundariesVisible)
    {
        W2STransformationHandler w2s = canvas.getW2STransformationHandler();
        double xMin = w2s.getVisibleXMin(), xMax = w2s.getVisibleXMax();
        double step = (xMax - xMin) / Math.max(vertices, canvas.getWidth() / 2);
        g.setColor(p.withTransparency(p.getObjectColor()));
        g.setStroke(new BasicStroke((float) Math.max(p.getLineWidth(), p.getBorderWidth()), BasicStroke.CAP_ROUND,
            BasicStroke.JOIN_ROUND));
        for (Interval interval : domain.getIntervals())
        {
            double a = Math.max(interval.getLowerBoundaryVal().getDouble(), xMin);
            double b = Math.min(interval.getUpperBoundaryVal().getDouble(), xMax);
            g.draw(curve(canvas, x -> x, f, a, b, step));
            if (boundariesVisible)
            {
                marker(g, w2s, f, interval.getLowerBoundaryVal().getDouble(), interval.isLowerBoundaryOpen());
                marker(g, w2s, f, interval.getUpperBoundaryVal().getDouble(), interval.isUpperBoundaryOpen());
            }
        }
    }

    /**
     * The polyline through the screen points of (x(t), y(t)) for t from a to b in the given
     * steps (none where the step is not positive), broken where a point is undefined or jumps
     * off the canvas.
     */
    public static Path2D.Double curve(MMG2DCanvas canvas, DoubleUnaryOperator x, DoubleUnaryOperator y, double a,
        double b, double step)
    {
        W2STransformationHandler w2s = canvas.getW2STransformationHandler();
        Path2D.Double path = new Path2D.Double();
        boolean drawing = false;
        double lastX = 0, lastY = 0, jump = 2 * Math.max(canvas.getWidth(), canvas.getHeight());
        for (double t = a; step > 0 && Double.isFinite(t) && t <= b + step / 2; t += step)
        {
            double sx = w2s.toScreenX(x.applyAsDouble(Math.min(t, b))), sy = w2s.toScreenY(y.applyAsDouble(Math.min(t, b)));
            boolean ok = Double.isFinite(sx) && Double.isFinite(sy) && Math.abs(sx) < 1e5 && Math.abs(sy) < 1e5;
            if (ok && drawing && Math.abs(sx - lastX) < jump && Math.abs(sy - lastY) < jump)
                path.lineTo(sx, sy);
            else if (ok)
                path.moveTo(sx, sy);
            drawing = ok;
            lastX = sx;
            lastY = sy;
        }
        return path;
    }

    private static void marker(Graphics2D g, W2STransformationHandler w2s, DoubleUnaryOperator f, double x, boolean open)
    {
        double y = f.applyAsDouble(x);
        if (!Double.isFinite(x) || !Double.isFinite(y))
            return;
        Ellipse2D dot = new Ellipse2D.Double(w2s.toScreenX(x) - 3, w2s.toScreenY(y) - 3, 6, 6);
        if (open)
            g.draw(dot);
        else
            g.fill(dot);
    }
}
