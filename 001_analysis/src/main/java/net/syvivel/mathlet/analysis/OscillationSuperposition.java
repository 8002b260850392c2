package net.syvivel.mathlet.analysis;

import java.awt.Color;
import java.awt.Font;
import java.util.logging.Level;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.syvivel.mathletfactory.action.updater.DependencyAdapter;
import net.syvivel.mathletfactory.appletskeleton.g2d.SingleG2DCanvasApplet;
import net.syvivel.mathletfactory.appletskeleton.util.SyvivelTheme;
import net.syvivel.mathletfactory.display.PolygonDisplayProperties;
import net.syvivel.mathletfactory.display.layout.SimpleGridConstraints;
import net.syvivel.mathletfactory.display.layout.SimpleGridLayout;
import net.syvivel.mathletfactory.display.noc.function.MMFunctionPanel;
import net.syvivel.mathletfactory.display.noc.number.MMDoubleSliderPanel;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMCoordinateSystem;
import net.syvivel.mathletfactory.mmobject.number.MMDouble;
import net.syvivel.mathletfactory.util.BasicApplicationFrame;

/**
 * This applet plots the sum of two cosine functions with
 * variable amplitude, phase and angular frequency.
 */

public class OscillationSuperposition extends SingleG2DCanvasApplet
{
	static
	{
		// Runs once at class load, before any instance exists, so the level already holds while
		// init runs.
		setLoggerLevel(Level.WARNING);
	}
	
	/**
	 * The number class the calculations are based on.
	 */
	private Class m_numberClass = MDouble.class;
	
	/**
	 * The initial expression of the function transfer.
	 */
	private String m_initialExpression = "a*cos(\u03C9*x+\u03C6) + b*cos(\u03B3*x+\u03B1)";
	
	/**
	 * The initial names of the function parameters.
	 */
	private String m_amplitude1 = "a";
	private String m_amplitude2 = "b";
	/**
	 * These names are the keys that setParameter and assignValue use to link each MMDouble to the
	 * expression.
	 */
	private String m_angularFrequency1 = "\u03C9"; 
	private String m_angularFrequency2 = "\u03B3";
	private String m_zeroPhase1 = "\u03C6";
	private String m_zeroPhase2 = "\u03B1";
	
	/**
	 * If true, only integer values are set
	 * for all parameters.
	 */
	private boolean m_allowOnlyIntegers = false;
	
	/**
	 * the initial values for the input parameters
	 */
	private double m_amplitudeParamInitialValue = 1.;
	private double m_amplitudeParamLeftBound = 0.;
	private double m_amplitudeParamRightBound = 2.;

	private double m_angularFrequencyParamInitialValue = 1.;
	private double m_angularFrequencyParamLeftBound = 0.;
	private double m_angularFrequencyParamRightBound = 10.;
	
	private double m_zeroPhaseParamInitialValue = 0.;
	private double m_zeroPhaseParamLeftBound = -Math.PI;
	private double m_zeroPhaseParamRightBound = Math.PI;
	
	/**
	 * A  componente which allows the adjustment of the amplitudes.
	 */
	private MMDoubleSliderPanel m_amplitude1Slider = null;
	private MMDoubleSliderPanel m_amplitude2Slider = null;
	/**
	 * A  componente which allows the adjustment of the frequency.
	 */
	private MMDoubleSliderPanel m_angularFrequency1Slider = null;
	private MMDoubleSliderPanel m_angularFrequency2Slider = null;
	/**
	 * A componente which allows the adjustment of the zero phase.
	 */
	private MMDoubleSliderPanel m_zeroPhase1Slider = null;
	private MMDoubleSliderPanel m_zeroPhase2Slider = null;

	/**
	 * Standard dimension in initial state.
	 */
	private final double m_initialCanvasDim = 8;

	/**
	 * The quasi main function of this mathlet.
	 * It depends on function parameters.
	 */
	private MMFunctionDefByOp m_function;

