package net.syvivel.mathletfactory.appletskeleton.g2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.imageio.ImageIO;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.syvivel.mathletfactory.action.ActionManager;
import net.syvivel.mathletfactory.action.message.SpecialCaseEvent;
import net.syvivel.mathletfactory.action.message.SpecialCaseListener;
import net.syvivel.mathletfactory.appletskeleton.util.ControlPanel;
import net.syvivel.mathletfactory.appletskeleton.util.SyvivelTheme;
import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;

/**
 * The skeleton of the canvas applets: a title on top, the canvases in the centre and below them
 * a control area of rows, a line for messages and the buttons. Texts and titles that are keys
 * of the message bundles are shown as their messages.
 */
@SuppressWarnings("removal")
public abstract class G2DCanvasApplet extends JApplet implements SpecialCaseListener
{
    protected String CVS_REVISION = "";

    protected String CVS_DATE = "";

    private final JPanel m_titlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

    private final ControlPanel m_controlPanel = new ControlPanel();

    private final JLabel m_message = new JLabel(" ");

    private final JPanel m_buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 2));

    private Component m_center;

    protected double m_worldCenterX, m_worldCenterY, m_worldWidth = 1, m_worldHeight = 1;

    /** Lays out the applet and reads the world parameters. */
    public void init()
    {
        JPanel south = new JPanel(new BorderLayout());
        JPanel status = new JPanel(new BorderLayout());
        m_message.setForeground(Color.red);
        status.add(m_message, BorderLayout.CENTER);
        status.add(m_buttons, BorderLayout.EAST);
        south.add(m_controlPanel, BorderLayout.CENTER);
        south.add(status, BorderLayout.SOUTH);
        for (JComponent c : new JComponent[] { m_titlePanel, status, m_buttons })
            c.setBackground(SyvivelTheme.DEFAULT_THEME.getWindowBackground());
        getContentPane().add(m_titlePanel, BorderLayout.NORTH);
        getContentPane().add(south, BorderLayout.SOUTH);
        getCanvasParameters();
        ActionManager.addCycleListener(() -> SwingUtilities.invokeLater(() -> m_message.setText(" ")));
    }

    /** Puts the component that holds the canvases in the centre. */
    protected void setCenter(Component center)
    {
        m_center = center;
        getContentPane().add(center, BorderLayout.CENTER);
    }

    /** The canvases of the applet. */
    protected abstract MMG2DCanvas[] getCanvases();

    /** Restores the first screen; subclasses reset their objects and call this first. */
    public void reset()
    {
        m_message.setText(" ");
        for (MMG2DCanvas canvas : getCanvases())
            canvas.repaint();
    }

    /** Sets the level of the framework's log. */
    public static void setLoggerLevel(Level level)
    {
        ActionManager.LOGGER.setLevel(level);
    }

    /**
     * The message for the key from the applet's bundle (messages.properties in its package) or
     * the framework's; the key itself where neither has it.
     */
    public String getMessage(String key)
    {
        for (String bundle : new String[] { getClass().getPackageName() + ".messages", "net.syvivel.mathletfactory.messages" })
            try
            {
                return ResourceBundle.getBundle(bundle).getString(key);
            }
            catch (MissingResourceException e)
            {
            }
        return key;
    }

    /** Shows the title, or its message where it is a key. */
    public void setTitle(String title)
    {
        JLabel label = new JLabel(html(getMessage(title)));
        label.setFont(label.getFont().deriveFont(Font.BOLD, 16f));
        setTitle(label);
    }

    /** Shows the component as the title. */
    public void setTitle(JComponent title)
    {
        m_titlePanel.removeAll();
        m_titlePanel.add(title);
        m_titlePanel.revalidate();
    }

    private static String html(String text)
    {
        return text.startsWith("<html>") ? text : "<html>" + text + "</html>";
    }

    public ControlPanel getControlPanel()
    {
        return m_controlPanel;
    }

    /** Adds a text, or its message where it is a key, to the control area. */
    public void addText(String text)
    {
        m_controlPanel.addText(getMessage(text));
    }

    public void addText(String text, Font font)
    {
        m_controlPanel.addText(getMessage(text), font);
    }

    public void addText(String text, Font font, Color color)
    {
        m_controlPanel.addText(getMessage(text), font, color);
    }

    public void addText(String text, Color color)
    {
        m_controlPanel.addText(getMessage(text), color);
    }

    public void addControl(Component control)
    {
        m_controlPanel.add(control);
    }

    public void addMMObjectAsContainerContent(MMObjectIF object)
    {
        addControl(object.getAsContainerContent());
    }

    public void insertLineBreak()
    {
        m_controlPanel.insertLineBreak();
    }

    public void insertLineBreaks(int count)
    {
        for (int i = 0; i < count; i++)
            insertLineBreak();
    }

    public void insertHSpace(int pixels)
    {
        m_controlPanel.insertHSpace(pixels);
    }

    public void insertTab()
    {
        m_controlPanel.insertTab();
    }

    /** Adds a button that calls {@link #reset()}. */
    public void addResetButton()
    {
        addButton("reset", this::reset);
    }

    /** Adds a button that saves a picture of the canvases in a PNG file the user names. */
    public void addScreenShotButton()
    {
        addButton("screenshot", () -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setSelectedFile(new File(getClass().getSimpleName() + ".png"));
            if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
                saveScreenShot(chooser.getSelectedFile());
        });
    }

    protected void addButton(String key, Runnable action)
    {
        JButton button = new JButton(getMessage(key));
        button.addActionListener(e -> action.run());
        m_buttons.add(button);
    }

    /** Writes a picture of the canvases to the file as PNG. */
    public void saveScreenShot(File file)
    {
        BufferedImage image = new BufferedImage(Math.max(1, m_center.getWidth()), Math.max(1, m_center.getHeight()),
            BufferedImage.TYPE_INT_RGB);
        m_center.paint(image.getGraphics());
        try
        {
            ImageIO.write(image, "png", file);
        }
        catch (IOException e)
        {
            reportError(e);
        }
    }

    /** Reads the world parameters "center" (as "x,y"), "width" and "height" where given. */
    public void getCanvasParameters()
    {
        try
        {
            String center = getParameter("center");
            if (center != null)
            {
                m_worldCenterX = Double.parseDouble(center.split(",")[0]);
                m_worldCenterY = Double.parseDouble(center.split(",")[1]);
            }
            if (getParameter("width") != null)
                m_worldWidth = Double.parseDouble(getParameter("width"));
            if (getParameter("height") != null)
                m_worldHeight = Double.parseDouble(getParameter("height"));
        }
        catch (Exception e)
        {
            // no applet context or no valid parameters: the defaults stay
        }
    }

    public double getWorldCenterX()
    {
        return m_worldCenterX;
    }

    public double getWorldCenterY()
    {
        return m_worldCenterY;
    }

    public double getWorldWidth()
    {
        return m_worldWidth;
    }

    public double getWorldHeight()
    {
        return m_worldHeight;
    }

    /** Shows exactly the world rectangle of the world parameters on every canvas. */
    public void adjustWorld2Screen()
    {
        for (MMG2DCanvas canvas : getCanvases())
        {
            canvas.getW2STransformationHandler().setWorld(m_worldCenterX, m_worldCenterY, m_worldWidth, m_worldHeight);
            canvas.repaint();
        }
    }

    /** Shows the special case's message until the next update cycle. */
    public void handleSpecialCase(SpecialCaseEvent event)
    {
        String text = getMessage(event.getMessageKey());
        SwingUtilities.invokeLater(() -> m_message.setText(text));
    }

    /** Logs the error and shows it in the message line. */
    public void reportError(Throwable error)
    {
        ActionManager.LOGGER.log(Level.SEVERE, "mathlet error", error);
        m_message.setText(error.toString());
    }
}
