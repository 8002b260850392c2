package net.syvivel.mathletfactory.mmobject.analysis.function;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.display.PolygonDisplayProperties;
import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;
import net.syvivel.mathletfactory.display.g2d.W2STransformationHandler;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.MMObjectState;

/**
 * A step function that approximates a function on an interval cut into n equal subintervals.
 * Its value on a subinterval is the minimum of the function there (type 1, the lower sum), the
 * maximum (type 2, the upper sum) or the value at the midpoint (type 4). It is drawn as boxes
 * from the x axis to the step values.
 */
public class MMStepFunction implements MMObjectIF
{
    /** Points sampled in each subinterval, its ends included, to find its minimum or maximum. */
    private static final int SAMPLES = 200;

    private final MMObjectState m_state = new MMObjectState("", new PolygonDisplayProperties());

    private MMFunctionDefByOp m_function;

    private int m_type = 1;

    private double m_lower, m_upper;

    private double[] m_values;

    /** A lower sum of the function on its domain, with n subintervals. */
    public MMStepFunction(MMFunctionDefByOp function, int n)
    {
        DisplayProperties p = getDisplayProperties();
        p.setObjectColor(Color.orange);
        p.setBorderColor(Color.orange.darker());
        p.setFilled(true);
        p.setTransparency(0.5);
        approximate(function, function.getBorelSet().getLowerBound().getDouble(),
            function.getBorelSet().getUpperBound().getDouble(), n);
    }

    public MMObjectState getMMState()
    {
        return m_state;
    }

    /** 1 lower sum, 2 upper sum, 4 value at the midpoints; recomputes the steps. */
    public void setType(int type)
    {
        m_type = type;
        approximate(m_function, m_lower, m_upper, m_values.length);
    }

    /** Approximates the function on [lower, upper] with n subintervals of equal width. */
    public void approximate(MMFunctionDefByOp function, double lower, double upper, int n)
    {
        m_function = function;
        m_lower = lower;
        m_upper = upper;
        m_values = new double[Math.max(n, 0)];
        double width = (upper - lower) / n;
        for (int i = 0; i < n; i++)
        {
            double a = lower + i * width;
            if (m_type == 4)
                m_values[i] = function.evaluate(a + width / 2);
            else
            {
                m_values[i] = function.evaluate(a);
                for (int j = 1; j <= SAMPLES; j++)
                {
                    double y = function.evaluate(a + j * width / SAMPLES);
                    m_values[i] = m_type == 2 ? Math.max(m_values[i], y) : Math.min(m_values[i], y);
                }
            }
        }
    }

    /** The area of the step function: the sum of width times value over the subintervals. */
    public double integral()
    {
        double sum = 0;
        for (double v : m_values)
            sum += v * (m_upper - m_lower) / m_values.length;
        return sum;
    }

    public void paint(Graphics2D g, MMG2DCanvas canvas)
    {
        W2STransformationHandler w2s = canvas.getW2STransformationHandler();
        DisplayProperties p = getDisplayProperties();
        g.setStroke(new BasicStroke((float) p.getLineWidth()));
        for (int i = 0; i < m_values.length; i++)
        {
            double x1 = w2s.toScreenX(m_lower + i * (m_upper - m_lower) / m_values.length);
            double x2 = w2s.toScreenX(m_lower + (i + 1) * (m_upper - m_lower) / m_values.length);
            double y1 = w2s.toScreenY(0), y2 = w2s.toScreenY(m_values[i]);
            if (!Double.isFinite(x1 + x2 + y2))
                continue;
            Rectangle2D box = new Rectangle2D.Double(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1),
                Math.abs(y2 - y1));
            g.setColor(p.withTransparency(p.getObjectColor()));
            g.fill(box);
            g.setColor(p.getBorderColor());
            g.draw(box);
        }
    }
}
