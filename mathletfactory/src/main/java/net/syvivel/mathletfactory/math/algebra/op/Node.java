/*
 * Represents expressions as trees of Node objects that the static builders simplify while
 * building. Constant subtrees fold to numbers, identities such as 0+a, 1*a and a^1 are dropped,
 * and minus signs move outward. Subtrees can be shared between parents, so m_size, count, eval and
 * derive all allow for sharing, and eval and derive use identity maps that handle each shared node
 * once. derive builds its result through the same builders, and toString uses precedence to add
 * only the parentheses needed.
 */
package net.syvivel.mathletfactory.math.algebra.op;

import java.math.BigDecimal;
import java.util.IdentityHashMap;
import java.util.Map;

import net.syvivel.mathletfactory.math.number.MNumber;

/**
 * An immutable node of an expression tree. The kind is one of 'n' (number), 'i' (identifier),
 * '~' (unary minus), 'f' (function call) or a binary operator + - * / ^. The static builders
 * simplify as they build.
 */
final class Node
{
    /**
     * Spaces on both sides let isFunction match whole names only: " in " is not found, although
     * "sin" contains "in".
     */
    static final String FUNCTIONS = " sin cos tan asin acos atan exp ln sqrt abs fac ";

    static final Node ZERO = new Node('n', 0, null, null, null);

    static final Node ONE = new Node('n', 1, null, null, null);

    final char m_kind;

    final double m_value;

    final String m_name;

    final Node m_a;

    final Node m_b;

    /** Whether the subtree contains no identifier. */
    final boolean m_constant;

    /** The number of nodes of the subtree with shared subtrees counted each time, at most 1e9. */
    final long m_size;

    /** The identifier last counted, and its count: shared subtrees are counted once. */
    private String m_countName;

    private int m_count;

    private Node(char kind, double value, String name, Node a, Node b)
    {
        m_kind = kind;
        m_value = value;
        m_name = name;
        m_a = a;
        m_b = b;
        // Numbers are constant and identifiers never are. Any other kind is constant when its
        // operands are, so a must be non-null for those kinds.
        m_constant = kind == 'n' || (kind != 'i' && a.m_constant && (b == null || b.m_constant));
        // The cap keeps the sum from overflowing when shared subtrees double the count at each
        // level. Two operands of capped size 1e9 give 1e9, not 2e9 + 1.
        m_size = Math.min(1_000_000_000L, 1 + (a == null ? 0 : a.m_size) + (b == null ? 0 : b.m_size));
    }

    static boolean isFunction(String name)
    {
        return FUNCTIONS.contains(" " + name + " ");
    }

    static Node num(double value)
    {
        return new Node('n', value, null, null, null);
    }

    static Node id(String name)
    {
        return new Node('i', 0, name, null, null);
    }

    /** Builds a node without simplification (used by the parser). */
    static Node raw(char kind, String name, Node a, Node b)
    {
        return new Node(kind, 0, name, a, b);
    }

    private boolean isNum(double value)
    {
        return m_kind == 'n' && m_value == value;
    }

    /** Replaces a subtree without identifiers by its value, if that is finite. */
    private static Node fold(Node n)
    {
        if (!n.m_constant || n.m_kind == 'n')
            return n;
        // The subtree has no identifiers, so it is evaluated with no variable and no parameter
        // values. A non-finite result, such as from 1/0, leaves the subtree as it was.
        double v = n.eval(0, null, Map.of());
        return Double.isFinite(v) ? num(v) : n;
    }

    static Node neg(Node a)
    {
        // Double negation cancels, so neg of -x returns x. Otherwise a '~' over a number folds, so
        // neg of 3 gives -3.
        return a.m_kind == '~' ? a.m_a : fold(raw('~', null, fold(a), null));
    }

