/*
 * Shows a function's label, its expression in an editable field, its parameter values where asked,
 * and any parse error beneath. Enter passes the typed text to the function. render rebuilds the
 * whole display from the function each time, so it reflects the object's state rather than the
 * panel's.
 */
package net.syvivel.mathletfactory.display.noc.function;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.syvivel.mathletfactory.display.noc.MMPanel;
import net.syvivel.mathletfactory.math.number.MNumber;
import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;
import net.syvivel.mathletfactory.transformer.noc.FunctionTransformer;

/**
 * Shows a function as "label(x) = expression", the label in the colour of the graph. Where the
 * function is editable the user types a new expression and applies it with Enter; one that does
 * not parse is reported beneath the field and leaves the function as it was.
 */
public class MMFunctionPanel extends MMPanel
{
    private final JLabel m_label = new JLabel();

    private final JTextField m_field = new JTextField(14);

    private final JLabel m_parameters = new JLabel();

    private final JLabel m_error = new JLabel();

    public MMFunctionPanel(MMFunctionDefByOp function)
    {
        super(function);
        m_error.setForeground(Color.red);
        JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        line.setOpaque(false);
        line.add(m_label);
        line.add(m_field);
        line.add(m_parameters);
        setLayout(new BorderLayout());
        add(line, BorderLayout.CENTER);
        add(m_error, BorderLayout.SOUTH);
        // Without an error, changed starts an update cycle for the object. With an error, only
        // render runs to show the message, and the typed text stays in the field because render
        // rewrites the field only when the function parses.
        m_field.addActionListener(e -> {
            function.setOperation(m_field.getText());
            if (function.getParseError() == null)
                changed();
            else
                render();
        });
        render();
    }

    public void setForeground(Color color)
    {
        super.setForeground(color);
        // The JPanel constructor can set the foreground before m_field is assigned, hence the null
        // check.
        if (m_field != null)
            m_field.setForeground(color);
    }

    public void render()
    {
        MMFunctionDefByOp f = (MMFunctionDefByOp) m_object;
        m_label.setText(FunctionTransformer.getLabelHtml(f.getLabel(), f.getOperation().getVariable()));
        m_label.setForeground(f.getDisplayProperties().getObjectColor());
        if (f.getParseError() == null)
        {
            m_field.setText(f.getOperation().toExpressionString());
            // The width follows the text, from 8 to 30 columns: "x^2", with 3 characters, gets 8
            // columns, and a 40 character expression gets 30.
            m_field.setColumns(Math.min(30, Math.max(8, m_field.getText().length() + 1)));
        }
        m_error.setText(f.getParseError() == null ? "" : f.getParseError());
        m_field.setEditable(f.isEditable());
        if (f.getDisplayProperties().getFont() != null)
            m_field.setFont(f.getDisplayProperties().getFont().deriveFont(16f));
        StringBuilder values = new StringBuilder();
        if (f.isRenderParamsInLabel())
            for (String name : f.getParameters().keySet())
            {
                MNumber value = f.getParameters().get(name);
                // Parameters are listed as "a = 2, b = 3" in the map's key order, with commas only
                // between entries.
                values.append(values.length() == 0 ? "" : ", ").append(name).append(" = ").append(value);
            }
        m_parameters.setText(values.toString());
        // The label and the field may have changed size, so the layout is redone.
        revalidate();
    }
}
