/*
 * Starts the game from the constructor: shows the canvas on the display and runs it on a new
 * thread; the lifecycle callbacks do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SoccerMIDlet extends MIDlet{
    Display display = Display.getDisplay(this);
    private SoccerCanvas canvas = new SoccerCanvas(this);
    
    public SoccerMIDlet(){
        display.setCurrent(canvas);
        new Thread(canvas).start();
    }
    
    public void startApp() {}
    
    public void pauseApp() {}
    
    public void destroyApp(boolean unconditional) {}
}
