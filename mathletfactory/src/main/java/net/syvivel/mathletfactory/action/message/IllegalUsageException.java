package net.syvivel.mathletfactory.action.message;

/**
 * Thrown when an operation is not defined for its arguments, for example the inverse of a
 * singular matrix.
 */
public class IllegalUsageException extends RuntimeException
{
    public IllegalUsageException(String message)
    {
        super(message);
    }
}