	/**
	 * The function panel.
	 */
	private MMFunctionPanel m_funcPane;
	
	/**
	 * The amplitudes of the cosine functions.
	 */
	private MMDouble m_amplitude1Parameter;
	private MMDouble m_amplitude2Parameter;
	
	/**
	 * The angular frequencies of the cosine functions.
	 */
	private MMDouble m_angularFrequency1Parameter;
	private MMDouble m_angularFrequency2Parameter;

	/**
	 * The zero phases of the cosine functions.
	 */
	private MMDouble m_zeroPhase1Parameter;
	private MMDouble m_zeroPhase2Parameter;
	
	/**
	 * The slider container.
	 */
	private JPanel m_sliderPanel = new JPanel();
	
	/**
	 * Init all components of the user interface.
	 * Define default parameters in order to init the aplet's UI.
	 *
	 */
	@Override
	public void init()
	{
		super.init(); // constructs canvas including toolbar
		setTitle("superposition_of_harmonic_oscillations"); // constructs title bar

		getCanvas2D().setToolbarVisible(true);

		// Order matters: initializeObjects and defineDependencies use the function, parameters and
		// sliders that createObjects builds.
		createObjects(); // constructs the objects of this mathlet
		initializeObjects(); // assigns objects to structures, initializes all objects
		defineDependencies(); // definition of dependencies of objects

		getCanvas2D().addObject(new MMCoordinateSystem());
		getCanvas2D().addObject(m_function);
		addControl(m_funcPane);
		insertLineBreak();
		
		// Must follow createObjects, since the slider fields are null until then.
		defineSliderPanel();
		addControl(m_sliderPanel);
		insertLineBreak();
		
		addResetButton();
	}
	
	/**
	 * define Slider Panel
	 */
	private void defineSliderPanel()
	{
		// Four columns by three rows. Columns 1 and 3 hold labels and columns 2 and 4 hold
		// sliders, so SimpleGridConstraints(2,1) is column 2, row 1. The label columns are the
		// fixed ones.
		SimpleGridLayout layout = new SimpleGridLayout(4,3,m_sliderPanel);
		layout.fixColumn(1);
		layout.fixColumn(3);
		m_sliderPanel.setLayout(layout);
		
		// Define labels
		JLabel amplitude1Label = new JLabel();
		amplitude1Label.setFont( new Font("Serif",Font.PLAIN,15) );
		amplitude1Label.setText(getMessage("amplitude") + " a:");
		JLabel amplitude2Label = new JLabel();
		amplitude2Label.setFont( new Font("Serif",Font.PLAIN,15) );
		amplitude2Label.setText(getMessage("amplitude") + " b:");
		JLabel angularFrequency1Label = new JLabel();
		angularFrequency1Label.setFont( new Font("Serif",Font.PLAIN,15) );
		angularFrequency1Label.setText(getMessage("angular_frequency") + " \u03C9:");
		JLabel angularFrequency2Label = new JLabel();
		angularFrequency2Label.setFont( new Font("Serif",Font.PLAIN,15) );
		angularFrequency2Label.setText(getMessage("angular_frequency") + " \u03B3:");
		JLabel zeroPhase1Label = new JLabel();
		zeroPhase1Label.setFont( new Font("Serif",Font.PLAIN,15) );
		zeroPhase1Label.setText(getMessage("zero_phase") + " \u03C6:");
		JLabel zeroPhase2Label = new JLabel();
		zeroPhase2Label.setFont( new Font("Serif",Font.PLAIN,15) );
		zeroPhase2Label.setText(getMessage("zero_phase") + " \u03B1:");

		
		// Align Slider Panel
		m_sliderPanel.add(amplitude1Label, new SimpleGridConstraints(1,1));
		m_sliderPanel.add(m_amplitude1Slider, new SimpleGridConstraints(2,1));
		m_sliderPanel.add(amplitude2Label, new SimpleGridConstraints(3,1));
		m_sliderPanel.add(m_amplitude2Slider, new SimpleGridConstraints(4,1));

		m_sliderPanel.add(angularFrequency1Label, new SimpleGridConstraints(1,2));
		m_sliderPanel.add(m_angularFrequency1Slider, new SimpleGridConstraints(2,2));

		m_sliderPanel.add(angularFrequency2Label, new SimpleGridConstraints(3,2));
		m_sliderPanel.add(m_angularFrequency2Slider, new SimpleGridConstraints(4,2));

		m_sliderPanel.add(zeroPhase1Label, new SimpleGridConstraints(1,3));
		m_sliderPanel.add(m_zeroPhase1Slider, new SimpleGridConstraints(2,3));

		m_sliderPanel.add(zeroPhase2Label, new SimpleGridConstraints(3,3));
		m_sliderPanel.add(m_zeroPhase2Slider, new SimpleGridConstraints(4,3));

		// Set the right color.
		m_sliderPanel.setBackground(SyvivelTheme.DEFAULT_THEME.getWindowBackground());

	}


