/*
 * A Realm model whose private fields Realm stores as columns, read and written only through the
 * getters and setters. Code elsewhere queries it by id, keyCode and enabled.
 */
package co.touchlab.inputmethod.latin.monkey.model;

import io.realm.RealmObject;

/**
 * A service, stored in Realm. A my slash is the user's own slash standing for its static content.
 * The image names a drawable; the color is a #RRGGBB string.
 */
public class RServiceItem extends RealmObject {
    private int id;
    /**
     * Stored without the leading "/"; getNameOrSlash and the input method add it back.
     */
    private String slash;
    private String name;
    private String description;
    /**
     * The text committed when a my slash is picked.
     */
    private String staticContent;
    private boolean myslash;
    private boolean enabled;
    private long lastUsed;
    /**
     * Matched against ServiceSelectedEvent.keyCode. SettingsActivity gives a new my slash one more
     * than the highest key code stored.
     */
    private int keyCode;
    /**
     * Image and color have no setters here; the shipped JSON fills them at first start.
     */
    private String image;
    private String color;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSlash() {
        return slash;
    }

    public void setSlash(String slash) {
        this.slash = slash;
    }

    public String getName() {
        return name;
    }

    public String getNameOrSlash() {
        // Falls back to the slash with its "/" when no name is stored, so slash "gif" without a
        // name shows "/gif".
        return name != null ? name : "/" + slash;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStaticContent() {
        return staticContent;
    }

    public void setStaticContent(String staticContent) {
        this.staticContent = staticContent;
    }

    public boolean isMyslash() {
        return myslash;
    }

    public void setMyslash(boolean myslash) {
        this.myslash = myslash;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getLastUsed() {
        return lastUsed;
    }

    public void setLastUsed(long lastUsed) {
        this.lastUsed = lastUsed;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    public String getImage() {
        return image;
    }

    public String getColor() {
        return color;
    }
}
