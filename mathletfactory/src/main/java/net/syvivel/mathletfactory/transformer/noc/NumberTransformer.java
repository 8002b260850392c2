package net.syvivel.mathletfactory.transformer.noc;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTextField;

import net.syvivel.mathletfactory.display.noc.MMPanel;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.math.number.MNumber;
import net.syvivel.mathletfactory.math.number.MRational;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;

/**
 * Shows a number in a panel: its label and a field with its value, which the user can edit
 * where the number is editable (Enter applies it).
 */
public class NumberTransformer extends MMPanel
{
    private final JLabel m_label = new JLabel();

    private final JTextField m_field = new JTextField(6);

    /** @param number an MMObjectIF that is an MNumber */
    public NumberTransformer(MMObjectIF number)
    {
        super(number);
        add(m_label);
        add(m_field);
        m_field.addActionListener(e -> apply());
        render();
    }

    private void apply()
    {
        String text = m_field.getText().trim();
        try
        {
            ((MNumber) m_object).set(parse(text, m_object instanceof MRational));
            m_field.setBackground(Color.white);
            changed();
        }
        catch (RuntimeException e)
        {
            m_field.setBackground(Color.pink);
        }
    }

    /** Parses a number the user typed: a fraction "p/q" or, where rational, any number as a fraction. */
    public static MNumber parse(String text, boolean rational)
    {
        return text.contains("/") || rational ? MRational.parse(text) : new MDouble(Double.parseDouble(text));
    }

    public void render()
    {
        String label = m_object.getLabel();
        m_label.setText(label == null || label.isEmpty() ? "" : "<html>" + FunctionTransformer.toHtml(label) + " =</html>");
        m_label.setVisible(!m_label.getText().isEmpty());
        m_field.setText(m_object.toString());
        m_field.setEditable(m_object.isEditable());
        if (m_object.getDisplayProperties() != null)
            m_field.setForeground(m_object.getDisplayProperties().getObjectColor());
    }
}