	/**
	 * Construct all objects of this mathlet: function, its
	 * parameters and sliders. In order to define the properties of the objects,
	 * use the method initializeObjects().
	 * 
	 */

	private void createObjects()
	{
		// A value that Double.parseDouble rejects throws out of this block. For example, an
		// unparseable ampRightBound keeps its default, and so does every parameter read after it
		// (ampInitValue through phaseInitValue), while earlier ones keep what was read.
		try
		{
			// Access applets HTML parameter "function": 
			// - if parameter isn't defined, the value stays unchanged
			// - otherwise, the variable is set the parameter's value
			String functionExpression = getParameter("function");
			if (functionExpression != null)
				m_initialExpression = functionExpression;
			
			String amplitude1ParameterName = getParameter("amplitude1ParameterName");
			String amplitude2ParameterName = getParameter("amplitude2ParameterName");
			String angularFrequency1ParameterName = getParameter("angularFrequency1ParameterName");
			String angularFrequency2ParameterName = getParameter("angularFrequency2ParameterName");
			String zeroPhase1ParameterName = getParameter("zeroPhase1ParameterName");
			String zeroPhase2ParameterName = getParameter("zeroPhase2ParameterName");
			// The parameter names are only taken over when a custom function is given; a name the
			// page leaves out keeps its default. With no function parameter the names stay a, b,
			// ω, γ, φ, α.
			if (functionExpression != null)
			{
				if (amplitude1ParameterName != null)
					m_amplitude1 = amplitude1ParameterName;
				if (amplitude2ParameterName != null)
					m_amplitude2 = amplitude2ParameterName;
				if (angularFrequency1ParameterName != null)
					m_angularFrequency1 = angularFrequency1ParameterName;
				if (angularFrequency2ParameterName != null)
					m_angularFrequency2 = angularFrequency2ParameterName;
				if (zeroPhase1ParameterName != null)
					m_zeroPhase1 = zeroPhase1ParameterName;
				if (zeroPhase2ParameterName != null)
					m_zeroPhase2 = zeroPhase2ParameterName;
			}

			// Check if the parameters for the sliders are set.
			String allowOnlyIntegers= getParameter("paramAllowOnlyIntegers");
			if (allowOnlyIntegers != null)
				m_allowOnlyIntegers = allowOnlyIntegers.equals("true");
			
			String amplitudeLeftBound = getParameter("ampLeftBound");
			if (amplitudeLeftBound != null)
				m_amplitudeParamLeftBound = Double.parseDouble(amplitudeLeftBound);
			
			String amplitudeRightBound = getParameter("ampRightBound");
			if (amplitudeRightBound != null)
				m_amplitudeParamRightBound = Double.parseDouble(amplitudeRightBound);
			
			String amplitudeInitialValue = getParameter("ampInitValue");
			if (amplitudeInitialValue != null)
				m_amplitudeParamInitialValue = Double.parseDouble(amplitudeInitialValue);
			
			String angularFrequencyLeftBound = getParameter("afLeftBound");
			if (angularFrequencyLeftBound != null)
				m_angularFrequencyParamLeftBound = Double.parseDouble(angularFrequencyLeftBound);
			
			String angularFrequencyRightBound = getParameter("afRightBound");
			if (angularFrequencyRightBound != null)
				m_angularFrequencyParamRightBound = Double.parseDouble(angularFrequencyRightBound);
			
			String angularFrequencyInitialValue = getParameter("afInitValue");
			if (angularFrequencyInitialValue != null)
				m_angularFrequencyParamInitialValue = Double.parseDouble(angularFrequencyInitialValue);
			
			String zeroPhaseLeftBound = getParameter("phaseLeftBound");
			if (zeroPhaseLeftBound != null)
				m_zeroPhaseParamLeftBound = Double.parseDouble(zeroPhaseLeftBound);
			
			String zeroPhaseRightBound = getParameter("phaseRightBound");
			if (zeroPhaseRightBound != null)
				m_zeroPhaseParamRightBound = Double.parseDouble(zeroPhaseRightBound);
			
			String zeroPhaseInitialValue = getParameter("phaseInitValue");
			if (zeroPhaseInitialValue != null)
				m_zeroPhaseParamInitialValue = Double.parseDouble(zeroPhaseInitialValue);
		}
		catch(Exception e)
		{
		}
		
		// construct the object for the function:
		m_function = new MMFunctionDefByOp(m_numberClass, m_initialExpression);
		// With an angular frequency of up to 10 the period is 2π/10 ≈ 0.63, so an 8-unit-wide view
		// holds about 13 periods. If the vertices span that view, 1000 of them give roughly 77 per
		// period.
		m_function.setVerticesCount(1000);
		// The expression itself is not editable; it only changes through the page parameter
		// "function", while the sliders change its parameters.
		m_function.setEditable(false);
		m_funcPane = (MMFunctionPanel)m_function.getAsContainerContent();
		
		// construct the objects for the parameters of the function:
		m_amplitude1Parameter = new MMDouble(m_amplitudeParamInitialValue);
		m_amplitude1Parameter.setLabel(m_amplitude1);
		m_amplitude1Parameter.setEditable(true);
		m_amplitude2Parameter = new MMDouble(m_amplitudeParamInitialValue);
		m_amplitude2Parameter.setLabel(m_amplitude2);
		m_amplitude2Parameter.setEditable(true);
		
		m_angularFrequency1Parameter = new MMDouble(m_angularFrequencyParamInitialValue);
		m_angularFrequency1Parameter.setLabel(m_angularFrequency1);
		m_angularFrequency1Parameter.setEditable(true);
		m_angularFrequency2Parameter = new MMDouble(m_angularFrequencyParamInitialValue);
		m_angularFrequency2Parameter.setLabel(m_angularFrequency2);
		m_angularFrequency2Parameter.setEditable(true);

		m_zeroPhase1Parameter = new MMDouble(m_zeroPhaseParamInitialValue);
		m_zeroPhase1Parameter.setLabel(m_zeroPhase1);
		m_zeroPhase1Parameter.setEditable(true);
		m_zeroPhase2Parameter = new MMDouble(m_zeroPhaseParamInitialValue);
		m_zeroPhase2Parameter.setLabel(m_zeroPhase2);
		m_zeroPhase2Parameter.setEditable(true);
				
		// Blue to match the curve color set in initializeObjects.
		m_funcPane.setForeground(Color.blue);
		
		// As all values are double, we can access all parameters as Sliders.
		// Reuse container content instances!!!
		m_amplitude1Slider = (MMDoubleSliderPanel)m_amplitude1Parameter.getAsContainerContent(MMDouble.SLIDER);
		m_amplitude2Slider = (MMDoubleSliderPanel)m_amplitude2Parameter.getAsContainerContent(MMDouble.SLIDER);
		
		m_angularFrequency1Slider = (MMDoubleSliderPanel)m_angularFrequency1Parameter.getAsContainerContent(MMDouble.SLIDER);
		m_angularFrequency2Slider = (MMDoubleSliderPanel)m_angularFrequency2Parameter.getAsContainerContent(MMDouble.SLIDER);
		
		m_zeroPhase1Slider = (MMDoubleSliderPanel)m_zeroPhase1Parameter.getAsContainerContent(MMDouble.SLIDER);
		m_zeroPhase2Slider = (MMDoubleSliderPanel)m_zeroPhase2Parameter.getAsContainerContent(MMDouble.SLIDER);
	}

