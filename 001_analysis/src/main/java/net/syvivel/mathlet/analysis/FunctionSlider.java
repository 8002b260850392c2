/*
 * Plots a function of x whose expression contains up to three named parameters, each driven by its
 * own slider. createObjects reads the applet parameters, builds the function and three number
 * objects, and lays out the expression panel, the needed sliders and the canvas; noOfParameters
 * decides how many sliders appear and how many dependencies exist. defineDependencies makes each
 * active number write its value into the function's operation under its name, and
 * initializeObjects sets world size, slider bounds, values and expression, both at start and on
 * reset.
 */
package net.syvivel.mathlet.analysis;

import java.awt.Color;
import java.awt.Font;
import java.util.logging.Level;

import net.syvivel.mathletfactory.action.ActionManager;
import net.syvivel.mathletfactory.action.updater.DependencyAdapter;
import net.syvivel.mathletfactory.appletskeleton.g2d.SingleG2DCanvasApplet;
import net.syvivel.mathletfactory.display.PolygonDisplayProperties;
import net.syvivel.mathletfactory.display.noc.function.MMFunctionPanel;
import net.syvivel.mathletfactory.display.noc.number.MMDoubleSliderPanel;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMCoordinateSystem;
import net.syvivel.mathletfactory.mmobject.number.MMDouble;
import net.syvivel.mathletfactory.util.BasicApplicationFrame;

public class FunctionSlider extends SingleG2DCanvasApplet {
    
    private Class m_numberClass = MDouble.class;

    /**
     * Only the exact text "true" keeps the function editable; any other given value turns editing
     * off.
     */
    private boolean m_functionEditable = true;

    private String m_initialExpression = "x^a";
    private String m_parameterName = "a";

    private String m_parameterName2 = "b";
   
    private String m_parameterName3 = "c";
    
    private boolean m_allowOnlyIntegers = false;
    
    private boolean m_allowOnlyIntegers2 = false;
    
    private boolean m_allowOnlyIntegers3 = false;
    
    /**
     * When true, the function is told to render its parameter values in its label.
     */
    private boolean m_renderParamsInLabel = false;

    private double m_paramInitialValue = 1.0;
    private double m_paramLeftBound = -2.0;
    private double m_paramRightBound = 2.0;
    
    private double m_paramInitialValue2 = 1.0;
    private double m_paramLeftBound2 = -2.0;
    private double m_paramRightBound2 = 2.0;

    private double m_paramInitialValue3 = 1.0;
    private double m_paramLeftBound3 = -2.0;
    private double m_paramRightBound3 = 2.0;
    
    private MMDoubleSliderPanel m_slider = null;
    private MMDoubleSliderPanel m_slider2 = null;
    private MMDoubleSliderPanel m_slider3 = null;

    private final double m_initialCanvasDim = 10.0;
 
    private MMFunctionDefByOp m_function;
    private MMFunctionPanel m_funcPane;
    private MMDouble m_parameter;
    private MMDouble m_parameter2;
    private MMDouble m_parameter3;
    /**
     * Set to 2 when parameterName2 is given and to 3 when parameterName3 is given; giving only
     * parameterName3 still yields 3, so slider 2 appears with its default name "b".
     */
    private int noOfParameters = 1;

    public void init() {
        super.init();
        setLoggerLevel(Level.WARNING);
        createObjects();
        initializeObjects(); // if states for objects are to be set
        defineDependencies(); // static dependencies
        addResetButton();
    }

