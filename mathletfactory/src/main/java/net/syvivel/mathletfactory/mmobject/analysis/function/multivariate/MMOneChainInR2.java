package net.syvivel.mathletfactory.mmobject.analysis.function.multivariate;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.util.List;

import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.display.PolygonDisplayProperties;
import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;
import net.syvivel.mathletfactory.math.set.FiniteBorelSet;
import net.syvivel.mathletfactory.math.set.Interval;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.MMObjectState;
import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;
import net.syvivel.mathletfactory.mmobject.set.MMInterval;
import net.syvivel.mathletfactory.transformer.g2d.OneChainInRTransformer;

/**
 * The plane curve t goes to (X(t), Y(t)) over its parameter set, a copy of the interval given
 * at construction. It has one part, numbered 0; the two functions are followed as they change.
 */
public class MMOneChainInR2 implements MMObjectIF
{
    private static final int VERTICES = 1000;

    private final MMObjectState m_state = new MMObjectState("", new PolygonDisplayProperties());

    private final MMFunctionDefByOp m_x, m_y;

    private final FiniteBorelSet m_parameters;

    public MMOneChainInR2(MMFunctionDefByOp x, MMFunctionDefByOp y, MMInterval domain)
    {
        m_x = x;
        m_y = y;
        m_parameters = new FiniteBorelSet(domain);
    }

    public MMObjectState getMMState()
    {
        return m_state;
    }

    /** The parameter set of the given part; the chain has the one part 0. */
    public FiniteBorelSet getBorelSetInPart(int part)
    {
        return List.of(m_parameters).get(part);
    }

    public void paint(Graphics2D g, MMG2DCanvas canvas)
    {
        DisplayProperties p = getDisplayProperties();
        g.setColor(p.withTransparency(p.getObjectColor()));
        g.setStroke(new BasicStroke((float) Math.max(p.getLineWidth(), p.getBorderWidth()), BasicStroke.CAP_ROUND,
            BasicStroke.JOIN_ROUND));
        for (Interval i : m_parameters.getIntervals())
        {
            double a = i.getLowerBoundaryVal().getDouble(), b = i.getUpperBoundaryVal().getDouble();
            g.draw(OneChainInRTransformer.curve(canvas, m_x::evaluate, m_y::evaluate, a, b, (b - a) / VERTICES));
        }
    }
}
