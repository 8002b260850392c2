package net.syvivel.mathletfactory.display.noc.number;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JSlider;

import net.syvivel.mathletfactory.display.noc.MMPanel;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.mmobject.number.MMDouble;
import net.syvivel.mathletfactory.transformer.noc.FunctionTransformer;

/**
 * A slider for an MMDouble between two bounds, with the number's label and value.
 */
public class MMDoubleSliderPanel extends MMPanel
{
    private static final int STEPS = 1000;

    private final JLabel m_label = new JLabel();

    private final JSlider m_slider = new JSlider();

    private final JLabel m_value = new JLabel();

    private double m_left = 0, m_right = 10;

    private boolean m_onlyIntegers;

    private boolean m_rendering;

    public MMDoubleSliderPanel(MMDouble number)
    {
        super(number);
        m_slider.setOpaque(false);
        m_value.setPreferredSize(new Dimension(60, m_value.getPreferredSize().height + 16));
        add(m_label);
        add(m_slider);
        add(m_value);
        m_slider.addChangeListener(e -> {
            if (m_rendering)
                return;
            double v = m_onlyIntegers ? m_slider.getValue() : m_left + m_slider.getValue() * (m_right - m_left) / STEPS;
            if (v != number.getDouble())
            {
                number.setDouble(v);
                changed();
            }
        });
        render();
    }

    public void setBounds(double left, double right)
    {
        m_left = left;
        m_right = right;
        render();
    }

    public void setLeftBound(double left)
    {
        setBounds(left, m_right);
    }

    public void setRightBound(double right)
    {
        setBounds(m_left, right);
    }

    public void setAllowOnlyIntegers(boolean onlyIntegers)
    {
        m_onlyIntegers = onlyIntegers;
        render();
    }

    public void setEditable(boolean editable)
    {
        m_slider.setEnabled(editable);
    }

    public void render()
    {
        m_rendering = true;
        double v = ((MMDouble) m_object).getDouble();
        String label = m_object.getLabel();
        m_label.setText(label == null ? "" : "<html>" + FunctionTransformer.toHtml(label) + "</html>");
        if (m_onlyIntegers)
        {
            m_slider.setMinimum((int) Math.ceil(m_left));
            m_slider.setMaximum((int) Math.floor(m_right));
            m_slider.setValue((int) Math.round(v));
        }
        else
        {
            m_slider.setMinimum(0);
            m_slider.setMaximum(STEPS);
            m_slider.setValue((int) Math.round((v - m_left) / (m_right - m_left) * STEPS));
        }
        m_value.setText(MDouble.format(v));
        m_rendering = false;
    }
}
