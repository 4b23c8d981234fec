import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends  MIDlet {

        private Display display;
        private BallGameCanvas gameCanvas;

        // used to switch between  screens (forms ,other canvas)

        public GameMIDlet() {
            display = Display.getDisplay(this);
        }

        public void startApp() {
            // startApp runs again after every pause, so the canvas is built only once and then
            // reused.
            if (gameCanvas == null) {
                // create canvas
                try {
                    gameCanvas = new BallGameCanvas(this);
                } catch (Exception exe) {
                    System.out.println(exe);
                    // Without its canvas the game cannot run, so the MIDlet closes.
                    destroyApp(true);
                    return;
                }
            }

            // switch to gameCanvas
            display.setCurrent(gameCanvas);
            // A duration of zero stops any vibration still running.
            display.vibrate(0);
        }

        public void pauseApp() {
            if (gameCanvas != null) {
                gameCanvas.hideNotify();
            }
        }


        public void destroyApp(boolean unconditional) {
            notifyDestroyed();
        }
    }