    static Node add(Node a, Node b)
    {
        a = fold(a);
        b = fold(b);
        if (a.isNum(0))
            return b;
        // A negative right operand turns into subtraction: a + (-3) becomes a - 3, and a + -y
        // becomes a - y.
        if (b.m_kind == '~' || (b.m_kind == 'n' && b.m_value < 0))
            return sub(a, neg(b));
        return b.isNum(0) ? a : fold(raw('+', null, a, b));
    }

    static Node sub(Node a, Node b)
    {
        a = fold(a);
        b = fold(b);
        if (b.isNum(0))
            return a;
        if (b.m_kind == '~' || (b.m_kind == 'n' && b.m_value < 0))
            return add(a, neg(b));
        return a.isNum(0) ? neg(b) : fold(raw('-', null, a, b));
    }

    static Node mul(Node a, Node b)
    {
        a = fold(a);
        b = fold(b);
        if (a.isNum(0) || b.isNum(0))
            return ZERO;
        if (a.isNum(1) || b.isNum(1))
            return a.isNum(1) ? b : a;
        if (a.isNum(-1) || b.isNum(-1))
            return neg(a.isNum(-1) ? b : a);
        if (a.m_kind == '~' || b.m_kind == '~')
            return neg(a.m_kind == '~' ? mul(a.m_a, b) : mul(a, b.m_a));
        // Numbers move to the front, so x*2 becomes 2*x. That lets the next rule merge leading
        // numbers: 2*(3*x) becomes 6*x.
        if (b.m_kind == 'n' && a.m_kind != 'n')
            return mul(b, a);
        if (a.m_kind == 'n' && b.m_kind == '*' && b.m_a.m_kind == 'n')
            return mul(mul(a, b.m_a), b.m_b);
        return fold(raw('*', null, a, b));
    }

    static Node div(Node a, Node b)
    {
        a = fold(a);
        b = fold(b);
        if (b.isNum(1) || a.isNum(0))
            return a;
        if (a.m_kind == '~' || b.m_kind == '~')
            return neg(a.m_kind == '~' ? div(a.m_a, b) : div(a, b.m_a));
        return fold(raw('/', null, a, b));
    }

    static Node pow(Node a, Node b)
    {
        a = fold(a);
        b = fold(b);
        if (b.isNum(1))
            return a;
        // Nested whole-number exponents multiply: (u^2)^3 becomes u^6.
        if (a.m_kind == '^' && a.m_b.isInteger() && b.isInteger())
            return pow(a.m_a, num(a.m_b.m_value * b.m_value));
        return b.isNum(0) ? ONE : fold(raw('^', null, a, b));
    }

    private boolean isInteger()
    {
        return m_kind == 'n' && m_value == Math.rint(m_value);
    }

    static Node fun(String name, Node a)
    {
        return fold(raw('f', name, a, null));
    }

    /** How often the identifier occurs in this subtree: 0, 1, or 2 for more. */
    int count(String name)
    {
        // Each node caches the result for the last name asked, so repeated calls for one variable
        // reuse it. The cap of 2 keeps sums small on heavily shared trees.
        if (m_kind == 'i')
            return m_name.equals(name) ? 1 : 0;
        if (!name.equals(m_countName))
        {
            m_count = Math.min(2, (m_a == null ? 0 : m_a.count(name)) + (m_b == null ? 0 : m_b.count(name)));
            m_countName = name;
        }
        return m_count;
    }

    /** Returns a copy with every identifier {@code name} replaced by {@code r}. */
    Node replace(String name, Node r)
    {
        if (m_kind == 'i')
            return m_name.equals(name) ? r : this;
        if (m_a == null)
            return this;
        // Builds through the constructor, not the simplifying builders, so replacing x by 0 in 2*x
        // gives 2*0, not 0.
        return new Node(m_kind, m_value, m_name, m_a.replace(name, r), m_b == null ? null : m_b.replace(name, r));
    }

    double eval(double x, String variable, Map<String, MNumber> values)
    {
        // Only trees whose counted size exceeds 10000 get the identity map. Smaller ones are
        // walked directly, and each shared subtree is evaluated once per occurrence.
        return eval(x, variable, values, m_size > 10000 ? new IdentityHashMap<>() : null);
    }

