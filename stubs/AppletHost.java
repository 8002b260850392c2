/*
 * STAND-IN for the web browser that hosts the mathlets as applets. It is not a browser: it
 * starts one mathlet the way a page would, with page parameters, and shows it in a window.
 *
 * Usage (single-file source launcher, after the build):
 *   java [-Dsize=WIDTHxHEIGHT] -cp <classes> stubs/AppletHost.java <mathlet class> [name=value ...]
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JApplet;

import net.syvivel.mathletfactory.util.BasicApplicationFrame;

@SuppressWarnings("removal")
public class AppletHost
{
    public static void main(String[] args) throws Exception
    {
        Map<String, String> parameters = new HashMap<>();
        for (int i = 1; i < args.length; i++)
        {
            int eq = args[i].indexOf('=');
            parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        URL base = new File(".").toURI().toURL();
        JApplet applet = (JApplet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        applet.setStub(new AppletStub()
        {
            public boolean isActive()
            {
                return true;
            }

            public URL getDocumentBase()
            {
                return base;
            }

            public URL getCodeBase()
            {
                return base;
            }

            public String getParameter(String name)
            {
                return parameters.get(name);
            }

            public AppletContext getAppletContext()
            {
                return null;
            }

            public void appletResize(int width, int height)
            {
            }
        });
        applet.init();
        applet.start();
        String[] size = System.getProperty("size", "800x700").split("x");
        BasicApplicationFrame frame = new BasicApplicationFrame(applet, Integer.parseInt(size[0]), Integer.parseInt(size[1]));
        frame.pack();
        frame.setVisible(true);
    }
}
