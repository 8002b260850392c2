package net.syvivel.mathletfactory.appletskeleton.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel of controls and texts laid out in rows: each added component goes to the end of the
 * current row, and a line break starts a new one. A row too long for the panel wraps.
 */
public class ControlPanel extends JPanel
{
    private JPanel m_row;

    private int m_alignment = FlowLayout.CENTER;

    public ControlPanel()
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBackground(SyvivelTheme.DEFAULT_THEME.getWindowBackground());
        insertLineBreak();
        addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                revalidate();
            }
        });
    }

    /** Adds the component at the end of the current row. */
    public Component add(Component component)
    {
        m_row.add(component);
        revalidate();
        return component;
    }

    /** Adds a text, which may hold HTML such as "v&lt;sub&gt;1&lt;/sub&gt;". */
    public void addText(String text)
    {
        addText(text, null, null);
    }

    public void addText(String text, Color color)
    {
        addText(text, null, color);
    }

    public void addText(String text, Font font)
    {
        addText(text, font, null);
    }

    public void addText(String text, Font font, Color color)
    {
        JLabel label = new JLabel(text.startsWith("<html>") ? text : "<html>" + text + "</html>");
        if (font != null)
            label.setFont(font);
        if (color != null)
            label.setForeground(color);
        add(label);
    }

    public void insertLineBreak()
    {
        m_row = new JPanel(new RowLayout(m_alignment));
        m_row.setOpaque(false);
        super.add(m_row);
    }

    public void insertHSpace(int pixels)
    {
        add(Box.createHorizontalStrut(pixels));
    }

    public void insertTab()
    {
        insertHSpace(20);
    }

    /** Aligns the current row and the following ones to the left. */
    public void setLeftAlignment()
    {
        setRowAlignment(FlowLayout.LEFT);
    }

    /** Centres the current row and the following ones. */
    public void setCenterAlignment()
    {
        setRowAlignment(FlowLayout.CENTER);
    }

    private void setRowAlignment(int alignment)
    {
        m_alignment = alignment;
        ((FlowLayout) m_row.getLayout()).setAlignment(alignment);
    }

    /** Keeps the panel at least this many pixels high. */
    public void setHeight(int height)
    {
        setMinimumSize(new Dimension(0, height));
    }

    /** A flow layout whose preferred height holds the lines its components wrap into. */
    private static class RowLayout extends FlowLayout
    {
        RowLayout(int alignment)
        {
            super(alignment, 4, 2);
        }

        public Dimension preferredLayoutSize(Container target)
        {
            int available = target.getParent() != null && target.getParent().getWidth() > 0
                ? target.getParent().getWidth() : Integer.MAX_VALUE;
            int width = 0, height = 0, lineWidth = 0, lineHeight = 0;
            for (Component c : target.getComponents())
                if (c.isVisible())
                {
                    Dimension d = c.getPreferredSize();
                    if (lineWidth > 0 && lineWidth + d.width + getHgap() > available)
                    {
                        height += lineHeight + getVgap();
                        lineWidth = 0;
                        lineHeight = 0;
                    }
                    lineWidth += d.width + getHgap();
                    lineHeight = Math.max(lineHeight, d.height);
                    width = Math.max(width, lineWidth);
                }
            return new Dimension(width + getHgap(), height + lineHeight + 2 * getVgap());
        }
    }
}
