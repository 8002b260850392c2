/*
 * Draws cartesian axes as two full-width arrowed segments through the origin, then tick marks and
 * numbers along each axis, then the axis labels. Tick spacing is chosen per axis from its
 * pixels-per-unit scale by tickStep, and ticks are placed at the origin plus whole multiples of
 * that step that fall inside the visible range.
 */
package net.syvivel.mathletfactory.transformer.g2d;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;
import net.syvivel.mathletfactory.display.g2d.W2STransformationHandler;
import net.syvivel.mathletfactory.math.number.MDouble;

/**
 * Draws cartesian axes through an origin, with ticks at 1, 2 or 5 times a power of ten chosen
 * so they lie at least 40 pixels apart from the origin, numbered with their world coordinates,
 * and axis labels.
 */
public class Cartesian2DCoordinateSystemTransformer
{
    public static void paint(Graphics2D g, MMG2DCanvas canvas, double ox, double oy, String xLabel, String yLabel)
    {
        W2STransformationHandler w2s = canvas.getW2STransformationHandler();
        double xMin = w2s.getVisibleXMin(), xMax = w2s.getVisibleXMax();
        double yMin = w2s.getVisibleYMin(), yMax = w2s.getVisibleYMax();
        canvas.drawSegment(g, xMin, oy, xMax, oy, Color.darkGray, 1, true);
        canvas.drawSegment(g, ox, yMin, ox, yMax, Color.darkGray, 1, true);
        g.setFont(new Font("SansSerif", Font.PLAIN, 10));
        double sx = w2s.toScreenX(ox), sy = w2s.toScreenY(oy);
        // The x and y axes get separate steps, so unequal scales get their own spacing.
        double step = tickStep(w2s.getScaleX());
        // k runs from the first multiple of step at or right of xMin to the last at or left of
        // xMax, relative to the origin; with xMin = -3, origin 0 and step 2, k starts at
        // ceil(-1.5) = -1, which is the tick at -2. The tick at the origin is skipped.
        for (long k = (long) Math.ceil((xMin - ox) / step); k <= (xMax - ox) / step; k++)
            if (k != 0)
            {
                double px = w2s.toScreenX(ox + k * step);
                g.drawLine((int) px, (int) sy - 3, (int) px, (int) sy + 3);
                String text = MDouble.format(ox + k * step);
                // The number is centred under its tick, 14 pixels below the axis.
                g.drawString(text, (int) px - g.getFontMetrics().stringWidth(text) / 2, (int) sy + 14);
            }
        step = tickStep(w2s.getScaleY());
        for (long k = (long) Math.ceil((yMin - oy) / step); k <= (yMax - oy) / step; k++)
            if (k != 0)
            {
                double py = w2s.toScreenY(oy + k * step);
                g.drawLine((int) sx - 3, (int) py, (int) sx + 3, (int) py);
                String text = MDouble.format(oy + k * step);
                // The number is right-aligned 6 pixels left of the axis and shifted down 4 pixels
                // to sit level with its tick.
                g.drawString(text, (int) sx - 6 - g.getFontMetrics().stringWidth(text), (int) py + 4);
            }
        g.setFont(new Font("Serif", Font.ITALIC, 14));
        // The x label sits 8 pixels from the canvas's right edge and above the axis; the y label
        // sits right of the axis near the top.
        g.drawString(xLabel, canvas.getWidth() - 8 - g.getFontMetrics().stringWidth(xLabel), (int) sy - 8);
        g.drawString(yLabel, (int) sx + 8, 14);
    }

    /** The smallest of 1, 2, 5 times a power of ten that is at least 40 pixels long. */
    static double tickStep(double pixelsPerUnit)
    {
        // raw is the world length of 40 pixels and power the largest power of ten not above it.
        // With 25 pixels per unit, raw = 1.6 and power = 1; 1 is too short and 2 is the first
        // factor that reaches 1.6, giving ticks 50 pixels apart.
        double raw = 40 / pixelsPerUnit, power = Math.pow(10, Math.floor(Math.log10(raw)));
        for (double f : new double[] { 1, 2, 5, 10 })
            if (f * power >= raw)
                return f * power;
        return 10 * power;
    }
}
