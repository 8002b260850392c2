/*
 * Plots an editable function with two draggable points bounding an interval, and on a button press
 * marks the zeros found inside it and shows how many there are. The press cuts the interval into
 * STEPS equal parts, keeps each part whose end values have a product of at most zero, and refines
 * that part with bisection in findZero. A dependency adapter keeps both points in step with the
 * function: it clears old zero markers and resets the count whenever the function changes. init
 * builds the objects first, then sets their properties, then wires dependencies; reset repeats the
 * last two steps.
 */
package net.syvivel.mathlet.analysis;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import net.syvivel.mathletfactory.action.handler.Affine2DMouseTranslateHandler;
import net.syvivel.mathletfactory.action.updater.DependencyAdapter;
import net.syvivel.mathletfactory.appletskeleton.g2d.SingleG2DCanvasApplet;
import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.display.PointDisplayProperties;
import net.syvivel.mathletfactory.display.PolygonDisplayProperties;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPoint;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMCoordinateSystem;
import net.syvivel.mathletfactory.mmobject.number.MMInteger;
import net.syvivel.mathletfactory.util.BasicApplicationFrame;

public class ZerosOfFunction extends SingleG2DCanvasApplet
{

    /**
     * Number type shared by the function and every point, so their coordinates use the same
     * arithmetic.
     */
    private Class m_numberClass = MDouble.class;

    private final String m_initialExpression = "sin(x)";

    private final double m_initialCanvasDim = 4.5 * Math.PI;

    private MMFunctionDefByOp m_function;

    private MMAffine2DPoint m_lower;

    private MMAffine2DPoint m_upper;

    private MMInteger m_k;

    private PolygonDisplayProperties prop;

    private PointDisplayProperties pointProp;

    private PointDisplayProperties zeroProp;

    /**
     * Serves both as the smallest interval width and as the value tolerance in findZero.
     */
    private final double EPSILON = 1.0E-10;

    /**
     * Kept as a double so the step-width division in actionPerformed is done in floating point.
     */
    private final double STEPS = 100.0;

    @Override
    public void init()
    {
        super.init();
        setTitle( "zeros_function" );
        getCanvas2D().addObject( new MMCoordinateSystem() );
        createObjects();
        initializeObjects();
        defineDependencies();
        getCanvas2D().addObject( m_function );
        getCanvas2D().addObject( m_lower );
        getCanvas2D().addObject( m_upper );
        addMMObjectAsContainerContent( m_function );
        insertLineBreaks( 2 );
        addMMObjectAsContainerContent( m_k );
        addText( getMessage( "zeros_found" ), new Font( "Serif", Font.PLAIN, 15 ) );
        insertLineBreaks( 2 );
        addControl( new ComputeZerosButton() );
        addResetButton();
    }

    private void createObjects()
    {
        m_function = new MMFunctionDefByOp( m_numberClass, m_initialExpression );
        Affine2DMouseTranslateHandler amth = new Affine2DMouseTranslateHandler( getCanvas2D() );
        // One handler is shared by both bound points, and it ties their y to m_function so
        // dragging keeps them on the graph.
        amth.setYDefinedByFunction( true, m_function );
        m_lower = new MMAffine2DPoint( m_numberClass );
        m_lower.addHandler( amth );
        m_upper = new MMAffine2DPoint( m_numberClass );
        m_upper.addHandler( amth );
        m_k = new MMInteger();
        prop = new PolygonDisplayProperties();
        pointProp = new PointDisplayProperties();
        zeroProp = new PointDisplayProperties();
    }

    /*
     * Initializes the properties of the objects. Also used for reset().
     */

    public void initializeObjects()
    {
        // A world centred at 0 with width and height 1 is taken to mean no world was set yet, so a
        // uniform size of 4.5π (about 14.14) is used.
        if ( getWorldCenterX() == 0.0 && getWorldCenterY() == 0.0 && getWorldHeight() == 1.0
                && getWorldWidth() == 1.0 )
        {
            getCanvas2D().getW2STransformationHandler().setUniformWorldDim( m_initialCanvasDim );
        }
        else
        {
            adjustWorld2Screen();
        }
        m_function.setOperation( m_initialExpression );
        m_function.setEditable( true );
        prop.setObjectColor( Color.blue );
        prop.setBorderColor( Color.blue );
        m_function.setDisplayProperties( prop );
        pointProp.setObjectColor( Color.red );
        pointProp.setPointRadius( 3 );
        // The starting interval [-π/2, π/2] contains the zero of the initial sin(x) at 0.
        m_lower.setXY( -0.5 * Math.PI, 0 );
        m_upper.setXY( 0.5 * Math.PI, 0 );
        // Applied to the zero markers that ComputeZerosButton creates.
        zeroProp.setObjectColor( DisplayProperties.DARK_GREEN );
        m_lower.setDisplayProperties( pointProp );
        m_upper.setDisplayProperties( pointProp );
    }

    /*
     * Defines all dependencies between the objects. Also used for reset().
     */

