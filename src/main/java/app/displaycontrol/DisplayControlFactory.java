package app.displaycontrol;

import com.mellelio.androidplayer.ViewerActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.display.CecController;
import app.display.ViewerComponent;
import app.event.ViewerEventBus;

/**
 * Builds the display control that a configuration from the viewer page names. The configuration
 * is a JSON object whose "type" names the control; "cec" is the one control there is.
 */
public final class DisplayControlFactory {

    public static ViewerComponent create(ViewerActivity activity, String configuration, ViewerEventBus eventBus) throws JSONException {
        String type = new JSONObject(configuration).getString("type");
        if ("cec".equalsIgnoreCase(type)) {
            return new CecController(activity, eventBus);
        }
        throw new IllegalArgumentException("Unsupported display control type: " + type);
    }
}
