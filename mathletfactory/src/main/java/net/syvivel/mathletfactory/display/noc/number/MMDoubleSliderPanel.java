/*
 * Shows a number's label, a slider and the formatted value side by side, and keeps the slider and
 * the MMDouble in step both ways. Moving the slider maps its position to a value, writes that
 * value into the number and calls changed(). render() reads the number back and places the slider,
 * and m_rendering stops that placement from being written back. Without integer mode the slider
 * has STEPS positions spread evenly from m_left to m_right; in integer mode its positions are the
 * whole numbers within the bounds.
 */
package net.syvivel.mathletfactory.display.noc.number;

import javax.swing.JLabel;
import javax.swing.JSlider;

import net.syvivel.mathletfactory.display.noc.MMPanel;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.mmobject.number.MMDouble;
import net.syvivel.mathletfactory.transformer.noc.FunctionTransformer;

/**
 * A slider for an MMDouble between two bounds, with the number's label and value; the value
 * keeps one width, so the panel does not change size while the slider moves.
 */
public class MMDoubleSliderPanel extends MMPanel
{
    private static final int STEPS = 1000;

    private final JLabel m_label = new JLabel();

    private final JSlider m_slider = new JSlider();

    private final JLabel m_value = new JLabel();

    private double m_left = 0, m_right = 10;

    private boolean m_onlyIntegers;

    /**
     * This is true only inside render(), whose setMinimum, setMaximum and setValue calls fire
     * change events. The listener ignores those events, so a rounded slider position never
     * overwrites the number.
     */
    private boolean m_rendering;

    public MMDoubleSliderPanel(MMDouble number)
    {
        super(number);
        m_slider.setOpaque(false);
        add(m_label);
        add(m_slider);
        add(m_value);
        m_value.setText("-00.0000");
        // Fixes the label's width at that of the placeholder text, so later values do not resize
        // the panel.
        m_value.setPreferredSize(m_value.getPreferredSize());
        m_slider.addChangeListener(e -> {
            if (m_rendering)
                return;
            // Example without integer mode: with bounds 0 and 10, position 250 gives 0 + 250 * 10
            // / 1000 = 2.5.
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
            // In integer mode the slider spans the whole numbers inside the bounds. For example,
            // bounds -2.5 and 3.7 give -2 to 3, and a value of 1.6 sits at 2.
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
