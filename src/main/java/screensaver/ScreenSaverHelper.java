package screensaver;

/**
 * The viewer's screen-saver helper; ViewerActivity keeps a reference of this type.
 */
public final class ScreenSaverHelper {
}