    @SuppressWarnings("unchecked")
    private void createObjects()
    {

        // One try covers every read, so a malformed number makes Double.parseDouble throw and all
        // later settings keep their defaults, e.g. a bad paramLeftBound leaves the right bound,
        // the initial value and both further parameters unset and noOfParameters at 1.
        try {
            String functionExpression = getParameter("function");
            if (functionExpression != null)
                m_initialExpression = functionExpression;
        
            String functionEditable = getParameter("functionEditable");
            if (functionEditable != null)
                m_functionEditable = functionEditable.equals("true");
            
            String parameterName = getParameter("parameterName");
            if (parameterName != null)
                m_parameterName = parameterName;

            String allowOnlyIntegers = getParameter("paramAllowOnlyIntegers");
            if (allowOnlyIntegers != null)
                m_allowOnlyIntegers = allowOnlyIntegers.equals("true");
            
            String renderParams = getParameter("renderParamsInLabel");
            if (renderParams != null)
                m_renderParamsInLabel = renderParams.equals("true");

            String leftBound = getParameter("paramLeftBound");
            if (leftBound != null)
                m_paramLeftBound  = Double.parseDouble(leftBound);

            String rightBound = getParameter("paramRightBound");
            if (rightBound != null) 
                m_paramRightBound = Double.parseDouble(rightBound);

            String initialValue = getParameter("paramInitialValue");
            if (initialValue != null) {
                m_paramInitialValue = Double.parseDouble(initialValue);
            }
         
            String parameterName2 = getParameter("parameterName2");
            if  (parameterName2 != null) {
                noOfParameters = 2;
                m_parameterName2 = parameterName2;
            }
            // The local variables are reused for the second and third parameter groups; the second
            // group's values are read whether or not parameterName2 was given.
            allowOnlyIntegers = getParameter("paramAllowOnlyIntegers2");
            if (allowOnlyIntegers != null)
                m_allowOnlyIntegers2 = allowOnlyIntegers.equals("true");
            
             leftBound = getParameter("paramLeftBound2");
            if (leftBound != null)
                m_paramLeftBound2  = Double.parseDouble(leftBound);

             rightBound = getParameter("paramRightBound2");
            if (rightBound != null) 
                m_paramRightBound2 = Double.parseDouble(rightBound);

             initialValue = getParameter("paramInitialValue2");
            if (initialValue != null) {
                m_paramInitialValue2 = Double.parseDouble(initialValue);
            }
            
            String parameterName3 = getParameter("parameterName3");
            if  (parameterName3 != null) {
                noOfParameters = 3;
                m_parameterName3 = parameterName3;
            }
            String allowOnlyIntegers3 = getParameter("paramAllowOnlyIntegers3");
            if (allowOnlyIntegers3 != null)
                m_allowOnlyIntegers3 = allowOnlyIntegers3.equals("true");
            
             leftBound = getParameter("paramLeftBound3");
            if (leftBound != null)
                m_paramLeftBound3  = Double.parseDouble(leftBound);

             rightBound = getParameter("paramRightBound3");
            if (rightBound != null) 
                m_paramRightBound3 = Double.parseDouble(rightBound);

             initialValue = getParameter("paramInitialValue3");
            if (initialValue != null) {
                m_paramInitialValue3 = Double.parseDouble(initialValue);
            }
      
        } catch (Exception e) {
          // No initial function expression given by the user. Take pre-specified parameters.
        }
      
        // The function is built after parameters are read, so it starts with the configured
        // expression and editability; x is named as the plotted variable, leaving the other names
        // for parameters.
        m_function = new MMFunctionDefByOp(m_numberClass, m_initialExpression);
        m_function.setRenderParamsInLabel(m_renderParamsInLabel);
        m_function.setEditable(m_functionEditable);
        m_function.setVariableId("x");
        m_funcPane = (MMFunctionPanel)m_function.getAsContainerContent();
       
        m_parameter = new MMDouble(m_paramInitialValue);
        m_parameter.setLabel(m_parameterName);
        m_parameter.setEditable(true);
      
        // The second and third numbers are built in every case, but only get sliders and
        // dependencies when noOfParameters reaches 2 or 3.
        m_parameter2 = new MMDouble(m_paramInitialValue2);
        m_parameter2.setLabel(m_parameterName2);
        m_parameter2.setEditable(true);
        
        m_parameter3 = new MMDouble(m_paramInitialValue3);
        m_parameter3.setLabel(m_parameterName3);
        m_parameter3.setEditable(true);    
      
        addText(getMessage("Function_expression"),new Font(Font.SERIF, Font.PLAIN, 15));
        m_funcPane.setForeground(Color.blue);
        addControl(m_funcPane);
        insertLineBreak();

        // Controls appear in the panel in the order they are added: label, expression panel, then
        // one slider per line.
        m_slider = (MMDoubleSliderPanel)m_parameter.getAsContainerContent(MMDouble.SLIDER);
        addControl(m_slider);
        // With fewer parameters m_slider2 and m_slider3 stay null; initializeObjects only touches
        // them under the same noOfParameters tests.
        if (noOfParameters > 1)
        {
            m_slider2 = (MMDoubleSliderPanel)m_parameter2.getAsContainerContent(MMDouble.SLIDER);
            insertLineBreak();
            addControl(m_slider2);
        }
        if (noOfParameters > 2)
        {
            m_slider3 = (MMDoubleSliderPanel)m_parameter3.getAsContainerContent(MMDouble.SLIDER);
            insertLineBreak();
            addControl(m_slider3);
        }

        insertLineBreak();

        MMCoordinateSystem coordSys = new MMCoordinateSystem();
        coordSys.setYAxisLabel("f(x)");
        getCanvas2D().addObject(coordSys);
        
        getCanvas2D().addObject(m_function);

    }    
    