	/**
	 * Define all dependencies of the applet's objects:
	 * The sketched function depends on its parameters. 
	 */
	private void defineDependencies()
	{
		m_function.dependsOn(new MMObjectIF [] {m_amplitude1Parameter, m_amplitude2Parameter, m_angularFrequency1Parameter, 
												m_angularFrequency2Parameter, m_zeroPhase1Parameter, m_zeroPhase2Parameter},
										new DependencyAdapter()
										{
											public void doUpdate()
											{
											}
				}
		);
		
		// Each parameter's update writes its current value into the function's operation under its
		// own name. The same pattern repeats for all six parameters.
		m_amplitude1Parameter.dependsOn(m_function, new DependencyAdapter() {
			public void doUpdate()
			{
				m_function.getOperation().assignValue(m_amplitude1, m_amplitude1Parameter);
			}
		});
		m_amplitude2Parameter.dependsOn(m_function, new DependencyAdapter() {
			public void doUpdate()
			{
				m_function.getOperation().assignValue(m_amplitude2, m_amplitude2Parameter);
			}
		});		
		
		m_angularFrequency1Parameter.dependsOn(m_function, new DependencyAdapter() {
			public void doUpdate()
			{
				m_function.getOperation().assignValue(m_angularFrequency1, m_angularFrequency1Parameter);
			}
		});
		m_angularFrequency2Parameter.dependsOn(m_function, new DependencyAdapter() {
			public void doUpdate()
			{
				m_function.getOperation().assignValue(m_angularFrequency2, m_angularFrequency2Parameter);
			}
		});		
		m_zeroPhase1Parameter.dependsOn(m_function, new DependencyAdapter() {
			public void doUpdate()
			{
				m_function.getOperation().assignValue(m_zeroPhase1, m_zeroPhase1Parameter);
			}
		});
		m_zeroPhase2Parameter.dependsOn(m_function, new DependencyAdapter() {
			public void doUpdate()
			{
				m_function.getOperation().assignValue(m_zeroPhase2, m_zeroPhase2Parameter);
			}
		});		
	}
	
	
	
