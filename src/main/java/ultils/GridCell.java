/*
 * Per-button layout record: an id, a title, text sizes for phone portrait, phone landscape and
 * tablet, and a scale that can be changed.
 */
package ultils;

/**
 * Button id, text sizes and title are fixed at construction. Scale stays 0 until setScale.
 */
public class GridCell {
    private float scale = 0;
    private int phoneTextSize;
    private int buttonId;
    private int phoneLandTextSize;
    private String title;
    private int tabletTextSize;

    public GridCell(int buttonId, int phoneTextSize, int bloomPortTextSize, int phoneLandTextSize,
                    int multiWindowTextSize, int tabletTextSize, String title) {
        this.phoneTextSize = phoneTextSize;
        this.buttonId = buttonId;
        this.phoneLandTextSize = phoneLandTextSize;
        this.title = title;
        this.tabletTextSize = tabletTextSize;

    }

    public String  getTitle(){
        return title;
    }

    public int getPhoneTextSize() {
        return phoneTextSize;
    }

    public int getButtonId() {
        return buttonId;
    }

    public int getTabletTextSize() {
        return tabletTextSize;
    }

    public int getPhoneLandTextSize() {
        return phoneLandTextSize;
    }

    public float getScale() {
        return scale;
    }

    /**
     * No range check is made; any float is stored as given.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

}
