package net.syvivel.mathletfactory.util.exercise;

import java.applet.Applet;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.w3c.dom.Element;

import net.syvivel.japs.datasheet.DataSheet;
import net.syvivel.mathletfactory.math.algebra.linalg.NumberTuple;

/**
 * The exercise of an applet with several tasks in homework mode: the problem's elements, the
 * student's answers per task, and a panel of buttons (one per task, clear, save).
 * <p>
 * STAND-IN for the exercise server, which hands out the problem data and stores the answers and
 * is not part of this project: the problem datasheet is read from the file named by the page
 * parameter "problem" (its element common/problem names the number of tasks in its attribute
 * "tasks"), and the answers are read from and saved to the file named by the page parameter
 * "answers", the answer of task n under the key k at the path task_n/k.
 */
@SuppressWarnings("removal")
public class SyvivelExercise
{
    /** The page parameter naming the problem datasheet file. */
    public static final String PROBLEM = "problem";

    /** The page parameter naming the answers file. */
    public static final String ANSWERS = "answers";

    private final MultipleTasksIF m_tasks;

    private final DataSheet m_problem, m_answers;

    private final File m_answersFile;

    private final JPanel m_buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 2));

    private final JButton m_clear = new JButton("Clear");

    private final JLabel m_status = new JLabel();

    /** Reads the problem and the saved answers named by the applet's page parameters. */
    public <A extends Applet & MultipleTasksIF> SyvivelExercise(A applet)
    {
        m_tasks = applet;
        String answers = applet.getParameter(ANSWERS);
        m_answersFile = answers == null ? null : new File(answers);
        try
        {
            m_problem = new DataSheet(new File(applet.getParameter(PROBLEM)));
            m_answers = m_answersFile != null && m_answersFile.exists() ? new DataSheet(m_answersFile) : new DataSheet();
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        m_buttons.setOpaque(false);
        int tasks = Integer.parseInt(m_problem.getElement("common/problem").getAttribute("tasks"));
        for (int i = 1; i <= tasks; i++)
        {
            int task = i;
            addButton(new JButton((char) ('a' + i - 1) + ")"), () -> m_tasks.selectTask(task));
        }
        addButton(m_clear, m_tasks::clearSubtask);
        addButton(new JButton("Save"), this::save);
        m_buttons.add(m_status);
    }

    private void addButton(JButton button, Runnable action)
    {
        button.addActionListener(e -> action.run());
        m_buttons.add(button);
    }

    /** The MathML content of the problem's element on the path, such as "common/problem/vector_1". */
    public Element getElement(String path)
    {
        return m_problem.getContent(path);
    }

    public boolean userElementExists(int task, String key)
    {
        return m_answers.getContent(path(task, key)) != null;
    }

    /** Sets the tuple to the student's answer of the task under the key. */
    public void loadUserElement(int task, String key, NumberTuple target)
    {
        target.setMathMLNode(m_answers.getContent(path(task, key)));
    }

    /** Keeps the MathML answer of the task under the key until the answers are saved. */
    public void setAnswer(int task, String key, Element answer)
    {
        m_answers.setContent(path(task, key), answer);
    }

    private static String path(int task, String key)
    {
        return "task_" + task + "/" + key;
    }

    /** Collects the answers from the applet and saves them; the panel tells whether it worked. */
    public void save()
    {
        if (!m_tasks.collectAnswers())
            return;
        try
        {
            m_answers.write(m_answersFile);
            m_status.setText("Saved");
        }
        catch (IOException | RuntimeException e)
        {
            m_status.setText("Not saved: " + e);
        }
    }

    /** The buttons: one per task, clear and save. */
    public JPanel getButtonPanel()
    {
        return m_buttons;
    }

    public JButton getClearButton()
    {
        return m_clear;
    }
}
