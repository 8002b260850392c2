package net.syvivel.mathletfactory.transformer.noc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the TeX-like labels of functions and numbers into the HTML the panels show.
 */
public class FunctionTransformer
{
    private static final Pattern SCRIPT = Pattern.compile("\\s*([_^])(\\{([^}]*)\\}|(\\S))");

    /** "f_1" becomes f with subscript 1, "f ^{-1}" f with superscript -1. */
    public static String toHtml(String label)
    {
        if (label == null)
            return "";
        Matcher m = SCRIPT.matcher(label.replace("&", "&amp;").replace("<", "&lt;"));
        StringBuffer html = new StringBuffer();
        while (m.find())
        {
            String tag = m.group(1).equals("_") ? "sub" : "sup";
            String text = m.group(3) != null ? m.group(3) : m.group(4);
            m.appendReplacement(html, Matcher.quoteReplacement("<" + tag + ">" + text + "</" + tag + ">"));
        }
        return m.appendTail(html).toString();
    }

    /** The HTML text before a function's expression, such as "f(x) = ". */
    public static String getLabelHtml(String label, String variable)
    {
        return "<html>" + toHtml(label) + "(" + variable + ") = </html>";
    }
}
