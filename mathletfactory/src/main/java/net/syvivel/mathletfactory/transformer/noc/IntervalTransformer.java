/*
 * Shows an interval object in a Swing panel as a row of bracket, lower field, comma, upper field
 * and bracket, and writes typed bounds back into the object. The constructor lays out that row,
 * hooks Enter in each field to apply, and fills everything once through render, which reads the
 * brackets, texts and editability from the interval. Apply replaces only the value of one bound
 * and keeps whether that end is open.
 */
package net.syvivel.mathletfactory.transformer.noc;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTextField;

import net.syvivel.mathletfactory.display.noc.MMPanel;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.mmobject.set.MMInterval;

/**
 * Shows an interval as [a, b], with a parenthesis at an open end. Editable bounds are typed
 * into their fields and applied with Enter.
 */
public class IntervalTransformer extends MMPanel
{
    private final JLabel m_open = new JLabel(), m_close = new JLabel();

    private final JTextField m_lower = new JTextField(5), m_upper = new JTextField(5);

    public IntervalTransformer(MMInterval interval)
    {
        super(interval);
        add(m_open);
        add(m_lower);
        add(new JLabel(","));
        add(m_upper);
        add(m_close);
        m_lower.addActionListener(e -> apply(m_lower, true));
        m_upper.addActionListener(e -> apply(m_upper, false));
        render();
    }

    private void apply(JTextField field, boolean lower)
    {
        MMInterval interval = (MMInterval) m_object;
        try
        {
            // Trim lets " 2.5 " parse, while empty or non-numeric text throws
            // NumberFormatException, which leaves the bound unchanged and marks the field pink.
            MDouble value = new MDouble(Double.parseDouble(field.getText().trim()));
            if (lower)
                interval.setLowerBoundary(value, interval.isLowerBoundaryOpen());
            else
                interval.setUpperBoundary(value, interval.isUpperBoundaryOpen());
            field.setBackground(Color.white);
            changed();
        }
        catch (NumberFormatException e)
        {
            field.setBackground(Color.pink);
        }
    }

    public void render()
    {
        MMInterval interval = (MMInterval) m_object;
        m_open.setText(interval.isLowerBoundaryOpen() ? "(" : "[");
        m_close.setText(interval.isUpperBoundaryOpen() ? ")" : "]");
        m_lower.setText(interval.getLowerBoundaryVal().toString());
        m_upper.setText(interval.getUpperBoundaryVal().toString());
        // A bound field is editable only when both the whole interval and that particular bound
        // allow editing.
        m_lower.setEditable(interval.isEditable() && interval.isLowerBoundaryEditable());
        m_upper.setEditable(interval.isEditable() && interval.isUpperBoundaryEditable());
    }
}
