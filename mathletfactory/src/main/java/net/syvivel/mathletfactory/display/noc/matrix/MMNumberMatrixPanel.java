package net.syvivel.mathletfactory.display.noc.matrix;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.syvivel.mathletfactory.display.noc.MMPanel;
import net.syvivel.mathletfactory.math.algebra.linalg.NumberTuple;
import net.syvivel.mathletfactory.math.number.MRational;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.algebra.linalg.MMNumberTuple;
import net.syvivel.mathletfactory.transformer.noc.NumberTransformer;

/**
 * Shows a tuple of numbers as a column in brackets, one field per entry. Where the object is
 * editable the user can change an entry (Enter applies it); entries of a number tuple that the
 * user has not edited yet are shown in grey.
 */
public class MMNumberMatrixPanel extends MMPanel
{
    private final NumberTuple m_tuple;

    private final JTextField[] m_fields;

    /**
     * @param object the object shown
     * @param tuple the object's entries themselves
     */
    public MMNumberMatrixPanel(MMObjectIF object, NumberTuple tuple)
    {
        super(object);
        m_tuple = tuple;
        m_fields = new JTextField[tuple.getDimension()];
        JPanel column = new JPanel(new GridLayout(m_fields.length, 1, 0, 1));
        column.setOpaque(false);
        for (int i = 0; i < m_fields.length; i++)
        {
            int entry = i + 1;
            m_fields[i] = new JTextField(4);
            m_fields[i].setHorizontalAlignment(JTextField.RIGHT);
            m_fields[i].addActionListener(e -> apply(entry));
            column.add(m_fields[i]);
        }
        add(bracket("("));
        add(column);
        add(bracket(")"));
        render();
    }

    private static JLabel bracket(String text)
    {
        JLabel label = new JLabel(text);
        label.setFont(label.getFont().deriveFont(36f));
        return label;
    }

    private void apply(int entry)
    {
        JTextField field = m_fields[entry - 1];
        try
        {
            m_tuple.setEntry(entry, NumberTransformer.parse(field.getText().trim(),
                MRational.class.isAssignableFrom(m_tuple.getNumberClass())));
            field.setBackground(Color.white);
        }
        catch (RuntimeException e)
        {
            field.setBackground(Color.pink);
            return;
        }
        if (m_object instanceof MMNumberTuple)
            ((MMNumberTuple) m_object).setEdited(true);
        changed();
    }

    public void render()
    {
        boolean edited = !(m_object instanceof MMNumberTuple) || ((MMNumberTuple) m_object).isEdited();
        for (int i = 0; i < m_fields.length; i++)
        {
            m_fields[i].setText(m_tuple.getEntryRef(i + 1).toString());
            m_fields[i].setEditable(m_object.isEditable());
            m_fields[i].setForeground(edited ? Color.black : Color.gray);
        }
    }
}