    /**
     * Each dependency, when its number changes, assigns the new value to the matching name in the
     * function's current operation, so moving a slider redraws the graph with that value.
     */
    private void defineDependencies()
    {
        m_function.dependsOn(m_parameter, new DependencyAdapter() {
          public void doUpdate()
          {
            m_function.getOperation().assignValue(m_parameterName, m_parameter);
          }
        });
        
        // Dependencies are registered only for shown sliders, so an unused number never writes
        // into the operation.
        if ( noOfParameters > 1){
        m_function.dependsOn(m_parameter2, new DependencyAdapter() {
            public void doUpdate()
            {
              m_function.getOperation().assignValue(m_parameterName2, m_parameter2);
            }
          });
        }
        if ( noOfParameters > 2){
        m_function.dependsOn(m_parameter3, new DependencyAdapter() {
            public void doUpdate()
            {
              m_function.getOperation().assignValue(m_parameterName3, m_parameter3);
            }
          });
        }
    }

  // initializes the world dimensions, the sliders
  // and the function expression
  public void initializeObjects()
  {

    // 1. Initialize the world coordinate system. Set the world sizes to the default value.

    /*
     * If none of the parameters center, width and height have been specified by the user,
     * the default value 1x1 is still set and the canvas dimension will be set to the
     * initial canvas dimension. That way it is ensured, that the coordinate system won't be
     * too small.
     */
    if (getWorldCenterX()==0.0 && getWorldCenterY()==0.0 && getWorldHeight()==1.0 && getWorldWidth()==1.0) {
      // A world still at centre 0,0 and size 1x1 counts as unset and gets the 10x10 default;
      // otherwise the user's world parameters are applied.
      getCanvas2D().getW2STransformationHandler().setUniformWorldDim(m_initialCanvasDim);
    } else {
      /*
       * Otherwise the world is adjusted to the parameters entered by the user.
       */
      adjustWorld2Screen();
    }
    // Bounds and value are taken from the fields again, so a reset returns the slider to its
    // configured range and starting value.
    m_slider.setBounds(m_paramLeftBound, m_paramRightBound);
    m_parameter.setDouble(m_paramInitialValue);
    m_slider.setAllowOnlyIntegers(m_allowOnlyIntegers);

   // 2. Initialize the function expression
    m_function.setOperation(m_initialExpression);
    // The name is bound to its number after setOperation, so the binding applies to the expression
    // just set.
    m_function.setParameter(m_parameterName, m_parameter);

    // The same steps repeat for the second and third parameter, guarded so the null sliders of
    // unused parameters are never touched.
    if (noOfParameters > 1)
    {
        m_slider2.setBounds(m_paramLeftBound2, m_paramRightBound2);
        m_parameter2.setDouble(m_paramInitialValue2);
        m_slider2.setAllowOnlyIntegers(m_allowOnlyIntegers2);
        m_function.setParameter(m_parameterName2, m_parameter2);
    }
    if (noOfParameters > 2)
    {
        m_slider3.setBounds(m_paramLeftBound3, m_paramRightBound3);
        m_parameter3.setDouble(m_paramInitialValue3);
        m_slider3.setAllowOnlyIntegers(m_allowOnlyIntegers3);
        m_function.setParameter(m_parameterName3, m_parameter3);
    }

    m_function.setBoundarysVisible(false);
    PolygonDisplayProperties prop = new PolygonDisplayProperties();
    prop.setObjectColor(Color.blue); 
    prop.setBorderColor(Color.blue);
    m_function.setDisplayProperties(prop);

    // Only the first slider is re-rendered here; the others are left as their setters leave them.
    m_slider.render();
  }

  public void reset(){
    super.reset();
    initializeObjects();
    // The action cycle from the function refreshes it and its dependants after initializeObjects
    // has reset slider values and expression.
    ActionManager.performActionCycleFromObject(m_function);
  }
 
  // to run this applet, use the following lines   
  public static void main(String[] args)
  {
    FunctionSlider myApplet = new FunctionSlider();

    myApplet.init();
    myApplet.start();
    BasicApplicationFrame f = new BasicApplicationFrame(myApplet, 600);
    f.pack();
    f.setVisible(true);

  }
}
