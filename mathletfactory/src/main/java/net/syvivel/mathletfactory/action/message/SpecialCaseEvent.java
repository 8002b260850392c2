package net.syvivel.mathletfactory.action.message;

import java.util.EventObject;

/**
 * Tells listeners about a special case, such as a function that cannot be differentiated. The
 * key names the message that describes it.
 */
public class SpecialCaseEvent extends EventObject
{
    private final String m_messageKey;

    public SpecialCaseEvent(Object source, String messageKey)
    {
        super(source);
        m_messageKey = messageKey;
    }

    public String getMessageKey()
    {
        return m_messageKey;
    }
}