    private void defineDependencies()
    {
        DependencyAdapter dependencyAdapter = new DependencyAdapter()
        {
            // Runs when the function changes, so markers and count from the old function are
            // discarded.
            public void doUpdate( MMObjectIF dependent, MMObjectIF free )
            {
                MMAffine2DPoint point = (MMAffine2DPoint) dependent;
                point.setY( ( (MMFunctionDefByOp) free ).evaluate( point.getXAsDouble() ) );
                // This removes m_lower and m_upper as well, which is why both are added again
                // right after.
                getCanvas().removeAllObjectsOfType( MMAffine2DPoint.class );
                getCanvas2D().addObject( m_lower );
                getCanvas2D().addObject( m_upper );
                m_k.setInteger( 0 );
            }
        };
        m_lower.dependsOn( m_function, dependencyAdapter );
        m_upper.dependsOn( m_function, dependencyAdapter );
    }

    @Override
    public void reset()
    {
        super.reset();
        initializeObjects();
        defineDependencies();
        // Clears zero markers left from the last computation while keeping the bounds.
        getCanvas().removeAllObjectsOfType( MMAffine2DPoint.class );
        getCanvas2D().addObject( m_lower );
        getCanvas2D().addObject( m_upper );
        m_k.setInteger( 0 );
        getCanvas2D().renderScene();
        getCanvas2D().repaint();
    }

    private class ComputeZerosButton extends JButton implements ActionListener
    {
        public ComputeZerosButton()
        {
            super( getMessage( "compute_zero" ) );
            addActionListener( this );
        }

        public void actionPerformed( ActionEvent event )
        {
            int k = 0;
            MMAffine2DPoint zero;
            double left, right;
            // The bounds are removed here with the old markers and added back after the loop.
            getCanvas().removeAllObjectsOfType( MMAffine2DPoint.class );
            double oldzero = Double.NEGATIVE_INFINITY;
            for ( int i = 0; i < STEPS; i++ )
            {
                zero = new MMAffine2DPoint( m_numberClass );
                // The step is (upper − lower) / STEPS; with the start bounds this is π/100 ≈
                // 0.0314, so part i spans [−π/2 + 0.0314·i, −π/2 + 0.0314·(i+1)].
                left = m_lower.getXAsDouble() + i
                        * ( m_upper.getXAsDouble() - m_lower.getXAsDouble() ) / STEPS;
                right = m_lower.getXAsDouble() + ( i + 1 )
                        * ( m_upper.getXAsDouble() - m_lower.getXAsDouble() ) / STEPS;
                // Using <= rather than < also catches a zero that falls exactly on a part's
                // endpoint, so the two parts sharing that endpoint can both pass.
                if ( m_function.evaluate( left ) * m_function.evaluate( right ) <= 0 )
                {
                    k++;
                    zero.setXY( findZero( left, right, m_function ), 0 );
                    zero.setDisplayProperties( zeroProp );
                    getCanvas2D().addObject( zero );
                    // A zero found twice in a row is counted once; its marker is still added to
                    // the canvas each time.
                    if ( zero.getXAsDouble() == oldzero )
                        k--;
                    oldzero = zero.getXAsDouble();
                }
            }
            m_k.setInteger( k );
            m_k.render();
            getCanvas2D().addObject( m_lower );
            getCanvas2D().addObject( m_upper );
            getCanvas2D().renderScene();
            getCanvas().repaint();
        }
    }

    /*
     * Compute the zero in (a,b) with a Halving Interval Algorithm (Bisektionsverfahren)
     */
    private double findZero( double a, double b, MMFunctionDefByOp function )
    {
        double help;
        // After this swap f(a) is negative whenever f(b) is negative, matching the update below
        // that moves b to midpoints with positive value and a to the rest.
        if ( function.evaluate( b ) < 0 && function.evaluate( a ) >= 0 )
        {
            help = a;
            a = b;
            b = help;
        }
        // Each pass halves b − a, so the loop ends once the width is at most EPSILON.
        while ( Math.abs( b - a ) > EPSILON )
        {
            // An endpoint whose value is already within EPSILON of zero is returned at once.
            if ( Math.abs( function.evaluate( a ) ) > EPSILON )
            {
                if ( Math.abs( function.evaluate( b ) ) < EPSILON )
                    return b;
                if ( Math.abs( function.evaluate( a ) ) < EPSILON )
                    return a;
                help = ( b + a ) / 2;
                if ( Math.abs( function.evaluate( help ) ) < EPSILON )
                    return help;
                // A midpoint value above EPSILON replaces b; any other value, including a small
                // positive one, replaces a.
                if ( function.evaluate( help ) > EPSILON )
                    b = help;
                else
                    a = help;
            }
            else
                return a;
        }
        // Reached when the interval has shrunk below EPSILON without any value test succeeding.
        return a;
    }

    /*
     * Application entry point
     */
    public static void main( String[] args )
    {
        // Runs the applet as a desktop program: init and start as an applet host would call them,
        // then shows it in a frame built with the size 600.
        ZerosOfFunction myApplet = new ZerosOfFunction();
        myApplet.init();
        myApplet.start();
        BasicApplicationFrame f = new BasicApplicationFrame( myApplet, 600 );
        f.pack();
        f.setVisible( true );
    }

}
