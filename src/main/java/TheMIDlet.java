/*
 * Entry point that builds one MainCanvas on the first startApp and shows it again on each later
 * start, keeping a static instance so quitApp can end the app from elsewhere.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class  TheMIDlet extends MIDlet {
	static Display display;
	private MainCanvas mainCanvas;
	public  static TheMIDlet instance;
	
	public TheMIDlet() {
		instance=this;
	}
    protected void pauseApp() {
    	notifyPaused();
		
	}
    protected void startApp() {
		// The canvas survives pauses, so a resume reuses its state.
		if(mainCanvas==null)
		{
			mainCanvas=new MainCanvas(this);
			Display.getDisplay(this).setCurrent(mainCanvas);
		}else{
			Display.getDisplay(this).setCurrent(mainCanvas);
		}
		
	}
	protected void destroyApp(boolean unconditional) {
		Display.getDisplay(this).setCurrent(null);
		notifyDestroyed();
	}
	public static  void quitApp()
	{
		instance.notifyDestroyed();
		// After this, instance is null, so a second quitApp call would throw NullPointerException.
		instance=null;
	}

}