    /** The value; where a map is given, each shared subtree is evaluated once. */
    private double eval(double x, String variable, Map<String, MNumber> values, Map<Node, Double> done)
    {
        Double known = done == null ? null : done.get(this);
        if (known != null)
            return known;
        double value = evalOnce(x, variable, values, done);
        if (done != null)
            done.put(this, value);
        return value;
    }

    private double evalOnce(double x, String variable, Map<String, MNumber> values, Map<Node, Double> done)
    {
        switch (m_kind)
        {
            case 'n':
                return m_value;
            case 'i':
                if (m_name.equals(variable))
                    return x;
                MNumber v = values.get(m_name);
                return v == null ? Double.NaN : v.getDouble();
            case '~':
                return -m_a.eval(x, variable, values, done);
            case 'f':
                return function(m_name, m_a.eval(x, variable, values, done));
            default:
                double a = m_a.eval(x, variable, values, done), b = m_b.eval(x, variable, values, done);
                switch (m_kind)
                {
                    case '+': return a + b;
                    case '-': return a - b;
                    case '*': return a * b;
                    case '/': return a / b;
                    default: return Math.pow(a, b);
                }
        }
    }

    private static double function(String name, double a)
    {
        switch (name)
        {
            case "sin": return Math.sin(a);
            case "cos": return Math.cos(a);
            case "tan": return Math.tan(a);
            case "asin": return Math.asin(a);
            case "acos": return Math.acos(a);
            case "atan": return Math.atan(a);
            case "exp": return Math.exp(a);
            case "ln": return Math.log(a);
            case "sqrt": return Math.sqrt(a);
            case "abs": return Math.abs(a);
            default:
                // fac accepts only whole numbers of at least 0; the negated test also rejects NaN,
                // since every comparison with NaN is false.
                if (!(a >= 0) || a != Math.rint(a))
                    return Double.NaN;
                double f = 1;
                // Example: fac(5) multiplies 2*3*4*5 = 120, and 0 or 1 give 1. The loop stops at
                // 171, whose factorial exceeds the double range, so larger arguments give
                // Infinity.
                for (int i = 2; i <= Math.min(a, 171); i++)
                    f *= i;
                return f;
        }
    }

    /** The symbolic derivative with respect to the identifier {@code v}. */
    Node derive(String v)
    {
        return derive(v, new IdentityHashMap<>());
    }

    /** The derivative, each shared subtree derived once. */
    private Node derive(String v, Map<Node, Node> done)
    {
        // Memoizing per node means a shared subtree is derived once, and its derivative is shared
        // in the result as well.
        Node d = done.get(this);
        if (d == null)
        {
            d = deriveOnce(v, done);
            done.put(this, d);
        }
        return d;
    }

    private Node deriveOnce(String v, Map<Node, Node> done)
    {
        switch (m_kind)
        {
            case 'n':
                return ZERO;
            case 'i':
                return m_name.equals(v) ? ONE : ZERO;
            case '~':
                return neg(m_a.derive(v, done));
            case '+':
                return add(m_a.derive(v, done), m_b.derive(v, done));
            case '-':
                return sub(m_a.derive(v, done), m_b.derive(v, done));
            case '*':
                return add(mul(m_a.derive(v, done), m_b), mul(m_a, m_b.derive(v, done)));
            case '/':
                // A denominator free of v simply divides the numerator's derivative.
                if (m_b.count(v) == 0)
                    return div(m_a.derive(v, done), m_b);
                // a/u^n has the derivative (a'*u - n*a*u')/u^(n+1); n = 1 is the quotient rule
                boolean power = m_b.m_kind == '^' && m_b.m_b.m_kind == 'n';
                Node u = power ? m_b.m_a : m_b, n = power ? m_b.m_b : ONE;
                // Example: a/x^3 gives u = x and n = 3, so (a'*x - 3*a*1)/x^4, which the builders
                // then simplify.
                return div(sub(mul(m_a.derive(v, done), u), mul(mul(n, m_a), u.derive(v, done))), pow(u, add(n, ONE)));
            case '^':
                // Constant exponent: (a^b)' = b*a^(b-1)*a', so x^3 gives 3*x^2 after
                // simplification.
                if (m_b.count(v) == 0)
                    return mul(mul(m_b, pow(m_a, sub(m_b, ONE))), m_a.derive(v, done));
                // General case: (a^b)' = a^b * (b'*ln(a) + b*a'/a), with this node reused as the
                // a^b factor.
                return mul(this, add(mul(m_b.derive(v, done), fun("ln", m_a)), div(mul(m_b, m_a.derive(v, done)), m_a)));
            default:
                return deriveFunction(v, done);
        }
    }

