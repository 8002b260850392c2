/*
 * Cartesian axes as a drawable object: the origin is fixed at construction, the axis labels can be
 * changed, and each paint passes these four values to Cartesian2DCoordinateSystemTransformer.
 */
package net.syvivel.mathletfactory.mmobject.geom.affine;

import java.awt.Graphics2D;

import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.MMObjectState;
import net.syvivel.mathletfactory.transformer.g2d.Cartesian2DCoordinateSystemTransformer;

/**
 * Cartesian axes with numbered ticks and axis labels, crossing at a given origin.
 */
public class MMCoordinateSystem implements MMObjectIF
{
    private final MMObjectState m_state = new MMObjectState("", new DisplayProperties());

    /**
     * Final, so moving the origin means building a new coordinate system.
     */
    private final double m_originX, m_originY;

    private String m_xAxisLabel = "x", m_yAxisLabel = "y";

    public MMCoordinateSystem()
    {
        // The default places the origin at (0, 0).
        this(1, 0, 0);
    }

    /** Axes crossing at (originX, originY); the type has no effect. */
    public MMCoordinateSystem(int type, double originX, double originY)
    {
        m_originX = originX;
        m_originY = originY;
    }

    public MMObjectState getMMState()
    {
        return m_state;
    }

    public void setXAxisLabel(String label)
    {
        m_xAxisLabel = label;
    }

    public void setYAxisLabel(String label)
    {
        m_yAxisLabel = label;
    }

    public void paint(Graphics2D g, MMG2DCanvas canvas)
    {
        // The labels are read at paint time, so a label set earlier shows on the next paint.
        Cartesian2DCoordinateSystemTransformer.paint(g, canvas, m_originX, m_originY, m_xAxisLabel, m_yAxisLabel);
    }
}
