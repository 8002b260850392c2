package net.syvivel.mathletfactory.mmobject.number;

/**
 * A whole number that takes part in updates and is shown in a number field.
 */
public class MMInteger extends MMDouble
{
    public void setInteger(int value)
    {
        setDouble(value);
    }
}