    private Node deriveFunction(String v, Map<Node, Node> done)
    {
        // An argument free of v gives 0 before the name is looked at, so abs and fac of constant
        // arguments still derive.
        if (m_a.count(v) == 0)
            return ZERO;
        Node u = m_a, du = m_a.derive(v, done);
        switch (m_name)
        {
            case "sin": return mul(fun("cos", u), du);
            case "cos": return mul(neg(fun("sin", u)), du);
            // Each case is the chain rule, the outer derivative at u combined with du; tan gives
            // du/cos(u)^2.
            case "tan": return div(du, pow(fun("cos", u), num(2)));
            case "asin": return div(du, fun("sqrt", sub(ONE, pow(u, num(2)))));
            case "acos": return neg(div(du, fun("sqrt", sub(ONE, pow(u, num(2))))));
            case "atan": return div(du, add(ONE, pow(u, num(2))));
            case "exp": return mul(this, du);
            case "ln": return div(du, u);
            case "sqrt": return div(du, mul(num(2), this));
            // Reached by abs and fac when the argument contains v.
            default: throw new UnsupportedOperationException("not differentiable: " + m_name);
        }
    }

    /** Precedence for printing: 1 + -, 2 * /, 3 unary minus, 4 ^, 5 atoms and calls. */
    int precedence()
    {
        switch (m_kind)
        {
            case '+': case '-': return 1;
            case '*': case '/': return 2;
            case '~': return 3;
            case '^': return 4;
            default: return 5;
        }
    }

    /** The expression with minimal parentheses. */
    public String toString()
    {
        switch (m_kind)
        {
            case 'n':
                // BigDecimal.valueOf goes through Double.toString, and the result is stripped and
                // printed without an exponent: 2.0 gives 2 and 1e-7 gives 0.0000001.
                String s = BigDecimal.valueOf(m_value).stripTrailingZeros().toPlainString();
                // Negative numbers get parentheses, so that x-(-3) and (-3)^2 keep their meaning.
                return m_value < 0 ? "(" + s + ")" : s;
            case 'i':
                return m_name;
            case 'f':
                return m_name + "(" + m_a + ")";
            case '~':
                // Operands of precedence 3 or less are wrapped, as in -(x+y), -(x*y) and -(-x),
                // while -x^2 stays bare because ^ binds tighter.
                return "-" + wrap(m_a.toString(), m_a.precedence() <= 3);
            default:
                int p = precedence();
                boolean power = m_kind == '^';
                String b = m_b.toString();
                // ^ groups to the right, so its left operand is wrapped on equal precedence:
                // (x^y)^z keeps its parentheses and x^(y^z) prints x^y^z. Other operators wrap the
                // right operand on equal precedence, so x-(y-z) keeps its parentheses and (x-y)-z
                // prints x-y-z. A right operand printed with a leading minus is also wrapped, as
                // in x*(-y).
                return wrap(m_a.toString(), power ? m_a.precedence() <= p : m_a.precedence() < p) + m_kind
                    + wrap(b, power ? m_b.precedence() < p : m_b.precedence() <= p || b.startsWith("-"));
        }
    }

    private static String wrap(String s, boolean parentheses)
    {
        return parentheses ? "(" + s + ")" : s;
    }
}
