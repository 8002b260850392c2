package net.syvivel.mathletfactory.action.message;

/**
 * Receives the special cases an object fires.
 */
public interface SpecialCaseListener
{
    void handleSpecialCase(SpecialCaseEvent event);
}
