package net.syvivel.mathletfactory.math.algebra.op;

import java.util.HashMap;
import java.util.Map;

import net.syvivel.mathletfactory.math.algebra.rel.Relation;
import net.syvivel.mathletfactory.math.number.MNumber;

/**
 * A parsed real expression in one variable. Every other identifier is a parameter whose value is
 * read, at evaluation time, from the number assigned to its name.
 */
public class Operation
{
    private final Class m_numberClass;

    private final Node m_root;

    private String m_variable;

    private final Map<String, MNumber> m_values = new HashMap<>();

    /** Parses the expression with the variable "x"; throws IllegalArgumentException on bad text. */
    public Operation(Class numberClass, String expression, boolean normalize)
    {
        this(numberClass, expression, "x");
    }

    /** Parses the expression with the given variable; throws IllegalArgumentException on bad text. */
    public Operation(Class numberClass, String expression, String variable)
    {
        this(numberClass, new Parser(expression).parse(), variable, null);
    }

    private Operation(Class numberClass, Node root, String variable, Map<String, MNumber> values)
    {
        m_numberClass = numberClass;
        m_root = root;
        m_variable = variable;
        if (values != null)
            m_values.putAll(values);
    }

    private Operation derived(Node root)
    {
        return new Operation(m_numberClass, root, m_variable, m_values);
    }

    /** The name of the variable. */
    public String getVariable()
    {
        return m_variable;
    }

    /** Makes the given identifier the variable; all others become parameters. */
    public void setVariable(String name)
    {
        m_variable = name;
    }

    /** The number class given at construction. */
    public Class getNumberClass()
    {
        return m_numberClass;
    }

    /** Binds a parameter to a number whose current value is read at every evaluation. */
    public void assignValue(String name, MNumber value)
    {
        if (name != null)
            m_values.put(name, value);
    }

    /** Takes over all parameter bindings of the other operation. */
    public void copyValuesFrom(Operation other)
    {
        m_values.putAll(other.m_values);
    }

    /** The value for the variable x; unbound parameters give NaN. */
    public double evaluate(double x)
    {
        return m_root.eval(x, m_variable, m_values);
    }

    /** The expression, wrapped in parentheses if its root is + - * / or a unary minus. */
    public String toString()
    {
        String s = m_root.toString();
        return "+-*/~".indexOf(m_root.m_kind) >= 0 ? "(" + s + ")" : s;
    }

    /** The expression without outer parentheses, for display. */
    public String toExpressionString()
    {
        String s = m_root.toString();
        return m_root.m_kind == 'n' && m_root.m_value < 0 ? s.substring(1, s.length() - 1) : s;
    }

    /** The simplified symbolic derivative; throws UnsupportedOperationException for abs and fac. */
    public Operation getDerivative(String variable)
    {
        return derived(m_root.derive(variable));
    }

    /** The inverse function, or null if the variable does not occur once on an invertible path. */
    public Operation getInverse()
    {
        if (m_root.count(m_variable) != 1)
            return null;
        Node y = Node.id(m_variable);
        for (Node n = m_root; n.m_kind != 'i'; )
        {
            boolean left = n.m_b != null && n.m_a.count(m_variable) == 1;
            Node c = n.m_b == null ? null : left ? n.m_b : n.m_a;
            switch (n.m_kind)
            {
                case '+': y = Node.sub(y, c); break;
                case '-': y = left ? Node.add(y, c) : Node.sub(c, y); break;
                case '*': y = Node.div(y, c); break;
                case '/': y = left ? Node.mul(y, c) : Node.div(c, y); break;
                case '~': y = Node.neg(y); break;
                case '^':
                    if (!left)
                        return null;
                    y = Node.pow(y, Node.div(Node.ONE, c));
                    break;
                default:
                    String inverse = inverseFunction(n.m_name);
                    if (inverse == null)
                        return null;
                    y = inverse.equals("^2") ? Node.pow(y, Node.num(2)) : Node.fun(inverse, y);
            }
            n = left || n.m_b == null ? n.m_a : n.m_b;
        }
        return derived(y);
    }

    private static String inverseFunction(String name)
    {
        String[] pairs = {"exp", "ln", "sin", "asin", "cos", "acos", "tan", "atan"};
        for (int i = 0; i < pairs.length; i++)
            if (pairs[i].equals(name))
                return pairs[i ^ 1];
        return name.equals("sqrt") ? "^2" : null;
    }

