package net.syvivel.mathletfactory.appletskeleton.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel of controls and texts laid out in rows: each added component goes to the end of the
 * current row, and a line break starts a new one. A row too wide for the panel wraps onto more
 * lines.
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

    /** A flow layout whose preferred height counts the lines it wraps into at the width it gets. */
    private static final class RowLayout extends FlowLayout
    {
        RowLayout(int alignment)
        {
            super(alignment, 4, 2);
        }

        public Dimension preferredLayoutSize(Container row)
        {
            Dimension size = super.preferredLayoutSize(row);
            Container c = row;
            while (c.getWidth() == 0 && c.getParent() != null)
                c = c.getParent();
            int width = c.getWidth(), max = width - 2 * getHgap(), x = 0, line = 0, height = getVgap();
            if (width == 0 || size.width <= width)
                return size;
            for (Component component : row.getComponents())
                if (component.isVisible())
                {
                    Dimension d = component.getPreferredSize();
                    if (x > 0 && x + d.width > max)
                    {
                        height += line + getVgap();
                        x = 0;
                        line = 0;
                    }
                    x += (x > 0 ? getHgap() : 0) + d.width;
                    line = Math.max(line, d.height);
                }
            return new Dimension(width, height + line + getVgap());
        }
    }

    /** Keeps the panel at least this many pixels high. */
    public void setHeight(int height)
    {
        setMinimumSize(new Dimension(0, height));
    }
}