	/**
	 * Assigns objects to their data structures and initialize them.
	 */
	public void initializeObjects()
	{
		if (getWorldCenterX() == 0 && getWorldCenterY() == 0 && getWorldHeight() == 1 && getWorldWidth() == 1)
		{
			// A world centered at (0,0) with width and height 1 is taken as unset and gets the
			// 8-unit default; any other world goes through adjustWorld2Screen.
			getCanvas2D().getW2STransformationHandler().setUniformWorldDim(m_initialCanvasDim);
		}
		else
		{
			adjustWorld2Screen();
		}
		
		// Bounds are set before the values. With the defaults, the initial values 1, 1 and 0 lie
		// inside [0, 2], [0, 10] and [-π, π].
		m_amplitude1Slider.setBounds(m_amplitudeParamLeftBound, m_amplitudeParamRightBound);
		m_amplitude2Slider.setBounds(m_amplitudeParamLeftBound, m_amplitudeParamRightBound);
		
		m_angularFrequency1Slider.setBounds(m_angularFrequencyParamLeftBound, m_angularFrequencyParamRightBound);
		m_angularFrequency2Slider.setBounds(m_angularFrequencyParamLeftBound, m_angularFrequencyParamRightBound);
		
		m_zeroPhase1Slider.setBounds(m_zeroPhaseParamLeftBound, m_zeroPhaseParamRightBound);
		m_zeroPhase2Slider.setBounds(m_zeroPhaseParamLeftBound, m_zeroPhaseParamRightBound);

		
		m_amplitude1Parameter.setDouble(m_amplitudeParamInitialValue);
		m_amplitude2Parameter.setDouble(m_amplitudeParamInitialValue);
		
		m_angularFrequency1Parameter.setDouble(m_angularFrequencyParamInitialValue);
		m_angularFrequency2Parameter.setDouble(m_angularFrequencyParamInitialValue);
		
		m_zeroPhase1Parameter.setDouble(m_zeroPhaseParamInitialValue);
		m_zeroPhase2Parameter.setDouble(m_zeroPhaseParamInitialValue);
		
		m_amplitude1Slider.setAllowOnlyIntegers(m_allowOnlyIntegers);
		m_amplitude2Slider.setAllowOnlyIntegers(m_allowOnlyIntegers);
		m_angularFrequency1Slider.setAllowOnlyIntegers(m_allowOnlyIntegers);
		m_angularFrequency2Slider.setAllowOnlyIntegers(m_allowOnlyIntegers);
		m_zeroPhase1Slider.setAllowOnlyIntegers(m_allowOnlyIntegers);
		m_zeroPhase2Slider.setAllowOnlyIntegers(m_allowOnlyIntegers);
		
		
		// This is set again on every call, so that reset restores the expression read from the
		// page.
		m_function.setOperation(m_initialExpression);
		// Each name binds an MMDouble to the expression set just above. The same names are used by
		// assignValue in defineDependencies, so both places must agree.
		m_function.setParameter(m_amplitude1, m_amplitude1Parameter);
		m_function.setParameter(m_amplitude2, m_amplitude2Parameter);
		m_function.setParameter(m_angularFrequency1, m_angularFrequency1Parameter);
		m_function.setParameter(m_angularFrequency2, m_angularFrequency2Parameter);
		m_function.setParameter(m_zeroPhase1, m_zeroPhase1Parameter);
		m_function.setParameter(m_zeroPhase2, m_zeroPhase2Parameter);
		m_function.setBoundarysVisible(false);
		
		// A fresh properties object is created on every call. Blue for both fill and border
		// matches the blue of the function pane set in createObjects.
		PolygonDisplayProperties prop = new PolygonDisplayProperties();
		prop.setObjectColor(Color.blue);
		prop.setBorderColor(Color.blue);
		m_function.setDisplayProperties(prop);
		
		// Re-rendered so the sliders show the bounds, values and integer mode set above.
		m_amplitude1Slider.render();
		m_amplitude2Slider.render();
		m_angularFrequency1Slider.render();
		m_angularFrequency2Slider.render();
		m_zeroPhase1Slider.render();
		m_zeroPhase2Slider.render();
	}
	

	/**
	 * Performs the reset action.
	 */
	@Override
	public void reset()
	{
		super.reset();
		// initializeObjects restores the values last read by createObjects, so a reset returns to
		// the page parameters, not to the defaults declared in the fields.
		initializeObjects();
		getCanvas2D().renderScene();
		getCanvas2D().repaint();
	}



	public static void main(String[] args)
	{
		OscillationSuperposition myApplet = new OscillationSuperposition();
		
		myApplet.init();
		myApplet.start();
		BasicApplicationFrame f = new BasicApplicationFrame(myApplet,1000,700);
		f.pack();
		f.setVisible(true);
	}
}