    /** This operation with its variable replaced by the inner operation (this after inner). */
    public Operation compose(Operation inner)
    {
        Operation result = new Operation(m_numberClass, m_root.replace(m_variable, inner.m_root), inner.m_variable, m_values);
        result.copyValuesFrom(inner);
        return result;
    }

    /** The relation "derivative at x is at least 0". */
    public Relation getMonotonicIncreasingRel()
    {
        return monotonicRel(">=");
    }

    /** The relation "derivative at x is at most 0". */
    public Relation getMonotonicDecreasingRel()
    {
        return monotonicRel("<=");
    }

    private Relation monotonicRel(String comparator)
    {
        return new Relation(getDerivative(m_variable), comparator, derived(Node.ZERO));
    }

    /** Recursive-descent parser of the expression language. */
    private static final class Parser
    {
        private final String m_text;

        private int m_pos;

        Parser(String text)
        {
            m_text = text == null ? "" : text;
        }

        Node parse()
        {
            if (m_text.isBlank())
                throw new IllegalArgumentException("empty expression");
            Node n = sum();
            if (peek() != 0)
                throw error("unexpected '" + peek() + "'");
            return n;
        }

        private IllegalArgumentException error(String message)
        {
            return new IllegalArgumentException(message + " at position " + m_pos + " in \"" + m_text + "\"");
        }

        private char peek()
        {
            while (m_pos < m_text.length() && Character.isWhitespace(m_text.charAt(m_pos)))
                m_pos++;
            return m_pos < m_text.length() ? m_text.charAt(m_pos) : 0;
        }

        private boolean accept(char c)
        {
            if (peek() != c)
                return false;
            m_pos++;
            return true;
        }

        private Node sum()
        {
            Node n = product();
            for (char c = peek(); c == '+' || c == '-'; c = peek())
            {
                m_pos++;
                n = Node.raw(c, null, n, product());
            }
            return n;
        }

        private Node product()
        {
            Node n = unary();
            for (char c = peek(); c == '*' || c == '/'; c = peek())
            {
                m_pos++;
                n = Node.raw(c, null, n, unary());
            }
            return n;
        }

        private Node unary()
        {
            if (accept('-'))
            {
                Node n = unary();
                return n.m_kind == 'n' ? Node.num(-n.m_value) : Node.raw('~', null, n, null);
            }
            return accept('+') ? unary() : power();
        }

        private Node power()
        {
            Node n = primary();
            return accept('^') ? Node.raw('^', null, n, unary()) : n;
        }

        private Node primary()
        {
            char c = peek();
            int start = m_pos;
            if (accept('('))
            {
                Node n = sum();
                if (!accept(')'))
                    throw error("missing ')'");
                return n;
            }
            if (Character.isDigit(c) || c == '.')
            {
                while (m_pos < m_text.length() && (Character.isDigit(m_text.charAt(m_pos)) || m_text.charAt(m_pos) == '.'))
                    m_pos++;
                if (m_pos < m_text.length() && (m_text.charAt(m_pos) == 'e' || m_text.charAt(m_pos) == 'E')
                    && m_text.substring(m_pos + 1).matches("(?s)[+-]?\\d.*"))
                {
                    m_pos += 2;
                    while (m_pos < m_text.length() && Character.isDigit(m_text.charAt(m_pos)))
                        m_pos++;
                }
                try
                {
                    return Node.num(Double.parseDouble(m_text.substring(start, m_pos)));
                }
                catch (NumberFormatException e)
                {
                    m_pos = start;
                    throw error("bad number");
                }
            }
            if (Character.isLetter(c))
            {
                while (m_pos < m_text.length() && (Character.isLetterOrDigit(m_text.charAt(m_pos)) || m_text.charAt(m_pos) == '_'))
                    m_pos++;
                String name = m_text.substring(start, m_pos);
                boolean call = accept('(');
                if (call != Node.isFunction(name))
                    throw error(call ? "unknown function " + name : "missing '(' after " + name);
                if (!call)
                    return Node.id(name);
                Node n = sum();
                if (!accept(')'))
                    throw error("missing ')'");
                return Node.raw('f', name, n, null);
            }
            throw error(c == 0 ? "unexpected end" : "unexpected '" + c + "'");
        }
    }
}
