package net.syvivel.mathletfactory.util.exercise;

/**
 * An applet whose exercise has several tasks. The exercise's buttons call these methods.
 */
public interface MultipleTasksIF
{
    /** Shows the task of the given number, counted from 1. */
    void selectTask(int task);

    /** Clears the open task. */
    void clearSubtask();

    /** Hands the answers of all tasks to the exercise; false keeps them from being stored. */
    boolean collectAnswers();

    /** Restores the stored answers from the exercise. */
    void loadAnswers();
}
