/*
 * Parses a JSON object into a browser configuration: a web id, name, URL, status and a list of
 * buttons, each with a type, position and icon. fromJson reads the top-level fields, then walks
 * the optional "bts" array. It turns each element's numeric "pos" and "type" codes into enum
 * constants through the fromValue lookups. A code with no matching constant becomes null instead
 * of failing the parse.
 */
package com.ralsatec.browser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowserConfig {
    private String webId;
    private String name;
    private String url;
    private int status;
    private List<ButtonConfig> buttons = new ArrayList<>();

    /**
     * Only "url" is required: getString throws JSONException when it is missing, while optString
     * and optInt fall back to an empty string and 0.
     */
    public static BrowserConfig fromJson(JSONObject object) throws JSONException {
        BrowserConfig config = new BrowserConfig();

        config.name = object.optString("name");
        config.webId = object.optString("wId");
        config.url = object.getString("url");
        config.status = object.optInt("uStat");

        // A missing or non-array "bts" leaves buttons as the empty list created by the field
        // initializer.
        JSONArray buttonArray = object.optJSONArray("bts");
        if (buttonArray != null) {
            for (int i = 0; i < buttonArray.length(); i++) {
                // An element that is not an object makes getJSONObject throw, which aborts the
                // whole parse.
                JSONObject buttonConfigJson = buttonArray.getJSONObject(i);
                ButtonConfig buttonConfig = new ButtonConfig();
                // The -1 default matches no case, so a missing "pos" or "type" gives null; for
                // example {"pos":2,"type":4} gives RightTop and Share.
                buttonConfig.setPosition(ButtonPosition.fromValue(buttonConfigJson.optInt("pos", -1)));
                buttonConfig.setType(ButtonType.fromValue(buttonConfigJson.optInt("type", -1)));
                buttonConfig.setIcon(buttonConfigJson.optString("icon"));
                config.buttons.add(buttonConfig);
            }
        }

        return config;
    }

    public static class ButtonConfig {
        private ButtonType type;
        private ButtonPosition position;

        private String icon;

        public void setType(ButtonType type) {
            this.type = type;
        }

        public void setPosition(ButtonPosition position) {
            this.position = position;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public ButtonType getType() {
            return type;
        }

        public ButtonPosition getPosition() {
            return position;
        }

        public String getIcon() {
            return icon;
        }
    }

    /**
     * Declaration order is not the code order, so fromValue maps by the JSON code and not by
     * ordinal: GoBack has ordinal 0 but code 2.
     */
    public enum ButtonType {
        GoBack(2),
        Close(0),
        Share(4),
        Refresh(3),
        GoForward(1);

        /**
         * Holds the numeric code used in the JSON "type" field.
         */
        public int value;

        ButtonType(int value) {
            this.value = value;
        }

        public static ButtonType fromValue(int value) {
            switch (value) {
                case 0: return ButtonType.Close;
                case 1: return ButtonType.GoForward;
                case 2: return ButtonType.GoBack;
                case 3: return ButtonType.Refresh;
                case 4: return ButtonType.Share;
                default: return null;
            }
        }
    }

    /**
     * Codes run from 1 to 4; 0 and anything else map to no position.
     */
    public enum ButtonPosition {
        LeftTop(1),
        LeftBottom(4),
        RightTop(2),
        RightBottom(3);

        public int value;

        ButtonPosition(int value) {
            this.value = value;
        }

        public static ButtonPosition fromValue(int value) {
            switch (value) {
                case 1: return ButtonPosition.LeftTop;
                case 2: return ButtonPosition.RightTop;
                case 3: return ButtonPosition.RightBottom;
                case 4: return ButtonPosition.LeftBottom;
                default: return null;
            }
        }
    }


    public List<ButtonConfig> getButtons() {
        return buttons;
    }

    public String getWebId() {
        return webId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Replaces the list reference itself, so later reads see the list passed in here.
     */
    public void setButtons(List<ButtonConfig> buttons) {
        this.buttons = buttons;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
