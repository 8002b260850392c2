/*
 * Holds how one object is drawn, as mutable settings that the drawing code reads: object and
 * border colours, font, anti-aliasing, fill, transparency and widths. The copy constructor lets a
 * subclass start from another object's settings, and withTransparency turns a colour into its
 * see-through version.
 */
package net.syvivel.mathletfactory.display;

import java.awt.Color;
import java.awt.Font;

/**
 * How an object is drawn: colours, font, transparency, widths and whether it is filled.
 */
public class DisplayProperties
{
    public static final Color VIOLET = new Color(148, 0, 211);

    public static final Color DARK_GREEN = new Color(0, 128, 0);

    /**
     * By default an object is drawn in black, with no border colour of its own, anti-aliased,
     * unfilled and opaque, with lines and borders one unit wide.
     */
    private Color m_objectColor = Color.black;

    private Color m_borderColor;

    private Font m_font;

    private boolean m_antiAliasing = true;

    private boolean m_filled;

    private double m_transparency;

    private double m_lineWidth = 1;

    private int m_borderWidth = 1;

    public DisplayProperties()
    {
    }

    /** A copy of the given properties. */
    public DisplayProperties(DisplayProperties p)
    {
        // A shallow copy: the colour and font objects are shared, so setting a new colour on one
        // copy leaves the other as it was.
        m_objectColor = p.m_objectColor;
        m_borderColor = p.m_borderColor;
        m_font = p.m_font;
        m_antiAliasing = p.m_antiAliasing;
        m_filled = p.m_filled;
        m_transparency = p.m_transparency;
        m_lineWidth = p.m_lineWidth;
        m_borderWidth = p.m_borderWidth;
    }

    public Color getObjectColor()
    {
        return m_objectColor;
    }

    public void setObjectColor(Color color)
    {
        m_objectColor = color;
    }

    /** The border colour; the object colour where none is set. */
    public Color getBorderColor()
    {
        // A null border colour follows the object colour, so changing the object colour also
        // changes an unset border.
        return m_borderColor != null ? m_borderColor : m_objectColor;
    }

    public void setBorderColor(Color color)
    {
        m_borderColor = color;
    }

    /** Nothing is lit, so the light colour is not kept. */
    public void setLightColor(Color color)
    {
    }

    public Font getFont()
    {
        return m_font;
    }

    public void setFont(Font font)
    {
        m_font = font;
    }

    public boolean isAntiAliasing()
    {
        return m_antiAliasing;
    }

    public void setAntiAliasing(boolean antiAliasing)
    {
        m_antiAliasing = antiAliasing;
    }

    public boolean isFilled()
    {
        return m_filled;
    }

    public void setFilled(boolean filled)
    {
        m_filled = filled;
    }

    /** 0 is opaque, 1 invisible. */
    public void setTransparency(double transparency)
    {
        m_transparency = transparency;
    }

    public double getLineWidth()
    {
        return m_lineWidth;
    }

    public void setLineWidth(double width)
    {
        m_lineWidth = width;
    }

    public int getBorderWidth()
    {
        return m_borderWidth;
    }

    public void setBorderWidth(int width)
    {
        m_borderWidth = width;
    }

    /** The colour with this object's transparency applied. */
    public Color withTransparency(Color color)
    {
        // The alpha is scaled by 1 - transparency and rounded: alpha 255 with transparency 0.25
        // gives round(191.25) = 191. A transparency outside 0 to 1 yields an alpha outside 0 to
        // 255, which the Color constructor rejects.
        return new Color(color.getRed(), color.getGreen(), color.getBlue(),
            (int) Math.round(color.getAlpha() * (1 - m_transparency)));
    }
}
