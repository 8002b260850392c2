package net.syvivel.mathletfactory.mmobject.algebra.linalg;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;

import net.syvivel.mathletfactory.action.handler.Translatable;
import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.display.LineDisplayProperties;
import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;
import net.syvivel.mathletfactory.display.noc.matrix.MMNumberMatrixPanel;
import net.syvivel.mathletfactory.math.algebra.linalg.NumberTuple;
import net.syvivel.mathletfactory.math.number.MNumber;
import net.syvivel.mathletfactory.mmobject.MMObjectState;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DLineSegment;

/**
 * A vector of R^2, drawn as an arrow from the origin with its label at the tip; its panel shows
 * its coordinates. Translate handlers move its tip. The coordinates are those in the standard
 * basis, so "coordinates" and "default coordinates" are the same.
 */
public class MMDefaultR2Vector implements Translatable
{
    private final MMObjectState m_state;

    private final NumberTuple m_coordinates;

    MMDefaultR2Vector(Class numberClass)
    {
        LineDisplayProperties properties = new LineDisplayProperties();
        properties.setArrowAtEnd(LineDisplayProperties.COMPLEX_ARROW_END);
        properties.setLineWidth(3);
        m_state = new MMObjectState("", properties);
        m_coordinates = new NumberTuple(numberClass, 2);
    }

    public MMObjectState getMMState()
    {
        return m_state;
    }

    public Class getNumberClass()
    {
        return m_coordinates.getNumberClass();
    }

    /** A copy of coordinate i (1 or 2). */
    public MNumber getDefaultCoordinate(int i)
    {
        return m_coordinates.getEntry(i);
    }

    public void setDefaultCoordinate(int i, MNumber value)
    {
        setCoordinate(i, value);
    }

    public void setDefaultCoordinates(NumberTuple coordinates)
    {
        setCoordinates(coordinates);
    }

    /** A copy of the coordinates. */
    public NumberTuple getCoordinates()
    {
        NumberTuple copy = new NumberTuple(getNumberClass(), 2);
        copy.copyFrom(m_coordinates);
        return copy;
    }

    public void setCoordinates(NumberTuple coordinates)
    {
        m_coordinates.copyFrom(coordinates);
        render();
    }

    public void setCoordinates(double x, double y)
    {
        m_coordinates.setEntry(1, x);
        m_coordinates.setEntry(2, y);
        render();
    }

    public void setCoordinate(int i, MNumber value)
    {
        m_coordinates.setEntry(i, value);
        render();
    }

    public double getXAsDouble()
    {
        return m_coordinates.getEntryRef(1).getDouble();
    }

    public double getYAsDouble()
    {
        return m_coordinates.getEntryRef(2).getDouble();
    }

    /** Moves the tip to (x, y). */
    public void setXY(double x, double y)
    {
        setCoordinates(x, y);
    }

    public Component getAsContainerContent()
    {
        return new MMNumberMatrixPanel(this, m_coordinates);
    }

    /** Draws the arrow as a segment from the origin, and the label with its digits as subscripts. */
    public void paint(Graphics2D g, MMG2DCanvas canvas)
    {
        DisplayProperties p = getDisplayProperties();
        MMAffine2DLineSegment arrow = new MMAffine2DLineSegment(getNumberClass(), 0, 0, getXAsDouble(), getYAsDouble());
        arrow.setDisplayProperties(p);
        arrow.paint(g, canvas);
        StringBuilder label = new StringBuilder();
        for (char c : getLabel().toCharArray())
            label.append(Character.isDigit(c) ? (char) ('\u2080' + c - '0') : c);
        g.setColor(p.getObjectColor());
        g.setFont(g.getFont().deriveFont(Font.BOLD, 14f));
        g.drawString(label.toString(), (float) canvas.getW2STransformationHandler().toScreenX(getXAsDouble()) + 6,
            (float) canvas.getW2STransformationHandler().toScreenY(getYAsDouble()) - 6);
    }
}
