/*
 * Keeps a fixed number of MNumber entries made from one number class, read or written through
 * 1-based indices either as copies (getEntry) or as the stored objects (getEntryRef).
 * getMathMLNode writes the entries as a MathML vector of cn elements. MRational entries become an
 * exact numerator and denominator, and any other entry becomes a decimal. setMathMLNode reads such
 * a vector by position into the existing entries.
 */
package net.syvivel.mathletfactory.math.algebra.linalg;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.math.number.MNumber;
import net.syvivel.mathletfactory.math.number.MRational;

/**
 * A tuple of numbers of one number class. Entries are counted from 1.
 */
public class NumberTuple
{
    private final Class m_numberClass;

    private final MNumber[] m_entries;

    public NumberTuple(Class numberClass, int dimension)
    {
        m_numberClass = numberClass;
        m_entries = new MNumber[dimension];
        for (int i = 0; i < dimension; i++)
            m_entries[i] = MNumber.create(numberClass, 0);
    }

    public NumberTuple(Class numberClass, double first, double second)
    {
        this(numberClass, 2);
        setEntry(1, first);
        setEntry(2, second);
    }

    public Class getNumberClass()
    {
        return m_numberClass;
    }

    public int getDimension()
    {
        return m_entries.length;
    }

    /** Returns a copy of entry i. */
    public MNumber getEntry(int i)
    {
        return m_entries[i - 1].copy();
    }

    /** Returns entry i itself, so changes to the tuple show in it. */
    public MNumber getEntryRef(int i)
    {
        return m_entries[i - 1];
    }

    public void setEntry(int i, double value)
    {
        m_entries[i - 1].setDouble(value);
    }

    public void setEntry(int i, MNumber value)
    {
        m_entries[i - 1].set(value);
    }

    /** Takes over the entries of a tuple of the same dimension. */
    public void copyFrom(NumberTuple tuple)
    {
        // Writes each stored entry of the other tuple into this tuple's own entry object; the loop
        // runs over this tuple's dimension.
        for (int i = 1; i <= getDimension(); i++)
            setEntry(i, tuple.getEntryRef(i));
    }

    /**
     * The tuple as a MathML vector, exact for rationals, such as
     * {@code <vector><cn type="rational">-3<sep/>2</cn><cn type="integer">4</cn></vector>}.
     */
    public Element getMathMLNode()
    {
        Document document;
        try
        {
            // Each call makes a fresh empty DOM document; the returned vector element is created
            // in it but not appended to it.
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch (ParserConfigurationException e)
        {
            throw new IllegalStateException(e);
        }
        Element vector = document.createElement("vector");
        for (MNumber entry : m_entries)
        {
            Element cn = (Element) vector.appendChild(document.createElement("cn"));
            if (entry instanceof MRational r)
            {
                // Example: 5/1 becomes a cn of type integer holding just 5, while 7/3 becomes type
                // rational with 7, a sep element, then 3.
                cn.setAttribute("type", r.getDenominator() == 1 ? "integer" : "rational");
                cn.appendChild(document.createTextNode(Long.toString(r.getNumerator())));
                if (r.getDenominator() != 1)
                {
                    cn.appendChild(document.createElement("sep"));
                    cn.appendChild(document.createTextNode(Long.toString(r.getDenominator())));
                }
            }
            else
            {
                cn.setAttribute("type", "real");
                // Double.toString may give a form such as 1.0E-5, which Double.parseDouble in
                // setMathMLNode reads back.
                cn.appendChild(document.createTextNode(Double.toString(entry.getDouble())));
            }
        }
        return vector;
    }

    /** Takes over the entries of a MathML vector of the form {@link #getMathMLNode()} gives. */
    public void setMathMLNode(Element vector)
    {
        for (int i = 0; i < getDimension(); i++)
        {
            // getElementsByTagName searches all descendants in document order, so the i-th cn goes
            // to entry i. The vector needs at least as many cn elements as this tuple's dimension.
            Element cn = (Element) vector.getElementsByTagName("cn").item(i);
            String text = cn.getFirstChild().getNodeValue().trim();
            Node sep = cn.getElementsByTagName("sep").item(0);
            // A sep marks a rational whose denominator is the text after it. Without one, type
            // real gives an MDouble and any other type gives a whole number as an MRational over
            // 1.
            m_entries[i].set(sep != null ? new MRational(Long.parseLong(text), Long.parseLong(sep.getNextSibling().getNodeValue().trim()))
                : "real".equals(cn.getAttribute("type")) ? new MDouble(Double.parseDouble(text)) : new MRational(Long.parseLong(text), 1));
        }
    }
}
