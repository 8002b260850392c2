/*
 * Plots an editable sequence of functions of x, indexed by an integer n that a slider sets. init
 * builds the sequence object and the slider-backed number n, then initializeObjects reads applet
 * parameters, sets the world size and the slider range, and defineDependencies makes every change
 * of n call setN on the sequence. The dependency only fires on updates, so both init and reset
 * start an action cycle from the number to push the current slider value into the sequence once.
 */
package net.syvivel.mathlet.analysis;

import java.awt.Font;
import java.util.logging.Level;

import net.syvivel.mathletfactory.action.ActionManager;
import net.syvivel.mathletfactory.action.updater.DependencyAdapter;
import net.syvivel.mathletfactory.appletskeleton.g2d.SingleG2DCanvasApplet;
import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.display.noc.number.MMDoubleSliderPanel;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionSequenceDefByOp;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMCoordinateSystem;
import net.syvivel.mathletfactory.mmobject.number.MMDouble;
import net.syvivel.mathletfactory.util.BasicApplicationFrame;

public class FunctionSequencePlotter extends SingleG2DCanvasApplet
{
  private Class m_numberClass = MDouble.class;

  private String m_initialExpression = "x^n/fac(n)";
  private final double m_initLowerBound = -10.0, m_initUpperBound = 10.0;

  /**
   * m_drawFrom and m_drawToRightBound become the slider bounds and m_drawTo the starting n; when
   * no rightBound parameter is given the right bound becomes twice the start, e.g. initialValue 7
   * gives a slider from 0 to 14.
   */
  private int m_drawFrom = 0, m_drawTo = 10, m_drawToRightBound = 20;
  
  // --- component variables -----------------------------------

  private final double m_initialCanvasDim = 20.0;
  
  /**
   * Built with m_drawTo at construction time (10), before any parameter is read; initializeObjects
   * later overwrites the value with setDouble.
   */
  private MMDouble m_parameter = new MMDouble(m_drawTo);
  private MMFunctionSequenceDefByOp m_sequence;
  private MMDoubleSliderPanel m_slider;

  public void init()
  {
    super.init();
    setLoggerLevel(Level.WARNING);
    // --- add objects -----------------------------
    /*
     * Displays the coordinate system.
     */
    getCanvas2D().addObject(new MMCoordinateSystem());

    createObjects();
    initializeObjects(); // for those having an internal state
    defineDependencies(); // static dependencies
    
    getCanvas2D().addObject(m_sequence);
    addText(getMessage("Functionsequence_expression"),new Font(Font.SERIF, Font.PLAIN, 15));
    insertHSpace(10);
    addMMObjectAsContainerContent(m_sequence);
    insertLineBreak();
    addControl(m_slider);
    insertHSpace(10); 
    addResetButton();
    addScreenShotButton();

    ActionManager.performActionCycleFromObject(m_parameter);
  }    
  
	/**
	 * The sequence is built with the default expression, because parameters are read only
	 * afterwards; initializeObjects then replaces the operation.
	 */
	private void createObjects()
  {
    m_sequence = new MMFunctionSequenceDefByOp(m_numberClass, m_initialExpression);
    m_sequence.setEditable(true);
    DisplayProperties props = m_sequence.getDisplayProperties();
    props.setAntiAliasing(false);
    props.setFont(new Font(Font.SERIF, Font.PLAIN, 20));
    m_sequence.setDisplayProperties(props);
    m_parameter.setLabel("n");
    m_slider = (MMDoubleSliderPanel)m_parameter.getAsContainerContent(MMDouble.SLIDER);
  }
 
  private void defineDependencies()
  {
    m_sequence.dependsOn(m_parameter, new DependencyAdapter() {
      public void doUpdate(MMObjectIF dependant, MMObjectIF free)
      {
        // The cast truncates toward zero; the slider is limited to integers, so the value is
        // normally already whole.
        m_sequence.setN((int)m_parameter.getDouble());
      }
    });
  }
	
  public void initializeObjects()
  {
    // All reads share one try, so a non-integer value makes Integer.parseInt throw and every later
    // parameter keeps its current value, including the right bound if it was not yet reached.
    try {
      String functionExpression = getParameter("sequence");
      if (functionExpression != null)
        m_initialExpression = functionExpression;
      
      String leftBound = getParameter("leftBound");
      if (leftBound != null)
        m_drawFrom = Integer.parseInt(leftBound);

      String drawTo = getParameter("initialValue");
      if (drawTo != null)
    	  m_drawTo = Integer.parseInt(drawTo);

      String drawToRightBound = getParameter("rightBound");
      if (drawToRightBound != null)
    	  m_drawToRightBound = Integer.parseInt(drawToRightBound);
      else
    	  m_drawToRightBound = 2*m_drawTo;

      
    } catch (Exception e) {
      // No initial function expression given by the user. 
    }

    // A world still at centre 0,0 and size 1x1 counts as unset and gets the 20x20 default;
    // otherwise the user's world parameters are applied.
    if (getWorldCenterX()==0.0 && getWorldCenterY()==0.0 && getWorldHeight()==1.0 && getWorldWidth()==1.0) {
      getCanvas2D().getW2STransformationHandler().setUniformWorldDim(m_initialCanvasDim);
    } else {
      adjustWorld2Screen();
    }

    // the slider has to set in order to take the parameters from the PDL file into account 
    m_slider.setAllowOnlyIntegers(true);
    m_slider.setLeftBound(m_drawFrom);
    m_parameter.setDouble(m_drawTo);
    m_slider.setRightBound(m_drawToRightBound);
        

    m_sequence.setOperation(m_initialExpression);
  }

  public void reset(){
    super.reset();
    // Parameters are read again, so the right bound is recomputed from the start value unless
    // rightBound is given.
    initializeObjects();
    ActionManager.performActionCycleFromObject(m_parameter);
  }
 
  public static void main(String[] args)
  {
    FunctionSequencePlotter myApplet = new FunctionSequencePlotter();
    myApplet.init();
    myApplet.start();
    BasicApplicationFrame f = new BasicApplicationFrame(myApplet, 600);
    f.pack();
    f.setVisible(true);
  }
}
