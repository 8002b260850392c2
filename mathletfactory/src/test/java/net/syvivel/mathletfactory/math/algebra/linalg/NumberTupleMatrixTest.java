package net.syvivel.mathletfactory.math.algebra.linalg;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;

import net.syvivel.mathletfactory.action.message.IllegalUsageException;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.math.number.MRational;

class NumberTupleMatrixTest
{
    @Test
    void rationalVectorsGoToMathMLAndBackExactly() throws Exception
    {
        NumberTuple tuple = new NumberTuple(MRational.class, 2);
        tuple.setEntry(1, new MRational(-3, 2));
        tuple.setEntry(2, 4);
        Element node = tuple.getMathMLNode();
        LSSerializer serializer = ((DOMImplementationLS) node.getOwnerDocument().getImplementation()).createLSSerializer();
        serializer.getDomConfig().setParameter("xml-declaration", false);
        assertEquals("<vector><cn type=\"rational\">-3<sep/>2</cn><cn type=\"integer\">4</cn></vector>", serializer.writeToString(node));
        String written = "<vector>\n <cn type=\"rational\"> 1 <sep/> 3 </cn>\n <cn type=\"integer\">-2</cn>\n</vector>";
        NumberTuple back = new NumberTuple(MRational.class, 2);
        back.setMathMLNode(DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(written.getBytes())).getDocumentElement());
        assertEquals(new MRational(1, 3), back.getEntry(1));
        assertEquals(new MRational(-2, 1), back.getEntry(2));
        NumberTuple reals = new NumberTuple(MDouble.class, 0.1, 2.5);
        back = new NumberTuple(MDouble.class, 2);
        back.setMathMLNode(reals.getMathMLNode());
        assertEquals(0.1, back.getEntry(1).getDouble());
    }

    @Test
    void dependentBasisHasNoInverseAndStaysAsItWas()
    {
        NumberMatrix basis = new NumberMatrix(MDouble.class, 2);
        basis.setEntry(1, 1, 2);
        basis.setEntry(2, 1, -2);
        basis.setEntry(1, 2, -2);
        basis.setEntry(2, 2, 2);
        assertThrows(IllegalUsageException.class, basis::inverse);
        assertEquals(-2, basis.getEntry(2, 1).getDouble());
        basis.setEntry(2, 2, 0);
        NumberTuple coordinates = basis.deepCopy().inverse().applyTo(new NumberTuple(MDouble.class, 2, 2));
        assertEquals("(-1, -2)", coordinates.toString());
        assertEquals(0, basis.getEntry(2, 2).getDouble());
    }
}
