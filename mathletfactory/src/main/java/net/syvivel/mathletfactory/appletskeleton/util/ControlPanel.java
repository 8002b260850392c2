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
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

/**
 * A panel of controls and texts laid out in rows: each added component goes to the end of the
 * current row, and a line break starts a new one. A row wider than the panel wraps into more
 * lines, and a text wider than the panel breaks into lines.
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
        JLabel label = new JLabel(text.startsWith("<html>") ? text : "<html>" + text + "</html>")
        {
            public Dimension getPreferredSize()
            {
                Dimension size = super.getPreferredSize();
                View view = (View) getClientProperty(BasicHTML.propertyKey);
                int width = rowWidth() - 8; // less the gaps at both ends of the row
                if (view == null || width <= 0 || size.width <= width)
                    return size;
                view.setSize(width, 0);
                return new Dimension(width, (int) Math.ceil(view.getPreferredSpan(View.Y_AXIS)));
            }
        };
        if (font != null)
            label.setFont(font);
        if (color != null)
            label.setForeground(color);
        add(label);
    }

    public void insertLineBreak()
    {
        m_row = new JPanel(new FlowLayout(m_alignment, 4, 2)
        {
            public Dimension preferredLayoutSize(Container row)
            {
                int width = rowWidth(), x = getHgap(), widest = 0, line = 0, height = getVgap();
                if (width <= 0)
                    return super.preferredLayoutSize(row);
                for (Component c : row.getComponents())
                    if (c.isVisible())
                    {
                        Dimension d = c.getPreferredSize();
                        if (x > getHgap() && x + d.width + getHgap() > width)
                        {
                            height += line + getVgap();
                            x = getHgap();
                            line = 0;
                        }
                        x += d.width + getHgap();
                        widest = Math.max(widest, x);
                        line = Math.max(line, d.height);
                    }
                return new Dimension(widest, height + line + getVgap());
            }
        });
        m_row.setOpaque(false);
        super.add(m_row);
    }

    /** The width of the rows: that of the nearest container laid out already, 0 before any layout. */
    private int rowWidth()
    {
        for (Container c = this; c != null; c = c.getParent())
            if (c.getWidth() > 0)
                return c.getWidth() - c.getInsets().left - c.getInsets().right;
        return 0;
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
}
