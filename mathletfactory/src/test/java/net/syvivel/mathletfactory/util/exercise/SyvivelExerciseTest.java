package net.syvivel.mathletfactory.util.exercise;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletStub;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.syvivel.mathletfactory.MathletTestSupport;
import net.syvivel.mathletfactory.math.algebra.linalg.NumberTuple;
import net.syvivel.mathletfactory.math.number.MRational;

@SuppressWarnings("removal")
class SyvivelExerciseTest
{
    /** An applet with two tasks that logs the calls of the exercise's buttons. */
    static class Tasks extends JApplet implements MultipleTasksIF
    {
        final List<String> m_calls = new ArrayList<>();

        boolean m_collect;

        public void selectTask(int task)
        {
            m_calls.add("task " + task);
        }

        public void clearSubtask()
        {
            m_calls.add("clear");
        }

        public boolean collectAnswers()
        {
            m_calls.add("collect");
            return m_collect;
        }

        public void loadAnswers()
        {
        }

        public void selectElement(String name)
        {
        }
    }

    @Test
    void answersAreSavedAndLoadedPerTask(@TempDir Path dir) throws Exception
    {
        Path problem = dir.resolve("problem.xml"), answers = dir.resolve("answers.xml");
        Files.writeString(problem, "<datasheet><common><problem tasks=\"2\"><v><vector><cn type=\"rational\">1<sep/>2</cn>"
            + "<cn type=\"integer\">3</cn></vector></v></problem></common></datasheet>");
        Tasks tasks = new Tasks();
        SyvivelExercise exercise = exercise(tasks, problem, answers);
        NumberTuple v = new NumberTuple(MRational.class, 2);
        v.setMathMLNode(exercise.getElement("common/problem/v"));
        assertEquals("(1/2, 3)", v.toString());
        exercise.setAnswer(2, "v", v.getMathMLNode());
        for (JButton button : MathletTestSupport.find(exercise.getButtonPanel(), JButton.class))
            button.doClick();
        assertEquals(List.of("task 1", "task 2", "clear", "collect"), tasks.m_calls);
        assertFalse(Files.exists(answers));
        tasks.m_collect = true;
        exercise.save();
        exercise = exercise(tasks, problem, answers);
        assertTrue(exercise.userElementExists(2, "v"));
        assertFalse(exercise.userElementExists(1, "v"));
        NumberTuple loaded = new NumberTuple(MRational.class, 2);
        exercise.loadUserElement(2, "v", loaded);
        assertEquals("(1/2, 3)", loaded.toString());
    }

    private static SyvivelExercise exercise(Tasks tasks, Path problem, Path answers)
    {
        Map<String, String> parameters = Map.of("problem", problem.toString(), "answers", answers.toString());
        tasks.setStub((AppletStub) Proxy.newProxyInstance(AppletStub.class.getClassLoader(), new Class[] { AppletStub.class },
            (proxy, method, args) -> parameters.get(args[0])));
        return new SyvivelExercise(tasks);
    }
}
